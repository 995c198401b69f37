/*
 * Parses a registration reply. fetchData reads the names in "usebaleUserName" and, when present,
 * the nickname under "member"; saveNickName later stores that nickname through UserData.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;
import com.fl.gamehelper.base.info.UserData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegistResponse extends FlResponseBase {

	private String nickname;
	
	ArrayList<String> mNames;

	public void saveNickName()
	{
		UserData.setFLNickname(iDataSource.Context(), nickname);
	}
	
	public String getNickname() {
		return nickname;
	}

	public RegistResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
		try {
			JSONArray jsonArray = iRootJsonNode.getJSONArray("usebaleUserName");
			int length = jsonArray.length();

			// The list is created only for a non-empty array, so getmNames returns null when no
			// names came back.
			if (length > 0) {
				mNames = new ArrayList<String>();
				for (int i = 0; i < length; i++) {
					mNames.add(jsonArray.getString(i));
				}
			}
			
			// This runs after the array read, so a missing "usebaleUserName" key throws first and
			// the nickname is never read.
			if(iRootJsonNode.has("member"))
			{
				JSONObject jsonObject = iRootJsonNode.getJSONObject("member");
				if(jsonObject.has("nickname"))
				{
					nickname = jsonObject.getString("nickname");
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList<String> getmNames() {
		return mNames;
	}
}
