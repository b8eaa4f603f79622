/*
 * Lists the entries of the FRAME folder under the app's external files directory in a
 * RecyclerView, and shows a placeholder view when the folder is empty. On view creation and on
 * each swipe-to-refresh, getDataTask replaces folderList on the UI thread, fills it from the
 * folder in the background, and then binds a new FolderListAdapter or the empty view and stops the
 * refresh spinner. getFolder does the same work synchronously. Two helpers turn millisecond
 * durations into clock strings.
 */
package com.zalratec.converter.Fragment;

import android.app.ProgressDialog;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalratec.converter.Adapter.FolderListAdapter;
import com.zalratec.converter.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FrameDownloadFragment extends Fragment {
    RecyclerView rvFamelist;
    SwipeRefreshLayout  swipeLayout;
    LinearLayout llNoVideo;
    /**
     * The list is replaced with a new one, not cleared, at the start of each load, so an adapter
     * built earlier keeps the list it was given.
     */
    public ArrayList<File> folderList = new ArrayList<>();
    String folder = "";
    FolderListAdapter myListAdapter;
    ProgressDialog progressDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_downloader, container, false);
        rvFamelist = view.findViewById(R.id.rvVideoList);
        llNoVideo = view.findViewById(R.id.llNoVideo);
        swipeLayout = view.findViewById(R.id.swipeLayout);
        getInit();
        return view;
    }
    /**
     * The first load starts right away, and each later swipe starts a fresh task, because a single
     * AsyncTask instance can only be executed once.
     */
    private void getInit() {
        rvFamelist.setLayoutManager(new LinearLayoutManager(getContext()));
        folder = new File(getContext().getExternalFilesDir(getActivity().getResources().getString(R.string.app_name)).toString()).toString();
        new getDataTask().execute("Check");
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new getDataTask().execute("Check");
            }
        });
    }
    /**
     * Does the same listing and binding on the calling thread; entries appear in the order
     * listFiles returns them.
     */
    private void getFolder() {
        folderList = new ArrayList<>();
        File f = new File(getContext().getExternalFilesDir(getContext().getResources().getString(R.string.app_name) + "/FRAME").toString());
        File[] list = f.listFiles();
        for (int i = 0; i < list.length; i++) {
            folderList.add(list[i]);
        }
        if (folderList.size() == 0) {
            llNoVideo.setVisibility(View.VISIBLE);
            rvFamelist.setAdapter(null);
        } else {
            llNoVideo.setVisibility(View.GONE);
            myListAdapter = new FolderListAdapter(getContext(), folderList);
            rvFamelist.setAdapter(myListAdapter);
            rvFamelist.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }
        swipeLayout.setRefreshing(false);
    }

    /**
     * Converts milliseconds to HH:MM:SS without wrapping hours; for example, 3,725,000 gives hh 1,
     * mm 62 % 60 = 2 and ss 5, so "01:02:05". The int cast truncates values above
     * Integer.MAX_VALUE.
     */
    public String formatDuration(long Dur) {
        int dd = (int) Dur;
        int hh = dd / 3600000;
        int mm = (dd / 60000) % 60;
        int ss = (dd % 60000 / 1000);
        return String.format("%02d:%02d:%02d", hh, mm, ss);
    }

    /**
     * Reads the container's duration in milliseconds and drops the hour field when it is zero; for
     * example, 125,000 ms is 125 s, giving "02:05". Hours wrap modulo 24. Any failure, such as an
     * unreadable file or a missing duration, returns "". The retriever is released in every case.
     */
    public String getDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long timeInMillisec = Long.parseLong(time);
            long duration = timeInMillisec / 1000;
            long hours = duration / 3600 % 24;
            long minutes = duration / 60 % 60;
            long seconds = duration % 60;
            if (hours == 0) {
                return String.format("%02d:%02d", minutes, seconds);
            } else {
                return String.format("%02d:%02d:%02d", hours, minutes, seconds);
            }
        } catch (Exception ex) {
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
     * The string argument passed to execute is not read; the task always lists the FRAME folder.
     */
    public class getDataTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            try {
                // Any exception here, including a folder that cannot be listed, is printed and
                // leaves the list as it is, so onPostExecute shows the empty view if nothing was
                // added.
                File f = new File(getContext().getExternalFilesDir(getContext().getResources().getString(R.string.app_name) + "/FRAME").toString());

                File[] list = f.listFiles();
                for (int i = 0; i < list.length; i++) {
                    folderList.add(list[i]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so each refresh starts from an empty
            // list.
            folderList = new ArrayList<>();
        }

        @Override
        protected void onPostExecute(final String s) {
            super.onPostExecute(s);
            // Each run builds a new adapter and sets the layout manager again;
            // setRefreshing(false) ends the swipe spinner in both branches.
            if (folderList.size() == 0) {
                llNoVideo.setVisibility(View.VISIBLE);
                rvFamelist.setAdapter(null);
            } else {
                llNoVideo.setVisibility(View.GONE);
                myListAdapter = new FolderListAdapter(getContext(), folderList);
                rvFamelist.setAdapter(myListAdapter);
                rvFamelist.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            }
            swipeLayout.setRefreshing(false);
        }
    }

}
