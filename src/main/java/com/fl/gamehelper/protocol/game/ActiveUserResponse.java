/*
 * Adds no parsing of its own: fetchData is overridden empty, so all data comes from
 * FlResponseBase's handling.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

/**
 * 激活响应: the uid is stored by FlResponseBase from serviceInfo; there is nothing more to read.
 */
public class ActiveUserResponse extends FlResponseBase {
    public ActiveUserResponse(DataCollection dataSource) {
        super(dataSource);
    }

    @Override
    protected void fetchData() {
    }
}
