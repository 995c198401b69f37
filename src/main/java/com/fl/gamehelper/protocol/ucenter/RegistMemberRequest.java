/*
 * Issues the "member/preset" action with no parameters. getCommandInfo returns null, and the class
 * holds no state of its own.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONObject;

//注册模块-预分配用户
public class RegistMemberRequest extends FlRequestBase {

	public RegistMemberRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "member/preset";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}

}
