/*
 * Moves the selection highlight to the tapped grid item, records that item in the layout's shared
 * mSelected and mSelectedId, and then notifies onSelect.
 */
package com.cloud.constellation.business.setting.layout;

import android.graphics.Color;
import android.view.View;

import com.cloud.constellation.R;
import com.cloud.constellation.model.Constellation;

class ItemClickListener implements View.OnClickListener {

    final ChangeConstellationLayout.ConstellationAdapter.ConstellationViewHolder holder;
    final ChangeConstellationLayout.ConstellationAdapter adapter;

    ItemClickListener(ChangeConstellationLayout.ConstellationAdapter.ConstellationViewHolder holder, ChangeConstellationLayout.ConstellationAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // 清除已选星座的样式
        if (adapter.selectedView != null) {
            Constellation tempConstel = (Constellation) adapter.selectedView.getTag();
            adapter.selectedView.setBackgroundColor(Color.TRANSPARENT);
            adapter.selectedIcon.setImageResource(tempConstel.getNormalIcon());
        }

        Constellation constellation = adapter.mData.get(holder.mPosition);
        holder.content.setBackgroundResource(R.drawable.selector_button_1);
        holder.icon.setImageResource(constellation.getSelectedIcon());
        // Storing these views lets the next tap clear this highlight.
        adapter.selectedView = holder.content;
        adapter.selectedIcon = holder.icon;

        // 更新当前选择
        ChangeConstellationLayout layout = adapter.getOuterLayout();
        layout.mSelected = constellation;
        // Keeping mSelectedId in step means later bindData calls draw the highlight on this item
        // rather than on the originally stored one.
        layout.mSelectedId = layout.mSelected.getId();

        ChangeConstellationLayout.OnClickEventListener l = adapter.getOuterLayout().mListener;
        // The listener is optional; if none is set, nothing is sent.
        if (l != null) { l.onSelect(constellation); }
    }
}
