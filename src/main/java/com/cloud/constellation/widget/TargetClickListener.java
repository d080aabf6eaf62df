/*
 * Click handler that opens the activity named by the layout's mTargetAc through
 * ActivityStackManager.
 */
package com.cloud.constellation.widget;

import android.view.View;

import com.welnozo.openim.android.foundation.app.ActivityStackManager;

/**
 * A tap on the row starts the activity its target attribute names.
 */
class TargetClickListener implements View.OnClickListener {

    final MenuItemLayout layout;

    TargetClickListener(MenuItemLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // mTargetAc goes through startActivity(String), so it is written without the "Activity"
        // suffix, and a leading dot makes it relative to the app package.
        ActivityStackManager.getInstance().startActivity(layout.mTargetAc);
    }
}
