package com.weibo.sdk.android;

/**
 * Stand-in for the Weibo SDK's entry point: the app's key and redirect address. The signed-in
 * Weibo user of this device is the stand-in's USER_ID.
 */
public class Weibo {
	/** The Weibo user the stand-in signs in. */
	public static final long USER_ID = 1876543210L;
	public static boolean isWifi = false;

	private static Weibo sInstance;
	final String appKey;
	final String redirectUrl;

	private Weibo(String appKey, String redirectUrl) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
	}

	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (sInstance == null || !sInstance.appKey.equals(appKey)) {
			sInstance = new Weibo(appKey, redirectUrl);
		}
		return sInstance;
	}
}
