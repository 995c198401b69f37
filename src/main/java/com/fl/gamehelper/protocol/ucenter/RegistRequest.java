/*
 * Builds a "member/regist" request in two steps. The constructor sets only the action, and
 * initData must then supply the username, password, check code, registration type and account type
 * before getCommandInfo reads them.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

// 注册模块-保存用户基础信息
public class RegistRequest extends FlRequestBase {
	private String mUserName;
	private String mPassword;
	private String mCheckCode;
	private String mRegistType;
	private String mAccountType;

	public RegistRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "member/regist";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			// If initData was never called, all five fields are null and org.json drops null
			// values, so the object comes out empty.
			JSONObject holder = new JSONObject();
			holder.put("username", mUserName);
			holder.put("password", mPassword);
			holder.put("checkcode", mCheckCode);
			holder.put("registType", mRegistType);
			holder.put("accountType", mAccountType);
			return holder;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void initData(String aUserName, String aPassword, String aCode,
			String aRType, String aAccountType) {
		mUserName = aUserName;
		mPassword = aPassword;
		mCheckCode = aCode;
		mRegistType = aRType;
		mAccountType = aAccountType;
	}

}
