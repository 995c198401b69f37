/*
 * Checks by class lookup whether the Alipay SDK is bundled, and shows a long toast when it isn't.
 */
package com.fl.gamehelper.ui.activity.charge.ali;

import android.content.Context;
import android.widget.Toast;

/**
 * 检测支付宝安全支付服务是否可用
 */
public class MobileSecurePayHelper {

	private final Context mContext;

	public MobileSecurePayHelper(Context context) {
		mContext = context;
	}

	/**
	 * True when the Alipay payment service is in the app; otherwise tells the player so.
	 */
	public boolean detectMobile_sp() {
		try {
			// Only the class's presence is tested; it is never instantiated here.
			Class.forName("com.alipay.sdk.app.PayTask");
			return true;
		} catch (ClassNotFoundException e) {
			Toast.makeText(mContext, "支付宝服务不可用", Toast.LENGTH_LONG).show();
			return false;
		}
	}
}
