/*
 * Performs the same request and response exchange as NetDataEngine, but on the calling thread, and
 * reports failure through the ResponseData error fields instead of callbacks. After connection
 * returns, the caller inspects the response it passed in.
 */
package com.fl.gamehelper.protocol.charge.base;

import android.content.Context;

import com.fl.gamehelper.protocol.charge.http.HttpTransaction;

public class NetDataEngineNoThread {
  
  private RequestData mRequest;
  private ResponseData mResponse;
  private final Context mContext;
  
  public NetDataEngineNoThread(Context aContext) {
    this.mContext = aContext;
  }

  public RequestData getmRequest() {
    return mRequest;
  }

  public void setmRequest(RequestData mRequest) {
    this.mRequest = mRequest;
  }

  public ResponseData getmResponse() {
    return mResponse;
  }

  public void setmResponse(ResponseData mResponse) {
    this.mResponse = mResponse;
  }

  /**
   * aResponse must be non-null, since every path writes to it.
   */
  public void connection(RequestData aRequest,ResponseData aResponse)
  {
    mRequest = aRequest;
    mResponse = aResponse;  
    String _url = mRequest.getServerUrl();
    byte[] _requestBody = mRequest.encode();
    HttpTransaction _Http;
    if(_requestBody == null)
    {
      _Http = new HttpTransaction(mContext, _url);
    }else{
      _Http  = new HttpTransaction(mContext, _url, _requestBody);
    }
    byte[] _resultDate = _Http.getData();
    // A null result from getData is treated as a network failure, error_code -2.
    if (null == _resultDate) {
      mResponse.setExceptionError();
      return;
    }else {
      // parse runs on the raw bytes and then again on the decoded bytes; with no decryptor set,
      // both runs see the same array.
      mResponse.parse(_resultDate);
      
      byte[] pdata = null;
      try {
        pdata = mResponse.decode(_resultDate);
      } catch (Exception e) {}
      if (null == pdata) {
        mResponse.setDecodeError();
        return;
      }else {
        mResponse.parse(pdata);
      }
    }
  }
}
