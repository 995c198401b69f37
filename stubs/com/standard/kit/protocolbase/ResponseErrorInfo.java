package com.standard.kit.protocolbase;

/**
 * Stand-in for the outside protocol library: what went wrong with one request.
 */
public class ResponseErrorInfo {
	public int mCode = -1;
	public String mErrorTips;
	public String mAction;
}
