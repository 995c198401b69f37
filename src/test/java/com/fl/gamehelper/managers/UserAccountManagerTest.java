/*
 * Drives UserAccountManager against StandInServer and judges it by what a game would see:
 * broadcasts, toasts, dialogs, started screens and stored account state. Each test starts from
 * WithStandIns with a new manager bound to the game activity. Sdk.saveAccount sets up a
 * registered, saved account where a test needs one.
 */
package com.fl.gamehelper.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.fl.gamehelper.R;
import com.fl.gamehelper.Sdk;
import com.fl.gamehelper.Waits;
import com.fl.gamehelper.WithStandIns;
import com.fl.gamehelper.base.info.AccountInfo;
import com.fl.gamehelper.base.info.ToolBarSet;
import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.ui.activity.account.LoginActivity;
import com.fl.gamehelper.ui.third.sina.SinaTokenKeeper;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.standin.server.Portal;
import com.standin.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4 to 7: silent log-in, log-in with the saved account, account facts, player info. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountManagerTest extends WithStandIns {
    private UserAccountManager manager;

    @Before
    public void setUp() throws Exception {
        manager = new UserAccountManager(game);
    }


    @Test
    public void silentLogInOfANewDeviceIsAGuestWithTheToolbarSettings() throws Exception {
        // As these tests assert, getLogonStatus is 0 with nothing stored, 2 after a guest log-in
        // and 1 after a log-in with an account.
        assertEquals(0, manager.getLogonStatus());
        manager.flLoginEx();
        Sdk.awaitResult("game.login.result", true);
        // A device with no saved account is initialised rather than logged in by name.
        assertEquals("user/initialize", StandInServer.portal.lastRequest.getString("command"));
        // a guest: logged in, without an account of its own yet
        assertEquals(2, manager.getLogonStatus());
        assertEquals("", UserData.getPropertiesInfo(game).username);
        ToolBarSet toolbar = new ToolBarSet();
        // A new ToolBarSet reads back what the log-in stored. Both switches on and the background
        // address show that the reply's settings were kept.
        toolbar.initData(game);
        assertTrue(toolbar.isAnnounceSwitch() && toolbar.isAccountSwitch());
        assertEquals("http://app.portal.example/pages/bg.png", PreferenceUtil.getBgImage(game));

        // The device is known now: the next silent log-in is the guest's direct log-in.
        shadowOf(game.getApplication()).clearBroadcastIntents();
        manager.flLoginEx();
        Sdk.awaitResult("game.login.result", true);
        // The welcome toast may come after the broadcast, so the test waits for it instead of
        // checking at once.
        Waits.until("welcome", () -> ShadowToast.getLatestToast() != null && Sdk.toast().startsWith("欢迎回来，游客guest"));
    }

    @Test
    public void silentLogInWithTheSavedAccount() throws Exception {
        Portal.Account account = Sdk.saveAccount(game, "secret1");
        manager.flLoginEx();
        Sdk.awaitResult("game.login.result", true);
        assertEquals(1, manager.getLogonStatus());
        AccountInfo info = manager.getFlAccountInfo();
        // The account info carries the portal's uuid for this account and "1" as its login status.
        assertEquals(account.uuid, info.getUuid());
        assertEquals("player01", info.getFlnickname());
        assertEquals("1", info.getLoginStatus());
        Waits.until("welcome", () -> "欢迎回来，player01".equals(Sdk.toast()));
    }

    @Test
    public void refusedPasswordShowsTheErrorDialogWhoseButtonsLeadOn() throws Exception {
        // The portal refuses the saved password, so no result broadcast is sent and a dialog
        // appears instead.
        Sdk.saveAccount(game, "wrong-password");
        manager.flLoginEx();
        Waits.until("dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("自动登陆失败，请重新登陆！",
                ((TextView) dialog.findViewById(R.id.flsdk_game_alert_builer_message)).getText().toString());
        assertNull(Sdk.lastBroadcast("game.login.result"));

        // Cancel sends the canceled broadcast. A second silent log-in then shows a new dialog
        // whose OK button opens LoginActivity.
        dialog.findViewById(R.id.flsdk_game_alert_builder_cancelbut).performClick();
        assertNotNull(Sdk.lastBroadcast("game.login.canceled"));

        manager.flLoginEx();
        // Comparing with the first dialog waits for a newly shown one, not the one already
        // recorded.
        Waits.until("second dialog", () -> ShadowDialog.getLatestDialog() != dialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.flsdk_game_alert_builder_okbut).performClick();
        Intent opened = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void flLoginUsesTheSavedAccountOrOpensTheLogInScreen() throws Exception {
        Sdk.saveAccount(game, "secret1");
        // With true and a saved account, the log-in goes to the portal by name. With false, the
        // log-in screen opens even though an account is saved.
        manager.flLogin(true);
        Sdk.awaitResult("game.login.result", true);
        assertTrue(StandInServer.portal.commands.contains("member/login"));

        manager.flLogin(false);
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void playerInfoIsSentAndBroadcast() throws Exception {
        Portal.Account account = Sdk.saveAccount(game, "secret1");
        manager.flLoginEx();
        Sdk.awaitResult("game.login.result", true);
        // The arguments reach the portal as the account's player info, where the second and third
        // are read back as playerid and level.
        manager.sendGamePlayerInfo("guid-1", "hero-7", "12", "Hero", "3");
        Sdk.awaitResult("game.account.upload,info", true);
        assertEquals("hero-7", account.playerInfo.getString("playerid"));
        assertEquals("12", account.playerInfo.getString("level"));

        // A network error on the upload fails the upload, not the log-in.
        shadowOf(game.getApplication()).clearBroadcastIntents();
        // With the server stopped, the upload reports false and no log-in result is broadcast, so
        // the earlier log-in stands.
        StandInServer.stop();
        manager.sendGamePlayerInfo("guid-1", "hero-7", "13", "Hero", "3");
        Sdk.awaitResult("game.account.upload,info", false);
        assertNull(Sdk.lastBroadcast("game.login.result"));
    }

    @Test
    public void anEmptyStoredStatusAndSourceAreNoLogInAndNoThirdPartyId() {
        PropertiesInfo stored = new PropertiesInfo(game);
        stored.stauts = "";
        stored.sourceid = "";
        UserData.putPropertiesInfo(game, stored);
        SinaTokenKeeper.keepAccountId(game, "sina-7");
        assertEquals(0, manager.getLogonStatus());
        AccountInfo info = manager.getFlAccountInfo();
        assertEquals("0", info.getLoginStatus());
        assertEquals("", info.getUniqueid());
    }

    @Test
    public void accountManagementNeedsALogIn() {
        // Without a log-in, the manager shows the toast and starts no activity.
        manager.flAccountManage(true);
        assertEquals("您尚未登录，请先登录账号", Sdk.toast());
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
