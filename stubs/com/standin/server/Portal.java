package com.standin.server;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the portal, the game's sign-in and game service: each answer is the command, a
 * result {code, tips} and what the caller reads back, computed from the request. Accounts (guest,
 * registered and third-party), check codes and records live in memory.
 */
public class Portal {
	/** Where the pages this portal hands out are served. */
	static final String PAGES = "http://app.portal.example/pages/";

	/** One account. */
	public static class Account {
		public String username;
		public String password;
		public String uuid;
		public String nickname;
		/** "-1" guest, "5" registered, "0" third-party */
		public String accountType;
		/** "0" this portal's own, "2" Sina, "6" QQ */
		public String sourceid = "0";
		/** the phone or e-mail bound, "" for none */
		public String accountBound = "";
		/** the player info last sent */
		public JSONObject playerInfo;
	}

	/** The last request read, for tests to look at. */
	public volatile JSONObject lastRequest;
	/** How many requests were read. */
	public volatile int requestCount;
	/** The commands read, in order. */
	public final List<String> commands = new java.util.concurrent.CopyOnWriteArrayList<String>();
	/** The message counters the heartbeat answers, and its interval in minutes. */
	public volatile int announcementCount = 2;
	public volatile int waiterMessageCount = 1;
	public volatile int heartbeatMinutes = 1;
	/** How many heartbeats were answered. */
	public volatile int heartbeats;
	/** How many players used this device's invitation code (nothing in the SDK posts one). */
	public volatile int invited = 0;
	/** The rule page invitation/getcode hands out; empty hands out none. */
	public volatile String invitationRuleUrl = PAGES + "invitation/rule";
	/** The toolbar switches user/initialize answers: "on" shows a button. */
	public final Map<String, String> toolbarSwitches = new HashMap<String, String>();
	/** The orders recorded by pay/orderrecord: order id to amount. */
	public final Map<String, String> orderRecords = new HashMap<String, String>();
	/** Accounts by user name. */
	public final Map<String, Account> accounts = new HashMap<String, Account>();
	/** The check codes sent, by the phone or e-mail they went to. */
	public final Map<String, String> checkCodes = new HashMap<String, String>();
	/** The user names logged in on each device (uid), in order. */
	private final Map<String, Set<String>> deviceAccounts = new HashMap<String, Set<String>>();
	private int serial = 0;

	public Portal() {
		for (String name : new String[] {"announceSwitch", "clientSwitch", "inviteFriendSwitch", "inviteCodeSwitch",
				"accountSwitch"}) {
			toolbarSwitches.put(name, "on");
		}
	}

	/** Adds a registered account, as member/regist does. */
	public synchronized Account addAccount(String username, String password) {
		Account account = newAccount(username, "5", "0");
		account.password = password;
		return account;
	}

