/*
 * Runs one HTTP exchange on a background worker and turns the worker's IHttpCallback events into
 * NetDataCallBack events. connection stores the request and response pair, encodes the request
 * body and starts the worker; the worker later calls onCompleted, onException or onCancel on its
 * own thread. A 200 reply is decoded and parsed into the supplied ResponseData. Other status codes
 * and exceptions become ResponseErrorInfo records that carry the request's action and URL.
 * mRequest and mResponse are read by those callbacks, so connection must run before disConnection
 * or any callback.
 */
package com.fl.gamehelper.protocol.charge.base;

import android.content.Context;
import android.util.Log;

import com.fl.gamehelper.protocol.charge.http.HttpTransactionInThread;
import com.fl.gamehelper.protocol.charge.http.IHttpCallback;

import java.io.UnsupportedEncodingException;

public class NetDataEngine implements IHttpCallback {
  
  private NetDataCallBack mCallBack;
  private RequestData mRequest;
  private ResponseData mResponse;
  private HttpTransactionInThread mHttp;
  private Context mContext;
  /**
   * When true, exceptions are reported with their details and decoded responses are logged;
   * otherwise a fixed error message is used.
   */
  private boolean isShowLog = false;
  
  public NetDataEngine(NetDataCallBack aCallBacke,Context aContext)
  {
    this.mCallBack = aCallBacke;
    this.mContext = aContext;
  }
  
  public void connection(RequestData aRequest,ResponseData aResponse)
  {
    mRequest = aRequest;
    mResponse = aResponse;  
    if (isShowLog) {
      requestLog();

    }
    String _url = mRequest.getServerUrl();
    byte[] _requestBody = mRequest.encode();
    if(_requestBody == null)
    {
   
      // A null encoded body selects the constructor that takes no body.
      mHttp = new HttpTransactionInThread(mContext, _url, this);
    }else{
      mHttp = new HttpTransactionInThread(mContext, _url, _requestBody, this);
    }
    // start returns at once; results arrive later through the callback methods below, on the
    // worker thread.
    mHttp.start();
  }
  
  /**
   * Must follow connection, because mHttp is null until then.
   */
  public void disConnection()
  {
    // The worker reports the cancellation, once, through onCancel when its loop sees the flag.
    mHttp.stop();
  }
  
  private void requestLog()
  {
    new Thread(new Runnable() {
      
      @Override
      public void run() {
      }
    }).start();
    
  }

  @Override
  public void onException(Exception aErrorExceptoine) {
    if (isShowLog) {
      passToUiError(-1, aErrorExceptoine);
    }else{
      passToUiError(-1, " connnct faled ");
    }
  }

  @Override
  public void onCompleted(int aRespondCode, byte[] aData) {
    // Any non-200 code becomes an error whose tip is the body text: a 404 with body "not found"
    // yields code 404 and tip "not found", and a null body yields "unknown error!".
    if(200 != aRespondCode)
    {
      String mErrorTips = null;
      try {
        if(aData != null){
          mErrorTips = new String(aData,"UTF-8");
        }
      } catch (UnsupportedEncodingException e) {
        mErrorTips="String encode error!"+e.toString();
      }
      if(mErrorTips == null)
      {
        mErrorTips = "unknown error!";
      }
      passToUiError(aRespondCode, mErrorTips);
      return;
    }
    
    // With no response object the caller gets onResult(null) and the body is dropped.
    if(mResponse == null){
      mCallBack.onResult(null);
      return;
    }
    byte[] pdata = null;
    try {
      // Decrypt exceptions are swallowed and treated like a null result, so this case still
      // reaches onResult, with error_code -1, rather than onError.
      pdata = mResponse.decode(aData);
    } catch (Exception e) {}
    if (null == pdata) {
      mResponse.setDecodeError();
      mCallBack.onResult(mResponse);
      return;
    }else {
      // parse receives the decrypted bytes, not the raw body.
      mResponse.parse(pdata);
      if (isShowLog) {
        saveProtocol(pdata);
      }
      mCallBack.onResult(mResponse);
 }
    
  }
  
  /**
   * Logging runs on its own thread, so the worker that delivered the response is not held up by
   * it.
   */
  private void saveProtocol(final byte[] pdata)
  {
    new Thread(new Runnable() {
      
      @Override
      public void run() {
        try {
          Log.v("response", new String(pdata,"UTF-8"));
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
      }
    }).start();
    
  }
  
  
  /**
   * Reads mRequest, so it relies on connection having set it first.
   */
  private void passToUiError(int aErrorCode,String aTips)
  {
    ResponseErrorInfo _errorInfo = new ResponseErrorInfo();
    _errorInfo.mCode = aErrorCode;
    _errorInfo.mErrorTips = aTips;
    _errorInfo.mAction = mRequest.mAction;
    _errorInfo.mUrl = mRequest.getServerUrl();
    mCallBack.onError(_errorInfo);
  }
  
  /**
   * Keeps the exception object itself and uses its toString as the tip.
   */
  private void passToUiError(int aErrorCode,Exception aException)
  {
    ResponseErrorInfo _errorInfo = new ResponseErrorInfo();
    _errorInfo.mCode = aErrorCode;
    _errorInfo.mException = aException;
    _errorInfo.mErrorTips = aException.toString();
    _errorInfo.mAction = mRequest.mAction;
    _errorInfo.mUrl = mRequest.getServerUrl();
    mCallBack.onError(_errorInfo);
  }
  
  public RequestData getmRequest() {
    return mRequest;
  }

  public ResponseData getmResponse() {
    return mResponse;
  }

  @Override
  public void onCancel() {
    mCallBack.onCancel();
  }
  

}
