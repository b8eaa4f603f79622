/*
 * Plays one video, given as a path or URL string in the "URL" extra, through an ExoPlayerHelper
 * bound to a PlayerView, with the file name shown in txtFileName. The helper is built once in
 * onCreate with looping on, autoplay off, visible controls, mute and full-screen buttons and the
 * saved instance state, and is then driven by the activity lifecycle: onStart resumes it, onStop
 * pauses it, and a back press or onDestroy stops it. The activity registers itself for player and
 * thumbnail events but acts on none of them beyond returning false from the two tap callbacks.
 */
package com.zalratec.converter.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ui.PlayerView;
import com.zalratec.converter.R;

import java.io.File;

import net.alexandroid.utils.exoplayerhelper.ExoPlayerHelper;
import net.alexandroid.utils.exoplayerhelper.ExoPlayerListener;
import net.alexandroid.utils.exoplayerhelper.ExoThumbListener;

public class VideoPlayActivity extends AppCompatActivity implements ExoPlayerListener, ExoThumbListener {
    PlayerView exoPlayerView;
    private VideoView myVideoView;
    private MediaController mediaControls;
    /**
     * Stays "" when there is no intent; otherwise holds the extra as given.
     */
    private String uri = "";
    private ProgressBar progressBar;
    private TextView txtFileName;
    private ImageView ivBack;

    private ExoPlayerHelper mExoPlayerHelper;

    @Override
    public void onBackPressed() {
        // Stops the helper before finishing; onDestroy then makes the same call again.
        if (mExoPlayerHelper != null) {
            mExoPlayerHelper.onActivityStop();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mExoPlayerHelper != null) {
            mExoPlayerHelper.onActivityStop();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        myVideoView = findViewById(R.id.video_view);
        exoPlayerView = findViewById(R.id.exoPlayerView);
        progressBar = findViewById(R.id.progressBar);
        txtFileName = findViewById(R.id.txtFileName);
        ivBack = findViewById(R.id.ivBack);

        Intent intent = getIntent();
        if (intent != null) {
            uri = intent.getStringExtra("URL");
        }
        // Built and prepared immediately but not started, since autoplay is off; the saved state
        // is handed to the helper.
        mExoPlayerHelper = new ExoPlayerHelper.Builder(this, exoPlayerView)
                .setVideoUrls(uri)
                .setRepeatModeOn(true)
                .setAutoPlayOn(false)
                .addSavedInstanceState(savedInstanceState)
                .setUiControllersVisibility(true)
                .addProgressBarWithColor(getResources().getColor(R.color.white))
                .setFullScreenBtnVisible()
                .addMuteButton(false, false)
                .setMuteBtnVisible()
                .setExoPlayerEventsListener(this)
                .setThumbImageViewEnabled(this)
                .createAndPrepare();

        // Shows only the last path segment, e.g. /storage/Movies/clip.mp4 gives clip.mp4.
        txtFileName.setText(new File(uri).getName());
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after onCreate on first start and on every later return to the foreground.
        mExoPlayerHelper.onActivityResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // In the background the looping video would go on playing; it plays on when shown again.
        mExoPlayerHelper.onActivityPause();
    }

    @Override
    public void onLoadingStatusChanged(boolean isLoading, long bufferedPosition, int bufferedPercentage) {

    }

    @Override
    public void onPlayerStateEnded(int currentWindowIndex) {

    }

    /**
     * Both tap callbacks return false and take no other action.
     */
    @Override
    public boolean onPlayBtnTap() {
        return false;
    }

    @Override
    public boolean onPauseBtnTap() {
        return false;
    }

    @Override
    public void onFullScreenBtnTap() {

    }

    @Override
    public void onMuteStateChanged(boolean isMuted) {

    }

    @Override
    public void onVideoTapped() {

    }

    @Override
    public void onVideoResumeDataLoaded(int window, long resume, boolean isFromSavedInstanceState) {

    }

    @Override
    public void onPlayerError(String exoPlaybackException) {

    }

    @Override
    public void releaseExoPlayerCalled() {

    }

    @Override
    public void createExoPlayerCalled(boolean isAfterScreenRotation) {
    }

    @Override
    public void onPlayerBuffering(int currentWindowIndex) {

    }

    @Override
    public void onPlayerStateIdle(int currentWindowIndex) {

    }

    @Override
    public void onPlayerPlaying(int currentWindowIndex) {

    }

    @Override
    public void onPlayerPaused(int currentWindowIndex) {

    }

    @Override
    public void onTracksChanged(int currentWindowIndex, int trackGroupArrayHash, boolean isAfterScreenRotation) {

    }

    @Override
    public void onThumbImageViewReady(ImageView thumbImageView) {

    }
}
