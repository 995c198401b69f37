package com.standard.kit.protocolbase;

/**
 * Stand-in for the outside protocol library: one request, its address, its action and its body.
 */
public abstract class RequestData {
	protected String mUrl;
	protected String mAction;

	public abstract String getServerUrl();

	/** The bytes sent; null sends no body. */
	public abstract byte[] encode();

	public abstract byte[] getDataBytes();

	public void setmUrl(String mUrl) {
		this.mUrl = mUrl;
	}
}
