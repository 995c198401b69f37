package com.fl.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.fl.gamehelper.managers.SDKInitializeCallback;
import com.fl.gamehelper.managers.SDKInitializeManager;

import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** What the account tests share: a fresh start, activation, and the SDK's last broadcasts. */
public class Sdk {

    /** UserData keeps the preferences of the first context it saw; each test has a new one. */
    public static void freshStart() {
        UserData.mInfoUtil = null;
    }

    /** Activation, as the game starts the SDK. */
    public static void activate(final Context context) throws Exception {
        SDKInitializeManager.getInstance().setmInitCallbck(new SDKInitializeCallback() {
            @Override
            public void initOver() {
            }

            @Override
            public void initFailed() {
            }
        });
        SDKInitializeManager.getInstance().initSDK(context, new GameInfo(context), true);
        Waits.until("activation", () -> !ServiceInfo.getUid(context).isEmpty());
    }

    /** The last SDK broadcast with this msg, or null. */
    public static Intent lastBroadcast(String msg) {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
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
        assertEquals(expected, lastBroadcast(msg).getBooleanExtra("msg.op.res", !expected));
    }
}
