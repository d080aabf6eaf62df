/*
 * Checks how Task2 delivers each outcome under Robolectric. A result, a failure, a cancel or a
 * timeout each reach the matching listener and then the complete listener, and setters called
 * after a task has settled return false. record collects the listener calls in one log per task,
 * and idle runs the callbacks queued on the main looper before the asserts read those logs. The
 * other tests check that BackgroundTask does its work off the main thread but delivers
 * onPostExecute on it, and that chain and thenCompose pass the source result on to dependent
 * tasks.
 */
package com.cloud.constellation.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cloud.constellation.Screens;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Task2Test {

    /**
     * Registers all four kinds of listener and returns the log they append to. The expected logs,
     * such as [success:a, complete], show that the outcome listener runs before complete. A
     * failure is logged by the simple class name of its exception.
     */
    private static <T> List<String> record(Task2<T> task) {
        final List<String> log = new ArrayList<>();
        task.addOnSuccessListener(t -> log.add("success:" + t.getResult()));
        task.addOnFailureListener(t -> log.add("failure:" + t.getException().getClass().getSimpleName()));
        task.addOnCancelListener(t -> log.add("cancel"));
        task.addOnCompleteListener(t -> log.add("complete"));
        return log;
    }

    /**
     * Runs only what is already due on the main looper, without moving its clock, so the 1000
     * timeout set below has not fired by the time the slow log is checked.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachOutcomeReachesItsListeners() throws Exception {
        Task2<String> ok = new Task2<>();
        List<String> okLog = record(ok);
        assertTrue(ok.setResult("a"));
        // Once a result is set the task is settled, so a later exception is refused with false.
        assertFalse(ok.setException(new IOException()));

        Task2<String> failed = new Task2<>();
        List<String> failedLog = record(failed);
        failed.setException(new IOException());

        Task2<String> cancelled = new Task2<>();
        List<String> cancelledLog = record(cancelled);
        assertTrue(cancelled.doCancel());
        // A cancel settles the task too, so the late result is refused.
        assertFalse(cancelled.setResult("late"));

        Task2<String> slow = new Task2<>();
        // The idleFor of 2 seconds below must pass this timeout, which fails the task with
        // TimeoutException. The plain idle before it must leave the log empty.
        slow.setTimeout(1000);
        List<String> slowLog = record(slow);
        idle();
        assertTrue(slowLog.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(Arrays.asList("success:a", "complete"), okLog);
        assertEquals(Arrays.asList("failure:IOException", "complete"), failedLog);
        assertEquals(Arrays.asList("cancel", "complete"), cancelledLog);
        assertEquals(Arrays.asList("failure:TimeoutException", "complete"), slowLog);
        assertTrue(slow.getException() instanceof TimeoutException);

        // get reports each settled outcome as a Future does: the value, ExecutionException for a
        // failure and CancellationException for a cancel. The timed overload must behave the same
        // way.
        assertEquals("a", ok.get());
        assertThrows(ExecutionException.class, failed::get);
        assertThrows(ExecutionException.class, () -> failed.get(1, TimeUnit.SECONDS));
        assertThrows(CancellationException.class, cancelled::get);
        assertThrows(CancellationException.class, () -> cancelled.get(1, TimeUnit.SECONDS));
    }

    @Test
    public void backgroundTaskStartedOnTheMainThreadWorksOffIt() {
        // Slot 0 records the thread doInBackground ran on and slot 1 the thread onPostExecute ran
        // on. Slot 1 stays null unless "done" arrived intact, and that is the condition handed to
        // Screens.idleUntil.
        final Thread[] threads = new Thread[2];
        new BackgroundTask<Void, String>() {
            @Override
            protected String doInBackground(Void param) {
                threads[0] = Thread.currentThread();
                return "done";
            }

            @Override
            protected void onPostExecute(String result) {
                threads[1] = "done".equals(result) ? Thread.currentThread() : null;
            }
        }.start();
        Screens.idleUntil(() -> threads[1] != null);
        assertNotSame(Looper.getMainLooper().getThread(), threads[0]);
        assertSame(Looper.getMainLooper().getThread(), threads[1]);
    }

    @Test
    public void chainAndThenComposeCarryTheResult() {
        // mapped gets the function applied to the source result. composed gets the result of the
        // inner task that the function returns, which is already settled here. So a source of 2
        // gives "n=2" and "inner2".
        Task2<Integer> source = new Task2<>();
        Task2<String> mapped = new Task2<>();
        source.chain(mapped, n -> "n=" + n);
        Task2<String> composed = source.thenCompose(new Task2<Object>(), n -> {
            Task2<String> inner = new Task2<>();
            inner.setResult("inner" + n);
            return inner;
        });

        source.setResult(2);
        // Drains the main looper before the results are read, in case the dependent tasks are
        // completed through posted callbacks.
        idle();

        assertEquals("n=2", mapped.getResult());
        assertEquals("inner2", composed.getResult());
    }
}
