/*
 * Shows the device's videos in a two-column grid backed by the shared SplashActivity.videoList and
 * runs in one of two modes, chosen by the "which" extra. In "main" mode a tap sends the video to
 * the tool screen named by MainActivity.which, or, for mute, opens a bottom sheet that hands a
 * command to ProgressDailog. In any other mode a multi-select adapter is used and the done button
 * appends the picks to the static videoSeleted before closing. When the shared list is empty, a
 * background MediaStore scan fills it and then refreshes whichever adapter is installed.
 */
package com.zalratec.converter.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.zalratec.converter.Adapter.VideoListAdapter;
import com.zalratec.converter.Adapter.VideoMultiAdapter;
import com.zalratec.converter.Custom.ProgressDailog;
import com.zalratec.converter.Model.VideoModel;
import com.zalratec.converter.Other.MediaUtils;
import com.zalratec.converter.Other.Utils;
import com.zalratec.converter.R;
import com.zalratec.converter.TrimmerUtil.TrimVideoOptions;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class VideoListActivity extends AppCompatActivity implements VideoListAdapter.ItemClickListener{

    Utils utils;
    FrameLayout frameBanner;
    private RecyclerView rvVideoList;
    private ImageView ivBack,ivDoneVideo,ivSearch,ivMore;
    LinearLayout llNoVideo, lSearchMenu;
    /**
     * Mode flag read from the "which" extra in onCreate; it must be set before init() runs,
     * because init() reads it to choose the visible buttons and the adapter.
     */
    String fromWhich;
    /**
     * Static result list for multi-select mode; this class only appends to it and never clears it,
     * so the picks from each visit accumulate.
     */
    public static ArrayList<VideoModel> videoSeleted = new ArrayList<>();
    VideoListAdapter mVideoListAdapter;
    /**
     * Exists only in multi-select mode; in "main" mode it stays null and the done button is
     * hidden, so the done handler cannot reach it.
     */
    VideoMultiAdapter mVideoMultiAdapter;
    ProgressDailog progressDailog;
    EditText etSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        fromWhich=getIntent().getStringExtra("which");
        // Views are looked up inside init(), so the listeners below must be attached after this
        // call.
        init();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivDoneVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the multi-select adapter's picks into the shared static list so the
                // caller can read them after finish().
                videoSeleted.addAll(mVideoMultiAdapter.getSelectedData());
                finish();
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers filtering; any other action returns
                // false so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String mText = v.getText().toString();
                    ArrayList<VideoModel> filter = new ArrayList<>();
                    // Matching runs against the full shared list, not the list currently shown, so
                    // each search starts from all videos; an empty query matches every video
                    // because every string contains "".
                    for (int i = 0; i< SplashActivity.videoList.size(); i++) {
                        if (VideoListActivity.containsIgnoreCase(SplashActivity.videoList.get(i).getVideoName(), mText)) {
                            // Search builds fresh models from the file itself, so the shown name
                            // is the file name and each match also gets a thumbnail and date that
                            // the scan results lack.
                            VideoModel model = new VideoModel();
                            File file1 = new File(SplashActivity.videoList.get(i).getVideoPath());
                            model.setVideoPath(file1.getPath());

                            if (getDuration(file1).isEmpty()) {
                                // "00:01" is shown when the metadata cannot be read, because
                                // getDuration returns "" on any failure.
                                model.setDuration("00:01");
                            } else {
                                model.setDuration(getDuration(file1));
                            }
                            model.setThumbNail(getThumblineImage(file1.getPath()));
                            model.setVideoFile(file1);
                            model.setVideoName(file1.getName());
                            model.setSize(MediaUtils.formatFileSize(file1.length()));
                            model.setDate(Utils.simpleDateFormat.format(file1.lastModified()));
                            filter.add(model);
                        }
                    }
                    // A new single-pick adapter replaces the current one; search is only reachable
                    // in "main" mode, because init() hides the search button and menu otherwise.
                    mVideoListAdapter = new VideoListAdapter(getApplicationContext(), filter, VideoListActivity.this);
                    GridLayoutManager manager2 = new GridLayoutManager(getApplicationContext(), 2);
                    rvVideoList.setLayoutManager(manager2);
                    rvVideoList.setAdapter(mVideoListAdapter);
                    return true;
                }
                return false;

            }
        });


        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lSearchMenu.setVisibility(View.VISIBLE);

            }
        });

    }




    /**
     * Builds a bottom sheet that asks before muting; inPut is the source video and outPut is the
     * target file chosen by onVideoClick.
     */
    public void showMuteDialog(final String outPut, final String inPut) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_mute,null );
        final BottomSheetDialog bottomSheetDialogEdit = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
        bottomSheetDialogEdit.setContentView(view);

        TextView txtMute = view.findViewById(R.id.txtMute);
        TextView txtCancel = view.findViewById(R.id.txtCancel);

        txtMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if( bottomSheetDialogEdit != null && bottomSheetDialogEdit.isShowing() ) {
                    bottomSheetDialogEdit.dismiss();
                }

                // The dialog helper returns the raw duration in milliseconds as a string, or ""
                // when the metadata can't be read.
                float totalDuration;
                try {
                    // A null or empty duration makes parseFloat throw, so an unreadable file shows
                    // a toast and no command is started.
                    totalDuration = Float.parseFloat(getDurationDialog(new File(inPut)));
                } catch (Exception e) {
                    Toast.makeText(VideoListActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                    return;
                }

                String newInputPath = progressDailog.getNewPath(inPut);
                // Argument array in ffmpeg syntax: -c copy keeps the streams as they are and -an
                // leaves out the audio, which yields a silent copy written to outPut.
                String[] cmd = new String[]{"-i", newInputPath, "-c", "copy" , "-an", outPut};
                // The total duration in milliseconds goes with the command, labelled "Mute", along
                // with the output path.
                progressDailog.CommandDialog(cmd, "Mute", totalDuration, outPut);
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( bottomSheetDialogEdit != null && bottomSheetDialogEdit.isShowing() ) {
                    bottomSheetDialogEdit.dismiss();
                }
            }
        });



        bottomSheetDialogEdit.show();

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Binds the views, shows the banner, sets up the buttons for the current mode and installs the
     * grid adapter. The optional scan is started before the adapter is created.
     */
    private void init() {
        utils=new Utils();
        frameBanner=findViewById(R.id.frameBanner);
        utils.showGoogleBanner(this,frameBanner);
        rvVideoList=findViewById(R.id.rvVideoList);
        ivBack=findViewById(R.id.ivBack);
        llNoVideo=findViewById(R.id.llNoVideo);
        ivDoneVideo=findViewById(R.id.ivDoneVideo);
        ivSearch=findViewById(R.id.ivSearch);
        etSearch=findViewById(R.id.etSearch);
        lSearchMenu=findViewById(R.id.lSearchMenu);
        ivMore=findViewById(R.id.ivMore);
        progressDailog = new ProgressDailog(this);
        // matches() tests the whole string as a regex; "main" has no special characters, so this
        // acts as an exact comparison.
        if(fromWhich.matches("main")){
            ivSearch.setVisibility(View.VISIBLE);
            ivDoneVideo.setVisibility(View.GONE);
        } else {
            ivSearch.setVisibility(View.GONE);
            // Multi-select mode hides search and the more button and shows only the done button.
            lSearchMenu.setVisibility(View.GONE);
            ivMore.setVisibility(View.GONE);
            ivDoneVideo.setVisibility(View.VISIBLE);
        }



        // The static field is replaced before either adapter is built, so the adapter wraps the
        // same list object that onPostExecute later adds to and refreshes.
        if (SplashActivity.videoList != null && SplashActivity.videoList.size() == 0) {
            SplashActivity.videoList = new ArrayList<>();
            new AsyncTaskExample().execute("get");
        }
        if (fromWhich.matches("main")) {
            mVideoListAdapter=new VideoListAdapter(getApplicationContext(),SplashActivity.videoList,this);
            GridLayoutManager manager=new GridLayoutManager(getApplicationContext(),2);
            rvVideoList.setLayoutManager(manager);
            rvVideoList.setAdapter(mVideoListAdapter);
        } else {
            mVideoMultiAdapter=new VideoMultiAdapter(this,SplashActivity.videoList);
            GridLayoutManager manager=new GridLayoutManager(getApplicationContext(),2);
            rvVideoList.setLayoutManager(manager);
            rvVideoList.setAdapter(mVideoMultiAdapter);
        }
    }

    public void setSelectedData(int position) {
    }

    /**
     * Dispatches on MainActivity.which, uppercased, to one tool screen; a value matching no branch
     * does nothing. Most tools get the path as the "iPath" extra, while motion, GIF, cut, mirror,
     * crop and blur get a bundle with the path, a default TrimVideoOptions as JSON and a "from"
     * tag naming the mode.
     */
    @Override
    public void onVideoClick(VideoModel videoModel, int position) {

        if (MainActivity.which.toUpperCase().equals("ROTATE")) {
            Intent intent = new Intent(getApplicationContext(), VideoRotateActivity.class);
            intent.putExtra("iPath", videoModel.getVideoPath());
            startActivity(intent);
        }
        else if (MainActivity.which.toUpperCase().equals("MOTION")) {
            TrimVideoOptions trimOption = new TrimVideoOptions();
            Intent intent = new Intent(getApplicationContext(), VideoMotionActivity.class);
            Gson gson = new Gson();
            Bundle bundle = new Bundle();
            // VideoMotionActivity handles four modes (Motion, GIF, Cut and Mirror), told apart
            // only by the "from" value.
            bundle.putString("trim_video_uri", videoModel.getVideoPath());
            bundle.putString("trim_video_option", gson.toJson(trimOption));
            bundle.putString("from", "Motion");
            intent.putExtras(bundle);
            startActivity(intent);
        }
        else if (MainActivity.which.toUpperCase().equals("RESIZE")) {
            Intent intent = new Intent(getApplicationContext(), VideoResizeActivity.class);
            intent.putExtra("iPath", videoModel.getVideoPath());
            startActivity(intent);
        }
        else if (MainActivity.which.toUpperCase().equals("EXTRACT")) {
            Intent intent = new Intent(getApplicationContext(), ExtarctImageActivity.class);
            intent.putExtra("iPath", videoModel.getVideoPath());
            startActivity(intent);
        }
        else if (MainActivity.which.toUpperCase().equals("ADDAUDIO")) {
            Intent intent = new Intent(getApplicationContext(), AddAudioActivity.class);
            intent.putExtra("iPath", videoModel.getVideoPath());
            startActivity(intent);
        }
        else if (MainActivity.which.toUpperCase().equals("VIDEOMERGE")) {
            Intent intent = new Intent(getApplicationContext(), VideoMergeActivity.class);
            intent.putExtra("iPath", videoModel.getVideoPath());
            startActivity(intent);
        }
        else if (MainActivity.which.toUpperCase().equals("VIDEOCROP")) {
            TrimVideoOptions trimOption = new TrimVideoOptions();

            Gson gson = new Gson();
            Intent intent = new Intent(getApplicationContext(), CropVideoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("trim_video_uri", videoModel.getVideoPath());
            bundle.putString("trim_video_option", gson.toJson(trimOption));
            bundle.putString("from", "crop");
            intent.putExtras(bundle);
            startActivity(intent);
        }
        else if (MainActivity.which.toUpperCase().equals("MUTE")) {
            final String inPutPath = videoModel.getVideoPath();
            // Output goes to an app-specific external folder named after the app_name string,
            // created here when it is missing.
            String sdCardDirectory = getExternalFilesDir(getApplicationContext().getResources().getString(R.string.app_name)).toString();
            File f = new File(sdCardDirectory);
            if (!f.exists()) {
                f.mkdirs();
            }
            String fileName = generateName();
            // Gives a path such as <folder>/VIDEO_MUTE_<millis>.mp4; nothing runs until the user
            // confirms in the dialog.
            final String outPutPath = new File(f, fileName + ".mp4").getAbsolutePath();
            showMuteDialog(outPutPath, inPutPath);

        }
        else if (MainActivity.which.toUpperCase().equals("VIDEOTOAUDIO")) {
            Intent intent = new Intent(getApplicationContext(), VideoToAudioActivity.class);
            intent.putExtra("iPath", videoModel.getVideoPath());
            startActivity(intent);
        }
        else if (MainActivity.which.toUpperCase().equals("VIDEOTOGIF")) {

            TrimVideoOptions trimOption = new TrimVideoOptions();
            Intent intent = new Intent(getApplicationContext(), VideoMotionActivity.class);
            Gson gson = new Gson();
            Bundle bundle = new Bundle();
            bundle.putString("trim_video_uri", videoModel.getVideoPath());
            bundle.putString("trim_video_option", gson.toJson(trimOption));
            bundle.putString("from", "GIF");
            intent.putExtras(bundle);
            startActivity(intent);

        }
        else if (MainActivity.which.toUpperCase().equals("VIDEOCUT")) {

            TrimVideoOptions trimOption = new TrimVideoOptions();
            Intent intent = new Intent(getApplicationContext(), VideoMotionActivity.class);
            Gson gson = new Gson();
            Bundle bundle = new Bundle();
            bundle.putString("trim_video_uri", videoModel.getVideoPath());
            bundle.putString("trim_video_option", gson.toJson(trimOption));
            bundle.putString("from", "Cut");
            intent.putExtras(bundle);
            startActivity(intent);


        }
        else if (MainActivity.which.toUpperCase().equals("MIRROR")) {

            TrimVideoOptions trimOption = new TrimVideoOptions();
            Intent intent = new Intent(getApplicationContext(), VideoMotionActivity.class);
            Gson gson = new Gson();
            Bundle bundle = new Bundle();
            bundle.putString("trim_video_uri", videoModel.getVideoPath());
            bundle.putString("trim_video_option", gson.toJson(trimOption));
            bundle.putString("from", "Mirror");
            intent.putExtras(bundle);
            startActivity(intent);

        }
        else if (MainActivity.which.toUpperCase().equals("SPLIT")) {

            Intent intent = new Intent(getApplicationContext(), SplitVideoActivity.class);
            intent.putExtra("iPath", videoModel.getVideoPath());
            startActivity(intent);

        }
        else if (MainActivity.which.toUpperCase().equals("BLUR")) {


            TrimVideoOptions trimOption = new TrimVideoOptions();

            Gson gson = new Gson();
            Intent intent = new Intent(getApplicationContext(), CropVideoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("trim_video_uri", videoModel.getVideoPath());
            bundle.putString("trim_video_option", gson.toJson(trimOption));
            bundle.putString("from", "blur");
            intent.putExtras(bundle);
            startActivity(intent);

        }

    }

    /**
     * Names are unique only to the millisecond; two calls in the same millisecond give the same
     * name.
     */
    public String generateName() { return "VIDEO_MUTE_" + System.currentTimeMillis(); }
    @Override
    public void onMenuClick(VideoModel videoModel, int position) {

    }

    /**
     * Compares lowercase copies of both strings, so "Clip" matches "my clip.mp4".
     */
    public static boolean containsIgnoreCase(String str, String subString) {
        return str.toLowerCase().contains(subString.toLowerCase());
    }

    public String size(int size) {
        String hrSize = "";
        double k = size / 1024.0;

        DecimalFormat dec = new DecimalFormat("0.00");

        if (k > 1) {
            hrSize = dec.format(k).concat(" MB");
        } else {
            hrSize = dec.format(size).concat(" KB");
        }
        return hrSize;
    }

    public static Bitmap getThumblineImage(String videoPath) {
        // Returns the MINI_KIND frame from the framework; ThumbnailUtils returns null when it
        // cannot decode the video.
        return ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    /**
     * Turns the file's metadata duration into mm:ss, or hh:mm:ss when it is an hour or longer. For
     * example, 65000 ms gives 65 s, so 5 s and 1 min, and the result is "01:05". For 3725000 ms:
     * 3725 s gives 5 s, 62 min gives 2 min and 1 h, so the result is "01:02:05".
     */
    public String getDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());

            // A missing duration key makes parseLong throw, and the catch below turns that into
            // "".
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            long seconds, minutes, hours;
            duration = duration / 1000;
            seconds = duration % 60;
            duration = duration / 60;
            minutes = duration % 60;
            duration = duration / 60;
            hours = duration % 24;
            if (hours == 0) {
                return (String.format("%02d:%02d", minutes, seconds));
            } else {
                return (String.format("%02d:%02d:%02d", hours, minutes, seconds));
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
     * Returns the raw metadata duration string in milliseconds, used by the mute dialog to report
     * progress.
     */
    public String getDurationDialog(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            return(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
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
     * Reads MediaStore off the main thread, then fills SplashActivity.videoList on it and
     * refreshes the grid. Names come from the TITLE column, while search results use the file name.
     */
    private class AsyncTaskExample extends AsyncTask<String, String, Bitmap> {
        /**
         * The background thread fills this private list and never the shared one; the main thread
         * merges the results in onPostExecute.
         */
        private final ArrayList<VideoModel> found = new ArrayList<>();

        @Override
        protected Bitmap doInBackground(String... params) {
            // A null projection and selection ask for every column of every row in the external
            // video collection.
            Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String videoTitle = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.TITLE));
                    cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
                    // The DATA column holds the file path; size and duration are read from that
                    // file, not from the MediaStore columns.
                    String videoData = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA)) ;
                    File videoFile = new File(videoData);

                    VideoModel model = new VideoModel();
                    model.setVideoName(videoTitle);
                    model.setVideoPath(videoData);
                    if (getDuration(videoFile).isEmpty()) {
                        model.setDuration("00:01");
                    } else {
                        model.setDuration(getDuration(videoFile));
                    }
                    model.setVideoFile(videoFile);
                    model.setSize(MediaUtils.formatFileSize(videoFile.length()));
                    found.add(model);

                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                // The cursor is closed after the loop, and also when the query returned no rows.
                cursor.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // The tool grid's own scan may have filled the list meanwhile.
            if (SplashActivity.videoList.isEmpty()) {
                SplashActivity.videoList.addAll(found);
            }
            // Refreshes whatever adapter is installed now, whether single-pick or multi-select;
            // both wrap the shared list.
            rvVideoList.getAdapter().notifyDataSetChanged();
        }
    }
}
