/*
 * Builds the horoscope header: a ViewPager of constellation icons, a row of five date tabs and
 * three rating bars. Swiping a page updates the current constellation and tells the registered
 * listener through a delayed runnable. Tapping a tab marks it selected and reports its tag as the
 * date. Every constructor runs init, which inflates and wires everything, and the rating bars
 * change only when updateInfo is called.
 */
package com.cloud.constellation.business.home.horoscopes.layout;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cloud.constellation.R;
import com.cloud.constellation.model.Constellation;
import com.cloud.constellation.model.ConstellationDetail;
import com.cloud.constellation.session.UserSession;
import com.welnozo.openim.android.foundation.util.DensityUtil;
import com.welnozo.openim.android.foundation.util.StatusBarUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 星座headLayout
 */
public class HeadLayout extends FrameLayout implements View.OnClickListener {
    RatingBar mJobRatingBar, mHealthRatingBar, mLoveRatingBar;
    /**
     * Constellations shown as pages; a page position is used directly as an index into this list.
     */
    List<Constellation> mData;
    /**
     * Currently selected date tab; set during init when the first tab is selected.
     */
    TextView mLastDate;
    ViewPager mViewPager;
    /**
     * Pool of page views that destroyItem removed, reused by instantiateItem instead of creating
     * new ImageViews.
     */
    LinkedList<View> mRecyclerViews = new LinkedList<>();
    ConstellationPagerAdapter mAdapter;
    /**
     * Constellation of the current page, set in init and on each page selection, and read later by
     * the posted notifiers.
     */
    Constellation mCurrentConstellationInfo;
    /**
     * May be null; each direct call in this class checks it first.
     */
    OnHoroscopesChangedListener mListener;

    /**
     * Clears the previous tab's highlight before marking the new one, so only one tab is selected
     * at a time. The listener receives the tab's Integer tag, 1 for the first tab through 5 for
     * the last.
     */
    private void selectDate(TextView textView) {
        if (mLastDate != null) {
            mLastDate.setSelected(false);
            mLastDate.setTextColor(Color.WHITE);
        }
        textView.setSelected(true);
        textView.setTextColor(getResources().getColor(R.color.defaultTitleText));
        mLastDate = textView;
        if (mListener != null) {
            mListener.onDateSelected((Integer) textView.getTag());
        }
    }

    public Constellation getCurrentConstellationInfo() {
        return mCurrentConstellationInfo;
    }

    /**
     * Returns the selected tab's tag, or 0 when no tab is selected or its tag is not an Integer.
     */
    public int getCurrentDate() {
        if (mLastDate != null) {
            Object tag = mLastDate.getTag();
            if (tag instanceof Integer) {
                return (Integer) tag;
            }
        }
        return 0;
    }

