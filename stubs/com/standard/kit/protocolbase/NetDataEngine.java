package com.standard.kit.protocolbase;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the outside protocol library: sends one request on a worker thread over
 * HttpURLConnection, then decodes and parses the answer into the response it was given. The
 * callbacks run on that worker thread.
 */
public class NetDataEngine {
	private static final int TIMEOUT_MS = 15000;

	private final NetDataCallBack mCallBack;
	private RequestData mRequest;
	private ResponseData mResponse;

	public NetDataEngine(NetDataCallBack aCallBack, Context aContext) {
		mCallBack = aCallBack;
	}

	public void setmRequest(RequestData aRequest) {
		mRequest = aRequest;
	}

	public void setmResponse(ResponseData aResponse) {
		mResponse = aResponse;
	}

	/** The request is encoded now, on the caller's thread, and sent on a worker thread. */
	public void connection() {
		final String url = mRequest.getServerUrl();
		final byte[] body = mRequest.encode();
		new Thread("NetDataEngine") {
			@Override
			public void run() {
				transaction(url, body);
			}
		}.start();
	}

	private void transaction(String url, byte[] body) {
		byte[] received;
		try {
			received = send(url, body);
		} catch (HttpStatusException e) {
			error(e.status, e.getMessage());
			return;
		} catch (Exception e) {
			error(-1, e.toString());
			return;
		}
		byte[] data = null;
		try {
			data = mResponse.decode(received);
		} catch (Exception e) {
			data = null;
		}
		if (data == null) {
			error(-1, "decode protocol error or data null");
			return;
		}
		mResponse.parse(data);
		if (mResponse.code == 0) {
			mCallBack.onResult(mResponse);
		} else {
			mCallBack.onProtocolError(mResponse);
		}
	}

	private byte[] send(String aUrl, byte[] aBody) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(aUrl).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			if (aBody != null) {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setFixedLengthStreamingMode(aBody.length);
				OutputStream out = connection.getOutputStream();
				out.write(aBody);
				out.close();
			}
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new HttpStatusException(status);
			}
			return readAll(connection.getInputStream());
		} finally {
			connection.disconnect();
		}
	}

	static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private void error(int aCode, String aTips) {
		ResponseErrorInfo info = new ResponseErrorInfo();
		info.mCode = aCode;
		info.mErrorTips = aTips;
		info.mAction = mRequest.mAction;
		mCallBack.onError(info);
	}

	/** A status other than 200; its code becomes the error's code. */
	private static class HttpStatusException extends java.io.IOException {
		final int status;

		HttpStatusException(int aStatus) {
			super("HTTP " + aStatus);
			status = aStatus;
		}
	}
}
