package com.norvero.shapicalx.f.movee;

import android.media.MediaPlayer;

import com.yqritc.scalablevideoview.ScalableVideoView;

/**
 * Once the player is prepared, calls start() on the video view it was built for.
 */
public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    private final ScalableVideoView videoView;

    public VideoPreparedListener(ScalableVideoView view) {
        this.videoView = view;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaplayer) {
        this.videoView.start();
    }
}
