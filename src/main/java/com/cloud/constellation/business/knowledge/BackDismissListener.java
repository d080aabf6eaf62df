package com.cloud.constellation.business.knowledge;

import android.content.DialogInterface;

/**
 * Dismissal by any route shows AnswerNowActivity.lifecycleHelper again; the passed dialog is
 * unused.
 */
class BackDismissListener implements DialogInterface.OnDismissListener {
    final AnswerNowActivity activity;

    BackDismissListener(AnswerNowActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        AnswerNowActivity.lifecycleHelper.show();
    }
}
