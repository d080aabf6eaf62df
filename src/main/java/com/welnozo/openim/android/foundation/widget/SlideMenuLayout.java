/*
 * Swipe-to-reveal layout. Every child but the last is a menu and the last child is the content. A
 * horizontal drag shifts the content (frame mode) or all children (horizontal mode) to uncover the
 * menus. onInterceptTouchEvent decides whether a drag is horizontal and started on the content,
 * and onTouchEvent moves the translation by damped deltas through fixX. On release,
 * getTargetXFromValue picks a resting position that openMenu animates to. A static map keyed by a
 * per-Context tag remembers the opened menu, so dragging one menu closes another open in the same
 * Context.
 */
package com.welnozo.openim.android.foundation.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.welnozo.openim.android.foundation.R;
import com.welnozo.openim.android.foundation.util.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 用于实现传统侧滑菜单效果的控件
 */
public class SlideMenuLayout extends FrameLayout {

    /**
     * 复合布局模式
     */
    private static final int LAYOUT_MODE_FRAME = 2;

    /**
     * 水平布局模式
     */
    private static final int LAYOUT_MODE_HORIZONTAL = 1;

    private int mLayoutMode = LAYOUT_MODE_FRAME;

    /**
     * 左侧出现
     */
    private static final int ORIENTATION_LEFT = 1;

    /**
     * 右侧出现
     */
    private static final int ORIENTATION_RIGHT = 2;

    private int mOrientation = ORIENTATION_RIGHT;

    /**
     * 侧滑控件之间关联的标志
     */
    private String mGroupTag;

    /**
     * 兄弟侧滑控件实例
     * 同一时间只允许存在一个已经展开的侧滑菜单
     */
    private static HashMap<String, WeakReference<SlideMenuLayout>> sOpenedBrotherMenus = new HashMap<>();

    /**
     * 移动菜单的动画
     */
    private ValueAnimator mValueAnimator;

    private float mTouchSlop;

    public SlideMenuLayout(Context context) {
        this(context, null);
    }

