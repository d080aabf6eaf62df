/*
 * Draws its text itself as a single line centred in the view, filled with a vertical gradient from
 * startColor to endColor. onDraw does not call the superclass, so the normal TextView text
 * rendering is replaced by this one drawText call.
 */
package com.cloud.constellation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class GradientVerticalTextView extends AppCompatTextView {
    private LinearGradient mLinearGradient;
    private Paint mPaint;
    private int mViewWidth = 0;

    /**
     * Gradient colours, assigned directly by callers before drawing; both start at 0, which is a
     * fully transparent colour.
     */
    public int startColor,endColor;
    private Rect mTextBound=new Rect();

    public GradientVerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onDraw(Canvas canvas) {
        mViewWidth = getMeasuredWidth();
        mPaint = getPaint();
        String invalidContent=getText().toString();
        mPaint.getTextBounds(invalidContent, 0,invalidContent.length(), mTextBound);
        // One gradient cycle spans the glyphs from their top to their bottom about the baseline
        // they are drawn on, and REPEAT tiles it beyond that.
        mLinearGradient = new LinearGradient(0, getMeasuredHeight()/2+mTextBound.height()/2+mTextBound.top, 0, getMeasuredHeight()/2+mTextBound.height()/2+mTextBound.bottom, startColor, endColor,
                Shader.TileMode.REPEAT);
        mPaint.setShader(mLinearGradient);
        // The baseline sits half the glyph height below the centre: a height of 100 with 40px-tall
        // glyphs gives a baseline at 70.
        canvas.drawText(invalidContent, getMeasuredWidth()/2-mTextBound.width()/2, getMeasuredHeight()/2+mTextBound.height()/2, mPaint);
    }
}
