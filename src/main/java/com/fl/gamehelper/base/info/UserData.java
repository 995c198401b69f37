/*
 * Offers static access to the "propertiesInfo" preference file holding the signed-in user's
 * fields. Every method goes through one shared PreferencesUtil held in mInfoUtil, created lazily
 * with the first context passed and reused afterwards. Two write paths fill the same keys:
 * putPropertiesInfo from a PropertiesInfo and saveUserInfo from a UserInfo. Readers rebuild either
 * type, applying per-key defaults. Login status lives under the key "stauts", spelled as written,
 * and both write paths and all readers use that spelling.
 */
package com.fl.gamehelper.base.info;

import android.content.Context;

import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.standard.kit.preferences.PreferencesUtil;

public class UserData {

    public static final String USER_INFO = "propertiesInfo";

    //偏好参数
    public static PreferencesUtil mInfoUtil = null;

    public static String getAid(Context context) {
        mInfoUtil = getPreferencesUtil(context);
        // Returns "0" when no announcement id has been saved.
        return mInfoUtil.getString("announce_aid","0");
    }

    public static void saveAid(Context context,String aid) {
        mInfoUtil = getPreferencesUtil(context);
        mInfoUtil.putString("announce_aid", aid);
    }
    /**
     * get UUID
     *
     * @param context
     * @return uuid
     */
    public static String getUuid(Context context) {
        mInfoUtil = getPreferencesUtil(context);
        return mInfoUtil.getString("uuid");
    }

    public static void setFLNickname(Context context, String newnickname) {
        mInfoUtil = getPreferencesUtil(context);
        mInfoUtil.putString("flnickname", newnickname);
    }

    public static String getFLNickname(Context context) {
        mInfoUtil = getPreferencesUtil(context);
        return mInfoUtil.getString("flnickname");
    }

    /**
     * get Source
     *
     * @param context
     * @return source
     */
    public static String getSourceId(Context context) {
        mInfoUtil = getPreferencesUtil(context);
        return mInfoUtil.getString("sourceid");
    }

