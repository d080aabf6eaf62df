/*
 * Clips a frame layout and all of its children to either a rounded rectangle or an oval that fits
 * inside the padding, with the shape and radius read from XML attributes. The clip path is rebuilt
 * from the measured size after every measure pass. draw() applies it around the whole normal
 * drawing, so background, children and foreground are all cut to the same outline. Size changes
 * are also forwarded to an optional listener.
 */
package com.cloud.constellation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cloud.constellation.R;

public class ClipFrameLayout extends FrameLayout {
    /**
     * Clip outline, created in init by every constructor so it exists from construction on, and
     * refilled in place by updatePath.
     */
    private Path mPath;
    /**
     * Corner radius in pixels for the rounded rectangle; the default of 0 clips to a plain
     * rectangle.
     */
    private int mRadius = 0;
    /**
     * When true the path is an oval instead of a rounded rectangle, and mRadius is ignored.
     */
    private boolean mIsCircle;
    private OnSizeChangedListener mOnSizeChangedListener;

    public ClipFrameLayout(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public ClipFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ClipFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ClipFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        mPath = new Path();
        mPath.setFillType(Path.FillType.EVEN_ODD);

        // ViewGroups are marked as not drawing by default, which lets the framework go straight to
        // dispatchDraw; clearing the flag makes it call the draw() override below so the clip
        // takes effect.
        setWillNotDraw(false);

        if (attrs != null) {
            TypedArray tp = context.obtainStyledAttributes(attrs, R.styleable.ClipFrameLayout, 0, 0);
            mIsCircle = tp.getBoolean(R.styleable.ClipFrameLayout_clipCircle, false);
            mRadius = tp.getDimensionPixelSize(R.styleable.ClipFrameLayout_clipRadius, 0);
            tp.recycle();
        }
    }

    /**
     * Uses the measured rather than the laid-out size because it runs from onMeasure. For a
     * 200x100 view with 10px padding the rect is (10,10,190,90), so circle mode gives a 180x80
     * ellipse on a non-square view.
     */
    private void updatePath() {
        mPath.reset();

        if (mIsCircle) {
            final int w = getWidth() - getPaddingLeft() - getPaddingRight();
            final int h = getHeight() - getPaddingTop() - getPaddingBottom();
            mPath.addOval(new RectF(getPaddingLeft(), getPaddingTop(),
                    getMeasuredWidth() - getPaddingRight(), getMeasuredHeight() - getPaddingBottom()),
                    Path.Direction.CW);
        } else {
            mPath.addRoundRect(new RectF(getPaddingLeft(), getPaddingTop(),
                    getMeasuredWidth() - getPaddingRight(), getMeasuredHeight() - getPaddingBottom())
                    , mRadius, mRadius, Path.Direction.CW);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mPath != null) {
            // Saving first and restoring to that count keeps the clip from affecting whatever the
            // parent draws after this view.
            final int save = canvas.save();
            canvas.clipPath(mPath);
            super.draw(canvas);
            canvas.restoreToCount(save);
        } else {
            super.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updatePath();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.mOnSizeChangedListener != null) {
            mOnSizeChangedListener.onSizeChanged2(w, h, oldw, oldh);
        }
    }

    public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
        mOnSizeChangedListener = onSizeChangedListener;
    }

    public interface OnSizeChangedListener {
        void onSizeChanged2(int w, int h, int oldWidth, int oldHeight);
    }
}
