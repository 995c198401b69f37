/*
 * Request for the invitation/getcode action that only sets the action name and returns null from
 * getCommandInfo, adding no parameters.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONObject;

public class InvitationGetcodeRequest extends FlRequestBase {

    public InvitationGetcodeRequest(DataCollection dataSource) {
        super(dataSource);
        mAction = "invitation/getcode";
    }

    @Override
    protected JSONObject getCommandInfo() {
        return null;
    }
}
