/*
 * Custom view that draws a stroked arc whose sweep is the progress percentage; the loading
 * animation only rotates the arc's start angle. Every setter invalidates the view, so the next
 * frame redraws.
 */
package com.welnozo.openim.android.foundation.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A ring drawn to the current progress (0 to 100); while loading it spins.
 */
public class PullRefreshLayoutProgress extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF mBounds = new RectF();

    private int mProgress;

    /**
     * Canvas angles run clockwise from three o'clock, so -90 starts the arc at twelve o'clock.
     */
    private float mStartAngle = -90;

    private ValueAnimator mAnimator;

    public PullRefreshLayoutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        // Stroke width of 2 dp.
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
        mPaint.setColor(0xFF9E9E9E);
    }

    public void setCurrentProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public void startLoadingAnim() {
        // Cancels any running animator first, so at most one drives the angle.
        stopAnim();
        mAnimator = ValueAnimator.ofFloat(0, 360);
        mAnimator.setDuration(800);
        // Turns once every 800 ms at constant speed, repeating until stopAnim().
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mStartAngle = (Float) animation.getAnimatedValue() - 90;
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // Back to twelve o'clock, so a later progress ring starts from the top.
        mStartAngle = -90;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mPaint.getStrokeWidth();
        // Inset by the stroke width so the stroke, centred on the oval's edge, is not clipped at
        // the sides of the view.
        mBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // For example, progress 25 sweeps 90 degrees, a quarter of the ring.
        canvas.drawArc(mBounds, mStartAngle, 360f * mProgress / 100, false, mPaint);
    }
}
