/*
 * Builds the parameter object for the invitation/postcode action from the invitation code given to
 * the constructor.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitationPostcodeRequest extends FlRequestBase {

    private String mInvitationCode;

    public InvitationPostcodeRequest(DataCollection dataSource, String aInvitationCode) {
        super(dataSource);
        mAction = "invitation/postcode";
        // The code is fixed at construction, since there is no setter. A null code makes put drop
        // the invitationCode key, so an empty object is sent.
        mInvitationCode = aInvitationCode;
    }

    @Override
    protected JSONObject getCommandInfo() {
        JSONObject holder = null;
        try {
            holder = new JSONObject();
            holder.put("invitationCode", this.mInvitationCode);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return holder;
    }

}
