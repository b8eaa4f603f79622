/*
 * Lets the user build a list of videos and join them into one MP4 with an ffmpeg concat command.
 * The video named in the "iPath" extra plays looping in a VideoView, with a SeekBar kept in step
 * by the onEverySecond runnable, and it is always the first segment of the merge. The segments
 * after it come from VideoListActivity.videoSeleted, which setArrayData binds to a
 * drag-reorderable RecyclerView on create and again on every resume. On merge, the durations of
 * all inputs are summed, the paths are written to a concat list file, and the command, total
 * duration and output path go to ProgressDailog.CommandDialog.
 */
package com.zalratec.converter.Activity;

import android.content.Intent;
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
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalratec.converter.Adapter.SubVideoListAdapter;
import com.zalratec.converter.Custom.ProgressDailog;
import com.zalratec.converter.Interface.StartDragListener;
import com.zalratec.converter.Model.MusicData;
import com.zalratec.converter.Model.VideoModel;
import com.zalratec.converter.Other.ItemMoveCallback;
import com.zalratec.converter.Other.Utils;
import com.zalratec.converter.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * Passed to SubVideoListAdapter as its StartDragListener; onDeleteClick and requestDrag act on the
 * shared list and on the current touch helper.
 */
public class VideoMergeActivity extends AppCompatActivity implements StartDragListener {
    Utils utils;

    private RecyclerView rvVideoSubList;


    SubVideoListAdapter mSubListAdapter;

    private String vPath;

