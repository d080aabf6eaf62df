package com.cloud.constellation.business.knowledge;

import android.widget.TextView;

/**
 * Must run after layout; before measurement both widths are 0 and the tip stays unshifted.
 */
class MarqueeTipPositioner implements Runnable {
    final KnowledgeChallengeActivity activity;
    final TextView view;

    MarqueeTipPositioner(KnowledgeChallengeActivity activity, TextView textView) {
        this.activity = activity;
        this.view = textView;
    }

    /**
     * A 600 px bar at 350 of 1000 coins with a 100 px tip gives 210 - 50 = 160 px.
     */
    @Override
    public void run() {
        // Width of the filled part of the progress bar, based on the ratio of earned coins to withdrawal coins
        float progressWidth = this.activity.progressBar.getMeasuredWidth() * ((float) CoinConfig.getCoinProgress() / CoinConfig.getWithdrawCoin());

        // Center the TextView over the current progress position
        this.view.setTranslationX(progressWidth - this.view.getMeasuredWidth() * 0.5F);
    }
}
