/*
 * Builds a new fragment each time the pager asks for one. Position 1 gives music, 2 gives GIFs,
 * and any other position, 0 included, gives videos.
 */
package com.zalratec.converter.Adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalratec.converter.Fragment.GIFDownloadFragment;
import com.zalratec.converter.Fragment.MusicDownloadFragment;
import com.zalratec.converter.Fragment.VideoDownloadFragment;

/**
 * My Creation pages in tab order: videos, music, GIFs.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Number of pages, set by the caller. With a count above 3, the extra positions also get video
     * pages.
     */
    int tabCount;

    public TabPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new MusicDownloadFragment();
            case 2:
                return new GIFDownloadFragment();
            default:
                return new VideoDownloadFragment();
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
