package com.standin.server;

import com.fl.gamehelper.protocol.charge.base.Encryption;
import com.fl.gamehelper.protocol.charge.base.MD5;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the pay server and its pay page: a billing service, so every payment it makes
 * itself (card payments, the pay page) is refused as unpaid unless a test has called
 * setPaid(true). Alipay and UnionPay orders are only handed out here; their stand-ins decide.
 * Wire format: the project's Encryption, with the keys its callers give.
 */
public class PayServer {
	static final String TOKEN_KEY = "YOUR_ENCRYPT_KEY";
	static final String IV = "aes4567812345aIv";
	static final String ALIPAY_ID = "1";
	static final String UNIONPAY_ID = "2";

	/** An order that get_token made: its token, and the game's order id and private field it was made for. */
	public static class Order {
		public final String token;
		public final String cporderid;
		public final String merpriv;

		Order(String token, String cporderid, String merpriv) {
			this.token = token;
			this.cporderid = cporderid;
			this.merpriv = merpriv;
		}
	}

	private volatile boolean mPaid = false;
	private final Map<String, Order> mOrders = new HashMap<String, Order>();
	/** The order of the last pay request read. */
	public volatile Order lastPaidOrder;
	/** The order fields the pay page read last, by name. */
	public volatile Map<String, String> lastTrade;
	/** The last pay request read. */
	public volatile JSONObject lastPay;

	/** For tests only: whether the payments this server makes succeed. */
	public void setPaid(boolean paid) {
		mPaid = paid;
	}

	/**
	 * get_token: a new order for the game's order id and private field, its token (the key of
	 * its pay requests) and the pay types.
	 */
	synchronized byte[] getToken(byte[] body) throws JSONException {
		Encryption cipher = new Encryption(TOKEN_KEY, IV);
		JSONObject request = json(cipher.decrypt(body));
		String orderId = "O" + UUID.randomUUID().toString().replace("-", "").substring(0, 15);
		String token = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
		mOrders.put(orderId, new Order(token, request.optString("cporderid"), request.optString("merpriv")));
		JSONObject answer = answer(request.optString("action"), 0, "", orderId);
		answer.put("token", token);
		answer.put("pay_type", payTypes());
		return cipher.encrypt(bytes(answer));
	}

	/** The native pay types, in get_token's answer and as the pay page's links. */
	private static JSONArray payTypes() throws JSONException {
		JSONArray types = new JSONArray();
		types.put(payType("alipay", ALIPAY_ID, "支付宝"));
		types.put(payType("unionpay", UNIONPAY_ID, "银联"));
		types.put(payType("phonecard", "103", "手机充值卡"));
		types.put(payType("gamecard", "201", "骏网一卡通"));
		types.put(payType("gamecard", "202", "盛大卡"));
		return types;
	}

	/** pay: null for an unknown order. */
	synchronized byte[] pay(String orderId, byte[] body) throws JSONException {
		Order paid = mOrders.get(orderId);
		if (paid == null) {
			return null;
		}
		Encryption cipher = new Encryption(paid.token, IV);
		JSONObject request = json(cipher.decrypt(body));
		lastPay = request;
		lastPaidOrder = paid;
		JSONObject payinfo = request.getJSONObject("payinfo");
		String type = payinfo.optString("pay_type");
		String amount = payinfo.optString("amount");
		JSONObject answer;
		if (ALIPAY_ID.equals(type)) {
			String order = "partner=\"standin\"&out_trade_no=\"" + orderId + "\"&total_fee=\"" + amount
					+ "\"&subject=\"" + payinfo.optString("pay_description") + "\"";
			answer = answer("pay", 0, encode(order), orderId);
		} else if (UNIONPAY_ID.equals(type)) {
			answer = answer("pay", 0, "tn" + orderId, orderId);
		} else if (payinfo.optString("card_no").isEmpty() || payinfo.optString("card_pwd").isEmpty()) {
			answer = answer("pay", 2, "卡号或密码为空", orderId);
		} else if (mPaid) {
			answer = answer("pay", 0, "充值成功", orderId);
		} else {
			answer = answer("pay", 1, "支付未完成", orderId);
		}
		return cipher.encrypt(bytes(answer));
	}

	/**
	 * The pay page: the order comes as Base64(triple DES(AES(fields))), its keys derived from
	 * the eight digits after the date in the path; the page shows the order, a link
	 * "paytype:<money_id>" for each native pay type, and its way out, "quit:success" or
	 * "quit:failed", with the title "trade:" and the same word.
	 */
	synchronized String tradePage(String path, byte[] body) throws Exception {
		String segment = path.replaceAll("^.*/trade/", "").replaceAll("/.*$", "");
		if (segment.length() != 16 || body.length == 0) {
			return page("trade:failed", "no order", "quit:failed");
		}
		int sourceKey = Integer.valueOf(segment.substring(8));
		Encryption cipher = new Encryption(null, null);
		cipher.setKey(MD5.getMD5Code(String.valueOf(sourceKey >> 4)).substring(0, 24));
		byte[] aes = cipher.decryptTripleDES(body, true);
		cipher.setKey(MD5.getMD5Code(String.valueOf(sourceKey << 2)));
		byte[] plain = cipher.decryptAES(aes, false);
		if (plain == null) {
			return page("trade:failed", "unreadable order", "quit:failed");
		}
		String[] names = {"appid", "companyid", "coopid", "cporderid", "appkey", "uuid", "describe",
				"amount", "merpriv", "mac"};
		String[] values = new String(plain, "UTF-8").split("\\|", -1);
		Map<String, String> trade = new HashMap<String, String>();
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < names.length && i < values.length; i++) {
			trade.put(names[i], values[i]);
			shown.append("<p>").append(names[i]).append(": ").append(values[i]).append("</p>");
		}
		lastTrade = trade;
		JSONArray types = payTypes();
		for (int i = 0; i < types.length(); i++) {
			JSONObject type = types.getJSONObject(i);
			shown.append("<p><a href=\"paytype:").append(type.getString("money_id")).append("\">")
					.append(type.getString("money_name")).append("</a></p>");
		}
		String word = mPaid ? "success" : "failed";
		return page("trade:" + word, shown.toString(), "quit:" + word);
	}

	private static String page(String title, String body, String quit) {
		return "<html><head><title>" + title + "</title></head><body>" + body + "<a href=\"" + quit
				+ "\">返回游戏</a></body></html>";
	}

	private static JSONObject answer(String action, int code, String tips, String orderId) throws JSONException {
		JSONObject result = new JSONObject();
		result.put("code", code);
		result.put("tips", tips);
		result.put("order_id", orderId);
		JSONObject answer = new JSONObject();
		answer.put("action", action);
		answer.put("result", result);
		return answer;
	}

	private static JSONObject payType(String type, String id, String name) throws JSONException {
		JSONObject payType = new JSONObject();
		payType.put("money_type", type);
		payType.put("money_id", id);
		payType.put("money_name", name);
		return payType;
	}

	private static JSONObject json(byte[] data) throws JSONException {
		if (data == null) {
			throw new JSONException("undecryptable body");
		}
		return new JSONObject(new String(data, java.nio.charset.StandardCharsets.UTF_8));
	}

	private static byte[] bytes(JSONObject json) {
		return json.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}

	private static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
