package com.cloud.constellation.business.knowledge;

import android.content.DialogInterface;

/**
 * On any dismissal, shows the static AnswerNowActivity.lifecycleHelper again; the dialog is
 * ignored.
 */
class CancelDismissListener implements DialogInterface.OnDismissListener {
    final AnswerNowActivity activity;

    CancelDismissListener(AnswerNowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AnswerNowActivity.lifecycleHelper.show();
    }
}
