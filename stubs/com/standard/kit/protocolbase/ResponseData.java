package com.standard.kit.protocolbase;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the outside protocol library: one answer, with the result code, tips and command
 * that parse fills in.
 */
public abstract class ResponseData {
	public int code = -1;
	public String tips;
	public String command;

	/** Turns the received bytes into plain data; null when they can't be read. */
	public abstract byte[] decode(byte[] aSecretData);

	public abstract void parse(byte[] aData);

	/** Null on bytes that are not a UTF-8 JSON object. */
	protected JSONObject initJsonObject(byte[] aData) {
		if (aData == null) {
			return null;
		}
		try {
			return new JSONObject(new String(aData, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return null;
		} catch (JSONException e) {
			return null;
		}
	}

	/** No cache is kept by this stand-in. */
	public void storeCache(byte[] aSecretData) {
	}
}
