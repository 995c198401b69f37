/*
 * Sets the activation action. getCommandInfo returns null, so this request adds no command fields
 * of its own.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONObject;

/**
 * 激活请求: the portal answers with the uid and activeTime in serviceInfo.
 */
public class ActiveUserRequest extends FlRequestBase {
    public ActiveUserRequest(DataCollection dataSource) {
        super(dataSource);
        mAction = "user/active";
    }

    @Override
    protected JSONObject getCommandInfo() {
        return null;
    }
}
