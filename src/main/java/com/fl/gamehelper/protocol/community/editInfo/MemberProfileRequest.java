/*
 * Builds the parameter object for the user/edit action from three public string fields that the
 * caller sets on the instance.
 */
package com.fl.gamehelper.protocol.community.editInfo;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberProfileRequest extends FlRequestBase {
    /**
     * All three start as null, and org.json's put removes a key whose value is null. Any field
     * left unset is therefore left out of the parameters, so a caller can send only the values it
     * changes.
     */
    public String nickname = null;
    public String userface = null;
    public String gender = null;

    public MemberProfileRequest(DataCollection dataSource) {
        super(dataSource);
        mAction = "user/edit";
    }

    @Override
    protected JSONObject getCommandInfo() {
        JSONObject _commandInfo = null;
        try {
            _commandInfo = new JSONObject();
            _commandInfo.put("nickname", this.nickname);
            _commandInfo.put("userface", this.userface);
            _commandInfo.put("gender", this.gender);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return _commandInfo;
    }
}
