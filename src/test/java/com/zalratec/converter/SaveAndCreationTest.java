/*
 * Robolectric tests that run the app's tools through to SaveVideoActivity, then check the My
 * Creation tabs that list the results. A tool run ends in savedCopy(): it registers the copy's
 * media info with ShadowMediaPlayer before the save screen is created, then compares the copy's
 * bytes with the output. Playing, sharing through the app's FileProvider, and the rename, details,
 * refresh and delete sheets are checked on the save screen and on each tab. Tab tests put files in
 * the Downloads folder, select the tab with page() and read row titles with names(). Only tests
 * that set a ShadowMediaPlayer create listener fill players.
 */
package com.zalratec.converter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Animatable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;
import com.zalratec.converter.Activity.DashboardActivity;
import com.zalratec.converter.Activity.MainActivity;
import com.zalratec.converter.Activity.MyCreationActivity;
import com.zalratec.converter.Activity.SaveVideoActivity;
import com.zalratec.converter.Activity.SplitVideoActivity;
import com.zalratec.converter.Activity.VideoListActivity;
import com.zalratec.converter.Activity.VideoMotionActivity;
import com.zalratec.converter.Activity.VideoPlayActivity;
import com.zalratec.converter.Activity.VideoToAudioActivity;
import com.zalratec.converter.Fragment.GIFDownloadFragment;
import com.zalratec.converter.Fragment.MusicDownloadFragment;
import com.zalratec.converter.Fragment.VideoDownloadFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/** The save screen after a tool run, and the My Creation tabs that list what it saved. */
public class SaveAndCreationTest extends AppTestBase {
    /**
     * Filled by the create listener some tests set. Without one it stays empty, so playing() is
     * false and assertPlayerStarted() fails.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /** The save screen's copy of the last run's output. */
    private File copy;

