/*
 * Copies the heartbeat answer's counters and next interval into a ToolBarCntTips created with the
 * response.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;
import com.fl.gamehelper.base.info.ToolBarCntTips;

/**
 * 消息心跳响应: the toolbar counters and the minutes until the next heartbeat.
 */
public class MessageHeartBeatResponse extends FlResponseBase {

    /** 悬浮框的消息数和下次心跳的间隔(分钟) */
    public ToolBarCntTips mToolBarCntTips = new ToolBarCntTips();

    public MessageHeartBeatResponse(DataCollection dataSource) {
        super(dataSource);
    }

    @Override
    protected void fetchData() {
        // Missing counts read as 0, and a missing interval reads as 1 minute. optInt also accepts
        // numeric strings, while anything non-numeric gives the default.
        mToolBarCntTips.setAnnouncementCount(iRootJsonNode.optInt("announcementCount", 0));
        mToolBarCntTips.setWaiterMessageCount(iRootJsonNode.optInt("waiterMessageCount", 0));
        mToolBarCntTips.setInvitationCount(iRootJsonNode.optInt("invitationCount", 0));
        mToolBarCntTips.setTimespace(iRootJsonNode.optInt("timespace", 1));
    }
}
