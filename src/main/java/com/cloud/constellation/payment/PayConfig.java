/*
 * Holds the payment product id as a JSON object shared app-wide through an eagerly created
 * singleton. load() takes the copy cached in UserSession under "payConfig", or builds one with a
 * built-in default id. It then asks Firestore for the document "<package name>/payConfigs".
 * PayConfigListener later merges the remote id into the same object, caches it again and posts a
 * PayConfigEvent.
 */
package com.cloud.constellation.payment;

import com.cloud.constellation.app.YunquarkApplication;
import com.cloud.constellation.session.UserSession;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.welnozo.openim.android.foundation.app.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class PayConfig {

    private static PayConfig instance = new PayConfig();

    JSONObject payConfig;

    private PayConfig() {

    }

    /**
     * Needs load() to have run first, because payConfig stays null until then.
     */
    public String getProductId() {

        return payConfig.optString("productId");
    }

    public void load() {

        payConfig = UserSession.getInstance().getJson("payConfig");
        
        if (payConfig == null) {

            try {

                payConfig = new JSONObject();
                payConfig.put("productId", "come.seefuture.week");

            } catch (JSONException e) {

                e.printStackTrace();
            }
        }

        // 拉取付款产品信息
        FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();

        DocumentReference documentReference = firebaseFirestore.document(YunquarkApplication.getInstance().getPackageName() + "/payConfigs");

        documentReference.get().addOnCompleteListener(new PayConfigListener(this));
    }

    public static PayConfig getInstance() {

        return instance;
    }

    public static class PayConfigEvent extends BaseEvent {

        // 付款配置
        public static final int TYPE_PAY_CONFIG = 1;

        public PayConfigEvent(int type) {

            super(type);
        }
    }
}
