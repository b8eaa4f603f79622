// Stand-in for ExoPlayerHelper: builds an ExoPlayer (2.14) for the given videos and shows it in
// the PlayerView.
package net.alexandroid.utils.exoplayerhelper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.ArrayList;
import java.util.List;

public class ExoPlayerHelper {

    private final Context context;
    private final PlayerView playerView;
    private String[] videoUrls = new String[0];
    private boolean repeatModeOn;
    private boolean autoPlayOn;
    private boolean uiControllersVisible = true;
    private boolean isAfterScreenRotation;
    private boolean muted;
    private boolean muteBtnVisible;
    private boolean playOnResume;
    private Integer progressBarColor;
    private ExoPlayerListener exoPlayerListener;
    private ExoThumbListener thumbListener;

    private SimpleExoPlayer player;
    private ProgressBar progressBar;
    private ImageView thumbImageView;
    private ImageButton muteButton;

    /**
     * This stub never calls onPlayBtnTap, onPauseBtnTap, onFullScreenBtnTap, onVideoTapped or
     * onVideoResumeDataLoaded, which the library's ExoPlayerListener exists to report.
     */
    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            if (progressBar != null) {
                progressBar.setVisibility(state == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
            }
            if (exoPlayerListener == null) {
                return;
            }
            int window = player.getCurrentWindowIndex();
            if (state == Player.STATE_BUFFERING) {
                exoPlayerListener.onPlayerBuffering(window);
            } else if (state == Player.STATE_ENDED) {
                exoPlayerListener.onPlayerStateEnded(window);
            } else if (state == Player.STATE_IDLE) {
                exoPlayerListener.onPlayerStateIdle(window);
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            if (isPlaying && thumbImageView != null) {
                thumbImageView.setVisibility(View.GONE);
            }
            if (exoPlayerListener == null) {
                return;
            }
            if (isPlaying) {
                exoPlayerListener.onPlayerPlaying(player.getCurrentWindowIndex());
            } else {
                exoPlayerListener.onPlayerPaused(player.getCurrentWindowIndex());
            }
        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
            if (exoPlayerListener != null) {
                exoPlayerListener.onLoadingStatusChanged(isLoading, player.getBufferedPosition(), player.getBufferedPercentage());
            }
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            if (exoPlayerListener != null) {
                exoPlayerListener.onTracksChanged(player.getCurrentWindowIndex(), trackGroups.hashCode(), isAfterScreenRotation);
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            if (exoPlayerListener != null) {
                exoPlayerListener.onPlayerError(error.getMessage());
            }
        }
    };

    private ExoPlayerHelper(Context context, PlayerView playerView) {
        this.context = context;
        this.playerView = playerView;
    }

    private void createAndPrepare() {
        FrameLayout overlay = playerView.getOverlayFrameLayout();
        if (thumbListener != null && overlay != null) {
            thumbImageView = new ImageView(context);
            thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            overlay.addView(thumbImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            thumbListener.onThumbImageViewReady(thumbImageView);
        }
        if (progressBarColor != null && overlay != null) {
            progressBar = new ProgressBar(context);
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(progressBarColor));
            progressBar.setVisibility(View.GONE);
            overlay.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        if (muteBtnVisible && overlay != null) {
            muteButton = new ImageButton(context);
            muteButton.setBackground(null);
            muteButton.setOnClickListener(v -> setMuted(!muted));
            overlay.addView(muteButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }

        player = new SimpleExoPlayer.Builder(context).build();
        player.addListener(playerListener);
        List<MediaItem> mediaItems = new ArrayList<>();
        for (String url : videoUrls) {
            mediaItems.add(MediaItem.fromUri(url));
        }
        player.setMediaItems(mediaItems);
        player.setRepeatMode(repeatModeOn ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
        player.setPlayWhenReady(autoPlayOn);
        player.setVolume(muted ? 0f : 1f);
        updateMuteButton();
        playerView.setUseController(uiControllersVisible);
        playerView.setPlayer(player);
        player.prepare();
        if (exoPlayerListener != null) {
            exoPlayerListener.createExoPlayerCalled(isAfterScreenRotation);
        }
    }

    private void setMuted(boolean isMuted) {
        muted = isMuted;
        if (player != null) {
            player.setVolume(muted ? 0f : 1f);
        }
        updateMuteButton();
        if (exoPlayerListener != null) {
            exoPlayerListener.onMuteStateChanged(muted);
        }
    }

    private void updateMuteButton() {
        if (muteButton != null) {
            muteButton.setImageResource(muted ? android.R.drawable.ic_lock_silent_mode : android.R.drawable.ic_lock_silent_mode_off);
        }
    }

    /** Pauses playback, remembering whether it was playing. */
    public void onActivityPause() {
        if (player != null) {
            playOnResume = player.getPlayWhenReady();
            player.setPlayWhenReady(false);
        }
    }

    /** Plays on if it was playing when paused. */
    public void onActivityResume() {
        if (player != null && playOnResume) {
            player.setPlayWhenReady(true);
        }
    }

    /** Releases the player; it is built again only through a new Builder. */
    public void onActivityStop() {
        if (player == null) {
            return;
        }
        player.removeListener(playerListener);
        playerView.setPlayer(null);
        player.release();
        player = null;
        if (exoPlayerListener != null) {
            exoPlayerListener.releaseExoPlayerCalled();
        }
    }

    public static class Builder {

        private final ExoPlayerHelper helper;

        public Builder(Context context, PlayerView playerView) {
            helper = new ExoPlayerHelper(context, playerView);
        }

        public Builder setVideoUrls(String... urls) {
            helper.videoUrls = urls;
            return this;
        }

        public Builder setRepeatModeOn(boolean isOn) {
            helper.repeatModeOn = isOn;
            return this;
        }

        public Builder setAutoPlayOn(boolean isAutoPlay) {
            helper.autoPlayOn = isAutoPlay;
            return this;
        }

        /** A saved state means the activity is being recreated, as after a rotation. */
        public Builder addSavedInstanceState(Bundle savedInstanceState) {
            // The bundle's contents are never read, so a recreated activity starts again from the
            // first video at its beginning.
            helper.isAfterScreenRotation = savedInstanceState != null;
            return this;
        }

        public Builder setUiControllersVisibility(boolean visibility) {
            helper.uiControllersVisible = visibility;
            return this;
        }

        public Builder addProgressBarWithColor(int colorAccent) {
            helper.progressBarColor = colorAccent;
            return this;
        }

        /** The 2.14 PlayerView has no full-screen button, so there is nothing to show. */
        public Builder setFullScreenBtnVisible() {
            return this;
        }

        public Builder addMuteButton(boolean isMuted, boolean isMuteBtnVisible) {
            helper.muted = isMuted;
            helper.muteBtnVisible = isMuteBtnVisible;
            return this;
        }

        public Builder setMuteBtnVisible() {
            helper.muteBtnVisible = true;
            return this;
        }

        public Builder setExoPlayerEventsListener(ExoPlayerListener exoPlayerListener) {
            helper.exoPlayerListener = exoPlayerListener;
            return this;
        }

        public Builder setThumbImageViewEnabled(ExoThumbListener exoThumbListener) {
            helper.thumbListener = exoThumbListener;
            return this;
        }

        public ExoPlayerHelper createAndPrepare() {
            helper.createAndPrepare();
            return helper;
        }
    }
}
