package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

/**
 * Stand-in for the UnionPay payment plug-in's entry point. startPay opens the stand-in pay screen
 * for a result; its answer comes back to onActivityResult with the "pay_result" extra.
 */
public class UPPayAssistEx {
	public static final int REQUEST_CODE = 10;

	/** @return 0 when the pay screen was opened, -1 when there is no order to pay */
	public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
		if (orderInfo == null) {
			return -1;
		}
		Intent intent = new Intent(activity, PayActivity.class);
		intent.putExtra("tn", orderInfo);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
		return 0;
	}

	/** The stand-in plug-in is part of the app, so there is nothing to install. */
	public static boolean installUPPayPlugin(Context context) {
		// The real method installs the plug-in package shipped with the app; this stub installs
		// nothing.
		return true;
	}
}
