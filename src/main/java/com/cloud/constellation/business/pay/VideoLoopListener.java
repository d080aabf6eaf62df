/*
 * Restarts videoView each time playback completes, which is what makes the paywall video loop. It
 * reaches the view through the activity's field.
 */
package com.cloud.constellation.business.pay;

import android.media.MediaPlayer;

/**
 * 视频循环播放处理监听
 */
class VideoLoopListener implements MediaPlayer.OnCompletionListener {
    final PayForAuditActivity activity;

    VideoLoopListener(PayForAuditActivity owner) {
        activity = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        activity.videoView.start();
    }
}
