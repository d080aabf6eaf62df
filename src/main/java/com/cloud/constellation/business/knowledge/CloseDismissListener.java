package com.cloud.constellation.business.knowledge;

import android.content.DialogInterface;

/**
 * Every dismissal shows AnswerNowActivity.lifecycleHelper again, whatever closed the dialog.
 */
class CloseDismissListener implements DialogInterface.OnDismissListener {
    final AnswerNowActivity activity;

    CloseDismissListener(AnswerNowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AnswerNowActivity.lifecycleHelper.show();
    }
}
