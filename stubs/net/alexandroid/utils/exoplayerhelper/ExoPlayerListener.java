// Stand-in for ExoPlayerHelper's ExoPlayerListener: player events as ExoPlayerHelper reports them.
package net.alexandroid.utils.exoplayerhelper;

public interface ExoPlayerListener {

    void onLoadingStatusChanged(boolean isLoading, long bufferedPosition, int bufferedPercentage);

    void onPlayerStateEnded(int currentWindowIndex);

    boolean onPlayBtnTap();

    boolean onPauseBtnTap();

    void onFullScreenBtnTap();

    void onMuteStateChanged(boolean isMuted);

    void onVideoTapped();

    void onVideoResumeDataLoaded(int window, long resume, boolean isFromSavedInstanceState);

    void onPlayerError(String exoPlaybackException);

    void releaseExoPlayerCalled();

    void createExoPlayerCalled(boolean isAfterScreenRotation);

    void onPlayerBuffering(int currentWindowIndex);

    void onPlayerStateIdle(int currentWindowIndex);

    void onPlayerPlaying(int currentWindowIndex);

    void onPlayerPaused(int currentWindowIndex);

    void onTracksChanged(int currentWindowIndex, int trackGroupArrayHash, boolean isAfterScreenRotation);
}
