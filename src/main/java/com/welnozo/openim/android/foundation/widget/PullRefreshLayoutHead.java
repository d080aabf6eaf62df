/*
 * Header view of a pull-to-refresh layout for pull-down refresh. pullProgress maps the pull
 * fraction to a tip text and a 0–100 ring value, onRefresh starts the ring animation and onFinish
 * stops it, while setMargins offsets the inner group inside its frame.
 */
package com.welnozo.openim.android.foundation.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnozo.openim.android.foundation.R;
import com.welnozo.openim.android.foundation.util.DensityUtil;

/**
 * 头部刷新控件(下拉刷新).
 */
public class PullRefreshLayoutHead extends PullRefreshLayout.PullRefreshHeadLayout {

    public PullRefreshLayoutHead(@NonNull Context context) {
        super(context);
        inflate(context, R.layout.item_pull_refresh_head, this);
        mGroup = findViewById(R.id.pull_refresh_head_group);
        mProgress = findViewById(R.id.pull_refresh_head_progress);
        mText = findViewById(R.id.pull_refresh_head_text);
        mIcon = findViewById(R.id.pull_refresh_head_icon);
        mText.setText(R.string.pull_refresh_003);
        mProgress.setCurrentProgress(90);
        // sIconRes is read only here, so setPullIcon affects only heads built after that call; 0
        // keeps the icon defined in the layout.
        if (sIconRes != 0) mIcon.setImageResource(sIconRes);
    }

    /**
     * 图标资源.
     */
    @DrawableRes
    private static int sIconRes;
    public static void setPullIcon(@DrawableRes int res){
        sIconRes = res;
    }

    private LinearLayout mGroup;
    private PullRefreshLayoutProgress mProgress;
    private TextView mText;
    private ImageView mIcon;

    @Override
    protected void onRefresh() {
        mText.setText(R.string.pull_refresh_003);
        mProgress.startLoadingAnim();
    }

    @Override
    protected void onFinish() {
        mProgress.stopAnim();
    }

    @Override
    protected void pullProgress(float fraction) {
        if (fraction > 1f) {
            // 如果达到触发条件
            mText.setText(R.string.pull_refresh_002);
            // Past the trigger point the ring is pinned at 100; below it, a fraction of 0.5 shows
            // 50.
            mProgress.setCurrentProgress(100);
        } else {
            mText.setText(R.string.pull_refresh_001);
            mProgress.setCurrentProgress((int) (fraction * 100));
        }
    }

    @Override
    public void setMargins(int topVal, int bottomVal) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mGroup.getLayoutParams();
        // Values are treated as dp, with 9 taken off and only for values above 9: a top of 20
        // gives dp2px(11), while a top of 9 or less gives 0. Left and right margins are always 0,
        // and the cast requires mGroup to sit in a FrameLayout.
        params.setMargins(0, topVal > 9 ? DensityUtil.dp2px(topVal - 9) : 0, 0, bottomVal > 9 ? DensityUtil.dp2px(bottomVal - 9) : 0);
        mGroup.setLayoutParams(params);
    }
}
