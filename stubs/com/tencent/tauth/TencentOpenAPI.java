package com.tencent.tauth;

import com.tencent.tauth.bean.OpenId;
import com.tencent.tauth.http.Callback;

/**
 * Stand-in for the Tencent open API: "openid" answers, on a worker thread, the id of the QQ
 * user a token the stand-in handed out belongs to (USER_OPENID), and fails for any other token.
 */
public class TencentOpenAPI {
	/** The QQ user the stand-in signs in. */
	public static final String USER_OPENID = "2F6C1A0E9B3D4C5E8A7B6C5D4E3F2A10";
	static final String TOKEN_PREFIX = "qq.";

	public static void openid(final String accessToken, final Callback callback) {
		new Thread("TencentOpenAPI") {
			@Override
			public void run() {
				// Unlike the real API, which asks Tencent's server, this checks only the prefix.
				if (accessToken != null && accessToken.startsWith(TOKEN_PREFIX)) {
					callback.onSuccess(new OpenId(USER_OPENID));
				} else {
					callback.onFail(100016, "access token is invalid");
				}
			}
		}.start();
	}
}
