/*
 * Checks activation through SDKInitializeManager against StandInServer. The first start sends one
 * activation request, stores a uid and calls initOver. A later start sends nothing but still calls
 * initOver. A start with no server calls initFailed and stores no uid. The landscape flag passed
 * to initSDK is stored on every start.
 */
package com.fl.gamehelper.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fl.gamehelper.WithStandIns;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.standin.server.StandInServer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1 and 2: activation against the stand-in portal, and the stored orientation. */
@RunWith(RobolectricTestRunner.class)
public class SDKInitializeManagerTest extends WithStandIns {
    private Context context;

    /**
     * Records the callback outcome for await, which fails the test if none arrives within twenty
     * seconds.
     */
    static class InitResult implements SDKInitializeCallback {
        final CountDownLatch done = new CountDownLatch(1);
        volatile String outcome;

        @Override
        public void initOver() {
            outcome = "over";
            done.countDown();
        }

        @Override
        public void initFailed() {
            outcome = "failed";
            done.countDown();
        }

        String await() throws InterruptedException {
            assertTrue("no init callback", done.await(20, TimeUnit.SECONDS));
            return outcome;
        }
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
    }


    /**
     * The callback is set before initSDK so that it is in place when activation answers.
     */
    private InitResult init(boolean land) {
        InitResult result = new InitResult();
        SDKInitializeManager.getInstance().setmInitCallbck(result);
        SDKInitializeManager.getInstance().initSDK(context, new GameInfo(context), land);
        return result;
    }

    @Test
    public void activationStoresTheUidOnceAndCallsInitOver() throws Exception {
        assertEquals("over", init(false).await());

        String uid = ServiceInfo.getUid(context);
        assertEquals(StandInServer.portal.lastRequest.getString("command"), "user/active");
        assertFalse(uid.isEmpty());
        assertFalse(ScreenManager.isflScreenLandscape(context));

        // Activated: a second start sends nothing, keeps the uid and still calls initOver.
        assertEquals("over", init(true).await());
        // The pause gives any extra request time to arrive, so a count of one shows that the
        // second start sent nothing.
        Thread.sleep(300);
        assertEquals(1, StandInServer.portal.requestCount);
        assertEquals(uid, ServiceInfo.getUid(context));
        assertTrue(ScreenManager.isflScreenLandscape(context));
    }

    @Test
    public void activationWithNoServerCallsInitFailed() throws Exception {
        StandInServer.stop();
        // Without a server, the failure callback fires and the uid stays the empty string rather
        // than null.
        assertEquals("failed", init(true).await());
        assertEquals("", ServiceInfo.getUid(context));
    }
}
