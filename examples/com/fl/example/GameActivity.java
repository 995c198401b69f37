/*
 * A minimal game screen that drives the SDK. onCreate builds a column of buttons, each calling one
 * SDK entry point. It then registers a receiver for the SDK's broadcasts, installs the init
 * callback and finally starts SDK init. Every result reaches the screen through show(), which
 * appends to one shared StringBuilder on the UI thread; the launcher polls that text through
 * shown(). A successful login broadcast also puts the SDK toolbar at the top of the layout.
 */
package com.fl.example;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.managers.AnnouncementManager;
import com.fl.gamehelper.managers.ChargeManager;
import com.fl.gamehelper.managers.CommunityManager;
import com.fl.gamehelper.managers.FlGameSdkMSg;
import com.fl.gamehelper.managers.SDKInitializeCallback;
import com.fl.gamehelper.managers.SDKInitializeManager;
import com.fl.gamehelper.managers.SupportManager;
import com.fl.gamehelper.managers.UserAccountManager;
import com.fl.gamehelper.ui.widget.GameToolBar;

/**
 * The game's part, and no more: it starts the SDK and shows what the SDK tells it (the init
 * result and the SDK's broadcasts).
 */
public class GameActivity extends Activity {
    private LinearLayout root;
    private TextView log;
    /**
     * Package-visible so the launcher can check it; it stays null until the first successful login
     * broadcast.
     */
    GameToolBar toolbar;
    /**
     * Everything shown so far; only touched on the UI thread, through show().
     */
    private final StringBuilder lines = new StringBuilder();

    /**
     * Logs the message tag and result extra of every intent carrying the SDK's action, for as long
     * as the activity is between onCreate and onDestroy.
     */
    private final BroadcastReceiver sdkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = intent.getStringExtra(FlGameSdkMSg.MSG_TAG);
            show("broadcast " + msg + " " + intent.getExtras().get(FlGameSdkMSg.MSG_OP_RES));
            // Logged in: the game shows the SDK's floating toolbar.
            if (FlGameSdkMSg.MSG_LOGIN_RESULT.equals(msg) && intent.getBooleanExtra(FlGameSdkMSg.MSG_OP_RES, false)
                    && toolbar == null) {
                toolbar = new GameToolBar(GameActivity.this, null);
                // Index 0 puts the toolbar above the buttons; the null test in the condition stops
                // a later login from adding a second one.
                root.addView(toolbar, 0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(button("Log in", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserAccountManager(GameActivity.this).flLoginEx();
            }
        }));
        root.addView(button("Account", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserAccountManager(GameActivity.this).flAccountManage(true);
            }
        }));
        root.addView(button("Pay", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order id carries the current time, so repeated presses send different ids.
                ChargeManager.flPayAsyn(GameActivity.this, "Example game", 600, "order-" + System.currentTimeMillis(),
                        "60 gems", "server=1");
            }
        }));
        root.addView(button("Announcements", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnnouncementManager.flAnnouncement(GameActivity.this, "1");
            }
        }));
        root.addView(button("Customer service", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SupportManager.flCustomService(GameActivity.this, "");
            }
        }));
        root.addView(button("Forum", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommunityManager.flBBS(GameActivity.this);
            }
        }));
        log = new TextView(this);
        root.addView(log);
        setContentView(root);
        // The flag form of registerReceiver marks the receiver exported, so it also takes
        // broadcasts sent from outside this app.
        registerReceiver(sdkReceiver, new IntentFilter(FlGameSdkMSg.PLAY_GAME_ACTION),
                Context.RECEIVER_EXPORTED);

        // The callback is set before initSDK is called, so a result that arrives during that call
        // still has somewhere to go.
        SDKInitializeManager.getInstance().setmInitCallbck(new SDKInitializeCallback() {
            @Override
            public void initOver() {
                show("initOver");
            }

            @Override
            public void initFailed() {
                show("initFailed");
            }
        });
        SDKInitializeManager.getInstance().initSDK(this, new GameInfo(this), true);
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(sdkReceiver);
        super.onDestroy();
    }

    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        // The tag equals the label, which is how ExampleLauncher.press finds a button with
        // findViewWithTag.
        button.setTag(text);
        button.setOnClickListener(listener);
        return button;
    }

    /** Adds a line to the screen, from any thread. */
    void show(final String line) {
        // Broadcasts and SDK callbacks may arrive off the UI thread, so both the builder and the
        // TextView are touched only inside this runnable. A caller already on the UI thread has it
        // run at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lines.append(line).append('\n');
                log.setText(lines);
                System.out.println("[game] " + line);
            }
        });
    }

    /**
     * Holds only lines whose posted runnable has already run, which is why the launcher idles the
     * looper between reads.
     */
    public String shown() {
        return lines.toString();
    }
}
