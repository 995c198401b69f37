/*
 * In-memory user record whose fields mirror UserData's preference keys. getUserInfo and
 * updateUserInfo load it through UserData.getUserInfo, and clearUserInfo writes a blanked record
 * back through UserData.saveUserInfo. Login state is not stored as a field but derived from
 * whether the uuid is empty.
 */
package com.fl.gamehelper.base.info;

import android.content.Context;
import android.text.TextUtils;

public class UserInfo {

    private String mUUid;
    private String mUserName;
    private int mSourceType;
    private String mToken;
    private String mSign;
    private String mTimeStamp;
    private String flnickname;

    public static  UserInfo getUserInfo(Context aContext) {
        return UserData.getUserInfo(aContext);
    }

    public void updateUserInfo(Context aContext) {
        // Reads a fresh instance from preferences and copies every field into this one, so the
        // object refreshes in place.
        UserInfo _userInfo = UserData.getUserInfo(aContext);
        mUUid = _userInfo.getmUUid();
        mSourceType = _userInfo.getmSourceType();
        mToken = _userInfo.getmToken();
        mSign = _userInfo.getmSign();
        mTimeStamp = _userInfo.getmTimeStamp();
        mUserName = _userInfo.getmUserName();
        flnickname = _userInfo.getFlnickname();
    }

    /**
     * mUUid stays null, so getIsLogin returns 0 and saveUserInfo stores status "0". The empty
     * token is non-null, so the stored thirdtoken is overwritten with "".
     */
    public static void clearUserInfo(Context aContext) {
        UserInfo aUserInfo = new UserInfo();

        aUserInfo.setmSourceType(0);
        aUserInfo.setmToken("");
        aUserInfo.setmSign("");
        aUserInfo.setmTimeStamp("");
        aUserInfo.setmUserName("");
        aUserInfo.setFlnickname("");

        UserData.saveUserInfo(aContext, aUserInfo);
    }

    public String getmUUid() {
        return mUUid;
    }

    public void setmUUid(String mUUid) {
        this.mUUid = mUUid;
    }

    public String getmUserName() {
        return mUserName;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public int getmSourceType() {
        return mSourceType;
    }

    public void setmSourceType(int sourceType) {
        this.mSourceType = sourceType;
    }

    public String getmToken() {
        return mToken;
    }

    public void setmToken(String mToken) {
        this.mToken = mToken;
    }

    public String getmSign() {
        return mSign;
    }

    public void setmSign(String mSign) {
        this.mSign = mSign;
    }

    public String getmTimeStamp() {
        return mTimeStamp;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, giving 0. The default uuid "0" returned by
     * UserData.getUserInfo is non-empty, so it gives 1.
     */
    public int getIsLogin() {
        if(!TextUtils.isEmpty(mUUid)) {
            return 1;
        }
        return 0;
    }

    public void setmTimeStamp(String mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    public String getFlnickname() {
        return flnickname;
    }

    public void setFlnickname(String flnickname) {
        this.flnickname = flnickname;
    }
}
