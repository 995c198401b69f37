/*
 * Asks the "member/sendCheckcode" action to send a check code. The request passes the username,
 * the bound account, a check type and a popup type, all stored at construction.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

// 发送验证码
public class SendCheckCodeRequest extends FlRequestBase {

	private String userName;
	private String accountBound;
	private String checkType;
	private String popenType;

	/**
	 * The body assigns the fields in a different order from the parameters. Callers must follow
	 * the parameter order: username, bound account, check type, popup type.
	 */
	public SendCheckCodeRequest(DataCollection dataSource, String aUserName,
			String boundAccount, String aCheckType, String apopenType) {
		super(dataSource);
		mAction = "member/sendCheckcode";

		userName = aUserName;
		popenType = apopenType;
		checkType = aCheckType;
		accountBound = boundAccount;
	}

	@Override
	protected JSONObject getCommandInfo() {
		// 用户名、绑定账号、验证码类型、弹窗类型
		try {
			JSONObject holder = new JSONObject();
			holder.put("username", userName);
			holder.put("accountBound", accountBound);
			holder.put("checkType", checkType);
			holder.put("popenType", popenType);

			return holder;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
