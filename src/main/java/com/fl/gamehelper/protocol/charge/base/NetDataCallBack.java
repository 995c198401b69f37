/*
 * Receives a request's outcome: a parsed response, an error description, or a cancellation.
 */
package com.fl.gamehelper.protocol.charge.base;

public interface NetDataCallBack {
  public void onResult(ResponseData aResonse);
  public void onError(ResponseErrorInfo aErrorInfo);
  public void onCancel();
}
