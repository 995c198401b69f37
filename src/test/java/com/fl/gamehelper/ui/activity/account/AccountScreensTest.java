/*
 * Drives the account-management screens under Robolectric against the portal in StandInServer.
 * Each test gets a new UserAccountManager built on the inherited game context. A test asks the
 * manager for a screen, opens it with Sdk.open, fills fields through Sdk.field and calls the
 * screen's click handlers directly. It then waits with Waits.until for the asynchronous portal
 * reply, which shows up as a toast, a broadcast result or a finished screen. A result meant for a
 * parent screen is handed over with receiveResult, and assertions read the stored user properties,
 * saved passwords and the portal's account records.
 */
package com.fl.gamehelper.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fl.gamehelper.R;
import com.fl.gamehelper.Sdk;
import com.fl.gamehelper.Waits;
import com.fl.gamehelper.WithStandIns;
import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.managers.UserAccountManager;
import com.fl.gamehelper.ui.util.KeyUtil;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.fl.gamehelper.ui.widget.GameToolBar;
import com.standin.server.Portal;
import com.standin.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 10 and 12 to 15: account management (a guest sets up an account), change, find and reset password, binding. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends WithStandIns {
    /**
     * Rebuilt before every test; the tests use it to request screens and to read the log-on
     * status.
     */
    private UserAccountManager manager;
    private Portal.Account account;

    @Before
    public void setUp() throws Exception {
        // A new manager per test, so no state from the manager object carries between tests.
        manager = new UserAccountManager(game);
    }


    /**
     * The manager call comes before Sdk.open so that the activity opened is the one the manager
     * was asked for.
     */
    private ManagerAccountActivity openManagement() {
        manager.flAccountManage(true);
        return Sdk.open(game, ManagerAccountActivity.class);
    }

    @Test
    public void managementShowsTheAccountAndAGuestSetsOneUpInstead() throws Exception {
        // A silent log-in with no account saved yet gives a guest session, and its uuid is kept to
        // check that the account set up later keeps it.
        manager.flLoginEx();
        Sdk.awaitResult("game.login.result", true);
        String guestUuid = UserData.getPropertiesInfo(game).uuid;
        manager.flAccountManage(true);
        Sdk.open(game, SetAccountActivity.class);

        // the toolbar's account button opens the management of a guest
        new GameToolBar(game, null).findViewById(R.id.flsdk_btn_account_mannager).performClick();
        ManagerAccountActivity guest = Sdk.open(game, ManagerAccountActivity.class);
        assertEquals("当前帐号：游客",
                ((TextView) guest.findViewById(R.id.flsdk_manager_account_name)).getText().toString());
        // A guest has no password to change and nothing to bind, so both controls are hidden.
        assertEquals(View.GONE, guest.findViewById(R.id.flsdk_manager_account_modify_pwd).getVisibility());
        assertEquals(View.GONE, guest.findViewById(R.id.flsdk_manager_account_band_layout).getVisibility());
        guest.findViewById(R.id.flsdk_manager_account_set_account).performClick();
        SetAccountActivity set = Sdk.open(guest, SetAccountActivity.class);
        final EditText name = Sdk.field(set, R.id.flsdk_register_account_lay);
        // The proposed name arrives asynchronously, so the wait checks only its "fl" prefix and
        // not the rest of the name.
        set.findViewById(R.id.flsdk_register_auto_loginname_btn).performClick();
        Waits.until("proposed name", () -> name.getText().toString().startsWith("fl"));
        // a taken name: its tips and free names, when the field loses focus
        StandInServer.portal.addAccount("knight07", "secret1");
        name.requestFocus();
        name.setText("knight07");
        Sdk.field(set, R.id.flsdk_register_new_pwd_lay).requestFocus();
        Waits.until("suggestions", () -> "该账号已被注册".equals(Sdk.toast()));
        ListView list = (ListView) shadowOf(game.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.flsdk_drop_builder_list);
        // Four rows are expected: the three free names plus one more row.
        assertEquals(3 + 1, list.getAdapter().getCount());
        name.setText("fromguest");
        Sdk.field(set, R.id.flsdk_register_new_pwd_lay).setText("guestpw1");
        Sdk.field(set, R.id.flsdk_register_sure_pwd_lay).setText("guestpw1");
        // shown, the password is still a text field
        CheckBox show = (CheckBox) set.findViewById(R.id.flsdk_login_pwd_checkbox);
        // setChecked changes the box, and calling checkboxClick with it runs the handler a tap
        // would run, which switches the field's input type.
        show.setChecked(true);
        set.checkboxClick(show);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                Sdk.field(set, R.id.flsdk_register_new_pwd_lay).getInputType());
        set.sureClick(null);
        Sdk.awaitResult("game.set.account.sucessed", true);
        Waits.until("closed", set::isFinishing);
        // RESULT_CODE_BANG is the code the management screen is later given to show the changed
        // account.
        assertEquals(KeyUtil.RESULT_CODE_BANG, shadowOf(set).getResultCode());
        // back on the management screen, the account can log out
        shadowOf(guest).receiveResult(new Intent(guest, SetAccountActivity.class), KeyUtil.RESULT_CODE_BANG, null);
        // After the result, the switch button asks for the log-out confirmation, which shows the
        // screen now treats the session as a real account.
        guest.findViewById(R.id.flsdk_manager_account_switch).performClick();
        assertEquals("注销当前登录可以切换帐号，确认要注销登录吗？", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.flsdk_game_alert_builer_message)).getText().toString());
        // the guest became the account, with its uuid
        assertEquals("fromguest", UserData.getPropertiesInfo(game).username);
        // The uuid is unchanged, so the guest was turned into the named account and not replaced
        // by a new one.
        assertEquals(guestUuid, UserData.getPropertiesInfo(game).uuid);
        // 1 is the log-on status while a session is active; the switch test checks 0 after
        // log-out.
        assertEquals(1, manager.getLogonStatus());
        assertEquals("guestpw1", PreferenceUtil.getPwd(game, "fromguest"));

        // Sdk.logIn replaces the guest session with player01 before the management screen is
        // opened again.
        account = Sdk.logIn(game);
        ManagerAccountActivity screen = openManagement();
        assertEquals("当前帐号：player01",
                ((TextView) screen.findViewById(R.id.flsdk_manager_account_name)).getText().toString());
        // the background the log-in handed out
        final android.widget.ImageView background = (android.widget.ImageView) screen.findViewById(R.id.flsdk_base_imagbg);
        // The background image is set asynchronously from the log-in reply, so the test waits for
        // a drawable and does not read it at once.
        Waits.until("background", () -> background.getDrawable() != null);
    }

    @Test
    public void switchAccountLogsOutAndOpensTheLogInScreen() throws Exception {
        account = Sdk.logIn(game);
        ManagerAccountActivity screen = openManagement();
        screen.findViewById(R.id.flsdk_manager_account_switch).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("注销当前登录可以切换帐号，确认要注销登录吗？",
                ((TextView) confirm.findViewById(R.id.flsdk_game_alert_builer_message)).getText().toString());
        // Pressing OK sends member/logout; the test waits for the broadcast before it reads the
        // portal's command log.
        confirm.findViewById(R.id.flsdk_game_alert_builder_okbut).performClick();
        Sdk.awaitResult("game.logout.sucessed", true);
        assertTrue(StandInServer.portal.commands.contains("member/logout"));
        // Sdk.open succeeds only if LoginActivity was started from the management screen, which
        // also finishes itself.
        Sdk.open(screen, LoginActivity.class);
        assertTrue(screen.isFinishing());
        assertEquals(0, manager.getLogonStatus());
    }

    @Test
    public void changePasswordChecksTheFieldsThenTheNewOneLogsIn() throws Exception {
        account = Sdk.logIn(game);
        ManagerAccountActivity management = openManagement();
        management.findViewById(R.id.flsdk_manager_account_modify_pwd).performClick();
        final EditPwdActivity screen = Sdk.open(management, EditPwdActivity.class);
        // With every field empty, the old-password check is the first to fail, so its toast is
        // shown and no request is sent.
        screen.sureClick(null);
        assertEquals("输入的原密码错误", Sdk.toast());
        Sdk.field(screen, R.id.flsdk_editpwd_old_lay).setText("not-it");
        Sdk.field(screen, R.id.flsdk_editpwd_new_lay).setText("newpass1");
        Sdk.field(screen, R.id.flsdk_editpwd_sure_lay).setText("newpass2");
        // The old password is now filled in, so the next local check catches the two different new
        // passwords before any request.
        screen.sureClick(null);
        assertEquals("输入的两次新密码不一致", Sdk.toast());
        Sdk.field(screen, R.id.flsdk_editpwd_sure_lay).setText("newpass1");
        screen.sureClick(null);
        // The fields now pass the local checks, so this refusal comes from the portal and arrives
        // later as a toast.
        Waits.until("refusal", () -> "原密码错误".equals(Sdk.toast()));

        Sdk.field(screen, R.id.flsdk_editpwd_old_lay).setText("secret1");
        screen.sureClick(null);
        Waits.until("changed", screen::isFinishing);
        assertEquals("密码修改成功", Sdk.toast());
        // Success also replaces the saved password for player01 with the new one.
        assertEquals("newpass1", PreferenceUtil.getPwd(game, "player01"));

        manager.flLogin(true);
        Sdk.awaitResult("game.login.result", true);
        // Writing the old password back over the new one makes the next silent log-in send a
        // password the portal no longer accepts, and that refusal appears as an alert dialog.
        PreferenceUtil.savePwd(game, "player01", "secret1");
        manager.flLoginEx();
        Waits.until("refused", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.flsdk_game_alert_builer_message) != null);
    }

    @Test
    public void findPasswordSendsTheCodeAndTheRightCodeResetsIt() throws Exception {
        Sdk.activate(game);
        // The account gets a bound address, which the find screen offers as the field's hint.
        account = StandInServer.portal.addAccount("player01", "secret1");
        account.accountBound = "13800138000";
        // The account name reaches FindPwdActivity only through this extra.
        Intent intent = new Intent(game, FindPwdActivity.class).putExtra("intent_key_account_name", "player01");
        final FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class, intent).setup().get();
        final EditText bound = Sdk.field(find, R.id.flsdk_findpwd_band_edit_lay);
        Waits.until("bound account offered", () -> "请输入13800138000".equals(String.valueOf(bound.getHint())));
        // Focusing the empty field fills it with the offered bound address.
        bound.requestFocus();
        assertEquals("13800138000", bound.getText().toString());

        find.sureClick(null);
        // A started activity shows that the code request succeeded and the reset screen was
        // opened.
        Waits.until("reset screen", () -> shadowOf(find).peekNextStartedActivity() != null);
        assertEquals("验证码已发送，请注意查收。", Sdk.toast());
        final ResetPwdActivity reset = Sdk.open(find, ResetPwdActivity.class);
        // The portal records the code it sent, keyed by the bound address.
        String code = StandInServer.portal.checkCodes.get("13800138000");

        // A code that cannot match: if the real code is "000000" the test types "111111", and
        // otherwise "000000".
        Sdk.field(reset, R.id.flsdk_resetpwd_code_lay).setText("000000".equals(code) ? "111111" : "000000");
        Sdk.field(reset, R.id.flsdk_resetpwd_new_pwd_lay).setText("fresh123");
        Sdk.field(reset, R.id.flsdk_resetpwd_sure_pwd_lay).setText("fresh123");
        reset.sureClick(null);
        Waits.until("refused", () -> "验证码错误".equals(Sdk.toast()));
        // The refused code leaves the portal's password unchanged.
        assertEquals("secret1", account.password);

        Sdk.field(reset, R.id.flsdk_resetpwd_code_lay).setText(code);
        reset.sureClick(null);
        Waits.until("reset", reset::isFinishing);
        // RESULT_CODE_RESETPWD is returned only after the portal accepted the right code.
        assertEquals(KeyUtil.RESULT_CODE_RESETPWD, shadowOf(reset).getResultCode());
        assertEquals("fresh123", account.password);
    }

    @Test
    public void bindChecksTheAddressSendsTheCodeAndBinds() throws Exception {
        account = Sdk.logIn(game);
        ManagerAccountActivity management = openManagement();
        management.findViewById(R.id.flsdk_manager_account_band).performClick();
        final BindAccountActivity bind = Sdk.open(management, BindAccountActivity.class);
        EditText address = Sdk.field(bind, R.id.flsdk_band_num_lay);
        // "12345" is neither an email nor a phone number, so the screen refuses it locally with a
        // toast and sends no request.
        address.setText("12345");
        bind.countClick(null);
        assertEquals("输入的邮箱/手机格式错误", Sdk.toast());

        address.setText("player@mail.example.com");
        bind.countClick(null);
        Waits.until("code sent", () -> "验证码已发送，请注意查收".equals(Sdk.toast()));
        // The countdown button stays disabled after a code is sent, so a second request cannot be
        // made at once.
        assertFalse(bind.findViewById(R.id.flsdk_verify_count_down_btn).isEnabled());

        // The right code is read from the portal's record for the address.
        Sdk.field(bind, R.id.flsdk_band_code_lay).setText(StandInServer.portal.checkCodes.get("player@mail.example.com"));
        bind.sureClick(null);
        Sdk.awaitResult("game.account.bind.sucessed", true);
        assertEquals(KeyUtil.RESULT_CODE_BANG, shadowOf(bind).getResultCode());
        assertEquals("player@mail.example.com", account.accountBound);

        // Handing RESULT_CODE_BANG to the management screen makes it redraw the bind control as
        // bound: its text shows the address, it is disabled and it stays visible.
        shadowOf(management).receiveResult(new Intent(management, BindAccountActivity.class), KeyUtil.RESULT_CODE_BANG, null);
        TextView band = (TextView) management.findViewById(R.id.flsdk_manager_account_band);
        assertEquals("已绑定player@mail.example.com", band.getText().toString());
        assertFalse(band.isEnabled());
        assertEquals(View.VISIBLE, band.getVisibility());
    }
}
