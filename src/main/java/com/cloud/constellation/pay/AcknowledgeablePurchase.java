package com.cloud.constellation.pay;

import com.android.billingclient.api.Purchase;

/**
 * A purchase held in the manager's cache, whose acknowledgement is noted locally once done.
 */
public class AcknowledgeablePurchase extends Purchase {

    private boolean acknowledged;

    public AcknowledgeablePurchase(Purchase purchase) {
        super(purchase.getOriginalJson(), purchase.getSignature());
        acknowledged = purchase.isAcknowledged();
    }

    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    @Override
    public boolean isAcknowledged() {
        return acknowledged;
    }
}
