/*
 * Plays the chosen audio on a loop while the user sets a range in whole seconds on a two-thumb
 * bar, then passes an ffmpeg argument list for that range to ProgressDailog.CommandDialog, along
 * with the expected length and an mp3 path in the app's external files folder. onCreate reads the
 * intent extras before init(), because init() prepares the MediaPlayer from aPath and sizes the
 * bar from totalDuration. The bar's listener keeps lastMinValue and lastMaxValue up to date, and
 * the cut button reads them. The player is paused in onPause and released in onDestroy.
 */
package com.zalratec.converter.Activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.zalratec.converter.Custom.ProgressDailog;
import com.zalratec.converter.Other.Utils;
import com.zalratec.converter.R;
import com.zalratec.converter.TrimmerUtil.TrimmerUtils;

import java.io.File;

/**
 * Plays the audio passed as "Path" and cuts the part picked on the range bar into an mp3.
 */
public class AudioCutActivity extends AppCompatActivity {

    private ImageView ivBack, ivPlay;
    private TextView txtAudioName, txtStartDuration, txtEndDuration;
    private CrystalRangeSeekbar seekbar;
    private LinearLayout btnCut;
    MediaPlayer mediaPlayer;
    ProgressDailog progressDailog;
    FrameLayout frameBanner;
    Utils utils;
    private String aPath;
    /**
     * Seconds, like the range values.
     */
    private long totalDuration;
    /**
     * Range ends in seconds. init() sets lastMaxValue to totalDuration, so an untouched bar cuts
     * the whole file.
     */
    private long lastMinValue = 0;
    private long lastMaxValue = 0;
    /**
     * Time of the last accepted cut tap, from SystemClock.elapsedRealtime(). It is compared
     * against the next tap to drop taps under a second apart.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_cut);
        // The integer division below drops any part-second: a Duration of "65500" gives 65.
        // Long.parseLong throws NumberFormatException when the extra is missing or not a number.
        aPath = getIntent().getStringExtra("Path");
        // "Duration" is milliseconds as text.
        totalDuration = Long.parseLong(getIntent().getStringExtra("Duration")) / 1000;
        init();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon shows the action the next tap will take: the play icon while paused,
                // the pause icon while playing.
                if (mediaPlayer.isPlaying()) {
                    ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                    mediaPlayer.pause();
                } else {
                    ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.iv_pause_white));
                    mediaPlayer.start();
                }
            }
        });

        btnCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 1000 ms of the last accepted one return here, so a quick double tap
                // starts only one cut.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Playback stops and the icon goes back to play, so the screen matches the player
                // while the cut runs.
                if (mediaPlayer.isPlaying()) {
                    ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                    mediaPlayer.pause();
                }

                // The app name is passed as the folder type, so output goes to a subfolder of that
                // name in the app's external files area. mkdirs creates it when it is missing.
                File mFolder = new File(getExternalFilesDir(getApplicationContext().getResources().getString(R.string.app_name)).toString());
                if (!mFolder.exists()) {
                    mFolder.mkdirs();
                }
                String filePath = new File(mFolder, generateName() + ".mp3").getAbsolutePath();
                // A range of 5..20 reads 15 s from 5 s on; progress is measured in milliseconds.
                String startTime = String.valueOf(lastMinValue);
                String length = String.valueOf(lastMaxValue - lastMinValue);
                // This is the range length in milliseconds; a range of 5..20 gives 15000.
                float durationMilis = (lastMaxValue - lastMinValue) * 1000;
                // "-y" overwrites without asking and "-vn" drops any video stream. "-b:a 192K"
                // sets the audio bitrate. The input is whatever getNewMusicPath returns for aPath,
                // not aPath itself.
                String[] command = {"-y", "-ss", startTime, "-t", length, "-i", progressDailog.getNewMusicPath(aPath),
                        "-vn", "-b:a", "192K", filePath};
                progressDailog.CommandDialog(command, "Audio", durationMilis, filePath);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The millisecond timestamp gives cuts made at different moments different names.
     */
    public String generateName() {
        return "CUT_AUDIO_" + System.currentTimeMillis();
    }

    public void init() {
        ivBack = findViewById(R.id.ivBack);
        ivPlay = findViewById(R.id.ivPlay);
        txtAudioName = findViewById(R.id.txtAudioName);
        txtStartDuration = findViewById(R.id.txt_start_duration);
        txtEndDuration = findViewById(R.id.txt_end_duration);
        seekbar = findViewById(R.id.range_seek_bar);
        btnCut = findViewById(R.id.btnCut);
        frameBanner = findViewById(R.id.frameBanner);
        utils = new Utils();
        utils.showGoogleBanner(this, frameBanner);
        progressDailog = new ProgressDailog(this);

        txtAudioName.setText(getIntent().getStringExtra("display"));

        // If setDataSource or prepare throws, the error is only printed and setup continues with
        // that player.
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(aPath);
            mediaPlayer.prepare();
            mediaPlayer.setLooping(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The bar spans 0..totalDuration with the right thumb at the end. setGap(2) keeps the
        // thumbs at least 2 apart, so the shortest cut is 2 seconds.
        seekbar.setMaxValue(totalDuration).apply();
        seekbar.setMaxStartValue(totalDuration).apply();
        seekbar.setGap(2).apply();
        // Matches the right thumb's start position, so the cut button sees the full range before
        // any drag.
        lastMaxValue = totalDuration;
        txtStartDuration.setText(TrimmerUtils.formatSeconds(lastMinValue));
        txtEndDuration.setText(TrimmerUtils.formatSeconds(lastMaxValue));
        // Moving the start thumb moves the preview there, so the user hears where the cut begins.
        seekbar.setOnRangeSeekbarChangeListener((minValue, maxValue) -> {
            // The bar reports Numbers, and these casts truncate them to whole seconds.
            long minVal = (long) minValue;
            long maxVal = (long) maxValue;
            // Only a change of the start thumb seeks, in milliseconds: a start of 12 seeks to
            // 12000. Moving just the end thumb leaves playback where it is.
            if (lastMinValue != minVal) {
                mediaPlayer.seekTo((int) (minVal * 1000));
            }
            lastMinValue = minVal;
            lastMaxValue = maxVal;
            txtStartDuration.setText(TrimmerUtils.formatSeconds(minVal));
            txtEndDuration.setText(TrimmerUtils.formatSeconds(maxVal));
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is only paused here, not released, so it keeps its position and stays paused
        // until play is tapped again.
        if (mediaPlayer.isPlaying()) {
            ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy(). The player is not touched after this.
        mediaPlayer.release();
        super.onDestroy();
    }
}
