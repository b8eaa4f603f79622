/*
 * Plays the video passed in the "iPath" extra, lets the user pick an MP3 through
 * AudioListActivity, previews both tracks together with a volume slider for each, and then mixes
 * them into a new MP4 named by the editable output field. The video loops in the VideoView while a
 * separate looping MediaPlayer plays the picked audio, and onEverySecond moves the position seek
 * bar once a second while the video plays. The volume strings volume1 and volume2, the picked file
 * fileMp3 and the video's duration are built into one FFmpeg-style argument array that is handed
 * to ProgressDailog.CommandDialog. mediaPlayer is only assigned once the video is prepared, and
 * mPlayerMp3 only once audio is picked, so each volume slider relies on its player already
 * existing.
 */
package com.zalratec.converter.Activity;

import android.content.Intent;
import android.media.AudioManager;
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

public class AddAudioActivity extends AppCompatActivity {

    private SeekBar prNewAudio, prOriginalAudio,
            seekBar;
    private TextView txtNewAudio,
            txtSelectAudio;
    private ImageView ivPlay,
            ivBack, ivEditName;
    private EditText txtOutputName;
    private VideoView videoView;
    private LinearLayout lProgressBar, btnSave;
    /**
     * Request code passed to startActivityForResult and checked again in onActivityResult.
     */
    int PICK_AUDIO = 1;
    /**
     * Gain values inserted into the mix filter, starting at unity; a slider at progress 3 stores
     * "3.0".
     */
    String volume1 = "1.0", volume2 = "1.0";
    int maxVolume = 50;
    private String vPath;
    File fileMp3;
    public MediaPlayer mPlayerMp3;
    /**
     * Time of the last accepted Save tap, used to ignore repeated taps.
     */
    private long mLastClickTime = 0;
    MediaPlayer mediaPlayer;
    ProgressDailog progressDailog;
    Utils utils;
    FrameLayout frameBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_audio);

        // May be null; init only sets the video URI when it is present.
        vPath = getIntent().getStringExtra("iPath");
        init();

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (videoView.isPlaying()) {
                    ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                    videoView.pause();
                } else {
                    ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.iv_pause_white));
                    videoView.start();
                    // Restarts the position updates, because onEverySecond stops rescheduling
                    // itself once playback is paused.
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

        txtSelectAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AudioListActivity.class);
                intent.putExtra("from", "ADDAUDIO");
                startActivityForResult(intent, PICK_AUDIO);
            }
        });
        prOriginalAudio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Previews the original track's volume on the VideoView's own player; only
                    // user drags count, so the programmatic setProgress(1) after picking audio
                    // leaves volume1 unchanged.
                    mediaPlayer.setVolume(progress, progress);
                    volume1 = String.valueOf((double) progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        prNewAudio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Same as the original-track slider, applied to the picked audio's player and
                    // to volume2.
                    mPlayerMp3.setVolume(progress, progress);
                    volume2 = String.valueOf((double) progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 1000 ms of the last accepted one are dropped; the timestamp is only
                // updated after the picked-audio check passes.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                // Nothing to mix until an audio file has been picked
                if (fileMp3 == null || mPlayerMp3 == null) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Stops both previews before encoding starts.
                mPlayerMp3.stop();
                videoView.pause();
                // Output goes in a folder named after the app_name string inside the app's
                // external files directory, created if absent.
                File direct = new File(getExternalFilesDir(getApplicationContext().getResources().getString(R.string.app_name)).toString());
                if (!direct.exists())
                    direct.mkdirs();
                File myFile = new File(direct, txtOutputName.getText().toString() + ".mp4");
                String output = myFile.getAbsolutePath();

                File file = new File(vPath);
                float max;
                try {
                    // getDuration gives milliseconds as text; its "" on failure makes parseFloat
                    // throw NumberFormatException, and a null result throws too, so either case
                    // ends in the toast.
                    max = Float.parseFloat(getDuration(file));
                } catch (Exception e) {
                    Toast.makeText(AddAudioActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Each input's audio is scaled by its volume string, amix combines the two into
                // [a], and the output keeps the first input's video stream plus [a]; -t limits the
                // length to the video duration in seconds, e.g. max 12500 ms gives "12.5".
                String[] command = new String[]{"-i", progressDailog.getNewPath(vPath), "-i", fileMp3.getAbsolutePath(), "-filter_complex", "[0:a]" + "volume=" + volume1 + "[a0];" + "[1:a]volume=" + volume2 + "[a1];" + "[a0][a1]amix[a]",
                        "-map", "0:v", "-map", "[a]", "-t", ((max / 1000) + ""), "-crf", "23", "-b:v", "8000k", output, "-hide_banner"};

                // Passes the arguments, the "AddAudio" tag, the duration in milliseconds and the
                // output path to the dialog helper.
                progressDailog.CommandDialog(command, "AddAudio", max, output);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Returns the container's duration metadata in milliseconds as text, "" if opening or reading
     * throws, or possibly null if the key is missing; the retriever is released in every case.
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
     * Appends the current time in milliseconds, so default names differ between runs that start in
     * different milliseconds.
     */
    public String getnerateName() {
        long timestamp = System.currentTimeMillis();
        String name = "ADD_AUDIO_" + timestamp;
        return name;
    }

    /**
     * Shows a bottom sheet for the output name; blank or whitespace-only input keeps the current
     * name, and any other input is used untrimmed.
     */
    public void showRenameDialog() {

        View optionView = LayoutInflater.from(this).inflate(R.layout.bottom_text_rename_dialog, null);
        final BottomSheetDialog bottomSheetDialogEdit = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
        bottomSheetDialogEdit.setContentView(optionView);

        final EditText edRename = (EditText) optionView.findViewById(R.id.edRename);
        final LinearLayout lcancelRename = (LinearLayout) optionView.findViewById(R.id.lcancelRename);
        final CardView lSaveRename = (CardView) optionView.findViewById(R.id.lSaveRename);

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
                String name = edRename.getText().toString();
                if (!name.trim().isEmpty()) {
                    txtOutputName.setText(name);
                }
                if (bottomSheetDialogEdit != null && bottomSheetDialogEdit.isShowing()) {
                    bottomSheetDialogEdit.dismiss();
                }
            }
        });
        bottomSheetDialogEdit.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or any other request code, leaves the current audio and players as
        // they are.
        if (requestCode == PICK_AUDIO && resultCode == RESULT_OK) {

            // The previous audio player is stopped and reset before a new one is created, so two
            // picked tracks never play at once.
            if (mPlayerMp3 != null) {
                mPlayerMp3.stop();
                mPlayerMp3.reset();
            }

            try {
                // Path set by AudioListActivity.onMusicClick under the "selPath" key.
                String path = data.getStringExtra("selPath");
                txtSelectAudio.setText("Changed Audio");
                lProgressBar.setVisibility(View.VISIBLE);
                fileMp3 = new File(path);
                txtNewAudio.setText(fileMp3.getName());

                // Resets the slider positions only; the listeners ignore non-user changes, so the
                // volume strings keep their earlier values.
                prOriginalAudio.setProgress(1);
                prNewAudio.setProgress(1);
                videoView.start();

                // Prepared synchronously, then looped so it keeps playing alongside the looping
                // video.
                mPlayerMp3 = new MediaPlayer();
                mPlayerMp3.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mPlayerMp3.setDataSource(fileMp3.getAbsolutePath());
                mPlayerMp3.prepare();
                mPlayerMp3.setLooping(true);
                mPlayerMp3.start();
            } catch (Exception ee) {
                Toast.makeText(this, "Please try again", Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayerMp3 != null) {
            mPlayerMp3.pause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mPlayerMp3 != null) {
            mPlayerMp3.start();
        }
    }

    /**
     * Binds the views, sets the default output name, shows the banner and starts the video; the
     * prepared listener captures the player and sets up looping and the seek bar.
     */
    public void init() {

        videoView = findViewById(R.id.videoView);
        ivPlay = findViewById(R.id.ivPlay);
        ivBack = findViewById(R.id.ivBack);
        seekBar = findViewById(R.id.seekBar);
        ivEditName = findViewById(R.id.ivEditName);

        txtNewAudio = findViewById(R.id.txtNewAudio);
        prNewAudio = findViewById(R.id.prNewAudio);
        prOriginalAudio = findViewById(R.id.prOriginalAudio);
        txtSelectAudio = findViewById(R.id.txtSelectAudio);
        lProgressBar = findViewById(R.id.lProgressBar);
        btnSave = findViewById(R.id.btnSave);
        txtOutputName = findViewById(R.id.txtOutputName);
        progressDailog = new ProgressDailog(this);
        txtOutputName.setText(getnerateName());

        utils = new Utils();
        frameBanner = (FrameLayout) findViewById(R.id.frameBanner);
        utils.showGoogleBanner(AddAudioActivity.this, frameBanner);

        lProgressBar.setVisibility(View.GONE);
        txtSelectAudio.setText("Select Audio");

        if (vPath != null) {
            videoView.setVideoURI(Uri.parse(vPath));
        }

        videoView.start();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer m) {
                m.setLooping(true);
                mediaPlayer = new MediaPlayer();
                mediaPlayer = m;
                // Seek bar range is the video duration in milliseconds, so a progress value can be
                // passed straight to seekTo.
                seekBar.setMax(videoView.getDuration());
                seekBar.postDelayed(onEverySecond, 1000);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek, so the timer's own setProgress calls don't feed back into
                // the video.
                if (fromUser)
                    videoView.seekTo(progress);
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
     * Copies the current video position to the seek bar and reschedules itself 1000 ms later while
     * the video is still playing; once paused the chain ends until Play runs it again.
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
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayerMp3 != null) {
            mPlayerMp3.stop();
        }
    }

    @Override
    public void onResume() {
        // Each return to the foreground moves the video to 1 ms.
        videoView.seekTo(1);
        super.onResume();
    }
}
