/*
 * Applies the loaded coin document to CoinConfig after dismissing the loading dialog. Only when
 * the task succeeded and the document exists does it override each value whose string field is
 * non-empty. It then asks a KnowledgeChallengeActivity at the top of the stack to refresh its
 * levels.
 */
package com.cloud.constellation.business.knowledge;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.welnozo.openim.android.foundation.app.ActivityStackManager;
import com.welnozo.openim.android.foundation.widget.LoadingDialog;

final class CoinConfigLoadListener implements OnCompleteListener<DocumentSnapshot> {
    final LoadingDialog loadingDialog;

    CoinConfigLoadListener(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
        loadingDialog.dismiss();
        // A failed query or a missing document leaves every default in place, with no message.
        if (task.isSuccessful() && task.getResult().exists()) {
            DocumentSnapshot result = task.getResult();
            String level1 = result.getString("level1");
            String level2 = result.getString("level2");
            String level3 = result.getString("level3");
            String withdraw_coin = result.getString("withdrawcoin");
            // Values are stored as strings. Non-numeric text makes Integer.parseInt throw
            // NumberFormatException, which stops the remaining fields and the refresh.
            if (!TextUtils.isEmpty(level1)) {
                CoinConfig.level1Coin = Integer.parseInt(level1);
            }
            if (!TextUtils.isEmpty(level2)) {
                CoinConfig.level2Coin = Integer.parseInt(level2);
            }
            if (!TextUtils.isEmpty(level3)) {
                CoinConfig.level3Coin = Integer.parseInt(level3);
            }
            if (!TextUtils.isEmpty(withdraw_coin)) {
                CoinConfig.withdrawCoin = Integer.parseInt(withdraw_coin);
            }
            // The level screen has drawn the built-in values by now.
            Activity top = ActivityStackManager.getInstance().getTopActivity();
            // If another screen is on top, nothing is refreshed, and the new values apply only
            // where they are next read.
            if (top instanceof KnowledgeChallengeActivity) {
                ((KnowledgeChallengeActivity) top).refreshLevelState();
            }

        }
    }
}
