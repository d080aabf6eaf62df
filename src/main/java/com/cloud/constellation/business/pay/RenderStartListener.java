/*
 * Makes the video view's background transparent when the player reports its first rendered frame,
 * so the background shows until the picture appears. It returns true for every info event, marking
 * each one as handled.
 */
package com.cloud.constellation.business.pay;

import android.graphics.Color;
import android.media.MediaPlayer;

/**
 * 渲染开始
 */
class RenderStartListener implements MediaPlayer.OnInfoListener {
    final VideoPreparedListener owner;

    RenderStartListener(VideoPreparedListener ownerActivity) {
        owner = ownerActivity;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            owner.activity.videoView.setBackgroundColor(Color.TRANSPARENT);
        }
        return true;
    }
}
