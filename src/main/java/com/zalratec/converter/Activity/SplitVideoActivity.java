/*
 * Lets the user preview a video picked elsewhere and turn it into one output MP4 that shows
 * consecutive time segments side by side or stacked, in two or three panes. The path arrives in
 * the "iPath" intent extra and must be read before init() so the VideoView can load it. The four
 * layout buttons set the shared check field, and the split button reads check together with the
 * clip's metadata duration to build an ffmpeg argument array. That array, the duration and the
 * output path are then handed to ProgressDailog.CommandDialog. A self-rescheduling Runnable keeps
 * the SeekBar in step with playback.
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

public class SplitVideoActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener {

    private ImageView ivBack, ivEditName, ivPlay;
    private VideoView videoView;
    private EditText txtOutputName;
    FrameLayout frameBanner;
    Utils utils;
    /**
     * Holds the most recently built ffmpeg argument array; it is rebuilt on each accepted split
     * click.
     */
    String[] cmd;
    private LinearLayout btnSplit, ivVSplit_two, ivHSplit_two, ivVSplit_three, ivHSplit_three;
    private String vPath;
    private SeekBar seekBar;
    /**
     * Elapsed-realtime timestamp of the last accepted split click, used to ignore repeated taps.
     */
    private long mLastClickTime = 0;
    /**
     * Selected layout: 1 = two panes stacked vertically, 2 = two panes side by side, 3 = three
     * stacked, 4 = three side by side. Starts at 1, which matches the first layout button.
     */
    int check = 1;
    ProgressDailog progressDailog;

    /**
     * Copies the playback position (ms) into the SeekBar and re-posts itself every 1000 ms only
     * while the video is playing. Pausing ends the loop, so the play button calls run() again to
     * restart it.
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
        setContentView(R.layout.activity_split_video);
        vPath = getIntent().getStringExtra("iPath");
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

        btnSplit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Debounce: a click less than 1000 ms after the last accepted one is dropped. For
                // example, a click at 5000 ms followed by one at 5600 ms runs only the first.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                videoView.pause();
                // Output goes to an app-specific external folder named after the app_name string,
                // created on first use.
                File folder = new File(SplitVideoActivity.this.getExternalFilesDir(getApplicationContext().getResources().getString(R.string.app_name)).toString());
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // The user-editable name gets ".mp4" appended. Because "-y" is passed, an existing
                // file with that name is overwritten.
                String output = new File(folder, txtOutputName.getText().toString() + ".mp4").getAbsolutePath();

                File file = new File(vPath);
                float duration;
                // getDuration returns a blank string or null when the metadata can't be read.
                // Float.parseFloat throws for both, so the user sees a toast and nothing runs.
                try {
                    duration = Float.parseFloat(getDuration(file));
                } catch (Exception e) {
                    Toast.makeText(SplitVideoActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Metadata duration is in milliseconds and is truncated to whole seconds here. For
                // example, 95400 ms becomes 95.
                long seconds = (long) (duration / 1000);

                // Within this class check only takes values 1 to 4, so exactly one branch fills
                // cmd.
                if (check == 1){
                    // For a 95 s clip, sec is 47. The first pane keeps 0–47 s. The second keeps 47
                    // s to the end, with its timestamps reset and 47 s of its first frame cloned
                    // in front (tpad start_mode=1). vstack then stacks the two panes.
                    int sec = (int) Math.ceil(seconds / 2);
                    cmd = new String[]{"-i", progressDailog.getNewPath(vPath), "-filter_complex", "[0]split[a][b];[a]setpts=PTS-STARTPTS[l];[l]trim=start=0:end="+sec+"[la];[b]trim=start="+sec+"[ba];[ba]setpts=PTS-STARTPTS,tpad=start_duration="+sec+":start_mode=1[r];[la][r]vstack=inputs=2","-c:a","aac", "-preset", "ultrafast", "-y", output};
                }else if (check == 2){
                    // Same two-pane graph as layout 1, but hstack places the panes side by side.
                    int sec = (int) Math.ceil(seconds / 2);
                    cmd = new String[]{"-i", progressDailog.getNewPath(vPath), "-filter_complex", "[0]split[a][b];[a]setpts=PTS-STARTPTS[l];[l]trim=start=0:end="+sec+"[la];[b]trim=start="+sec+"[ba];[ba]setpts=PTS-STARTPTS,tpad=start_duration="+sec+":start_mode=1[r];[la][r]hstack=inputs=2","-c:a","aac", "-preset", "ultrafast", "-y", output};
                }else if (check == 3){
                    int sec = (int) Math.ceil(seconds / 3);
                    int sec2 = sec + sec;
                    // [b] is split again so three trimmed copies exist. The panes cover [0,sec],
                    // [sec,2sec] and [2sec,end], so a 100 s clip gives sec = 33 and the third
                    // pane keeps the last 34 s. The third pane is padded by 2sec.
                    cmd = new String[]{"-i", progressDailog.getNewPath(vPath), "-filter_complex", "[0]split[a][b];[b]split[b][c];[a]setpts=PTS-STARTPTS[l];[l]trim=start=0:end="+sec+"[la];[b]trim=start="+sec+":end="+sec2+"[ba];[c]trim=start="+sec2+":end="+(duration / 1000)+"[ca];[ba]setpts=PTS-STARTPTS,tpad=start_duration="+sec+":start_mode=1[r];[ca]setpts=PTS-STARTPTS,tpad=start_duration="+sec2+":start_mode=1[s];[la][r][s]vstack=inputs=3","-c:a","aac", "-preset", "ultrafast", "-y", output};
                }else if (check == 4){
                    // Same three-pane graph as layout 3, but hstack places the panes side by side.
                    int sec = (int) Math.ceil(seconds / 3);
                    int sec2 = sec + sec;
                    cmd = new String[]{"-i", progressDailog.getNewPath(vPath), "-filter_complex", "[0]split[a][b];[b]split[b][c];[a]setpts=PTS-STARTPTS[l];[l]trim=start=0:end="+sec+"[la];[b]trim=start="+sec+":end="+sec2+"[ba];[c]trim=start="+sec2+":end="+(duration / 1000)+"[ca];[ba]setpts=PTS-STARTPTS,tpad=start_duration="+sec+":start_mode=1[r];[ca]setpts=PTS-STARTPTS,tpad=start_duration="+sec2+":start_mode=1[s];[la][r][s]hstack=inputs=3","-c:a","aac", "-preset", "ultrafast", "-y", output};
                }
                // Receives the arguments, a "SplitVideo" tag, the duration in milliseconds (not
                // the truncated seconds) and the output path.
                progressDailog.CommandDialog(cmd, "SplitVideo", duration, output);
            }
        });
        // Each layout button sets check and highlights itself with bg_button_sel while resetting
        // the other three to bg_button, so the highlight always shows the current check.
        ivVSplit_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check = 1;
                ivVSplit_two.setBackground(getResources().getDrawable(R.drawable.bg_button_sel));
                ivHSplit_two.setBackground(getResources().getDrawable(R.drawable.bg_button));
                ivVSplit_three.setBackground(getResources().getDrawable(R.drawable.bg_button));
                ivHSplit_three.setBackground(getResources().getDrawable(R.drawable.bg_button));
            }
        });
        ivHSplit_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check = 2;
                ivHSplit_two.setBackground(getResources().getDrawable(R.drawable.bg_button_sel));
                ivVSplit_two.setBackground(getResources().getDrawable(R.drawable.bg_button));
                ivVSplit_three.setBackground(getResources().getDrawable(R.drawable.bg_button));
                ivHSplit_three.setBackground(getResources().getDrawable(R.drawable.bg_button));
            }
        });
        ivVSplit_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check = 3;
                ivVSplit_three.setBackground(getResources().getDrawable(R.drawable.bg_button_sel));
                ivVSplit_two.setBackground(getResources().getDrawable(R.drawable.bg_button));
                ivHSplit_two.setBackground(getResources().getDrawable(R.drawable.bg_button));
                ivHSplit_three.setBackground(getResources().getDrawable(R.drawable.bg_button));
            }
        });
        ivHSplit_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check = 4;
                ivHSplit_three.setBackground(getResources().getDrawable(R.drawable.bg_button_sel));
                ivVSplit_two.setBackground(getResources().getDrawable(R.drawable.bg_button));
                ivHSplit_two.setBackground(getResources().getDrawable(R.drawable.bg_button));
                ivVSplit_three.setBackground(getResources().getDrawable(R.drawable.bg_button));
            }
        });
    }

    /**
     * Reads the container's duration metadata as a millisecond string. On any failure it returns a
     * blank string. The retriever is released in finally on both paths.
     */
    public String getDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception e) {
            return "";
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Default output name, for example VIDEO_SPLIT_ followed by the current epoch milliseconds, so
     * names differ between sessions.
     */
    public String getnerateName() {
        StringBuilder sb = new StringBuilder();
        sb.append("VIDEO_SPLIT_");
        sb.append(System.currentTimeMillis());
        return sb.toString();
    }

    /**
     * Bottom sheet for changing the output name. Blank or whitespace-only input keeps the current
     * name. Other text is used untrimmed as the file name.
     */
    public void showRenameDialog() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.bottom_text_rename_dialog, null);
        BottomSheetDialog bottomSheetDialogEdit = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
        bottomSheetDialogEdit.setContentView(inflate);

        EditText edRename = inflate.findViewById(R.id.edRename);
        LinearLayout lcancelRename = inflate.findViewById(R.id.lcancelRename);
        CardView lSaveRename = inflate.findViewById(R.id.lSaveRename);
        lcancelRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomSheetDialogEdit != null && bottomSheetDialogEdit.isShowing()) {
                    bottomSheetDialogEdit.dismiss();
                }
            }
        });
        lSaveRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String txt = edRename.getText().toString();
                if (!txt.trim().isEmpty()) {
                    txtOutputName.setText(txt);
                }
                if (bottomSheetDialogEdit != null && bottomSheetDialogEdit.isShowing()) {
                    bottomSheetDialogEdit.dismiss();
                }
            }
        });
        bottomSheetDialogEdit.show();
    }

    /**
     * Binds views and loads the video. It relies on vPath having been set first in onCreate.
     */
    public void init() {
        videoView = findViewById(R.id.videoView);
        ivPlay = findViewById(R.id.ivPlay);
        ivBack = findViewById(R.id.ivBack);
        seekBar = findViewById(R.id.seekBar);
        ivEditName = findViewById(R.id.ivEditName);
        txtOutputName = findViewById(R.id.txtOutputName);
        btnSplit = findViewById(R.id.btnSplit);
        ivVSplit_two = findViewById(R.id.ivVSplit_two);
        ivVSplit_three = findViewById(R.id.ivVSplit_three);
        ivHSplit_two = findViewById(R.id.ivHSplit_two);
        ivHSplit_three = findViewById(R.id.ivHSplit_three);

        utils = new Utils();

        frameBanner = findViewById(R.id.frameBanner);
        utils.showGoogleBanner(this, frameBanner);

        progressDailog = new ProgressDailog(this);
        txtOutputName.setText(getnerateName());

        // With a null path no URI is set, though start() is still called.
        if (vPath != null){
            videoView.setVideoURI(Uri.parse(vPath));
        }
        videoView.start();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The preview loops. The SeekBar max is the duration in milliseconds, so its
                // progress units match getCurrentPosition and seekTo.
                mp.setLooping(true);
                seekBar.setMax(videoView.getDuration());
                // Starts the one-second position poll once the player is prepared.
                seekBar.postDelayed(onEverySecond, 1000);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. Without the fromUser check, the Runnable's setProgress
                // calls would also trigger seeks.
                if (fromUser) videoView.seekTo(progress);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onResume() {
        // Seeks to 1 ms whenever the activity resumes, before the superclass call.
        videoView.seekTo(1);
        super.onResume();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Restarts playback on the player that just finished.
        mediaPlayer.start();
    }

}
