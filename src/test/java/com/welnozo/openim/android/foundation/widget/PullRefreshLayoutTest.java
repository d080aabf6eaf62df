/*
 * Drives the foundation widgets with synthetic touch drags under Robolectric. It covers
 * PullRefreshLayout's pull-down refresh and pull-up page load, and SlideMenuLayout's opening,
 * closing, menu placement and finger tracking. It also covers the set-up of Toolbar and
 * StatusBarColorLinearLayout. layout gives each view a fixed 480 x 800 size, and drag feeds one
 * down event, ten moves and one up. The tests advance the looper with idleFor so that animations
 * settle before translations are read, and tearDown closes every screen after each test.
 */
package com.welnozo.openim.android.foundation.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import com.cloud.constellation.Screens;
import com.welnozo.openim.android.foundation.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullRefreshLayoutTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /**
     * Measures with EXACTLY specs so the size does not depend on a parent, then lays the view out
     * at the origin.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /**
     * Each move covers a tenth of the way, 100 ms after the last. For example, going from y 100 to
     * y 400 steps by 30 through 130, 160 and on to 400. The up comes 1100 ms after the down, at
     * the end point.
     */
    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 100, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 1100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void pullDownRefreshesAndPullUpLoadsThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullRefreshLayout layout = new PullRefreshLayout(activity, null);
        layout.addView(new TextView(activity));
        activity.setContentView(layout);
        layout(layout);
        // calls[0] counts refreshes. calls[1] starts at -1 and takes the page index the load
        // listener last received.
        final int[] calls = {0, -1};
        layout.setOnRefreshListener(() -> calls[0]++);
        // The load listener is expected to receive the 2 set here as its page index.
        layout.getFootView().setPageParams(2, null);
        layout.getFootView().setOnFootViewLoadListener((pageIndex, args) -> calls[1] = pageIndex);

        // A 300 px pull down near the top must fire exactly one refresh. The 300 px pull up from y
        // 700 then asks for the page.
        drag(layout, 100, 100, 100, 400);
        assertEquals(1, calls[0]);
        drag(layout, 100, 700, 100, 400);
        assertEquals(2, calls[1]);

        layout.getFootView().finish(3);
        TextView footText = layout.getFootView().findViewById(R.id.pull_refresh_foot_text);
        assertEquals("No more data", footText.getText().toString());
    }

    @Test
    public void slideMenuOpensByDragAndClosesByCall() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SlideMenuLayout menu = new SlideMenuLayout(activity);
        // The first child, 200 wide, acts as the menu, and the second child is the content whose
        // translation is checked.
        menu.addView(new View(activity), new android.widget.FrameLayout.LayoutParams(200, 800));
        View content = new View(activity);
        menu.addView(content);
        activity.setContentView(menu);
        layout(menu);

        // A 350 px drag to the left must stop the content at -200, the menu's width, rather than
        // following the whole drag.
        drag(menu, 400, 300, 50, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(-200f, content.getTranslationX(), 0.5f);

        // Closing is animated, so the looper is advanced before the translation is read.
        menu.closeMenu();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(content.getTranslationX() == 0f);
    }

    /** Menus 200 and 100 wide before a content view, laid out in the activity. */
    static SlideMenuLayout menus(Activity activity, AttributeSet attrs) {
        SlideMenuLayout menu = new SlideMenuLayout(activity, attrs);
        menu.addView(new View(activity), new android.widget.FrameLayout.LayoutParams(200, 800));
        menu.addView(new View(activity), new android.widget.FrameLayout.LayoutParams(100, 800));
        menu.addView(new View(activity));
        activity.setContentView(menu);
        layout(menu);
        return menu;
    }

    @Test
    public void slideMenusSitSideBySideAndTheOpenOneFollowsTheFinger() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With layoutMode 1 and orientation 1, the second menu, 100 wide, must sit at -300, beyond
        // the 200 wide first menu.
        SlideMenuLayout horizontal = menus(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.layoutMode, "1").addAttribute(R.attr.orientation, "1").build());
        assertEquals(-300, horizontal.getChildAt(1).getLeft());

        SlideMenuLayout frame = menus(activity, null);
        // With no attributes, 180 equals 480 - 200 - 100, which fits both menus lying against the
        // right edge.
        assertEquals(180, frame.getChildAt(1).getLeft());
        View content = frame.getChildAt(2);
        drag(frame, 400, 300, 50, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The full drag opens both menus, so the content moves by their total width, 200 + 100 =
        // 300.
        assertEquals(-300f, content.getTranslationX(), 0.5f);

        // A held 20 px move to the left, from x 100 to 80, with no up, must leave the content
        // still beyond -100. A small touch on open menus does not shut them.
        long time = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 300, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 80, 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(content.getTranslationX() < -100f);
    }

    @Test
    public void screenFrameShowsItsXmlTitlesDrawsWithoutThemAndPadsANormalWindow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The title and subtitle come from AppCompat attributes, so the toolbar is built in an
        // AppCompat theme.
        Context themed = new ContextThemeWrapper(activity, android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        Toolbar titled = new Toolbar(themed, Robolectric.buildAttributeSet()
                .addAttribute(android.support.v7.appcompat.R.attr.title, "Settings")
                .addAttribute(android.support.v7.appcompat.R.attr.subtitle, "Daily").build());
        assertEquals("Settings", ((TextView) titled.findViewById(R.id.tool_bar_title)).getText().toString());
        assertEquals("Daily", ((TextView) titled.findViewById(R.id.tool_bar_subtitle)).getText().toString());

        // An untitled toolbar with a background colour must lay out and draw onto a 480 x 800
        // bitmap without throwing. No assert checks the drawing itself.
        Toolbar untitled = new Toolbar(themed);
        untitled.setBackgroundColor(Color.BLUE);
        layout(untitled);
        untitled.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));

        // Built from an empty attribute set, the layout is expected not to extend under the status
        // bar.
        assertFalse(new StatusBarColorLinearLayout(activity, Robolectric.buildAttributeSet().build()).isLayoutToStatusBar());
    }
}
