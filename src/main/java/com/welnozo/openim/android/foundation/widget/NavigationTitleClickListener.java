/*
 * Click handler that toggles the toolbar's navigation menu, so repeated taps open and close it in
 * turn.
 */
package com.welnozo.openim.android.foundation.widget;

import android.view.View;

/**
 * A tap on the title opens the navigation menu, or closes it when it is open.
 */
class NavigationTitleClickListener implements View.OnClickListener {

    final Toolbar toolbar;

    NavigationTitleClickListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        if (toolbar.isNavigationMenuShowing()) {
            toolbar.dismissNavigationMenu();
        } else {
            toolbar.showNavigationMenu();
        }
    }
}
