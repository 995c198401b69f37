/*
 * Names the "member/logout" action. Its getCommandInfo returns null, so it adds no parameters of
 * its own.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONObject;

//客户端请求 登出
public class LogoutRequest extends FlRequestBase {
	public LogoutRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "member/logout";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}
}
