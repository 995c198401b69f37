/*
 * Exercises the log-in and register screens. Most tests first log in with Sdk.logIn so an account
 * and password are saved. They then reopen LoginActivity through UserAccountManager.flLogin(false)
 * and wait for its loading bar before touching any field. Local field checks answer at once with a
 * toast, while portal replies are awaited. A finished register screen hands its code and intent
 * back to the log-in screen through receiveResult, and the log-in screen then completes the
 * log-in.
 */
package com.fl.gamehelper.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.fl.gamehelper.R;
import com.fl.gamehelper.Sdk;
import com.fl.gamehelper.Waits;
import com.fl.gamehelper.WithStandIns;
import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.managers.UserAccountManager;
import com.fl.gamehelper.ui.util.KeyUtil;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 5, 8, 9 and 11: the log-in and register screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest extends WithStandIns {



    /**
     * Waits until the loading bar is not VISIBLE, so both GONE and INVISIBLE count as done.
     */
    private static void waitIdle(final Activity screen) throws Exception {
        Waits.until("loading done", () -> screen.findViewById(R.id.flsdk_loading_bar).getVisibility() != View.VISIBLE);
    }

    private LoginActivity openLogin() throws Exception {
        // flLogin(false) asks for the log-in screen, and Sdk.open then builds it from game.
        new UserAccountManager(game).flLogin(false);
        LoginActivity login = Sdk.open(game, LoginActivity.class);
        waitIdle(login);
        return login;
    }

    @Test
    public void savedAccountsFillTheFieldAndTheDropDown() throws Exception {
        Sdk.logIn(game);
        LoginActivity login = openLogin();
        // The saved account and its password prefill the fields because the earlier log-in kept
        // the password.
        assertEquals("player01", Sdk.field(login, R.id.flsdk_login_account_lay).getText().toString());
        assertEquals("secret1", Sdk.field(login, R.id.flsdk_login_pwd_lay).getText().toString());

        Sdk.field(login, R.id.flsdk_login_account_lay).performClick();
        ListView list = (ListView) shadowOf(game.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.flsdk_drop_builder_list);
        // Only player01 was ever logged in, so the drop-down holds exactly one entry.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("player01", list.getAdapter().getItem(0));
    }

    @Test
    public void emptyFieldsAreRefusedAndAWrongPasswordShowsTheServersTips() throws Exception {
        Sdk.logIn(game);
        LoginActivity login = openLogin();
        EditText account = Sdk.field(login, R.id.flsdk_login_account_lay);
        EditText password = Sdk.field(login, R.id.flsdk_login_pwd_lay);
        // An empty account is refused before the password is looked at, and then an empty password
        // is refused; neither sends a request.
        account.setText("");
        login.loginClick(null);
        assertEquals("输入的帐号错误", Sdk.toast());
        account.setText("player01");
        password.setText("");
        login.loginClick(null);
        assertEquals("输入的密码错误", Sdk.toast());

        password.setText("not-it");
        login.loginClick(null);
        // A wrong but non-empty password reaches the portal, whose tips arrive later as a toast
        // while the screen stays open.
        Waits.until("tips", () -> "密码错误".equals(Sdk.toast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void goodPasswordLogsInAndKeepsThePasswordAsTheBoxSays() throws Exception {
        Sdk.logIn(game);
        LoginActivity login = openLogin();
        ((CheckBox) login.findViewById(R.id.flsdk_login_pwd_checkbox)).setChecked(false);
        login.loginClick(null);
        Sdk.awaitResult("game.login.result", true);
        assertTrue(login.isFinishing());
        assertEquals("", PreferenceUtil.getPwd(game, "player01"));
        // stauts is read as it stands; "1" is its value after this log-in.
        assertEquals("1", UserData.getPropertiesInfo(game).stauts);
    }

    @Test
    public void backCancelsTheLogIn() throws Exception {
        Sdk.activate(game);
        LoginActivity login = openLogin();
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back broadcasts game.login.canceled and finishes the screen.
        assertNotNull(Sdk.lastBroadcast("game.login.canceled"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerChecksTheRulesThenTheNewAccountLogsIn() throws Exception {
        Sdk.logIn(game);
        LoginActivity login = openLogin();
        login.registerClick(null);
        // The register screen is started for a result; its intent is used to build
        // RegisterActivity and later to hand the result back.
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        final EditText account = Sdk.field(register, R.id.flsdk_register_account_lay);
        EditText password = Sdk.field(register, R.id.flsdk_register_new_pwd_lay);
        EditText again = Sdk.field(register, R.id.flsdk_register_sure_pwd_lay);
        // The proposed name is filled asynchronously, so the test waits before typing over it.
        Waits.until("proposed name", () -> account.getText().toString().startsWith("fl"));

        // a taken name: its tips and free names, when the field loses focus
        account.requestFocus();
        account.setText("player01");
        password.requestFocus();
        Waits.until("suggestions", () -> "该账号已被注册".equals(Sdk.toast()));
        ListView list = (ListView) shadowOf(game.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.flsdk_drop_builder_list);
        // Four rows: the three free names the portal offers plus one more row.
        assertEquals(3 + 1, list.getAdapter().getCount());

        CheckBox terms = (CheckBox) register.findViewById(R.id.flsdk_register_protocal_checkbox);
        // The terms box is checked first, so with it unticked no other field is looked at.
        terms.setChecked(false);
        register.sureClick(null);
        assertEquals("注册时请先阅读并同意示例平台条款", Sdk.toast());
        terms.setChecked(true);
        // With the terms accepted, the checks run in order: "9lives" is refused as an account
        // name, then "123" as a password, then two different passwords.
        account.setText("9lives");
        register.sureClick(null);
        assertEquals("输入的帐号不合法", Sdk.toast());
        account.setText("newplayer");
        password.setText("123");
        register.sureClick(null);
        assertEquals("输入的密码不合法", Sdk.toast());
        password.setText("newpass1");
        again.setText("newpass2");
        register.sureClick(null);
        assertEquals("输入的两次密码不一致", Sdk.toast());

        again.setText("newpass1");
        register.sureClick(null);
        Waits.until("registered", register::isFinishing);
        assertEquals(KeyUtil.RESULT_CODE_REGISTER, shadowOf(register).getResultCode());
        // The portal now holds the account with the typed password.
        assertEquals("newpass1", StandInServer.portal.accounts.get("newplayer").password);

        // Passing on the register screen's code and intent makes the log-in screen log the new
        // account in.
        shadowOf(login).receiveResult(intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        Sdk.awaitResult("game.login.result", true);
        assertEquals("newplayer", UserData.getPropertiesInfo(game).username);
    }

    @Test
    public void registerTermsLinkOpensTheTermsPage() throws Exception {
        Sdk.activate(game);
        // Built without an intent, since the terms link needs no extras.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.flsdk_register_protocal_text).performClick();
        assertEquals(ProtocalActivity.class.getName(),
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }
}
