/*
 * Logs how a purchase confirmation ended and, on success, marks the purchase acknowledged when it
 * is an AcknowledgeablePurchase.
 */
package com.cloud.constellation.pay;

import com.android.billingclient.api.Purchase;
import com.cloud.constellation.task.Task2;

import common.base.log.LogUtil;

class AcknowledgeResultCallback implements Task2.TaskListener<Boolean> {
    final BillingManager billing;
    final Purchase purchase;

    AcknowledgeResultCallback(BillingManager billing, Purchase purchase) {
        this.billing = billing;
        this.purchase = purchase;
    }

    @Override
    public void onComplete(Task2<Boolean> task) {
        if (task.isSuccessful()) {
            // Other Purchase instances have no acknowledged flag to set here, so only the log line
            // records their success.
            if (purchase instanceof AcknowledgeablePurchase) {
                AcknowledgeablePurchase stp = (AcknowledgeablePurchase) purchase;
                stp.setAcknowledged(true);
            }
            LogUtil.log("订单 %s 确认完成。", purchase.getOrderId());
        } else if (task.hasException()) {
            // Billing failures log their response code; any other exception logs its message.
            if (task.getException() instanceof BillingResultException) {
                BillingResultException e = (BillingResultException) task.getException();
                LogUtil.log("订单 %s 确认失败。code = %d", purchase.getOrderId(), e.getResponseCode());
            } else {
                LogUtil.log("订单 %s 确认失败。err:%s", purchase.getOrderId(), task.getException().getMessage());
            }
        }
    }
}
