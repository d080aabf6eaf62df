package com.cloud.constellation.business.setting;

import android.content.Intent;

import com.welnozo.openim.android.foundation.app.ActivityStack;
import com.welnozo.openim.android.foundation.util.RequestCallback;

class PayCallback implements RequestCallback<Void> {
    final SettingActivity activity;

    PayCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void result) {
        Intent intent = new Intent();
        intent.putExtra("autoCheck", false);
        intent.putExtra("paySucceed", true);
        ActivityStack.getInstance().start(".business.pay.PayForAudit", intent);
    }

    @Override
    public void onError(int code, Throwable e) {}
}
