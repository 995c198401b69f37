/*
 * Request for the user/userinfo action that only sets the action name and returns null from
 * getCommandInfo, adding no parameters of its own.
 */
package com.fl.gamehelper.protocol.community.getUserInfo;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONObject;

public class UserForumInfoRequest extends FlRequestBase {

    public UserForumInfoRequest(DataCollection dataSource) {
        super(dataSource);
        mAction = "user/userinfo";
    }

    @Override
    protected JSONObject getCommandInfo() {
        return null;
    }
}
