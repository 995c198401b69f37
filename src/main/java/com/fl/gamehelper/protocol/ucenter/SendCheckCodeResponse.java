/*
 * Nothing is read beyond FlResponseBase's handling; fetchData is overridden empty.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

/**
 * 发送验证码响应: the result and the properties, read by FlResponseBase.
 */
public class SendCheckCodeResponse extends FlResponseBase {

	public SendCheckCodeResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
	}
}
