/*
 * VideoView whose measuring ignores the video's own aspect ratio. onMeasure takes whatever size
 * the parent's measure specs give, so the view fills the layout size set in initViews and the
 * picture is stretched to fit.
 */
package com.cloud.constellation.business.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView全屏显示
 */
public class VideoViewFullScreen extends VideoView {
    public VideoViewFullScreen(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an UNSPECIFIED spec, getDefaultSize returns the default of 0, so the parent must
        // give an exact or at-most size for the view to show.
        int defaultWidth = getDefaultSize(0, widthMeasureSpec);
        int defaultHeight = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(defaultWidth, defaultHeight);
    }

    public VideoViewFullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoViewFullScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
