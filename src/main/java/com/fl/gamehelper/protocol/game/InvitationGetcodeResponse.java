/*
 * Reads five optional strings about the invitation code from the inherited root JSON node, in a
 * fixed order inside one try block. The values are exposed only through read-only getters. A
 * missing key leaves its field unchanged, null on a new instance.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

import org.json.JSONException;

public class InvitationGetcodeResponse extends FlResponseBase {

    private String mInvitationCode;
    private String mImageUrl;
    private String mGameRuleUrl;
    private String mRecommCount;
    private String mOpen;

    public InvitationGetcodeResponse(DataCollection dataSource) {
        super(dataSource);
    }

    @Override
    protected void fetchData() {

        try {
            // Keys are read in the order invitationCode, imageUrl, gameRuleUrl, recommCount, open.
            // recommCount and open are kept as strings and are not parsed here.
            if (iRootJsonNode.has("invitationCode")) {
                mInvitationCode = iRootJsonNode.getString("invitationCode");
            }
            if (iRootJsonNode.has("imageUrl")) {
                mImageUrl = iRootJsonNode.getString("imageUrl");
            }
            if (iRootJsonNode.has("gameRuleUrl")) {
                mGameRuleUrl = iRootJsonNode.getString("gameRuleUrl");
            }
            if (iRootJsonNode.has("recommCount")) {
                mRecommCount = iRootJsonNode.getString("recommCount");
            }
            if (iRootJsonNode.has("open")) {
                mOpen = iRootJsonNode.getString("open");
            }
        } catch (JSONException e) {
            // A failure on any key clears all five fields, even those already read. For example,
            // if recommCount throws, the invitationCode, imageUrl and gameRuleUrl values read
            // before it become null, and open is never read.
            mInvitationCode = null;
            mImageUrl = null;
            mGameRuleUrl = null;
            mRecommCount = null;
            mOpen = null;
        }
    }

    public String getmInvitationCode() {
        return mInvitationCode;
    }

    public String getmImageUrl() {
        return mImageUrl;
    }

    public String getmGameRuleUrl() {
        return mGameRuleUrl;
    }

    public String getmRecommCount() {
        return mRecommCount;
    }

    public String getmOpen() {
        return mOpen;
    }
}
