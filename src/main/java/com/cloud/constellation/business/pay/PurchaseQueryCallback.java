/*
 * Handles the result of a query for existing purchases. If purchases are found, each list goes to
 * BillingManager and the caller gets success. Otherwise the caller gets a failure with code -1,
 * and the paywall activity starts with the autoCheck flag. callback may be null, and both branches
 * check it.
 */
package com.cloud.constellation.business.pay;

import android.content.Intent;

import com.android.billingclient.api.Purchase;
import com.cloud.constellation.pay.BillingManager;
import com.cloud.constellation.task.Task2;
import com.welnozo.openim.android.foundation.app.ActivityStackManager;
import com.welnozo.openim.android.foundation.callback.SuccessCallback;

import java.util.List;
import java.util.Map;

final class PurchaseQueryCallback implements Task2.TaskListener<Map<String, List<Purchase>>> {
    final SuccessCallback callback;
    final boolean autoCheck;

    PurchaseQueryCallback(SuccessCallback callback, boolean autoCheck) {
        this.callback = callback;
        this.autoCheck = autoCheck;
    }

    @Override
    public void onComplete(Task2<Map<String, List<Purchase>>> task2) {
        boolean hasPurchase = false;
        if (task2.isSuccessful()) {
            // True when the map has at least one key, whatever its lists hold. A failed task
            // leaves this false and takes the not-found path.
            hasPurchase = task2.getResult().size() > 0;
            if (hasPurchase) {
                for (Map.Entry<String, List<Purchase>> entry : task2.getResult().entrySet()) {
                    BillingManager.getInstance().handlePurchases(entry.getValue(), null);
                }
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        }
        if (!hasPurchase) {// 未找到付费记录，启动付费引导页面
            if (callback != null) {
                callback.onFailure(-1, null);
            }
            Intent intent = new Intent();
            intent.putExtra("autoCheck", autoCheck);
            // The Intent carries only autoCheck; the target activity is named as a string given to
            // ActivityStackManager.
            ActivityStackManager.getInstance().startActivity(".business.pay.PayForAudit", intent);
        }
    }
}
