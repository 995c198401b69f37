/*
 * Shared parsing for log-in answers. fetchData reads the nickname from the "member" object, and
 * saveNickName stores that value through UserData.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;
import com.fl.gamehelper.base.info.UserData;

import org.json.JSONObject;

/**
 * A log-in answer: the member's nickname, under "member", saved as RegistResponse saves it.
 */
public abstract class MemberResponse extends FlResponseBase {

	/**
	 * Stays null unless fetchData finds a "member" object with a nickname.
	 */
	protected String nickname;

	public MemberResponse(DataCollection dataSource) {
		super(dataSource);
	}

	/**
	 * Use this only after fetchData.
	 */
	public void saveNickName() {
		// Passes on whatever fetchData left, so a call before parsing passes null.
		UserData.setFLNickname(iDataSource.Context(), nickname);
	}

	public String getNickname() {
		return nickname;
	}

	@Override
	protected void fetchData() {
		JSONObject member = iRootJsonNode.optJSONObject("member");
		if (member != null) {
			nickname = member.optString("nickname", null);
		}
	}
}
