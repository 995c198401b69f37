/*
 * Base class that gives each test a reset SDK state, a game activity to call from and a running
 * StandInServer, and stops the server afterwards.
 */
package com.fl.gamehelper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.standin.server.StandInServer;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/** A test against the stand-in servers, from a fresh start, with a game activity to call from. */
public abstract class WithStandIns {
    protected Activity game;

    @Before
    public void startStandIns() throws Exception {
        // The reset comes first, so neither the activity nor the server sees user data left by an
        // earlier test.
        Sdk.freshStart();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        StandInServer.start();
    }

    /** No request that carries the account, the session or a payment went over plain HTTP. */
    @After
    public void stopStandIns() {
        StandInServer.stop();
        // Checked after stopping: any entry in StandInServer.cleartext fails the test.
        assertEquals(Collections.emptyList(), StandInServer.cleartext);
    }
}
