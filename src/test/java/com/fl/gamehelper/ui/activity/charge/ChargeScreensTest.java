package com.fl.gamehelper.ui.activity.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.fl.gamehelper.Sdk;
import com.fl.gamehelper.Waits;
import com.fl.gamehelper.WithStandIns;
import com.fl.gamehelper.protocol.charge.GetTokenRequest;
import com.fl.gamehelper.protocol.charge.GetTokenResponse;
import com.fl.gamehelper.protocol.charge.base.NetDataCallBack;
import com.fl.gamehelper.protocol.charge.base.NetDataEngine;
import com.fl.gamehelper.protocol.charge.base.NetDataEngineNoThread;
import com.fl.gamehelper.protocol.charge.base.ResponseData;
import com.fl.gamehelper.protocol.charge.base.ResponseErrorInfo;
import com.standin.server.StandInServer;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 18 to 20: the pay token, the card screens, Alipay and UnionPay. */
@RunWith(RobolectricTestRunner.class)
public class ChargeScreensTest extends WithStandIns {
    private Context context;
    private GetTokenResponse token;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        PayTask.setPaid(false);
        PayActivity.setPaid(false);
        token = new GetTokenResponse();
        new NetDataEngineNoThread(context).connection(new GetTokenRequest(context, "cp-1", "m"), token);
    }

    @After
    public void tearDown() {
        PayTask.setPaid(false);
        PayActivity.setPaid(false);
    }

    /** The extras IntentUtil.forwardToChargeActivityForResult puts. */
    private <T extends Activity> T open(Class<T> screen, String payId) {
        Intent intent = new Intent(context, screen);
        Bundle extras = new Bundle();
        extras.putString("pay_token", token.getToken());
        extras.putString("pay_order_id", token.getOrder_id());
        extras.putString("SKD.PAY.TYPE.ID", payId);
        extras.putString("intent.key.charge.game.name", "game");
        extras.putString("sdk_pay_cp_id", "cp-1");
        extras.putString("pay_des", "60 gems");
        extras.putInt("intent.key.charge.amount", 600);
        ArrayList<Object> cards = new ArrayList<Object>();
        ArrayList<GetTokenResponse.PayType> gameCards = new ArrayList<GetTokenResponse.PayType>();
        for (GetTokenResponse.PayType type : token.getPayTypes()) {
            if (type.getiId().startsWith("20")) {
                gameCards.add(type);
            }
        }
        cards.add(gameCards);
        extras.putSerializable("sdk.ava.game.card.types", cards);
        intent.putExtras(extras);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void fillCard(Activity screen) {
        ((EditText) screen.findViewById(com.fl.gamehelper.R.id.charge_card_account)).setText("1234567890");
        ((EditText) screen.findViewById(com.fl.gamehelper.R.id.charge_card_pwd)).setText("9876");
    }

    @Test
    public void tokenAndPayTypesComeThroughTheChargeEngine() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final GetTokenResponse response = new GetTokenResponse();
        new NetDataEngine(new NetDataCallBack() {
            @Override
            public void onResult(ResponseData aResonse) {
                done.countDown();
            }

            @Override
            public void onError(ResponseErrorInfo aErrorInfo) {
            }

            @Override
            public void onCanncel() {
            }
        }, context).connection(new GetTokenRequest(context, "cp-2", "m"), response);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(0, response.getCode());
        assertEquals(16, response.getToken().length());
        assertNotNull(response.getOrder_id());
        assertEquals(4, response.getPayTypes().size());
        assertEquals("支付宝", response.getPayTypes().get(0).getiName());
    }

    @Test
    public void phoneCardChecksTheFieldsAndIsRefusedUnpaid() throws Exception {
        final ChargePhoneCardActivity screen = open(ChargePhoneCardActivity.class, null);
        screen.payClick(null);
        assertEquals("请先输入支付金额", ShadowToast.getTextOfLatestToast());
        assertEquals(null, StandInServer.pay.lastPay);

        fillCard(screen);
        screen.payClick(null);
        Waits.until("refusal", () -> ShadowToast.getLatestToast().getView() instanceof TextView
                && "下单失败,请重试!".equals(Sdk.toast()));
        assertEquals("103", StandInServer.pay.lastPay.getJSONObject("payinfo").getString("pay_type"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void gameCardPaidFinishesWithResultOk() throws Exception {
        StandInServer.pay.setPaid(true);
        final ChargeGameCardActivity screen = open(ChargeGameCardActivity.class, null);
        fillCard(screen);
        screen.payClick(null);
        Waits.until("finish", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("201", StandInServer.pay.lastPay.getJSONObject("payinfo").getString("pay_type"));
        assertEquals("1234567890", StandInServer.pay.lastPay.getJSONObject("payinfo").getString("card_no"));
    }

    @Test
    public void alipayUnpaidShowsFailure() throws Exception {
        ChargeAlipayActivity screen = open(ChargeAlipayActivity.class, "1");
        screen.alipayClick(null);
        Waits.until("alipay answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertTrue(StandInServer.portal.orderRecords.isEmpty());
    }

    @Test
    public void alipayPaidRecordsTheOrderAndBroadcastsTrue() throws Exception {
        PayTask.setPaid(true);
        final ChargeAlipayActivity screen = open(ChargeAlipayActivity.class, "1");
        screen.alipayClick(null);
        Waits.until("finish", screen::isFinishing);
        assertEquals("600", StandInServer.portal.orderRecords.get(token.getOrder_id()));
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("game.charge.result", sent.getStringExtra("msg"));
        assertTrue(sent.getBooleanExtra("msg.op.res", false));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void unionPayAnswerIsToasted() throws Exception {
        final ChargeUnionPayActivity screen = open(ChargeUnionPayActivity.class, "2");
        screen.unionPayClick(null);
        Waits.until("plug-in", () -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent plugin = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("tn" + token.getOrder_id(), plugin.getStringExtra("tn"));

        PayActivity pay = Robolectric.buildActivity(PayActivity.class, plugin).setup().get();
        shadowOf(screen).receiveResult(plugin, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        Waits.until("toast", () -> "你已取消了本次订单的支付!".equals(Sdk.toast()));
    }
}
