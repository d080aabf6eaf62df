/*
 * Checks that a MenuItemLayout whose menuTarget attribute names a screen starts that screen's
 * activity when it is clicked. The host TextDisplayActivity is built with a title extra and an
 * asset url extra. tearDown closes every screen through Screens.closeAll, so no activity outlives
 * the test.
 */
package com.cloud.constellation.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cloud.constellation.R;
import com.cloud.constellation.business.common.TextDisplayActivity;

import com.cloud.constellation.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MenuItemLayoutTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void rowWithTargetStartsThatScreen() {
        ActivityController<TextDisplayActivity> controller = Robolectric.buildActivity(TextDisplayActivity.class,
                new Intent().putExtra("title", R.string.setting_005).putExtra("url", "file:///android_asset/user_privacy.txt")).setup();
        Activity activity = controller.get();
        // The target is the relative name ".business.common.TextDisplay", and the assert expects
        // it to resolve to TextDisplayActivity.
        MenuItemLayout row = new MenuItemLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.menuTarget, ".business.common.TextDisplay").build());

        row.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextDisplayActivity.class.getName(), started.getComponent().getClassName());
    }
}
