/*
 * Opens the SDK's web screens, through their managers or built directly, and checks which
 * StandInServer.portal page each WebView loads. waitForPage polls the last loaded URL because
 * screens load their pages after asynchronous requests. The tests cover announcements, the error
 * view after a failed head check, customer service and FAQ toggling, invitation and terms pages,
 * and the invite screen in both orientations. The last test runs MsgService on the main looper's
 * virtual clock, counting heartbeat requests and the counters ToolBarCntTips reads back.
 */
package com.fl.gamehelper.ui.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fl.gamehelper.Sdk;
import com.fl.gamehelper.R;
import com.fl.gamehelper.Waits;
import com.fl.gamehelper.WithStandIns;
import com.fl.gamehelper.base.info.ToolBarCntTips;
import com.fl.gamehelper.managers.AnnouncementManager;
import com.fl.gamehelper.managers.ScreenManager;
import com.fl.gamehelper.managers.SupportManager;
import com.fl.gamehelper.ui.activity.account.ProtocalActivity;
import com.fl.gamehelper.ui.activity.announcement.AnnouncementActivity;
import com.fl.gamehelper.ui.activity.client.ClientActivity;
import com.fl.gamehelper.ui.activity.invition.InviteCodeActivity;
import com.fl.gamehelper.ui.activity.invition.InviteFriendActivity;
import com.fl.gamehelper.ui.activity.msgservice.MsgService;
import com.standin.server.StandInServer;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Jobs 11 and 21 to 25: the web screens and the message service. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest extends WithStandIns {
    /**
     * Prefix of the page URLs the portal hands out; each test appends a path.
     */
    private static final String PAGES = "http://app.portal.example/pages/";
    private Context context;

    @Before
    public void setUp() throws Exception {
        // The application context used for ScreenManager, the clipboard, ActivityManager and
        // ToolBarCntTips.
        context = RuntimeEnvironment.getApplication();
    }


    private static String loaded(WebView view) {
        // Null until the WebView has loaded any URL.
        return shadowOf(view).getLastLoadedUrl();
    }

    private static void waitForPage(final WebView view, final String url) throws Exception {
        Waits.until(url, () -> url.equals(loaded(view)));
    }

    @Test
    public void announcementLoadsTheServersPage() throws Exception {
        AnnouncementManager.flAnnouncement(game, "7");
        AnnouncementActivity screen = Sdk.open(game, AnnouncementActivity.class);
        waitForPage((WebView) screen.findViewById(R.id.flsdk_webview), PAGES + "announcement/7");
        // The server id given to flAnnouncement reaches the portal as commandInfo.serverid.
        assertEquals("7", StandInServer.portal.lastRequest.getJSONObject("commandInfo").getString("serverid"));
    }

    @Test
    public void announcementWithoutServerAsksForMinusOne() throws Exception {
        AnnouncementManager.flAnnouncement(game, "");
        AnnouncementActivity screen = Sdk.open(game, AnnouncementActivity.class);
        // An empty server id is sent as -1, which gives the page announcement/-1.
        waitForPage((WebView) screen.findViewById(R.id.flsdk_webview), PAGES + "announcement/-1");
    }

    @Test
    public void pageFailingItsHeadCheckShowsTheErrorView() throws Exception {
        // For this server id the page fails its head check. The screen shows the error image and
        // never loads the URL, so the last loaded URL stays null.
        AnnouncementManager.flAnnouncement(game, "no-such-server");
        final AnnouncementActivity screen = Sdk.open(game, AnnouncementActivity.class);
        final View error = screen.findViewById(R.id.flsdk_loading_error_image);
        Waits.until("error view", () -> error.getVisibility() == View.VISIBLE);
        assertEquals(null, loaded((WebView) screen.findViewById(R.id.flsdk_webview)));
    }

    @Test
    public void customerServiceTogglesBetweenServiceAndFaq() throws Exception {
        SupportManager.flCustomService(game, "12");
        ClientActivity screen = Sdk.open(game, ClientActivity.class);
        WebView web = (WebView) screen.findViewById(R.id.flsdk_webview);
        TextView title = (TextView) screen.findViewById(R.id.flsdk_title_text);
        TextView right = (TextView) screen.findViewById(R.id.flsdk_title_right_btn);
        waitForPage(web, PAGES + "service/12");
        // The title texts update only once progress reaches 100, so the test calls the chrome
        // client by hand after each load.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals("向客服求助", title.getText().toString());
        assertEquals("常见问题", right.getText().toString());

        // Each right click toggles the page: service/12 goes to faq and back. The title and
        // right-button texts swap with it.
        screen.rightClick(right);
        waitForPage(web, PAGES + "faq");
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals("常见问题", title.getText().toString());
        assertEquals("客服", right.getText().toString());

        screen.rightClick(right);
        waitForPage(web, PAGES + "service/12");
    }

    @Test
    public void inviteCodeAndTermsPagesLoad() throws Exception {
        // Built directly without a manager; each screen loads its page on create.
        InviteCodeActivity invite = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        waitForPage((WebView) invite.findViewById(R.id.flsdk_webview), PAGES + "invitation/postcode");

        ProtocalActivity terms = Robolectric.buildActivity(ProtocalActivity.class).setup().get();
        waitForPage((WebView) terms.findViewById(R.id.flsdk_webview), "http://wap.portal.example/wap/agreement/index.jsp");
    }

    private static String code(Activity screen) {
        return ((TextView) screen.findViewById(R.id.flsdk_invitation_num_textview)).getText().toString();
    }

    @Test
    public void inviteFriendShowsCodeAndCountInBothOrientationsAndCopiesTheCode() throws Exception {
        // In landscape, the rule and image pages load in two WebViews, the code has its own
        // TextView, and the count text shows only the count.
        ScreenManager.flSetScreenOrientation(context, true);
        final InviteFriendActivity land = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        waitForPage((WebView) land.findViewById(R.id.flsdk_invitation_rule_webview), PAGES + "invitation/rule");
        waitForPage((WebView) land.findViewById(R.id.flsdk_invitation_image_webview), PAGES + "invitation/image");
        String shownCode = ((TextView) land.findViewById(R.id.flsdk_invitation_code_textview)).getText().toString();
        // The shown code is made only of digits and capital letters.
        assertTrue(shownCode.matches("[0-9A-Z]+"));
        assertEquals("成功邀请：0人", code(land));

        // Copying puts the shown code into the first clip item and shows the toast.
        land.copyClick(null);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shownCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("邀请码已复制到黏贴板！", Sdk.toast());

        ScreenManager.flSetScreenOrientation(context, false);
        final InviteFriendActivity port = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        // In portrait, one text view holds the code followed by the count. The test waits for the
        // code and then checks the ending.
        Waits.until("code", () -> code(port).contains(shownCode));
        assertTrue(code(port).endsWith("已成功邀请：0人"));

        // with no rule page to wait for, the code shows at once
        StandInServer.portal.invitationRuleUrl = "";
        final InviteFriendActivity noRule = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        Waits.until("code", () -> code(noRule).contains(shownCode));
        // With an empty rule URL, the rule WebView is hidden and the code layout shows.
        assertEquals(View.GONE, noRule.findViewById(R.id.flsdk_invitation_rule_webview).getVisibility());
        assertEquals(View.VISIBLE, noRule.findViewById(R.id.flsdk_invitation_code_lay).getVisibility());
    }

    @Test
    public void messageServiceStoresTheCountersAndBeatsAgainAfterTheInterval() throws Exception {
        // A two-minute interval. Creating the service sends the first heartbeat at once.
        StandInServer.portal.heartbeatMinutes = 2;
        ServiceController<MsgService> service = Robolectric.buildService(MsgService.class).create();
        final ToolBarCntTips tips = new ToolBarCntTips();
        Waits.until("counters", () -> {
            // initData rereads the stored counters on each poll, because the service stores them
            // only after its request returns.
            tips.initData(context);
            return tips.getAnnouncementCount() == 2;
        });
        assertEquals(1, tips.getWaiterMessageCount());
        assertEquals(1, StandInServer.portal.heartbeats);

        // The game is on top, so the service asks again once the interval has passed.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(context.getPackageName(), "Game");
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setTasks(Collections.singletonList(top));
        StandInServer.portal.announcementCount = 5;
        // One of the two minutes passes, so there is no second heartbeat yet. After the next
        // minute the count reaches 2 and the stored announcement count becomes 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(1, StandInServer.portal.heartbeats);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Waits.until("second heartbeat", () -> {
            tips.initData(context);
            return tips.getAnnouncementCount() == 5;
        });
        assertEquals(2, StandInServer.portal.heartbeats);

        // Destroyed, the service beats no more and the game goes on.
        service.destroy();
        // Three virtual minutes plus a real 300 ms pause give any pending work time to run;
        // heartbeats must still be 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        Thread.sleep(300);
        assertEquals(2, StandInServer.portal.heartbeats);
    }
}
