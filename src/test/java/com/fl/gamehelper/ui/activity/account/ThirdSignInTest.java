/*
 * Checks Sina and QQ sign-in from LoginActivity, where the Weibo and TencentOpenAPI classes supply
 * fixed user ids. setUp activates the SDK, builds the log-in screen and waits until the portal has
 * logged member/accountrecord, so each test starts after the screen's own request has finished.
 * After a sign-in, the tests read the kept tokens, the stored source id ("2" for Sina, "6" for QQ)
 * and the portal's command log. Broadcasts are cleared after an awaited log-in, so later waits
 * look only at new broadcasts.
 */
package com.fl.gamehelper.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.fl.gamehelper.R;
import com.fl.gamehelper.Sdk;
import com.fl.gamehelper.Waits;
import com.fl.gamehelper.WithStandIns;
import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.managers.UserAccountManager;
import com.fl.gamehelper.ui.third.qq.QQAPI;
import com.fl.gamehelper.ui.third.qq.QQTokenKeeper;
import com.fl.gamehelper.ui.third.sina.SinaAPI;
import com.fl.gamehelper.ui.third.sina.SinaTokenKeeper;
import com.fl.gamehelper.ui.util.KeyUtil;
import com.standin.server.StandInServer;
import com.tencent.tauth.TencentOpenAPI;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.api.StatusesAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 16: Sina and QQ sign-in through their SDK stand-ins and member/thirdauthlogin. */
@RunWith(RobolectricTestRunner.class)
public class ThirdSignInTest extends WithStandIns {
    /**
     * The id, as text, that a Sina sign-in is expected to keep.
     */
    private static final String SINA_ID = String.valueOf(Weibo.USER_ID);
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        Sdk.activate(game);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The screen sends member/accountrecord while it loads, and a test that clicked before
        // then would race that request.
        Waits.until("log-in screen ready", () -> StandInServer.portal.commands.contains("member/accountrecord"));
    }


    /**
     * Shared by several tests: it signs in through Sina, waits for the log-in result and clears
     * the broadcasts it left.
     */
    private void signInWithSina() throws Exception {
        login.sinaClick(null);
        Sdk.awaitResult("game.login.result", true);
        shadowOf(game.getApplication()).clearBroadcastIntents();
    }

    @Test
    public void sinaButtonAuthorisesAndLogsIn() throws Exception {
        signInWithSina();
        assertTrue(login.isFinishing());
        assertEquals(SINA_ID, SinaTokenKeeper.readAccountId(game));
        // The nickname and the icon name are both derived from the Sina id.
        assertEquals("weibo_" + SINA_ID, SinaTokenKeeper.readNickName(game));
        assertTrue(SinaTokenKeeper.readNickIcon(game).endsWith(SINA_ID + ".png"));
        // "2" is the source id stored for a Sina sign-in.
        assertEquals("2", UserData.getSourceId(game));
        assertEquals(SINA_ID, new UserAccountManager(game).getFlAccountInfo().getUniqueid());
    }

    @Test
    public void storedSinaTokenOpensTheSwitchScreen() throws Exception {
        signInWithSina();
        String firstToken = SinaTokenKeeper.readAccessToken(game).getToken();
        // A second screen with a Sina token already kept opens SinaSwitchActivity for a result
        // instead of authorising again.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.sinaClick(null);
        Intent intent = shadowOf(again).getNextStartedActivityForResult().intent;
        assertEquals(SinaSwitchActivity.class.getName(), intent.getComponent().getClassName());

        // Each action finishes its screen, so every action gets its own instance built from the
        // same intent.
        SinaSwitchActivity cancel = Robolectric.buildActivity(SinaSwitchActivity.class, intent).setup().get();
        assertEquals("weibo_" + SINA_ID,
                ((TextView) cancel.findViewById(R.id.flsdk_third_sina_account_name)).getText().toString());
        cancel.cancelClick(null);
        assertTrue(cancel.isFinishing());

        final SinaSwitchActivity authorize = Robolectric.buildActivity(SinaSwitchActivity.class, intent).setup().get();
        // The toast count is taken first, so the later check proves that authorising showed a new
        // toast.
        final int toasts = ShadowToast.shownToastCount();
        authorize.authorizeClick(null);
        Waits.until("back to log-in", authorize::isFinishing);
        // the portal's welcome is shown at the top before the screen closes
        assertTrue(ShadowToast.shownToastCount() > toasts);
        assertTrue(Sdk.toast().endsWith("weibo_" + SINA_ID));
        assertEquals(KeyUtil.RESULT_CODE_SINA, shadowOf(authorize).getResultCode());
        // Handing RESULT_CODE_SINA back to the log-in screen makes it log in with the kept token.
        shadowOf(again).receiveResult(intent, KeyUtil.RESULT_CODE_SINA, null);
        Sdk.awaitResult("game.login.result", true);

        final SinaSwitchActivity other = Robolectric.buildActivity(SinaSwitchActivity.class, intent).setup().get();
        other.switchClick(null);
        Waits.until("switched", other::isFinishing);
        // Switching authorises again: the token changes, but the account id stays the Sina id.
        assertNotEquals(firstToken, SinaTokenKeeper.readAccessToken(game).getToken());
        assertEquals(SINA_ID, SinaTokenKeeper.readAccountId(game));
    }

    @Test
    public void qqButtonAuthorisesAndLogsIn() throws Exception {
        login.qqClick(null);
        Sdk.awaitResult("game.login.result", true);
        assertEquals("6", UserData.getSourceId(game));
        assertEquals(TencentOpenAPI.USER_OPENID, QQTokenKeeper.readOpenID(game));
        assertEquals(TencentOpenAPI.USER_OPENID, new UserAccountManager(game).getFlAccountInfo().getUniqueid());
    }

    @Test
    public void silentLogInOfAStoredThirdPartyAccountSendsItsId() throws Exception {
        signInWithSina();
        new UserAccountManager(game).flLoginEx();
        Sdk.awaitResult("game.login.result", true);
        // Two member/thirdauthlogin commands: one from the button sign-in and one from the silent
        // log-in of the kept Sina account.
        assertEquals(2, StandInServer.portal.commands.stream().filter("member/thirdauthlogin"::equals).count());

        LoginActivity qq = Robolectric.buildActivity(LoginActivity.class).setup().get();
        qq.qqClick(null);
        // The source id changes to "6" before the QQ screen finishes, so the test waits for both.
        Waits.until("qq", () -> "6".equals(UserData.getSourceId(game)));
        Waits.until("qq done", qq::isFinishing);
        shadowOf(game.getApplication()).clearBroadcastIntents();
        new UserAccountManager(game).flLoginEx();
        Sdk.awaitResult("game.login.result", true);
        assertTrue(StandInServer.portal.accounts.containsKey("qq_" + TencentOpenAPI.USER_OPENID));
        // The portal keeps the QQ account as "qq_" plus the openid; with that prefix removed, the
        // username sent must equal the openid.
        assertEquals(TencentOpenAPI.USER_OPENID, StandInServer.portal.lastRequest.getJSONObject("properties")
                .optString("username").replace("qq_", ""));
    }

    @Test
    public void sendWeiboPostsWithAValidTokenAndAuthorisesAgainWhenExpired() throws Exception {
        signInWithSina();
        SinaAPI sina = new SinaAPI(game);
        sina.initOAuth();
        sina.sendWeibo("first win!", null);
        Waits.until("posted", () -> "分享成功".equals(Sdk.toast()));
        assertEquals("first win!", StatusesAPI.posted.get(StatusesAPI.posted.size() - 1));

        Oauth2AccessToken expired = SinaTokenKeeper.readAccessToken(game);
        // Moving the expiry 1000 ms into the past makes the kept token invalid, so the next send
        // authorises again instead of posting.
        expired.setExpiresTime(System.currentTimeMillis() - 1000);
        SinaTokenKeeper.keepAccessToken(game, expired);
        int posts = StatusesAPI.posted.size();
        sina.sendWeibo("second", null);
        Waits.until("authorised again", () -> SinaTokenKeeper.readAccessToken(game).isSessionValid());
        // No post is added while the token is being renewed.
        assertEquals(posts, StatusesAPI.posted.size());
    }

    @Test
    public void tokensAreOutOfDateWhenUnsetOrPast() {
        SinaAPI sina = new SinaAPI(game);
        QQAPI qq = new QQAPI(game);
        long now = System.currentTimeMillis();
        // An expiry of 0 and one already past both count as out of date, while one 60000 ms ahead
        // does not.
        assertTrue(sina.expiresInIsOutOfDate(0));
        assertTrue(sina.expiresInIsOutOfDate(now - 1));
        assertFalse(sina.expiresInIsOutOfDate(now + 60000));
        assertTrue(qq.expiresInIsOutOfDate(0));
        assertFalse(qq.expiresInIsOutOfDate(now + 60000));
    }
}
