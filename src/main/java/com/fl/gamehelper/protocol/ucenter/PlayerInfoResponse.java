/*
 * Nothing is read beyond FlResponseBase's handling; fetchData is overridden empty.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

/**
 * 角色信息上报响应: the result and the properties, read by FlResponseBase.
 */
public class PlayerInfoResponse extends FlResponseBase {

	public PlayerInfoResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
	}
}
