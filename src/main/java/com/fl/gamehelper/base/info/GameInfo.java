/*
 * Reads the app's own manifest meta-data and version name once, in the constructor, and exposes
 * them through getters. If the package lookup throws NameNotFoundException, the stack trace is
 * printed and the string fields stay null while mOpenAccount stays 0. Only the coop id is set
 * regardless of the lookup's outcome.
 */
package com.fl.gamehelper.base.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class GameInfo {

    public static final String GAME_INFO = "fl_sdk_gameInfo";

    private String mAppKey;
    private String mAppId;
    private String mCompanyId;
    private String mCoopId;
    private String mGameVersion;
    private int mOpenAccount;

    public GameInfo(Context aContext) {
        // This is assigned before the try, so the coop id is "-1" even when the lookup fails.
        mCoopId = "-1";

        try {
            PackageManager pm = aContext.getPackageManager();
            PackageInfo info = pm.getPackageInfo(aContext.getPackageName(),
                    PackageManager.GET_UNINSTALLED_PACKAGES);

            ApplicationInfo appInfo = pm.getApplicationInfo(aContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            mAppKey = appInfo.metaData.getString("FL_PARTNER_KEY");
            // Bundle.getInt returns 0 for a missing or non-int key, so an absent app id or company
            // id becomes the string "0".
            mAppId = Integer.toString(appInfo.metaData.getInt("FLGAMESDK_APP_ID"));
            mCompanyId = Integer.toString(appInfo.metaData.getInt("FLGAMESDK_COMPANY_ID"));
            mOpenAccount = appInfo.metaData.getInt("IS_OPEN_ACCOUNT");

            mGameVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    public String getmAppKey() {
        return mAppKey;
    }

    public String getmAppId() {
        return mAppId;
    }

    public String getmGameVersion() {
        return mGameVersion;
    }

    public String getmCompanyId() {
        return mCompanyId;
    }

    public String getmCoopId() {
        return mCoopId;
    }

    /**
     * Any non-zero meta-data value counts as open; for example, 2 returns true and 0 or an absent
     * key returns false.
     */
    public Boolean isOpenAccount() {
        if (mOpenAccount == 0) {
            return false;
        }
        return true;
    }

}
