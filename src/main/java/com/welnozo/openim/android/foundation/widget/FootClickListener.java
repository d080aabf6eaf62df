/*
 * Click handler that keeps its foot and calls startLoad() on every tap, whatever gesture the
 * layout is tracking.
 */
package com.welnozo.openim.android.foundation.widget;

import android.view.View;

/**
 * A tap on the foot loads the page, e.g. again after a failure.
 */
class FootClickListener implements View.OnClickListener {

    final PullRefreshLayoutFoot foot;

    FootClickListener(PullRefreshLayoutFoot foot) {
        this.foot = foot;
    }

    @Override
    public void onClick(View v) {
        foot.startLoad();
    }
}
