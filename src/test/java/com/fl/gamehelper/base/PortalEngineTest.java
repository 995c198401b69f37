/*
 * Sends requests through NetDataEngine to StandInServer and checks which NetDataCallBack method is
 * called: result, error or protocol error. Each test builds a request, points it at a URL, pairs
 * it with an ActiveUserResponse parser and waits for the callback. The portal's record of the last
 * request lets the test inspect the JSON envelope the request built.
 */
package com.fl.gamehelper.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fl.gamehelper.WithStandIns;
import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.fl.gamehelper.protocol.game.ActiveUserRequest;
import com.fl.gamehelper.protocol.game.ActiveUserResponse;
import com.standard.kit.protocolbase.NetDataCallBack;
import com.standard.kit.protocolbase.NetDataEngine;
import com.standard.kit.protocolbase.ResponseData;
import com.standard.kit.protocolbase.ResponseErrorInfo;
import com.standin.server.StandInServer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The request envelope and the engine's three outcomes, through FlRequestBase/FlResponseBase. */
@RunWith(RobolectricTestRunner.class)
public class PortalEngineTest extends WithStandIns {
    private Context context;
    private DataCollection data;

    /**
     * Records which callback came and what it carried. The fields are volatile because the engine
     * calls back from another thread, and the latch lets send block until the first call.
     */
    static class Outcome implements NetDataCallBack {
        final CountDownLatch done = new CountDownLatch(1);
        volatile String kind;
        volatile ResponseData response;
        volatile ResponseErrorInfo error;

        @Override
        public void onResult(ResponseData aData) {
            kind = "result";
            response = aData;
            done.countDown();
        }

        @Override
        public void onError(ResponseErrorInfo aErrorInfo) {
            kind = "error";
            error = aErrorInfo;
            done.countDown();
        }

        @Override
        public void onProtocolError(ResponseData aData) {
            kind = "protocol";
            response = aData;
            done.countDown();
        }
    }

    /**
     * An action that the portal answers with a non-zero code, as the protocol-error test asserts.
     * Its command part is null.
     */
    static class UnknownRequest extends FlRequestBase {
        UnknownRequest(DataCollection aData) {
            super(aData);
            mAction = "test/unknown";
        }

        @Override
        protected JSONObject getCommandInfo() {
            return null;
        }
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        data = new DataCollection(context);
    }


    /**
     * The URL is set on the request before the engine takes it, and the parser is always
     * ActiveUserResponse, whatever was sent. connection starts the exchange, and a missing
     * callback fails the test after twenty seconds.
     */
    private Outcome send(FlRequestBase request, String url) throws InterruptedException {
        Outcome outcome = new Outcome();
        NetDataEngine engine = new NetDataEngine(outcome, context);
        request.setmUrl(url);
        engine.setmRequest(request);
        engine.setmResponse(new ActiveUserResponse(data));
        engine.connection();
        assertTrue("no callback", outcome.done.await(20, TimeUnit.SECONDS));
        return outcome;
    }

    @Test
    public void resultCarriesTheEnvelopeAndStoresTheServiceInfo() throws Exception {
        Outcome outcome = send(new ActiveUserRequest(data), "https://portal.example/gamesdk/portal01");
        assertEquals("result", outcome.kind);
        // The response echoes the action as its command, and code 0 marks success.
        assertEquals("user/active", outcome.response.command);
        assertEquals(0, outcome.response.code);
        // Parsing the success reply stores a uid in ServiceInfo as a side effect.
        assertTrue(ServiceInfo.getUid(context).length() > 0);

        JSONObject sent = StandInServer.portal.lastRequest;
        // These fields come from the game info, the channel, the device and the service state of a
        // fresh start. The sent uid is empty because nothing had been stored before this request
        // was built.
        assertEquals("request", sent.getString("protocolType"));
        assertEquals("1.2.0", sent.getString("protocol"));
        assertEquals("flpartnerkey0001", sent.getJSONObject("gameInfo").getString("appkey"));
        assertEquals("1001", sent.getJSONObject("gameInfo").getString("appid"));
        // The channel is the first line of res/raw/parent.
        assertEquals("1001", sent.getJSONObject("clientInfo").getString("subCoopId"));
        assertEquals("0", sent.getJSONObject("properties").getString("uuid"));
        assertNotNull(sent.getJSONObject("mobileInfo").getString("imei"));
        assertEquals("", sent.getJSONObject("serviceInfo").getString("uid"));
    }

    @Test
    public void nonZeroCodeIsAProtocolErrorWithTheTips() throws Exception {
        Outcome outcome = send(new UnknownRequest(data), "https://app.portal.example/gamesdk/portal01");
        assertEquals("protocol", outcome.kind);
        // Code 1, with tips that name the action, reaches onProtocolError rather than onError.
        assertEquals(1, outcome.response.code);
        assertTrue(outcome.response.tips.contains("test/unknown"));
    }

    @Test
    public void httpAndNetworkFailuresAreErrorsNamingTheAction() throws Exception {
        Outcome notFound = send(new ActiveUserRequest(data), "https://portal.example/no/such/path");
        assertEquals("error", notFound.kind);
        // The server's HTTP status becomes the error code, together with the action that failed.
        assertEquals(404, notFound.error.mCode);
        assertEquals("user/active", notFound.error.mAction);

        // With the server stopped there is no HTTP status, so only the action is checked.
        StandInServer.stop();
        Outcome down = send(new ActiveUserRequest(data), "https://portal.example/gamesdk/portal01");
        assertEquals("error", down.kind);
        assertEquals("user/active", down.error.mAction);
    }
}
