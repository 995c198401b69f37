/*
 * Polls a condition while running the tasks that background threads posted to Robolectric's paused
 * main looper, and fails the test after twenty seconds.
 */
package com.fl.gamehelper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the paused main looper while worker threads answer, until the condition holds. */
public class Waits {
    public static void until(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Worker replies arrive as posted tasks, and idling runs them so the condition can
            // become true.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
