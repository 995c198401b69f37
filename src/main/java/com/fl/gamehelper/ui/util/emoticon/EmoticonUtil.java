/*
 * Turns an emoticon code into an HTML image tag whose src is the code. It also supplies the
 * Html.ImageGetter that maps that src back to the code's drawable through EmojiParser.
 */
package com.fl.gamehelper.ui.util.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;

/**
 * 表情工具: an emoticon code as an HTML image whose source is the code, and the drawables that
 * show it.
 */
public class EmoticonUtil {

	/** The code as an <img> whose src is the code. */
	public static String formatFaces(String code) {
		// htmlEncode escapes quotes, angle brackets and ampersands so that any code stays inside
		// the attribute. HTML parsing decodes it back before the getter sees it.
		return "<img src=\"" + TextUtils.htmlEncode(code) + "\"/>";
	}

	public static int getEmoticonResId(String code, Context context) {
		return EmojiParser.getInstance(context).getDrawableId(context, code);
	}

	/** Gives each emoticon image its drawable, at its own size; null for an unknown code. */
	public static Html.ImageGetter getImageGetter(final Context context) {
		return new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				int id = getEmoticonResId(source, context);
				if (id == 0) {
					return null;
				}
				Drawable drawable = context.getResources().getDrawable(id);
				// Html sizes the image by the drawable's bounds, so without them it would take no
				// space.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				return drawable;
			}
		};
	}
}
