/*
 * On a positive rewarded-ad result, opens the AnswerNow screen by name through
 * ActivityStackManager. It passes the challenge activity's selected level and question list under
 * the same extras as the first-load path. A false result does nothing.
 */
package com.cloud.constellation.business.knowledge;

import android.content.Intent;

import com.cloud.constellation.helper.RewardedAdHelper;
import com.welnozo.openim.android.foundation.app.ActivityStackManager;

import java.io.Serializable;

class StartAnswerNowCallback implements RewardedAdHelper.ResultCallback {
    final KnowledgeChallengeActivity activity;

    StartAnswerNowCallback(KnowledgeChallengeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean isStart) {
        if (isStart) {

            Intent pauseIntent = new Intent();
            pauseIntent.putExtra("level", activity.selectedLevel);
            // The list is read when the callback fires, so it carries whatever questionList holds
            // at that moment.
            pauseIntent.putExtra("dataList", (Serializable) activity.questionList);

            ActivityStackManager.getInstance().startActivity("com.cloud.constellation.business.knowledge.AnswerNow", pauseIntent);
        }
    }
}
