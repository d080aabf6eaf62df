/*
 * Moves the block view sideways to each animated value, from 0 up to the continue button's width.
 * The value is a Float because the animator was built with ofFloat.
 */
package com.cloud.constellation.business.pay;

import android.animation.ValueAnimator;

/**
 * 更新遮盖的位置
 */
class TranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BlockAnimLayoutListener owner;

    TranslationUpdateListener(BlockAnimLayoutListener layoutListener) {
        owner = layoutListener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Float value = (Float) animation.getAnimatedValue();
        owner.blockView.setTranslationX(value);
    }
}
