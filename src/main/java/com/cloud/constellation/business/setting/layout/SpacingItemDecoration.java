/*
 * Adds 20 dp of space below every item in the constellation grid. No other side gets an offset.
 */
package com.cloud.constellation.business.setting.layout;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welnozo.openim.android.foundation.util.DensityUtil;

class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    final ChangeConstellationLayout layout;

    SpacingItemDecoration(ChangeConstellationLayout layout) {
        this.layout = layout;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // This is applied per item, so every row, including the last, has the gap beneath it.
        outRect.bottom = DensityUtil.dp2px(20.0F);
    }
}
