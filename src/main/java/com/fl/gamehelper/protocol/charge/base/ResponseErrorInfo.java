/*
 * Error record passed to onError: code, message, optional exception, action and URL.
 */
package com.fl.gamehelper.protocol.charge.base;

public class ResponseErrorInfo {
  
  public int mCode = -1;
  public String mErrorTips=null;
  public Exception mException ;
  public String mAction = null;
  public String mUrl = null;

}
