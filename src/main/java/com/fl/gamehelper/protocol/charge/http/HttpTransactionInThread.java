/*
 * Runs an HttpTransaction's request on its own thread and reports the outcome once through
 * IHttpCallback. start spawns a worker that loops over connection attempts until one succeeds, the
 * flag set by stop is seen, or redirectCnt or retryCnt reaches 3. Non-200 codes go to
 * not200Status, and a failed receive counts as a redirect. An IOException counts as a retry and is
 * followed by a five-second pause.
 */
package com.fl.gamehelper.protocol.charge.http;

import android.content.Context;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;
import java.util.Map;

public class HttpTransactionInThread extends HttpTransaction {

	private Thread mHttpThread;
	private final IHttpCallback mHttpCallback;
	/**
	 * Written by stop and read by the worker before each attempt and after the loop.
	 */
	private boolean mIsCancle = false;

	public HttpTransactionInThread(Context aContext, String aUrl, IHttpCallback aCallBack) {
		super(aContext, aUrl);
		this.mHttpCallback = aCallBack;
	}

	public HttpTransactionInThread(Context aContext, String aUrl, byte[] aRequestBytes, IHttpCallback aCallBack) {
		super(aContext, aUrl, aRequestBytes);
		this.mHttpCallback = aCallBack;
	}
	public void start() {
		
		// A second start while the worker runs is ignored; the worker clears mHttpThread when it
		// finishes, which allows a restart.
		if (mHttpThread != null) {
			return;
		}
		
		mIsCancle = false;
		
		mHttpThread = new Thread() {
			public void run() {
				transaction();
				mHttpThread = null;
			};
		};
		mHttpThread.start();
	}

	/** The worker sees the flag after its current attempt, which the disconnect cuts short. */
	public void stop() {
		mIsCancle = true;
		if (httpurlconnection != null) {
			httpurlconnection.disconnect();
		}
	}

	private void transaction() {
		Exception _exce = null;
		int _httpStatusCode = 0;//返回的状态码
		while (redirectCnt < 3 && retryCnt < 3 && !mIsCancle) {
			try {
				initRequestHeader(headerContentLocation);
				httpurlconnection.connect();
				_httpStatusCode = httpurlconnection.getResponseCode();
				
				Map<String, List<String>> _responseHeader = httpurlconnection.getHeaderFields();
				// Debug callbacks receive the headers before the status code is checked.
				if(mHttpCallback instanceof IHttpDebugCallback){
					IHttpDebugCallback _iDebug = (IHttpDebugCallback) mHttpCallback;
					_iDebug.onResponseHeader(_responseHeader);
				}
				
				if (_httpStatusCode != 200) {
					not200Status(_httpStatusCode);
					continue;
				}
				// A false result from receiveData counts against the redirect limit, and the
				// connection is dropped before the next attempt.
				if (!receiveData(_httpStatusCode)) {
					redirectCnt++;
					httpurlconnection.disconnect();
					continue;
				}
				
				mHttpCallback.onCompleted(_httpStatusCode, resultBytes);
				return;
				
			} catch (MalformedURLException e) {
				e.printStackTrace();
				_exce = e;
				break;
			} catch (IOException e) {
				e.printStackTrace();
				_exce = e;
				retryCnt++;
				//重试需要等待一段时间
				try {
					// Interrupting this sleep only cuts the wait short; the next attempt still
					// runs.
					Thread.sleep(5000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		}
		
		if (mIsCancle) {
			mHttpCallback.onCancel();
			return;
		}
		
		// An exception from any attempt outranks a later status: one IOException followed by
		// failed receives until the redirect limit still reports onException.
		if(_exce != null){
			mHttpCallback.onException(_exce);
		}else{
			// Reached when a limit runs out with no exception seen; the last status, or 0 if no
			// attempt ran, is passed on with whatever resultBytes holds.
			mHttpCallback.onCompleted(_httpStatusCode, resultBytes);
		} 
		
	}

}
