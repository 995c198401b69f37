package com.standin.server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the portal's commands: each answer is the command, a result {code, tips} and what
 * the caller reads back, computed from the request. State lives in memory.
 */
public class Portal {
	/** The last request read, for tests to look at. */
	public volatile JSONObject lastRequest;
	/** How many requests were read. */
	public volatile int requestCount;
	/** The orders recorded by pay/orderrecord: order id to amount. */
	public final java.util.Map<String, String> orderRecords = new java.util.HashMap<String, String>();

	synchronized JSONObject answer(JSONObject request) throws JSONException {
		lastRequest = request;
		requestCount++;
		String command = request.optString("command");
		JSONObject answer = new JSONObject();
		answer.put("protocolType", "response");
		answer.put("command", command);
		JSONObject info = request.optJSONObject("commandInfo");
		if ("user/active".equals(command)) {
			active(answer);
		} else if ("pay/orderrecord".equals(command)) {
			orderRecords.put(info.getString("orderid"), info.getString("amount"));
			result(answer, 0, "");
		} else {
			return result(answer, 1, "unknown command: " + command);
		}
		return answer;
	}

	/** A new uid and activation time in serviceInfo. */
	private void active(JSONObject answer) throws JSONException {
		JSONObject serviceInfo = new JSONObject();
		serviceInfo.put("uid", UUID.randomUUID().toString().replace("-", ""));
		serviceInfo.put("activeTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		answer.put("serviceInfo", serviceInfo);
		result(answer, 0, "");
	}

	static JSONObject result(JSONObject answer, int code, String tips) throws JSONException {
		JSONObject result = new JSONObject();
		result.put("code", code);
		result.put("tips", tips);
		answer.put("result", result);
		return answer;
	}
}
