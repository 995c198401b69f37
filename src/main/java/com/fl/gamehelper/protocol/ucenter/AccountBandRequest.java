/*
 * Builds the "member/accountboundNotice" request, whose parameters hold only the username passed
 * in at construction.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

// 渠道绑定
public class AccountBandRequest extends FlRequestBase {
	private String mUserName;

	public AccountBandRequest(DataCollection dataSource, String aUserName) {
		super(dataSource);
		mAction = "member/accountboundNotice";
		mUserName = aUserName;
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject holder = new JSONObject();
			// If the username is null, org.json drops the key, so the object comes out empty.
			holder.put("username", mUserName);
			return holder;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