	synchronized JSONObject answer(JSONObject request) throws JSONException {
		lastRequest = request;
		requestCount++;
		String command = request.optString("command");
		commands.add(command);
		JSONObject info = request.optJSONObject("commandInfo");
		if (info == null) {
			info = new JSONObject();
		}
		String uid = request.getJSONObject("serviceInfo").optString("uid");
		Account current = current(request.getJSONObject("properties"));
		JSONObject answer = new JSONObject();
		answer.put("protocolType", "response");
		answer.put("command", command);
		switch (command) {
		case "user/active":
			JSONObject serviceInfo = new JSONObject();
			serviceInfo.put("uid", UUID.randomUUID().toString().replace("-", ""));
			serviceInfo.put("activeTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
			answer.put("serviceInfo", serviceInfo);
			return result(answer, 0, "");
		case "user/convert":
		case "user/directlogin":
			if (uid.isEmpty()) {
				return result(answer, 1, "设备未激活");
			}
			return logIn(answer, guest(uid), uid, "欢迎回来，游客");
		case "member/login": {
			Account account = accounts.get(info.optString("username"));
			if (account == null || account.password == null) {
				return result(answer, 2, "账号不存在");
			}
			if (!account.password.equals(info.optString("password"))) {
				return result(answer, 1, "密码错误");
			}
			return logIn(answer, account, uid, "欢迎回来，");
		}
		case "member/thirdauthlogin":
			return thirdAuthLogin(answer, info, uid);
		case "member/logout":
			if (current == null) {
				return result(answer, 1, "尚未登录");
			}
			answer.put("properties", properties(current, "0"));
			return result(answer, 0, "已注销");
		case "user/initialize":
			for (Map.Entry<String, String> entry : toolbarSwitches.entrySet()) {
				answer.put(entry.getKey(), entry.getValue());
			}
			answer.put("bgImg", PAGES + "bg.png");
			return result(answer, 0, "");
		case "user/playerinfo":
			if (current == null) {
				return result(answer, 1, "尚未登录");
			}
			current.playerInfo = info;
			return result(answer, 0, "");
		case "member/accountrecord": {
			JSONArray records = new JSONArray();
			Set<String> names = deviceAccounts.get(uid);
			List<String> newestFirst = new ArrayList<String>(names == null ? new LinkedHashSet<String>() : names);
			java.util.Collections.reverse(newestFirst);
			for (String name : newestFirst) {
				Account account = accounts.get(name);
				JSONObject record = new JSONObject();
				record.put("uuid", account.uuid);
				record.put("username", account.username);
				record.put("showname", account.username);
				record.put("sourceid", account.sourceid);
				record.put("accountType", account.accountType);
				records.put(record);
			}
			answer.put("records", records);
			return result(answer, 0, "");
		}
		case "member/preset":
			answer.put("username", freeName("fl"));
			return result(answer, 0, "");
		case "member/check": {
			String name = info.optString("username");
			if (!accounts.containsKey(name)) {
				return result(answer, 0, "该账号可以使用");
			}
			answer.put("usebaleUserName", suggestions(name));
			return result(answer, 1, "该账号已被注册");
		}
		case "member/regist":
		case "user/quickloginregist": {
			String name = info.optString("username");
			if (accounts.containsKey(name)) {
				answer.put("usebaleUserName", suggestions(name));
				return result(answer, 1, "该账号已被注册");
			}
			Account account;
			if ("user/quickloginregist".equals(command)) {
				if (current == null || !"-1".equals(current.accountType)) {
					return result(answer, 2, "只有游客可以设置账号");
				}
				// The guest keeps its uuid and game, under its new name.
				account = current;
				accounts.remove(account.username);
				deviceAccounts.get(uid).remove(account.username);
				account.username = name;
				account.accountType = "5";
				accounts.put(name, account);
			} else {
				account = newAccount(name, "5", "0");
			}
			account.password = info.optString("password");
			return logIn(answer, account, uid, "注册成功，");
		}
		case "member/changepassword":
			if (current == null) {
				return result(answer, 1, "尚未登录");
			}
			if (!info.optString("password").equals(current.password)) {
				return result(answer, 2, "原密码错误");
			}
			current.password = info.optString("newpassword");
			return result(answer, 0, "密码修改成功");
		case "member/accountboundNotice": {
			Account account = accounts.get(info.optString("username"));
			if (account == null || account.accountBound.isEmpty()) {
				return result(answer, 1, "该账号未绑定手机或邮箱");
			}
			answer.put("accountBound", account.accountBound);
			return result(answer, 0, "");
		}
		case "member/sendCheckcode":
			return sendCheckCode(answer, info);
		case "member/verifyCheckcode": {
			Account account = accounts.get(info.optString("username"));
			String bound = info.optString("accountBound");
			if (account == null || !codeMatches(bound, info.optString("checkcode"))) {
				return result(answer, 1, "验证码错误");
			}
			account.accountBound = bound;
			answer.put("properties", properties(account, "1"));
			return result(answer, 0, "绑定成功");
		}
		case "member/resetPassword": {
			Account account = accounts.get(info.optString("username"));
			if (account == null || !codeMatches(account.accountBound, info.optString("checkcode"))) {
				return result(answer, 1, "验证码错误");
			}
			account.password = info.optString("password");
			return result(answer, 0, "密码重置成功");
		}
		case "announcement/listurl":
			// with no server id, the announcements of all servers
			answer.put("loadUrl", PAGES + "announcement/" + info.optString("serverid", "all"));
			return result(answer, 0, "");
		case "customerservice/dialogurl":
			answer.put("clientUrl", PAGES + "service/" + info.optString("waiterid"));
			answer.put("faqUrl", PAGES + "faq");
			answer.put("firstShow", "");
			return result(answer, 0, "");
		case "invitation/postcodeurl":
			answer.put("loadUrl", PAGES + "invitation/postcode");
			return result(answer, 0, "");
		case "invitation/getcode":
			answer.put("invitationCode", invitationCode(uid));
			answer.put("recommCount", String.valueOf(invited));
			answer.put("imageUrl", PAGES + "invitation/image");
			answer.put("gameRuleUrl", invitationRuleUrl);
			answer.put("open", "1");
			return result(answer, 0, "");
		case "message/heartbeat":
			heartbeats++;
			answer.put("announcementCount", announcementCount);
			answer.put("waiterMessageCount", waiterMessageCount);
			answer.put("invitationCount", invited);
			answer.put("timespace", heartbeatMinutes);
			return result(answer, 0, "");
		case "pay/orderrecord":
			orderRecords.put(info.getString("orderid"), info.getString("amount"));
			return result(answer, 0, "");
		default:
			return result(answer, 1, "unknown command: " + command);
		}
	}

	/** The account logs in on this device: its properties, nickname and a welcome. */
	private JSONObject logIn(JSONObject answer, Account account, String uid, String welcome) throws JSONException {
		if (!deviceAccounts.containsKey(uid)) {
			deviceAccounts.put(uid, new LinkedHashSet<String>());
		}
		deviceAccounts.get(uid).remove(account.username);
		deviceAccounts.get(uid).add(account.username);
		// A guest is logged in but has no account yet: status "2", and no user name.
		answer.put("properties", properties(account, "-1".equals(account.accountType) ? "2" : "1"));
		JSONObject member = new JSONObject();
		member.put("nickname", account.nickname);
		answer.put("member", member);
		return result(answer, 0, welcome + account.nickname);
	}

	private JSONObject thirdAuthLogin(JSONObject answer, JSONObject info, String uid) throws JSONException {
		String source = info.optString("sourceid");
		String id = info.optString("unique_identification");
		if (!("2".equals(source) || "6".equals(source)) || id.isEmpty()) {
			return result(answer, 1, "第三方账号无效");
		}
		String name = ("2".equals(source) ? "sina_" : "qq_") + id;
		Account account = accounts.get(name);
		if (account == null) {
			account = newAccount(name, "0", source);
		}
		String screenName = info.optString("screen_name");
		if (!screenName.isEmpty()) {
			account.nickname = screenName;
		}
		logIn(answer, account, uid, "欢迎回来，");
		JSONObject member = answer.getJSONObject("member");
		member.put("nickName", account.nickname);
		member.put("nickIcon", info.optString("profile_image_url"));
		return answer;
	}

	private JSONObject sendCheckCode(JSONObject answer, JSONObject info) throws JSONException {
		Account account = accounts.get(info.optString("username"));
		String to = info.optString("accountBound");
		String checkType = info.optString("checkType");
		if (account == null) {
			return result(answer, 1, "账号不存在");
		}
		if ("2".equals(checkType)) {
			// resetting the password: only to the phone or e-mail the account is bound to
			if (account.accountBound.isEmpty() || !account.accountBound.equals(to)) {
				return result(answer, 2, "与绑定的手机或邮箱不一致");
			}
		} else if (!"1".equals(checkType)) {
			return result(answer, 3, "无法发送验证码");
		}
		String code = String.valueOf(100000 + Math.abs(UUID.randomUUID().hashCode()) % 900000);
		checkCodes.put(to, code);
		return result(answer, 0, "验证码已发送至" + to);
	}

	/** A right code is used up; a wrong one leaves it to be tried again. */
	private boolean codeMatches(String to, String code) {
		if (to == null || to.isEmpty() || !code.equals(checkCodes.get(to))) {
			return false;
		}
		checkCodes.remove(to);
		return true;
	}

	/** The account of a request: by its user name, or a guest by its uuid. */
	private Account current(JSONObject properties) {
		Account account = accounts.get(properties.optString("username"));
		if (account != null) {
			return account;
		}
		for (Account guest : accounts.values()) {
			if ("-1".equals(guest.accountType) && guest.uuid.equals(properties.optString("uuid"))) {
				return guest;
			}
		}
		return null;
	}

	private Account guest(String uid) {
		String name = "guest" + Integer.toString(Math.abs(uid.hashCode()) % 1000000);
		Account account = accounts.get(name);
		return account != null ? account : newAccount(name, "-1", "0");
	}

	private Account newAccount(String username, String accountType, String sourceid) {
		Account account = new Account();
		account.username = username;
		account.uuid = digest(username).substring(0, 16);
		account.nickname = username;
		account.accountType = accountType;
		account.sourceid = sourceid;
		accounts.put(username, account);
		return account;
	}

	private JSONObject properties(Account account, String status) throws JSONException {
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		JSONObject properties = new JSONObject();
		properties.put("username", "1".equals(status) ? account.username : "");
		properties.put("uuid", "0".equals(status) ? "0" : account.uuid);
		properties.put("stauts", status);
		properties.put("sourceid", account.sourceid);
		properties.put("accountType", account.accountType);
		properties.put("accountBound", account.accountBound);
		properties.put("isChecked", account.accountBound.isEmpty() ? "0" : "1");
		properties.put("timestamp", timestamp);
		properties.put("sign", digest(account.uuid + timestamp));
		return properties;
	}

	private String freeName(String base) {
		String name;
		do {
			name = base + (100000 + (++serial * 7919) % 900000);
		} while (accounts.containsKey(name));
		return name;
	}

	private JSONArray suggestions(String taken) {
		JSONArray names = new JSONArray();
		String base = taken.length() > 14 ? taken.substring(0, 14) : taken;
		for (int i = 0; i < 3; i++) {
			names.put(freeName(base));
		}
		return names;
	}

	/** A device's invitation code, from its uid. */
	private static String invitationCode(String uid) {
		return Integer.toString(Math.abs(uid.hashCode()) % 1000000 + 100000, 36).toUpperCase();
	}

	static String digest(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The pages the portal hands out, and the terms page; null for a page that is not there (an
	 * announcement page exists for all servers, "-1" and numeric server ids).
	 */
	synchronized String page(String path) {
		String title;
		if (path.startsWith("/pages/announcement/")) {
			String server = path.substring("/pages/announcement/".length());
			if (!server.matches("all|-1|[0-9]+")) {
				return null;
			}
			title = "公告 " + ("all".equals(server) ? "全部服务器" : server);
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
