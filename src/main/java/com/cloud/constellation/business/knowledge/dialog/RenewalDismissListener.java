/*
 * Dismiss callback that resets its owning RenewalDialog's shown flag whenever the dialog goes
 * away, by any path.
 */
package com.cloud.constellation.business.knowledge.dialog;

import android.content.DialogInterface;

class RenewalDismissListener implements DialogInterface.OnDismissListener {
    final RenewalDialog owner;

    RenewalDismissListener(RenewalDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.shown = false;
    }
}
