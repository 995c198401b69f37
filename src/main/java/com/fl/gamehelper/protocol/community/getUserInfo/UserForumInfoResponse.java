/*
 * Parses a user's forum details from the inherited root JSON node. fetchData reads the optional
 * userInfo object into four public strings, then the replayList and threadList arrays into two
 * PostInfo lists, in that order, inside one try block. Each optional key that is missing leaves
 * its field unchanged, null on a new instance. A failure stops the later steps but keeps what was
 * already read.
 */
package com.fl.gamehelper.protocol.community.getUserInfo;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;
import com.fl.gamehelper.base.info.PostInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserForumInfoResponse extends FlResponseBase {
    public String uuid;
    public String nickname;
    public String gender;
    public String userface;
    /**
     * Filled from the replayList key, while mPostList is filled from threadList. Both share the
     * same conversion in fetchList.
     */
    public ArrayList<PostInfo> mReplyList;
    public ArrayList<PostInfo> mPostList;

    public UserForumInfoResponse(DataCollection dataSource) {
        super(dataSource);
    }

    @Override
    protected void fetchData() {
        try {
            // The order matters on failure. If an entry in threadList is not an object, mPostList
            // stays null, but the user strings and mReplyList, read earlier, are kept. The
            // exception is only logged.
            if (iRootJsonNode.has("userInfo")) {
                fetchUserInfo(iRootJsonNode.getJSONObject("userInfo"));
            }
            if (iRootJsonNode.has("replayList")) {
                mReplyList = fetchList(iRootJsonNode.getJSONArray("replayList"));
            }
            if (iRootJsonNode.has("threadList")) {
                mPostList = fetchList(iRootJsonNode.getJSONArray("threadList"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each of the four strings only when its key is present. An exception on one key, such
     * as gender, leaves the keys after it unread.
     */
    private void fetchUserInfo(JSONObject obj) throws JSONException {
        if (obj.has("uuid")) {
            uuid = obj.getString("uuid");
        }
        if (obj.has("nickname")) {
            nickname = obj.getString("nickname");
        }
        if (obj.has("gender")) {
            gender = obj.getString("gender");
        }
        if (obj.has("userface")) {
            userface = obj.getString("userface");
        }
    }

    /**
     * Builds one PostInfo per array element in array order. Each element must be a JSON object,
     * and every absent key leaves that PostInfo field at its default. An empty array returns an
     * empty list. Any exception discards the list built so far, so the target field is not
     * assigned.
     */
    private ArrayList<PostInfo> fetchList(JSONArray jsonarray) throws JSONException {
        ArrayList<PostInfo> arrayList = new ArrayList<>();
        for (int i = 0; i < jsonarray.length(); i++) {
            JSONObject jsonobj = jsonarray.getJSONObject(i);
            PostInfo postInfo = new PostInfo();
            if (jsonobj.has("tid")) {
                postInfo.tid = jsonobj.getString("tid");
            }
            if (jsonobj.has("fid")) {
                postInfo.fid = jsonobj.getString("fid");
            }
            if (jsonobj.has("views")) {
                postInfo.views = jsonobj.getString("views");
            }
            if (jsonobj.has("subject")) {
                postInfo.subject = jsonobj.getString("subject");
            }
            if (jsonobj.has("content")) {
                postInfo.content = jsonobj.getString("content");
            }
            if (jsonobj.has("time")) {
                postInfo.time = jsonobj.getString("time");
            }
            if (jsonobj.has("memberAvatar")) {
                postInfo.memberAvatar = jsonobj.getString("memberAvatar");
            }
            if (jsonobj.has("memberName")) {
                postInfo.memberName = jsonobj.getString("memberName");
            }
            if (jsonobj.has("gender")) {
                postInfo.gender = jsonobj.getString("gender");
            }
            arrayList.add(postInfo);
        }
        return arrayList;
    }
}
