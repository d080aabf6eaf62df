/*
 * Holds helpers that Robolectric tests share. closeAll empties the shared activity stack by
 * destroying whatever is on top until nothing is left. idleUntil drives the main looper in short
 * steps while background threads keep running, and fails the test if the condition never comes
 * true. Tests call closeAll after each run and use idleUntil to wait for asynchronous loads.
 */
package com.cloud.constellation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.welnozo.openim.android.foundation.app.ActivityStackManager;

/**
 * Robolectric keeps the activity stack's singleton between tests but never destroys their
 * activities: each test that opens screens lets them go afterwards.
 */
public class Screens {

    public static void closeAll() {
        ActivityStackManager stack = ActivityStackManager.getInstance();
        // Each pass reads the top again, so the loop ends only once onActivityDestroyed has taken
        // every activity off the stack.
        for (Activity top = stack.getTopActivity(); top != null; top = stack.getTopActivity()) {
            stack.onActivityDestroyed(top);
        }
    }

    /**
     * Runs the main looper, letting worker threads go on, until done holds (five seconds at most).
     */
    public static void idleUntil(java.util.function.BooleanSupplier done) {
        // Each of up to 500 passes sleeps 10 ms, so 500 × 10 ms = 5000 ms plus the time spent
        // idling.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The sleep gives worker threads time to post their results before the looper is
                // idled again.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Rethrown unchecked so that an interrupted wait fails the test instead of being
                // ignored.
                throw new IllegalStateException(e);
            }
        }
        // The condition is checked once more, so one that comes true on the last pass still
        // counts.
        assertTrue("timed out", done.getAsBoolean());
    }
}
