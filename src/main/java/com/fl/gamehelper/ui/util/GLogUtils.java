/*
 * Passes each tag and message straight to Android's Log at the debug, info or warning level,
 * adding nothing.
 */
package com.fl.gamehelper.ui.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class GLogUtils {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}
}
