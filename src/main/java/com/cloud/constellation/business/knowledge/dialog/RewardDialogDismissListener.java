/*
 * Dismiss callback that clears its owning RewardDialog's showing flag on every dismissal, whatever
 * closed it.
 */
package com.cloud.constellation.business.knowledge.dialog;

import android.content.DialogInterface;

class RewardDialogDismissListener implements DialogInterface.OnDismissListener {
    final RewardDialog owner;

    RewardDialogDismissListener(RewardDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.showing = false;
    }
}
