package com.cloud.constellation.business.knowledge;

import android.content.DialogInterface;

/**
 * Every dismissal of the dialog it is set on shows AnswerNowActivity.rewardedAd again.
 */
class AnswerNowDismissListener implements DialogInterface.OnDismissListener {
    final AnswerNowActivity activity;

    AnswerNowDismissListener(AnswerNowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AnswerNowActivity.rewardedAd.show();
    }
}
