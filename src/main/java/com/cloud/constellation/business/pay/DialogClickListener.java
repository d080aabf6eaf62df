package com.cloud.constellation.business.pay;

import com.welnozo.openim.android.foundation.widget.MessageDialog;

class DialogClickListener implements MessageDialog.ClickListener {
    final PayForAuditActivity activity;

    DialogClickListener(PayForAuditActivity owner) {
        activity = owner;
    }

    @Override
    public void onDialogClick(MessageDialog dialog, int which) {
        // Only -1 starts payStateManager. All other button values are ignored.
        if (which == -1) {
            activity.payStateManager.show();
        }
    }
}
