/*
 * Request for the invitation/postcodeurl action that only sets the action name and returns null
 * from getCommandInfo, adding no parameters.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONObject;

public class InviteCodeUrlRequest extends FlRequestBase {

    public InviteCodeUrlRequest(DataCollection dataSource) {
        super(dataSource);
        mAction = "invitation/postcodeurl";
    }

    @Override
    protected JSONObject getCommandInfo() {
        return null;
    }
}
