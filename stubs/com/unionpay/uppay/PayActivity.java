/*
 * Finishes at once with no payment screen, unlike the real plug-in.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the UnionPay plug-in's pay screen: a billing service, so it answers "cancel"
 * unless a test has called setPaid(true), then "success".
 */
public class PayActivity extends Activity {
	private static volatile boolean sPaid = false;

	/** For tests only: whether the next payments succeed. */
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", sPaid ? "success" : "cancel");
		setResult(RESULT_OK, data);
		finish();
	}
}
