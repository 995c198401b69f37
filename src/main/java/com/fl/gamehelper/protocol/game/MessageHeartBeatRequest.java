/*
 * Defines the push-message heartbeat request: it only names the "message/heartbeat" action, and
 * getCommandInfo returns null, so it supplies no parameters.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONObject;

//消息 推送心跳连接
public class MessageHeartBeatRequest extends FlRequestBase {

    public MessageHeartBeatRequest(DataCollection dataSource) {
        super(dataSource);
        mAction = "message/heartbeat";
    }

    @Override
    protected JSONObject getCommandInfo() {
        return null;
    }
}
