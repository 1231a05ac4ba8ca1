/*
 * Hands a prepared MediaPlayer to DiscoverItemHolder.onVideoPrepared.
 */
package com.norvero.shapicalx.discover;

import android.media.MediaPlayer;

public final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {

    private final DiscoverItemHolder owner;

    public MediaPreparedListener(DiscoverItemHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        this.owner.onVideoPrepared(mediaPlayer);
    }

}
