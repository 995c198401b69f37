/*
 * Computes an MD5 hex digest for one string, keeping no state between calls.
 */
package com.fl.gamehelper.protocol.charge.base;

import java.security.MessageDigest;

/**
 * MD5 摘要
 */
public class MD5 {

	/** The MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits. */
	public static String getMD5Code(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Each byte gives two digits, high nibble first; masking with 0xf drops the sign
				// extension, so byte 0xA5 gives "a5".
				hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (Exception e) {
			// A null text also ends up here, and is rethrown as an IllegalStateException.
			throw new IllegalStateException(e);
		}
	}
}
