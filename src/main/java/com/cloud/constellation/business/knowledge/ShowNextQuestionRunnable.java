/*
 * Advances AnswerNowActivity through onCorrectAnswer, but skips it once the activity is finishing
 * or destroyed.
 */
package com.cloud.constellation.business.knowledge;

class ShowNextQuestionRunnable implements Runnable {
    final AnswerNowActivity activity;

    ShowNextQuestionRunnable(AnswerNowActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.onCorrectAnswer();
        }
    }
}
