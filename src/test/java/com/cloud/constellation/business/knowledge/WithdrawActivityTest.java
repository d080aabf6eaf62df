/*
 * Opens WithdrawActivity with a stored coin balance and checks the views that depend on it. It
 * then checks that the marquee flipper advances once its window reports itself visible, and that
 * the close button finishes the activity. The balance is written to PrefsStore before the activity
 * is built, so the activity reads it during setup.
 */
package com.cloud.constellation.business.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cloud.constellation.R;
import com.cloud.constellation.Screens;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    @After
    public void tearDown() {
        // Screens.closeAll runs after every test, including a failing one.
        Screens.closeAll();
    }

    @Test
    public void showsCoinProgressFlipsMarqueesAndCloses() {
        PrefsStore.setApplication(RuntimeEnvironment.getApplication());
        // From 2350 coins the screen shows 350 toward a target of 1000: 2350 leaves 350 past the
        // last full 1000, and 1000 minus 350 gives the 650 still needed.
        PrefsStore.putInt(CoinConfig.CURRENT_COIN_KEY, 2350);
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class).setup().get();

        ProgressBar bar = activity.findViewById(R.id.withdraw_progress_need_coin);
        assertEquals(1000, bar.getMax());
        assertEquals(350, bar.getProgress());
        assertEquals("Coins: 350", ((TextView) activity.findViewById(R.id.withdraw_obtain_coin)).getText().toString());
        assertEquals("Coins: 650Need", ((TextView) activity.findViewById(R.id.withdraw_tip_coin)).getText().toString());

        ViewFlipper marquee = activity.findViewById(R.id.marqueeView1);
        // The window reports itself shown here, as the system's window manager would.
        marquee.getRootView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // The child index is taken before time advances, so the next assertion shows that the
        // flipper moved.
        int shown = marquee.getDisplayedChild();
        // Four seconds of main-looper time are run, and the flipper is expected to change child
        // within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNotEquals(shown, marquee.getDisplayedChild());
        // After the flip, the current child must read "Member 02".
        assertEquals("Member 02", ((TextView) marquee.getCurrentView()).getText().toString());

        activity.findViewById(R.id.withdraw_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
