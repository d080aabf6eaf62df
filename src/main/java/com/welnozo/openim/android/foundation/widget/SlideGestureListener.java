/*
 * Turns a fling on the layout into a call that settles the menu. Mostly vertical flings are left
 * for other handlers. A horizontal fling projects the current translation forward by its speed,
 * asks the layout for the nearest target position, and opens the menu there.
 */
package com.welnozo.openim.android.foundation.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A horizontal fling carries the menu on by a quarter second of its speed, then snaps it to the
 * nearest menu edge.
 */
class SlideGestureListener extends GestureDetector.SimpleOnGestureListener {

    final SlideMenuLayout layout;

    SlideGestureListener(SlideMenuLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Equal speeds count as vertical too; returning false reports the fling as not consumed.
        if (Math.abs(velocityX) <= Math.abs(velocityY)) {
            return false;
        }
        // Example: translation -100 and velocityX 800 give -100 + 200 = 100, which
        // getTargetXFromValue turns into the position openMenu slides to.
        layout.openMenu(layout.getTargetXFromValue(layout.getCurrentTranslationX() + velocityX / 4));
        return true;
    }
}
