package com.fl.gamehelper;

import android.app.Activity;

import com.standin.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/** A test against the stand-in servers, from a fresh start, with a game activity to call from. */
public abstract class WithStandIns {
    protected Activity game;

    @Before
    public void startStandIns() throws Exception {
        Sdk.freshStart();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        StandInServer.start();
    }

    @After
    public void stopStandIns() {
        StandInServer.stop();
    }
}
