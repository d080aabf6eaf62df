/*
 * A LinearLayout that paints a colored strip behind the status bar and another behind the bottom
 * virtual-key area, and keeps top space for the status bar unless it is told to draw under it.
 * init reads the theme's windowIsFloating flag and the styled colors, and sets the status bar
 * height. setLayoutToStatusBar and the two inset hooks set that top space to zero when content
 * should extend under the bar. onDraw then fills whatever top padding remains. An optional
 * listener sees each layout pass before the children are placed.
 */
package com.welnozo.openim.android.foundation.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.Px;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;
import android.widget.LinearLayout;

import com.welnozo.openim.android.foundation.R;
import com.welnozo.openim.android.foundation.util.DensityUtil;

public class StatusBarColorLinearLayout extends LinearLayout {
    public static interface OnWillLayoutListener {
        void onWillLayout(View v, boolean changed, int l, int t, int r, int b);
    }

    /**
     * Read once from the theme; a floating window such as a dialog gets no status bar strip unless
     * the strip is forced.
     */
    private boolean mWindowIsFloating;
    private Paint mStatusPaint;
    private Paint mVirtualKeyboardPaint;
    private boolean mIsLayoutToStatusBar;
    private boolean mForceStatusbarBackground;
    private int mStatusbarHeight;

    private int mVirtualKeyboardHeight;
    private OnWillLayoutListener mOnWillLayoutListener;

