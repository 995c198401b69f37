/*
 * Reads the announcement page address from the answer.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

/**
 * 公告地址响应: the address of the announcement page.
 */
public class AnnouncementUrlResponse extends FlResponseBase {

    /** 公告页面地址 */
    public String loadUrl;

    public AnnouncementUrlResponse(DataCollection dataSource) {
        super(dataSource);
    }

    @Override
    protected void fetchData() {
        // With a null default, loadUrl is null when the key is missing, so callers can test for
        // it.
        loadUrl = iRootJsonNode.optString("loadUrl", null);
    }
}
