package com.cloud.constellation.business.knowledge;

import android.graphics.Color;
import android.os.CountDownTimer;

/**
 * Behaves like AnswerCountDownTimer; both write the shared "last_time" key.
 */
class ChallengeCountDownTimer extends CountDownTimer {
    final AnswerNowActivity activity;

    ChallengeCountDownTimer(AnswerNowActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    /**
     * Runs once at zero: clears the stored time, stops the shake and counts the answer as wrong.
     */
    @Override
    public void onFinish() {
        activity.timeView.setText("00:00");
        PrefsStore.putInt("last_time", 0);
        if (activity.shakeAnimation != null) {
            activity.shakeAnimation.cancel();
        }
        activity.showWrongAnswer();
    }

    /**
     * Minutes are fixed at 00, so millisInFuture must stay below 60000 for the text to be right.
     */
    @Override
    public void onTick(long backDuration) {
        // Update countdown text
        activity.timeView.setText(String.format("00:%02d", backDuration / 1000));

        // Save remaining time (in seconds)
        PrefsStore.putInt("last_time", (int) backDuration / 1000);

        // If less than 6 seconds left, switch to critical time mode
        if (backDuration / 1000 < 6) {
            activity.timeView.startColor = Color.parseColor("#DF4C0F");
            activity.timeView.endColor = Color.parseColor("#BB2506");
            activity.Shakeview(activity.timeView);
        }
    }
}
