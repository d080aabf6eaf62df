/*
 * Handles the rewarded ad's result for AnswerNowActivity, branching on the activity's resultType.
 * On a positive result, type 1 continues through onCorrectAnswer, and type 2 pays coins at
 * question index 4 or 9. On a negative result, the matching renewal or reward dialog is rebuilt,
 * and its dismissal shows rewardedAd again.
 */
package com.cloud.constellation.business.knowledge;

import com.cloud.constellation.helper.RewardedAdHelper;
import com.cloud.constellation.business.knowledge.dialog.RenewalDialog;
import com.cloud.constellation.business.knowledge.dialog.RewardDialog;

class AnswerNowResultCallback implements RewardedAdHelper.ResultCallback {
    final AnswerNowActivity activity;

    AnswerNowResultCallback(AnswerNowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean value) {
        if (value) {
            if (activity.resultType == 1) {
                activity.onCorrectAnswer();
            } else if (activity.resultType == 2) {
                int questionIndex = activity.questionIndex;
                // The reward is split: halfCoins after index 4, the rest after index 9, e.g. 10
                // total with halfCoins 4 pays 4 then 6. Other indices pay nothing.
                if (questionIndex == 4) {
                    CoinConfig.addCoin(activity.halfCoins);
                    activity.advanceToNextQuestion();
                } else if (questionIndex == 9) {
                    CoinConfig.addCoin(activity.totalCoins - activity.halfCoins);
                    // After the tenth question (index 9) pays out, last_page is stored as 10 and
                    // the activity closes.
                    PrefsStore.putInt("last_page", 10);
                    activity.finish();
                }
            }
        } else {
            // On a negative result a fresh dialog replaces the previous one, and its dismissal
            // shows rewardedAd again.
            if (activity.resultType == 1) {
                activity.renewalDialog = new RenewalDialog();
                activity.renewalDialog.setOnDismissListener(new AnswerNowDismissListener(activity));
                activity.resultType = 1;
                activity.renewalDialog.show();
            } else if (activity.resultType == 2) {
                activity.rewardDialog = new RewardDialog();
                // The dialog is given halfCoins as its amount, whatever the current question
                // index.
                activity.rewardDialog.setRewardAmount(activity.halfCoins);
                activity.rewardDialog.setOnDismissListener(new AnswerNowDismissListener(activity));
                activity.resultType = 2;
                activity.rewardDialog.show();
            }
        }
    }
}
