/*
 * Reads the video path, the tool type ("from") and the Gson-encoded TrimVideoOptions from the
 * intent, titles the toolbar by type, and starts VideoPlayer on the file. When the file exists, it
 * reads the length in seconds, turns the options into range rules in initTrimData() and applies
 * them in setUpSeekBar(). The bar's listener keeps lastMinValue and lastMaxValue. The done button
 * turns that range into an ffmpeg argument list for the chosen type and passes it to
 * ProgressDailog.CommandDialog with the expected output length and path. Playback pauses in
 * onStop, resumes in onStart if the user had pressed play, and is released in onDestroy.
 */
package com.zalratec.converter.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.zalratec.converter.Custom.ProgressDailog;
import com.zalratec.converter.Other.Utils;
import com.zalratec.converter.Player.VideoPlayer;
import com.zalratec.converter.R;
import com.zalratec.converter.TrimmerUtil.TrimVideoOptions;
import com.zalratec.converter.TrimmerUtil.TrimmerUtils;

import java.io.File;

/**
 * Plays a video and lets the user pick a time range. ffmpeg then writes that range as it is
 * ("Cut"), at half speed ("Motion"), as an animated GIF ("GIF") or flipped left to right ("Mirror").
 */
public class VideoMotionActivity extends AppCompatActivity implements VideoPlayer.OnProgressUpdateListener {
    PlayerView playerView;
    private ImageView imagePlayPause;
    VideoPlayer mVideoPlayer;

    private TextView txtStartDuration, txtEndDuration;
    private CrystalRangeSeekbar seekbar;

    ImageView ivBack;
    private ImageView ivDone;
    ProgressDailog progressDailog;

