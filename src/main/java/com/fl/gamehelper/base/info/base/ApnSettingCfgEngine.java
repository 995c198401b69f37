/*
 * Keeps one on/off APN switch in the private "ApnSetting" preferences file. getApnSwitch reads it
 * and falls back to true when nothing was ever stored, and setApnSwitch writes it with a
 * synchronous commit.
 */
package com.fl.gamehelper.base.info.base;

import android.content.Context;
import android.content.SharedPreferences;

public class ApnSettingCfgEngine {
	// ---------------------------
	// 首选项专用
	// ---------------------------

	public final static String SERVICE_INFO_PREFERENCES_KEY = "ApnSetting"; // 首选项KEY
	public final static String SERVICE_INFO_PREFERENCES_APN_SWITCH = "ApnSwitch"; // APn
																					// 开关

	public static SharedPreferences getShareUserPreferences(Context context) {
		SharedPreferences userPreferences = context.getSharedPreferences(
				SERVICE_INFO_PREFERENCES_KEY, Context.MODE_PRIVATE);
		return userPreferences;
	}

	public static boolean getApnSwitch(Context context) {
		SharedPreferences userPreferences = getShareUserPreferences(context);
		return userPreferences.getBoolean(SERVICE_INFO_PREFERENCES_APN_SWITCH, true);
	}

	public static void setApnSwitch(Context context, boolean apnSwitch) {
		SharedPreferences userPreferences = getShareUserPreferences(context);
		SharedPreferences.Editor editor = userPreferences.edit();
		editor.putBoolean(SERVICE_INFO_PREFERENCES_APN_SWITCH, apnSwitch);
		// commit writes to disk on the calling thread and returns whether it succeeded; that
		// result is ignored here.
		editor.commit();
	}
}
