package com.cloud.constellation.business.pay;

import android.content.DialogInterface;

import com.welnozo.openim.android.foundation.widget.MessageDialog;

class DialogClickListener implements MessageDialog.ClickListener {
    final PayForAuditActivity activity;

    DialogClickListener(PayForAuditActivity owner) {
        activity = owner;
    }

    @Override
    public void onDialogClick(MessageDialog dialog, int which) {
        // Only the positive button shows rewardedAd. All other button values are ignored.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.rewardedAd.show();
        }
    }
}
