/*
 * Tests the pay centre with a WebView shadow that keeps the posted URL and body instead of loading
 * them and returns a title the test sets. loadPostedPage sends that body to the pay server itself,
 * as the WebView would, and followLink passes a link from the returned page to the activity's
 * WebViewClient. The activity is expected to end on quit: links, and on close or back after
 * reading the trade title. It reports through a game.charge.result broadcast, which
 * lastChargeResult finds. Two further tests check that a cancelled token request calls only
 * onCancel and that the channel id can be read.
 */
package com.fl.gamehelper.ui.activity.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.fl.gamehelper.Sdk;
import com.fl.gamehelper.WithStandIns;
import com.fl.gamehelper.managers.ChargeManager;
import com.fl.gamehelper.managers.FlGameSdkManager;
import com.fl.gamehelper.protocol.charge.GetTokenRequest;
import com.fl.gamehelper.protocol.charge.GetTokenResponse;
import com.fl.gamehelper.protocol.charge.base.NetDataCallBack;
import com.fl.gamehelper.protocol.charge.base.NetDataEngine;
import com.fl.gamehelper.protocol.charge.base.ResponseData;
import com.fl.gamehelper.protocol.charge.base.ResponseErrorInfo;
import com.standin.server.StandInServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/** Job 17: the pay centre posts the encrypted order to the pay page and reports its way out. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChargeCenterActivityTest.PostingWebView.class)
public class ChargeCenterActivityTest extends WithStandIns {

    /** Keeps what the page was posted, and the page title the test gives it. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Null until the activity calls postUrl.
         */
        String postedUrl;
        byte[] postedData;
        /**
         * Null until a test sets it; getTitle returns it unchanged.
         */
        String title;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            postedUrl = url;
            postedData = data;
        }

        @Implementation
        @Override
        protected String getTitle() {
            return title;
        }
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The application whose broadcasts lastChargeResult searches.
        app = RuntimeEnvironment.getApplication();
    }


    private ChargeCenterActivity openPayCentre() {
        return Sdk.open(game, ChargeCenterActivity.class);
    }

    static WebView webView(ChargeCenterActivity activity) {
        // Looked up by resource name through the activity's own findViewById overload.
        return (WebView) activity.findViewById("flsdk_wappay_webview");
    }

    /** What the WebView does: posts the order and reads the page. */
    static String loadPostedPage(WebView view) throws Exception {
        PostingWebView shadow = Shadow.extract(view);
        // setDoOutput together with getOutputStream makes HttpURLConnection send the kept body as
        // a POST, as the page would receive it.
        HttpURLConnection connection = (HttpURLConnection) new URL(shadow.postedUrl).openConnection();
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(shadow.postedData);
        out.close();
        // A non-200 reply fails here, before the body is read.
        assertEquals(200, connection.getResponseCode());
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        in.transferTo(page);
        return page.toString("UTF-8");
    }

    /** The player follows the page's link that starts so; the WebView asks its client first. */
    static void followLink(WebView view, String page, String start) {
        // Pattern.quote makes start literal, and [^"]* stops at the closing quote: with start
        // "quit:", href="quit:success" captures quit:success. Only the first match is used.
        Matcher link = Pattern.compile("href=\"(" + Pattern.quote(start) + "[^\"]*)\"").matcher(page);
        assertTrue(link.find());
        PostingWebView shadow = Shadow.extract(view);
        // The client is called as the WebView would call it before loading; its return value is
        // not checked here.
        shadow.getWebViewClient().shouldOverrideUrlLoading(view, link.group(1));
    }

    /**
     * Scans from the newest broadcast backwards, so the latest charge result wins; returns null if
     * none was sent, and a missing flag reads as false.
     */
    private Boolean lastChargeResult() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("game.charge.result".equals(sent.get(i).getStringExtra("msg"))) {
                return sent.get(i).getBooleanExtra("msg.op.res", false);
            }
        }
        return null;
    }

    @Test
    public void unpaidOrderIsReadByThePageAndQuitFailedBroadcastsFalse() throws Exception {
        ChargeManager.flPayAsyn(game, "game", 600, "cp-order-1", "60 gems", "server=3");
        ChargeCenterActivity centre = openPayCentre();
        String page = loadPostedPage(webView(centre));

        // The pay server records the last trade it received, so each field of the posted order is
        // checked there.
        assertEquals("cp-order-1", StandInServer.pay.lastTrade.get("cporderid"));
        assertEquals("600", StandInServer.pay.lastTrade.get("amount"));
        assertEquals("60 gems", StandInServer.pay.lastTrade.get("describe"));
        assertEquals("server=3", StandInServer.pay.lastTrade.get("merpriv"));
        assertEquals("flpartnerkey0001", StandInServer.pay.lastTrade.get("appkey"));

        followLink(webView(centre), page, "quit:");
        assertEquals(Boolean.FALSE, lastChargeResult());
        assertTrue(centre.isFinishing());
    }

    @Test
    public void paidOrderQuitSuccessBroadcastsTrue() throws Exception {
        // With setPaid(true) the pay server reports the order as paid, so quitting broadcasts
        // true.
        StandInServer.pay.setPaid(true);
        FlGameSdkManager.flPayAsyn(game, 100, "cp-order-2", "10 gems", "");
        ChargeCenterActivity centre = openPayCentre();
        followLink(webView(centre), loadPostedPage(webView(centre)), "quit:");
        assertEquals(Boolean.TRUE, lastChargeResult());
    }

    @Test
    public void closeAndBackReadTheTradeTitle() throws Exception {
        ChargeManager.flPayAsyn(game, "game", 100, "cp-order-3", "d", "m");
        ChargeCenterActivity centre = openPayCentre();
        WebView view = webView(centre);
        PostingWebView shadow = Shadow.extract(view);
        shadow.title = "trade:success";
        // Progress 100 makes the chrome client read the title the test set.
        shadow.getWebChromeClient().onProgressChanged(view, 100);
        centre.closeClick(null);
        assertEquals(Boolean.TRUE, lastChargeResult());

        ChargeManager.flPayAsyn(game, "game", 100, "cp-order-4", "d", "m");
        centre = openPayCentre();
        view = webView(centre);
        shadow = Shadow.extract(view);
        // With text in front of the marker, pressing back reports false, unlike the bare title
        // closed above.
        shadow.title = "收银台 trade:success";
        shadow.getWebChromeClient().onProgressChanged(view, 100);
        centre.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Boolean.FALSE, lastChargeResult());
        assertTrue(centre.isFinishing());
    }

    @Test
    public void onlyAWholeQuitAddressEndsThePayment() throws Exception {
        ChargeManager.flPayAsyn(game, "game", 100, "cp-order-5", "d", "m");
        ChargeCenterActivity centre = openPayCentre();
        WebView view = webView(centre);
        PostingWebView shadow = Shadow.extract(view);
        // Here "quit:" appears only in the query, so the address is loaded normally, the screen
        // stays open and nothing is broadcast.
        shadow.getWebViewClient().shouldOverrideUrlLoading(view, "http://pay.example/next?quit:success");
        assertFalse(centre.isFinishing());
        assertEquals("http://pay.example/next?quit:success", shadow.getLastLoadedUrl());
        assertEquals(null, lastChargeResult());
    }

    @Test
    public void aCancelledPayTokenRequestReportsOneCancelAndNothingElse() throws Exception {
        final AtomicInteger cancels = new AtomicInteger();
        final AtomicInteger others = new AtomicInteger();
        NetDataCallBack callBack = new NetDataCallBack() {
            public void onResult(ResponseData aResonse) {
                others.incrementAndGet();
            }

            public void onError(ResponseErrorInfo aErrorInfo) {
                others.incrementAndGet();
            }

            public void onCancel() {
                cancels.incrementAndGet();
            }
        };
        // a server that takes the request and never answers
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            GetTokenRequest request = new GetTokenRequest(app, "cp-order-6", "m");
            request.setmUrl("http://127.0.0.1:" + silent.getLocalPort() + "/flplug/billportsdk/gettoken");
            NetDataEngine engine = new NetDataEngine(callBack, app);
            engine.connection(request, new GetTokenResponse());
            engine.disConnection();
            // Polls every 20 ms for up to 10 s for the cancel, then waits 300 ms more so that any
            // late second callback would be counted.
            long end = System.currentTimeMillis() + 10000;
            while (cancels.get() == 0 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            Thread.sleep(300);
        }
        assertEquals(1, cancels.get());
        assertEquals(0, others.get());
    }

    @Test
    public void channelIsTheFirstLineOfTheParentResource() {
        // "1001" is the first line of the parent resource that the channel id is read from.
        assertEquals("1001", FlGameSdkManager.FlGetFlCoopId(app));
    }
}
