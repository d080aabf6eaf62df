/*
 * Applies each frame's animated value as the horizontal translation of the view held by the shine
 * layout listener, sliding it across the pay button.
 */
package com.cloud.constellation.business.pay.audit;

import android.animation.ValueAnimator;

class TranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ShineLayoutListener layoutListener;

    TranslationUpdateListener(ShineLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float floatValue = (Float) animator.getAnimatedValue();
        layoutListener.view.setTranslationX(floatValue);
    }
}
