/*
 * Sends a "member/check" request carrying one username, and rebuilds the parameter object from the
 * stored name each time getCommandInfo runs.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountCheckRequest extends FlRequestBase {
	private String mUserName;

	public AccountCheckRequest(DataCollection dataSource, String aUserName) {
		super(dataSource);
		mAction = "member/check";
		mUserName = aUserName;
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject holder = new JSONObject();
			holder.put("username", mUserName);
			return holder;
		} catch (JSONException e) {
			// On a JSON error the stack trace is printed and the method returns null instead of an
			// object.
			e.printStackTrace();
		}
		return null;
	}

}
