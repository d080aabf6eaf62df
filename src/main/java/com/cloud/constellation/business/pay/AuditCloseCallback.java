/*
 * Callback given to rewardedAd in onCreate: a true result finishes the activity, and a false
 * result leaves the paywall open.
 */
package com.cloud.constellation.business.pay;

import com.cloud.constellation.helper.RewardedAdHelper;

class AuditCloseCallback implements RewardedAdHelper.ResultCallback {
    final PayForAuditActivity activity;

    AuditCloseCallback(PayForAuditActivity owner) {
        activity = owner;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            activity.finish();
        }
    }
}
