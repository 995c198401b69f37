/*
 * Response to the order record call; fetchData is empty, so it reads no fields beyond what
 * FlResponseBase handles itself.
 */
package com.fl.gamehelper.protocol.charge;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

public class OrderRecordResponse extends FlResponseBase {
    /**
     * 构造函数
     */
    public OrderRecordResponse(DataCollection dataSource) {
        super(dataSource);
    }

    @Override
    protected void fetchData() {
    }
}
