/*
 * Turns the init answer's switch strings and background image into a ToolBarSet.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;
import com.fl.gamehelper.base.info.ToolBarSet;

/**
 * 初始化响应: the toolbar's switches ("on" shows a button) and the background image.
 */
public class InitializeUserResponse extends FlResponseBase {

    /**
     * Created with the response, so it is never null, even if fetchData never runs.
     */
    public ToolBarSet mToolBarSet = new ToolBarSet();

    public InitializeUserResponse(DataCollection dataSource) {
        super(dataSource);
    }

    @Override
    protected void fetchData() {
        // optString gives an empty string for a missing key, so initSwitch always gets five
        // non-null values. Their order has to match initSwitch's parameters.
        mToolBarSet.initSwitch(iRootJsonNode.optString("announceSwitch"),
                iRootJsonNode.optString("clientSwitch"),
                iRootJsonNode.optString("inviteFriendSwitch"),
                iRootJsonNode.optString("inviteCodeSwitch"),
                iRootJsonNode.optString("accountSwitch"));
        mToolBarSet.setBgImg(iRootJsonNode.optString("bgImg"));
    }
}
