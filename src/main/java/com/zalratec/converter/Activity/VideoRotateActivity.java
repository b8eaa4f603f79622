/*
 * Shows a looping preview of the video whose path arrives in the "iPath" extra, lets the user turn
 * a preview image in 90-degree steps, and then builds a rotation command for ProgressDailog. The
 * two rotate buttons move rValue between 0 and 360 and mirror it on the image. The rotate button
 * later reads the image's rotation, not rValue, to choose a transpose filter. init binds the views
 * and starts playback, and a shared runnable moves the position bar once a second while the video
 * plays.
 */
package com.zalratec.converter.Activity;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalratec.converter.Custom.ProgressDailog;
import com.zalratec.converter.Other.Utils;
import com.zalratec.converter.R;

import java.io.File;
import java.io.IOException;

public class VideoRotateActivity extends AppCompatActivity {

    private VideoView videoView;
    private ImageView ivPlay;
    private ImageView ivBack;
    private LinearLayout lRotateClock;
    private LinearLayout lRotateAnti;
    private LinearLayout btnRotate;
    private LinearLayout btnCancel;
    ImageView ivEditName;
    ImageView ivImageView;
    SeekBar seekBar;
    String rotateType;
    /**
     * Rotation chosen by the user, in degrees. It starts at 0 and stays between 0 and 360 in steps
     * of 90.
     */
    float rValue;
    String vPath;
    String fileOutName;
    EditText txtOutputName;
    ProgressDailog progressDailog;
    FrameLayout frameBanner;
    Utils utils;
    /**
     * Time of the last accepted rotate tap on the elapsedRealtime clock. Taps within 1000 ms of it
     * are ignored, so taps at 5000 and 5600 ms start one command.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_rotate);
        vPath = getIntent().getStringExtra("iPath");

        // init must run first, because it assigns the views that the listeners below use.
        init();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting playback also runs onEverySecond at once, and pausing lets that chain
                // end at its next tick.
                if (videoView.isPlaying()) {
                    ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                    videoView.pause();
                } else {
                    ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.iv_pause_white));
                    videoView.start();
                    onEverySecond.run();
                }
            }
        });
        ivEditName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRenameDialog();
            }
        });


        btnRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                videoView.pause();
                String oPath;
                boolean noRotation = true;

                // Maps the preview angle to filters: transpose=1 turns 90 degrees clockwise, two
                // transpose=2 steps make 180, and one transpose=2 turns 90 counterclockwise, which
                // equals 270 clockwise. Example: three clockwise taps leave 270, which gives
                // transpose=2. Exact float comparison holds because the angle only moves in steps
                // of 90 from 0.
                if (ivImageView.getRotation() == 90) {
                    rotateType = "transpose=1";
                    noRotation = false;
                } else if (ivImageView.getRotation() == 180) {
                    rotateType = "transpose=2,transpose=2";
                    noRotation = false;
                } else if (ivImageView.getRotation() == 270) {
                    rotateType = "transpose=2";
                    noRotation = false;
                } else {
                    // A rotation of 0 or 360 leaves noRotation true. The command below then has no
                    // video filter, so the rotateType set here goes unused.
                    rotateType = "transpose=1";
                }

                // Output goes to an app-specific external directory named after the app_name
                // string, which is created on first use.
                File path = (new File(getExternalFilesDir(getApplicationContext().getResources().getString(R.string.app_name)).toString()));
                if (!path.exists()) {
                    path.mkdirs();
                }

                File oName = new File(path, txtOutputName.getText().toString() + ".mp4");
                oPath = oName.getAbsolutePath();

                // A failed or null duration makes parseFloat throw, which ends here with a toast
                // and no command.
                String duration = getDuration(new File(vPath));
                float totalDuration;
                try {
                    totalDuration = Float.parseFloat(duration);
                } catch (Exception e) {
                    Toast.makeText(VideoRotateActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                    return;
                }
                // With no rotation the audio stream is copied and only the video is re-encoded at
                // 8000k. With a rotation, the chosen filter is applied at the same bitrate.
                if (noRotation) {
                    String[] command = {"-i", progressDailog.getNewPath(vPath), "-c:a", "copy", "-b:v", "8000k", oPath};
                    progressDailog.CommandDialog(command, "Rotate",totalDuration,oPath);
                } else {
                    String[] command = {"-i", progressDailog.getNewPath(vPath), "-vf", rotateType, "-b:v", "8000k", oPath};
                    progressDailog.CommandDialog(command, "Rotate",totalDuration,oPath);
                }

            }
        });

        lRotateClock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clockwise taps stop at 360, so four taps from 0 give 360, which the rotate
                // button treats as no rotation.
                if (rValue < 360) {
                    rValue += 90;
                    ivImageView.setRotation(rValue);
                }

            }
        });
        lRotateAnti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Counterclockwise taps stop at 0, so a 270 turn is reached only by three
                // clockwise taps, or by four clockwise taps and one back.
                if (rValue > 0) {
                    rValue -= 90;
                    ivImageView.setRotation(rValue);
                }
            }
        });
    }

    /**
     * Reads the duration in milliseconds from the file's metadata as a string, and returns an
     * empty string when reading throws. The retriever is released in every case.
     */
    public String getDuration(File file) {
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        try {
            metadataRetriever.setDataSource(file.getPath());
            return (metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return "";
        } finally {
            try {
                metadataRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Default output name: the prefix, an underscore and the current time in milliseconds.
     */
    public String getnerateName() {
        return ("VIDEO_ROTATE" + '_' + System.currentTimeMillis());
    }

    /**
     * Opens a bottom sheet for a new output name. Save copies the untrimmed text only when it has
     * a non-blank character, so a blank entry keeps the old name. Both buttons close the sheet.
     */
    public void showRenameDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.bottom_text_rename_dialog, null);

        final BottomSheetDialog bottomSheetDialogEdit = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
        bottomSheetDialogEdit.setContentView(dialogView);

        final EditText edRename = dialogView.findViewById(R.id.edRename);
        final LinearLayout cancelRename = dialogView.findViewById(R.id.lcancelRename);
        final CardView saveRename = dialogView.findViewById(R.id.lSaveRename);

        cancelRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomSheetDialogEdit != null && bottomSheetDialogEdit.isShowing()) {
                    bottomSheetDialogEdit.dismiss();
                }
            }
        });

        saveRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String editName = edRename.getText().toString();
                if (!editName.trim().isEmpty()) {
                    txtOutputName.setText(editName);
                }
                if (bottomSheetDialogEdit != null && bottomSheetDialogEdit.isShowing()) {
                    bottomSheetDialogEdit.dismiss();
                }
            }
        });
        bottomSheetDialogEdit.show();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void init() {
        videoView = findViewById(R.id.videoView);
        ivPlay = findViewById(R.id.ivPlay);
        ivBack = findViewById(R.id.ivBack);
        seekBar = findViewById(R.id.seekBar);
        btnCancel = findViewById(R.id.btnCancel);
        ivEditName = findViewById(R.id.ivEditName);
        btnRotate = findViewById(R.id.btnRotate);
        txtOutputName = findViewById(R.id.txtOutputName);
        lRotateClock = findViewById(R.id.lRotateClock);
        lRotateAnti = findViewById(R.id.lRotateAnticlock);
        ivImageView = findViewById(R.id.ivImageView);
        progressDailog = new ProgressDailog(this);
        txtOutputName.setText(getnerateName());
        frameBanner = findViewById(R.id.frameBanner);
        utils = new Utils();
        utils.showGoogleBanner(this, frameBanner);


        if (vPath != null) {
            videoView.setVideoURI(Uri.parse(vPath));
        }
        // VideoView begins playing once preparation completes. onPrepared then turns on looping,
        // sizes the position bar to the duration in milliseconds and schedules the first tick 1000
        // ms later.
        videoView.start();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(true);
                seekBar.setMax(videoView.getDuration());
                seekBar.postDelayed(onEverySecond, 1000);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Progress is in milliseconds because the bar's max is the duration.
                    videoView.seekTo(progress);

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Copies the current position to the bar, then reposts itself 1000 ms later only while the
     * video is playing.
     */
    private Runnable onEverySecond = new Runnable() {
        @Override
        public void run() {
            if (seekBar != null) {
                seekBar.setProgress(videoView.getCurrentPosition());
            }

            if (videoView.isPlaying()) {
                seekBar.postDelayed(onEverySecond, 1000);
            }

        }
    };

    @Override
    public void onResume() {
        // Each return to the foreground moves playback to 1 ms.
        videoView.seekTo(1);
        super.onResume();
    }
}
