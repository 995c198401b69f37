package com.tencent.tauth.http;

/**
 * Stand-in for the Tencent open API's callback.
 */
public interface Callback {
	public void onSuccess(Object obj);

	public void onFail(int ret, String msg);

	public void onCancel(int flag);
}
