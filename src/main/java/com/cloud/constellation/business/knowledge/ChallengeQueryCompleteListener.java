/*
 * Receives the Firestore question query for KnowledgeChallengeActivity and dismisses the loading
 * dialog on every outcome. With exactly ten documents, it rebuilds the activity's questionList
 * from each document's fields. It then either opens the AnswerNow screen with the level and list
 * as extras or shows the rewarded ad. A wrong count calls loadQuestions again after zeroing
 * refresh_times, and a failed query shows a toast.
 */
package com.cloud.constellation.business.knowledge;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.cloud.constellation.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.welnozo.openim.android.foundation.app.ActivityStackManager;
import com.welnozo.openim.android.foundation.widget.LoadingDialog;
import com.welnozo.openim.android.foundation.widget.ToastUtils;

import java.io.Serializable;
import java.util.List;

class ChallengeQueryCompleteListener implements OnCompleteListener<QuerySnapshot> {
    final KnowledgeChallengeActivity activity;
    final LoadingDialog loadingDialog;

    ChallengeQueryCompleteListener(KnowledgeChallengeActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onComplete(@NonNull Task<QuerySnapshot> task) {
        loadingDialog.dismiss();
        if (task.isSuccessful()) {
            List<DocumentSnapshot> documents = task.getResult().getDocuments();
            // Exactly 10 documents are required; any other count, zero included, resets
            // refresh_times and queries again, unless it was already 0, which shows the failure.
            if (documents.size() == 10) {
                // Clearing first means a reload replaces the previous questions instead of
                // appending ten more.
                activity.questionList.clear();
                for (DocumentSnapshot documentSnapshot : documents) {
                    QuestionItem bean = new QuestionItem();
                    // Each field is read with getString, so a document missing a field passes null
                    // to that setter.
                    bean.setmAnswerTitle(documentSnapshot.getString("query_text"));
                    bean.setmOption1(documentSnapshot.getString("option1"));
                    bean.setmOption2(documentSnapshot.getString("option2"));
                    bean.setmOption3(documentSnapshot.getString("option3"));
                    bean.setmOption4(documentSnapshot.getString("option4"));
                    bean.setmRightOption(documentSnapshot.getString("right_option"));
                    activity.questionList.add(bean);
                }


                // Only the first successful load goes straight to AnswerNow; later ones show
                // rewardedAd instead.
                if (PrefsStore.getInt("is_first", 0) != 1) {
                    PrefsStore.putInt("is_first", 1);
                    Intent intent = new Intent();
                    intent.putExtra("level", activity.selectedLevel);
                    // The list travels as a Serializable extra, so its QuestionItem elements must
                    // also be serializable for the intent to carry it.
                    intent.putExtra("dataList", (Serializable) activity.questionList);
                    ActivityStackManager.getInstance().startActivity("com.cloud.constellation.business.knowledge.AnswerNow", intent);
                } else {
                    // On this path the AnswerNow screen is not started here.
                    activity.rewardedAd.show();

                }



            } else if (PrefsStore.getInt("refresh_times", 0) != 0) {
                // Zeroing refresh_times before reloading means the next wrong count lands in the
                // toast branch, unless something sets refresh_times back to a non-zero value.
                PrefsStore.putInt("refresh_times", 0);
                activity.loadQuestions();
            } else {
                ToastUtils.show(activity.getResources().getString(R.string.knowledge_014));
            }
        } else {
            // A failed query shows the same message as a wrong count with no retries left.
            ToastUtils.show(activity.getResources().getString(R.string.knowledge_014));
        }
    }
}
