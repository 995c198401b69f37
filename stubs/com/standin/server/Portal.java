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
	/** Where the pages this portal hands out are served. */
	static final String PAGES = "http://app.portal.example/pages/";
	/** The message counters the heartbeat answers, and its interval in minutes. */
	public volatile int announcementCount = 2;
	public volatile int waiterMessageCount = 1;
	public volatile int heartbeatMinutes = 1;
	/** How many heartbeats were answered. */
	public volatile int heartbeats;
	/** How many players used this device's invitation code (nothing in the SDK posts one). */
	public volatile int invited = 0;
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
		} else if ("announcement/listurl".equals(command)) {
			answer.put("loadUrl", PAGES + "announcement/" + info.optString("serverid"));
			result(answer, 0, "");
		} else if ("customerservice/dialogurl".equals(command)) {
			answer.put("clientUrl", PAGES + "service/" + info.optString("waiterid"));
			answer.put("faqUrl", PAGES + "faq");
			answer.put("firstShow", "");
			result(answer, 0, "");
		} else if ("invitation/postcodeurl".equals(command)) {
			answer.put("loadUrl", PAGES + "invitation/postcode");
			result(answer, 0, "");
		} else if ("invitation/getcode".equals(command)) {
			answer.put("invitationCode", invitationCode(request));
			answer.put("recommCount", String.valueOf(invited));
			answer.put("imageUrl", PAGES + "invitation/image");
			answer.put("gameRuleUrl", PAGES + "invitation/rule");
			answer.put("open", "1");
			result(answer, 0, "");
		} else if ("message/heartbeat".equals(command)) {
			heartbeats++;
			answer.put("announcementCount", announcementCount);
			answer.put("waiterMessageCount", waiterMessageCount);
			answer.put("invitationCount", invited);
			answer.put("timespace", heartbeatMinutes);
			result(answer, 0, "");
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

	/** A device's invitation code, from its uid. */
	private static String invitationCode(JSONObject request) {
		String uid = request.optJSONObject("serviceInfo").optString("uid");
		return Integer.toString(Math.abs(uid.hashCode()) % 1000000 + 100000, 36).toUpperCase();
	}

	/**
	 * The pages the portal hands out, and the terms page; null for a page that is not there (an
	 * announcement page exists for "-1" and numeric server ids).
	 */
	synchronized String page(String path) {
		String title;
		if (path.startsWith("/pages/announcement/")) {
			String server = path.substring("/pages/announcement/".length());
			if (!server.matches("-1|[0-9]+")) {
				return null;
			}
			title = "公告 " + server;
		} else if (path.startsWith("/pages/service/")) {
			title = "客服 " + path.substring("/pages/service/".length());
		} else if (path.equals("/pages/faq")) {
			title = "常见问题";
		} else if (path.equals("/pages/invitation/postcode")) {
			title = "输入邀请码";
		} else if (path.equals("/pages/invitation/image")) {
			title = "邀请好友";
		} else if (path.equals("/pages/invitation/rule")) {
			title = "活动规则";
		} else if (path.equals("/wap/agreement/index.jsp")) {
			title = "服务条款";
		} else {
			return null;
		}
		return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>";
	}

	static JSONObject result(JSONObject answer, int code, String tips) throws JSONException {
		JSONObject result = new JSONObject();
		result.put("code", code);
		result.put("tips", tips);
		answer.put("result", result);
		return answer;
	}
}
