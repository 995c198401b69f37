/*
 * Builds a one-time snapshot of the current account when constructed. It takes the values of a
 * PropertiesInfo built from the context, adds a Sina or QQ third-party id chosen by source id, and
 * adds the nickname stored by UserData. It derives a login status code from these values. The
 * getters only return the stored fields, so a fresh instance is needed to see later changes.
 */
package com.fl.gamehelper.base.info;

import android.content.Context;

import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.ui.third.qq.QQTokenKeeper;
import com.fl.gamehelper.ui.third.sina.SinaTokenKeeper;

public class AccountInfo {

    private String uuid = null;
    private String flnickname = null;
    private String sourceid = null;
    private String uniqueid = null;
    private String accessToken = null;
    private String loginStatus = null;
    private String timestamp = null;
    private String sign = null;

    public AccountInfo(Context context) {
        PropertiesInfo propertiesInfo = new PropertiesInfo(context);

        uuid = propertiesInfo.uuid;
        sourceid = propertiesInfo.sourceid;

        // The third-party id depends on sourceid: "2" reads the Sina account id, "6" the QQ open
        // id, and any other value (empty or none included) leaves it empty.
        if ("2".equals(sourceid)) {
            uniqueid = SinaTokenKeeper.readAccountId(context);
        } else if ("6".equals(sourceid)) {
            uniqueid = QQTokenKeeper.readOpenID(context);
        } else {
            uniqueid = "";
        }

        // The access token is the PropertiesInfo accountBound value, not a separate token.
        accessToken = propertiesInfo.accountBound;

        // This tests the status field first and only then the uuid. Status "1" gives "1";
        // otherwise a uuid of exactly "0" gives "0"; anything else gives "2". For example, status
        // "0" with uuid "abc" yields "2".
        if ("1".equals(propertiesInfo.stauts)) {
            loginStatus = "1";
        } else if ("0".equals(propertiesInfo.uuid)) {
            loginStatus = "0";
        } else {
            loginStatus = "2";
        }

        timestamp = propertiesInfo.timestamp;
        sign = propertiesInfo.sign;

        // The nickname comes from UserData's preference file rather than from PropertiesInfo.
        flnickname = UserData.getFLNickname(context);
    }

    public String getUuid() {
        return uuid;
    }

    public String getFlnickname() {
        return flnickname;
    }

    public String getSourceid() {
        return sourceid;
    }

    public String getUniqueid() {
        return uniqueid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getLoginStatus() {
        return loginStatus;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
