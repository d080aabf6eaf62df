/*
 * Builds the sweeping block animation only after the continue button has been laid out, because
 * its width is zero before layout. The animator is stored on the activity, and each frame moves
 * the block view sideways through TranslationUpdateListener.
 */
package com.cloud.constellation.business.pay;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

/**
 * 遮瞳效果初始化
 *
 */
class BlockAnimLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PayForAuditActivity activity;
    final View blockView;

    BlockAnimLayoutListener(PayForAuditActivity owner, View blockView) {
        this.activity = owner;
        this.blockView = blockView;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the animator is built once; later layout passes would otherwise start
        // more infinite animators on the same field.
        activity.continueButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int width = activity.continueButton.getWidth();
        // The block view travels from 0 to the button width, for example 0 to 600 px. It restarts
        // from 0 every 1500 ms and slows near the end.
        activity.blockAnimator = ValueAnimator.ofFloat(0, width);
        activity.blockAnimator.setTarget(blockView);
        activity.blockAnimator.setRepeatMode(ValueAnimator.RESTART);
        activity.blockAnimator.setRepeatCount(ValueAnimator.INFINITE);
        activity.blockAnimator.setDuration(1500);
        activity.blockAnimator.setInterpolator(new DecelerateInterpolator());
        activity.blockAnimator.start();
        activity.blockAnimator.addUpdateListener(new TranslationUpdateListener(this));
    }
}
