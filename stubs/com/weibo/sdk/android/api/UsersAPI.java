package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Weibo users API: "show" answers the user's profile, for a valid token.
 */
public class UsersAPI {
	private final Oauth2AccessToken mToken;

	public UsersAPI(Oauth2AccessToken token) {
		mToken = token;
	}

	public void show(final long uid, final RequestListener listener) {
		new Thread("UsersAPI") {
			@Override
			public void run() {
				if (!mToken.isSessionValid()) {
					listener.onError(new WeiboException("invalid access token"));
					return;
				}
				try {
					// The profile is made up from uid alone, unlike the real API, which fetches it
					// from Weibo's servers.
					JSONObject user = new JSONObject();
					user.put("idstr", String.valueOf(uid));
					user.put("screen_name", "weibo_" + uid);
					user.put("gender", "m");
					user.put("profile_image_url", "http://app.portal.example/pages/weibo/" + uid + ".png");
					listener.onComplete(user.toString());
				} catch (JSONException e) {
					listener.onError(new WeiboException(e.getMessage()));
				}
			}
		}.start();
	}
}
