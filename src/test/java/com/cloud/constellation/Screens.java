package com.cloud.constellation;

import android.app.Activity;

import com.welnozo.openim.android.foundation.app.ActivityStackManager;

/**
 * Robolectric keeps the activity stack's singleton between tests but never destroys their
 * activities: each test that opens screens lets them go afterwards.
 */
public class Screens {

    public static void closeAll() {
        ActivityStackManager stack = ActivityStackManager.getInstance();
        for (Activity top = stack.getTopActivity(); top != null; top = stack.getTopActivity()) {
            stack.onActivityDestroyed(top);
        }
    }
}
