/*
 * Drives the pay flow end to end under Robolectric. Each test starts a charge for the game, opens
 * ChargeCenterActivity, follows a "paytype:" link on the centre's posted page, then opens the pay
 * screen the centre started and acts on it. The screen talks to StandInServer.pay and
 * StandInServer.portal, and the tests read back the requests and orders those record.
 * returnToPayCentre hands the screen's result to the centre, and chargeResults counts the
 * game.charge.result broadcasts that follow. PayTask and PayActivity keep their paid flags in
 * static state, so every test begins and ends with both set to unpaid.
 */
package com.fl.gamehelper.ui.activity.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.fl.gamehelper.R;
import com.fl.gamehelper.Sdk;
import com.fl.gamehelper.Waits;
import com.fl.gamehelper.WithStandIns;
import com.fl.gamehelper.managers.ChargeManager;
import com.fl.gamehelper.managers.FlGameSdkManager;
import com.standin.server.StandInServer;
import com.unionpay.uppay.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 18 to 20: the pay page names a native pay type; the pay centre gets a pay token and opens
 * that type's screen (card, Alipay, UnionPay), whose result it hands on to the game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChargeCenterActivityTest.PostingWebView.class)
public class ChargeScreensTest extends WithStandIns {
    /**
     * Set by pickOnPayPage. forgetStartsForResult and returnToPayCentre act on it, so neither
     * works before pickOnPayPage has run in the test.
     */
    private ChargeCenterActivity centre;

    @Before
    public void setUp() {
        // setPaid is static, so a true left by an earlier test would carry over. Resetting here
        // and in tearDown makes every test start from an unpaid answer unless it sets one itself.
        PayTask.setPaid(false);
        PayActivity.setPaid(false);
    }

    @After
    public void tearDown() {
        PayTask.setPaid(false);
        PayActivity.setPaid(false);
    }

    /** The game pays 6 yuan for cp-order-1 and the player picks the pay type on the pay page. */
    private <T extends Activity> T reach(Class<T> screen, String payId) throws Exception {
        // The amount 600 is what the screens show as 充值金额：6元 (see assertShowsTheOrder) and what
        // the portal records as "600" after an Alipay payment.
        ChargeManager.flPayAsyn(game, "game", 600, "cp-order-1", "60 gems", "server=3");
        return pickOnPayPage(screen, payId);
    }

    private <T extends Activity> T pickOnPayPage(Class<T> screen, String payId) throws Exception {
        // Sdk.open picks up the centre that the charge call started from the game.
        centre = Sdk.open(game, ChargeCenterActivity.class);
        // Drops the starts recorded while the centre opened, so the wait below can only be met by
        // the start that the pay-type link causes.
        forgetStartsForResult();
        WebView view = ChargeCenterActivityTest.webView(centre);
        // Loads the page the centre posted, then clicks the link "paytype:" plus the pay id, for
        // example "paytype:103".
        ChargeCenterActivityTest.followLink(view, ChargeCenterActivityTest.loadPostedPage(view), "paytype:" + payId);
        // The centre starts the screen only after its pay-token request returns, so this polls
        // instead of checking once.
        Waits.until("pay screen", () -> shadowOf(centre).peekNextStartedActivityForResult() != null);
        T opened = Sdk.open(centre, screen);
        // Clears the centre's start of this screen, so later peeks and returnToPayCentre see only
        // what happens next.
        forgetStartsForResult();
        return opened;
    }

    /** Robolectric also lists each start opened so far among the starts for a result. */
    private void forgetStartsForResult() {
        // The loop body is empty on purpose: each get call removes one recorded start, so the loop
        // drains the queue until it returns null.
        while (shadowOf(centre).getNextStartedActivityForResult() != null) {
        }
    }

