/*
 * Shows a non-cancelable bottom-sheet progress panel while an FFmpeg command runs asynchronously,
 * updates a percentage from FFmpeg statistics, and opens a result screen when the command ends.
 * CommandDialog drives the flow: it shows the sheet (clearing old statistics), registers the
 * statistics listener, stores the output path and duration, and then starts FFmpeg, keeping the
 * execution id for cancellation. Both the statistics and completion callbacks pass their view work
 * to MainActivity.addUIAction. The cancel card and killProgress share MainActivity's handler and
 * runnable. Helper methods copy files whose paths contain spaces or hyphens into the public Movies
 * or Music folder.
 */
package com.zalratec.converter.Custom;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;
import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalratec.converter.Activity.MainActivity;
import com.zalratec.converter.Activity.PreviewFrameActivity;
import com.zalratec.converter.Activity.SaveVideoActivity;
import com.zalratec.converter.Other.Utils;
import com.zalratec.converter.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.channels.FileChannel;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ProgressDailog {

    protected static final Queue<Callable<Object>> actionQueue = new ConcurrentLinkedQueue<>();

    /**
     * Latest FFmpeg statistics snapshot, written inside the queued UI action and cleared by
     * showDailog at the start of each run.
     */
    private Statistics statistics;
    boolean check = false;
    View viewDownload;
    View customLayout;
    BottomSheetDialog bottomDownloadDilaog;
    ProgressBar progressBar;
    LinearLayout linerDownload;
    TextView btnCancel;
    CardView cardCan;
    RelativeLayout relDownload;
    TextView txtPercentage;
    Dialog custProgressDailog;

    Activity mContext;
    Utils utils;
    /**
     * outPutPath is assigned by CommandDialog and read by the cancel handler, which deletes that
     * file.
     */
    String outPutPath, WhichType;
    /**
     * Input duration truncated to an int and used as the divisor for the percentage, so it must be
     * in the same unit as Statistics.getTime(); a value of zero makes the BigDecimal divide throw
     * ArithmeticException.
     */
    int durationFl;
    float outputFps;
    /**
     * Execution id returned by FFmpeg.executeAsync; it stays 0 until a command has started, and
     * the cancel handler uses that to skip the FFmpeg cancel calls.
     */
    long ProgressId;
    RelativeLayout exitRelSel;
    VideoView exitVideo;
    ImageView exitImage;
    LottieAnimationView exitLottie;
    ProgressDialog progressDialog;
    FrameLayout frameLayout;

    /**
     * Builds both dialogs up front and looks up the sheet's views once, so setProg can update them
     * later; the sheet ignores back presses and outside touches, so the cancel card or
     * dismisDailog is the only way to close it.
     */
    public ProgressDailog(Activity mContext) {
        this.mContext = mContext;
        utils = new Utils();
        custProgressDailog = new Dialog(mContext, R.style.UploadDialog);
        custProgressDailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        custProgressDailog.setCancelable(false);
        custProgressDailog.setCanceledOnTouchOutside(false);
        custProgressDailog.setContentView(R.layout.dialog_downloading);
        custProgressDailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        viewDownload = LayoutInflater.from(mContext).inflate(R.layout.bottom_download_dialog, null);
        bottomDownloadDilaog = new BottomSheetDialog(mContext, R.style.BottomSheetDialogTheme);
        bottomDownloadDilaog.setCancelable(false);
        bottomDownloadDilaog.setCanceledOnTouchOutside(false);
        bottomDownloadDilaog.setContentView(viewDownload);

        progressBar = viewDownload.findViewById(R.id.progressBar);

        btnCancel =  viewDownload.findViewById(R.id.btnCancel);
        relDownload = viewDownload.findViewById(R.id.relDownload);
        txtPercentage = viewDownload.findViewById(R.id.txtPercentage);
        cardCan = viewDownload.findViewById(R.id.cardCan);
        linerDownload =  viewDownload.findViewById(R.id.linerDownload);

        cardCan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel order: hide the sheet, set the shared flag, delete the partial output,
                // stop FFmpeg, then finish the activity. Utils.conversionCancelled = 1 is what makes a
                // later showDailog repost MainActivity.runnable.
                if (bottomDownloadDilaog != null && bottomDownloadDilaog.isShowing()) {
                    bottomDownloadDilaog.dismiss();
                }
                Utils.conversionCancelled = 1;
                if (new File(outPutPath).exists()) {
                    new File(outPutPath).delete();
                }
                if (ProgressId != 0) {
                    FFmpeg.cancel(ProgressId);
                    FFmpeg.cancel();
                }
                killProgress(mContext);
            }
        });
    }

    /**
     * Both branches clear the previous run's statistics before showing the sheet, so the old
     * progress is not carried into the new run. The only difference is that after a cancel
     * (Utils.conversionCancelled != 0) MainActivity.runnable is reposted with a 250 ms delay.
     */
    public void showDailog() {
        if (Utils.conversionCancelled == 0) {
            this.statistics = null;
            Config.resetStatistics();
            bottomDownloadDilaog.show();
        } else {
            MainActivity.handler.postDelayed(MainActivity.runnable, 250);
            this.statistics = null;
            Config.resetStatistics();
            bottomDownloadDilaog.show();
        }
    }

    private void setActive() {
        enableStatisticsCallback();
    }

    /**
     * Values above 100 are ignored, which keeps the bar from overflowing when the reported time
     * runs past the duration passed to CommandDialog; negative values are not filtered.
     */
    public void setProg(int progValue) {
        if (progValue <= 100) {
            progressBar.setProgress(progValue);
            txtPercentage.setText(progValue + "%");
        }

    }

    /**
     * A path containing a space or a hyphen is copied to a hidden, timestamp-named .mp4 in the
     * public Movies folder, and the copy's path is returned; for example "/x/my clip.mp4" becomes
     * "<Movies>/.<millis>.mp4". Any other path is returned as its absolute path, and if anything
     * throws, the original string is returned unchanged.
     */
    public String getNewPath(String path) {
        File ff = new File(path);
        String loci = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/" + "." + System.currentTimeMillis() + ".mp4";
        File fnew = new File(loci);
        try {
            if (path.contains(" ") || path.contains("-")) {
                copyFile(ff, fnew, mContext);
                return fnew.getAbsolutePath();
            }
            return ff.getAbsolutePath();
        } catch (Exception e) {
            return path;
        }
    }

    /**
     * Removing the pending runnable first stops it from firing after the activity finishes; the
     * context must be an Activity, or the cast throws ClassCastException.
     */
    public void killProgress(Context mContext) {
        MainActivity.handler.removeCallbacks(MainActivity.runnable);
        ((Activity) mContext).finish();
    }

    /**
     * Same rule as getNewPath, but the copy goes to the public Music folder under a visible
     * "<millis>.mp3" name.
     */
    public String getNewMusicPath(String path) {
        File ff = new File(path);
        String loci = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + "/" + System.currentTimeMillis() + ".mp3";
        File fnew = new File(loci);
        try {
            if (path.contains(" ") || path.contains("-")) {
                copyFile(ff, fnew, mContext);
                return fnew.getAbsolutePath();
            }
            return ff.getAbsolutePath();
        } catch (Exception e) {
            return path;
        }
    }

    /**
     * Creates the parent folders and an empty destination file if needed, then copies the whole
     * source through FileChannel.transferFrom, starting at position 0 for source.size() bytes.
     * Sources not ending in .jpg, .png or .jpeg are handed to the media scanner with the MIME type
     * video/mp4.
     */
    public static void copyFile(File sourceFile, File destFile, Context context) throws IOException {
        if (!destFile.getParentFile().exists()) destFile.getParentFile().mkdirs();
        if (!destFile.exists()) destFile.createNewFile();
        FileChannel source = null;
        FileChannel destination = null;
        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
            if (!sourceFile.getPath().endsWith(".jpg") && !sourceFile.getPath().endsWith(".png") && !sourceFile.getPath().endsWith(".jpeg")) {
                MediaScannerConnection.scanFile(context, new String[]{destFile.getPath()},
                        new String[]{"video/mp4"}, null);
                Log.v("pathhh", destFile.getPath());
            } else {
                Log.v("pathhh", destFile.getPath());
            }
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    //Enabling Statistics callback
    public void enableStatisticsCallback() {
        // Registers a process-wide FFmpeg statistics listener. Each update is queued through
        // MainActivity.addUIAction before any view is touched, and the percentage is
        // time*100/durationFl rounded half-up to 0 decimals; for example, time 4500 with
        // durationFl 9000 gives 50, shown as "50%". Updates with time 0 or less are skipped.
        Config.enableStatisticsCallback(newStatistics -> {
            MainActivity.addUIAction(() -> {
                statistics = newStatistics;
                int sec = newStatistics.getTime();
                if (sec > 0) {
                    setProg(
                            Integer.parseInt(String.format("%s", new BigDecimal(sec).multiply(new BigDecimal(100)).divide(new BigDecimal(durationFl), 0, BigDecimal.ROUND_HALF_UP))));
                }
                return null;
            });
        });
    }

    public void CommandDialog(String[] command, String type, float dur, String outPut) {
        // The sheet is shown first so its statistics are reset before the new listener is
        // registered; outPutPath and durationFl are assigned before executeAsync, so the callbacks
        // that follow see this run's values.
        showDailog();
        setActive();
        outPutPath = outPut;
        durationFl = (int) dur;
        try {
            // The returned id is kept in ProgressId so the cancel card can stop this execution.
            ProgressId = FFmpeg.executeAsync(command, new ExecuteCallback() {
                @Override
                public void apply(final long executionId, final int returnCode) {
                    Config.printLastCommandOutput(Log.INFO);
                    MainActivity.addUIAction(() -> {
                        // Return code 0 means success. "Extract" opens PreviewFrameActivity with
                        // the output folder, and every other type opens SaveVideoActivity with a
                        // "Save" extra: Audio maps to mp3, GIF to GIF, SplitVideo to split,
                        // anything else to mp4. String.matches compares against the whole string,
                        // so these behave as exact word matches. Both paths finish the current
                        // activity, and AdCounterApp is only incremented on success.
                        if (returnCode == 0) {
                            dismisDailog();
                            if (type.matches("Extract")) {
                                Intent preview = new Intent(mContext, PreviewFrameActivity.class);
                                preview.putExtra("pathOfFolder", outPut);
                                mContext.startActivity(preview);
                                mContext.finish();
                            } else {
                                Intent share = new Intent(mContext, SaveVideoActivity.class);
                                share.putExtra("OutPut", outPut);
                                if (type.matches("Audio")) {
                                    share.putExtra("Save", "mp3");
                                } else if (type.matches("GIF")) {
                                    share.putExtra("Save", "GIF");
                                } else if (type.matches("SplitVideo")) {
                                    share.putExtra("Save", "split");
                                } else {
                                    share.putExtra("Save", "mp4");
                                }
                                mContext.startActivity(share);
                                mContext.finish();
                            }
                            Utils.AdCounterApp++;
                        } else {
                            dismisDailog();
                        }
                        return null;
                    });
                }
            });
        } catch (Exception e) {
            dismisDailog();
        }
    }

    /**
     * Each call creates a new ProgressDialog and replaces the reference that dismissAdDailog
     * checks.
     */
    public void showAdDailog() {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Ads is loading....");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void dismissAdDailog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Does nothing when the sheet is already hidden, so the success, failure and exception paths
     * can all call it.
     */
    public void dismisDailog() {
        if (bottomDownloadDilaog != null && bottomDownloadDilaog.isShowing()) {
            bottomDownloadDilaog.dismiss();
        }
    }

}