    private String vPath;
    /**
     * Range limits in seconds, set by initTrimData(). A zero option becomes totalDuration.
     */
    private long minGap, maxToGap, minFromGap, fixedGap;
    private long lastMinValue = 0;
    private long lastMaxValue = 0;
    /**
     * What the last tap on play/pause chose. onStart resumes playback only when this is true.
     */
    private boolean isVideoPlaying = false;
    private long mLastClickTime = 0;
    private TextView txtToolBar;
    private long totalDuration;
    private int trimType;
    private TrimVideoOptions trimVideoOptions;
    private String which;
    Utils utils;
    FrameLayout frameBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_motion);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        vPath = bundle.getString("trim_video_uri");
        which = bundle.getString("from");
        trimVideoOptions = new Gson().fromJson(intent.getStringExtra("trim_video_option"), TrimVideoOptions.class);

        // init() picks the toolbar title from which, so "from" has to be read before this call.
        init();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // For a missing file, initPlayer has already finished the activity, so none of the range
        // or button setup runs.
        if (!initPlayer(vPath)) {
            return;
        }
        // totalDuration and the range values are seconds, as in CropVideoActivity.
        totalDuration = TrimmerUtils.getDuration(this, Uri.parse(vPath));
        initTrimData();
        setUpSeekBar();

        imagePlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playPause();
            }
        });

        ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Playback stops before the command is built, using the same play(false) call that
                // onStop uses.
                mVideoPlayer.play(false);

                File mFolder = new File(getExternalFilesDir(getApplicationContext().getResources().getString(R.string.app_name)).toString());
                if (!mFolder.exists()) {
                    mFolder.mkdirs();
                }
                // -ss and -t stand before -i, so they pick the part of the input that is read: a
                // range of 5..20 reads 15 s from 5 s on, whatever the filters do with its speed.
                String startTime = String.valueOf(lastMinValue);
                String length = String.valueOf(lastMaxValue - lastMinValue);
                // ProgressDailog measures progress against the output length in milliseconds.
                float durationMilis = (lastMaxValue - lastMinValue) * 1000;
                // The command reads whatever path getNewPath returns for vPath, not vPath itself.
                String inPath = progressDailog.getNewPath(vPath);
                String filePath;
                String[] command;
                // matches() requires the whole string to fit the pattern, so only "GIF" exactly
                // takes this branch.
                if (which.matches("GIF")) {
                    filePath = new File(mFolder, generateName("VIDEO_GIF_") + ".gif").getAbsolutePath();
                    // fps=10 keeps ten frames a second. scale=480:-1 makes the output 480 pixels
                    // wide, with the height following the aspect ratio.
                    command = new String[]{"-y", "-ss", startTime, "-t", length, "-i", inPath,
                            "-vf", "fps=10,scale=480:-1", filePath};
                } else if (which.matches("Motion")) {
                    // Half speed: every frame is shown twice as long and the sound is slowed to
                    // match, so the output is twice the range.
                    filePath = new File(mFolder, generateName("VIDEO_MOTION_") + ".mp4").getAbsolutePath();
                    command = new String[]{"-y", "-ss", startTime, "-t", length, "-i", inPath,
                            "-vf", "setpts=2.0*PTS", "-af", "atempo=0.5", "-b:v", "8000k", filePath};
                    // A 15-second range gives 15000, doubled here to 30000 for the slowed output.
                    durationMilis = durationMilis * 2;
                } else if (which.matches("Mirror")) {
                    filePath = new File(mFolder, generateName("VIDEO_MIRROR_") + ".mp4").getAbsolutePath();
                    // hflip mirrors each frame left to right, and -b:v sets the video bitrate.
                    command = new String[]{"-y", "-ss", startTime, "-t", length, "-i", inPath,
                            "-vf", "hflip", "-b:v", "8000k", filePath};
                } else {
                    // Re-encoded rather than stream copied, so the cut starts at the chosen second
                    // and not at the keyframe before it.
                    filePath = new File(mFolder, generateName("VIDEO_CUT_") + ".mp4").getAbsolutePath();
                    command = new String[]{"-y", "-ss", startTime, "-t", length, "-i", inPath,
                            "-b:v", "8000k", filePath};
                }
                // "GIF" opens the save screen as a GIF, every other type as mp4.
                progressDailog.CommandDialog(command, which, durationMilis, filePath);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Returns false and ends the activity when the file at uriPath does not exist.
     */
    private boolean initPlayer(String uriPath) {
        // Only a plain file path passes this check. A string that names no file on disk closes the
        // screen.
        File file = new File(uriPath);
        if (!file.exists()) {
            Toast.makeText(this, "File doesn't exists", Toast.LENGTH_SHORT).show();
            // RESULT_CANCELED tells a caller that started this screen for a result that nothing
            // was made.
            setResult(RESULT_CANCELED);
            finish();
            return false;
        }

        mVideoPlayer = new VideoPlayer(this);
        playerView.setPlayer(mVideoPlayer.getPlayer());
        mVideoPlayer.initMediaSource(this, uriPath);
        mVideoPlayer.setUpdateListener(this);
        // Playback starts here, but isVideoPlaying stays false. If the screen is hidden before
        // play/pause is tapped, onStart leaves the preview paused.
        mVideoPlayer.play(true);
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isVideoPlaying) {
            mVideoPlayer.play(true);
        }
    }

    /**
     * sec is in range seconds, and the player takes milliseconds, so 12 becomes 12000. This does
     * nothing before initPlayer has created the player.
     */
    private void seekTo(long sec) {
        if (mVideoPlayer != null) {
            mVideoPlayer.seekTo((int) (sec * 1000));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // mVideoPlayer stays null when the file was missing, yet onStop and onDestroy still run
        // after that finish().
        if (mVideoPlayer != null) {
            mVideoPlayer.play(false);
        }
    }

    @Override
    public void onDestroy() {
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * Required by OnProgressUpdateListener. This screen does not follow the playback position.
     */
    @Override
    public void onFirstTimeUpdate(long duration, long currentPosition) {

    }

    @Override
    public void onProgressUpdate(long currentPosition, long duration, long bufferedPosition) {

    }

    public void init() {
        imagePlayPause = findViewById(R.id.ivPlay);
        ivDone = findViewById(R.id.ivDone);
        seekbar = findViewById(R.id.range_seek_bar);
        txtStartDuration = findViewById(R.id.txt_start_duration);
        txtEndDuration = findViewById(R.id.txt_end_duration);
        txtToolBar = findViewById(R.id.txtToolBar);
        ivBack = findViewById(R.id.ivBack);
        playerView = findViewById(R.id.playerView);

        progressDailog = new ProgressDailog(this);
        utils = new Utils();
        frameBanner = findViewById(R.id.frameBanner);
        utils.showGoogleBanner(this, frameBanner);

        // Any type other than the three named here gets the Cut title, which matches the done
        // button's last branch.
        if (which.matches("Motion")) {
            txtToolBar.setText("Slow Motion");
        } else if (which.matches("GIF")) {
            txtToolBar.setText("Video To GIF");
        } else if (which.matches("Mirror")) {
            txtToolBar.setText("Mirror Video");
        } else {
            txtToolBar.setText("Cut Video");
        }
    }

    /**
     * A zero option means "use the whole duration", as in CropVideoActivity.
     */
    private void initTrimData() {
        // getTrimType turns the option's trimType into the number that setUpSeekBar branches on.
        trimType = TrimmerUtils.getTrimType(trimVideoOptions.trimType);
        fixedGap = trimVideoOptions.fixedDuration;
        fixedGap = (fixedGap == 0) ? totalDuration : fixedGap;
        minGap = trimVideoOptions.minDuration;
        minGap = (minGap == 0) ? totalDuration : minGap;
        if (trimType == 3) {
            // Type 3 needs minToMax to hold at least two values. On a 60 s video, {5, 0} becomes a
            // window of 5 to 60 seconds.
            minFromGap = trimVideoOptions.minToMax[0];
            maxToGap = trimVideoOptions.minToMax[1];
            minFromGap = (minFromGap == 0) ? totalDuration : minFromGap;
            maxToGap = (maxToGap == 0) ? totalDuration : maxToGap;
        }
    }

    public String generateName(String prefix) {
        return prefix + System.currentTimeMillis();
    }

    /**
     * Same range rules as CropVideoActivity: 1 fixed gap, 2 minimum gap, 3 min-to-max window,
     * anything else a 2-second minimum gap.
     */
    private void setUpSeekBar() {
        // Every type starts with the bar spanning 0..totalDuration and the right thumb at the end;
        // the branches below then narrow it.
        seekbar.setMaxValue(totalDuration).apply();
        seekbar.setMaxStartValue(totalDuration).apply();
        if (trimType == 1) {
            // setFixGap holds the thumbs a fixed distance apart, so every range is fixedGap
            // seconds long.
            seekbar.setFixGap(fixedGap).apply();
            lastMaxValue = totalDuration;
        } else if (trimType == 2) {
            seekbar.setMaxStartValue(minGap);
            seekbar.setGap(minGap).apply();
            lastMaxValue = totalDuration;
        } else if (trimType == 3) {
            // The right thumb starts at the window's upper end. With minToMax {5, 30}, the range
            // starts at 0..30 and keeps at least 5 between the thumbs.
            seekbar.setMaxStartValue(maxToGap);
            seekbar.setGap(minFromGap).apply();
            lastMaxValue = maxToGap;
        } else {
            seekbar.setGap(2).apply();
            lastMaxValue = totalDuration;
        }
        txtStartDuration.setText(TrimmerUtils.formatSeconds(lastMinValue));
        txtEndDuration.setText(TrimmerUtils.formatSeconds(lastMaxValue));

        // Moving the start thumb seeks the preview to that point. Moving the end thumb only
        // updates its label and lastMaxValue, which the done button reads.
        seekbar.setOnRangeSeekbarChangeListener((minValue, maxValue) -> {
            long minVal = (long) minValue;
            long maxVal = (long) maxValue;
            if (lastMinValue != minVal) {
                seekTo(minVal);
            }
            lastMinValue = minVal;
            lastMaxValue = maxVal;
            txtStartDuration.setText(TrimmerUtils.formatSeconds(minVal));
            txtEndDuration.setText(TrimmerUtils.formatSeconds(maxVal));
        });
    }

    private void playPause() {
        // Holds the state after the toggle, so onStart knows whether to resume.
        isVideoPlaying = !mVideoPlayer.isPlaying();
        if (mVideoPlayer.isPlaying()) {
            mVideoPlayer.play(false);
            imagePlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
        } else {
            mVideoPlayer.play(true);
            imagePlayPause.setImageDrawable(getResources().getDrawable(R.drawable.iv_pause_black));
        }
    }
}
