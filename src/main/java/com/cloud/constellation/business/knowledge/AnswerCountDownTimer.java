/*
 * Drives the answer countdown for AnswerNowActivity. Each tick writes the remaining whole seconds
 * to the timer view and to the "last_time" preference. Finishing writes zero, cancels any running
 * shake animation and treats the question as wrongly answered through showWrongAnswer.
 */
package com.cloud.constellation.business.knowledge;

import android.graphics.Color;
import android.os.CountDownTimer;

class AnswerCountDownTimer extends CountDownTimer {
    final AnswerNowActivity activity;

    AnswerCountDownTimer(AnswerNowActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.timeView.setText("00:00");
        PrefsStore.putInt("last_time", 0);
        if (activity.shakeAnimation != null) {
            activity.shakeAnimation.cancel();
        }
        activity.showWrongAnswer();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.timeView.setText(String.format("00:%02d", millisUntilFinished / 1000L));
        PrefsStore.putInt("last_time", (int) millisUntilFinished / 1000);
        // Integer division makes this the last five seconds and below. For example, 5999 ms gives
        // 5, which recolors the timer and shakes it.
        if (millisUntilFinished / 1000 < 6) {
            activity.timeView.startColor = Color.parseColor("#DF4C0F");
            activity.timeView.endColor = Color.parseColor("#BB2506");
            activity.shakeView(activity.timeView);
        }
    }
}
