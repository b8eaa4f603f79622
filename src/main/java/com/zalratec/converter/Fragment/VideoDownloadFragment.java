/*
 * Lists the .mp4 files in the app-named folder under the public Downloads directory as a
 * two-column grid, newest first, and lets the user play, rename, delete, share or inspect each
 * one. Each time the view is created, getDataTask scans the folder in the background. A
 * pull-to-refresh runs the same scan on the main thread through getAllVideo. Both paths fill the
 * static MyCreationActivity.videoList, sort it and hand it to MyVideoListAdapter, which reports
 * taps back through onVideoClick and onMenuClick. Rename and delete edit that shared list in place
 * and then notify the adapter.
 */
package com.zalratec.converter.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalratec.converter.Activity.MyCreationActivity;
import com.zalratec.converter.Activity.VideoPlayActivity;
import com.zalratec.converter.Adapter.MyVideoListAdapter;
import com.zalratec.converter.Model.VideoModel;
import com.zalratec.converter.Other.MediaUtils;
import com.zalratec.converter.Other.Utils;
import com.zalratec.converter.R;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class VideoDownloadFragment extends Fragment implements MyVideoListAdapter.ItemClickListener {

    RecyclerView rvVideoList;
    LinearLayout llNoVideo;
    SwipeRefreshLayout swipeLayout;
    /**
     * Null while the list is empty. Delete is only reachable from a shown grid item, which exists
     * only when an adapter was set.
     */
    MyVideoListAdapter myVideoListAdapter;

    /**
     * Created only in getDataTask.onPreExecute, yet getAllVideo also dismisses it. Refresh
     * therefore depends on the task having run first, which getInit ensures by starting the task
     * before it registers the refresh listener.
     */
    ProgressDialog progressDialog;
    /**
     * Empty until getInit sets it to Downloads/<app_name>. Rename builds its target path from this
     * directory.
     */
    String folder = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The three views must be bound before getInit runs, since getInit configures all of them.
        View view = inflater.inflate(R.layout.fragment_video_downloader, container, false);
        rvVideoList = view.findViewById(R.id.rvVideoList);
        llNoVideo = view.findViewById(R.id.llNoVideo);
        swipeLayout = view.findViewById(R.id.swipeLayout);

        getInit();
        return view;
    }

    private void getInit() {
        rvVideoList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        File directory = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getActivity().getResources().getString(R.string.app_name));
        // Kept so that showRenameDialog can place the renamed file in the same directory that was
        // scanned.
        this.folder = directory.toString();

        // Scans in the background. onPreExecute installs a fresh shared list every time the view
        // is created and shows the dialog; onPostExecute binds the list and dismisses it.
        new getDataTask().execute("Check");

        // Clearing the list in place, instead of replacing it, keeps the current adapter pointing
        // at the same list. getAllVideo then appends a fresh scan and installs a new adapter.
        swipeLayout.setOnRefreshListener(() -> {
            MyCreationActivity.videoList.clear();
            getAllVideo();
        });
    }

    /**
     * Main-thread version of getDataTask's scan and bind, used only for refresh. Its results are
     * appended to MyCreationActivity.videoList, so the caller must clear the list first or every
     * file shows twice.
     */
    private void getAllVideo() {

        File directory = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getActivity().getResources().getString(R.string.app_name));
        File[] files = directory.listFiles();
        // listFiles returns null when the directory is missing or unreadable. In that case nothing
        // is added and the empty-state view is shown below.
        if (files != null) {
            for (File file : files) {
                // The match ignores case, so both clip.mp4 and CLIP.MP4 are listed. Other
                // extensions are skipped.
                if (file.getName().toLowerCase().endsWith(".mp4")) {
                    VideoModel videoModel = new VideoModel();
                    videoModel.setVideoPath(file.getPath());
                    // getDuration returns an empty string when the metadata can't be read. Such
                    // files show 00:01 instead of a blank duration.
                    if (getDuration(file).isEmpty()) {
                        videoModel.setDuration("00:01");
                    } else {
                        videoModel.setDuration(getDuration(file));
                    }
                    videoModel.setVideoFile(file);
                    videoModel.setVideoName(file.getName());
                    videoModel.setSize(MediaUtils.formatFileSize(file.length()));
                    videoModel.setDate(Utils.simpleDateFormat.format(file.lastModified()));
                    MyCreationActivity.videoList.add(videoModel);
                }

            }
            // Newest first
            Collections.sort(MyCreationActivity.videoList, new Comparator<VideoModel>() {

                // Parses the date strings written by Utils.simpleDateFormat back into Date objects
                // so entries sort by time rather than as text.
                final DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

                @Override
                public int compare(VideoModel o1, VideoModel o2) {

                    try {
                        // Comparing o2 to o1 reverses the natural order, so later dates come
                        // first. A string that fails to parse compares as equal and keeps no fixed
                        // place.
                        return df.parse(o2.getDate()).compareTo(df.parse(o1.getDate()));
                    } catch (ParseException e) {
                        return 0;
                    }
                }
            });
        }

        // With no videos, the adapter is dropped, so setting it on the RecyclerView empties the
        // grid.
        if (MyCreationActivity.videoList.size() == 0) {
            llNoVideo.setVisibility(View.VISIBLE);
            myVideoListAdapter = null;
            progressDialog.dismiss();
        } else {
            llNoVideo.setVisibility(View.GONE);
            myVideoListAdapter = new MyVideoListAdapter(getContext(), MyCreationActivity.videoList, VideoDownloadFragment.this);
            progressDialog.dismiss();
        }
        // Setting a null adapter clears items left from an earlier scan. setRefreshing(false)
        // stops the pull spinner in both outcomes.
        rvVideoList.setAdapter(myVideoListAdapter);
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onVideoClick(VideoModel videoModel, int position) {
        try {
            if (videoModel.getVideoName().startsWith("VIDEO_SPLIT")) {
                // The authority must match the app's FileProvider declaration, or getUriForFile
                // throws an IllegalArgumentException. That exception, and one from an intent no
                // app can handle, end in the empty catch, so the tap does nothing.
                Uri photoURI = FileProvider.getUriForFile(getContext(),
                        getContext().getPackageName() + ".fileprovider", new File(videoModel.getVideoPath()));
                Intent intent2 = new Intent(Intent.ACTION_VIEW, photoURI);
                intent2.setDataAndType(photoURI, "video/*");
                // Without the read grant, the receiving app could not open the content URI.
                intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent2);
            } else {
                Intent intent = new Intent(getContext(), VideoPlayActivity.class);
                intent.putExtra("URL", videoModel.getVideoPath());
                startActivity(intent);
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onMenuClick(VideoModel videoModel, int position) {
        showOptionDialog(getActivity(), videoModel);
    }

    /**
     * Each option first closes this sheet and then opens its own sheet or chooser, so only one
     * bottom sheet is visible at a time. The activity argument is only passed on, for the rename
     * toasts.
     */
    public void showOptionDialog(Activity activity, VideoModel videoModel) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.options_dialog, null);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext(), R.style.BottomSheetDialogTheme);
        bottomSheetDialog.setContentView(view);

        RelativeLayout relRename = view.findViewById(R.id.relRename);
        RelativeLayout relDelete = view.findViewById(R.id.relDelete);
        RelativeLayout relShare = view.findViewById(R.id.relShare);
        RelativeLayout relInfo = view.findViewById(R.id.relInfo);
        RelativeLayout relCancel = view.findViewById(R.id.relCancel);

        relCancel.setOnClickListener(v -> bottomSheetDialog.dismiss());
        relRename.setOnClickListener(v -> {
            if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                bottomSheetDialog.dismiss();
            }
            showRenameDialog(activity, videoModel);

        });
        relDelete.setOnClickListener(v -> {
            if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                bottomSheetDialog.dismiss();
            }
            showDeleteDialog(activity, videoModel);
        });
        relShare.setOnClickListener(v -> {
            if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                bottomSheetDialog.dismiss();
            }
            shareVideo(videoModel);
        });
        relInfo.setOnClickListener(v -> {
            if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                bottomSheetDialog.dismiss();
            }
            showDetailsDialog(activity, videoModel);
        });

        bottomSheetDialog.show();

    }

    public void showDetailsDialog(Activity activity, VideoModel videoModel) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.details_dialog, null);
        BottomSheetDialog bottomSheetDialogDetails = new BottomSheetDialog(getContext(), R.style.BottomSheetDialogTheme);
        bottomSheetDialogDetails.setContentView(view);
        TextView txtFileName = view.findViewById(R.id.txtFileName);
        TextView txtFileLocation = view.findViewById(R.id.txtFileLocation);
        TextView txtFileSize = view.findViewById(R.id.txtFileSize);
        TextView txtFileDate = view.findViewById(R.id.txtFileDate);
        TextView txtFileFormate = view.findViewById(R.id.txtFileFormate);
        TextView btnOk = view.findViewById(R.id.btnOk);

        txtFileName.setText(videoModel.getVideoName());
        txtFileDate.setText(videoModel.getDate());
        // Takes the text from the last dot onward, for example .mp4 for clip.mp4. Names from the
        // scan and from rename here all end in .mp4, so a dot is present.
        txtFileFormate.setText(videoModel.getVideoName().substring(videoModel.getVideoName().lastIndexOf(".")));
        txtFileSize.setText(videoModel.getSize());
        txtFileLocation.setText(videoModel.getVideoPath());

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetDialogDetails != null && bottomSheetDialogDetails.isShowing()) {
                    bottomSheetDialogDetails.dismiss();
                }
            }
        });

        bottomSheetDialogDetails.show();
    }

    public void showDeleteDialog(Activity activity, VideoModel videoModel) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_delete, null);
        BottomSheetDialog bottomSheetDialogDelete = new BottomSheetDialog(getContext(), R.style.BottomSheetDialogTheme);
        bottomSheetDialogDelete.setContentView(view);

        TextView txtCancel = view.findViewById(R.id.txtCancel);
        TextView txtDelete = view.findViewById(R.id.txtDelete);

        txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file is deleted and the model is removed from the shared list by reference,
                // then the adapter redraws from that same list.
                videoModel.getVideoFile().delete();
                MyCreationActivity.videoList.remove(videoModel);
                myVideoListAdapter.notifyDataSetChanged();
                if (bottomSheetDialogDelete != null && bottomSheetDialogDelete.isShowing()) {
                    bottomSheetDialogDelete.dismiss();
                }
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetDialogDelete != null && bottomSheetDialogDelete.isShowing()) {
                    bottomSheetDialogDelete.dismiss();
                }
            }
        });

        bottomSheetDialogDelete.show();
    }

    /**
     * Renames the file in place: the old list entry is replaced at its index, so the grid order is
     * kept without re-sorting.
     */
    public void showRenameDialog(Activity activity, VideoModel videoModel) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.bottom_text_rename_dialog, null);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext(), R.style.BottomSheetDialogTheme);
        bottomSheetDialog.setContentView(view);

        EditText edRename = view.findViewById(R.id.edRename);
        LinearLayout lcancelRename = view.findViewById(R.id.lcancelRename);
        CardView lSaveRename = view.findViewById(R.id.lSaveRename);
        lcancelRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                    bottomSheetDialog.dismiss();
                }
            }
        });
        lSaveRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newName = edRename.getText().toString();
                // An empty name only shows a toast and then falls through to the dismiss at the
                // end, so the sheet closes anyway.
                if (TextUtils.isEmpty(newName)) {
                    Toast.makeText(activity, "Enter Image Name", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        File from = videoModel.getVideoFile();
                        // The user types only the base name, and .mp4 is always appended. For
                        // example, entering holiday produces holiday.mp4 in folder.
                        File to = new File(folder, newName + ".mp4");
                        if (to.exists()) {
                            Toast.makeText(activity, "File name already exists", Toast.LENGTH_SHORT).show();
                            // Returning here skips the final dismiss. The sheet stays open so the
                            // user can type another name.
                            return;
                        }
                        boolean isRename = false;
                        if (from.exists()) {
                            isRename = from.renameTo(to);
                        }
                        if (isRename) {
                            Toast.makeText(activity, "Renamed", Toast.LENGTH_SHORT).show();
                            // A fresh model is built from the renamed file, because the name, path
                            // and File object all change with it.
                            int videoIndex = MyCreationActivity.videoList.indexOf(videoModel);
                            VideoModel videoModel1 = new VideoModel();
                            videoModel1.setVideoName(to.getName());
                            videoModel1.setVideoFile(to);
                            videoModel1.setVideoPath(to.getPath());
                            videoModel1.setDuration(getDuration(to));
                            videoModel1.setSize(MediaUtils.formatFileSize(to.length()));
                            // Written with Utils.simpleDateFormat, as in the scan.
                            videoModel1.setDate(Utils.simpleDateFormat.format(to.lastModified()));
                            MyCreationActivity.videoList.set(videoIndex, videoModel1);
                            if (myVideoListAdapter != null) {
                                myVideoListAdapter.notifyDataSetChanged();
                            }
                        } else {
                            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs after success, failure, or an exception caught above. Only the
                // existing-name case returns before reaching it.
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.show();
    }

    public void shareVideo(VideoModel videoModel) {
        // The file is shared as a content URI through the same FileProvider authority used in
        // onVideoClick. The chooser lets the user pick the target app.
        Uri photoURI = FileProvider.getUriForFile(getActivity(),
                getActivity().getPackageName() + ".fileprovider", videoModel.getVideoFile());
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_TEXT, "Create By : Video to MP3 converter \n\n https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
        share.putExtra(Intent.EXTRA_STREAM, photoURI);
        startActivity(Intent.createChooser(share, "Share Video"));
    }

    /**
     * Runs the initial scan. onPreExecute and onPostExecute run on the main thread around
     * doInBackground, which fills the list off the main thread. Its string parameter and result
     * are not used.
     */
    public class getDataTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {

            try {
                // If the fragment is detached before the background work starts, getActivity is
                // null and the scan is skipped. onPostExecute then shows the empty state.
                if (getActivity() != null) {
                    File directory = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS), getActivity().getResources().getString(R.string.app_name));
                    File[] files = directory.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            if (file.getName().toLowerCase().endsWith(".mp4")) {
                                VideoModel videoModel = new VideoModel();
                                videoModel.setVideoPath(file.getPath());
                                if (getDuration(file).isEmpty()) {
                                    videoModel.setDuration("00:01");
                                } else {
                                    videoModel.setDuration(getDuration(file));
                                }
                                videoModel.setVideoFile(file);
                                videoModel.setVideoName(file.getName());
                                videoModel.setSize(MediaUtils.formatFileSize(file.length()));
                                videoModel.setDate(Utils.simpleDateFormat.format(file.lastModified()));
                                MyCreationActivity.videoList.add(videoModel);
                            }
                        }
                        // Newest first
                        Collections.sort(MyCreationActivity.videoList, new Comparator<VideoModel>() {

                            final DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

                            @Override
                            public int compare(VideoModel o1, VideoModel o2) {

                                try {
                                    return df.parse(o2.getDate()).compareTo(df.parse(o1.getDate()));
                                } catch (ParseException e) {
                                    return 0;
                                }
                            }
                        });
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replacing the static list, rather than clearing it, means any adapter built on an
            // earlier list keeps that older list.
            MyCreationActivity.videoList = new ArrayList<>();
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage("Getting Video....");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (MyCreationActivity.videoList.size() == 0) {
                llNoVideo.setVisibility(View.VISIBLE);
                myVideoListAdapter = null;
                progressDialog.dismiss();
            } else {
                llNoVideo.setVisibility(View.GONE);
                myVideoListAdapter = new MyVideoListAdapter(getContext(), MyCreationActivity.videoList, VideoDownloadFragment.this);
                progressDialog.dismiss();
            }
            rvVideoList.setAdapter(myVideoListAdapter);
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Divides by 1024 and uses MB when the result is above 1. For example, 2048 gives 2.00 MB,
     * while 512 gives 0.5, so the raw value is printed as 512.00 KB.
     */
    public String size(int size) {
        double d = size / 1024.0;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return d > 1.0d ? decimalFormat.format(d).concat(" MB") : decimalFormat.format(size).concat(" KB");
    }

    /**
     * Returns m:ss-style text padded to two digits, or h:mm:ss when there is at least one hour. It
     * returns an empty string when the file can't be opened or has no duration.
     */
    public String getDuration(File file) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(file.getPath());
            // extractMetadata gives milliseconds as text. A missing value makes parseLong throw,
            // which leads to the empty-string result.
            long timeInMillisec = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            long seconds = (timeInMillisec / 1000) % 60;
            long minutes = (timeInMillisec / 1000) / 60;
            // Trace for 3725000 ms: 3725 s gives seconds 5, minutes 62 and hours 1, so the result
            // is 01:02:05. For 90500 ms the result is 01:30. Hours wrap at 24, so 25 hours shows
            // as 01.
            long hours = (((timeInMillisec / 1000) / 60) / 60) % 24;
            return hours == 0 ? String.format("%02d:%02d", minutes % 60, seconds) : String.format("%02d:%02d:%02d", hours, minutes % 60, seconds);
        } catch (Exception e) {
            return "";
        } finally {
            try {
                // Runs on every path, including the early empty-string return, so the native
                // retriever is always released.
                mediaMetadataRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
