package com.cloud.constellation.business.knowledge;

import android.content.DialogInterface;

/**
 * Treats every dismissal alike: shows AnswerNowActivity.lifecycleHelper again without inspecting
 * the dialog.
 */
class AnswerNowCloseListener implements DialogInterface.OnDismissListener {
    final AnswerNowActivity activity;

    AnswerNowCloseListener(AnswerNowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AnswerNowActivity.lifecycleHelper.show();
    }
}
