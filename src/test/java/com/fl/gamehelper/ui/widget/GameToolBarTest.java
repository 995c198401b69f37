/*
 * Robolectric tests of GameToolBar, each starting from loggedInToolbar, which logs the game in and
 * then builds the bar on game. One test sets the portal's toolbar switches before that log-in and
 * checks which buttons are gone. One starts the MsgService the bar asked for and checks the badges
 * in both states of the bar. One clicks every button, checks which activity each click started,
 * and then runs two of those activities; started services and activities are read from game's
 * shadow queues, so each must be taken in the order it was started.
 */
package com.fl.gamehelper.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fl.gamehelper.R;
import com.fl.gamehelper.Sdk;
import com.fl.gamehelper.Waits;
import com.fl.gamehelper.WithStandIns;
import com.fl.gamehelper.base.info.ToolBarCntTips;
import com.fl.gamehelper.managers.UserAccountManager;
import com.fl.gamehelper.ui.activity.account.ManagerAccountActivity;
import com.fl.gamehelper.ui.activity.account.SetAccountActivity;
import com.fl.gamehelper.ui.activity.announcement.AnnouncementActivity;
import com.fl.gamehelper.ui.activity.client.ClientActivity;
import com.fl.gamehelper.ui.activity.invition.InviteCodeActivity;
import com.fl.gamehelper.ui.activity.invition.InviteFriendActivity;
import com.fl.gamehelper.ui.activity.msgservice.MsgService;
import com.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 27: the floating toolbar's buttons, badges, expand and shrink, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class GameToolBarTest extends WithStandIns {



    /** The game logs in, then shows the toolbar. */
    private GameToolBar loggedInToolbar() throws Exception {
        // The bar is built only after awaitResult returns for the log-in result, so it is built
        // after a finished log-in.
        new UserAccountManager(game).flLoginEx();
        Sdk.awaitResult("game.login.result", true);
        return new GameToolBar(game, null);
    }

    private static int visibility(GameToolBar bar, int id) {
        // Throws NullPointerException if the bar has no view with this id.
        return bar.findViewById(id).getVisibility();
    }

    private static String text(GameToolBar bar, int id) {
        // The view must be a TextView, or the cast throws ClassCastException.
        return ((TextView) bar.findViewById(id)).getText().toString();
    }

    @Test
    public void buttonsFollowTheSwitchesOfTheLogIn() throws Exception {
        // Set before loggedInToolbar, since the bar is expected to follow the switches of the
        // log-in it is built after; the three buttons left unset must stay visible.
        StandInServer.portal.toolbarSwitches.put("announceSwitch", "off");
        StandInServer.portal.toolbarSwitches.put("inviteCodeSwitch", "off");
        GameToolBar bar = loggedInToolbar();
        // GONE rather than INVISIBLE: a switched-off button must take no room in the bar.
        assertEquals(View.GONE, visibility(bar, R.id.flsdk_function_announce_image));
        assertEquals(View.GONE, visibility(bar, R.id.flsdk_function_invitation_code_image));
        assertEquals(View.VISIBLE, visibility(bar, R.id.flsdk_function_client_image));
        assertEquals(View.VISIBLE, visibility(bar, R.id.flsdk_function_invitate_friend_image));
        assertEquals(View.VISIBLE, visibility(bar, R.id.flsdk_function_account_image));
    }

    @Test
    public void badgesShowTheMessageCountersAndTheTotalWhileCollapsed() throws Exception {
        GameToolBar bar = loggedInToolbar();
        // The toolbar starts the message service, which stores the counters.
        Intent service = shadowOf(game).getNextStartedService();
        assertEquals(MsgService.class.getName(), service.getComponent().getClassName());
        // Robolectric's create() runs only onCreate on the service built from that intent.
        Robolectric.buildService(MsgService.class, service).create();
        final ToolBarCntTips tips = new ToolBarCntTips();
        // Each try makes initData read the stored counters again, so the wait ends once the
        // service has stored 2 announcements.
        Waits.until("counters", () -> {
            tips.initData(game);
            return tips.getAnnouncementCount() == 2;
        });

        View show = bar.findViewById(R.id.flsdk_btn_show);
        // The first click shows child 1 of the bottom animator with the total badge; 3 is the 2
        // announcements plus the 1 client message checked after the second click.
        show.performClick();
        assertEquals("3", text(bar, R.id.flsdk_function_all_tips));
        assertEquals(View.VISIBLE, visibility(bar, R.id.flsdk_function_all_tips));
        assertEquals(1, ((android.widget.ViewAnimator) bar.findViewById(R.id.flsdk_animator_bottom)).getDisplayedChild());

        // The second click goes back to child 0 and hides the total, leaving each button's own
        // badge, while the invite badge stays GONE.
        show.performClick();
        assertEquals(View.GONE, visibility(bar, R.id.flsdk_function_all_tips));
        assertEquals(0, ((android.widget.ViewAnimator) bar.findViewById(R.id.flsdk_animator_bottom)).getDisplayedChild());
        assertEquals("2", text(bar, R.id.flsdk_function_announce_tips));
        assertEquals("1", text(bar, R.id.flsdk_function_client_tips));
        assertEquals(View.GONE, visibility(bar, R.id.flsdk_function_invite_tips));
    }

    @Test
    public void eachButtonOpensItsScreen() throws Exception {
        GameToolBar bar = loggedInToolbar();
        // buttons and screens are parallel arrays: the button at index i must start the activity
        // at index i.
        int[] buttons = {R.id.flsdk_btn_announce, R.id.flsdk_btn_custom_service, R.id.flsdk_btn_invite_friend,
                R.id.flsdk_btn_invite_code, R.id.flsdk_btn_account_mannager};
        Class<?>[] screens = {AnnouncementActivity.class, ClientActivity.class, InviteFriendActivity.class,
                InviteCodeActivity.class, ManagerAccountActivity.class};
        Intent[] opened = new Intent[buttons.length];
        for (int i = 0; i < buttons.length; i++) {
            // Each click's intent is taken before the next click, so getNextStartedActivity yields
            // the intent that click started; opened keeps them for the activities run below.
            bar.findViewById(buttons[i]).performClick();
            opened[i] = shadowOf(game).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened[i].getComponent().getClassName());
        }

        // the announcements of all servers, as no server id goes out
        AnnouncementActivity announcements = Robolectric.buildActivity(AnnouncementActivity.class, opened[0]).setup().get();
        final WebView page = (WebView) announcements.findViewById(R.id.flsdk_webview);
        Waits.until("announcements", () -> "http://app.portal.example/pages/announcement/all"
                .equals(shadowOf(page).getLastLoadedUrl()));

        // the guest's account management, with the set-account link
        ManagerAccountActivity account = Robolectric.buildActivity(ManagerAccountActivity.class, opened[4]).setup().get();
        assertEquals("当前帐号：游客", ((TextView) account.findViewById(R.id.flsdk_manager_account_name)).getText().toString());
        account.findViewById(R.id.flsdk_manager_account_set_account).performClick();
        // The link must start SetAccountActivity for a result, read back with
        // getNextStartedActivityForResult.
        assertEquals(SetAccountActivity.class.getName(),
                shadowOf(account).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
