/*
 * fetchData is overridden empty, so only FlResponseBase's handling applies.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

/**
 * 修改密码响应: the result and the properties, read by FlResponseBase.
 */
public class ChangePasswordResponse extends FlResponseBase {

	public ChangePasswordResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
	}
}
