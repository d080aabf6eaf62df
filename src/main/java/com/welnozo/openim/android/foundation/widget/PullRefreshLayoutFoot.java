/*
 * Footer view of a pull-to-refresh layout that drives load-more paging. The parent's pull progress
 * updates the tip text and the progress ring. startLoad or startLoadDelay switches to the loading
 * look and passes the stored page index and argument to the registered FootViewLoadListener.
 * finish(state) then takes the closing text for that state from mTextMap. Set the page parameters
 * and the listener before a load is triggered, because startLoad reads both at that moment.
 */
package com.welnozo.openim.android.foundation.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.widget.TextView;

import com.welnozo.openim.android.foundation.R;

import java.util.HashMap;

import common.base.log.LogUtil;

/**
 * 底部刷新控件(加载更多).
 */
public class PullRefreshLayoutFoot extends PullRefreshLayout.PullRefreshFootLayout {

    /**
     * Closing texts keyed by the state passed to onFinish; the constructor fills keys 1 to 4, and
     * setTipText(int, String) can replace any of them.
     */
    private HashMap<Integer, String> mTextMap = new HashMap<>();

    public PullRefreshLayoutFoot(@NonNull Context context) {
        this(context, R.string.pull_refresh_004);
    }

    public PullRefreshLayoutFoot(@NonNull Context context, @StringRes int tipText) {
        super(context);
        // The child views must be looked up before setTipText(tipText), which writes into mText.
        inflate(context, R.layout.item_pull_refresh_foot, this);
        mProgress = findViewById(R.id.pull_refresh_foot_progress);
        mText = findViewById(R.id.pull_refresh_foot_text);
        setTipText(tipText);

        mTextMap.put(1,
                getResources().getString(R.string.pull_refresh_006));

        mTextMap.put(2,
                getResources().getString(R.string.pull_refresh_006));

        mTextMap.put(4,
                getResources().getString(R.string.pull_refresh_010));

        mTextMap.put(3,
                getResources().getString(R.string.pull_refresh_008));

        setOnClickListener(new FootClickListener(this));
    }

    private PullRefreshLayoutProgress mProgress;
    private TextView mText;

    /**
     * 分页加载需要的页号.
     */
    private int mPageIndex;

    /**
     * 分页加载需要的页参数.
     */
    private Object mPageArg;

    /**
     * 触发分页加载回调.
     */
    FootViewLoadListener mOnFootViewLoadListener;

    public interface FootViewLoadListener {
        void loadPage(int pageIndex, Object args);
    }

    public void setOnFootViewLoadListener(FootViewLoadListener listener) {
        mOnFootViewLoadListener = listener;
    }

    public void setPageParams(int pageIndex, Object params) {
        mPageIndex = pageIndex;
        mPageArg = params;
    }

    public void setTipText(int state, String text) {
       mTextMap.put(state, text);
    }

    private void setTipText(@StringRes int textRes) {
        mText.setText(textRes);
    }

    @Override
    protected void onLoad() {
        // Marks the footer as loading in the inherited mLoadState before showing the spinning
        // progress.
        mLoadState = 1;
        setTipText(R.string.pull_refresh_006);
        mProgress.setVisibility(VISIBLE);
        mProgress.startLoadingAnim();
    }

    @Override
    protected void onFinish(int state) {
        super.onFinish(state);
        mProgress.stopAnim();

        // State 1 keeps the progress visible, and 2, 3 and 4 hide it; any other state leaves the
        // text and visibility as they were.
        if (state == 1) {
            mText.setText(mTextMap.get(1));
            mProgress.setVisibility(VISIBLE);
        } else if (state == 2) {
            mText.setText(mTextMap.get(2));
            mProgress.setVisibility(GONE);
        } else if (state == 4) {
            mText.setText(mTextMap.get(4));
            mProgress.setVisibility(GONE);
        } else if (state == 3) {
            mText.setText(mTextMap.get(3));
            mProgress.setVisibility(GONE);
        }
    }

    final void startLoad() {
        // checkCanLoading(false) decides whether a load may start; when it refuses, neither the
        // view nor the listener is touched.
        if (!checkCanLoading(false)) return;
        onLoad();
        LogUtil.log("开始加载 ");
        // The page values are whatever setPageParams last stored; before any call they are 0 and
        // null.
        if (mOnFootViewLoadListener != null) mOnFootViewLoadListener.loadPage(mPageIndex, mPageArg);
    }

    public void finish(int state) {
        onFinish(state);
    }

    @Override
    protected void pullProgress(float fraction) {
        if (mLoadState == 3){
            // 该状态下不进入拉动过程
            return;
        }

        if (fraction > 1f) {
            // 如果达到触发临界点
            setTipText(R.string.pull_refresh_005);
        } else {
            setTipText(R.string.pull_refresh_004);
            // Below the trigger point the ring follows the pull, truncated to an int: a fraction
            // of 0.456 shows 45. Past that point only the text changes.
            mProgress.setCurrentProgress((int) (fraction * 100));
        }
    }

    public void startLoadDelay(){
        LogUtil.log("开始延迟加载 ");
        if (!checkCanLoading(false)) return;
        // Unlike startLoad, this shows the loading state at once and defers the actual work by 500
        // ms to DelayLoadTask, which receives this footer.
        mProgress.setCurrentProgress(96);
        mProgress.setVisibility(VISIBLE);
        setTipText(R.string.pull_refresh_006);
        mProgress.startLoadingAnim();
        postDelayed(new DelayLoadTask(this), 500);
    }
}
