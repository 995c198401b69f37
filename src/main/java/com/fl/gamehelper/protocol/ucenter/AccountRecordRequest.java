/*
 * Requests the account record list for the "member/accountrecord" action, filtered by a fixed set
 * of account types.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 用户请求 账号记录
public class AccountRecordRequest extends FlRequestBase {

	public AccountRecordRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "member/accountrecord";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {

			// The types go out as strings in this order, giving {"accountTypes":["0","1","5"]}.
			JSONArray jArray = new JSONArray();
			jArray.put("0");
			jArray.put("1");
			jArray.put("5");
			JSONObject holder = new JSONObject();
			holder.put("accountTypes", jArray);
			return holder;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
