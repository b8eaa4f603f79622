/*
 * Home screen that shows a two-column grid of tools and, on a tap, opens a list or editor screen
 * after a storage-permission check. onCreate starts two background scans. One reads the media
 * store's video rows and hands them to SplashActivity.videoList on the main thread. The other
 * walks external storage for .gif files into the static GIFList. A static queue of Callable
 * actions is drained every 250 ms by a runnable that re-posts itself on a static Handler, so other
 * code can hand UI work in through addUIAction. onDestroy stops that loop.
 */
package com.zalratec.converter.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore.Video.Media;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.Level;
import com.arthenica.mobileffmpeg.Signal;
import com.arthenica.smartexception.java.Exceptions;
import com.lxj.xpopup.XPopup;
import com.zalratec.converter.Adapter.ToolAdapter;
import com.zalratec.converter.Interface.onToolInterface;
import com.zalratec.converter.Model.MainData;
import com.zalratec.converter.Model.Tools;
import com.zalratec.converter.Model.VideoModel;
import com.zalratec.converter.Other.MediaUtils;
import com.zalratec.converter.Other.Utils;
import com.zalratec.converter.R;
import com.zalratec.converter.qxDialogView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivity extends AppCompatActivity implements onToolInterface {
    /**
     * Log tag used by the action loop and the camera listing.
     */
    public static final String TAG = "VideoMp3";
    String screentype;
    ImageView ivBack;
    /**
     * Static so the next screen can read it; Redirection sets it to the tapped screen type for
     * every type other than the three it names, before the permission check.
     */
    public static String which;
    public static int cc = 0;
    FrameLayout frameBanner;
    ProgressDialog progressDialog;
    Utils utils;
    MainData mainData;
    private RecyclerView rvAction;
    private ToolAdapter toolAdapter;
    /**
     * Parallel resource arrays: init indexes all three by textArray's length, so the image and
     * type arrays must be at least that long.
     */
    private String[] textArray, imgArray, typeArray;
    private ArrayList<Tools> mTools = new ArrayList<>();
    private long mLastClickTime = 0;
    ArrayList<MainData> MainDatalist = new ArrayList<>();
    /**
     * Replaced wholesale, not appended to, each time AsyncTaskGif finishes its background walk.
     */
    public static ArrayList<VideoModel> GIFList = new ArrayList<>();
    public int STORAGE_PERMISSION_REQUEST_CODE = 12;
    /**
     * Kept so onResume and onBackPressed can look at the first scan's status.
     */
    public AsyncTaskExample asyncTask;
    static {
        Exceptions.registerRootPackage("com.arthenica");
    }
    /**
     * Concurrent queue, so any thread may add while the handler's thread polls and runs.
     */
    protected static final Queue<Callable<Object>> actionQueue;
    public static final Handler handler;
    public static final Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Both scans start before init builds the grid, so the list they fill may still be empty
        // when a tool is tapped.
        asyncTask = new AsyncTaskExample();
        asyncTask.execute("get");
        new AsyncTaskGif().execute("get");
        utils = new Utils();
        init();
        // Starts the polling loop; the static block has already built the queue, handler and
        // runnable by the time any instance exists.
        waitForUIAction();
        Config.ignoreSignal(Signal.SIGXCPU);
        Config.setLogLevel(Level.AV_LOG_DEBUG);
    }

    /**
     * Returns true at once when the write permission is held. Otherwise it shows the tips popup
     * and returns the flag, which is still false at that point. On API 23 and up the popup's
     * finish action requests the permission with code 12.
     */
    public boolean isWriteStoragePermissionGranted1() {
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.d("MainActivity", "isWriteStoragePermissionGranted1" + "true");
            return true;
        } else {
            // An AtomicBoolean lets the lambda below change a value declared outside it. The popup
            // answers only after this returns, so no screen opens until the permission is held.
            AtomicBoolean aBoolean = new AtomicBoolean(false);
            qxDialogView tipsDialog = new qxDialogView(this);
            tipsDialog.setOnClickFinishListener(() -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        aBoolean.set(true);
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST_CODE);
                        aBoolean.set(false);
                    }
                } else {
                    aBoolean.set(true);
                }
            });
            tipsDialog.setOnClickDismissListener(new qxDialogView.DismissListener() {
                @Override
                public void onDismiss() {

                }
            });
            new XPopup.Builder(this).asCustom(tipsDialog).show();
            return aBoolean.get();
        }
    }

    /**
     * Schedules the first drain 250 ms from now; after that the runnable re-posts itself.
     */
    public static void waitForUIAction() {
        handler.postDelayed(runnable, 250);
    }

    /**
     * Callable from any thread; the action runs on the handler's thread at the next drain, within
     * about 250 ms.
     */
    public static void addUIAction(final Callable<Object> uiAction) {
        actionQueue.add(uiAction);
    }

    /**
     * Each call builds a new dialog and overwrites the field, so dismissAdDailog can close only
     * the latest one.
     */
    public void showAdDailog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Ads is loading....");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

    }

    public void dismissAdDailog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler and runnable are static, so without this the 250 ms loop would keep
        // re-posting after the screen is gone.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rescans only when the scan from onCreate has finished and left the shared list empty, so
        // coming back to this screen does not add duplicate entries.
        if (asyncTask.getStatus() == AsyncTask.Status.FINISHED && SplashActivity.videoList.size() == 0) {
            // The fresh task is not stored in asyncTask, so later status checks and back-press
            // cancelling still see the first scan.
            SplashActivity.videoList = new ArrayList<>();
            new AsyncTaskExample().execute("get");
        }
    }

    /**
     * Turns the file's duration metadata in milliseconds into mm:ss, or hh:mm:ss when there is an
     * hour. For example, 3725000 ms gives 3725 s, which is 5 seconds, 62 % 60 = 2 minutes and 1
     * hour, so the result is "01:02:05". 65000 ms gives "01:05". Hours wrap at 24. Any failure,
     * such as missing metadata making parseLong throw, returns an empty string.
     */
    public String getDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            String pathToFile = file.getPath();
            retriever.setDataSource(pathToFile);
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            long seconds = (duration / 1000) % 60;
            long minutes = ((duration / 1000) / 60) % 60;
            long hours = (((duration / 1000) / 60) / 60) % 24;

            if (hours == 0)
                return String.format("%02d:%02d", minutes, seconds);
            else
                return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } catch (Exception e) {
            return "";
        } finally {
            // release is declared to throw IOException; catching it here keeps the value already
            // returned.
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Walks the tree under rootPath depth-first and collects every file whose name ends in ".gif".
     * The check is case-sensitive, so ".GIF" is skipped. Any exception ends the walk of the
     * current directory, and the files found before it are kept.
     */
    public ArrayList<VideoModel> getPlayList(String rootPath) {

        ArrayList<VideoModel> fileList = new ArrayList<>();
        try {
            File rootFolder = new File(rootPath);
            File[] files = rootFolder.listFiles(); // null for unreadable directories; the catch below handles it
            for (File file : files) {
                if (file.isDirectory()) {
                    if (getPlayList(file.getAbsolutePath()) != null) {
                        fileList.addAll(getPlayList(file.getAbsolutePath()));
                    } else {
                        break;
                    }
                } else if (file.getName().endsWith(".gif")) {
                    VideoModel model = new VideoModel();
                    model.setVideoPath(file.getAbsolutePath());
                    model.setVideoName(file.getName());
                    // Only the path, name and formatted size are set; gif entries get no duration
                    // or File.
                    model.setSize(MediaUtils.formatFileSize(file.length()));
                    fileList.add(model);
                }
            }
        } catch (Exception e) {

        }
        return fileList;
    }

    /**
     * Logs each camera id that the FFmpeg config reports, or one line when there are none.
     */
    protected void listSupportedCameraIds() {
        final List<String> supportedCameraIds = Config.getSupportedCameraIds(this);
        if (supportedCameraIds.size() == 0) {
            Log.d(TAG, "No supported cameras found.");
        } else {
            for (String cameraId : supportedCameraIds) {
                Log.d(TAG, "Supported camera detected: " + cameraId);
            }
        }
    }

    /**
     * Builds one MainData(type, image, text) per index of the three string arrays. It shows them
     * in a two-column grid whose taps come back to onToolClick, and wires the back icon and the
     * banner.
     */
    public void init() {
        rvAction = findViewById(R.id.rvAction);
        ivBack = findViewById(R.id.ivBack);
        frameBanner = findViewById(R.id.frameBanner);
        textArray = getResources().getStringArray(R.array.text);
        imgArray = getResources().getStringArray(R.array.image);
        typeArray = getResources().getStringArray(R.array.screenType);
        //backPressed btn
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        for (int i = 0; i < textArray.length; i++) {
            MainDatalist.add(new MainData(typeArray[i],imgArray[i], textArray[i]));
        }
        toolAdapter = new ToolAdapter(this, MainDatalist, this::onToolClick);
        rvAction.setLayoutManager(
                new GridLayoutManager(getApplicationContext(), 2));
        rvAction.setAdapter(toolAdapter);
        utils.showGoogleBanner(this, frameBanner);

    }

    /**
     * Treats the int as kilobytes and switches to MB only above 1 MB. For example, 2048 gives 2.00
     * MB. 1024 gives exactly 1.0 MB, which is not greater than 1, so it prints "1024.00 KB".
     */
    public String size(int size) {
        double fileSizeInKB = size;
        double fileSizeInMB = fileSizeInKB / 1024;
        DecimalFormat df = new DecimalFormat("0.00");
        if (fileSizeInMB > 1)
            return df.format(fileSizeInMB).concat(" MB");
        return df.format(fileSizeInKB).concat(" KB");
    }

    /**
     * Matches the type without regard to case, and a null type opens nothing. GIFLIST, AUDIOCUT
     * and AUDIOMERGE each open their own screen. Any other value is stored in which, and the video
     * list opens with the extra "which" = "main".
     */
    public void Redirection(String screenType) {
        Log.d("MainActivity", "screenType" + screenType);
        if (screenType != null) {
            if (screenType.toUpperCase().equals("GIFLIST")) {
                if (isWriteStoragePermissionGranted1()) {
                    startActivity(new Intent(getApplicationContext(), GifListActivity.class));
                }
            } else if (screenType.toUpperCase().equals("AUDIOCUT")) {
                if (isWriteStoragePermissionGranted1()) {
                    Intent intent = new Intent(getApplicationContext(), AudioListActivity.class);
                    intent.putExtra("from", "AUDIOCUT");
                    startActivity(intent);
                }
            } else if (screenType.toUpperCase().equals("AUDIOMERGE")) {
                if (isWriteStoragePermissionGranted1()) {
                    startActivity(new Intent(getApplicationContext(), AudioMergerActivity.class));
                }
            } else {
                which = screenType;
                if (isWriteStoragePermissionGranted1()) {
                    Intent intent = new Intent(getApplicationContext(), VideoListActivity.class);
                    intent.putExtra("which", "main");
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * The tap position indexes MainDatalist directly, which matches the adapter's order because
     * init passed the same list.
     */
    @Override
    public void onToolClick(int pos) {
        mainData = MainDatalist.get(pos);
        screentype = MainDatalist.get(pos).getScreenType();
        Redirection(screentype);
        // Counted on every tap, whether or not a screen was opened.
        Utils.AdCounterApp += 1;
    }

    /**
     * cancel(true) interrupts the first scan only while it is running; a cancelled AsyncTask skips
     * onPostExecute, so nothing it found is published.
     */
    @Override
    public void onBackPressed() {
        Log.e("Back--)",""+"YEs--)"+asyncTask.getStatus());
        if(asyncTask.getStatus() == AsyncTask.Status.RUNNING){
            asyncTask.cancel(true);
        }
        finish();

    }

    /**
     * Gathers video entries into its own list off the main thread and publishes them only in
     * onPostExecute; the Bitmap result is always null.
     */
    @SuppressLint("StaticFieldLeak")
    private class AsyncTaskExample extends AsyncTask<String, String, Bitmap> {
        private final ArrayList<VideoModel> found = new ArrayList<>();

        @Override
        protected Bitmap doInBackground(String... string) {
            ContentResolver mContentResolver = getContentResolver();
            Uri videoUri = Media.EXTERNAL_CONTENT_URI;
            // A null projection asks for every column; TITLE, DURATION and DATA are the ones read
            // below.
            Cursor cursor = mContentResolver.query(videoUri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String title = cursor.getString(cursor.getColumnIndex(Media.TITLE));
                    String duration = cursor.getString(cursor.getColumnIndex(Media.DURATION));
                    String item = cursor.getString(cursor.getColumnIndex(Media.DATA));
                    File file = new File(item);
                    VideoModel model = new VideoModel();
                    model.setVideoName(title);
                    model.setVideoPath(item);
                    // A row whose file gives no readable duration is shown as "00:01"; getDuration
                    // runs a second time to fill a readable one.
                    if (getDuration(file).isEmpty()) {
                        model.setDuration("00:01");
                    } else {
                        model.setDuration(getDuration(file));
                    }
                    model.setVideoFile(file);
                    // File.length() is 0 for a path that does not exist, so such rows still get a
                    // size.
                    model.setSize(MediaUtils.formatFileSize(file.length()));
                    found.add(model);

                }
                while (cursor.moveToNext());

            }
            if (cursor != null) {
                cursor.close();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Published on the main thread, and only into a list that no other scan has filled.
            if (SplashActivity.videoList.isEmpty()) {
                SplashActivity.videoList.addAll(found);
            }
        }
    }

    /**
     * Walks external storage from the root off the main thread; its onPostExecute does nothing
     * beyond the base call.
     */
    @SuppressLint("StaticFieldLeak")
    private class AsyncTaskGif extends AsyncTask<String, String, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... string) {
            GIFList = getPlayList(Environment.getExternalStorageDirectory().getAbsolutePath());
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    static {
        actionQueue = new ConcurrentLinkedQueue<>();
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                Callable<Object> uiAction;
                // Drains until poll returns null, so actions added during a pass also run in it;
                // an exception from one action is logged and the next still runs.
                do {
                    uiAction = actionQueue.poll();

                    if (uiAction != null) {
                        try {
                            uiAction.call();
                        } catch (final Exception e) {
                            Log.e(TAG, String.format("Running UI action received error.%s.", Exceptions.getStackTraceString(e)));
                        }
                    }
                } while (uiAction != null);
                // Re-posts after every pass, empty or not, until onDestroy removes it.
                handler.postDelayed(this, 250);
            }
        };
    }
}
