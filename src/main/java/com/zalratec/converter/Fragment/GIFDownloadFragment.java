/*
 * Lists the .gif files in the app-named folder under the public Downloads directory and shows them
 * in a two-column grid, newest first. getDataTask scans the folder in the background and fills
 * videoList with one VideoModel per file, then builds a fresh MyGifListAdapter over that list on
 * the main thread. Tapping a tile opens ImageViewActivity with the file path, and the tile menu
 * opens a bottom sheet that leads to rename, delete, share or details. Delete and rename edit
 * videoList in place and refresh the adapter, while each reload replaces the list entirely.
 */
package com.zalratec.converter.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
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
import com.zalratec.converter.Adapter.MyGifListAdapter;
import com.zalratec.converter.ImageViewActivity;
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

public class GIFDownloadFragment extends Fragment implements MyGifListAdapter.ItemClickListener {



    /**
     * Reassigned to a new ArrayList in onPreExecute of every load, and edited in place by delete
     * and rename between loads.
     */
    public ArrayList<VideoModel> videoList = new ArrayList<>();

     /**
      * Null until a load finds at least one GIF, and replaced by a new adapter on every load that
      * finds any.
      */
     MyGifListAdapter myVideoListAdapter;
     RecyclerView rvVideoList;
     LinearLayout llNoVideo;
    SwipeRefreshLayout swipeLayout;
    ProgressDialog progressDialog;
    /**
     * Empty until getInit runs, after which rename builds its target path in this folder.
     */
    String folder = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getInit must run only after these three views are found, because it configures
        // rvVideoList and attaches the refresh listener to swipeLayout.
        View rootView = inflater.inflate(R.layout.fragment_video_downloader, container, false);
        rvVideoList = rootView.findViewById(R.id.rvVideoList);
        llNoVideo = rootView.findViewById(R.id.llNoVideo);
        swipeLayout = rootView.findViewById(R.id.swipeLayout);
        getInit();
        return rootView;
    }

    private void getInit() {

        rvVideoList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // doInBackground builds this same path again on its own rather than reading this field.
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                getActivity().getResources().getString(R.string.app_name)).toString();
        // The "Check" argument is passed through, but doInBackground never reads its parameters.
        new GIFDownloadFragment.getDataTask().execute("Check");

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A new task instance is needed for every refresh because an AsyncTask can be
                // executed only once; its onPostExecute turns the refresh spinner off.
                new GIFDownloadFragment.getDataTask().execute("Check");
            }
        });
    }

    @Override
    public void onVideoClick(VideoModel videoModel, int position) {
        // Any failure to start the viewer is swallowed, so a tap simply does nothing.
        try {
            Intent intent = new Intent(getContext(), ImageViewActivity.class);
            intent.putExtra("ivPath", videoModel.getVideoPath());
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onMenuClick(VideoModel videoModel, int position) {
        // The host activity is passed along so the follow-up dialogs can show their toasts against
        // it.
        showOptionDialog(getActivity(), videoModel);
    }

    /**
     * Shows a bottom sheet with rename, delete, share, info and cancel rows. Each action row
     * dismisses this sheet first and then opens its own dialog or share chooser, so two sheets are
     * never stacked.
     */
    public void showOptionDialog(Activity context, VideoModel videoModel) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.options_dialog, null);
        final BottomSheetDialog bottomSheetDialogEdit = new BottomSheetDialog(getContext(), R.style.BottomSheetDialogTheme);
        bottomSheetDialogEdit.setContentView(view);

        RelativeLayout relRename = view.findViewById(R.id.relRename);
        RelativeLayout relDelete = view.findViewById(R.id.relDelete);
        RelativeLayout relShare = view.findViewById(R.id.relShare);
        RelativeLayout relInfo = view.findViewById(R.id.relInfo);
        RelativeLayout relCancel = view.findViewById(R.id.relCancel);


        relCancel.setOnClickListener(view1 -> {
            bottomSheetDialogEdit.dismiss();
        });

        relRename.setOnClickListener(view12 -> {
                if (bottomSheetDialogEdit != null) {
                    if (bottomSheetDialogEdit.isShowing()) {
                        bottomSheetDialogEdit.dismiss();
                    }
                }
            showRenameDialog(context, videoModel);
        });

        relDelete.setOnClickListener(view12 -> {
            if (bottomSheetDialogEdit != null) {
                if (bottomSheetDialogEdit.isShowing()) {
                    bottomSheetDialogEdit.dismiss();
                }
            }
            showDeleteDialog(context, videoModel);
        });

        relShare.setOnClickListener(view12 -> {
            if (bottomSheetDialogEdit != null) {
                if (bottomSheetDialogEdit.isShowing()) {
                    bottomSheetDialogEdit.dismiss();
                }
            }
            shareVideo(videoModel);
        });

        relInfo.setOnClickListener(view12 -> {
            if (bottomSheetDialogEdit != null) {
                if (bottomSheetDialogEdit.isShowing()) {
                    bottomSheetDialogEdit.dismiss();
                }
            }
            showDetailsDialog(context, videoModel);
        });


        bottomSheetDialogEdit.show();
    }

    /**
     * Fills a read-only sheet from values the model already stores, so size and date reflect the
     * last scan or rename rather than the file's current state.
     */
    public void showDetailsDialog(Activity context, VideoModel videoModel) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.details_dialog, null);
        final BottomSheetDialog bottomSheetDialogEdit = new BottomSheetDialog(getContext(), R.style.BottomSheetDialogTheme);
        bottomSheetDialogEdit.setContentView(view);

        TextView txtFileName = view.findViewById(R.id.txtFileName);
        TextView txtFileLocation = view.findViewById(R.id.txtFileLocation);
        TextView txtFileSize = view.findViewById(R.id.txtFileSize);
        TextView txtFileDate = view.findViewById(R.id.txtFileDate);
        TextView txtFileFormate = view.findViewById(R.id.txtFileFormate);
        TextView btnOk = view.findViewById(R.id.btnOk);

        txtFileName.setText(videoModel.getVideoName());
        txtFileDate.setText(videoModel.getDate());
        // Every name in the list ends in .gif, because the loader keeps only such names and rename
        // appends ".gif". So "party.gif" shows ".gif" here.
        txtFileFormate.setText(videoModel.getVideoName().substring(videoModel.getVideoName().lastIndexOf(".")));
        txtFileSize.setText(videoModel.getSize());
        txtFileLocation.setText(videoModel.getVideoPath());


        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomSheetDialogEdit != null) {
                    if (bottomSheetDialogEdit.isShowing()) {
                        bottomSheetDialogEdit.dismiss();
                    }
                }
            }
        });
        bottomSheetDialogEdit.show();
    }

    /**
     * Asks for confirmation. Yes deletes the file from disk, drops the model from videoList,
     * refreshes the grid and closes the sheet. No only closes the sheet.
     */
    public void showDeleteDialog(Activity context, VideoModel videoModel) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_delete, null);
        final BottomSheetDialog bottomSheetDialogEdit = new BottomSheetDialog(getContext(), R.style.BottomSheetDialogTheme);
        bottomSheetDialogEdit.setContentView(view);
        TextView txtNo = view.findViewById(R.id.txtCancel);
        TextView txtYes = view.findViewById(R.id.txtDelete);
        txtYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The boolean result of File.delete is not checked, so the entry leaves the list
                // whether or not the file was removed.
                videoModel.getVideoFile().delete();
                videoList.remove(videoModel);
                myVideoListAdapter.notifyDataSetChanged();
                if (bottomSheetDialogEdit != null) {
                    if (bottomSheetDialogEdit.isShowing()) {
                        bottomSheetDialogEdit.dismiss();
                    }
                }
            }
        });

        txtNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (bottomSheetDialogEdit != null) {
                    if (bottomSheetDialogEdit.isShowing()) {
                        bottomSheetDialogEdit.dismiss();
                    }
                }
            }
        });



        bottomSheetDialogEdit.show();
    }


    /**
     * Renames the file inside folder and replaces its list entry with a model rebuilt from the
     * renamed file.
     */
    public void showRenameDialog(Activity context, VideoModel videoModel) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.bottom_text_rename_dialog, null);
        final BottomSheetDialog bottomSheetDialogEdit = new BottomSheetDialog(getContext(), R.style.BottomSheetDialogTheme);
        bottomSheetDialogEdit.setContentView(view);
        final EditText edRename = view.findViewById(R.id.edRename);
        LinearLayout lcancelRename = view.findViewById(R.id.lcancelRename);
        CardView lSaveRename = view.findViewById(R.id.lSaveRename);
        lcancelRename.setOnClickListener(view1 -> {
            if (bottomSheetDialogEdit != null) {
                if (bottomSheetDialogEdit.isShowing()) {
                    bottomSheetDialogEdit.dismiss();
                }
            }
        });

        lSaveRename.setOnClickListener(view1 -> {
            String newname = edRename.getText().toString();

            // An empty name shows a toast and then falls through to the dismiss at the end, so the
            // sheet closes without renaming.
            if (TextUtils.isEmpty(newname)) {
                Toast.makeText(context, "Enter Image Name", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    File oldfile = videoModel.getVideoFile();
                    // ".gif" is always appended, so typing "cat" targets folder/cat.gif and typing
                    // "cat.gif" targets folder/cat.gif.gif.
                    File newFile = new File(folder, newname + ".gif");
                    // This path returns before the final dismiss, so the sheet stays open and the
                    // user can try another name.
                    if (newFile.exists()) {
                        Toast.makeText(context, "File name already exists", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    boolean success = false;
                    if (oldfile.exists()) {
                        // success stays false when the old file is missing or renameTo fails, and
                        // both cases end in the "Something went wrong" toast.
                        success = oldfile.renameTo(newFile);
                    }

                    if (success) {
                        Toast.makeText(context, "Renamed", Toast.LENGTH_SHORT).show();
                        // The position is looked up before the entry is replaced. A new model is
                        // built so that size, date and duration are read from the renamed file.
                        int positon = videoList.indexOf(videoModel);
                        final VideoModel mfileObj = new VideoModel();
                        mfileObj.setVideoName(newFile.getName());
                        mfileObj.setVideoFile(newFile);
                        mfileObj.setVideoPath(newFile.getPath());
                        // Unlike the loader, this gives no "00:01" default, so a GIF without
                        // duration metadata gets an empty duration here.
                        mfileObj.setDuration(getDuration(newFile));
                        mfileObj.setSize(MediaUtils.formatFileSize(newFile.length()));
                        mfileObj.setDate(Utils.simpleDateFormat.format(newFile.lastModified()));

                        videoList.set(positon, mfileObj);
                        if (myVideoListAdapter != null) {
                            myVideoListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Closes the sheet after success, failure, an empty name or a caught exception; only
            // the duplicate-name branch skips it.
            bottomSheetDialogEdit.dismiss();
        });

        bottomSheetDialogEdit.show();
    }


    /**
     * Shares the GIF through a content URI from FileProvider. The authority is the package name
     * plus ".fileprovider", and a provider must be registered under exactly that authority or
     * getUriForFile throws.
     */
    public void shareVideo(VideoModel videoModel) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/gif");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(),
                getActivity().getPackageName() + ".fileprovider", new File(videoModel.getVideoPath())));
        startActivity(Intent.createChooser(intent, "Share GIF"));
    }


    /**
     * onPreExecute resets the list and shows a progress dialog on the main thread. doInBackground
     * scans and sorts off the main thread. onPostExecute then switches between the empty view and
     * the grid.
     */
    public class getDataTask extends AsyncTask<String, String, String> {

         protected void onPreExecute() {
            super.onPreExecute();
            // Starting from an empty list keeps a refresh from adding a second copy of every
            // entry.
            GIFDownloadFragment.this.videoList = new ArrayList<>();
             progressDialog = new ProgressDialog(GIFDownloadFragment.this.getContext());
             progressDialog.setMessage("Getting GIF....");
             progressDialog.setCanceledOnTouchOutside(false);
             progressDialog.show();
        }

         protected String doInBackground(String... strings) {
             try {
                 // A detached fragment ends the scan early; onPostExecute still runs, closes the
                 // progress dialog and shows the empty view.
                 if (GIFDownloadFragment.this.getActivity() == null) {
                     return null;
                 }
                 File mainFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),GIFDownloadFragment.this.getActivity().getResources().getString(R.string.app_name));
                 final File[] listFiles = mainFile.listFiles();
                 // listFiles returns null when the folder does not exist or cannot be read, which
                 // leaves the list empty and leads to the no-GIF view.
                 if (listFiles == null) {
                     return null;
                 }
                 for (File file : listFiles) {
                     // The match ignores case, so "A.GIF" is kept and "a.gif.txt" is not.
                     if (file.getName().toLowerCase().endsWith(".gif")) {
                         VideoModel mfileObj = new VideoModel();
                         mfileObj.setVideoPath(file.getPath());
                         // When getDuration returns an empty string, as it does for a file without
                         // duration metadata, "00:01" is stored instead.
                         if (getDuration(file).isEmpty()) {
                             mfileObj.setDuration("00:01");
                         } else {
                             mfileObj.setDuration(getDuration(file));
                         }
                         mfileObj.setVideoFile(file);
                         mfileObj.setVideoName(file.getName());
                         mfileObj.setSize(MediaUtils.formatFileSize(file.length()));
                         // The comparator below parses this string with the pattern "dd/MM/yyyy
                         // HH:mm:ss", so the order depends on Utils.simpleDateFormat producing
                         // text in that form.
                         mfileObj.setDate(Utils.simpleDateFormat.format(file.lastModified()));
                         GIFDownloadFragment.this.videoList.add(mfileObj);
                     }
                 }

                 // Newest first
                 Collections.sort(GIFDownloadFragment.this.videoList, new Comparator<VideoModel>() {
                     DateFormat f = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                     @Override
                     public int compare(VideoModel o1, VideoModel o2) {
                         try {
                             // Comparing o2 to o1 sorts in descending order, so "02/01/2024
                             // 10:00:00" comes before "01/01/2024 10:00:00". A date that fails to
                             // parse compares as equal to the other.
                             return f.parse(o2.getDate()).compareTo(f.parse(o1.getDate()));
                         } catch (ParseException e) {
                             return 0;
                         }
                     }
                 });
             }
             catch (Exception e){
                 // Any exception during the scan leaves whatever entries were added so far,
                 // unsorted, for onPostExecute to show.
                 e.printStackTrace();
             }
            return null;
        }

         protected void onPostExecute(String result) {
            super.onPostExecute(result);
             // The dialog is closed before the branch, so both the empty and the non-empty paths
             // dismiss it.
             progressDialog.dismiss();
            // The empty branch returns before any adapter is created, so the previous adapter, if
            // any, stays attached to the now hidden grid.
            if (GIFDownloadFragment.this.videoList.size() == 0) {
                GIFDownloadFragment.this.llNoVideo.setVisibility(View.VISIBLE);
                GIFDownloadFragment.this.rvVideoList.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                return;
            }
            GIFDownloadFragment.this.rvVideoList.setVisibility(View.VISIBLE);
            GIFDownloadFragment.this.llNoVideo.setVisibility(View.GONE);
            // A new adapter is built over the freshly filled list on every non-empty load, with
            // this fragment as the tile and menu click listener.
            GIFDownloadFragment.this.myVideoListAdapter = new MyGifListAdapter(GIFDownloadFragment.this.getContext(), GIFDownloadFragment.this.videoList, GIFDownloadFragment.this);
            GIFDownloadFragment.this.rvVideoList.setAdapter(GIFDownloadFragment.this.myVideoListAdapter);
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Divides by 1024 and reports MB only when the result is above 1. For example 2048 gives "2.00
     * MB", while 1024 gives a value of exactly 1.0 and so formats the raw number as "1024.00 KB".
     */
    public String size(int size) {
        double value = size / 1024.0;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        if (value > 1.0d) {
            return decimalFormat.format(value).concat(" MB");
        }
        return decimalFormat.format(size).concat(" KB");
    }

    /**
     * Reads the duration in milliseconds and formats it as mm:ss, or as hh:mm:ss once there are
     * hours. For example 75000 ms gives 75 s, shown as "01:15", and 3725000 ms gives 1 h 2 min 5
     * s, shown as "01:02:05". Hours wrap modulo 24. A missing duration key makes parseLong throw
     * on null, and any exception returns "".
     */
    public String getDuration(File file) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(file.getPath());
            long timeInMillisec = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            long totalSeconds = timeInMillisec / 1000;
            long seconds = totalSeconds % 60;
            long minutes = (totalSeconds / 60) % 60;
            long hours = ((totalSeconds / 60) / 60) % 24;
            return hours == 0 ? String.format("%02d:%02d", minutes, seconds) : String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } catch (Exception e) {
            return "";
        } finally {
            try {
                // The release runs in finally so the retriever is freed on both the success and
                // the failure path. It is wrapped in its own try because release is declared to
                // throw IOException.
                mediaMetadataRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
