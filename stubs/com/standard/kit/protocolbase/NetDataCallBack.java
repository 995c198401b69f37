package com.standard.kit.protocolbase;

/**
 * Stand-in for the outside protocol library: receives the outcome of one NetDataEngine request.
 * Called on the engine's worker thread.
 */
public interface NetDataCallBack {
	/** The answer parsed with result code 0. */
	public void onResult(ResponseData aData);

	/** A network, HTTP or decode failure. */
	public void onError(ResponseErrorInfo aErrorInfo);

	/** The answer parsed with a non-zero result code. */
	public void onProtocolError(ResponseData aData);
}
