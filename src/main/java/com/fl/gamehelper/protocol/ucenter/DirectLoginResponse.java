/*
 * Uses MemberResponse's parsing unchanged: only the member nickname is read.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;

/**
 * 游客登录响应
 */
public class DirectLoginResponse extends MemberResponse {

	public DirectLoginResponse(DataCollection dataSource) {
		super(dataSource);
	}
}
