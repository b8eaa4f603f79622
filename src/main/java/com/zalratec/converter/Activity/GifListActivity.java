/*
 * Shows the GIFs held in MainActivity.GIFList in a two-column grid, or an empty view when there
 * are none. The list is shared with that static field by reference, not copied. Tapping a GIF
 * converts it to an MP4 in the app's external files folder by passing an argument array, a fixed
 * length value and the output path to ProgressDailog.CommandDialog.
 */
package com.zalratec.converter.Activity;

import android.app.ProgressDialog;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalratec.converter.Adapter.GIFListAdapter;
import com.zalratec.converter.Custom.ProgressDailog;
import com.zalratec.converter.Model.VideoModel;
import com.zalratec.converter.Other.Utils;
import com.zalratec.converter.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class GifListActivity extends AppCompatActivity implements GIFListAdapter.ItemClickListener {

    private RecyclerView rvListGif;
    private ImageView ivBack;
    ArrayList<VideoModel> mGifList = new ArrayList<>();
    GIFListAdapter mGIFAdapter;
    ProgressDialog progressDialog;
    ProgressDailog progressCustomDailog;
    Utils utils;
    FrameLayout frameBanner;
    private LinearLayout llNoVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_list);
        init();
        // A null GIFList leaves the empty list from the field initializer, which shows the empty
        // view; the adapter is built only when there are items.
        if (MainActivity.GIFList != null) {
            mGifList = MainActivity.GIFList;
        }
        if (mGifList.size() == 0) {
            llNoVideo.setVisibility(View.VISIBLE);
        } else {
            mGIFAdapter = new GIFListAdapter(this, mGifList, this);
            GridLayoutManager mGridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
            rvListGif.setLayoutManager(mGridLayoutManager);
            rvListGif.setAdapter(mGIFAdapter);
        }
    }

    public void init() {
        ivBack = findViewById(R.id.ivBack);
        rvListGif = findViewById(R.id.rvGIFList);
        llNoVideo = findViewById(R.id.llNoVideo);
        utils = new Utils();
        frameBanner = findViewById(R.id.frameBanner);
        utils.showGoogleBanner(GifListActivity.this, frameBanner);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Created in init so that onVideoClick can use it on the first tap.
        progressCustomDailog = new ProgressDailog(GifListActivity.this);
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onVideoClick(VideoModel videoModel, int pos) {
        String gifPath = videoModel.getVideoPath();

        File tmp = new File(getExternalFilesDir(getApplicationContext().getResources().getString(R.string.app_name)).toString());
        if (!tmp.exists()) {
            tmp.mkdirs();
        }
        // Each tap writes a new file named GIF_VIDEO_ plus the current milliseconds and .mp4, in
        // the app-name folder created above if missing.
        String outgifVideo = new File(tmp, generateGIFName() + ".mp4").getAbsolutePath();

        String timeDuration = getDuration(new File(gifPath));

        // Re-encode the GIF into an MP4 with even dimensions (required by yuv420p)
        String[] command = {
                "-i",
                progressCustomDailog.getNewPath(gifPath),
                "-movflags",
                "faststart",
                "-pix_fmt",
                "yuv420p",
                "-vf",
                "scale=trunc(iw/2)*2:trunc(ih/2)*2",
                "-b:v",
                "8000k",
                outgifVideo};
        // The scale filter rounds each side down to an even number, so 301x201 becomes 300x200.
        // faststart moves the MP4 index to the front of the file, and -b:v 8000k targets about
        // 8000 kbit/s.
        progressCustomDailog.CommandDialog(command, "GIF_V", Float.parseFloat("15000"), outgifVideo);

    }

    @Override
    public void onMenuClick(VideoModel videoModel, int position) {

    }

    /**
     * Returns the duration metadata in milliseconds as text, or an empty string on any exception,
     * and releases the retriever in finally in both cases.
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

    public String generateGIFName() {
        return "GIF_VIDEO_" + System.currentTimeMillis();
    }

}
