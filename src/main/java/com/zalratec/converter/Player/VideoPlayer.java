/*
 * Wraps one ExoPlayer and turns its events into two callbacks. When the player first reaches
 * READY, the duration and position go to onFirstTimeUpdate; after that, a self-reposting runnable
 * on the main handler feeds onProgressUpdate while playback runs. Starting and stopping playback
 * drives that loop through onIsPlayingChanged, so callers only use initMediaSource, play and
 * seekTo, and must end with release. The first-time report waits for a READY state that arrives
 * while a listener is set.
 */
package com.zalratec.converter.Player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Plays one local video with ExoPlayer. While it plays, the position is reported to the listener
 * every 100 ms on the main thread. Positions and durations are milliseconds.
 */
public class VideoPlayer {

    public interface OnProgressUpdateListener {
        void onFirstTimeUpdate(long duration, long currentPosition);

        void onProgressUpdate(long currentPosition, long duration, long bufferedPosition);
    }

    private final SimpleExoPlayer player;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnProgressUpdateListener updateListener;
    /**
     * Latched to true after the first report and never reset, so a second initMediaSource on the
     * same object gives no new onFirstTimeUpdate.
     */
    private boolean firstTimeReported = false;

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (updateListener != null) {
                updateListener.onProgressUpdate(player.getCurrentPosition(), player.getDuration(), player.getBufferedPosition());
            }
            // Reposts itself even when no listener is set, so the loop keeps running until
            // onIsPlayingChanged(false) or release removes it.
            handler.postDelayed(this, 100);
        }
    };

    public VideoPlayer(Context context) {
        player = new SimpleExoPlayer.Builder(context).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // If the listener is set only after the first READY, the report comes at the next
                // READY, for example after a later buffering ends.
                if (state == Player.STATE_READY && !firstTimeReported && updateListener != null) {
                    firstTimeReported = true;
                    updateListener.onFirstTimeUpdate(player.getDuration(), player.getCurrentPosition());
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                // Removing first leaves at most one pending runnable, so repeated true events
                // cannot start two loops.
                handler.removeCallbacks(progressUpdater);
                if (isPlaying) {
                    handler.post(progressUpdater);
                }
            }
        });
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void initMediaSource(Context context, String path) {
        player.setMediaItem(MediaItem.fromUri(path));
        // prepare starts loading at once; playback itself begins only after play(true), because
        // playWhenReady is never set elsewhere.
        player.prepare();
    }

    public void setUpdateListener(OnProgressUpdateListener listener) {
        updateListener = listener;
    }

    public void play(boolean play) {
        player.setPlayWhenReady(play);
    }

    /**
     * True once play(true) is asked for, even while the player is still loading.
     */
    public boolean isPlaying() {
        return player.getPlayWhenReady();
    }

    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    public void release() {
        // The loop is stopped before the player is released, so the runnable never queries a
        // released player.
        handler.removeCallbacks(progressUpdater);
        player.release();
    }
}
