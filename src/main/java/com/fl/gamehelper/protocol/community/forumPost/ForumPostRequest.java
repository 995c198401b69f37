/*
 * Builds the parameter object for the forum/post action from four public strings (fid, subject,
 * content, attach) that the caller assigns on the instance.
 */
package com.fl.gamehelper.protocol.community.forumPost;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumPostRequest extends FlRequestBase {

    /**
     * A field left null is left out of the sent object, because org.json's put removes the key
     * when given null. If put throws, getCommandInfo returns null instead of a partial object.
     */
    public String fid;
    public String subject;
    public String content;
    public String attach;

    public ForumPostRequest(DataCollection dataSource) {
        super(dataSource);
        mAction = "forum/post";
    }

    @Override
    protected JSONObject getCommandInfo() {
        JSONObject _commandInfo = null;
        try {
            _commandInfo = new JSONObject();
            _commandInfo.put("fid", this.fid);
            _commandInfo.put("subject", this.subject);
            _commandInfo.put("content", this.content);
            _commandInfo.put("attach", this.attach);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return _commandInfo;
    }
}
