/*
 * Adds pull-to-refresh and pull-to-load around a single content view. onInterceptTouchEvent
 * decides whether a vertical drag belongs to this layout, onTouchEvent turns finger travel into
 * one shared offset, and release() then refreshes, loads or springs back when the finger lifts.
 * setOffset moves the content, head and foot together, so the head slides in from above and the
 * foot from below. finishRefresh and the foot's onFinish each end a cycle by returning the offset
 * to 0.
 */
package com.welnozo.openim.android.foundation.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.welnozo.openim.android.foundation.util.DensityUtil;

/**
 * Wraps one content view. Pulled down while the content is at its top, it shows the head and,
 * released past the head's height, refreshes; pulled up while the content is at its bottom, it
 * shows the foot and, released past the foot's height, loads the next page.
 */
public class PullRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * The head above the content: told how far it is pulled, when it refreshes and when that ends.
     */
    public abstract static class PullRefreshHeadLayout extends FrameLayout {

        public PullRefreshHeadLayout(@NonNull Context context) {
            super(context);
        }

        protected abstract void onRefresh();

        protected abstract void onFinish();

        /**
         * @param fraction the pulled distance over the trigger distance; above 1 a release refreshes
         */
        protected abstract void pullProgress(float fraction);

        public abstract void setMargins(int topVal, int bottomVal);
    }

    /**
     * The foot below the content. mLoadState: 0 idle, 1 loading, 2 loaded, 3 no more data,
     * 4 failed.
     */
    public abstract static class PullRefreshFootLayout extends FrameLayout {

        protected int mLoadState;

        public PullRefreshFootLayout(@NonNull Context context) {
            super(context);
        }

        protected abstract void onLoad();

        protected abstract void pullProgress(float fraction);

        /**
         * A load is allowed unless one runs, or there is no more data and force is false.
         */
        protected boolean checkCanLoading(boolean force) {
            // For example, state 3 refuses a load unless force is true, and state 1 always
            // refuses.
            return mLoadState != 1 && (force || mLoadState != 3);
        }

        protected void onFinish(int state) {
            mLoadState = state;
            // Slides the views back only when this foot sits directly inside a PullRefreshLayout.
            if (getParent() instanceof PullRefreshLayout) {
                ((PullRefreshLayout) getParent()).setOffset(0);
            }
        }
    }

    private final PullRefreshLayoutHead mHead;

    private final PullRefreshLayoutFoot mFoot;

    private OnRefreshListener mOnRefreshListener;

    private final int mTouchSlop;

    private float mDownY;

    /**
     * Positive while the content is pulled down, negative while pulled up, and 0 at rest.
     */
    private float mOffset;

    /**
     * 1 pulling down, -1 pulling up, 0 not dragging.
     */
    private int mDragDirection;

    /**
     * Set by a refreshing release and cleared by finishRefresh. While true, a new pull-down is not
     * intercepted and the head stays parked.
     */
    private boolean mRefreshing;

    public PullRefreshLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHead = new PullRefreshLayoutHead(context);
        mFoot = new PullRefreshLayoutFoot(context);
        addView(mHead, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        addView(mFoot, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Heights are still 0 at this point, so the head and foot are pushed out by the 60 dp
        // fallback, for example 180 px at density 3.
        setOffset(0);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public PullRefreshLayoutHead getHeadView() {
        return mHead;
    }

    public PullRefreshLayoutFoot getFootView() {
        return mFoot;
    }

    /**
     * Ends a refresh and hides the head.
     */
    public void finishRefresh() {
        mRefreshing = false;
        mHead.onFinish();
        setOffset(0);
    }

    /**
     * The content is the child added by the layout file, after the head and foot.
     */
    private View getContent() {
        // The head and foot are added in the constructor, before inflation adds the layout's
        // children, which puts the content at index 2. Returns null when there is no content.
        return getChildCount() > 2 ? getChildAt(2) : null;
    }

    private float triggerDistance(View view) {
        // Falls back to 60 dp while the view has not been measured.
        return view.getHeight() > 0 ? view.getHeight() : DensityUtil.dp2px(60);
    }

    void setOffset(float offset) {
        mOffset = offset;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
        // The head rests one head-height above its top-gravity slot and the foot one foot-height
        // below its bottom slot. At offset 0 both are out of view, and when the offset equals the
        // head height the head is fully shown.
        mHead.setTranslationY(offset - triggerDistance(mHead));
        mFoot.setTranslationY(offset + triggerDistance(mFoot));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContent();
        switch (ev.getActionMasked()) {
            // DOWN is only recorded and not intercepted, so the child still gets the start of the
            // gesture and taps and scrolls in the content keep working.
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // A pull-down counts only beyond the touch slop, with no refresh running, and when
                // the content is at its top (it cannot scroll up). A null content always
                // qualifies.
                if (dy > mTouchSlop && !mRefreshing && (content == null || !content.canScrollVertically(-1))) {
                    mDragDirection = 1;
                } else if (dy < -mTouchSlop && (content == null || !content.canScrollVertically(1))) {
                    mDragDirection = -1;
                }
                // Once a direction is set, this layout takes the rest of the gesture and the child
                // receives a cancel.
                return mDragDirection != 0;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                // Claiming DOWN keeps the gesture when it lands where no child consumes it, for
                // example empty space below short content.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Half the finger travel, which gives drag resistance: a 300 px finger move shifts
                // the views by 150 px.
                float offset = (event.getY() - mDownY) / 2;
                // Sets the direction when interception did not, comparing the full travel with the
                // touch slop.
                if (mDragDirection == 0 && Math.abs(offset) * 2 > mTouchSlop) {
                    mDragDirection = offset > 0 ? 1 : -1;
                }
                if (mDragDirection > 0) {
                    // Clamped so that dragging back past the start stops at 0 instead of showing
                    // the foot.
                    setOffset(Math.max(0, offset));
                    // The fraction passes 1 once the offset exceeds the head height; 150 px
                    // against a 100 px head gives 1.5.
                    mHead.pullProgress(mOffset / triggerDistance(mHead));
                } else if (mDragDirection < 0) {
                    setOffset(Math.min(0, offset));
                    mFoot.pullProgress(-mOffset / triggerDistance(mFoot));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void release() {
        // The comparison is strict, so releasing exactly at the head height springs back.
        if (mDragDirection > 0 && mOffset > triggerDistance(mHead)) {
            mRefreshing = true;
            // Parks the content exactly one head-height down so the head stays fully visible while
            // refreshing.
            setOffset(triggerDistance(mHead));
            mHead.onRefresh();
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh();
            }
        } else if (mDragDirection < 0 && -mOffset > triggerDistance(mFoot)) {
            mFoot.startLoad();
            // Stays parked with the foot showing only if startLoad left the foot loading (state
            // 1); otherwise, for example with no more data, it springs back.
            setOffset(mFoot.mLoadState == 1 ? -triggerDistance(mFoot) : 0);
        } else if (!mRefreshing) {
            setOffset(0);
        }
        // Cleared so the next gesture has to set its direction again.
        mDragDirection = 0;
    }
}
