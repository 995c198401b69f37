/*
 * Keeps toolbar badge counts for announcements, waiter messages and invitations, plus a timespace
 * value. saveData writes the three counts to the preference file named by KeyUtil.KEY_MSG_STATUS,
 * and initData reads them back. The key strings in the two methods must match. timespace is
 * neither saved nor loaded, so it lives only in memory.
 */
package com.fl.gamehelper.base.info;

import android.content.Context;

import com.fl.gamehelper.ui.util.KeyUtil;
import com.standard.kit.preferences.PreferencesUtil;

public class ToolBarCntTips {

    private int announcementCount;
    private int waiterMessageCount;
    private int invitationCount;
    /**
     * Only setTimespace changes this value, and it is lost when the object is discarded.
     */
    private int timespace;


    public int getAnnouncementCount() {
        return announcementCount;
    }

    public void setAnnouncementCount(int announcementCount) {
        this.announcementCount = announcementCount;
    }

    public int getWaiterMessageCount() {
        return waiterMessageCount;
    }

    public void setWaiterMessageCount(int waiterMessageCount) {
        this.waiterMessageCount = waiterMessageCount;
    }

    public int getInvitationCount() {
        return invitationCount;
    }

    public void setInvitationCount(int invitationCount) {
        this.invitationCount = invitationCount;
    }

    public int getTimespace() {
        return timespace;
    }

    public void setTimespace(int timespace) {
        this.timespace = timespace;
    }

    /**
     * Each call opens a new PreferencesUtil on the same file; the keys written here are the ones
     * initData reads.
     */
    public void saveData(Context context) {

        PreferencesUtil mToolBarTips =new PreferencesUtil(context, KeyUtil.KEY_MSG_STATUS);

        mToolBarTips.putInt("announcementCount",announcementCount);
        mToolBarTips.putInt("waiterMessageCount",waiterMessageCount);
        mToolBarTips.putInt("invitationCount",invitationCount);
    }

    public void initData(Context context) {

        PreferencesUtil mToolBarTips =new PreferencesUtil(context, KeyUtil.KEY_MSG_STATUS);

        // Missing keys read as 0, so before any saveData all three counts start at zero.
        announcementCount = mToolBarTips.getInt("announcementCount", 0);
        waiterMessageCount = mToolBarTips.getInt("waiterMessageCount", 0);
        invitationCount = mToolBarTips.getInt("invitationCount", 0);
    }

}
