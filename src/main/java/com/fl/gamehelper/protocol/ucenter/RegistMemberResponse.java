/*
 * Reads the proposed account name from the answer.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

/**
 * 预设账号响应: a free account name proposed for registering.
 */
public class RegistMemberResponse extends FlResponseBase {

	private String userName;

	public RegistMemberResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
		// Null when the answer has no username key.
		userName = iRootJsonNode.optString("username", null);
	}

	public String getUserName() {
		return userName;
	}
}
