package com.example.scan;

import android.media.MediaPlayer;

/** Seeks a player back to the start once playback has finished. */
public final class CompletionRewinder implements MediaPlayer.OnCompletionListener {
    /**
     * Stateless, so one shared instance is used for every player.
     */
    public static final CompletionRewinder instance = new CompletionRewinder();

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }
}
