/*
 * Identity mapper for a purchase list: apply returns the same list it receives, unchanged, and the
 * billing field is never read.
 */
package com.cloud.constellation.pay;

import com.android.billingclient.api.Purchase;
import com.cloud.constellation.task.Task2;

import java.util.List;

class PurchaseListIdentity implements Task2.Mapper<List<Purchase>, List<Purchase>> {
    final BillingManager billing;

    PurchaseListIdentity(BillingManager billing) {
        this.billing = billing;
    }

    @Override
    public List<Purchase> apply(List<Purchase> obj) {
        return obj;
    }
}
