/*
 * Forwards the rewarded ad's result to the owning dialog's unlock listener.
 */
package com.cloud.constellation.business.pay.audit;

import com.cloud.constellation.helper.RewardedAdHelper;

class AdVideoListener implements RewardedAdHelper.ResultCallback {
    final UnlockAdVideoDialog dialog;

    AdVideoListener(UnlockAdVideoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean rewarded) {
        // The listener is optional, so with none set the result is dropped.
        if (dialog.unlockListener != null) {
            dialog.unlockListener.onUnlock(rewarded);
        }
    }
}
