/*
 * Unlock listener for the ad-video dialog opened by startPurchaseFlow. It always dismisses that
 * dialog first, then finishes the activity only on success, so a failed unlock leaves the paywall
 * showing.
 */
package com.cloud.constellation.business.pay;

import com.cloud.constellation.business.pay.audit.UnlockAdVideoDialog;

class PurchaseFlowCallback implements UnlockAdVideoDialog.OnUnlockListener {
    final UnlockAdVideoDialog flow;
    final PayForAuditActivity activity;

    PurchaseFlowCallback(PayForAuditActivity owner, UnlockAdVideoDialog flow) {
        activity = owner;
        this.flow = flow;
    }

    @Override
    public void onUnlock(boolean success) {
        flow.dismiss();
        if (success) {
            activity.finish();
        }
    }
}
