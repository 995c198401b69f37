/*
 * Sends a username and a password to the "user/quickloginregist" action, together with an account
 * type fixed in code.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickLoginRegisterRequest extends FlRequestBase {
	private String mUserName;
	private String mPwd;

	public QuickLoginRegisterRequest(DataCollection dataSource, String aName,
			String aPassword) {
		super(dataSource);
		mAction = "user/quickloginregist";
		mUserName = aName;
		mPwd = aPassword;
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject holder = new JSONObject();
			holder.put("username", mUserName);
			holder.put("password", mPwd);
			// Always "5", the same value that appears in the type list of the account record
			// request.
			holder.put("accountType", "5");
			return holder;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
