/*
 * Shows the twelve constellations in a three-column grid and lets the user pick one, starting from
 * the id stored in UserSession under userHoroscopesId. init inflates the view, reads that id, and
 * wires up ConstellationAdapter, SpacingItemDecoration and ConfirmClickListener. A tap on an item
 * goes through ItemClickListener, which rewrites the shared fields mSelected and mSelectedId and
 * notifies the OnClickEventListener. The confirm button saves the id and calls onConfirm once the
 * audit-purchase query returns.
 */
package com.cloud.constellation.business.setting.layout;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloud.constellation.R;
import com.cloud.constellation.model.Constellation;
import com.cloud.constellation.session.UserSession;
import com.welnozo.openim.android.foundation.adapter.BaseRecyclerAdapter;
import com.welnozo.openim.android.foundation.util.DensityUtil;

public class ChangeConstellationLayout extends FrameLayout {
    RecyclerView mRecyclerView;
    /**
     * Stays null until a tap, or until bindData reaches the item whose id equals mSelectedId;
     * ConfirmClickListener ignores taps while it is null.
     */
    Constellation mSelected;
    /**
     * Id of the highlighted item; bindData compares each item's id against it to choose the
     * selected or the normal style.
     */
    int mSelectedId;
    OnClickEventListener mListener;

    public ChangeConstellationLayout(@NonNull Context context) {
        this(context, null);
    }

    public ChangeConstellationLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChangeConstellationLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ChangeConstellationLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    class ConstellationAdapter extends BaseRecyclerAdapter<Constellation> {
        /**
         * The content view and icon currently drawn as selected, kept so that ItemClickListener
         * can reset them before it highlights another item.
         */
        View selectedView;
        ImageView selectedIcon;

        @Override
        public BaseRecyclerAdapter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new ConstellationViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_guide_constellation, parent, false));
        }

        class ConstellationViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
            ImageView icon;
            TextView date;
            TextView name;
            LinearLayout content;

            public ConstellationViewHolder(View view) {
                super(view);
                this.icon = view.findViewById(R.id.guide_constellation_icon);
                this.date = view.findViewById(R.id.guide_constellation_date);
                this.name = view.findViewById(R.id.guide_constellation_name);
                this.content = view.findViewById(R.id.guide_constellation_content);
                view.setOnClickListener(new ItemClickListener(this, ConstellationAdapter.this));
            }

            @Override
            protected void bindData(int position) {
                Constellation constellation = ConstellationAdapter.this.mData.get(position);
                // Captures the stored selection the first time its item is bound. For example,
                // with id 4 stored, binding position 4 sets mSelected and records this holder's
                // views for later clearing; after that this branch no longer runs.
                if (mSelected == null && mSelectedId == constellation.getId()) {
                    getOuterLayout().mSelected = constellation;
                    selectedView = this.content;
                    selectedIcon = this.icon;
                }
                this.icon.setImageResource(constellation.getNormalIcon());
                // The tag carries the Constellation so that ItemClickListener can read its normal
                // icon when it clears this view.
                this.content.setTag(constellation);
                this.date.setText(constellation.getName());
                this.name.setText(constellation.getDescription());
                // 根据已选星座更新样式
                if (constellation.getId() == mSelectedId) {
                    this.content.setBackgroundResource(R.drawable.selector_button_1);
                    this.icon.setImageResource(constellation.getSelectedIcon());
                } else {
                    this.content.setBackgroundColor(Color.TRANSPARENT);
                    this.icon.setImageResource(constellation.getNormalIcon());
                }
            }
        }

        final ChangeConstellationLayout getOuterLayout() {
            return ChangeConstellationLayout.this;
        }
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        inflate(context, R.layout.layout_change_constellation, this);
        setBackgroundResource(R.drawable.shape_home_bg);

        // 获取用户已选星座
        mSelectedId = UserSession.getInstance().getInt("userHoroscopesId", -1);
        // A missing value (-1) falls back to id 0, so the first entry starts highlighted.
        if (mSelectedId == -1) {
            mSelectedId = 0;
        }

        mRecyclerView = findViewById(R.id.change_constellation_recycler_view);
        // Three columns over twelve items give four rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));

        ConstellationAdapter adapter = new ConstellationAdapter();
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(this));
        // Type 1 gives each item separate selected and default icons, which the selection styling
        // switches between.
        adapter.setData(Constellation.createList(1));

        mRecyclerView.setAdapter(adapter);

        findViewById(R.id.change_constellation_next).setOnClickListener(new ConfirmClickListener(this));
    }

    public Constellation getSelectedConstellation() {
        return mSelected;
    }

    public void setOnClickEventListener(OnClickEventListener listener) {
        mListener = listener;
    }

    public void setShowTitle(boolean showTitle) {
        findViewById(R.id.textView2).setVisibility(showTitle ? VISIBLE : GONE);
        // Layout params hold pixels: the titled case converts 120 dp, while the other case sets 80
        // pixels directly.
        ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) mRecyclerView.getLayoutParams();
        lp.topMargin = showTitle ? DensityUtil.dp2px(120.0F) : 80;
        mRecyclerView.setLayoutParams(lp);
    }

    /**
     * onSelect fires on every item tap, including a repeat tap on the same item; onConfirm fires
     * after the confirm flow's audit-purchase query returns.
     */
    public interface OnClickEventListener {
        void onSelect(Constellation constellation);
        void onConfirm();
    }
}
