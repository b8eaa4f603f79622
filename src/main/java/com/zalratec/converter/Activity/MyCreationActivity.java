/*
 * Screen of the user's saved output, split into three icon tabs backed by a ViewPager whose pages
 * come from TabPagerAdapter, with a banner below. Tabs and pager follow each other both ways: a
 * swipe selects the matching tab through TabLayoutOnPageChangeListener, and a tab tap moves the
 * pager. The selected tab's icon is tinted green and the one it leaves is tinted light grey.
 */
package com.zalratec.converter.Activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalratec.converter.Adapter.TabPagerAdapter;
import com.zalratec.converter.Model.VideoModel;
import com.zalratec.converter.Other.Utils;
import com.zalratec.converter.R;

import java.util.ArrayList;

public class MyCreationActivity extends AppCompatActivity {
    private TabLayout sliding_tabs;
    private ViewPager viewpager;
    private ImageView ivBack;
    FrameLayout frameBanner;
    Utils utils;
    public static ArrayList<VideoModel> videoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        // init must run first, because settabs and the back listener use the views it looks up.
        init();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        settabs();
    }

    public void init() {
        ivBack = findViewById(R.id.ivBack);
        sliding_tabs = findViewById(R.id.sliding_tabs);
        viewpager = findViewById(R.id.viewpager);
        utils = new Utils();
        frameBanner = findViewById(R.id.frameBanner);
        utils.showGoogleBanner(this, frameBanner);

    }

    private void settabs() {
        sliding_tabs.addTab(sliding_tabs.newTab().setIcon(getResources().getDrawable(R.drawable.ic_video_creation)));
        sliding_tabs.addTab(sliding_tabs.newTab().setIcon(getResources().getDrawable(R.drawable.ic_music_creation)));
        sliding_tabs.addTab(sliding_tabs.newTab().setIcon(getResources().getDrawable(R.drawable.ic_image_creation)));
        sliding_tabs.setTabGravity(TabLayout.GRAVITY_FILL);
        viewpager = findViewById(R.id.viewpager);
        // The adapter gets the tab count, three here, so pages and tabs line up one to one.
        viewpager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), sliding_tabs.getTabCount()));
        viewpager.setCurrentItem(0);
        TabLayout.Tab tab = sliding_tabs.getTabAt(viewpager.getCurrentItem());
        // The first tab is selected as it is added, before the listener below exists, so its green
        // tint has to be set by hand here.
        tab.getIcon().setColorFilter(Color.parseColor("#6DAC06"), PorterDuff.Mode.SRC_IN);
        viewpager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(sliding_tabs));
        sliding_tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                tab.getIcon().setColorFilter(Color.parseColor("#6DAC06"), PorterDuff.Mode.SRC_IN);
                // Moving the pager fires the page-change listener, which re-selects this same tab;
                // onTabReselected does nothing, so the loop stops.
                viewpager.setCurrentItem(pos);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Tints the drawable the tab holds, so the colour stays until the tab is selected
                // again.
                tab.getIcon().setColorFilter(Color.parseColor("#E5E5E5"), PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();

    }
}
