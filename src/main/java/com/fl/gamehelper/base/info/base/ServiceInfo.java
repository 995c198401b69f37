/*
 * Mirrors three activation values, activeTime, resourceUpdateTime and uid, between public fields
 * and the private "serviceInfo" preferences file. The constructor and ReloadServiceInfo load the
 * stored values into the fields, turning missing keys into empty strings. writeServiceInfo saves
 * the fields back. The static getUid reads the stored uid without an instance;
 * SDKInitializeManager uses it to decide whether activation is needed.
 */
package com.fl.gamehelper.base.info.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class ServiceInfo {
	/** 资源更新时间 */
	public String resourceUpdateTime = "";
	/** 激活时间 */
	public String activeTime = "";
	/** UID */
	public String uid = "";

	// ---------------------------
	// 首选项专用
	// ---------------------------

	private final static String SERVICE_INFO_PREFERENCES_KEY = "serviceInfo"; // 首选项KEY
	private final static String SERVICE_INFO_PREFERENCES_ACTIVETIME = "activeTime"; // 激活时间

	private final static String SERVICE_INFO_PREFERENCES_RESOURCEUPDATETIME = "resourceUpdateTime"; // 资源更新时间
	private final static String SERVICE_INFO_PREFERENCES_UID = "uid"; // UID


	public static SharedPreferences getShareUserPreferences(Context context) {
		SharedPreferences userPreferences = context.getSharedPreferences(
				SERVICE_INFO_PREFERENCES_KEY, Context.MODE_PRIVATE);
		return userPreferences;
	}

	public static String getUid(Context c) {
		SharedPreferences userPreferences = getShareUserPreferences(c);
		return userPreferences.getString(SERVICE_INFO_PREFERENCES_UID, "");
	}

	public String getActiveTime(Context c) {
		SharedPreferences userPreferences = getShareUserPreferences(c);
		return userPreferences.getString(SERVICE_INFO_PREFERENCES_ACTIVETIME, "");
	}

	/**
	 * @param c
	 */
	public void ReloadServiceInfo(Context c) {
		readServiceInfo(c, this);
	}

	public ServiceInfo(Context c) {
		readServiceInfo(c, this);
	}

	public void writeServiceInfo(Context c) {
		SharedPreferences userPreferences = getShareUserPreferences(c);
		SharedPreferences.Editor editor = userPreferences.edit();
		// Only non-empty fields are written, so setting a field to "" or null never removes a
		// value that is already stored; the next read brings the old value back.
		if (!TextUtils.isEmpty(activeTime)){
			editor.putString(SERVICE_INFO_PREFERENCES_ACTIVETIME, activeTime);
		}
		
		if (!TextUtils.isEmpty(resourceUpdateTime)){
			editor.putString(SERVICE_INFO_PREFERENCES_RESOURCEUPDATETIME,
					resourceUpdateTime);
		}
		if (!TextUtils.isEmpty(uid)){
			editor.putString(SERVICE_INFO_PREFERENCES_UID, uid);
		}
		
		editor.commit();
	}

	public void readServiceInfo(Context c, ServiceInfo info) {
		SharedPreferences userPreferences = getShareUserPreferences(c);
		// The target is passed in, so this can fill any ServiceInfo, not only this one. Every
		// field is overwritten, and a key that is absent becomes "".
		info.activeTime = userPreferences.getString(
				SERVICE_INFO_PREFERENCES_ACTIVETIME, "");
		info.resourceUpdateTime = userPreferences.getString(
				SERVICE_INFO_PREFERENCES_RESOURCEUPDATETIME, "");
		info.uid = userPreferences.getString(SERVICE_INFO_PREFERENCES_UID, "");
	}
}
