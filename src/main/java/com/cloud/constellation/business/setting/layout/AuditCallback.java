/*
 * Passes the result of the audit-purchase query started by ConfirmClickListener back to the
 * layout's listener. Success and failure both end in the same onConfirm call.
 */
package com.cloud.constellation.business.setting.layout;

import com.welnozo.openim.android.foundation.callback.SuccessCallback;

class AuditCallback implements SuccessCallback<Void> {

    final ConfirmClickListener owner;

    AuditCallback(ConfirmClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Void data) {
        ChangeConstellationLayout.OnClickEventListener l = owner.layout.mListener;
        if (l != null) { l.onConfirm(); }
    }

    /**
     * The error code and throwable are not passed on, so the listener gets the same onConfirm call
     * as on success.
     */
    @Override
    public void onFailure(int code, Throwable throwable) {
        ChangeConstellationLayout.OnClickEventListener l = owner.layout.mListener;
        if (l != null) { l.onConfirm(); }
    }
}
