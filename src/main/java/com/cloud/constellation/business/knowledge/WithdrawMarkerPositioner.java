/*
 * Runnable that shifts a view horizontally so its centre sits at the fraction of
 * activity.coinProgress's measured width given by CoinConfig's progress over its withdraw amount.
 */
package com.cloud.constellation.business.knowledge;

import android.widget.TextView;

class WithdrawMarkerPositioner implements Runnable {
    final WithdrawActivity activity;
    final TextView                   view;

    WithdrawMarkerPositioner(WithdrawActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        // E.g. a 400 px bar, 30 of 60 coins and a 40 px view give 400*0.5-20 = 180.
        float translationX = activity.coinProgress.getMeasuredWidth() * ((float) CoinConfig.getCoinProgress() / CoinConfig.getWithdrawCoin())
                - view.getMeasuredWidth() * 0.5f;
        view.setTranslationX(translationX);
    }
}
