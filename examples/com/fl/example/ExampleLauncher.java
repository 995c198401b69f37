/*
 * Runs GameActivity through a whole session as one Robolectric test with StandInServer running.
 * The test waits on the game's own screen text for the init and login results before pressing each
 * remaining button, and it reports which activity each click started. Waiting has to drain the
 * main looper, because Robolectric runs posted work only when that looper is idled.
 */
package com.fl.example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the example game under Robolectric against the stand-in server and prints what the
 * game shows. Run: mvn -q test -Dtest=ExampleLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    /** Runs the game until it shows the text, or 20 seconds have passed. */
    private static void waitFor(GameActivity game, String text) throws InterruptedException {
        // The deadline is 20000 ms from now. The method returns quietly when time runs out, so a
        // timeout only shows later, in the printed screen and the final assertion.
        long end = System.currentTimeMillis() + 20000;
        while (!game.shown().contains(text) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Presses the game's button and names the SDK screen it opened. */
    private static void press(Activity game, String button) {
        game.getWindow().getDecorView().findViewWithTag(button).performClick();
        // Robolectric records started activities instead of launching them; this takes the next
        // one recorded, or null when the click started none.
        Intent opened = shadowOf(game).getNextStartedActivity();
        System.out.println("[game] " + button + " opened " + (opened == null ? "nothing" : opened.getComponent().getShortClassName()));
    }

    @Test
    public void runTheGame() throws Exception {
        StandInServer.start();
        try {
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            waitFor(game, "init");
            press(game, "Log in");
            // The toolbar is created only when this login broadcast arrives, so the check below
            // must come after this wait.
            waitFor(game, "broadcast game.login.result");
            System.out.println("[game] toolbar shown: " + (game.toolbar != null));
            press(game, "Account");
            press(game, "Pay");
            press(game, "Announcements");
            press(game, "Customer service");
            press(game, "Forum");
            System.out.println("[screen]\n" + game.shown());
            assertTrue(game.shown().contains("initOver"));
        } finally {
            // Stopping in finally keeps a failed wait or assertion from leaving the server
            // running.
            StandInServer.stop();
        }
    }
}
