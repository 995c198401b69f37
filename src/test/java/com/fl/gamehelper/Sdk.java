/*
 * Shared helpers that put the SDK into a known state for Robolectric tests and read what it
 * produced. A test calls freshStart, then activate, saveAccount or logIn, which build on each
 * other in that order. It then inspects the shadowed application's recorded broadcasts, started
 * activities and toasts. Waits.until drives the paused main looper wherever a helper must wait for
 * a background reply.
 */
package com.fl.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.base.info.UserInfo;
import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.fl.gamehelper.managers.SDKInitializeCallback;
import com.fl.gamehelper.managers.SDKInitializeManager;
import com.fl.gamehelper.managers.UserAccountManager;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.standin.server.Portal;
import com.standin.server.StandInServer;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the tests share: a fresh start, activation, a saved account, screens, toasts, broadcasts. */
public class Sdk {

    /** UserData keeps the preferences of the first context it saw; each test has a new one. */
    public static void freshStart() {
        UserData.mInfoUtil = null;
    }

    /** Activation, as the game starts the SDK. */
    public static void activate(final Context context) throws Exception {
        // A callback with empty bodies is set before initSDK, because success here is judged by
        // the stored uid instead.
        SDKInitializeManager.getInstance().setmInitCallbck(new SDKInitializeCallback() {
            @Override
            public void initOver() {
            }

            @Override
            public void initFailed() {
            }
        });
        SDKInitializeManager.getInstance().initSDK(context, new GameInfo(context), true);
        // Activation counts as done once ServiceInfo holds a non-empty uid. The wait fails the
        // test after its timeout.
        Waits.until("activation", () -> !ServiceInfo.getUid(context).isEmpty());
    }

    /** The last SDK broadcast with this msg, or null. */
    public static Intent lastBroadcast(String msg) {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Walking from the end returns the newest match, so an older broadcast with the same msg
        // is passed over.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (msg.equals(sent.get(i).getStringExtra("msg"))) {
                return sent.get(i);
            }
        }
        return null;
    }

    /** Waits for the broadcast and checks its result. */
    public static void awaitResult(final String msg, boolean expected) throws Exception {
        Waits.until(msg, () -> lastBroadcast(msg) != null);
        // The default is the opposite of the expected value, so a broadcast that lacks the result
        // extra always fails the assertion.
        assertEquals(expected, lastBroadcast(msg).getBooleanExtra("msg.op.res", !expected));
    }

    /** After activation, player01 (password secret1) is registered; the device keeps its name and this password. */
    public static Portal.Account saveAccount(Context context, String password) throws Exception {
        activate(context);
        // The portal holds the account with its own password, while the device saves the password
        // passed in. A different one lets a test reach a refused log-in.
        Portal.Account account = StandInServer.portal.addAccount("player01", "secret1");
        UserInfo user = new UserInfo();
        user.setmUserName("player01");
        UserData.saveUserInfo(context, user);
        PreferenceUtil.savePwd(context, "player01", password);
        return account;
    }

    /** player01 logs in silently with the saved password; the broadcasts start afresh after. */
    public static Portal.Account logIn(Activity game) throws Exception {
        Portal.Account account = saveAccount(game, "secret1");
        // Clearing before the log-in makes awaitResult wait for this log-in's broadcast rather
        // than an older one. Clearing after hands the test an empty list.
        shadowOf(game.getApplication()).clearBroadcastIntents();
        new UserAccountManager(game).flLoginEx();
        awaitResult("game.login.result", true);
        shadowOf(game.getApplication()).clearBroadcastIntents();
        return account;
    }

    /** The screen the activity started last, created and shown. */
    public static <T extends Activity> T open(Activity from, Class<T> screen) {
        // A plain start is looked for first, then one started for a result.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(from).getNextStartedActivityForResult().intent;
        }
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The sent intent is handed to the built activity, so its extras reach the screen.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The field of an edit row (BaseEditTextView). */
    public static EditText field(Activity screen, int row) {
        return (EditText) screen.findViewById(row).findViewById(R.id.flsdk_base_edit);
    }

    /** The text of the last toast (the SDK's TipToast), null before any. */
    public static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString().trim();
    }
}