    public StatusBarColorLinearLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public StatusBarColorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public StatusBarColorLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StatusBarColorLinearLayout(Context context, AttributeSet attrs, int defStyleAttr,
                                      int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        mStatusPaint = new Paint();
        mStatusPaint.setColor(Color.TRANSPARENT);

        mVirtualKeyboardPaint = new Paint();
        mVirtualKeyboardPaint.setColor(Color.TRANSPARENT);

        setWillNotDraw(false);
        TypedArray themeArray =
                context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsFloating});
        mWindowIsFloating = themeArray.getBoolean(0, false);
        themeArray.recycle();

        // Without attributes the method stops here, so both colors stay transparent and
        // mStatusbarHeight stays 0. That makes the top padding and the forced strip zero-height.
        if (attrs == null) {
            return;
        }

        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.StatusBarColorLinearLayout,
                        defStyle, defStyle);
        int color = a.getColor(R.styleable.StatusBarColorLinearLayout_statusBarColor, 0);
        setStatusBarColor(color);
        color =
                a.getColor(R.styleable.StatusBarColorLinearLayout_virtualKeyboardBackgroundColor, 0);
        setVirtualKeyboardBackgroundColor(color);
        mStatusbarHeight = DensityUtil.dp2px(20.0F);

        // Looks up the platform's status_bar_height dimen by name. A result of 0 means it was not
        // found, and the 20dp default stays.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            mStatusbarHeight = getResources().getDimensionPixelSize(resId);
        }
        a.recycle();
    }

    /**
     * 是否将布局延伸至状态栏
     */
    public void setLayoutToStatusBar(boolean layoutToStatusBar) {
        // Returning on no change avoids resetting padding and requesting a layout for nothing.
        if (layoutToStatusBar == mIsLayoutToStatusBar) {
            return;
        }

        this.mIsLayoutToStatusBar = layoutToStatusBar;
        // Uses isLayoutToStatusBar() rather than the new flag alone, so a window already in
        // fullscreen mode also gets zero top padding when the flag is cleared.
        setPadding(getPaddingLeft(), isLayoutToStatusBar() ? 0 : mStatusbarHeight, getPaddingRight(),
                getPaddingBottom());
        requestLayout();
    }

    public void setOnWillLayoutListener(OnWillLayoutListener onWillLayoutListener) {
        this.mOnWillLayoutListener = onWillLayoutListener;
    }

    public void setVirtualKeyboardHeight(int height) {
        mVirtualKeyboardHeight = height;
    }

    /**
     * 是否已设置延伸至状态栏，或窗口处于全屏状态
     */
    public boolean isLayoutToStatusBar() {
        int visibility = getWindowSystemUiVisibility();
        boolean fullscreen =
                (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0;
        // True if either the flag is set or the window's system UI visibility hides the status
        // bar.
        return mIsLayoutToStatusBar || fullscreen;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
        return super.dispatchApplyWindowInsets(insets);
    }

    /**
     * 设置状态栏占位用的高度
     */
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Replaces only the top system inset. It becomes 0 when extending under the bar, otherwise
        // the fixed mStatusbarHeight whatever the real inset is. Left, right and bottom pass
        // through.
        insets = insets.replaceSystemWindowInsets(insets.getSystemWindowInsetLeft(),
                isLayoutToStatusBar() ? 0 : mStatusbarHeight, insets.getSystemWindowInsetRight(),
                insets.getSystemWindowInsetBottom());
        return super.onApplyWindowInsets(insets);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int top = getPaddingTop();
        int bottom = getPaddingBottom();
        int height = getHeight();
        int width = getWidth();

        // The top strip is drawn when there is top padding and the window is not floating, or
        // always when forced. With force set and top padding 0, the strip uses mStatusbarHeight
        // instead, e.g. 63px tall.
        if ((top > 0 && !mWindowIsFloating) || mForceStatusbarBackground) {
            if (top == 0) {
                canvas.drawRect(0, 0, width, mStatusbarHeight, mStatusPaint);
            } else {
                canvas.drawRect(0, 0, width, top, mStatusPaint);
            }
        }

        // Needs both bottom padding and a height from setVirtualKeyboardHeight. It covers the last
        // mVirtualKeyboardHeight rows; e.g. height 1920 and keyboard 144 fill rows 1776 to 1920.
        if (bottom > 0 && mVirtualKeyboardHeight > 0) {
            canvas.drawRect(0, height - mVirtualKeyboardHeight, width, height,
                    mVirtualKeyboardPaint);
        }
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // On the older inset path, clearing the top inset keeps the base class from reserving
        // status bar space while extending under the bar.
        if (mIsLayoutToStatusBar) {
            insets.top = 0;
        }

        return super.fitSystemWindows(insets);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean b = super.drawChild(canvas, child, drawingTime);
        // Painted after each child, so the forced strip covers any child drawn into the status bar
        // area.
        if (mForceStatusbarBackground) {
            canvas.drawRect(0, 0, getWidth(), mStatusbarHeight, mStatusPaint);
        }
        return b;
    }

    @Override
    public void setPadding(@Px int left, @Px int top, @Px int right, @Px int bottom) {
        super.setPadding(left, top, right, bottom);
    }

    public void setStatusBarColor(@ColorInt int color) {
        mStatusPaint.setColor(color);
        // Only the top padding band is invalidated; with zero padding that band is empty and
        // nothing is redrawn.
        invalidate(0, 0, getWidth(), getPaddingTop());
    }

    public void setStatusBarColorRes(@ColorRes int colorRes) {
        mStatusPaint.setColor(getContext().getResources().getColor(colorRes));
        invalidate(0, 0, getWidth(), getPaddingTop());
    }

    public void setVirtualKeyboardBackgroundColor(@ColorInt int color) {
        mVirtualKeyboardPaint.setColor(color);
        // The band uses the current mVirtualKeyboardHeight, so a color set while the height is
        // still 0 invalidates an empty band.
        invalidate(0, getHeight() - mVirtualKeyboardHeight, getWidth(), getHeight());
    }

    public void setVirtualKeyboardBackgroundRes(@ColorRes int colorRes) {
        mVirtualKeyboardPaint.setColor(getContext().getResources().getColor(colorRes));
        invalidate(0, getHeight() - mVirtualKeyboardHeight, getWidth(), getHeight());
    }

    public void setForceStatusbarBackground(boolean forceStatusbarBackground) {
        // Does not invalidate; the change shows on the next draw.
        mForceStatusbarBackground = forceStatusbarBackground;
    }

    public int getStatusBarColor() {
        return mStatusPaint.getColor();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Called before super.onLayout on every layout pass, so the listener sees the new bounds
        // before the children are positioned.
        if (mOnWillLayoutListener != null) {
            mOnWillLayoutListener.onWillLayout(this, changed, l, t, r, b);
        }

        super.onLayout(changed, l, t, r, b);
    }
}
