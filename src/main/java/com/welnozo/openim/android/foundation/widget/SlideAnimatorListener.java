/*
 * Copies each animated value of a ValueAnimator into the layout's current horizontal translation,
 * so the layout redraws its content at every frame of the slide.
 */
package com.welnozo.openim.android.foundation.widget;

import android.animation.ValueAnimator;

/**
 * Moves the menu layout's content along with its slide animation.
 */
class SlideAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final SlideMenuLayout layout;

    SlideAnimatorListener(SlideMenuLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast expects a float animator; an animator that yields other value types would make
        // this throw ClassCastException.
        layout.setCurrentTranslationX((Float) animation.getAnimatedValue());
    }
}
