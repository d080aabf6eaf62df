/*
 * Once the player is prepared, attaches RenderStartListener to that MediaPlayer, so the first
 * rendered frame can clear the video background.
 */
package com.cloud.constellation.business.pay;

import android.media.MediaPlayer;

/**
 * 视频准备播放
 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final PayForAuditActivity activity;

    VideoPreparedListener(PayForAuditActivity owner) {
        activity = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setOnInfoListener(new RenderStartListener(this));
    }
}
