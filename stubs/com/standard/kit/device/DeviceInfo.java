package com.standard.kit.device;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Stand-in for the outside library's device helper. Identifiers the system withholds give null.
 */
public class DeviceInfo {
	public static String initIMEI(Context aContext) {
		try {
			return telephony(aContext).getDeviceId();
		} catch (Exception e) {
			return null;
		}
	}

	public static String initIMSI(Context aContext) {
		try {
			return telephony(aContext).getSubscriberId();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getCpuModel() {
		return Build.HARDWARE;
	}

	private static TelephonyManager telephony(Context aContext) {
		return (TelephonyManager) aContext.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