    /**
     * Holds the clips merged after vPath, in the order shown; setArrayData replaces it with the
     * shared selection list.
     */
    public ArrayList<VideoModel> videoList = new ArrayList<>();
    private VideoView videoView;
    private ImageView ivPlay;
    private ImageView ivImageView;
    private SeekBar seekBar;
    private ImageView ivEditName;
    private LinearLayout lAddList;
    private LinearLayout lClearList;
    private LinearLayout btnMerge;
    private EditText txtOutputName;
    ProgressDailog progressDailog;
    private ImageView ivBack;
    FrameLayout frameBanner;
    private LinearLayout lRecylce;
    /**
     * Time of the last accepted merge tap, in SystemClock.elapsedRealtime milliseconds.
     */
    private long mLastClickTime = 0;
    /**
     * Rebuilt by every setArrayData call.
     */
    ItemTouchHelper touchHelper;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_merge);
        // Path of the video that plays here and heads the merge.
        vPath = getIntent().getStringExtra("iPath");
        init();
        // onResume runs after this and calls setArrayData again, so on first start the list is
        // bound twice.
        setArrayData();

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                    videoView.pause();
                } else {
                    ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.iv_pause_white));
                    videoView.start();
                    // Restarts the position updates, which stop rescheduling themselves whenever
                    // the video is not playing.
                    onEverySecond.run();
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivEditName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRenameDialog();
            }
        });
        lAddList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On return this screen passes through onResume, where setArrayData reloads the
                // shared selection with any videos just picked.
                lRecylce.setVisibility(View.VISIBLE);
                Intent intent = new Intent(getApplicationContext(), VideoListActivity.class);
                intent.putExtra("which", "Merge");
                startActivity(intent);
            }
        });
        lClearList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After setArrayData both names refer to one ArrayList, so this empties the shared
                // selection.
                videoList.clear();
                VideoListActivity.videoSeleted.clear();
                mSubListAdapter.notifyDataSetChanged();
            }
        });
        btnMerge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap less than 1000 ms after the last accepted one is dropped, e.g. taps at
                // 5000 and 5600 ms leave only the first; the time is stored only for accepted
                // taps.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                videoView.pause();

                // Output goes to the app's external files directory, in a folder named after the
                // app, which is created when absent.
                File file = new File(getExternalFilesDir(getApplicationContext().getResources().getString(R.string.app_name)).toString());
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The name is used as typed, with ".mp4" appended.
                String output = new File(file, txtOutputName.getText().toString() + ".mp4").getAbsolutePath();

                // Duration in milliseconds as a string; the empty string from getDuration, or a
                // null from the retriever, makes Float.parseFloat throw inside the try below.
                String duration = getDuration(new File(vPath));
                ArrayList<String> input = new ArrayList<>();
                // Sum of all input durations in milliseconds, e.g. 12000 + 8500 = 20500.
                float totalDuraiont;
                try {
                    totalDuraiont = Float.parseFloat(duration);
                    // The opened video always comes first, followed by the list in its current
                    // order, which dragging changes.
                    input.add(vPath);
                    for (int i = 0; i < videoList.size(); i++) {
                        input.add(progressDailog.getNewPath(videoList.get(i).getVideoPath()));
                        totalDuraiont = totalDuraiont + Float.parseFloat(getDuration(new File(progressDailog.getNewPath(videoList.get(i).getVideoPath()))));
                    }
                } catch (Exception e) {
                    // A failure on any one input cancels the whole merge before the list file is
                    // written.
                    Toast.makeText(VideoMergeActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Written only after every duration was read, so the list and the total cover the
                // same inputs.
                String listPath = generateList(input);
                // ffmpeg concat demuxer: -safe 0 lets the list hold absolute paths, and -c copy
                // joins the streams without re-encoding, so the inputs need matching codecs and
                // parameters.
                String[] cmd = new String[]{"-f", "concat", "-safe", "0", "-i", listPath, "-c", "copy", "-b:v", "8000k", output};

                // The total is passed in milliseconds, together with the output path.
                progressDailog.CommandDialog(cmd, "MergeVideo", totalDuraiont, output);

            }
        });
    }

    /**
     * Writes the inputs to an ffmpeg concat list file and returns its path, or "/" on failure.
     */
    private String generateList(ArrayList<String> list) {
        BufferedWriter br = null;
        File file = null;
        try {
            File folder = new File(getExternalFilesDir(getApplicationContext().getResources().getString(R.string.app_name)).toString());
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // Fixed name in the output folder; FileOutputStream truncates the file, so each merge
            // replaces the previous list.
            file = new File(folder.getAbsolutePath() + "/" + ".ffmpg.txt");
            file.createNewFile();
            br = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));

            // One line per input in merge order; for example /a/it's.mp4 becomes file
            // '/a/it'\''s.mp4'.
            for (String item : list) {
                // single quotes inside a quoted concat entry are written as '\''
                br.write("file '" + item.replace("'", "'\\''") + "'\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
            // "/" is returned only when creating or writing the file throws.
            return "/";
        } finally {
            // Closing also flushes the buffered lines; a failed close is only logged and the path
            // is still returned.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * videoList becomes the same object as VideoListActivity.videoSeleted, so clearing, deleting
     * or dragging here also changes the shared selection. This runs on every resume, which picks
     * up videos added in VideoListActivity but builds a new adapter and a new ItemTouchHelper
     * each time, detaching the previous helper.
     */
    private void setArrayData() {
        // The fresh list is replaced at once; from here on both fields refer to one ArrayList.
        videoList = new ArrayList<>();
        videoList = VideoListActivity.videoSeleted;
        mSubListAdapter = new SubVideoListAdapter(getApplicationContext(), videoList, this);

        ItemMoveCallback callback = new ItemMoveCallback(mSubListAdapter);
        // Detaching the old helper first stops two helpers from handling touches on the same
        // RecyclerView.
        if (touchHelper != null) touchHelper.attachToRecyclerView(null);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(rvVideoSubList);

        // A new layout manager and adapter are set each time, so the list is rebound from scratch.
        rvVideoSubList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvVideoSubList.setAdapter(mSubListAdapter);
    }

    /**
     * Must run after vPath is read and before setArrayData, which needs rvVideoSubList.
     */
    public void init() {

        videoView = findViewById(R.id.videoView);
        ivPlay = findViewById(R.id.ivPlay);
        ivBack = findViewById(R.id.ivBack);

        seekBar = findViewById(R.id.seekBar);
        frameBanner = findViewById(R.id.frameBanner);
        utils = new Utils();
        utils.showGoogleBanner(this, frameBanner);

        ivEditName = findViewById(R.id.ivEditName);
        btnMerge = findViewById(R.id.btnMerge);
        lAddList = findViewById(R.id.lAddList);
        lClearList = findViewById(R.id.lClearList);
        rvVideoSubList = findViewById(R.id.rvVideoSubList);
        lRecylce = findViewById(R.id.lRecylce);

        txtOutputName = findViewById(R.id.txtOutputName);
        ivImageView = findViewById(R.id.ivImageView);
        progressDailog = new ProgressDailog(this);
        txtOutputName.setText(getnerateName());

        // With no vPath the view gets no URI.
        if (vPath != null) {
            videoView.setVideoURI(Uri.parse(vPath));
        }
        videoView.start();
        // Once preparation finishes, this turns on looping, sizes the seek bar and starts the
        // position updates.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                // Duration and progress are both in milliseconds, so the playback position maps
                // directly to progress.
                seekBar.setMax(videoView.getDuration()); //Set the Maximum progress
                // First update after one second; onEverySecond continues while the video plays.
                seekBar.postDelayed(onEverySecond, 1000);
            }

        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; setProgress from onEverySecond reports fromUser false, so
                // it does not seek the video back to its own position.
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
        // Positions the video at 1 ms before the list is rebound.
        videoView.seekTo(1);
        setArrayData();
        super.onResume();
    }

    /**
     * Reads the container duration in milliseconds as a string, e.g. "8500"; any exception while
     * opening the file gives "", and the retriever is released in every case.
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
     * Unique per millisecond: "MERGE_VIDEO_" followed by System.currentTimeMillis().
     */
    public String getnerateName() {
        return "MERGE_VIDEO_" + System.currentTimeMillis();
    }

    /**
     * Bottom sheet that replaces the output name; cancel leaves the name unchanged.
     */
    public void showRenameDialog() {
        final EditText edRename;
        View sheetView = LayoutInflater.from(this).inflate(R.layout.bottom_text_rename_dialog, null);
        final BottomSheetDialog bottomSheetDialogEdit
                = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
        bottomSheetDialogEdit.setContentView(sheetView);
        edRename = sheetView.findViewById(R.id.edRename);
        LinearLayout cancelLayout = sheetView.findViewById(R.id.lcancelRename);
        CardView saveView = sheetView.findViewById(R.id.lSaveRename);
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetDialogEdit != null && bottomSheetDialogEdit.isShowing()) {
                    bottomSheetDialogEdit.dismiss();
                }
            }
        });
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = edRename.getText().toString();
                // Blank or whitespace-only input is ignored; other text is kept untrimmed, so "
                // clip " gives " clip .mp4".
                if (!text.trim().isEmpty()) {
                    txtOutputName.setText(text);
                }
                if (bottomSheetDialogEdit != null && bottomSheetDialogEdit.isShowing()) {
                    bottomSheetDialogEdit.dismiss();
                }

            }
        });
        bottomSheetDialogEdit.show();
    }

    /**
     * Each run reads the position in ms and reposts itself after 1000 ms while the video plays, so
     * pausing ends the loop until ivPlay restarts it.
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
    public void onDeleteClick(VideoModel videoModel, int position) {
        // position indexes the shared list, so the entry also leaves
        // VideoListActivity.videoSeleted; the whole list is redrawn.
        videoList.remove(position);
        mSubListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteMusicClick(MusicData musicModel, int position) {

    }

    @Override
    public void requestDrag(RecyclerView.ViewHolder viewHolder) {
        // Uses the helper made by the latest setArrayData, which is attached to rvVideoSubList.
        touchHelper.startDrag(viewHolder);
    }
}
