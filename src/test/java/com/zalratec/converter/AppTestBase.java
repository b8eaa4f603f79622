/*
 * Builds a simulated phone for each test under Robolectric and drives the app's screens the way a
 * user would. Test media are generated once with ffmpeg, copied onto external storage, and listed
 * as MediaStore rows through `MediaProvider`. What ffprobe reads from each file is handed to the
 * shadow `MediaMetadataRetriever` and `MediaPlayer`, so the app sees real durations and sizes.
 * `resetPhone` must run before any of this, because it empties the app's static lists and the
 * provider's rows. Screens the app asks for are opened only when `next` takes their intent, so a
 * test walks from launcher to tool one `tap`/`next` pair at a time.
 */
package com.zalratec.converter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.zalratec.converter.Activity.AudioListActivity;
import com.zalratec.converter.Activity.DashboardActivity;
import com.zalratec.converter.Activity.MainActivity;
import com.zalratec.converter.Activity.PermissionRequestDialog;
import com.zalratec.converter.Activity.SaveVideoActivity;
import com.zalratec.converter.Activity.SplashActivity;
import com.zalratec.converter.Activity.VideoListActivity;
import com.zalratec.converter.Other.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The phone for the app's tests: media made with ffmpeg on external storage, the MediaStore rows and
 * what MediaMetadataRetriever and MediaPlayer report for them (read with ffprobe), granted
 * permissions, and taps through the app's screens from its launcher.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Generated files are kept here across test runs; `made` returns an existing file as it is.
     */
    static final File MEDIA = new File("target/test-media");
    protected Application app;
    /**
     * Every activity that `start` opened, so `closeScreens` can finish those still alive.
     */
    private final List<Activity> opened = new ArrayList<>();

    @Before
    public void resetPhone() {
        app = RuntimeEnvironment.getApplication();
        // The provider's row lists are static, so rows from an earlier test would otherwise still
        // be listed.
        MediaProvider.VIDEOS.clear();
        MediaProvider.AUDIOS.clear();
        MediaProvider.CURSORS.clear();
        MediaProvider.slow = null;
        // Registers `MediaProvider` under the authority "media", where the app's MediaStore
        // queries are answered from `VIDEOS` and `AUDIOS`.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // the public folders (Download, ...) lie on external storage, as on a phone
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider keeps the roots it read for the process, but each test's phone has new storage
        try {
            // Reaches FileProvider's private static root cache by reflection; a missing field
            // fails setup as an `AssertionError` instead of leaving stale roots.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // A new Application does not reset static fields, so the app's shared lists and counter
        // are emptied here for each test.
        SplashActivity.videoList.clear();
        MainActivity.GIFList.clear();
        VideoListActivity.videoSeleted.clear();
        AudioListActivity.musicSeleted.clear();
        Utils.conversionCancelled = 0;
    }

    @After
    public void closeScreens() {
        for (Activity activity : opened) {
            // Activities the test itself finished are already destroyed and are skipped.
            if (!activity.isDestroyed()) activity.finish();
        }
        // `MainActivity`'s static handler may still hold the posted runnable, which would
        // otherwise run against the next test's phone.
        MainActivity.handler.removeCallbacks(MainActivity.runnable);
    }

    // ---- media made with ffmpeg, cached under target/test-media ----

    /** A test clip: ffmpeg's test pattern with a sine tone. */
    static File clip(String name, int width, int height, int seconds, boolean audio) {
        // Video input is the lavfi test pattern at the given size and 25 frames per second; for
        // example, `clip("sv", 320, 240, 2, true)` yields sv.mp4, 2 s long.
        List<String> args = new ArrayList<>(List.of("-f", "lavfi", "-i",
                "testsrc=size=" + width + "x" + height + ":rate=25"));
        // The sine source never ends, so `-shortest` below cuts the output to the length of the
        // video stream.
        if (audio) args.addAll(List.of("-f", "lavfi", "-i", "sine=frequency=440"));
        args.addAll(List.of("-t", String.valueOf(seconds), "-pix_fmt", "yuv420p"));
        if (audio) args.add("-shortest");
        // The file name is the only cache key, so two clips that differ only in size or length
        // need different names.
        return made(name + ".mp4", args);
    }

    static File song(String name, int seconds) {
        return made(name + ".mp3", List.of("-f", "lavfi", "-i", "sine=frequency=660", "-t", String.valueOf(seconds)));
    }

    static File gif(String name, int seconds) {
        return made(name + ".gif", List.of("-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-t", String.valueOf(seconds)));
    }

    /**
     * Synchronized so that two threads asking for the same file do not both run ffmpeg into the
     * cache at once.
     */
    private static synchronized File made(String fileName, List<String> args) {
        File out = new File(MEDIA, fileName);
        // A file from an earlier run is reused without checking that its arguments match.
        if (out.exists()) return out;
        MEDIA.mkdirs();
        // ffmpeg writes to a unique temporary name, and the atomic move then publishes it whole. A
        // failed or interrupted run therefore never leaves a partial file under the final name.
        File tmp = new File(MEDIA, "tmp-" + System.nanoTime() + "-" + fileName);
        // `-v error` keeps ffmpeg quiet unless something fails, and `-y` overwrites without
        // asking.
        List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-v", "error", "-y"));
        cmd.addAll(args);
        cmd.add(tmp.getPath());
        run(cmd);
        try {
            Files.move(tmp.toPath(), out.toPath(), StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return out;
    }

    static String run(List<String> cmd) {
        try {
            // stderr is merged into stdout, so the single stream that is read carries both.
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            // The whole output is read before `waitFor`, so the process cannot stall on a full
            // pipe.
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            // A nonzero exit fails the test with the command and everything it printed.
            if (p.waitFor() != 0) throw new AssertionError(cmd + " failed: " + out);
            return out;
        } catch (IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** What ffprobe reads of a file. */
    static class Probe {
        /**
         * Fields ffprobe does not report keep their defaults: 0, false or null.
         */
        long durationMs;
        int width, height, sampleRate, bitRate;
        boolean hasVideo, hasAudio;
        String formatName;
    }

    static Probe probe(File file) {
        // The `default=nw=1` format prints one `key=value` line per field, without section wrapper
        // lines.
        String out = run(List.of("ffprobe", "-v", "error", "-show_entries",
                "format=duration,format_name:stream=codec_type,width,height,sample_rate,bit_rate", "-of", "default=nw=1", file.getPath()));
        Probe probe = new Probe();
        for (String line : out.split("\n")) {
            // The line is split at the first '=' only, so a value that contains '=' stays whole;
            // lines without '=' are skipped.
            String[] kv = line.trim().split("=", 2);
            if (kv.length < 2) continue;
            switch (kv[0]) {
                // Seconds become rounded milliseconds, so "2.000000" gives 2000; "N/A" leaves 0.
                case "duration": if (!kv[1].equals("N/A")) probe.durationMs = Math.round(Double.parseDouble(kv[1]) * 1000); break;
                case "width": probe.width = Integer.parseInt(kv[1]); break;
                case "height": probe.height = Integer.parseInt(kv[1]); break;
                case "sample_rate": probe.sampleRate = Integer.parseInt(kv[1]); break;
                // Each stream prints its own `bit_rate`, so a key repeated across streams keeps
                // the last value read.
                case "bit_rate": if (!kv[1].equals("N/A")) probe.bitRate = Integer.parseInt(kv[1]); break;
                // A file with one video and one audio stream sets both flags.
                case "codec_type": if (kv[1].equals("video")) probe.hasVideo = true; else if (kv[1].equals("audio")) probe.hasAudio = true; break;
                case "format_name": probe.formatName = kv[1]; break;
            }
        }
        return probe;
    }

    // ---- the device's media ----

    /** Copies a file onto external storage and tells the retriever and player what ffprobe reads of it. */
    protected File putOnStorage(File source, String folder) {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File target = new File(dir, source.getName());
        try {
            // An earlier copy with the same name is replaced, and its metadata is registered again
            // by `describe`.
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        describe(target);
        return target;
    }

    /** Registers what MediaMetadataRetriever and MediaPlayer report for a file, as the phone would. */
    protected Probe describe(File file) {
        Probe p = probe(file);
        String path = file.getAbsolutePath();
        // Every entry is keyed by the absolute path, so the app must open the file by that same
        // path string.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(p.durationMs));
        if (p.hasVideo) {
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(p.width));
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(p.height));
            // Rotation is always "0", so the app never sees a turned video.
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        }
        // Without an audio stream the key is given null, so the app reads no value for it.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, p.hasAudio ? "yes" : null);
        // The second argument is the shadow player's preparation delay, here 0 ms.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo((int) p.durationMs, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), info);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(path)), info);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(file)), info);
        return p;
    }

    /** A video on the phone: on storage, in MediaStore. */
    protected File addVideo(File source) {
        File file = putOnStorage(source, Environment.DIRECTORY_MOVIES);
        // Drops only the last extension: "beach.mp4" becomes "beach", the title the video list
        // shows.
        String title = file.getName().replaceFirst("\\.[^.]+$", "");
        // Row ids count up from 1 in the order videos are added, which is the order the lists
        // show.
        MediaProvider.VIDEOS.add(MediaProvider.row(MediaProvider.VIDEOS.size() + 1, title, file.getAbsolutePath(), probe(file).durationMs, file.length()));
        return file;
    }

    /** A song on the phone: on storage, in MediaStore. */
    protected File addSong(File source) {
        File file = putOnStorage(source, Environment.DIRECTORY_MUSIC);
        String title = file.getName().replaceFirst("\\.[^.]+$", "");
        MediaProvider.AUDIOS.add(MediaProvider.row(MediaProvider.AUDIOS.size() + 1, title, file.getAbsolutePath(), probe(file).durationMs, file.length()));
        return file;
    }

    /**
     * Grants both storage permissions, which the splash screen and tool grid check before
     * scanning.
     */
    protected void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    // ---- screens and taps ----

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        // `setup()` takes the activity through create, start, resume and visible before the looper
        // runs its queued work.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        opened.add(activity);
        idle();
        return activity;
    }

    /** Opens the screen that the app last asked for, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Class<T> expected) {
        idle();
        // The intent is removed from the shadow's queue, so the next call sees the one after it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen was opened, expected " + expected.getSimpleName(), intent);
        assertTrue("opened " + intent.getComponent() + ", expected " + expected.getSimpleName(),
                intent.getComponent() != null && intent.getComponent().getClassName().equals(expected.getName()));
        return start(expected, intent);
    }

    /** The next intent the app sent to the system, without opening a screen for it. */
    protected Intent nextIntent() {
        idle();
        // Returns null when the app started nothing since the last intent was taken.
        return shadowOf(app).getNextStartedActivity();
    }

    protected static void idle() {
        // The main looper is paused under Robolectric; this runs every task that is already due.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the phone run (main looper and background work) until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // A 120 s wall-clock limit, since background work such as ffmpeg runs on real threads.
        long end = System.currentTimeMillis() + 120_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            // Advances the main looper's clock by 250 ms and runs what became due, such as delayed
            // posts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                // The short real sleep gives background threads time before the condition is
                // checked again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    protected static void tap(View view) {
        assertNotNull(view);
        // `isShown` is false when the view or any ancestor is hidden, so hidden buttons fail
        // loudly instead of being clicked.
        assertTrue(view + " is not shown", view.isShown());
        view.performClick();
        idle();
    }

    protected static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** A finger drag on a view, from one point to another, in the view's own coordinates. */
    protected static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = android.os.SystemClock.uptimeMillis();
        // Sends down, a move to the midpoint, a move to the end, then up; for example, a drag from
        // (0,0) to (100,0) moves through x=50 and then x=100.
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, x0, y0}, {MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2},
                {MotionEvent.ACTION_MOVE, x1, y1}, {MotionEvent.ACTION_UP, x1, y1}}) {
            // All four events share one timestamp, and the action code is taken back from the
            // float array as an int.
            MotionEvent event = MotionEvent.obtain(t, t, (int) e[0], e[1], e[2], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    /** Drags a range bar's thumbs (10 dp round) on a track of max seconds: the left one to from, the right one to to. */
    protected static void dragRange(View bar, long max, long from, long to) {
        assertTrue("the range bar is not shown", bar.isShown() && bar.getWidth() > 0);
        // The thumb radius in pixels, so at density 2 it is 20 px.
        float r = 10 * bar.getResources().getDisplayMetrics().density;
        // The track runs from one thumb radius inside the left padding to one radius inside the
        // right padding. For example, with a 1000 px bar, no padding and density 1: left = 10 and
        // width = 980.
        float left = bar.getPaddingLeft() + r, width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight() - 2 * r;
        float y = bar.getHeight() / 2f;
        // In the example above, with max 6 and from 2, the left thumb moves from x=10 to 10 +
        // 980·2/6 ≈ 336.7.
        drag(bar, left, y, left + width * from / max, y);
        // The right thumb is dragged after the left one, starting from its own end of the track.
        // With to = 2 it also ends at about 336.7.
        drag(bar, left + width, y, left + width * to / max, y);
    }

    /** Lays out a list and taps one of its rows (or a view inside it). */
    protected static View row(RecyclerView list, int position) {
        // The list is given an exact 1080×4000 px size and laid out, so its adapter binds rows
        // whose holders can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Null when the position is beyond the laid-out 4000 px or past the adapter's items, which
        // fails the assertion below.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        // Returns the row's view; the caller taps a view inside it.
        return holder.itemView;
    }

    /** Starts the app from its launcher with storage granted, agreeing on a first launch: the Dashboard. */
    protected DashboardActivity startApp() {
        grantStorage();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity", launch);
        start(SplashActivity.class, launch);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The agreement dialog appears only on a first launch; when it is absent the splash screen
        // goes straight on.
        if (dialog instanceof PermissionRequestDialog && dialog.isShowing()) tap(dialog.findViewById(R.id.diolog_permission_tips_btn_agree));
        return next(DashboardActivity.class);
    }

    /** Dashboard, Convert: the tool grid, once its scan of the device's videos is done. */
    protected MainActivity openToolGrid() {
        tap(startApp(), R.id.cardVideoMp3);
        MainActivity main = next(MainActivity.class);
        // With no videos in the provider, the size check holds at once, so the grid's scan may
        // still be running.
        waitFor("the video scan", () -> SplashActivity.videoList.size() >= MediaProvider.VIDEOS.size());
        return main;
    }

    /** Taps the grid's tool of this screen type. */
    protected static void tapTool(MainActivity main, String screenType) {
        // The grid is assumed to list tools in the order of the screenType array, so the index is
        // the row position.
        int position = Arrays.asList(main.getResources().getStringArray(R.array.screenType)).indexOf(screenType);
        assertTrue("no tool " + screenType, position >= 0);
        tap(row(main.findViewById(R.id.rvAction), position).findViewById(R.id.reltool));
    }

    /** Tool grid, the tool, then the first video of the list: the tool's own screen. */
    protected <T extends Activity> T openVideoTool(String screenType, Class<T> screen) {
        MainActivity main = openToolGrid();
        tapTool(main, screenType);
        VideoListActivity list = next(VideoListActivity.class);
        tap(row(list.findViewById(R.id.rvVideoList), 0).findViewById(R.id.cardVideo));
        return next(screen);
    }

    /** Runs the phone until the tool's ffmpeg run has opened the save screen. */
    protected SaveVideoActivity saved() {
        // Peeks without removing, so `next` can still take the intent and check its class.
        waitFor("the save screen", () -> peekStarted() != null);
        return next(SaveVideoActivity.class);
    }

    protected Intent peekStarted() {
        return shadowOf(app).peekNextStartedActivity();
    }

    protected static Dialog latestDialog() {
        // Runs the looper first, so a dialog that was only posted is already showing.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        return dialog;
    }

    /** Every visible text under a view, for checks and for the start runner's print-out. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden view hides its whole subtree, so nothing under it is collected.
        if (!view.isShown()) return;
        // Any `TextView` subclass counts, including buttons and edit fields; texts come parent
        // first, then children in index order, and empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