    /** The screen closes and its result reaches the pay centre. */
    private void returnToPayCentre(Activity screen) {
        // Replays the closed screen's result code and data on the centre as if its start for a
        // result had returned, with the screen's launch intent as the request.
        shadowOf(centre).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void assertShowsTheOrder(Activity screen) {
        assertEquals("游戏名称：game", text(screen, R.id.flsdk_charge_game_name));
        assertEquals("充值金额：6元", text(screen, R.id.flsdk_charge_money_amount));
    }

    private static void fillCard(Activity screen) {
        ((EditText) screen.findViewById(R.id.charge_card_account)).setText("1234567890");
        ((EditText) screen.findViewById(R.id.charge_card_pwd)).setText("9876");
    }

    private static int chargeResults() {
        int count = 0;
        // Reads every broadcast the application has sent, so the count shows any duplicate result
        // as well as a missing one.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("game.charge.result".equals(sent.getStringExtra("msg"))) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void phoneCardChecksTheFieldsAndUnpaidKeepsThePayCentreOpen() throws Exception {
        ChargePhoneCardActivity screen = reach(ChargePhoneCardActivity.class, "103");
        assertShowsTheOrder(screen);
        // With both fields empty, the screen only warns; no pay request is sent, so lastPay stays
        // null.
        screen.payClick(null);
        assertEquals("请先输入支付金额", ShadowToast.getTextOfLatestToast());
        assertNull(StandInServer.pay.lastPay);

        fillCard(screen);
        screen.payClick(null);
        // The wait needs both a plain TextView toast and the order-failure text. With the pay
        // answer unpaid, the request still reached the server, which is why lastPay is read next.
        Waits.until("refusal", () -> ShadowToast.getLatestToast().getView() instanceof TextView
                && "下单失败,请重试!".equals(Sdk.toast()));
        assertEquals("103", StandInServer.pay.lastPay.getJSONObject("payinfo").getString("pay_type"));
        // the token the screen paid with is that of the order made for the game's order
        assertEquals("cp-order-1", StandInServer.pay.lastPaidOrder.cporderid);
        assertEquals("server=3", StandInServer.pay.lastPaidOrder.merpriv);
        // The pay_token the screen got in its intent is the token of the server's order, which
        // carries the game's cp-order-1 and server=3.
        assertEquals(StandInServer.pay.lastPaidOrder.token, screen.getIntent().getStringExtra("pay_token"));

        // Backing out of an unpaid screen returns to the centre, which stays open and sends no
        // result.
        screen.backClick(null);
        returnToPayCentre(screen);
        assertFalse(centre.isFinishing());
        assertEquals(0, chargeResults());
    }

    @Test
    public void gameCardPaidClosesThePayCentreWithOneResult() throws Exception {
        // StandInServer.pay answers paid, so the card payment ends with the screen finishing by
        // itself.
        StandInServer.pay.setPaid(true);
        ChargeGameCardActivity screen = reach(ChargeGameCardActivity.class, "201");
        assertShowsTheOrder(screen);
        // The card-type spinner must hold exactly two entries.
        assertEquals(2, ((Spinner) screen.findViewById(R.id.flsdk_charge_card_spiner)).getCount());
        fillCard(screen);
        screen.payClick(null);
        Waits.until("finish", screen::isFinishing);
        assertEquals("201", StandInServer.pay.lastPay.getJSONObject("payinfo").getString("pay_type"));

        // Only after the screen's result reaches the centre does the centre close and send exactly
        // one broadcast, with msg.op.res true.
        returnToPayCentre(screen);
        assertTrue(centre.isFinishing());
        assertEquals(1, chargeResults());
        assertTrue(Sdk.lastBroadcast("game.charge.result").getBooleanExtra("msg.op.res", false));
    }

    @Test
    public void alipayUnpaidShowsFailure() throws Exception {
        ChargeAlipayActivity screen = reach(ChargeAlipayActivity.class, "1");
        assertShowsTheOrder(screen);
        screen.alipayClick(null);
        // PayTask is unpaid from setUp, so Alipay answers with failure. The screen stays open and
        // the portal gets no order record.
        Waits.until("alipay answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertTrue(StandInServer.portal.orderRecords.isEmpty());
    }

    @Test
    public void alipayPaidRecordsTheOrderAndClosesThePayCentreWithOneResult() throws Exception {
        PayTask.setPaid(true);
        ChargeAlipayActivity screen = reach(ChargeAlipayActivity.class, "1");
        screen.alipayClick(null);
        Waits.until("finish", screen::isFinishing);
        // The portal keys its records by the screen's pay_order_id and stores the amount as the
        // string "600".
        assertEquals("600", StandInServer.portal.orderRecords.get(screen.getIntent().getStringExtra("pay_order_id")));

        returnToPayCentre(screen);
        assertTrue(centre.isFinishing());
        assertEquals(1, chargeResults());
        assertTrue(Sdk.lastBroadcast("game.charge.result").getBooleanExtra("msg.op.res", false));
    }

    @Test
    public void unionPayPaidFromTheChannelCallRecordsTheOrderAndClosesThePayCentre() throws Exception {
        PayActivity.setPaid(true);
        // This charge goes through FlGameSdkManager rather than ChargeManager, with 100 shown as
        // 1元 and an empty last field. The screen is reached through pickOnPayPage directly.
        FlGameSdkManager.flPayAsyn(game, 100, "cp-order-2", "10 gems", "");
        final ChargeUnionPayActivity screen = pickOnPayPage(ChargeUnionPayActivity.class, "2");
        assertEquals("充值金额：1元", text(screen, R.id.flsdk_charge_money_amount));
        screen.unionPayClick(null);
        // The UnionPay screen starts the PayActivity plug-in for a result. Its "tn" extra must be
        // "tn" followed by the screen's pay_order_id.
        Waits.until("plug-in", () -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent plugin = shadowOf(screen).getNextStartedActivityForResult().intent;
        String orderId = screen.getIntent().getStringExtra("pay_order_id");
        assertEquals("tn" + orderId, plugin.getStringExtra("tn"));

        // The plug-in is built from the screen's own intent. With setPaid(true) it sets its
        // result, which is fed back to the screen as the plug-in's answer.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, plugin).setup().get();
        shadowOf(screen).receiveResult(plugin, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        Waits.until("finish", screen::isFinishing);
        assertEquals("100", StandInServer.portal.orderRecords.get(orderId));
        returnToPayCentre(screen);
        assertTrue(centre.isFinishing());
        assertEquals(1, chargeResults());
    }
}
