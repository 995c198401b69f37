/*
 * Checks a code through "member/verifyCheckcode", sending the username, the check code and the
 * bound account given at construction.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCheckcodeRequest extends FlRequestBase {
	private String userName;
	private String checkcode;
	private String accountBound;

	/**
	 * The parameter order is username, check code, bound account. All three are Strings, so the
	 * compiler cannot catch a swap.
	 */
	public VerifyCheckcodeRequest(DataCollection dataSource, String aUserName,
			String aCheckCode, String aAccountBound) {
		super(dataSource);
		mAction = "member/verifyCheckcode";
		checkcode = aCheckCode;
		accountBound = aAccountBound;
		userName = aUserName;
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject holder = new JSONObject();
			holder.put("username", userName);
			holder.put("checkcode", checkcode);
			holder.put("accountBound", accountBound);
			return holder;
		} catch (JSONException e) {
			// If building the object fails, the stack trace is printed and the method returns
			// null.
			e.printStackTrace();
		}
		return null;
	}

}
