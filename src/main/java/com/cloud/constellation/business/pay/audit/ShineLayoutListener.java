/*
 * Starts the shine animation the first time the pay button is laid out. It builds a looping
 * animator from 0 to the button's width and stores it in the dialog's static field, so
 * onDestroyView can cancel it.
 */
package com.cloud.constellation.business.pay.audit;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

class ShineLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PayForAuditDialog dialog;
    final View view;

    ShineLayoutListener(PayForAuditDialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so that later layout passes don't start another animator.
        dialog.payButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Slides the view across the whole width of the pay button, over and over.
        PayForAuditDialog.shineAnimator = ValueAnimator.ofFloat(0.0F, dialog.payButton.getWidth());
        PayForAuditDialog.shineAnimator.setTarget(view);
        // Each sweep jumps back to 0.
        PayForAuditDialog.shineAnimator.setRepeatMode(ValueAnimator.RESTART);
        PayForAuditDialog.shineAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // With the decelerate curve, a 300-pixel button is crossed quickly at first and slowly
        // near the end, once every 1.5 seconds.
        PayForAuditDialog.shineAnimator.setDuration(1500L);
        PayForAuditDialog.shineAnimator.setInterpolator(new DecelerateInterpolator());
        PayForAuditDialog.shineAnimator.start();
        PayForAuditDialog.shineAnimator.addUpdateListener(new TranslationUpdateListener(this));
    }
}
