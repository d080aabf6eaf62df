/*
 * After the audit purchase query succeeds from settings, opens the pay-for-audit screen marked as
 * already paid, with automatic checking turned off. Failures are ignored.
 */
package com.cloud.constellation.business.setting;

import android.content.Intent;

import com.welnozo.openim.android.foundation.app.ActivityStackManager;
import com.welnozo.openim.android.foundation.callback.SuccessCallback;

class PayCallback implements SuccessCallback<Void> {
    final SettingActivity activity;

    PayCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void result) {
        Intent intent = new Intent();
        intent.putExtra("autoCheck", false);
        intent.putExtra("paySucceed", true);
        ActivityStackManager.getInstance().startActivity(".business.pay.PayForAudit", intent);
    }

    /**
     * A failed query leaves the user on the settings screen with no message.
     */
    @Override
    public void onFailure(int code, Throwable e) {}
}
