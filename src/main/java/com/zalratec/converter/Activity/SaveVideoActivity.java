/*
 * Shows the result of a conversion. The output path and a kind tag arrive as intent extras. The
 * file is copied into an app-named folder under public Downloads and handed to the media scanner,
 * and the screen then previews, plays and shares that copy. init chooses one of four layouts from
 * the kind tag ("mp4", "split", "GIF", anything else as audio) and wires the play button to match.
 * A save counter in shared preferences decides when to request an in-app review. Audio plays in a
 * bottom sheet whose MediaPlayer sits in the mediaPlayer field until the sheet is dismissed or the
 * activity is destroyed.
 */
package com.zalratec.converter.Activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.zalratec.converter.GMAdUtils;
import com.zalratec.converter.Other.Utils;
import com.zalratec.converter.R;
import com.zalratec.converter.common.SharedPrefsConstant;
import com.zalratec.converter.common.SpManager;
import com.zalratec.converter.util.sb.AdCommonBizUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class SaveVideoActivity extends AppCompatActivity {
    private ImageView ivShare, ivBack, ivPlay, ivVideoView, ivMusicPlay;
    private GifImageView ivGIfView;
    /**
     * Both extras must be present: pathOf goes to new File and from to String.matches, both of
     * which throw on null. from holds the kind tag that init and shareVideo branch on.
     */
    String pathOf, from;
    private LinearLayout MyCreation, lSaveVideo, playVideo, shareVideo;
    private TextView txtFileName, txtVideoName, txtFileGifName, txtDuration;
    CardView cardVideoView;
    /**
     * Only showPlaySong assigns it. It is null while no audio sheet is open, which is why the
     * back, dismiss and destroy paths check it before use.
     */
    MediaPlayer mediaPlayer;

    int rateCounter;
    ReviewInfo reviewInfo;
    ReviewManager manager;
    Utils utils;
    FrameLayout frameBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_video);

        Intent myIntent = getIntent();
        pathOf = myIntent.getStringExtra("OutPut");
        from = myIntent.getStringExtra("Save");

        // The folder takes its name from the app_name string resource, and mkdirs also creates
        // Downloads if it is missing. If mkdirs fails, the FileOutputStream in moveFile throws,
        // the copy reports false and pathOf keeps the converter's output path.
        File dir = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getResources().getString(R.string.app_name)).toString());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File source = new File(pathOf);
        // dest keeps the source's file name, so a second result with the same name replaces the
        // earlier copy, because FileOutputStream truncates an existing file.
        File dest = new File(dir, source.getName());
        String destPath = dest.getAbsolutePath();
        // pathOf is repointed after a successful copy, so everything later (labels, thumbnail,
        // play, share) uses the Downloads copy; if the copy fails they use the tool's output.
        if (moveFile(pathOf, destPath)) {
            pathOf = destPath;
        }


        // utils must exist before init runs, since init uses it to show the banner.
        utils = new Utils();
        // init runs after the copy so its labels and thumbnail read the final pathOf, and before
        // the listeners below, which need the views it binds.
        init();

        // rateCounter counts the saves across launches and cycles through 0..5: at 6 it goes back
        // to 0, and the review prompt is requested at 5.
        rateCounter = SpManager.getInstance().get(SharedPrefsConstant.KEY_RATE_COUNTER, 0) + 1;
        // Example: a stored 5 reads as 6 and is saved as 0; a stored 4 becomes 5, is saved and
        // triggers the review request below.
        if (rateCounter==6){rateCounter=0;}
        SpManager.getInstance().put(SharedPrefsConstant.KEY_RATE_COUNTER, rateCounter);

        if (rateCounter==5) {
            manager = ReviewManagerFactory.create(this);
            // requestReviewFlow is asynchronous. launchReviewFlow runs only inside its completion
            // callback and only on success, so a failed request shows nothing.
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(Task<ReviewInfo> task) {
                    if (task.isSuccessful()) {
                        reviewInfo = task.getResult();
                        Task<Void> flow = manager.launchReviewFlow(SaveVideoActivity.this, reviewInfo);
                        flow.addOnSuccessListener((v) -> { });
                    }
                }
            });
            rateCounter++;
        }


        // The back icon only finishes; the audio player is released in onDestroy.
        ivBack.setOnClickListener(view -> finish());

        // share button
        shareVideo.setOnClickListener(view -> shareVideo(pathOf));

        // Finishing after starting My Creation means pressing back there does not return to this
        // screen.
        MyCreation.setOnClickListener(view -> {
            Intent intent = new Intent(SaveVideoActivity.this, MyCreationActivity.class);
            startActivity(intent);
            finish();
        });

    }


    @Override
    public void onBackPressed() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // This only stops playback. Releasing happens in onDestroy, which follows finish.
                mediaPlayer.stop();
            }
        }
        finish();
    }

    /**
     * Copies in 1 KB chunks; the source file is left in place. A failed copy is removed and
     * reported as false.
     */
    private boolean moveFile(String source, String destination) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(destination);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The streams are closed here on success and again in finally; closing an already
            // closed file stream has no effect.
            in.close();

            out.flush();
            out.close();

            // The scan is requested only after the output has been flushed and closed, so the
            // indexer sees the complete file.
            scanFile(destination);
            return true;

        } catch (Exception e) {
            // Removes a partly written copy. If the output could not even be opened, there is
            // nothing to delete.
            new File(destination).delete();
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lets the media store index the copy so other apps listing media can find it; the completion
     * callback only logs.
     */
    private void scanFile(String path) {
        MediaScannerConnection.scanFile(this, new String[]{path}, null, (path1, uri) -> Log.i("TAG", "Finished scanning " + path1));
    }

    public void shareVideo(String VideoPath) {
        // matches tests the whole string against the regex, so only the exact words "mp4" or
        // "split" qualify; "mp4x" or "MP4" falls through to the else branch.
        if (from.matches("mp4|split")) {
            Uri uri = FileProvider.getUriForFile(SaveVideoActivity.this, SaveVideoActivity.this.getPackageName() + ".fileprovider", new File(VideoPath));
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Create By : Video to MP3 converter \n\n https://play.google.com/store/apps/details?id=" + getPackageName());
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(shareIntent, "Share Video"));
        } else {
            Uri uri = FileProvider.getUriForFile(SaveVideoActivity.this, SaveVideoActivity.this.getPackageName() + ".fileprovider", new File(pathOf));
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(from.matches("GIF") ? "image/gif" : "audio/*");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Create By : Video to MP3 converter \n\n https://play.google.com/store/apps/details?id=" + getPackageName());
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(shareIntent, "Share Audio"));

        }
    }

    /**
     * Binds the views, then fills and wires them according to from. pathOf must already point at
     * the final file.
     */
    public void init() {
        txtFileName = findViewById(R.id.txtFileName);
        txtVideoName = findViewById(R.id.txtVideoName);
        txtDuration = findViewById(R.id.videoDuration);
        MyCreation = findViewById(R.id.MyCreation);
        shareVideo = findViewById(R.id.ShareVideo);
        playVideo = findViewById(R.id.lPlayVideo);
        ivMusicPlay = findViewById(R.id.ivMusicPlay);
        ivShare = findViewById(R.id.ivShare);
        cardVideoView = findViewById(R.id.cardVideoView);
        ivVideoView = findViewById(R.id.ivVideoView);
        ivBack = findViewById(R.id.ivBack);
        ivPlay = findViewById(R.id.ivPlay);
        lSaveVideo = findViewById(R.id.lSaveVideo);
        ivGIfView = findViewById(R.id.ivGIfView);

        File file = new File(pathOf);
        txtFileName.setText(file.getName()); //set file name

        // banner
        frameBanner = findViewById(R.id.frameBanner);
        utils.showGoogleBanner(this, frameBanner);

        GMAdUtils.showfullVedioGM2(SaveVideoActivity.this,"YOUR_AD_UNIT_ID");

        AdCommonBizUtils.upreg();

        // matches is case-sensitive and whole-string: "gif" does not equal "GIF" and lands in the
        // audio branch.
        if (from.matches("mp4")) {
            { //set image
                ivVideoView.setVisibility(View.VISIBLE);
                ivGIfView.setVisibility(View.GONE);
                lSaveVideo.setVisibility(View.VISIBLE);
                cardVideoView.setVisibility(View.VISIBLE);
                txtVideoName.setText(new File(pathOf).getName());
                txtDuration.setVisibility(View.VISIBLE);
                // getDuration returns an empty string when the metadata can't be read, which
                // leaves the label blank.
                txtDuration.setText(getDuration(new File(pathOf))); //set video duration
                // asBitmap makes Glide decode a single frame of the video for the thumbnail.
                Glide.with(getApplicationContext()).asBitmap().load(new File(pathOf).getAbsolutePath()).into(ivVideoView);

                // mp4 results open in the app's own player with the raw path, whereas split
                // results further down go to an external viewer through a content URI.
                playVideo.setOnClickListener(view -> {
                    Intent intent = new Intent(SaveVideoActivity.this, VideoPlayActivity.class);
                    intent.putExtra("URL", pathOf);
                    startActivity(intent);
                });
            }

        } else if (from.matches("split")) {
            { //set image
                ivGIfView.setVisibility(View.GONE);
                ivVideoView.setVisibility(View.VISIBLE);
                lSaveVideo.setVisibility(View.VISIBLE);
                cardVideoView.setVisibility(View.VISIBLE);
                txtVideoName.setText(new File(pathOf).getName());
                txtDuration.setVisibility(View.VISIBLE);
                txtDuration.setText(getDuration(new File(pathOf))); //set video duration
                Glide.with(getApplicationContext()).asBitmap().load(new File(pathOf).getAbsolutePath()).into(ivVideoView);
                playVideo.setOnClickListener(view -> {
                    Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider", new File(pathOf));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setDataAndType(uri, "video/*");
                    // The read grant lets the receiving app open the content URI without its own
                    // storage access.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                });
            }

        } else if (from.matches("GIF")) {
            { //set image
                ivVideoView.setVisibility(View.GONE);
                ivGIfView.setVisibility(View.VISIBLE);
                cardVideoView.setVisibility(View.GONE);

                File imgFile = new File(pathOf);
                try {
                    // If decoding fails, the exception is only logged and the GIF view stays
                    // empty.
                    GifDrawable gifFromFile = new GifDrawable(imgFile);
                    ivGIfView.setBackground(gifFromFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The GIF branch sets the name outside its preview block and hides the duration row.
            txtVideoName.setText(new File(pathOf).getName());
            txtDuration.setVisibility(View.GONE);

        } else {
            {
                ivGIfView.setVisibility(View.GONE);
                cardVideoView.setVisibility(View.GONE);
                txtDuration.setVisibility(View.VISIBLE);

                // The audio branch formats with formatDuration (always HH:MM:SS), unlike the video
                // branches, which drop zero hours.
                // create returns null when the file can't be prepared; the duration then shows 0.
                MediaPlayer player = MediaPlayer.create(this, Uri.parse(pathOf));
                long durationInMillis = player == null ? 0 : player.getDuration();
                // The player exists only to read the duration, so it is released at once.
                if (player != null) player.release();
                txtVideoName.setText(new File(pathOf).getName());
                txtDuration.setText(formatDuration(durationInMillis));

                // Each tap builds a new player and a new sheet in showPlaySong.
                playVideo.setOnClickListener(view -> showPlaySong(SaveVideoActivity.this, pathOf));
            }
        }
    }


    /**
     * Creates a MediaPlayer in the mediaPlayer field, prepares it synchronously, and shows a
     * bottom sheet with play/pause, a seek bar in whole seconds and a cancel button. Any exception
     * from setDataSource, prepare or view setup is caught and ignored, so a file that can't be
     * opened just shows no sheet.
     */
    public void showPlaySong(Activity activity, String songPath) {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(songPath);
            // prepare blocks until the source is ready, which makes getDuration below return a
            // real length.
            mediaPlayer.prepare();
            mediaPlayer.setLooping(false); // Set to true if you want the song to loop

            View inflate = LayoutInflater.from(SaveVideoActivity.this).inflate(R.layout.music_play_dialog, null);
            final BottomSheetDialog dialog = new BottomSheetDialog(SaveVideoActivity.this, R.style.BottomSheetDialogTheme);
            dialog.setContentView(inflate);

            TextView btnCancelMusic = inflate.findViewById(R.id.btnCancelMusic);
            TextView DialogsongName = inflate.findViewById(R.id.DialogsongName);
            TextView DialogsongDuration = inflate.findViewById(R.id.DialogsongDuration);
            ImageView ivPlayDialogMusic = inflate.findViewById(R.id.ivPlayDialogMusic);
            SeekBar seekBarMusic = inflate.findViewById((R.id.seekBarMusic));

            // This value is in milliseconds while the seek bar counts whole seconds: a 95 500 ms
            // track gets a maximum of 95.
            long durationInMillis = mediaPlayer.getDuration();
            // The label shows the full absolute path of pathOf, not only the file name.
            DialogsongName.setText(new File(pathOf).getAbsolutePath());
            DialogsongDuration.setText(formatDuration(durationInMillis));

            // Set the SeekBar maximum value
            seekBarMusic.setMax((int) (durationInMillis / 1000));

            btnCancelMusic.setOnClickListener(v -> {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        // Dismissing right after this triggers the dismiss listener, which
                        // releases the player.
                        mediaPlayer.stop();
                    }
                }
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });

            ivPlayDialogMusic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Play or pause the media
                    if (mediaPlayer.isPlaying()) {
                        ivPlayDialogMusic.setImageResource(R.drawable.ic_play);
                        mediaPlayer.pause();
                    } else {
                        // Start playing
                        seekBarMusic.setProgress(0);
                        ivPlayDialogMusic.setImageResource(R.drawable.iv_pause_black);
                        mediaPlayer.start();

                        // Update SeekBar periodically
                        final Handler mHandler = new Handler();
                        // Runs once right away, then re-posts itself every 1000 ms while the player
                        // is playing; a pause, stop or release ends it.
                        SaveVideoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                    // The position is floored to seconds: 61 900 ms shows as 61.
                                    int currentPosition = mediaPlayer.getCurrentPosition() / 1000;
                                    seekBarMusic.setProgress(currentPosition);
                                    mHandler.postDelayed(this, 1000); // Update every second
                                }
                            }
                        });
                    }
                }
            });

            // Handle SeekBar progress change
            seekBarMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (mediaPlayer != null && fromUser) {
                        // Only drags by the user seek. The periodic setProgress calls arrive with
                        // fromUser false, so they don't feed back into seekTo. Example: dragging
                        // to 30 seeks to 30 000 ms.
                        mediaPlayer.seekTo(progress * 1000);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            // However the sheet goes (cancel button, swipe, back), its player is let go.
            dialog.setOnDismissListener(d -> {
                mediaPlayer.release();
                // Clearing the field is what makes the update runnable, onBackPressed and
                // onDestroy stop touching the released player.
                mediaPlayer = null;
            });
            dialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every way out (back key, back icon, My Creation) ends the audio and its seek bar updates.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    // Function to convert milliseconds to hours, minutes, and seconds
    public String formatDuration(long milliseconds) {
        // The cast to int limits correct results to about 24.8 days. Example: 3 725 000 ms gives 1
        // hour with 125 000 left, then 2 minutes with 5 000 left, then 5 seconds, formatted as
        // "01:02:05".
        int totalMilliseconds = (int) milliseconds;
        int hours = totalMilliseconds / (60 * 60 * 1000);
        totalMilliseconds %= (60 * 60 * 1000);
        int minutes = totalMilliseconds / (60 * 1000);
        totalMilliseconds %= (60 * 1000);
        int seconds = totalMilliseconds / 1000;

        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Reads the duration metadata and formats it as MM:SS, or as HH:MM:SS from one hour up, with
     * hours wrapping at 24. If the file is unreadable or has no duration, parseLong gets null and
     * the method returns the empty string.
     */
    public String getDuration(File file) {
        String duration = "";
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            long time = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

            long seconds = time / 1000;
            long minutes = seconds / 60;
            long hours = minutes / 60;
            seconds = seconds % 60;
            minutes = minutes % 60;
            hours = hours % 24;
            // Example: 125 000 ms gives 125 s, which is 2 min 5 s with 0 hours, so the result is
            // "02:05".
            if (hours == 0) {
                duration = String.format("%02d:%02d", minutes, seconds);
            } else {
                duration = String.format("%02d:%02d:%02d", hours, minutes, seconds);
            }
            return duration;
        } catch (Exception e) {
            return duration;
        } finally {
            try {
                // Releasing in finally frees the retriever on both the success and the failure
                // path.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


}
