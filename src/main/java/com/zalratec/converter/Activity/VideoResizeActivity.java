/*
 * Shows a looping preview of the video whose path arrives in the "iPath" extra, and lets the user
 * pick a smaller output width and height before passing a scale command to ProgressDailog.
 * onCreate reads the source width and height from the file's metadata. init then binds the views
 * and starts playback, and setValue sizes both dimension seek bars to the source values. The seek
 * bars write into the text fields, and the resize button reads only those fields, rounds them to
 * even numbers and builds the command with the source duration. A shared runnable moves the
 * position bar once a second while the video plays.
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
import android.widget.TextView;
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

public class VideoResizeActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener {

    private VideoView videoView;
    private TextView txtWidth;
    private TextView txtHeight;
    private SeekBar seekWidth;
    /**
     * Playback position bar. onPrepared sets its max to the video duration in milliseconds, so its
     * progress and the seekTo values use the same unit.
     */
    private SeekBar seekBar;
    private SeekBar seekHeigth;
    private ImageView ivPlay;
    private ImageView ivBack;
    private ImageView ivImageView;
    private ImageView ivEditName;
    private LinearLayout btnResize;
    float rValue;
    private String vPath;
    private EditText txtOutputName;
    FrameLayout frameBanner;
    /**
     * Source dimensions as metadata strings. They must be set before setValue runs, because
     * setValue parses them into seek bar limits.
     */
    String vHeight, vWidth;
    ProgressDailog progressDailog;
    Utils utils;
    /**
     * Time of the last accepted resize tap on the elapsedRealtime clock. Taps less than 1000 ms
     * after it are ignored.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_resize);
        vPath = getIntent().getStringExtra("iPath");
        // The metadata is read before init, so vWidth and vHeight are already set when setValue
        // runs after the views are bound.
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(vPath);

       vHeight = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
       vWidth = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        try {
            mediaMetadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // init must run before any listener is attached, because it assigns every view field used
        // by the listeners below.
        init();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        setValue();

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting playback also runs onEverySecond at once. It updates the position bar
                // and keeps rescheduling itself while the video plays. Pausing lets that chain end
                // at its next tick.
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

        seekWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user update the label, so programmatic progress changes leave
                // the text as setValue wrote it.
                if(fromUser){
                    txtWidth.setText(String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekHeigth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser){
                    txtHeight.setText(String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        btnResize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Example: a tap at 5000 ms followed by one at 5600 ms drops the second, so a
                // burst of taps starts one command.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                videoView.pause();
                // The command reads the text fields, not the seek bars, rounded down to even sizes
                // as H.264 needs: 303 is encoded as 302.
                String w = String.valueOf(Integer.parseInt(txtWidth.getText().toString()) / 2 * 2);
                String h = String.valueOf(Integer.parseInt(txtHeight.getText().toString()) / 2 * 2);

                // Output goes to an app-specific external directory named after the app_name
                // string, which is created on first use.
                File path = (new File(getExternalFilesDir(getApplicationContext().getResources().getString(R.string.app_name)).toString()));
                if (!path.exists()) {
                    path.mkdirs();
                }

                // The output name is the text field plus .mp4. It starts as the generated name and
                // changes only through the rename dialog.
                File output = new File(path, txtOutputName.getText().toString() + ".mp4");
                String oPath = output.getAbsolutePath();
                // The duration is in milliseconds. getDuration returns an empty string on failure,
                // and the metadata may be null. Either makes parseFloat throw, which ends here
                // with a toast and no command.
                String duration = getDuration(new File(vPath));
                float totalDuration;
                try {
                    totalDuration = Float.parseFloat(duration);
                } catch (Exception e) {
                    Toast.makeText(VideoResizeActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Arguments follow ffmpeg's form: the scale filter resizes to w by h and the video
                // bitrate is fixed at 8000k. The millisecond duration and the output path go to
                // CommandDialog with the label.
                String[] command = {"-i", progressDailog.getNewPath(vPath), "-vf", "scale=" + w + ":" + h, "-b:v", "8000k", oPath};
                progressDailog.CommandDialog(command, "Resize",totalDuration,oPath);
            }
        });
    }

    /**
     * Sets both labels to the source size and uses the same values as the max and the starting
     * progress of the seek bars, so each dimension can only be lowered, down to 0. Example: a 1920
     * by 1080 source gives bars from 0 to 1920 and 0 to 1080, both starting at the top.
     */
    public void setValue(){
        txtWidth.setText(vWidth);
        txtHeight.setText(vHeight);
        seekWidth.setMax(Integer.valueOf(vWidth));
        seekHeigth.setMax(Integer.valueOf(vHeight));
        seekWidth.setProgress(Integer.valueOf(vWidth));
        seekHeigth.setProgress(Integer.valueOf(vHeight));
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
     * Default output name: the prefix, an underscore and the current time in milliseconds, so
     * names made in different milliseconds differ.
     */
    public String getnerateName()
    {
        return ("VIDEO_RESIZE" + '_' + System.currentTimeMillis());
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

    public void init() {
        videoView = findViewById(R.id.videoView);
        ivPlay = findViewById(R.id.ivPlay);
        ivBack = findViewById(R.id.ivBack);
        seekBar = findViewById(R.id.seekBar);
        seekWidth = findViewById(R.id.seekWidth);
        seekHeigth = findViewById(R.id.seekHeight);
        frameBanner = findViewById(R.id.frameBanner);
        utils = new Utils();
        utils.showGoogleBanner(this,frameBanner);
        ivEditName = findViewById(R.id.ivEditName);
        btnResize = findViewById(R.id.btnResize);
        txtOutputName = findViewById(R.id.txtOutputName);
        txtWidth = findViewById(R.id.txtWidth);
        txtHeight = findViewById(R.id.txtHeight);
        ivImageView = findViewById(R.id.ivImageView);
        progressDailog = new ProgressDailog(this);
        txtOutputName.setText(getnerateName());

        if (vPath != null) {
            videoView.setVideoURI(Uri.parse(vPath));
        }
        // start is called before the listener is set. VideoView begins playing once preparation
        // completes, and onPrepared then turns on looping, sizes the position bar to the duration
        // and schedules the first tick 1000 ms later.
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
                    // Progress is in milliseconds because the bar's max is the duration. On a 30 s
                    // video, dragging to 12000 seeks to 12 s.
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
     * video is playing, so a pause stops the updates at the next run.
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
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onResume() {
        // Each return to the foreground moves playback to 1 ms.
        videoView.seekTo(1);
        super.onResume();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.start();
    }
}
