/*
 * Video screen that loops a clip and splits it into still frames. A runnable that reposts itself
 * keeps the seek bar at the playback position while the video plays, and drags on the bar seek the
 * video. The extract button pauses playback, reads the clip length and passes an argument array,
 * that length and the target folder to ProgressDailog.CommandDialog. The output name field starts
 * with a timestamp name and can be replaced through a rename sheet.
 */
package com.zalratec.converter.Activity;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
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

/**
 * Plays the video passed as "iPath" on loop with a seek bar, and extracts one JPEG per second into
 * a folder named as the output name.
 */
public class ExtarctImageActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener {

    private VideoView videoView;
    private SeekBar seekBar;
    private ImageView ivImageView, ivPlay, ivBack, ivEditName;
    private LinearLayout btnExtact;
    private EditText txtOutputName;
    private String vPath;
    Utils utils;
    /**
     * Time of the last accepted extract tap, taken from elapsedRealtime; the starting value of 0
     * lets the first tap through.
     */
    private long mLastClickTime = 0;
    ProgressDailog progressDailog;
    FrameLayout frameBanner;

    /**
     * Moves the bar to the position in milliseconds, then reposts itself a second later only while
     * the video plays, so pausing ends the loop and it must be run again to restart.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extarct_image);
        vPath = getIntent().getStringExtra("iPath");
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
                if (videoView.isPlaying()) {
                    ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                    videoView.pause();
                } else {
                    ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.iv_pause_white));
                    videoView.start();

                    // Restarts the seek bar updates, which stop reposting once playback is paused.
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

        btnExtact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps within 1000 ms of the last accepted tap are dropped; taps at 5000 and 5600
                // ms run the extraction once.
                if ((SystemClock.elapsedRealtime() - mLastClickTime) < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                videoView.pause();
                // Frames go into a FRAME folder under an app-name folder in the app-specific
                // external files directory; mkdirs also creates any missing parents.
                File tmp = new File(getExternalFilesDir(getApplicationContext().getResources().getString(R.string.app_name) + "/FRAME").toString());
                if (!tmp.exists()) {
                    tmp.mkdirs();

                }
                // The frames go to a folder named as the output name field, by default
                // EXTRACT_<millis>.
                File extractDir = new File(tmp, txtOutputName.getText().toString());
                if (!extractDir.exists()) {
                    extractDir.mkdirs();

                }
                // A file-name pattern, not a real file: %03d becomes a three-digit counter, so a
                // 10-second clip gives about IMG_001.jpg through IMG_010.jpg.
                File outFile = new File(extractDir, "IMG_%03d.jpg");

                // Duration is in milliseconds as text. getDuration returns "" when the file cannot
                // be read, and the tap then reports an error and stays on the screen.
                float dur;
                try {
                    dur = Float.parseFloat(getDuration(new File(vPath)));
                } catch (Exception e) {
                    Toast.makeText(ExtarctImageActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                    return;
                }

                // One JPEG frame per second of video, numbered sequentially
                String[] command = {"-i", progressDailog.getNewPath(vPath), "-r", "1/1", "-q:v", "2", outFile.getAbsolutePath()};
                // The command goes with the Extract tag, the clip length in milliseconds and the
                // output folder.
                progressDailog.CommandDialog(command, "Extract", dur, extractDir.getAbsolutePath());

            }
        });
    }

    /**
     * Returns the duration metadata as milliseconds text; any exception gives an empty string, and
     * a file without that key gives null. The retriever is released in finally in both cases, and
     * the inner catch exists because release declares IOException.
     */
    public String getDuration(File f) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(f.getPath());

            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            return duration;
        } catch (Exception e) {
            return "";
        } finally {
            try {
                mmr.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a new sheet on each call. Save copies the untrimmed text into the output name only
     * when it contains non-space characters, so a blank entry keeps the current name; both buttons
     * close the sheet.
     */
    public void showRenameDialog() {
        View sheetView = LayoutInflater.from(this).inflate(
                R.layout.bottom_text_rename_dialog,
                null);
        final BottomSheetDialog bottomSheetDialogEdit = new BottomSheetDialog(ExtarctImageActivity.this, R.style.BottomSheetDialogTheme);
        bottomSheetDialogEdit.setContentView(sheetView);
        EditText edRename = sheetView.findViewById(R.id.edRename);
        LinearLayout lcancel = sheetView.findViewById(R.id.lcancelRename);
        CardView lSave = sheetView.findViewById(R.id.lSaveRename);
        lcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomSheetDialogEdit != null) {
                    if (bottomSheetDialogEdit.isShowing()) {
                        bottomSheetDialogEdit.dismiss();
                    }
                }
            }
        });
        lSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newSname = edRename.getText().toString();
                if (!newSname.trim().isEmpty()) {
                    txtOutputName.setText(newSname);
                }
                if (bottomSheetDialogEdit != null) {
                    if (bottomSheetDialogEdit.isShowing()) {
                        bottomSheetDialogEdit.dismiss();
                    }
                }


            }
        });
        bottomSheetDialogEdit.show();
    }

    public void init() {
        videoView = (VideoView) findViewById(R.id.videoView);
        ivPlay = (ImageView) findViewById(R.id.ivPlay);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        utils = new Utils();
        frameBanner = findViewById(R.id.frameBanner);
        utils.showGoogleBanner(ExtarctImageActivity.this, frameBanner);
        ivEditName = (ImageView) findViewById(R.id.ivEditName);
        btnExtact = (LinearLayout) findViewById(R.id.btnExtact);
        txtOutputName = (EditText) findViewById(R.id.txtOutputName);
        ivImageView = (ImageView) findViewById(R.id.ivImageView);
        // Created here so that the extract handler, which uses progressDailog, has it from the
        // first tap.
        progressDailog = new ProgressDailog(ExtarctImageActivity.this);
        txtOutputName.setText(getnerateName());
        // Without an iPath extra the view gets no source, and start has nothing to play.
        if (vPath != null) {
            videoView.setVideoURI(Uri.parse(vPath));
        }
        videoView.start();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping needs the prepared MediaPlayer, so it is set here. The bar's maximum is
                // the clip length in milliseconds, so progress values and seekTo use the same
                // unit.
                mp.setLooping(true);
                seekBar.setMax(videoView.getDuration());
                seekBar.postDelayed(onEverySecond, 1000);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the video; the runnable's own setProgress calls arrive with
                // fromUser false and are ignored.
                if (fromUser) {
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
     * EXTRACT_ followed by the current epoch milliseconds, so two names made at least a
     * millisecond apart differ.
     */
    public String getnerateName() {
        return "EXTRACT_" + System.currentTimeMillis();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onResume() {
        Log.v("@imageviewactivity", "Onresumellalllalalalalalallalalalalalalalalalalalalalalallalal");
        Log.v("resume", "videoplayer");
        // Seeking to 1 ms on each resume puts a frame near the start on screen.
        videoView.seekTo(1);
        super.onResume();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Restarts the player that finished, so playback begins again from the start.
        mediaPlayer.start();

    }
}
