/*
 * Checks account names, passwords, phone numbers and email addresses with regular expressions that
 * must match the whole string. It also maps an input or an account type to the string codes
 * defined here. Every check returns false for null.
 */
package com.fl.gamehelper.ui.util;

import android.text.TextUtils;

/**
 * 账号、密码、手机和邮箱的规则
 */
public class ToolsUtil {

	/** 弹窗类型: the check code goes by SMS to a phone, or by mail */
	public static final String POPEN_TYPE_PHONE = "1";
	public static final String POPEN_TYPE_EMAIL = "2";
	/** 验证码类型: none for a guest, who has no account to bind; to bind an account */
	public static final String CHECK_TYPE_NONE = "0";
	public static final String CHECK_TYPE_BIND = "1";

	/** 6 to 20 letters, digits or underscores, starting with a letter. */
	public static boolean checkAccount(String account) {
		// "player01" passes: a letter, then seven more allowed characters, eight in all. "1player"
		// fails on its first character, and "abc" is too short.
		return account != null && account.matches("[A-Za-z][A-Za-z0-9_]{5,19}");
	}

	/** 6 to 16 printable ASCII characters, no spaces. */
	public static boolean checkPassword(String password) {
		// The range runs from '!' to '~', so one space or one non-ASCII character fails the whole
		// match.
		return password != null && password.matches("[\\x21-\\x7e]{6,16}");
	}

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean checkPhone(String phone) {
		return phone != null && phone.matches("1[0-9]{10}");
	}

	public static boolean checkEmail(String email) {
		return email != null && email.matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
	}

	public static boolean checkPhoneAndEmail(String phoneOrEmail) {
		return checkPhone(phoneOrEmail) || checkEmail(phoneOrEmail);
	}

	/** Where the check code goes: a phone number by SMS, anything else by mail. */
	public static String getPopenType(String phoneOrEmail) {
		// Anything that is not a valid phone number, even an invalid address or null, gets the
		// mail type.
		return checkPhone(phoneOrEmail) ? POPEN_TYPE_PHONE : POPEN_TYPE_EMAIL;
	}

	/** The check code that binds an account of this type: none for a guest ("-1" or nothing). */
	public static String getCheckType(String accountType) {
		// Null, an empty string and "-1" all mean a guest. Any other value, whatever it holds,
		// gets the bind code.
		if (TextUtils.isEmpty(accountType) || "-1".equals(accountType)) {
			return CHECK_TYPE_NONE;
		}
		return CHECK_TYPE_BIND;
	}
}
