package com.cloud.constellation.analytics;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.tendcloud.tenddata.TCAgent;
import com.welnozo.openim.android.foundation.App;

/**
 * Records a completed purchase with the analytics service.
 */
public class PurchaseTracker {

    public static void track(Purchase purchase, SkuDetails details) {
        String type = details == null ? "" : details.getType();
        TCAgent.onEvent(App.getInstance().getContext(), "purchase", purchase.getSku() + " " + type);
    }
}
