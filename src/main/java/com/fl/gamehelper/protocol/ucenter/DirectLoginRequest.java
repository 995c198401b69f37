/*
 * Issues the "user/directlogin" action with no parameters of its own, because getCommandInfo
 * returns null.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONObject;

public class DirectLoginRequest extends FlRequestBase {

	public DirectLoginRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "user/directlogin";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}
}