    /**
     * The public Downloads directory's subfolder named by the app_name string, where the save
     * screen writes its copy. folder() names the same place relative to external storage.
     */
    private File downloads() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), app.getString(R.string.app_name));
    }

    /** The save screen of a run, with the copy it makes in Downloads/<app_name> checked against the run's output. */
    private SaveVideoActivity savedCopy() throws Exception {
        // The started intent's "OutPut" extra is the run's output path. The copy is expected under
        // the same file name in downloads().
        waitFor("the save screen", () -> peekStarted() != null);
        File out = new File(peekStarted().getStringExtra("OutPut"));
        copy = new File(downloads(), out.getName());
        // what the phone's player reads of the copy, before the screen asks
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo((int) probe(out).durationMs, 0);
        // The info is registered under both the path and a Uri parsed from it, so the screen's
        // player finds it whichever source it is given.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(copy.getPath()), info);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(copy.getPath())), info);
        // The info must be in place before this, because the save screen is created here.
        SaveVideoActivity save = next(SaveVideoActivity.class);
        // The copy must match the output byte for byte.
        assertArrayEquals(Files.readAllBytes(out.toPath()), Files.readAllBytes(copy.toPath()));
        assertEquals(copy.getName(), ((TextView) save.findViewById(R.id.txtFileName)).getText().toString());
        return save;
    }

    /** The uri is the app's FileProvider's, and the provider serves this file under it. */
    private void assertServes(Uri uri, File file) {
        // A query on the uri must return a row whose display name and size are those of the file.
        assertEquals("content", uri.getScheme());
        assertEquals("com.zalratec.converter.fileprovider", uri.getAuthority());
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(file.getName(), cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(file.length(), cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /** The chooser the app opened holds an ACTION_SEND of this type for the file. */
    private Intent assertShared(String type) {
        // The chooser wraps the real send intent in EXTRA_INTENT, so the type and stream are read
        // from the inner intent.
        Intent chooser = nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        return send;
    }

    /**
     * Reads each player's state through its shadow. Unlike assertPlayerStarted(), it only reports
     * and asserts nothing.
     */
    private boolean playing() {
        return players.stream().anyMatch(p -> shadowOf(p).getState() == ShadowMediaPlayer.State.STARTED);
    }

    private void assertPlayerStarted() {
        assertTrue("no player started", players.stream().anyMatch(MediaPlayer::isPlaying));
    }

    /** A run of a video tool on the phone's clip, from the grid through its start button to the save screen. */
    private SaveVideoActivity run(String tool, Class<? extends Activity> screen, int startButton) throws Exception {
        // Lets two seconds of the main looper's posted work run before start is tapped, so the
        // tool screen is settled when the run begins.
        addVideo(clip("sv", 320, 240, 2, true));
        Activity activity = openVideoTool(tool, screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(activity, startButton);
        return savedCopy();
    }

    @Test
    public void mp4IsSavedPlayedSharedAndListed() throws Exception {
        addVideo(clip("sv", 320, 240, 2, true));
        MainActivity main = openToolGrid();
        // Reaches the mute tool from the grid: the first video's card, then the Mute option in the
        // dialog that follows.
        tapTool(main, "MUTE");
        tap(row(next(VideoListActivity.class).findViewById(R.id.rvVideoList), 0).findViewById(R.id.cardVideo));
        tap(latestDialog().findViewById(R.id.txtMute));
        SaveVideoActivity save = savedCopy();

        tap(save, R.id.lPlayVideo);
        // Play hands the copy's path, not the tool's output, to the player screen under "URL".
        assertEquals(copy.getPath(), next(VideoPlayActivity.class).getIntent().getStringExtra("URL"));
        tap(save, R.id.ShareVideo);
        assertServes(assertShared("video/*").getParcelableExtra(Intent.EXTRA_STREAM), copy);

        tap(save, R.id.MyCreation);
        MyCreationActivity creation = next(MyCreationActivity.class);
        // The first of the three tabs lists only the new copy.
        assertEquals(3, ((TabLayout) creation.findViewById(R.id.sliding_tabs)).getTabCount());
        assertEquals(List.of(copy.getName()), names(page(creation, VideoDownloadFragment.class, 0)));
    }

    @Test
    public void audioIsSavedAndPlaysInTheDialog() throws Exception {
        // The listener must be set before the run, so that every player the screens create is
        // collected.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        SaveVideoActivity save = run("VIDEOTOAUDIO", VideoToAudioActivity.class, R.id.btnConvert);
        Probe p = probe(copy);
        // The audio tool's output must hold an audio stream and no video stream.
        assertTrue(p.hasAudio && !p.hasVideo);

        tap(save, R.id.lPlayVideo);
        Dialog dialog = latestDialog();
        // The music dialog shows the copy's absolute path as the song name.
        assertEquals(copy.getAbsolutePath(), ((TextView) dialog.findViewById(R.id.DialogsongName)).getText().toString());
        tap(dialog.findViewById(R.id.ivPlayDialogMusic));
        assertPlayerStarted();
        tap(dialog.findViewById(R.id.btnCancelMusic));
        tap(save, R.id.ShareVideo);
        assertServes(assertShared("audio/*").getParcelableExtra(Intent.EXTRA_STREAM), copy);
    }

    @Test
    public void gifIsSavedAndShownAnimated() throws Exception {
        SaveVideoActivity save = run("VIDEOTOGIF", VideoMotionActivity.class, R.id.ivDone);
        assertTrue(save.findViewById(R.id.ivGIfView).isShown());
        // The save screen shows a GIF as the view's background, whose width must match the probed
        // width of the copy.
        GifDrawable gif = (GifDrawable) save.findViewById(R.id.ivGIfView).getBackground();
        assertEquals(probe(copy).width, gif.getIntrinsicWidth());
        tap(save, R.id.ShareVideo);
        assertServes(assertShared("image/gif").getParcelableExtra(Intent.EXTRA_STREAM), copy);
    }

    private ActivityController<SaveVideoActivity> saveScreen(File out, String type) {
        // Opens the save screen directly on a given output and "Save" type, then idles so the
        // screen's first posted work runs, without a tool run.
        Intent intent = new Intent(app, SaveVideoActivity.class).putExtra("OutPut", out.getPath()).putExtra("Save", type);
        ActivityController<SaveVideoActivity> screen = Robolectric.buildActivity(SaveVideoActivity.class, intent).setup();
        idle();
        return screen;
    }

    @Test
    public void failedCopyKeepsTheOutputAndItsAudioEndsWithTheScreen() throws Exception {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        File song = putOnStorage(song("tune", 3), Environment.DIRECTORY_MUSIC);
        // Creates the parent so that the next line leaves a plain file at the Downloads/<app_name>
        // path.
        downloads().getParentFile().mkdirs();
        // a file where the app's Downloads folder goes: no copy can be made
        Files.write(downloads().toPath(), new byte[0]);
        ActivityController<SaveVideoActivity> screen = saveScreen(song, "mp3");
        SaveVideoActivity save = screen.get();
        tap(save, R.id.ShareVideo);
        // With no copy made, sharing serves the original song.
        assertServes(assertShared("audio/*").getParcelableExtra(Intent.EXTRA_STREAM), song);
        tap(save, R.id.lPlayVideo);
        tap(latestDialog().findViewById(R.id.ivPlayDialogMusic));
        assertPlayerStarted();
        // the sheet swiped away: its player let go, no seek bar update left
        latestDialog().cancel();
        // A second and a half lets any pending seek bar update run. After that, none may be left
        // and no player may still be in STARTED.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse("the audio plays on without its sheet", playing());
        assertFalse(posted(SaveVideoActivity.class));
        // Starts a new playback, then leaves and destroys the screen: the playback must end with
        // the screen.
        tap(save, R.id.lPlayVideo);
        tap(latestDialog().findViewById(R.id.ivPlayDialogMusic));
        tap(save, R.id.ivBack);
        screen.pause().stop().destroy();
        assertFalse("the audio plays on", playing());
    }

    /** The review is asked for on the 5th save and then on every 6th; an audio the player can't read shows no length. */
    @Test
    public void reviewIsAskedForOnTheFifthSaveAndEverySixthAfter() throws Exception {
        // The song sits in the app's external files dir, and no media info is registered for it,
        // so the player reads no length.
        File song = new File(app.getExternalFilesDir(null), "tune.mp3");
        Files.copy(song("tune", 3).toPath(), song.toPath());
        // The private manager field is set only on screens that start the review flow, so its
        // value tells which saves asked.
        Field manager = SaveVideoActivity.class.getDeclaredField("manager");
        manager.setAccessible(true);
        List<Integer> asked = new ArrayList<>();
        // Each screen setup counts as one save. Asks on saves 5 and 11 give the 5th save, then 5 +
        // 6.
        for (int save = 1; save <= 11; save++) {
            SaveVideoActivity screen = saveScreen(song, "mp3").get();
            assertEquals("00:00:00", ((TextView) screen.findViewById(R.id.videoDuration)).getText().toString());
            if (manager.get(screen) != null) asked.add(save);
        }
        assertEquals(List.of(5, 11), asked);
    }

    @Test
    public void playerPausesInTheBackgroundAndPlaysOnAfter() {
        File clip = putOnStorage(clip("sv", 320, 240, 2, true), Environment.DIRECTORY_MOVIES);
        ActivityController<VideoPlayActivity> screen = Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent(app, VideoPlayActivity.class).putExtra("URL", clip.getPath())).setup();
        Player player = ((PlayerView) screen.get().findViewById(R.id.exoPlayerView)).getPlayer();
        player.play();
        // Pausing and stopping must clear playWhenReady, and starting and resuming must set it
        // again.
        screen.pause().stop();
        assertFalse("plays in the background", player.getPlayWhenReady());
        screen.start().resume();
        assertTrue(player.getPlayWhenReady());
        screen.pause().stop().destroy();
    }

    /** The viewer may read the content uri: the app's FileProvider is not exported. */
    private void assertViewerReads(File file) {
        Intent view = nextIntent();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());
        // The viewer gets a read grant on the uri, and the uri's data must be served by the
        // provider.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertServes(view.getData(), file);
    }

    /** A split result opens in an external viewer and shares as a video, on the save screen and in My Creation. */
    @Test
    public void splitOpensInAnExternalViewerAndSharesAsVideo() throws Exception {
        SaveVideoActivity save = run("SPLIT", SplitVideoActivity.class, R.id.btnSplit);
        tap(save, R.id.lPlayVideo);
        assertViewerReads(copy);
        tap(save, R.id.ShareVideo);
        assertServes(assertShared("video/*").getParcelableExtra(Intent.EXTRA_STREAM), copy);
        tap(save, R.id.MyCreation);
        RecyclerView list = page(next(MyCreationActivity.class), VideoDownloadFragment.class, 0);
        // A split video opens the external viewer from the tab too, not the app's own player.
        tap(row(list, 0).findViewById(R.id.cardVideo));
        assertViewerReads(copy);
    }

    // ---- My Creation ----

    private MyCreationActivity openMyCreation() {
        // My Creation is reached from the dashboard's card.
        tap(startApp(), R.id.cardMyCreation);
        return next(MyCreationActivity.class);
    }

    /** Selects a tab and waits for its page's list to be filled. */
    private RecyclerView page(MyCreationActivity creation, Class<? extends Fragment> type, int tab) {
        ((TabLayout) creation.findViewById(R.id.sliding_tabs)).getTabAt(tab).select();
        // The fragment is found by class, so the tab index and type must name the same page. The
        // wait ends once that page's view exists and its list has an adapter.
        waitFor("the page's list", () -> creation.getSupportFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f)
                && f.getView() != null && ((RecyclerView) f.getView().findViewById(R.id.rvVideoList)).getAdapter() != null));
        Fragment page = creation.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
        return page.getView().findViewById(R.id.rvVideoList);
    }

    /** Whether the main looper holds a post of this class's code. */
    private static boolean posted(Class<?> owner) {
        // Walks the main looper's pending messages through the private mMessages and next fields.
        // A message counts if its callback's class name starts with the owner's name, which covers
        // nested and lambda classes such as "...SaveVideoActivity$3".
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
             m = ReflectionHelpers.getField(m, "next")) {
            if (m.getCallback() != null && m.getCallback().getClass().getName().startsWith(owner.getName())) return true;
        }
        return false;
    }

    /**
     * Reads row i's title from txtVideoName, or from songName on music rows. A list with no
     * adapter gives an empty list.
     */
    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            TextView name = row(list, i).findViewById(R.id.txtVideoName);
            if (name == null) name = row(list, i).findViewById(R.id.songName);
            out.add(name.getText().toString());
        }
        return out;
    }

    /** The row's menu, then one of its options: the sheet that option opens. */
    private static Dialog option(RecyclerView list, int option) {
        // Always acts on row 0, through its more button and then the option in the menu dialog. It
        // returns whatever dialog is newest afterwards.
        tap(row(list, 0).findViewById(R.id.ivMore));
        tap(latestDialog().findViewById(option));
        return latestDialog();
    }

    private static void rename(RecyclerView list, String name) {
        // The sheet must close once the new name is saved.
        Dialog sheet = option(list, R.id.relRename);
        ((EditText) sheet.findViewById(R.id.edRename)).setText(name);
        tap(sheet.findViewById(R.id.lSaveRename));
        assertFalse(sheet.isShowing());
    }

    /** A pull on the list: what SwipeRefreshLayout tells its listener once the spinner is let go. */
    private static void pull(RecyclerView list) throws Exception {
        // Reads the private mListener of the list's parent and calls onRefresh directly, then
        // idles. The parent must be the SwipeRefreshLayout.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.getParent())).onRefresh();
        idle();
    }

    /**
     * Rename, details, pull to refresh and delete on the tab's one file: the renamed file
     * replaces it, the details show it, a pull lists a file saved meanwhile, delete removes one.
     */
    private void renameDetailsRefreshDelete(RecyclerView list, File file, File other, String ext) throws Exception {
        rename(list, "renamed");
        // The new name keeps the old extension and stays in downloads(), and the old file must be
        // gone.
        File renamed = new File(downloads(), "renamed" + ext);
        assertTrue(renamed.exists() && !file.exists());
        assertEquals(List.of(renamed.getName()), names(list));

        Dialog details = option(list, R.id.relInfo);
        // Details show the name, the full path and the extension with its dot, for example ".mp4".
        assertEquals(List.of(renamed.getName(), renamed.getPath(), ext),
                List.of(((TextView) details.findViewById(R.id.txtFileName)).getText().toString(),
                        ((TextView) details.findViewById(R.id.txtFileLocation)).getText().toString(),
                        ((TextView) details.findViewById(R.id.txtFileFormate)).getText().toString()));
        tap(details.findViewById(R.id.btnOk));

        // A second file is added behind the list's back. The pull must bring the count to 2.
        putOnStorage(other, folder());
        pull(list);
        waitFor("the rescan", () -> list.getAdapter().getItemCount() == 2);

        // The first listed row is deleted: its file must leave the disk, and one other row must
        // remain.
        String first = names(list).get(0);
        tap(option(list, R.id.relDelete).findViewById(R.id.txtDelete));
        assertFalse(new File(downloads(), first).exists());
        List<String> left = names(list);
        assertEquals(1, left.size());
        assertFalse(left.contains(first));
    }

    private String folder() {
        return Environment.DIRECTORY_DOWNLOADS + "/" + app.getString(R.string.app_name);
    }

    @Test
    public void videosTabPlaysSharesAndManagesFiles() throws Exception {
        File file = putOnStorage(clip("sv", 320, 240, 2, true), folder());
        RecyclerView list = page(openMyCreation(), VideoDownloadFragment.class, 0);
        assertEquals(List.of(file.getName()), names(list));
        tap(row(list, 0).findViewById(R.id.cardVideo));
        assertEquals(file.getPath(), next(VideoPlayActivity.class).getIntent().getStringExtra("URL"));
        option(list, R.id.relShare);
        assertServes(assertShared("video/*").getParcelableExtra(Intent.EXTRA_STREAM), file);
        renameDetailsRefreshDelete(list, file, clip("sv-other", 160, 120, 1, false), ".mp4");
    }

    @Test
    public void musicTabPlaysSharesAndManagesFiles() throws Exception {
        // Every player created here is collected, so the END check below covers both playbacks.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        File file = putOnStorage(song("sv-song", 2), folder());
        RecyclerView list = page(openMyCreation(), MusicDownloadFragment.class, 1);
        assertEquals(List.of(file.getName()), names(list));
        tap(row(list, 0).findViewById(R.id.relSelect));
        Dialog dialog = latestDialog();
        assertEquals(file.getAbsolutePath(), ((TextView) dialog.findViewById(R.id.DialogsongName)).getText().toString());
        tap(dialog.findViewById(R.id.ivPlayDialogMusic));
        assertPlayerStarted();
        tap(dialog.findViewById(R.id.btnCancelMusic));
        // played again, then the sheet swiped away: every player let go, no seek bar update left
        tap(row(list, 0).findViewById(R.id.relSelect));
        tap(latestDialog().findViewById(R.id.ivPlayDialogMusic));
        latestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // END is the state a released player enters, so every player the tab made must have been
        // released.
        assertTrue(players.stream().allMatch(p -> shadowOf(p).getState() == ShadowMediaPlayer.State.END));
        assertFalse(posted(MusicDownloadFragment.class));
        option(list, R.id.relShare);
        assertServes(assertShared("audio/*").getParcelableExtra(Intent.EXTRA_STREAM), file);
        renameDetailsRefreshDelete(list, file, song("sv-other", 1), ".mp3");
    }

    @Test
    public void gifTabPlaysSharesAndManagesFiles() throws Exception {
        File file = putOnStorage(gif("sv-anim", 1), folder());
        RecyclerView list = page(openMyCreation(), GIFDownloadFragment.class, 2);
        assertEquals(List.of(file.getName()), names(list));
        tap(row(list, 0).findViewById(R.id.cardVideo));
        // The GIF tab opens ImageViewActivity with the file's path under "ivPath". The preview
        // must become an Animatable drawable.
        ImageViewActivity viewer = next(ImageViewActivity.class);
        assertEquals(file.getPath(), viewer.getIntent().getStringExtra("ivPath"));
        waitFor("the animated GIF", () -> ((ImageView) viewer.findViewById(R.id.ivImagePreview)).getDrawable() instanceof Animatable);
        option(list, R.id.relShare);
        assertServes(assertShared("image/gif").getParcelableExtra(Intent.EXTRA_STREAM), file);
        renameDetailsRefreshDelete(list, file, gif("sv-other", 1), ".gif");
    }

    /** The tabs scan behind a progress dialog, and show the placeholder only while they have no files. */
    @Test
    public void placeholderShowsOnlyWhileTheTabHasNoFiles() throws Exception {
        List<Runnable> scans = new ArrayList<>();
        DashboardActivity dashboard = startApp();
        // The executor is swapped after startApp, so only the scans My Creation starts are
        // captured and held unrun.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        tap(dashboard, R.id.cardMyCreation);
        MyCreationActivity creation = next(MyCreationActivity.class);
        // the videos tab scans in the background, behind its progress dialog
        Dialog scanning = latestDialog();
        assertTrue(scanning.isShowing());
        // Running the held scans must dismiss the progress dialog. With nothing saved yet, both
        // tabs show their placeholder.
        scans.forEach(Runnable::run);
        idle();
        assertFalse(scanning.isShowing());
        View videos = view(creation, VideoDownloadFragment.class), music = view(creation, MusicDownloadFragment.class);
        assertEquals(View.VISIBLE, videos.findViewById(R.id.llNoVideo).getVisibility());
        assertEquals(View.VISIBLE, music.findViewById(R.id.llNoVideo).getVisibility());

        putOnStorage(clip("sv", 320, 240, 2, true), folder());
        File song = putOnStorage(song("sv-song", 2), folder());
        // After a pull on each tab, the new files replace the placeholder.
        for (View tab : List.of(videos, music)) {
            pull(tab.findViewById(R.id.rvVideoList));
            assertEquals(View.GONE, tab.findViewById(R.id.llNoVideo).getVisibility());
        }
        assertEquals(List.of(song.getName()), names(music.findViewById(R.id.rvVideoList)));

        // Deleting the only song and pulling must bring the placeholder back and leave the list
        // empty.
        song.delete();
        pull(music.findViewById(R.id.rvVideoList));
        assertEquals(View.VISIBLE, music.findViewById(R.id.llNoVideo).getVisibility());
        assertEquals(List.of(), names(music.findViewById(R.id.rvVideoList)));
    }

    private static View view(MyCreationActivity creation, Class<? extends Fragment> type) {
        // Returns the root view of the first fragment of that class, without selecting its tab.
        return creation.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    @Test
    public void blankRenameKeepsTheOldName() throws Exception {
        File file = putOnStorage(clip("sv", 320, 240, 2, true), folder());
        RecyclerView list = page(openMyCreation(), VideoDownloadFragment.class, 0);
        // An empty name must leave the file on disk and its row under the old name.
        rename(list, "");
        assertTrue(file.exists());
        assertEquals(List.of(file.getName()), names(list));
    }
}
