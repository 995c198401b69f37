/*
 * Finds resource ids by name and type at runtime, always in the running app's own package. Each
 * public method only fixes the type string and defers to the one private lookup.
 */
package com.fl.gamehelper.ui.util;

import android.content.Context;

/**
 * 资源工具类: resources looked up by name in the app's package.
 */
public class ResourceUtil {

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getDrawableId(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}

	public static int getAnim(Context context, String name) {
		return getIdentifier(context, name, "anim");
	}

	public static int getColorId(Context context, String name) {
		return getIdentifier(context, name, "color");
	}

	public static int getStyleId(Context context, String name) {
		return getIdentifier(context, name, "style");
	}

	/**
	 * Resources.getIdentifier returns 0 when no resource has that name and type, so every method
	 * here returns 0 for an unknown name and callers must check for it.
	 */
	private static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
