/*
 * Builds the parameter object for the forum/replay action from the public fid, tid, content and
 * attach strings that the caller assigns on the instance.
 */
package com.fl.gamehelper.protocol.community.forumReply;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumReplyRequest extends FlRequestBase {

    /**
     * Fields left null drop out of the built object, because org.json's put removes a key when
     * given null. If put throws, getCommandInfo returns null instead of a partial object.
     */
    public String fid;
    public String tid;
    public String subject;
    public String content;
    public String attach;

    public ForumReplyRequest(DataCollection dataSource) {
        super(dataSource);
        mAction = "forum/replay";
    }

    @Override
    protected JSONObject getCommandInfo() {
        JSONObject _commandInfo = null;
        try {
            _commandInfo = new JSONObject();
            _commandInfo.put("fid", this.fid);
            _commandInfo.put("tid", this.tid);
            _commandInfo.put("content", this.content);
            _commandInfo.put("attach", this.attach);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return _commandInfo;
    }
}