    /**
     * check is self by uuid
     *
     * @param context
     * @param uuid
     * @return
     */
    public static boolean isSelfByUuid(Context context, String uuid) {
        // A null stored uuid gives false. Otherwise only an exact match is true; a null argument
        // is false because String.equals(null) is false.
        String mUuid = getUuid(context);
        if (mUuid == null) {
            return false;
        } else if (mUuid.equals(uuid)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * check logged
     *
     * @param context
     * @return
     */
    public static boolean isLogged(Context context) {
        mInfoUtil = getPreferencesUtil(context);
        // Only a stored "1" means logged in; "0", an absent key or any other value gives false.
        String status = mInfoUtil.getString("stauts");
        if ("0".equals(status)) {
            return false;
        } else if ("1".equals(status)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * reload
     *
     * @param context
     * @param uuid
     * @return
     */
    public static boolean isReload(Context context, String uuid) {
        // Returns false only when uuid exactly equals the stored uuid. For example, stored "42"
        // with argument "42" gives false, while a null argument or "43" gives true.
        if (uuid == null) {
            return true;
        } else if (uuid.equals(getUuid(context))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * put PropertiesInfo
     *
     * @param context
     * @param propertiesInfo
     */
    public static void putPropertiesInfo(Context context, PropertiesInfo propertiesInfo) {
        // thirdtoken and flnickname are not written here; saveUserInfo and setFLNickname write
        // them.
        mInfoUtil = getPreferencesUtil(context);
        mInfoUtil.putString("username", propertiesInfo.username);
        mInfoUtil.putString("uuid", propertiesInfo.uuid);
        mInfoUtil.putString("accountType", propertiesInfo.accountType);
        mInfoUtil.putString("isChecked", propertiesInfo.isChecked);
        mInfoUtil.putString("sourceid", propertiesInfo.sourceid);
        mInfoUtil.putString("stauts", propertiesInfo.stauts);
        mInfoUtil.putString("accountBound", propertiesInfo.accountBound);
        mInfoUtil.putString("sign", propertiesInfo.sign);
        mInfoUtil.putString("timestamp", propertiesInfo.timestamp);
    }

    /**
     * get PropertiesInfo
     *
     * @param context
     * @param propertiesInfo
     */
    public static void getPropertiesInfo(Context context, PropertiesInfo propertiesInfo) {
        // Fills the caller's object in place. Defaults are accountType "-1", and isChecked,
        // sourceid, stauts, uuid and sign "0". username, accountBound and timestamp use getString
        // with no default.
        mInfoUtil = getPreferencesUtil(context);
        propertiesInfo.accountType = mInfoUtil.getString("accountType", "-1");
        propertiesInfo.isChecked = mInfoUtil.getString("isChecked", "0");
        propertiesInfo.sourceid = mInfoUtil.getString("sourceid", "0");
        propertiesInfo.stauts = mInfoUtil.getString("stauts", "0");
        propertiesInfo.username = mInfoUtil.getString("username");
        propertiesInfo.uuid = mInfoUtil.getString("uuid", "0");
        propertiesInfo.accountBound = mInfoUtil.getString("accountBound");
        propertiesInfo.sign = mInfoUtil.getString("sign", "0");
        propertiesInfo.timestamp = mInfoUtil.getString("timestamp");
    }

    /**
     * Reads the same as the overload above, but into a new PropertiesInfo(context). These nine
     * fields overwrite whatever that constructor set.
     */
    public static PropertiesInfo getPropertiesInfo(Context context) {
        mInfoUtil = getPreferencesUtil(context);
        PropertiesInfo propertiesInfo = new PropertiesInfo(context);
        propertiesInfo.accountType = mInfoUtil.getString("accountType", "-1");
        propertiesInfo.isChecked = mInfoUtil.getString("isChecked", "0");
        propertiesInfo.sourceid = mInfoUtil.getString("sourceid", "0");
        propertiesInfo.stauts = mInfoUtil.getString("stauts", "0");
        propertiesInfo.username = mInfoUtil.getString("username");
        propertiesInfo.uuid = mInfoUtil.getString("uuid", "0");
        propertiesInfo.accountBound = mInfoUtil.getString("accountBound");
        propertiesInfo.sign = mInfoUtil.getString("sign", "0");
        propertiesInfo.timestamp = mInfoUtil.getString("timestamp");
        return propertiesInfo;
    }

    public static UserInfo getUserInfo(Context aContext) {
        mInfoUtil = getPreferencesUtil(aContext);

        UserInfo _userInfo = new UserInfo();
        _userInfo.setmUserName(mInfoUtil.getString("username"));
        _userInfo.setmUUid(mInfoUtil.getString("uuid", "0"));
        // The source id is stored as text and parsed here. The default "0" gives 0; a non-numeric
        // stored value makes parseInt throw NumberFormatException.
        _userInfo.setmSourceType(Integer.parseInt(mInfoUtil.getString("sourceid", "0")));
        // thirdtoken is written only by saveUserInfo, and only when the token is non-null.
        _userInfo.setmToken(mInfoUtil.getString("thirdtoken"));
        _userInfo.setmSign(mInfoUtil.getString("sign", "0"));
        _userInfo.setmTimeStamp(mInfoUtil.getString("timestamp"));
        _userInfo.setFlnickname(mInfoUtil.getString("flnickname"));
        return _userInfo;
    }

    public static void saveUserInfo(Context aContext, UserInfo aUserInfo) {
        mInfoUtil = getPreferencesUtil(aContext);

        mInfoUtil.putString("username", aUserInfo.getmUserName());
        mInfoUtil.putString("uuid", aUserInfo.getmUUid());
        mInfoUtil.putString("sourceid", Integer.toString(aUserInfo.getmSourceType()));
        mInfoUtil.putString("sign", aUserInfo.getmSign());
        mInfoUtil.putString("timestamp", aUserInfo.getmTimeStamp());
        mInfoUtil.putString("flnickname", aUserInfo.getFlnickname());
        // The stored status follows the uuid: "1" when it is non-empty, "0" otherwise. This is
        // what isLogged later checks.
        mInfoUtil.putString("stauts", String.valueOf(aUserInfo.getIsLogin()));

        // A null token leaves any earlier thirdtoken in place, while an empty string overwrites
        // it.
        String _token = aUserInfo.getmToken();
        if (_token != null) {
            mInfoUtil.putString("thirdtoken", aUserInfo.getmToken());
        }
    }

    /**
     * Created once with the first context seen; every later call returns the same instance.
     */
    private static PreferencesUtil getPreferencesUtil(Context context) {
        if (mInfoUtil == null) {
            mInfoUtil = new PreferencesUtil(context, USER_INFO);
        }
        return mInfoUtil;
    }

}
