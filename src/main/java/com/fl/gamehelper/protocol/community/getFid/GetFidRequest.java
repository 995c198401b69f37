/*
 * Request for the forum/forumindex action that only sets the action name and returns null from
 * getCommandInfo, supplying no parameters.
 */
package com.fl.gamehelper.protocol.community.getFid;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONObject;

public class GetFidRequest extends FlRequestBase {

    public GetFidRequest(DataCollection dataSource) {
        super(dataSource);
        mAction = "forum/forumindex";
    }

    @Override
    protected JSONObject getCommandInfo() {
        return null;
    }
}
