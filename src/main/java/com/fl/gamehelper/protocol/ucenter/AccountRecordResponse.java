/*
 * Parses the reply to an account record request. fetchData walks the "records" array in
 * iRootJsonNode and turns each element into an AccountRecord, and getAccountRecord hands back that
 * live list.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountRecordResponse extends FlResponseBase {

	/**
	 * Starts empty, and fetchData only ever replaces it with a new list, so the getter never
	 * returns null.
	 */
	ArrayList<AccountRecord> mAccountRecords = new ArrayList<AccountRecord>();

	public AccountRecordResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
		try {
			// A missing "records" key throws before the list is replaced, so getAccountRecord then
			// returns an empty list.
			JSONArray jsonArray = iRootJsonNode.getJSONArray("records");
			int count = jsonArray.length();
			mAccountRecords = new ArrayList<AccountRecord>();

			for (int i = 0; i < count; i++) {
				// Every key is read with getString, so an element missing one throws and the loop
				// stops there. For example, a bad third element leaves two records in the list.
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				AccountRecord _record = new AccountRecord();
				_record.setmUuid(jsonObject.getString("uuid"));
				_record.setmUserName(jsonObject.getString("username"));
				_record.setmShowName(jsonObject.getString("showname"));
				_record.setmSourceId(jsonObject.getString("sourceid"));
				_record.setmAcountType(jsonObject
						.getString("accountType"));
				mAccountRecords.add(_record);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList<AccountRecord> getAccountRecord() {
		return mAccountRecords;
	}

}