    public SlideMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public SlideMenuLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Every menu built from the same Context gets the same tag and therefore shares one slot
        // in sOpenedBrotherMenus.
        mGroupTag = String.format("tag,ContextHashCode:%s", context.hashCode());
        // Half the platform's paging slop; a move must exceed it on one axis before its direction
        // is fixed.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledPagingTouchSlop() * 0.5f;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlideMenuLayout, defStyleAttr, defStyleRes);
            mLayoutMode = typedArray.getInteger(R.styleable.SlideMenuLayout_layoutMode, LAYOUT_MODE_FRAME);
            mOrientation = typedArray.getInteger(R.styleable.SlideMenuLayout_orientation, ORIENTATION_RIGHT);
            typedArray.recycle();
        }
        // Children are usually added after construction, so onLayout recomputes this count.
        mMenuCount = Math.max(0, getChildCount() - 1);
    }

    /**
     * 最后子View为主布局
     */
    final float getCurrentTranslationX() {
        // In frame mode only the content moves, so its translation is the state; in horizontal
        // mode every child carries the same value and the first one is read.
        if (mLayoutMode == LAYOUT_MODE_FRAME) {
            return getContentView().getTranslationX();
        } else {
            return getChildAt(0).getTranslationX();
        }
    }

    private View getContentView() {
        return getChildAt(getChildCount() - 1);
    }

    final void openMenu(float target) {
        if (target != 0) {
            // Only a non-zero target is recorded as the group's open menu. The map holds a weak
            // reference, so the entry does not keep this view alive, and closing does not clear it
            // here.
            sOpenedBrotherMenus.put(mGroupTag, new WeakReference<>(this));
        }
        if (getCurrentTranslationX() == target) {
            return;
        }
        smoothMove(target, 300);
    }

    final void setCurrentTranslationX(float target) {
        if (mLayoutMode == LAYOUT_MODE_FRAME) {
            getContentView().setTranslationX(target);
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setTranslationX(target);
            }
        }
    }

    /**
     * 设置坐标值的临界值会降低误操作率
     */
    private float fixX(float offsetX) {
        // The drag is damped more the further the row is already shifted. With a width of 1000 and
        // a translation of -200, the factor is 0.4 + 0.25 × 0.8 = 0.6, so a move of -50 becomes
        // -30 and the result is -230.
        float fraction = Math.abs(getCurrentTranslationX() / getWidth());
        offsetX *= 0.4f + 0.25f * (1f - fraction);

        // The result is clamped to 0 on the closed side and to getMaxSlide on the open side, which
        // is negative for right-hand menus.
        if (mOrientation == ORIENTATION_RIGHT) {
            if (getCurrentTranslationX() + offsetX >= 0) {
                return 0;
            } else {
                if (getCurrentTranslationX() + offsetX <= -getMaxSlide()) {
                    return -getMaxSlide();
                }
            }
        } else {
            if (getCurrentTranslationX() + offsetX <= 0) {
                return 0;
            } else {
                if (getCurrentTranslationX() + offsetX >= getMaxSlide()) {
                    return getMaxSlide();
                }
            }
        }
        return getCurrentTranslationX() + offsetX;
    }

    private void smoothMove(float end, long duration) {
        // Cancelling first keeps only one animator writing the translation at a time.
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
            mValueAnimator = null;
        }
        mValueAnimator = ValueAnimator.ofFloat(getCurrentTranslationX(), end);
        mValueAnimator.addUpdateListener(new SlideAnimatorListener(this));
        mValueAnimator.setInterpolator(new DecelerateInterpolator());
        mValueAnimator.setDuration(duration);
        mValueAnimator.start();
    }

    public void closeMenu() {
        // A layout without children has no content view, because getChildAt(-1) gives null, and a
        // closed row needs no animation.
        if (getContentView() != null && getCurrentTranslationX() != 0) {
            smoothMove(0, 400);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling the animator and snapping back to 0 means the view starts closed if it is
        // attached again.
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        if (getCurrentTranslationX() != 0) {
            setCurrentTranslationX(0);
        }
    }

    /**
     * 手指上一次的坐标
     */
    private float mDownX, mDownY;

    /**
     * TouchEventOrientation的表示手势方向：None说明未滑动,X是水平滑动,Y是垂直滑动
     */
    private static final int TouchEventOrientation_None = 0;
    private static final int TouchEventOrientation_X = 1;
    private static final int TouchEventOrientation_Y = 2;
    private int mTouchEventOrientation = TouchEventOrientation_None;

    /**
     * 手指按下时是否在内容布局之内
     */
    private boolean mDownInContentView;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (!mSlideEnable) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTouchEventOrientation = TouchEventOrientation_None;

                float currentTranslationX = getCurrentTranslationX();

                // The content's current bounds run from its shifted left edge to that edge plus
                // its width; a press exactly on an edge counts as outside.
                if (ev.getX() <= currentTranslationX || ev.getX() >= currentTranslationX + getContentView().getMeasuredWidth()) {

                    mDownInContentView = false;
                } else {

                    mDownInContentView = true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // This method sets mDownX and mDownY only on ACTION_DOWN, so before interception
                // these offsets are measured from the press point.
                float offsetX = ev.getX() - mDownX;
                float offsetY = ev.getY() - mDownY;
                if ((offsetX != 0f || offsetY != 0f) && mTouchEventOrientation == TouchEventOrientation_None) {
                    // 判断移动手势方向
                    if ((Math.abs(offsetX) > mTouchSlop || Math.abs(offsetY) > mTouchSlop)) {
                        if (Math.abs(offsetX) > Math.abs(offsetY)) {
                            mTouchEventOrientation = TouchEventOrientation_X;
                        } else {
                            mTouchEventOrientation = TouchEventOrientation_Y;
                        }
                    }
                }
                // Only a horizontal drag that began on the content is taken from the children;
                // vertical drags and presses on a revealed menu still reach them.
                if (mDownInContentView && mTouchEventOrientation == TouchEventOrientation_X) {
                    // 如果当前滑动是在项目中,并且当前是横向滑动,则不让行其子View的滑动;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 用于计算侧滑菜单框的宽度
     * 菜单栏超出布局宽度
     */
    private float getMaxSlide() {
        // The drag may go 50 dp beyond the total menu width; on release it snaps back through
        // getTargetXFromValue.
        return DensityUtil.dp2px(50.0f) + mMenuWidth;
    }

    /**
     * 根据当前平移值计算菜单应停靠的位置:
     * 超过某个菜单一半宽度则展开到该菜单,否则停在前一个菜单的边界
     */
    final float getTargetXFromValue(float val) {
        // Walks the menus outward from the content edge. Example with right-hand menus of widths
        // 100 and 80: for val -130 the first menu is passed (sum -100), then the second is entered
        // by 30, less than half of 80, so -100 is returned. For val -150 it is entered by 50, so
        // the result is -180. A val beyond all menus returns the full sum.
        float sumOffsetX = 0f, reloffsetX;
        for (int i = 0; i < getChildCount() - 1; i++) {
            reloffsetX = -getChildAt(i).getMeasuredWidth();
            int max = getChildAt(i).getMeasuredWidth();
            if (mOrientation == ORIENTATION_LEFT) {
                // 左侧出现,动画监听值从0变换到maxSlide;
                if (val >= sumOffsetX + max) {
                    sumOffsetX += max;
                } else if (val - sumOffsetX >= max * 0.5f) {
                    return sumOffsetX + max;
                } else {
                    return sumOffsetX;
                }
            } else {
                // 右侧出现:
                // 动画监听值从0变换到-maxSlide;
                if (val <= sumOffsetX + reloffsetX) {
                    sumOffsetX += reloffsetX;
                } else if (val - sumOffsetX <= max * -0.5f) {
                    return sumOffsetX + reloffsetX;
                } else {
                    return sumOffsetX;
                }
            }
        }
        return sumOffsetX;
    }

    private boolean mSlideEnable = true;

    /**
     * 展开的宽度
     */
    private int mMenuWidth;

    /**
     * 滑动菜单的数量
     * 最后一个子View为内容布局
     * 菜单布局均在内容布局之前
     */
    private int mMenuCount = 0;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() == 0) return;
        mMenuCount = Math.max(0, getChildCount() - 1);
        final View topLayoutView = getChildAt(getChildCount() - 1);
        int thisHeight = getMeasuredHeight();
        int startLeft = 0;
        // Frame mode places the menus beneath the content, inside the bounds; horizontal mode
        // places them just outside the left or right edge, so translating all children brings them
        // in.
        if (mLayoutMode == LAYOUT_MODE_FRAME) {
            if (mOrientation == ORIENTATION_LEFT) {
                startLeft = 0;
            } else if (mOrientation == ORIENTATION_RIGHT) {
                startLeft = getMeasuredWidth() - (getChildAt(0).getMeasuredWidth());
            }
        } else if (mLayoutMode == LAYOUT_MODE_HORIZONTAL) {
            if (mOrientation == ORIENTATION_LEFT) {
                startLeft = -(getChildAt(0).getMeasuredWidth());
            } else if (mOrientation == ORIENTATION_RIGHT) {
                startLeft = getMeasuredWidth();
            }
        } else {
            // Any layoutMode attribute value other than 1 or 2 fails here at the first layout.
            throw new IllegalStateException("you need set a layout mode,see LAYOUT_MODE_HORIZONTAL,LAYOUT_MODE_HORIZONTAL");
        }
        mMenuWidth = 0;
        // Each menu is laid out at startLeft, then startLeft steps on by this child's or the next
        // child's width, so child 0 sits nearest the edge the menus open from. mMenuWidth sums the
        // menu widths for getMaxSlide.
        for (int i = 0; i < mMenuCount; i++) {
            final View leftView = getChildAt(i);
            leftView.layout(startLeft, 0, startLeft + leftView.getMeasuredWidth(), leftView.getMeasuredHeight());
            // 子View的right只能是startLeft之后最右侧(或最左侧)一层布局
            if (mLayoutMode == LAYOUT_MODE_FRAME) {
                if (mOrientation == ORIENTATION_LEFT) {
                    startLeft += leftView.getMeasuredWidth();
                } else {
                    startLeft -= getChildAt(i + 1).getMeasuredWidth();
                }
            } else if (mLayoutMode == LAYOUT_MODE_HORIZONTAL) {
                if (mOrientation == ORIENTATION_LEFT) {
                    startLeft -= getChildAt(i + 1).getMeasuredWidth();
                } else {
                    startLeft += leftView.getMeasuredWidth();
                }
            }
            mMenuWidth += leftView.getMeasuredWidth();
        }
        // The content always fills the whole layout and, as the last child, is drawn above the
        // menus.
        topLayoutView.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }


    /**
     * Built in a field initializer, which runs after the FrameLayout constructor, so getContext()
     * is already set.
     */
    private GestureDetector mGestureDetector = new GestureDetector(getContext(), new SlideGestureListener(this));

    /**
     * 侧滑的方向比较容易确定,先确定滑动方向再随着滑动方向移动位移
     * (1)知道移动的方向是侧滑布局=需要传递到子View;
     * (2)当输入X,Y方向的滑动后需要判断:
     * 如果X的移动量远大于Y,则说明为侧滑布局,否则丢弃数据
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!mSlideEnable) {
            return super.onTouchEvent(event);
        }

        // The detector sees every event first; whether it consumed the gesture decides below if
        // the release snap runs.
        boolean gestureProcessed = mGestureDetector.onTouchEvent(event);
        switch (event.getAction()) {

            case MotionEvent.ACTION_MOVE:
                float offsetX = event.getX() - mDownX;
                float offsetY = event.getY() - mDownY;
                if ((offsetX != 0f || offsetY != 0f) && mTouchEventOrientation == TouchEventOrientation_None) {
                    // 判断移动手势方向
                    if ((Math.abs(offsetX) > mTouchSlop || Math.abs(offsetY) > mTouchSlop)) {
                        if (Math.abs(offsetX) > Math.abs(offsetY)) {
                            mTouchEventOrientation = TouchEventOrientation_X;
                        } else {
                            mTouchEventOrientation = TouchEventOrientation_Y;
                        }
                    }
                }
                // 关闭同组中已展开的菜单
                WeakReference<SlideMenuLayout> last = sOpenedBrotherMenus.remove(mGroupTag);
                // Any drag move closes a different menu of the same group that was recorded as
                // open, and the record is removed even when it points to this menu.
                if (last != null) {
                    SlideMenuLayout lastMenu = last.get();
                    if (lastMenu != null && lastMenu != this) lastMenu.closeMenu();
                }

                // mDownX and mDownY are reset after each move, so offsetX here is the delta since
                // the previous event, and fixX adds it to the current translation.
                setCurrentTranslationX(fixX(offsetX));
                mDownX = event.getX();
                mDownY = event.getY();
                if (mTouchEventOrientation == TouchEventOrientation_X) {
                    // 禁止行其parent的拦截
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }

            case MotionEvent.ACTION_DOWN:
                // Claiming the press keeps the following move and up events coming to this view.
                return true;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // 由于手势处理后会消耗数据,所以当手势没有处理,才继续自身的滑动处理
                if (!gestureProcessed) {
                    // Snaps to the nearest resting position; if the row is already there, openMenu
                    // starts no animation.
                    openMenu(getTargetXFromValue(getCurrentTranslationX()));
                }
                if (mTouchEventOrientation == TouchEventOrientation_X) {
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }

            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * 设置侧滑功能开关
     */
    public void setSlideEnable(boolean slideEnable) {

        this.mSlideEnable = slideEnable;
        // Toggling in either direction also animates an open row closed.
        closeMenu();
    }
}
