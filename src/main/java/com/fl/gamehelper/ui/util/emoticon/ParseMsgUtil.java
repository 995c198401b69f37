/*
 * Rebuilds plain message text from styled text by putting each ImageSpan's source string in place
 * of the image.
 */
package com.fl.gamehelper.ui.util.emoticon;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.Arrays;
import java.util.Comparator;

/**
 * 消息转换: text with emoticon images back into plain text, each image as its code.
 */
public class ParseMsgUtil {

	public static String convertToMsg(Spanned text, Context context) {
		ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
		final Spanned source = text;
		// getSpans gives no positional order, so the spans are sorted by start position first.
		Arrays.sort(spans, new Comparator<ImageSpan>() {
			@Override
			public int compare(ImageSpan a, ImageSpan b) {
				return source.getSpanStart(a) - source.getSpanStart(b);
			}
		});
		StringBuilder msg = new StringBuilder();
		int at = 0;
		for (ImageSpan span : spans) {
			int start = text.getSpanStart(span);
			// A span that starts before the end of the last one copied overlaps it and is skipped.
			// A span with no source is also skipped, and the characters it covers are then copied
			// as ordinary text.
			if (start < at || span.getSource() == null) {
				continue;
			}
			msg.append(text, at, start).append(span.getSource());
			at = text.getSpanEnd(span);
		}
		msg.append(text, at, text.length());
		return msg.toString();
	}
}