    public void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        View.inflate(context, R.layout.layout_horoscopes_head, this);
        mJobRatingBar = findViewById(R.id.horoscopes_head_rating_job);
        mHealthRatingBar = findViewById(R.id.horoscopes_head_rating_health);
        mLoveRatingBar = findViewById(R.id.horoscopes_head_rating_love);
        mData = Constellation.createList(0);
        mViewPager = findViewById(R.id.horoscopes_head_page);
        // Keeps three pages on each side attached, so neighbours stay drawn while the negative
        // margin overlaps them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setPageTransformer(true, new ScaleTransformer());
        mAdapter = new ConstellationPagerAdapter();
        mViewPager.setAdapter(mAdapter);
        // A margin of minus 40dp pulls adjacent pages inward so their edges show beside the
        // centred page.
        mViewPager.setPageMargin(-DensityUtil.dp2px(40, context));
        mViewPager.addOnPageChangeListener(new HoroscopesPageChangeListener(this));
        ViewGroup pageContent = findViewById(R.id.horoscopes_head_page_content);
        // Height is screen width divided by 2.4; for a 1080-pixel-wide screen that is 450 pixels.
        pageContent.getLayoutParams().height = (int) (StatusBarUtils.getScreenWidth() / 2.4f);
        pageContent.setOnTouchListener(new PagerTouchListener(this));
        LinearLayout date = findViewById(R.id.horoscopes_head_date);
        int[] dates = {R.string.horoscopes_010, R.string.horoscopes_004, R.string.horoscopes_005, R.string.horoscopes_006, R.string.horoscopes_007};
        for (int index = 0; index < dates.length; index++) {
            int id = dates[index];
            TextView tmp = new TextView(context);
            tmp.setGravity(Gravity.CENTER);
            tmp.setTextColor(Color.WHITE);
            tmp.setTextSize(14);
            tmp.setText(id);
            // Tags run from 1 for the first tab to 5 for the last, so getCurrentDate's fallback of
            // 0 never matches a tab.
            tmp.setTag(index + 1);
            tmp.setOnClickListener(this);
            tmp.setBackgroundResource(R.drawable.selector_horoscopes_date);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            tmp.setLayoutParams(params);
            date.addView(tmp);
            // This runs during init, before any listener can be set, so the first selection
            // notifies no one.
            if (index == 0) {
                selectDate(tmp);
            }
        }
        // The stored index restores the user's constellation, with 0 meaning the first page. An
        // index outside mData makes the get below throw.
        int id = UserSession.getInstance().getInt("userHoroscopesId", 0);
        mViewPager.setCurrentItem(id);
        mCurrentConstellationInfo = mData.get(id);
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            selectDate((TextView) v);
        }
    }

    /**
     * Setting a non-null listener while a constellation is current posts one onInfoChanged call to
     * the view's queue. The new listener therefore receives the current selection after the
     * present message finishes.
     */
    public void setOnHoroscopesChangedListener(OnHoroscopesChangedListener listener) {
        mListener = listener;
        if (mListener != null && mCurrentConstellationInfo != null) {
            post(new ListenerNotifier(this));
        }
    }

    /**
     * Copies the detail's three scores onto the bars; info must not be null.
     */
    public void updateInfo(ConstellationDetail info) {
        mJobRatingBar.setRating(info.getJobScore());
        mHealthRatingBar.setRating(info.getHealthScore());
        mLoveRatingBar.setRating(info.getLoveScore());
    }

    public interface OnHoroscopesChangedListener {
        void onInfoChanged(Constellation info);

        void onDateSelected(int date);
    }

    /**
     * Recycles page views: destroyItem pools a removed view, and instantiateItem takes one back
     * and resets its icon for the new position.
     */
    class ConstellationPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View view = (View) object;
            container.removeView(view);
            mRecyclerViews.add(view);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = mRecyclerViews.poll();
            Constellation item = mData.get(position);
            // Only a new view needs layout params; a pooled view keeps the ones it already had.
            if (view == null) {
                view = new ImageView(getContext());
                view.setLayoutParams(new ViewPager.LayoutParams());
            }
            ((ImageView) view).setImageResource(item.getNormalIcon());
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is its own view, so identity decides the match.
            return view == object;
        }
    }

    public HeadLayout(@NonNull Context context) {
        this(context, null);
    }

    public HeadLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HeadLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Scales and tilts pages by their offset from centre. At position 0 a page is full size and
     * flat. At 0.5 it is scaled to 0.75 and rotated -10 degrees about Y, and at -0.5 it is rotated
     * +10. Beyond ±1 it stays at 0.5 scale and ±20 degrees.
     */
    private class ScaleTransformer implements ViewPager.PageTransformer {
        private float baseScale = 0.9f, scaleFactor = 0.5f, rotationAngle = 20f;

        @Override
        public void transformPage(View page, float position) {
            // The pivot sits at the page centre, so scaling and rotation keep the page centred in
            // its slot.
            page.setPivotX(page.getWidth() / 2);
            page.setPivotY(page.getHeight() / 2);
            if (position < -1 || position > 1) {
                // 未处于可视界面
                page.setScaleX(1 - scaleFactor);
                page.setScaleY(1 - scaleFactor);
                page.setRotationY(position > 0 ? -rotationAngle : rotationAngle);
            } else {
                // 缩放，旋转
                float term = Math.abs(position) * scaleFactor;
                page.setScaleX(1 - term);
                page.setScaleY(1 - term);
                page.setRotationY(position >= 0 ? -rotationAngle * Math.abs(position) : rotationAngle * Math.abs(position));
            }
        }
    }
}
