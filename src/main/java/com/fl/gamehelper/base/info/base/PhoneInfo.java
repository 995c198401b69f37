package com.fl.gamehelper.base.info.base;

import android.content.Context;

import java.util.Locale;

/**
 * 手机信息
 */
public class PhoneInfo {

	/**
	 * Keeps only digits, so "4.1-r2" becomes "412" and a string with no digits gives "". A null
	 * argument throws.
	 */
	public static String getSdkStr(String str) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c >= '0' && c <= '9') {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	static String Language = null;

	public static final int Language_TW = 30;
	public static final String Language_ZH = "31";
	public static final String Language_EN = "1";

	/**
	 * 注：国际工业码制 语系外码 中文 31 英文 1
	 * 
	 * @Title: getMobileLanguage
	 * @Description: 获取用户的语言类型
	 * @return String 返回类型
	 */
	public static String getMobileLanguage() {
		// The locale language is cached on the first call, so later locale changes are not picked
		// up.
		if (Language == null) {
			Language = Locale.getDefault().getLanguage();
		}
		// iso639-1
		if (Language.equalsIgnoreCase("zh")) {
			return Language_ZH;
		}
		if (Language.equalsIgnoreCase("en")) {
			return Language_EN;
		}
		// Every language other than zh, including en, maps to "1".
		return Language_EN;
	}

	/**
	 * @Title: isNeedToEnglish
	 * @Description: 是否需要切换为英文，当前总是返回false
	 * @return boolean 返回类型
	 */
	public static boolean isNeedToEnglish(Context c) {
		return false;
	}

	/**
	 * @Title: isEnglish
	 * @Description: 系统语言是否为英文
	 * @return boolean 返回类型
	 */
	public static boolean isEnglish() {
		// iso639-1
		try {
			// Reads the current locale on every call, unlike the cached value in
			// getMobileLanguage.
			if (Locale.getDefault().getLanguage().equalsIgnoreCase("en")) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
