/*
 * Collects the suggested user names from the answer into a list.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 账号检查响应: for a taken name, the free names suggested instead.
 */
public class AccountCheckResponse extends FlResponseBase {

	private ArrayList<String> mNames;

	public AccountCheckResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
		// The key is read exactly as spelled here. A missing or empty array leaves mNames null
		// instead of an empty list.
		JSONArray names = iRootJsonNode.optJSONArray("usebaleUserName");
		if (names != null && names.length() > 0) {
			mNames = new ArrayList<String>();
			for (int i = 0; i < names.length(); i++) {
				mNames.add(names.optString(i));
			}
		}
	}

	/** Null when none were suggested. */
	public ArrayList<String> getmNames() {
		return mNames;
	}
}
