package com.cloud.constellation.business.knowledge;

import android.content.DialogInterface;

/**
 * Set on the RewardDialog; any dismissal shows AnswerNowActivity's static lifecycleHelper again.
 */
class ResultDismissListener implements DialogInterface.OnDismissListener {
    final AnswerNowResultCallback callback;

    ResultDismissListener(AnswerNowResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AnswerNowActivity.lifecycleHelper.show();
    }
}
