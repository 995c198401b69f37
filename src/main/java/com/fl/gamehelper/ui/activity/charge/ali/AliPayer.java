/*
 * Starts an Alipay payment on a worker thread and reports its outcome as a handler message.
 */
package com.fl.gamehelper.ui.activity.charge.ali;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付: runs the payment off the main thread and hands its result string to the handler.
 */
public class AliPayer {

	/**
	 * @return false when there is no order to pay
	 */
	public boolean pay(final String orderInfo, final Handler handler, final int what, final Activity activity) {
		if (orderInfo == null) {
			return false;
		}
		// PayTask.pay blocks until the payment ends, so each call gets a new thread; the handler
		// then delivers the result on its own looper.
		new Thread("AliPayer") {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(orderInfo);
				// The result string goes into msg.obj, under the caller's what code.
				Message msg = handler.obtainMessage(what, result);
				handler.sendMessage(msg);
			}
		}.start();
		return true;
	}
}
