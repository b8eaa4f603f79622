/*
 * Lets the user build an ordered list of audio tracks, reorder them by drag, remove or clear them,
 * and join them into one MP3 with an ffmpeg-style command. The list is not owned by this screen.
 * setArrayData points mp3List at the static AudioListActivity.musicSeleted, so tracks picked in
 * that screen show up here when onResume rebuilds the adapter, and removals here change that same
 * shared list. The merge button builds one input argument per track, a concat filter over each
 * input's first stream and the output path, then hands the argument array to
 * ProgressDailog.CommandDialog.
 */
package com.zalratec.converter.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalratec.converter.Adapter.SubMusicListAdapter;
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
import java.io.Writer;
import java.util.ArrayList;

public class AudioMergerActivity extends AppCompatActivity implements StartDragListener {

    private ImageView ivBack;
    private RecyclerView rvMusicSubList;
    private LinearLayout lAddList;
    private LinearLayout lClearList;
    /**
     * After setArrayData this is the same list object as AudioListActivity.musicSeleted, so edits
     * made through either name are seen by both screens.
     */
    public ArrayList<MusicData> mp3List = new ArrayList<>();
    SubMusicListAdapter mSubListAdapter;
    private LinearLayout btnMerge;
    ItemTouchHelper touchHelper;
    ProgressDailog progressDailog;
    /**
     * Time of the last accepted merge tap, used to drop repeat taps that come within one second.
     */
    private long mLastClickTime = 0;
    Utils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_merger);
        getIntent();
        ini();
        // ini must run first, because setArrayData attaches the adapter to rvMusicSubList, which
        // ini looks up.
        setArrayData();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lAddList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), AudioListActivity.class);
                intent.putExtra("from", "Merge");
                startActivity(intent);
            }
        });

        lClearList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mp3List.clear();
                // Also clears the shared selection, so AudioListActivity starts from an empty
                // selection next time it opens.
                AudioListActivity.musicSeleted.clear();
                mSubListAdapter.notifyDataSetChanged();
            }
        });

        btnMerge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Debounce: a tap at 1500 ms after one accepted at 1000 ms gives 500 < 1000 and is
                // ignored, so a double tap cannot start two merges.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Output goes to an app-specific external files folder named after the app_name
                // string, created on first use.
                File mFolder = new File(getExternalFilesDir(getApplicationContext().getResources().getString(R.string.app_name)).toString());
                if (!mFolder.exists()) {
                    mFolder.mkdirs();
                }
                String filePath = new File(mFolder, generateName() + ".mp3").getAbsolutePath();

                StringBuilder cmd = new StringBuilder();
                for (int i = 0; i < mp3List.size(); i++) {
                    // Each track becomes "-i <path> " in list order, so the order the user drags
                    // into the list is the order of the merged audio.
                    cmd.append("-i ").append(progressDailog.getNewMusicPath(mp3List.get(i).getTrack_data())).append(" ");
                }
                cmd.append("-filter_complex ");
                StringBuilder cmd1 = new StringBuilder();
                for (int i = 0; i < mp3List.size(); i++) {
                    cmd1.append("[").append(i).append(":0").append("]");
                }
                // With two tracks the filter part reads "[0:0][1:0]concat=n=2:v=0:a=1[out] -map
                // [out] <output>": stream 0 of each input, concatenated as audio only, with the
                // joined stream mapped to the output.
                cmd1.append("concat=n=").append(mp3List.size()).append(":v=0:a=1[out] -map [out] ");
                cmd1.append(filePath);
                String cmd2 = cmd.toString() + cmd1.toString();
                // The whole command is split on single spaces to make the argument array that
                // CommandDialog runs.
                String[] command = cmd2.split(" ");
                progressDailog.CommandDialog(command, "Audio", 300000f, filePath);
            }
        });
    }

    /**
     * Names the output with the current time in milliseconds since the epoch, giving a new file
     * name on each merge.
     */
    public String generateName() {
        String currentTimeStamp;
        Long timeInMillis = System.currentTimeMillis();
        currentTimeStamp = "MERGE_AUDIO_" + timeInMillis;
        return currentTimeStamp;
    }

    @Override
    public void onResume() {
        // Reloads the shared selection on each resume, so tracks added in AudioListActivity appear
        // when the user comes back.
        setArrayData();
        super.onResume();
    }

    // It is for ffmpeg:
    private static String generateList(ArrayList<String> paths) {
        // Writes one "file '<path>'" line per path to a hidden text file in the root of external
        // storage and returns its absolute path, or "/" if writing throws IOException.
        Writer writer = null;
        File out = null;
        try {
            out = new File(
                    Environment.getExternalStorageDirectory() + "/" + ".ffmpg1" + ".txt");
            out.createNewFile();
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(out)));
            for (String path : paths) {
                writer.write("file '" + path + "'\n");
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            return "/";
        } finally {
            // The writer is closed in finally, so the stream is released whether or not a write
            // failed.
            if (writer != null)
                try {
                    writer.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
        }
        return out.getAbsolutePath();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void setArrayData() {
        mp3List = new ArrayList<>();
        mp3List = AudioListActivity.musicSeleted;
        mSubListAdapter = new SubMusicListAdapter(getApplicationContext(), mp3List, this);
        ItemMoveCallback callback = new ItemMoveCallback(mSubListAdapter);
        // Detaches the previous helper first, because this method runs again on every resume and
        // would otherwise leave several drag helpers on the same RecyclerView.
        if (touchHelper != null) touchHelper.attachToRecyclerView(null);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(rvMusicSubList);
        rvMusicSubList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvMusicSubList.setAdapter(mSubListAdapter);
    }

    FrameLayout frameBanner;
    private void ini() {
        ivBack = findViewById(R.id.ivBack);
        rvMusicSubList = findViewById(R.id.rvMusicSubList);
        lAddList = findViewById(R.id.lAddList);
        lClearList = findViewById(R.id.lClearList);
        btnMerge = findViewById(R.id.btnMerge);
        progressDailog = new ProgressDailog(this);
        utils = new Utils();
        frameBanner = findViewById(R.id.frameBanner);
        utils.showGoogleBanner(this, frameBanner);
    }

    @Override
    public void requestDrag(RecyclerView.ViewHolder viewHolder) {
        // The adapter calls this through StartDragListener to begin a drag on the touched row, and
        // the ItemMoveCallback built in setArrayData handles the move.
        touchHelper.startDrag(viewHolder);
    }

    @Override
    public void onDeleteMusicClick(MusicData musicModel, int position) {
        // Removes by adapter position from the shared list, then redraws the whole list so later
        // rows show their new positions.
        mp3List.remove(position);
        mSubListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteClick(VideoModel videoModel, int position) {

    }


}
