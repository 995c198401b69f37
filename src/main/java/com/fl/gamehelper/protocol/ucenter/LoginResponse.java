/*
 * Uses MemberResponse's parsing unchanged: only the member nickname is read.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;

/**
 * 账号登录响应
 */
public class LoginResponse extends MemberResponse {

	public LoginResponse(DataCollection dataSource) {
		super(dataSource);
	}
}
