/*
 * Parses the reply to a forum reply and keeps only the optional serverTime string from the root
 * JSON object.
 */
package com.fl.gamehelper.protocol.community.forumReply;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

import org.json.JSONException;

public class ForumReplyResponse extends FlResponseBase {

    public String serverTime;

    public ForumReplyResponse(DataCollection dataSource) {
        super(dataSource);
    }

    @Override
    protected void fetchData() {
        try {
            // If the key is missing, or reading it throws, serverTime keeps its earlier value,
            // null on a new instance, and the error is only logged.
            if (iRootJsonNode.has("serverTime")) {
                serverTime = iRootJsonNode.getString("serverTime");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
