package com.standard.kit.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the outside library's preferences helper: one private SharedPreferences file,
 * written at once.
 */
public class PreferencesUtil {
	private final SharedPreferences mPreferences;

	public PreferencesUtil(Context aContext, String aName) {
		mPreferences = aContext.getSharedPreferences(aName, Context.MODE_PRIVATE);
	}

	/** Null when absent. */
	public String getString(String aKey) {
		return mPreferences.getString(aKey, null);
	}

	public String getString(String aKey, String aDefault) {
		return mPreferences.getString(aKey, aDefault);
	}

	public void putString(String aKey, String aValue) {
		mPreferences.edit().putString(aKey, aValue).commit();
	}

	public int getInt(String aKey, int aDefault) {
		return mPreferences.getInt(aKey, aDefault);
	}

	public void putInt(String aKey, int aValue) {
		mPreferences.edit().putInt(aKey, aValue).commit();
	}

	/** False when absent. */
	public boolean getBoolean(String aKey) {
		return mPreferences.getBoolean(aKey, false);
	}

	public boolean getBooleanDefaultFalse(String aKey) {
		return mPreferences.getBoolean(aKey, false);
	}

	public void putBoolean(String aKey, boolean aValue) {
		mPreferences.edit().putBoolean(aKey, aValue).commit();
	}
}
