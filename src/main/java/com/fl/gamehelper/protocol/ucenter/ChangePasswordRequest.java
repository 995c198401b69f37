/*
 * Builds a "member/changepassword" request from the old and new passwords given at construction,
 * plus a type that the constructor fixes at "0". The getters return those same stored values.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

//修改密码
public class ChangePasswordRequest extends FlRequestBase {

	private String mOldPassWord;
	private String mNewPassWord;
	private String mType;

	public ChangePasswordRequest(DataCollection dataSource, String aOldPwd,
			String aNewPwd) {
		super(dataSource);
		mAction = "member/changepassword";

		mOldPassWord = aOldPwd;
		mNewPassWord = aNewPwd;
		// No setter exists, so every instance sends type "0".
		mType = "0";
	}

	@Override
	protected JSONObject getCommandInfo() {
		// 旧密码、新密码、修改类型
		try {
			JSONObject holder = new JSONObject();
			// The keys differ from the field names: the old password goes under "password" and the
			// new one under "newpassword".
			holder.put("password", mOldPassWord);
			holder.put("newpassword", mNewPassWord);
			holder.put("type", mType);
			return holder;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getmOldPassWord() {
		return mOldPassWord;
	}

	public String getmNewPassWord() {
		return mNewPassWord;
	}

	public String getmType() {
		return mType;
	}

}
