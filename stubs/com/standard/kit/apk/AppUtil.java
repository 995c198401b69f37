package com.standard.kit.apk;

import android.content.Context;

/**
 * Stand-in for the outside library's app helper.
 */
public class AppUtil {
	/** Density-independent pixels to pixels, rounded. */
	public static int dip2px(Context aContext, float aDip) {
		float scale = aContext.getResources().getDisplayMetrics().density;
		return (int) (aDip * scale + 0.5f);
	}
}
