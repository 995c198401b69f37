/*
 * Turns five server-supplied on/off strings into booleans and stores them, with a background image
 * name, in the KeyUtil.KEY_FUNCTION_STATUS preference file. initData restores them from that file.
 * The usual order is initSwitch (and setBgImg) then storeData to persist a new configuration;
 * initData alone reloads the last stored one. storeData also hands the background image to
 * PreferenceUtil, so the stored name reaches the other reader too.
 */
package com.fl.gamehelper.base.info;

import android.content.Context;
import android.text.TextUtils;

import com.fl.gamehelper.ui.util.KeyUtil;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.standard.kit.preferences.PreferencesUtil;

public class ToolBarSet {

    /**
     * Arguments map in order to announce, client, invite-friend, invite-code and account switches;
     * bgImg is not touched here.
     */
    public void  initSwitch(String aannounceSwitch ,String aclientSwitch,String ainviteFriendSwitch,
                            String ainviteCodeSwitch ,String aacountSwitch ) {

        setAnnounceSwitch(aannounceSwitch);
        setClientSwitch(aclientSwitch);
        setInviteFriendSwitch(ainviteFriendSwitch);
        setInviteCodeSwitch(ainviteCodeSwitch);
        setAccountSwitch(aacountSwitch);
    }

    /**
     * Keys and file name must stay in step with initData, which reads them back.
     */
    public void  storeData(Context context) {

        PreferencesUtil mUtil = new PreferencesUtil(context, KeyUtil.KEY_FUNCTION_STATUS);

        mUtil.putBoolean("announceStatus", isAnnounceSwitch());
        mUtil.putBoolean("clientStatus", isClientSwitch());
        mUtil.putBoolean("inviteFriendStatus", isInviteFriendSwitch());
        mUtil.putBoolean("inviteCodeStatus", isInviteCodeSwitch());
        mUtil.putBoolean("accountStatus", isAccountSwitch());
        // bgImg defaults to the empty string, which is stored as-is if setBgImg was never called.
        mUtil.putString("bgImg",bgImg);
        // BaseActivity shows the background from PreferenceUtil.getBgImage.
        PreferenceUtil.setBgImage(context, bgImg);
    }

    public void initData(Context aContext) {

        PreferencesUtil util = new PreferencesUtil(aContext, KeyUtil.KEY_FUNCTION_STATUS);

        // Reads use the same keys storeData writes; values for keys never written depend on
        // PreferencesUtil's getBoolean default.
        announceSwitch = util.getBoolean("announceStatus");
        clientSwitch = util.getBoolean("clientStatus");
        inviteFriendSwitch = util.getBoolean("inviteFriendStatus");
        inviteCodeSwitch = util.getBoolean("inviteCodeStatus");
        accountSwitch = util.getBoolean("accountStatus");
        // This replaces the in-memory bgImg, including its empty-string initial value, with
        // whatever is stored.
        bgImg = util.getString("bgImg");
    }

    public boolean isAnnounceSwitch() {
        return announceSwitch;
    }

    /**
     * The switch setters are private, so the booleans change only through initSwitch or initData.
     */
    private void setAnnounceSwitch(String announceSwitch) {
        this.announceSwitch = getValueFromString(announceSwitch);
    }

    public boolean isClientSwitch() {
        return clientSwitch;
    }

    private void setClientSwitch(String clientSwitch) {
        this.clientSwitch = getValueFromString(clientSwitch);
    }

    public boolean isInviteFriendSwitch() {
        return inviteFriendSwitch;
    }

    private void setInviteFriendSwitch(String inviteFriendSwitch) {
        this.inviteFriendSwitch = getValueFromString(inviteFriendSwitch);
    }

    public boolean isInviteCodeSwitch() {
        return inviteCodeSwitch;
    }

    private void setInviteCodeSwitch(String inviteCodeSwitch) {
        this.inviteCodeSwitch = getValueFromString(inviteCodeSwitch);
    }

    public boolean isAccountSwitch() {
        return accountSwitch;
    }

    private void setAccountSwitch(String accountSwitch) {
        this.accountSwitch = getValueFromString(accountSwitch);
    }

    /**
     * Only the exact lowercase string "on" yields true. "ON", "1", "" and null all give false,
     * because TextUtils.equals compares null-safely.
     */
    private boolean  getValueFromString(String aParameter) {
        if(TextUtils.equals("on",aParameter))
            return true;
        else
            return false;
    }
    private boolean announceSwitch ;

    private boolean clientSwitch ;

    private boolean inviteFriendSwitch ;

    private boolean inviteCodeSwitch ;

    private boolean accountSwitch ;

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    /**
     * This field is public, so callers can assign it directly without going through setBgImg.
     */
    public String bgImg = "";

}
