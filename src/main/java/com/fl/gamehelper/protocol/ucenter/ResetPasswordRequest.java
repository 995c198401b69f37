/*
 * Sends a password reset to "member/resetPassword" with the username, the check code and the new
 * password, all set at construction.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordRequest extends FlRequestBase {

	private String userName;
	private String checkcode;
	private String passowrd;//新密码

	/**
	 * The arguments are positional Strings (username, check code, new password), so swapping the
	 * code and the password still compiles.
	 */
	public ResetPasswordRequest(DataCollection dataSource, String aUserName,
			String aCheckCode, String aPwd) {
		super(dataSource);
		mAction = "member/resetPassword";
		userName = aUserName;
		checkcode = aCheckCode;
		passowrd = aPwd;
	}

	@Override
	protected JSONObject getCommandInfo() {
		// 用户名、验证码、新密码
		try {
			JSONObject holder = new JSONObject();
			holder.put("username", userName);
			// The new password goes out under the plain "password" key.
			holder.put("password", passowrd);
			holder.put("checkcode", checkcode);

			return holder;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}

}
