package com.cloud.constellation.business.knowledge;

import android.content.DialogInterface;

/**
 * Set on the RenewalDialog; any dismissal shows AnswerNowActivity's static lifecycleHelper again.
 */
class RetryDismissListener implements DialogInterface.OnDismissListener {
    final AnswerNowResultCallback callback;

    RetryDismissListener(AnswerNowResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AnswerNowActivity.lifecycleHelper.show();
    }
}
