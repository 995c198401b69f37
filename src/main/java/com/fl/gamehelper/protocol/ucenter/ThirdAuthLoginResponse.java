/*
 * Extends the member parsing with the third-party profile.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;

import org.json.JSONObject;

/**
 * 第三方登录响应: also the third-party nickname and icon, under "member".
 */
public class ThirdAuthLoginResponse extends MemberResponse {

	public String nickName;
	public String nickIcon;

	public ThirdAuthLoginResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
		// The superclass reads the lower-case "nickname" key; this then reads "nickName" and
		// "nickIcon" from the same object, so the two spellings land in separate fields.
		super.fetchData();
		JSONObject member = iRootJsonNode.optJSONObject("member");
		if (member != null) {
			nickName = member.optString("nickName", null);
			nickIcon = member.optString("nickIcon", null);
		}
	}
}
