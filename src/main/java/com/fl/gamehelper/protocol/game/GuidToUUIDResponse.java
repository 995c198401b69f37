/*
 * fetchData is overridden empty, so this reads nothing beyond what FlResponseBase handles.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

/**
 * uid 转 uuid 响应: the guest account comes in the properties, read by FlResponseBase.
 */
public class GuidToUUIDResponse extends FlResponseBase {
    public GuidToUUIDResponse(DataCollection dataSource) {
        super(dataSource);
    }

    @Override
    protected void fetchData() {
    }
}
