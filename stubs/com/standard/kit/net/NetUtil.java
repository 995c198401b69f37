package com.standard.kit.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the outside library's network helper.
 */
public class NetUtil {
	/** The active network's type name ("WIFI", "MOBILE"...), or "" with none. */
	public static String getAccessPointTypeName(Context aContext) {
		ConnectivityManager manager = (ConnectivityManager) aContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info == null ? "" : info.getTypeName();
	}
}
