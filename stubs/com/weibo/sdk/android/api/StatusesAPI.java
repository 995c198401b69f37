package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Weibo statuses API: posts are kept in memory (posted) and answered with the
 * new status; a bad token, empty text or a missing picture is an error.
 */
public class StatusesAPI {
	/** What was posted, newest last. */
	public static final List<String> posted = new ArrayList<String>();

	private final Oauth2AccessToken mToken;

	public StatusesAPI(Oauth2AccessToken token) {
		mToken = token;
	}

	/**
	 * lat and lon are ignored here, unlike the real API, which sends them with the post.
	 */
	public void update(String content, String lat, String lon, RequestListener listener) {
		post(content, null, listener);
	}

	public void upload(String content, String file, String lat, String lon, RequestListener listener) {
		post(content, file, listener);
	}

	/**
	 * Never calls onIOException, unlike the real API, which reports network failures through it.
	 */
	private void post(final String content, final String file, final RequestListener listener) {
		new Thread("StatusesAPI") {
			@Override
			public void run() {
				if (!mToken.isSessionValid()) {
					listener.onError(new WeiboException("invalid access token"));
				} else if (content == null || content.length() == 0) {
					listener.onError(new WeiboException("empty status"));
				} else if (file != null && !new File(file).isFile()) {
					listener.onError(new WeiboException("no picture at " + file));
				} else {
					try {
						JSONObject status = new JSONObject();
						synchronized (posted) {
							posted.add(content);
							status.put("id", posted.size());
						}
						status.put("text", content);
						status.put("picture", file != null);
						listener.onComplete(status.toString());
					} catch (JSONException e) {
						listener.onError(new WeiboException(e.getMessage()));
					}
				}
			}
		}.start();
	}
}
