/*
 * Applies the fetched Firestore document to PayConfig. It writes into the shared payConfig object,
 * saves that object back to UserSession and announces the change on the default EventBus.
 */
package com.cloud.constellation.payment;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import common.base.log.LogUtil;

import com.cloud.constellation.session.UserSession;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

class PayConfigListener implements OnCompleteListener<DocumentSnapshot> {

    final PayConfig config;

    PayConfigListener(PayConfig payConfig) {

        config = payConfig;
    }

    @Override
    public void onComplete(@NonNull Task<DocumentSnapshot> task) {

        // A failed read or a missing document is ignored. The cached or default product id stays
        // in place and no event is posted.
        if (task.isSuccessful() && task.getResult().exists()) {

            DocumentSnapshot snapshot = task.getResult();

            String productId = snapshot.getString("productId");

            try {

                // An empty or absent remote productId keeps the current value, but the object is
                // still saved and the event is still posted.
                if (!TextUtils.isEmpty(productId)) {
                    config.payConfig.put("productId", productId);
                }

            } catch (JSONException e) {

                e.printStackTrace();
            }

            UserSession.getInstance().putJson("payConfig", config.payConfig);

            // 通知付款数据更改
            EventBus.getDefault().post(new PayConfig.PayConfigEvent(PayConfig.PayConfigEvent.TYPE_PAY_CONFIG));

            LogUtil.log((Object)("配置数据 test " + snapshot.toString()));
        }
    }
}
