package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;

import java.util.UUID;

/**
 * Stand-in for the Tencent log-in: the device's QQ user authorises the app at once, and the
 * result comes back as the "com.tencent.auth.BROWSER" broadcast with access_token and
 * expires_in (the time it expires, in milliseconds since the epoch).
 */
public class TencentOpenAPI2 {
	/** Milliseconds a token the stand-in hands out lasts. */
	public static final long TOKEN_MILLIS = 90L * 24 * 3600 * 1000;

	public static void logIn(Activity activity, String openId, String scope, String appId, String target,
			String callback, String arg6, String arg7) {
		Intent result = new Intent("com.tencent.auth.BROWSER");
		result.setPackage(activity.getPackageName());
		result.putExtra("access_token", TencentOpenAPI.TOKEN_PREFIX + UUID.randomUUID().toString().replace("-", ""));
		result.putExtra("expires_in", String.valueOf(System.currentTimeMillis() + TOKEN_MILLIS));
		activity.sendBroadcast(result);
	}
}
