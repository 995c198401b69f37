/*
 * Uses MemberResponse's parsing unchanged.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;

/**
 * 游客转正式账号响应: the new account comes in the properties, its nickname under "member".
 */
public class QuickLoginRegisterResponse extends MemberResponse {

	public QuickLoginRegisterResponse(DataCollection dataSource) {
		super(dataSource);
	}
}
