package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay payment service: a billing service, so it answers unpaid (the player
 * cancelled, resultStatus 6001) unless a test has called setPaid(true).
 */
public class PayTask {
	private static volatile boolean sPaid = false;

	public PayTask(Activity activity) {
	}

	/** For tests only: whether the next payments succeed. */
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	/** Pays the order; the answer is "resultStatus={code};memo={...};result={...}". */
	public String pay(String orderInfo) {
		// Answers from sPaid alone, unlike Alipay's PayTask, which runs a real payment.
		if (sPaid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
