package com.standard.kit.text;

/**
 * Stand-in for the outside library's text helper.
 */
public class TextUtil {
	/** True for null or "". */
	public static boolean isEmpty(CharSequence aText) {
		return aText == null || aText.length() == 0;
	}
}
