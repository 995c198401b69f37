/*
 * fetchData is overridden empty, so the result comes only from FlResponseBase's handling.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

/**
 * 验证验证码(绑定)响应: the result and the properties, read by FlResponseBase.
 */
public class VerifyCheckcodeResponse extends FlResponseBase {

	public VerifyCheckcodeResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
	}
}
