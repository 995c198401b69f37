package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;

import java.util.UUID;

/**
 * Stand-in for the Weibo SDK's single sign-on: the device's Weibo user authorises the app at
 * once, and the listener gets a new token, its lifetime and the user's id.
 */
public class SsoHandler {
	/** Seconds a token the stand-in hands out lasts. */
	public static final long TOKEN_SECONDS = 30L * 24 * 3600;

	private final Weibo mWeibo;

	public SsoHandler(Activity activity, Weibo weibo) {
		mWeibo = weibo;
	}

	public void authorize(WeiboAuthListener listener) {
		Bundle values = new Bundle();
		values.putString("access_token", "2.00" + UUID.randomUUID().toString().replace("-", ""));
		values.putString("expires_in", String.valueOf(TOKEN_SECONDS));
		values.putString("uid", String.valueOf(Weibo.USER_ID));
		// Calls the listener at once on the calling thread, unlike the real single sign-on, which
		// answers only after authorizeCallBack.
		listener.onComplete(values);
	}

	/** The authorisation has already been handed over; there is no result to read. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
