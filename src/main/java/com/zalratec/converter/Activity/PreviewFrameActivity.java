/*
 * Lists every file in the folder named by the "pathOfFolder" extra, sorted by path, and shows them
 * three per row through FrameAdapter. init() fills frameList before the adapter is created, and
 * nothing adds to the list afterwards.
 */
package com.zalratec.converter.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalratec.converter.Adapter.FrameAdapter;
import com.zalratec.converter.Other.Utils;
import com.zalratec.converter.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shows the frames of the folder passed as "pathOfFolder" in a grid.
 */
public class PreviewFrameActivity extends AppCompatActivity {

    private ImageView ivBack;
    private RecyclerView rvFrame;
    private String pathOfFolder;
    /**
     * Absolute paths in sorted order. FrameAdapter is given this same list.
     */
    ArrayList<String> frameList = new ArrayList<>();
    FrameAdapter mFrameAdapter;
    FrameLayout frameBanner;
    Utils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_frame);
        pathOfFolder = getIntent().getStringExtra("pathOfFolder");
        init();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void init() {
        ivBack = findViewById(R.id.ivBack);
        rvFrame = findViewById(R.id.rvFrame);
        frameBanner = findViewById(R.id.frameBanner);
        utils = new Utils();
        utils.showGoogleBanner(this, frameBanner);

        // listFiles() has no fixed order, so the names are sorted to keep IMG_001, IMG_002 ... in
        // time order.
        File[] files = new File(pathOfFolder).listFiles();
        // listFiles() returns null when the path is not a readable folder. In that case the list
        // stays empty and the grid shows nothing.
        if (files != null) {
            // File ordering compares path names as text, so without zero padding IMG_10 would sort
            // before IMG_9.
            Arrays.sort(files);
            for (File file : files) {
                frameList.add(file.getAbsolutePath());
            }
        }
        mFrameAdapter = new FrameAdapter(this, frameList);
        rvFrame.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        rvFrame.setAdapter(mFrameAdapter);
    }
}
