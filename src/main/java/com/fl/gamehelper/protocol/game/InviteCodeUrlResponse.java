/*
 * Reads the invitation-code page address from the answer.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

/**
 * 输入邀请码地址响应: the address of the invitation code page.
 */
public class InviteCodeUrlResponse extends FlResponseBase {

    /** 输入邀请码页面地址 */
    public String loadUrl;

    public InviteCodeUrlResponse(DataCollection dataSource) {
        super(dataSource);
    }

    @Override
    protected void fetchData() {
        // With a null default, loadUrl is null when the key is missing.
        loadUrl = iRootJsonNode.optString("loadUrl", null);
    }
}
