/*
 * Reads the bound phone or e-mail from the answer.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

/**
 * 绑定账号查询响应: the phone or e-mail the account is bound to.
 */
public class AccountBandResponse extends FlResponseBase {

	public String accountBound;

	public AccountBandResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
		// Null when the answer has no such key.
		accountBound = iRootJsonNode.optString("accountBound", null);
	}
}
