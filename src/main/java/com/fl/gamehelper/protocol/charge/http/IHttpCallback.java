package com.fl.gamehelper.protocol.charge.http;

/**
 * 主要用于处理http返回的数据，包含三种状态
 * onException 
 * onCompleted
 * onCancel
 */
public interface IHttpCallback {

	//发生异常
	public void onException(Exception aErrorExceptoine);

	//完成，无论有没有成功
	public void onCompleted(int aRespondCode,byte[] aData);

	//取消
	public void onCancel();

}
