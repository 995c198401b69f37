/*
 * Turns the forumIndexList array in the reply into a list of ForumInfo objects. fetchData looks
 * for the array in the inherited root node and hands it to fetchList, which builds every entry
 * before the result is assigned, so the public list is either complete or untouched.
 */
package com.fl.gamehelper.protocol.community.getFid;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;
import com.fl.gamehelper.base.info.ForumInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFidResponse extends FlResponseBase {
    /**
     * Null when the reply has no forumIndexList key or any entry fails to parse, so callers must
     * test for null and not only for an empty list.
     */
    public ArrayList<ForumInfo> mForumList;

    public GetFidResponse(DataCollection dataSource) {
        super(dataSource);
    }

    @Override
    protected void fetchData() {
        try {
            if (iRootJsonNode.has("forumIndexList")) {
                // fetchList returns only after the whole array converts. Any JSONException skips
                // this assignment, so mForumList is never half filled.
                mForumList = fetchList(iRootJsonNode.getJSONArray("forumIndexList"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts each element, which must be a JSON object, into one ForumInfo, keeping array order.
     * A missing key leaves that ForumInfo field at its default, and an empty array gives an empty
     * list.
     */
    private ArrayList<ForumInfo> fetchList(JSONArray jsonarray) throws JSONException {

        ArrayList<ForumInfo> commuList = new ArrayList<>();
        for (int i = 0; i < jsonarray.length(); i++) {
            // getJSONObject throws when element i is not an object. For example, a string at index
            // 2 aborts the loop and discards entries 0 and 1.
            JSONObject jsonobj = jsonarray.getJSONObject(i);
            ForumInfo info = new ForumInfo();
            if (jsonobj.has("fid")) {
                info.fid = jsonobj.getString("fid");
            }
            if (jsonobj.has("forumDesc")) {
                info.forumDesc = jsonobj.getString("forumDesc");
            }
            if (jsonobj.has("forumIcon")) {
                info.forumIcon = jsonobj.getString("forumIcon");
            }
            if (jsonobj.has("forumLastPostTime")) {
                info.forumLastPostTime = jsonobj.getString("forumLastPostTime");
            }
            if (jsonobj.has("forumName")) {
                info.forumName = jsonobj.getString("forumName");
            }
            if (jsonobj.has("forumPosts")) {
                info.forumPosts = jsonobj.getString("forumPosts");
            }
            if (jsonobj.has("forumThreads")) {
                info.forumThreads = jsonobj.getString("forumThreads");
            }
            commuList.add(info);
        }
        return commuList;
    }
}
