/*
 * Carries a username and a password for the "member/login" action and serializes them as the two
 * keys of its parameter object.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

// 客户端请求 登录
public class LoginRequest extends FlRequestBase {

	/**
	 * These fields are public and mutable, so a change made after construction shows up in the
	 * next getCommandInfo result.
	 */
	public String mUserName;
	public String mPassword;

	public LoginRequest(DataCollection dataSource, String aUserName,
			String aPwd) {
		super(dataSource);
		mAction = "member/login";

		mUserName = aUserName;
		mPassword = aPwd;
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject holder = new JSONObject();
			holder.put("username", mUserName);
			holder.put("password", mPassword);
			return holder;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getmUserName() {
		return mUserName;
	}

	public String getmPassword() {
		return mPassword;
	}

}
