/*
 * Lists MP3 files from the device's MediaStore audio collection and returns or forwards the user's
 * choice according to the "from" extra. With "ADDAUDIO" a tap returns the file path as the
 * "selPath" result; with "Merge" a multi-select adapter is used and the done button appends the
 * selection to the static musicSeleted list; other values open AudioCutActivity with the path,
 * duration and display name. Search matches display names without regard to case and swaps in a
 * single-select MusicAdapter over copies of the matching tracks.
 */
package com.zalratec.converter.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalratec.converter.Adapter.MusicAdapter;
import com.zalratec.converter.Adapter.MusicMultiAdapter;
import com.zalratec.converter.Model.MusicData;
import com.zalratec.converter.Other.Utils;
import com.zalratec.converter.R;

import java.util.ArrayList;

public class AudioListActivity extends AppCompatActivity implements MusicAdapter.ItemClickListener {
    String which;
    private ImageView ivBack, ivDoneAudio, ivSearch;
    MusicMultiAdapter musicMultiAdapter;
    /**
     * Full track list, filled once by getMusicFiles in onCreate; search always filters from this
     * list, not from earlier results.
     */
    public ArrayList<MusicData> mMusicDatas;
    MusicAdapter musicAdapter;
    private RecyclerView rvMusicList;
    private LinearLayout lSearchMenu;
    EditText etSearch;
    /**
     * Static, so selections outlive this activity; done appends without clearing, and nothing in
     * this class ever clears it.
     */
    public static ArrayList<MusicData> musicSeleted = new ArrayList<>();
    Utils utils;
    FrameLayout frameBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_list);
        // Must not be null, since initVal, getMusicFiles and onMusicClick call matches on it.
        which = getIntent().getStringExtra("from");
        initVal();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lSearchMenu.setVisibility(View.VISIBLE);
            }
        });

        ivDoneAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on musicMultiAdapter, which getMusicFiles only creates in "Merge" mode.
                musicSeleted.addAll(musicMultiAdapter.getSelectedData());
                finish();
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search runs only on the keyboard's search action; returning true marks the
                // action handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String query = v.getText().toString();
                    getSearchMusic(query);
                    return true;
                }
                return false;
            }
        });

        // Created after the listeners are attached and just before getMusicFiles fills it.
        mMusicDatas = new ArrayList<>();
        getMusicFiles();
    }

    /**
     * Lowercases both strings before comparing, so an empty searchStr matches every name.
     */
    public static boolean containsIgnoreCase(String str, String searchStr) {
        return str.toLowerCase().contains(searchStr.toLowerCase());
    }

    public void initVal() {
        utils = new Utils();
        frameBanner = (FrameLayout) findViewById(R.id.frameBanner);
        utils.showGoogleBanner(AudioListActivity.this, frameBanner);
        rvMusicList = (RecyclerView) findViewById(R.id.rvMusicList);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivDoneAudio = (ImageView) findViewById(R.id.ivDoneAudio);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        lSearchMenu = (LinearLayout) findViewById(R.id.lSearchMenu);
        etSearch = (EditText) findViewById(R.id.etSearch);

        // These patterns contain no special characters, so matches acts as exact string equality.
        if (which.matches("ADDAUDIO")) {
            ivSearch.setVisibility(View.VISIBLE);
            ivDoneAudio.setVisibility(View.GONE);
        } else if (which.matches("AUDIOCUT")) {
            ivDoneAudio.setVisibility(View.GONE);
            ivSearch.setVisibility(View.VISIBLE);
        } else {
            ivDoneAudio.setVisibility(View.VISIBLE);
            ivSearch.setVisibility(View.GONE);
        }
    }

    /**
     * Builds copies of the matching tracks and shows them in a new single-select adapter; an empty
     * query lists every track.
     */
    public void getSearchMusic(String query) {
        ArrayList<MusicData> results = new ArrayList<>();
        for (int i = 0; i < mMusicDatas.size(); i++) {
            if (containsIgnoreCase(mMusicDatas.get(i).getTrack_displayName(), query)) {
                MusicData track = mMusicDatas.get(i);
                MusicData copy = new MusicData();
                copy.track_Id = track.track_Id;
                copy.track_Title = track.track_Title;
                copy.track_data = track.track_data;
                copy.track_duration = track.track_duration;
                copy.track_displayName = track.track_displayName;
                results.add(copy);
            }
        }
        musicAdapter = new MusicAdapter(getApplicationContext(), results,
                AudioListActivity.this::onMusicClick);
        rvMusicList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvMusicList.setAdapter(musicAdapter);
    }

    public void getMusicFiles() {
        // Queries every external audio row with no selection or sort order, reading only the five
        // columns used below.
        Cursor mCursor = getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.TITLE,
                        MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                        MediaStore.MediaColumns.DURATION},
                null,
                null, null);

        // Column indexes are looked up once, outside the row loop.
        int idCol = mCursor.getColumnIndex(MediaStore.MediaColumns._ID);
        int titleCol = mCursor.getColumnIndex(MediaStore.MediaColumns.TITLE);
        int displayname = mCursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
        int audioCol = mCursor.getColumnIndex(MediaStore.MediaColumns.DATA);
        int durationcol = mCursor.getColumnIndex(MediaStore.MediaColumns.DURATION);
        while (mCursor.moveToNext()) {
            String audioPath = mCursor.getString(audioCol);
            // Keeps only paths ending in lowercase ".mp3"; ".MP3" and other formats are skipped.
            if (isAudioFile(audioPath)) {
                MusicData newSong = new MusicData();
                newSong.track_Id = mCursor.getLong(idCol);
                newSong.track_Title = mCursor.getString(titleCol);
                newSong.track_data = audioPath;
                // Duration in milliseconds, later sent to AudioCutActivity as text.
                newSong.track_duration = mCursor.getLong(durationcol);
                newSong.track_displayName = mCursor.getString(displayname);
                mMusicDatas.add(newSong);
            }
        }
        mCursor.close();
        // "Merge" gets the multi-select adapter that the done button reads; every other mode gets
        // the single-select adapter.
        if (which.matches("Merge")) {
            musicMultiAdapter = new MusicMultiAdapter(AudioListActivity.this, mMusicDatas,
                    AudioListActivity.this::onMusicClick);
            rvMusicList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            rvMusicList.setAdapter(musicMultiAdapter);
        } else {
            musicAdapter = new MusicAdapter(getApplicationContext(), mMusicDatas,
                    AudioListActivity.this::onMusicClick);
            rvMusicList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            rvMusicList.setAdapter(musicAdapter);
        }
    }

    /**
     * Empty or null paths are rejected before the suffix check.
     */
    private boolean isAudioFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return path.endsWith(".mp3");
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onMusicClick(MusicData musicData, int position) {
        // In "ADDAUDIO" mode the path goes back to AddAudioActivity's onActivityResult and this
        // screen closes; in other modes it stays open under AudioCutActivity.
        if (which.matches("ADDAUDIO")) {
            Intent intent = new Intent();
            intent.putExtra("selPath", musicData.getTrack_data());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent(getApplicationContext(), AudioCutActivity.class);
            intent.putExtra("Path", musicData.getTrack_data());
            intent.putExtra("Duration", String.valueOf(musicData.getTrack_duration()));
            intent.putExtra("display", musicData.getTrack_displayName());
            startActivity(intent);
        }
    }
}
