/*
 * Plays a chosen video under a crop overlay, lets the user pick a time range and a rectangle, then
 * runs an ffmpeg-style command that either crops the video to that rectangle or blurs that
 * rectangle in place. The "from" extra picks which of the two. onCreate reads the extras and the
 * Gson-decoded TrimVideoOptions, init binds the views, and initPlayer starts playback and passes
 * the frame size and rotation to CropVideoView. setDataInView then gets the duration and sets up
 * trim data, thumbnails and the range seek bar. The range listener keeps lastMinValue and
 * lastMaxValue in seconds, and the done button turns them into the -ss and -t arguments.
 */
package com.zalratec.converter.Activity;

import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.google.gson.Gson;
import com.zalratec.converter.CropModule.CropVideoView;
import com.zalratec.converter.Custom.ProgressDailog;
import com.zalratec.converter.Other.Utils;
import com.zalratec.converter.Player.VideoPlayer;
import com.zalratec.converter.Player.VideoSliceSeekBarH;
import com.zalratec.converter.R;
import com.zalratec.converter.TrimmerUtil.CompressOption;
import com.zalratec.converter.TrimmerUtil.LogMessage;
import com.zalratec.converter.TrimmerUtil.TrimVideoOptions;
import com.zalratec.converter.TrimmerUtil.TrimmerUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CropVideoActivity extends AppCompatActivity implements
        VideoPlayer.OnProgressUpdateListener, VideoSliceSeekBarH.SeekBarChangeListener {
    CropVideoView mCropVideoView;
    private ImageView imagePlayPause;
    VideoPlayer mVideoPlayer;

    private TextView txtStartDuration, txtEndDuration;
    private CrystalSeekbar seekbarController;
    private CrystalRangeSeekbar seekbar;

    ImageView ivBack;

    private ImageView ivCropDone;
    ProgressDailog progressDailog;

    private Bundle bundle;
    private Handler seekHandler;
    private ImageView[] imageViews;
    private String vPath;

    /**
     * Range limits taken from TrimVideoOptions in initTrimData, where a value of zero is replaced
     * by the full duration.
     */
    private long minGap, maxToGap, minFromGap, fixedGap;
    /**
     * Left and right thumb positions of the range bar, in seconds, and the source of the start
     * time and clip length of the export.
     */
    private long lastMinValue = 0;
    private long lastMaxValue = 0;
    /**
     * Set by playPause, so onStart resumes playback only if the user had started it.
     */
    private boolean isVideoPlaying = false;
    private long mLastClickTime = 0;
    private TextView txtToolBar;
    private Uri uri;
    private long totalDuration;
    private int trimType;
    private boolean hidePlayerSeek;
    private TrimVideoOptions trimVideoOptions;
    private String fileName;
    private CompressOption compressOption;
    private String local;
    private boolean isAccurateCut;
    private boolean showFileLocationAlert;
    private String which;
    Utils utils;
    /**
     * Kept in a field so onDestroy can shut down the thread started in setDataInView.
     */
    private ExecutorService executor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_video);
        Intent intent = getIntent();
        bundle = getIntent().getExtras();
        vPath = bundle.getString("trim_video_uri");
        // "from" must be present: init calls which.matches on it, and only the exact value "crop"
        // gives the crop mode, while any other value gives blur.
        which = bundle.getString("from");
        trimVideoOptions = new Gson().fromJson(intent.getStringExtra("trim_video_option"), TrimVideoOptions.class);

        // init must come before initPlayer, because initPlayer hands the player to mCropVideoView,
        // which init looks up.
        init();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        initPlayer(vPath);
        setDataInView();
        imagePlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playPause();
            }
        });

        ivCropDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Playback is paused before the export starts.
                mVideoPlayer.play(false);

                // String.matches checks the whole string against the pattern, so only exactly
                // "crop" takes this branch.
                if(which.matches("crop")){

                    File mFolder = new File(getExternalFilesDir(getApplicationContext().getResources().getString(R.string.app_name)).toString());
                    if (!mFolder.exists()) {
                        mFolder.mkdirs();
                    }
                    String filePath = new File(mFolder, generateName() + ".mp4").getAbsolutePath();
                    String startTime = String.valueOf(lastMinValue);
                    // Clip length in whole seconds: with the range 5 to 20, startTime is "5",
                    // endTime is "15" and endTimeInMilis is 15000.
                    String endTime = String.valueOf((int)(lastMaxValue - lastMinValue));
                    float endTimeInSec = Float.parseFloat(endTime);
                    float endTimeInMilis = endTimeInSec * 1000;
                    Rect bounds = mCropVideoView.getCropRect();
                    // ffmpeg's crop takes width:height:x:y, and here they are filled from right,
                    // bottom, left and top, so a rect (100, 50, 400, 300) gives
                    // "crop=400:300:100:50".
                    String filter = String.format("crop=%d:%d:%d:%d", bounds.right,bounds.bottom,bounds.left,bounds.top);
                    // "-y" overwrites an existing output. "-ss" placed before "-i" seeks the
                    // input, "-t" limits the output length, and the video is re-encoded at 8000k.
                    String[] command = new String[]{
                            "-y",
                            "-ss", startTime,
                            "-i", progressDailog.getNewPath(vPath),
                            "-t", endTime,
                            "-filter_complex", filter,
                            "-b:v", "8000k", // Set the video bitrate
                            filePath
                    };

                    // Hands the argument array to CommandDialog along with the clip length in
                    // milliseconds and the output path.
                    progressDailog.CommandDialog(command,"CropVideo",endTimeInMilis,filePath);
                }else {
                    File mFolder = new File(getExternalFilesDir(getApplicationContext().getResources().getString(R.string.app_name)).toString());
                    if (!mFolder.exists()) {
                        mFolder.mkdirs();
                    }
                    String filePath = new File(mFolder, generatBlureName() + ".mp4").getAbsolutePath();
                    String startTime = String.valueOf(lastMinValue);
                    String endTime = String.valueOf((int)(lastMaxValue - lastMinValue));
                    float endTimeInSec = Float.parseFloat(endTime);
                    float endTimeInMilis = endTimeInSec * 1000;
                    // In the blur graph, the rectangle is cut from the video, given gblur with
                    // sigma 30 and overlaid at (left, top). "0:a?" maps audio only if the input
                    // has it, so silent videos do not fail, and that audio is copied without
                    // re-encoding.
                    Rect bounds = mCropVideoView.getCropRect();
                    // Blur the cropped region and overlay it back at its original position
                    String[] command = new String[]{
                            "-y",
                            "-ss", startTime,
                            "-i", progressDailog.getNewPath(vPath),
                            "-t", endTime,
                            "-filter_complex",
                            "[0:v]crop="+ bounds.right +":"+bounds.bottom+":"+bounds.left+":"+bounds.top+",gblur=30[blurred]" +
                            ";[0:v][blurred]overlay="+ bounds.left +":"+bounds.top+"[v]",
                            "-map","[v]",
                            "-map","0:a?",
                            "-c:a","copy",
                            "-crf","25",
                            "-b:v", "8000k", // Set the video bitrate
                            "-preset","ultrafast",
                            filePath,"-hide_banner"
                    };

                    progressDailog.CommandDialog(command,"CropVideo",endTimeInMilis,filePath);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void initPlayer( String uriPath) {
        File file = new File(uriPath);
        // A missing file ends the screen with RESULT_CANCELED before any player is created.
        if (!file.exists()) {
            Toast.makeText(this, "File doesn't exists", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        mVideoPlayer = new VideoPlayer(this);
        // The crop view gets the player before the media source is set, then playback starts.
        mCropVideoView.setPlayer(mVideoPlayer.getPlayer());
        mVideoPlayer.initMediaSource(this, uriPath);
        mVideoPlayer.setUpdateListener(this);
        mVideoPlayer.play(true);
        // Reads the frame size and rotation so the crop overlay matches the video frame.
        fetchVideoInfo(uriPath);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Playback comes back after a stop only if playPause last left the video playing.
        if (isVideoPlaying) {
            mVideoPlayer.play(true);
        }
    }

    private void seekTo(long sec) {
        if (mVideoPlayer != null) {
            // Converts seconds to milliseconds for the player, so 12 becomes 12000.
            mVideoPlayer.seekTo((int) (sec * 1000));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses whenever the screen is no longer visible.
        mVideoPlayer.play(false);
    }

    @Override
    public void onDestroy() {
        // Releases the player and stops the duration thread when the screen is destroyed.
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }
        if (executor != null) {
            executor.shutdown();
        }
        super.onDestroy();
    }

    private void fetchVideoInfo(String uriPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(new File(uriPath).getAbsolutePath());
        String widthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String rotationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        // The retriever is released before the strings are parsed. If any key is absent,
        // extractMetadata returns null and Integer.valueOf throws.
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int width = Integer.valueOf(widthStr);
        int height = Integer.valueOf(heightStr);
        int rotation = Integer.valueOf(rotationStr);
        mCropVideoView.initBounds(width, height, rotation);

    }

    @Override
    public void onFirstTimeUpdate(long duration, long currentPosition) {

    }

    @Override
    public void onProgressUpdate(long currentPosition, long duration, long bufferedPosition) {

    }

    @Override
    public void seekBarValueChanged(long leftThumb, long rightThumb) {

    }

    public void init(){
        imagePlayPause = findViewById(R.id.ivPlay);
        ivCropDone = findViewById(R.id.ivCropDone);
        seekbar = findViewById(R.id.range_seek_bar);
        txtStartDuration = findViewById(R.id.txt_start_duration);
        txtEndDuration = findViewById(R.id.txt_end_duration);
        seekbarController = findViewById(R.id.seekbar_controller);
        txtToolBar = findViewById(R.id.txtToolBar);
        ivBack = findViewById(R.id.ivBack);

        progressDailog = new ProgressDailog(this);
        utils = new Utils();
        frameBanner = findViewById(R.id.frameBanner);
        utils.showGoogleBanner(this, frameBanner);
        mCropVideoView = findViewById(R.id.cropVideoView);
        // Exactly eight thumbnail slots, matching the division by 8 in loadThumbnails.
        imageViews = new ImageView[]{
                findViewById(R.id.image_one),
                findViewById(R.id.image_two),
                findViewById(R.id.image_three),
                findViewById(R.id.image_four),
                findViewById(R.id.image_five),
                findViewById(R.id.image_six),
                findViewById(R.id.image_seven),
                findViewById(R.id.image_eight)};
        seekHandler = new Handler();
        // The toolbar title follows the same exact "crop" test that picks the export command.
        if(which.matches("crop")){
            txtToolBar.setText("Crop Video");
        }else {
            txtToolBar.setText("Blur Mask Video");
        }


    }

    FrameLayout frameBanner;
    private void setDataInView() {
        try {
            // Only the Uri parse runs on the worker thread. The rest runs on the UI thread in
            // order, because initTrimData needs totalDuration for its zero defaults, and
            // setUpSeekBar needs the trim type and gaps that initTrimData sets.
            Runnable myrunnable = () -> {
                uri = Uri.parse(vPath);
                runOnUiThread(() -> {
                    LogMessage.v("VideoUri:: " + uri);
                    totalDuration = TrimmerUtils.getDuration(this, uri);
                    initTrimData();
                    loadThumbnails();
                    setUpSeekBar();

                });
            };
            // A fresh single-thread executor runs the work once.
            executor = Executors.newSingleThreadExecutor();
            executor.execute(myrunnable);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTrimData() {
        try {
            // The numeric trim type picks the branch in setUpSeekBar: 1 fixed gap, 2 minimum gap,
            // 3 min-to-max range, anything else a 2-second gap.
            trimType = TrimmerUtils.getTrimType(trimVideoOptions.trimType);
            fileName = trimVideoOptions.fileName;
            // Always true here, so the playback controller bar stays hidden and only the range bar
            // is used.
            hidePlayerSeek = true;
            isAccurateCut =trimVideoOptions.accurateCut;
            local = trimVideoOptions.local;
            compressOption = trimVideoOptions.compressOption;
            showFileLocationAlert = trimVideoOptions.showFileLocationAlert;

            fixedGap = trimVideoOptions.fixedDuration;
            // Zero means no limit: with fixedDuration 0 and a 60-second video, fixedGap becomes
            // 60.
            fixedGap = (fixedGap == 0) ? totalDuration : fixedGap;
            minGap = trimVideoOptions.minDuration;
            minGap = (minGap == 0) ? totalDuration : minGap;
            if (trimType == 3) {
                // Only trim type 3 reads the minToMax pair, whose first value is the minimum gap
                // and second the starting right-thumb position.
                minFromGap = trimVideoOptions.minToMax[0];
                maxToGap = trimVideoOptions.minToMax[1];
                minFromGap = (minFromGap == 0) ? totalDuration : minFromGap;
                maxToGap = (maxToGap == 0) ? totalDuration : maxToGap;
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void loadThumbnails() {
        try {
            // Spreads eight frames evenly: a 80-second video gives an interval of 10 and
            // thumbnails at 10, 20 and so on up to 80 seconds.
            long interval = totalDuration / 8;
            int i = 1;
            for (ImageView imageView : imageViews) {
                // Glide's frame option takes microseconds, so seconds are multiplied by 1,000,000.
                RequestOptions options = new RequestOptions().frame(1000 * 1000 * (interval * i));
                Glide.with(this)
                        .load(vPath).apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade(300))
                        .into(imageView);
                // The index stops growing once it reaches totalDuration. For clips of eight
                // seconds or more it runs 1 to 8, and for shorter clips interval is 0, so every
                // thumbnail is frame 0.
                if (i < totalDuration) {
                    i = i + 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String generateName() {
        String currentTimeStamp;
        Long timeInMillis = System.currentTimeMillis();
        currentTimeStamp = "VIDEO_CROP_" + timeInMillis;
        return currentTimeStamp;
    }
    public String generatBlureName() {
        String currentTimeStamp;
        Long timeInMillis = System.currentTimeMillis();
        currentTimeStamp = "VIDEO_BLUR_" + timeInMillis;
        return currentTimeStamp;
    }

    private void setUpSeekBar() {
        seekbar.setVisibility(View.VISIBLE);
        txtStartDuration.setVisibility(View.VISIBLE);
        txtEndDuration.setVisibility(View.VISIBLE);
        // Both bars run from 0 to the full duration in seconds, and the right thumb starts at the
        // end.
        seekbarController.setMaxValue(totalDuration).apply();
        seekbar.setMaxValue(totalDuration).apply();
        seekbar.setMaxStartValue(totalDuration).apply();
        if (trimType == 1) {
            seekbar.setFixGap(fixedGap).apply();
            // lastMaxValue is preset in each branch, so exporting without touching the bar still
            // gives a valid clip length.
            lastMaxValue = totalDuration;
        } else if (trimType == 2) {
            seekbar.setMaxStartValue(minGap);
            seekbar.setGap(minGap).apply();
            lastMaxValue = totalDuration;
        } else if (trimType == 3) {
            seekbar.setMaxStartValue(maxToGap);
            seekbar.setGap(minFromGap).apply();
            lastMaxValue = maxToGap;
        } else {
            // With no recognised trim type, the thumbs must stay at least 2 seconds apart.
            seekbar.setGap(2).apply();
            lastMaxValue = totalDuration;
        }

        if (hidePlayerSeek) {
            seekbarController.setVisibility(View.GONE);
        }

        // When a drag ends, the controller is shown again only if it is not hidden.
        seekbar.setOnRangeSeekbarFinalValueListener((minValue, maxValue) -> {
            if (!hidePlayerSeek) {
                seekbarController.setVisibility(View.VISIBLE);
            }
        });

        seekbar.setOnRangeSeekbarChangeListener((minValue, maxValue) -> {
            long minVal = (long) minValue;
            long maxVal = (long) maxValue;
            // The player seeks only when the left thumb moved, so dragging the right thumb alone
            // does not jump playback.
            if (lastMinValue != minVal) {
                seekTo(minVal);
                if (!hidePlayerSeek) {
                    seekbarController.setVisibility(View.INVISIBLE);
                }
            }
            // Stores the range used by the export and shows both ends as formatted times.
            lastMinValue = minVal;
            lastMaxValue = maxVal;
            txtStartDuration.setText(TrimmerUtils.formatSeconds(minVal));
            txtEndDuration.setText(TrimmerUtils.formatSeconds(maxVal));
            seekTo(minVal);
        });

        seekbarController.setOnSeekbarFinalValueListener(value -> {
            long left = (long) value;
            // Inside the range the controller just seeks. Outside it, the controller snaps back to
            // the nearer end, and for the left end the player seeks there if it is playing.
            if (left < lastMaxValue && left > lastMinValue) {
                seekTo(left);
                return;
            }
            if (left > lastMaxValue) {
                seekbarController.setMinStartValue((int) lastMaxValue).apply();
            } else if (left < lastMinValue) {
                seekbarController.setMinStartValue((int) lastMinValue).apply();
                if (mVideoPlayer.isPlaying()) {
                    seekTo(lastMinValue);
                }
            }
        });
    }

    private void playPause() {
        // Records the state after the toggle, so onStart knows whether to resume. The icon shows
        // play when the video is now paused and pause when it is now playing.
        isVideoPlaying = !mVideoPlayer.isPlaying();
        if (mVideoPlayer.isPlaying()) {
            mVideoPlayer.play(!mVideoPlayer.isPlaying());
            imagePlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
        } else {
            mVideoPlayer.play(!mVideoPlayer.isPlaying());
            imagePlayPause.setImageDrawable(getResources().getDrawable(R.drawable.iv_pause_black));
        }
    }

}
