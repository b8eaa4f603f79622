/*
 * Previews a video whose path arrives in the "iPath" intent extra and extracts its audio into a
 * new file through an FFmpeg-style argument array handed to ProgressDailog. Three dropdown cards
 * list formats, bitrates and sample rates; their adapters call back through onAudioCut, and each
 * callback writes the chosen value into a TextView and hides the card. On convert, those TextViews
 * and the output-name field are read back, the labels are reduced to their digits, and the command
 * is built. A self-reposting Runnable keeps the seek bar in step with playback while the video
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
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalratec.converter.Adapter.AudioBitrateAdapter;
import com.zalratec.converter.Adapter.AudioFormatAdapter;
import com.zalratec.converter.Adapter.AudioFrequnceAdapter;
import com.zalratec.converter.Custom.ProgressDailog;
import com.zalratec.converter.Interface.onAudioCut;
import com.zalratec.converter.Other.Utils;
import com.zalratec.converter.R;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

public class VideoToAudioActivity extends AppCompatActivity implements onAudioCut {

    private VideoView videoView;
    private ImageView ivPlay, ivBack, ivEditName;
    private String vPath;
    private SeekBar seekBar;

    TextView txtFormat, txtBitrate, txtFrequence;
    ImageView ivFormat, ivBitrate, ivFrequence;
    CardView cardFormat, cardBitrate, cardFrequnce;
    RecyclerView rvFormat, rvBitrate, rvFrequnce;
    /**
     * Starts as "mp3" but is replaced on every convert by whatever txtFormat currently shows.
     */
    String extension = "mp3";
    /**
     * Time of the last accepted convert tap, in elapsedRealtime milliseconds; taps within 1000 ms
     * of it are ignored.
     */
    private long mLastClickTime = 0;
    AudioFormatAdapter mFormatAdapter;
    AudioBitrateAdapter mBitrateAdapter;
    AudioFrequnceAdapter mFrequnceAdapter;

    Utils utils;
    ProgressDailog progressDailog;
    FrameLayout frameBanner;
    private EditText txtOutputName;
    private LinearLayout btnConvert;


    String[] mlistFormat = {"mp3", "wav", "flac", "m4a", "aac"};
    /**
     * Only the digits of these labels are used later, so "128 kbps" becomes the bitrate argument
     * "128k".
     */
    String[] mlistBitrate = {"32 kbps", "64 kbps", "128 kbps", "192 kbps", "256 kbps", "320 kbps", "245 kbps", "190 kbps"};
    /**
     * Digits only are passed on, so "44100 Hz" becomes the sample-rate argument "44100".
     */
    String[] mlistFrequnce = {"8000 Hz", "11025 Hz", "12000 Hz", "16000 Hz", "22050 Hz", "24000 Hz", "32000 Hz", "44100 Hz"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_to_audio);
        // Read before init(), because init() uses vPath to set the video source; it may be null if
        // the extra is missing.
        vPath = getIntent().getStringExtra("iPath");

        // init() must run before setAdapter(), since the adapters are given the TextViews that
        // init() looks up.
        init();
        setAdapter();

        ivFormat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each arrow toggles its card, and picking an item also hides it through the
                // matching onAudioCut callback.
                if (cardFormat.getVisibility() == View.VISIBLE) {
                    cardFormat.setVisibility(View.GONE);
                } else {
                    cardFormat.setVisibility(View.VISIBLE);
                }
            }
        });

        ivBitrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cardBitrate.getVisibility() == View.VISIBLE) {
                    cardBitrate.setVisibility(View.GONE);
                } else {
                    cardBitrate.setVisibility(View.VISIBLE);
                }
            }
        });

        ivFrequence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cardFrequnce.getVisibility() == View.VISIBLE) {
                    cardFrequnce.setVisibility(View.GONE);
                } else {
                    cardFrequnce.setVisibility(View.VISIBLE);
                }
            }
        });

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
                    // Restarts the seek-bar updates, because onEverySecond stops reposting itself
                    // once playback is paused.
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

        btnConvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Debounce: a second tap less than one second after the last accepted one would
                // start a second conversion.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                videoView.pause();
                // Output goes into an app-specific external directory named after the app_name
                // string, created on first use.
                File file = new File(getExternalFilesDir(getApplicationContext().getResources().getString(R.string.app_name)).toString());
                if (!file.exists()) file.mkdirs();

                extension = txtFormat.getText().toString();
                // Matches every non-digit character, so replacing matches with "" keeps only the
                // digits of a label.
                Pattern pattern = Pattern.compile("[^0-9]");
                String strBitrate = pattern.matcher(txtBitrate.getText().toString()).replaceAll("") + "k";
                String strFrequnce = pattern.matcher(txtFrequence.getText().toString()).replaceAll("");

                // The name comes from the editable field; with "-y" in the command, an existing
                // file of the same name and extension is overwritten.
                String filePath = new File(file, txtOutputName.getText().toString() + "." + extension).getAbsolutePath();
                float duration;
                try {
                    // getDuration returns milliseconds as text or "" on failure; "" or a null
                    // result makes parseFloat throw, and a null vPath makes new File throw, so
                    // every such case ends in the toast and no conversion starts.
                    duration = Float.parseFloat(getDuration(new File(vPath)));
                } catch (Exception e) {
                    Toast.makeText(VideoToAudioActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                    return;
                }


                // "-y" overwrites the output, "-b:a" and "-ar" set audio bitrate and sample rate,
                // and "-vn" drops the video stream, so only audio is written to filePath.
                String[] complexCommand = {"-y", "-i", progressDailog.getNewPath(vPath),
                        "-b:a", strBitrate, "-ar", strFrequnce,
                        "-vn", (filePath)};
                // The duration in milliseconds is passed with the command and the output path.
                progressDailog.CommandDialog(complexCommand, "Audio", duration, filePath);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void setAdapter() {
        mFormatAdapter = new AudioFormatAdapter(this, mlistFormat, txtFormat, this);
        rvFormat.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        rvFormat.setAdapter(mFormatAdapter);

        mBitrateAdapter = new AudioBitrateAdapter(this, mlistBitrate, txtBitrate, this);
        rvBitrate.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        rvBitrate.setAdapter(mBitrateAdapter);

        mFrequnceAdapter = new AudioFrequnceAdapter(this, mlistFrequnce, txtFrequence, this);
        rvFrequnce.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        rvFrequnce.setAdapter(mFrequnceAdapter);
    }

    /**
     * Reads the container's duration tag in milliseconds as a string; it returns "" if the source
     * cannot be opened, and the retriever is released in finally on both paths.
     */
    public String getDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration;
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
     * Gives a default output name that differs on each launch, built from "VIDEO_TO_AUDIO_" and
     * the current time in milliseconds.
     */
    public String getnerateName() {
        return "VIDEO_TO_AUDIO_" + System.currentTimeMillis();
    }

    /**
     * Opens a bottom sheet to change the output name; Save keeps the old name when the input is
     * empty or only whitespace, and otherwise stores the text untrimmed.
     */
    public void showRenameDialog() {
        View views = LayoutInflater.from(this).inflate(R.layout.bottom_text_rename_dialog, null);
        BottomSheetDialog bottomSheetDialogEdit = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
        bottomSheetDialogEdit.setContentView(views);
        EditText edRename = views.findViewById(R.id.edRename);
        LinearLayout cancelRename = views.findViewById(R.id.lcancelRename);
        CardView SaveRename = views.findViewById(R.id.lSaveRename);
        cancelRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomSheetDialogEdit != null && bottomSheetDialogEdit.isShowing()) {
                    bottomSheetDialogEdit.dismiss();
                }
            }
        });
        SaveRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nameText = edRename.getText().toString();
                if (!nameText.trim().isEmpty()) {
                    txtOutputName.setText(nameText);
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
        txtFormat = findViewById(R.id.txtFormat);
        txtBitrate = findViewById(R.id.txtBitrate);
        txtFrequence = findViewById(R.id.txtFrequence);
        ivFormat = findViewById(R.id.ivFormat);
        cardFormat = findViewById(R.id.cardFormat);
        rvFormat = findViewById(R.id.rvFormat);
        rvBitrate = findViewById(R.id.rvBitrate);
        rvFrequnce = findViewById(R.id.rvFrequnce);
        cardBitrate = findViewById(R.id.cardBitrate);
        cardFrequnce = findViewById(R.id.cardFrequnce);
        ivBitrate = findViewById(R.id.ivBitrate);
        ivFrequence = findViewById(R.id.ivFrequence);
        frameBanner = findViewById(R.id.frameBanner);
        utils = new Utils();
        // The banner is shown in frameBanner as part of view setup, so it appears as soon as the
        // screen opens.
        utils.showGoogleBanner(this, frameBanner);
        ivEditName = findViewById(R.id.ivEditName);
        txtOutputName = findViewById(R.id.txtOutputName);
        btnConvert = findViewById(R.id.btnConvert);
        // Created here so that the convert handler can use it for both the input path and the
        // command.
        progressDailog = new ProgressDailog(this);

        txtOutputName.setText(getnerateName());

        // With no path the VideoView gets no source, and start() below has nothing to play.
        if (vPath != null) {
            videoView.setVideoURI(Uri.parse(vPath));
        }
        videoView.start();

        // Once the media is prepared, the seek bar's range is set to the video length in
        // milliseconds, so progress values map directly to seekTo positions.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Looping keeps playback going, so the one-second update loop is not stopped by
                // the video reaching its end.
                mediaPlayer.setLooping(true);
                seekBar.setMax(videoView.getDuration());
                seekBar.postDelayed(onEverySecond, 1000);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the progress set by onEverySecond also fires this listener
                // and must not seek the video back.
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

    @Override
    public void onResume() {
        videoView.seekTo(1);
        super.onResume();
    }

    /**
     * Copies the playback position into the seek bar and reposts itself one second later only
     * while the video is playing; a pause therefore ends the loop until the play button runs it
     * again.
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

    /**
     * The three callbacks are invoked by the adapters when an item is picked; each stores the
     * value shown to the user, which the convert handler later parses, and refreshes its list.
     */
    @Override
    public void onFormatClick(String valFomrat) {
        txtFormat.setText(valFomrat);
        // The whole list is redrawn after a pick, not just the tapped row.
        mFormatAdapter.notifyDataSetChanged();
        cardFormat.setVisibility(View.GONE);
    }

    @Override
    public void onBitrateClick(String valBitrate) {
        // The label is kept as shown, for example "192 kbps"; the " kbps" part is removed only at
        // conversion time.
        txtBitrate.setText(valBitrate);
        mBitrateAdapter.notifyDataSetChanged();
        cardBitrate.setVisibility(View.GONE);
    }

    @Override
    public void onFrequnceClick(String valFrequnce) {
        txtFrequence.setText(valFrequnce);
        mFrequnceAdapter.notifyDataSetChanged();
        cardFrequnce.setVisibility(View.GONE);
    }
}
