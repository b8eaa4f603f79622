/*
 * Each test puts generated media on the device's storage, opens a tool through the grid or by its
 * activity, works its pickers, sliders and buttons, and then checks the saved file with probe or
 * the intents, dialogs and toasts the screens produce. pick taps a picker row, press waits out a
 * button's tap guard and output reads a save screen's OutPut extra. Where the emulated platform
 * has nothing to report, a test registers the answer beforehand: a media player duration, a
 * missing metadata duration or a storage root.
 */
package com.zalratec.converter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalratec.converter.Activity.*;
import com.zalratec.converter.Adapter.SubVideoListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The video tools of the grid, each from the launcher to its saved result. */
public class VideoToolsTest extends AppTestBase {

    /** Opens one of the screen's pickers and taps its row. */
    private static void pick(Activity screen, int opener, int list, int position) {
        // The opener shows the list; the row's relSelect view makes the choice.
        tap(screen, opener);
        tap(row(screen.findViewById(list), position).findViewById(R.id.relSelect));
    }

    @Test
    public void videoToAudioWritesChosenNameFormatAndRates() {
        // A 3 s, 320x240 clip with sound, the input for most tools below.
        addVideo(clip("clip", 320, 240, 3, true));
        VideoToAudioActivity screen = openVideoTool("VIDEOTOAUDIO", VideoToAudioActivity.class);
        tap(screen, R.id.ivEditName);
        // The rename dialog's name becomes the output's file name, checked below as beach_day.m4a.
        Dialog rename = latestDialog();
        ((TextView) rename.findViewById(R.id.edRename)).setText("beach_day");
        tap(rename.findViewById(R.id.lSaveRename));
        // Picker positions, not values, are chosen here; the checks below pin what they lead to:
        // an m4a file, 64 kbit/s and 22050 Hz.
        pick(screen, R.id.ivFormat, R.id.rvFormat, 3);
        pick(screen, R.id.ivBitrate, R.id.rvBitrate, 1);
        pick(screen, R.id.ivFrequence, R.id.rvFrequnce, 4);
        press(screen, R.id.btnConvert);
        // The conversion ends in a started intent; peekStarted leaves it in place, so next can
        // still build the save screen from it.
        waitFor("the save screen", () -> peekStarted() != null);
        // the save screen plays its copy in Downloads/<app_name>: what the phone's player reads of it
        File out = new File(peekStarted().getStringExtra("OutPut"));
        assertEquals("beach_day.m4a", out.getName());
        File copy = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                app.getString(R.string.app_name)), out.getName());
        // The shadow player only knows data sources registered with it, so the copy's path is
        // given the real output's length before the save screen that plays it is created.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(copy.getPath())),
                new ShadowMediaPlayer.MediaInfo((int) probe(out).durationMs, 0));
        SaveVideoActivity save = next(SaveVideoActivity.class);
        assertEquals("mp3", save.getIntent().getStringExtra("Save"));
        Probe p = probe(output(save));
        assertTrue(p.formatName, p.formatName.contains("m4a"));
        assertTrue(p.hasAudio);
        assertFalse(p.hasVideo);
        // 3000 ms within 200 ms; the sound keeps the clip's length.
        assertEquals(3000, p.durationMs, 200);
        assertEquals(22050, p.sampleRate);
        // 64000 within 8000 bit/s, as the encoder's average rate varies a little.
        assertEquals(64000, p.bitRate, 8000);
    }

    @Test
    public void muteDropsAudio() {
        addVideo(clip("clip", 320, 240, 3, true));
        MainActivity main = openToolGrid();
        tapTool(main, "MUTE");
        VideoListActivity list = next(VideoListActivity.class);
        // Picking the video opens a dialog rather than a screen; its mute option starts the run.
        tap(row(list.findViewById(R.id.rvVideoList), 0).findViewById(R.id.cardVideo));
        tap(latestDialog().findViewById(R.id.txtMute));
        Probe p = probe(output(saved()));
        assertTrue(p.hasVideo);
        assertFalse(p.hasAudio);
    }

    @Test
    public void rotateSwapsWidthAndHeight() {
        addVideo(clip("clip", 320, 240, 3, true));
        VideoRotateActivity screen = openVideoTool("ROTATE", VideoRotateActivity.class);
        // the preview shows no turn until the user turns it
        assertEquals(0f, screen.findViewById(R.id.ivImageView).getRotation(), 0f);
        // One clockwise turn makes the 320x240 clip 240x320.
        tap(screen, R.id.lRotateClock);
        press(screen, R.id.btnRotate);
        Probe p = probe(output(saved()));
        assertEquals(240, p.width);
        assertEquals(320, p.height);
    }

    @Test
    public void resizeWritesChosenSizeRoundedDownToEven() {
        // 330x250 gives sizes that become odd after one slider step.
        addVideo(clip("wide", 330, 250, 3, true));
        VideoResizeActivity screen = openVideoTool("RESIZE", VideoResizeActivity.class);
        // one arrow-key step down on each slider, a twentieth of the size rounded: 330 to 313 and 250 to 237
        screen.findViewById(R.id.seekWidth).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        screen.findViewById(R.id.seekHeight).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals("313x237", ((TextView) screen.findViewById(R.id.txtWidth)).getText() + "x" + ((TextView) screen.findViewById(R.id.txtHeight)).getText());
        press(screen, R.id.btnResize);
        Probe p = probe(output(saved()));
        // The shown 313x237 is written as 312x236: each odd size drops to the even number below
        // it.
        assertEquals(312, p.width);
        assertEquals(236, p.height);
    }

    @Test
    public void extractShowsFramesThatShareAndDownload() {
        addVideo(clip("clip", 320, 240, 3, true));
        ExtarctImageActivity screen = openVideoTool("EXTRACT", ExtarctImageActivity.class);
        press(screen, R.id.btnExtact);
        waitFor("the frames", () -> peekStarted() != null);
        PreviewFrameActivity preview = next(PreviewFrameActivity.class);
        // The extra names the folder of extracted frames; sorting by path puts the first frame at
        // index 0.
        File[] frames = new File(preview.getIntent().getStringExtra("pathOfFolder")).listFiles();
        Arrays.sort(frames);
        // ffmpeg's -r 1 keeps one frame a second and may repeat the first and the last
        assertTrue(frames.length + " frames", frames.length >= 3 && frames.length <= 5);
        Probe frame = probe(frames[0]);
        // image2 is the name ffprobe gives a single-image file.
        assertEquals("image2", frame.formatName);
        assertEquals(320, frame.width);
        RecyclerView grid = preview.findViewById(R.id.rvFrame);
        assertEquals(frames.length, grid.getAdapter().getItemCount());

        // The download copies the frame into Downloads/<app_name>: one file there, the same size
        // as the frame.
        tap(row(grid, 0).findViewById(R.id.imgDownload));
        File[] downloaded = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                app.getString(R.string.app_name)).listFiles();
        assertEquals(1, downloaded.length);
        assertEquals(frames[0].length(), downloaded[0].length());
        // a frame gone from its folder meanwhile is not reported as saved
        frames[1].delete();
        tap(row(grid, 1).findViewById(R.id.imgDownload));
        // The deleted frame's download reports this toast and adds no file.
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());

        // Tapping the picture opens it full screen with its path in the ivPath extra; share sends
        // it through a chooser.
        tap(row(grid, 0).findViewById(R.id.imageView1));
        ImageViewActivity image = next(ImageViewActivity.class);
        assertEquals(frames[0].getPath(), image.getIntent().getStringExtra("ivPath"));
        tap(image, R.id.ivShare);
        Intent send = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under the app's fileprovider authority, not a plain file
        // path.
        assertEquals(app.getPackageName() + ".fileprovider", uri.getAuthority());
    }

    @Test
    public void addAudioMixesPickedSong() {
        addVideo(clip("clip", 320, 240, 3, true));
        // A 5 s song, longer than the 3 s clip.
        File song = addSong(song("song", 5));
        AddAudioActivity screen = openVideoTool("ADDAUDIO", AddAudioActivity.class);
        tap(screen, R.id.txtSelectAudio);
        AudioListActivity songs = next(AudioListActivity.class);
        tap(row(songs.findViewById(R.id.rvMusicList), 0).findViewById(R.id.relSelect));
        assertTrue(songs.isFinishing());
        // The list screen finished with a result; receiveResult hands it to the add-audio screen
        // as the system would, and the screen shows the song's file name.
        shadowOf(screen).receiveResult(songs.getIntent(), shadowOf(songs).getResultCode(), shadowOf(songs).getResultIntent());
        assertEquals(song.getName(), ((TextView) screen.findViewById(R.id.txtNewAudio)).getText().toString());
        // both volume sliders one step up, to 2 of 2: each preview plays on both sides
        MediaPlayer videoPlayer = new MediaPlayer();
        // Calling the VideoView's prepared listener gives the screen this player, whose volumes
        // the shadow then records.
        shadowOf((VideoView) screen.findViewById(R.id.videoView)).getOnPreparedListener().onPrepared(videoPlayer);
        for (int id : new int[]{R.id.prOriginalAudio, R.id.prNewAudio}) {
            screen.findViewById(id).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        // mPlayerMp3 is the screen's player for the picked song; both players must be at 2 on each
        // side.
        for (MediaPlayer player : new MediaPlayer[]{videoPlayer, screen.mPlayerMp3}) {
            assertEquals(2f, shadowOf(player).getLeftVolume(), 0f);
            assertEquals(2f, shadowOf(player).getRightVolume(), 0f);
        }
        press(screen, R.id.btnSave);
        Probe p = probe(output(saved()));
        assertTrue(p.hasVideo);
        assertTrue(p.hasAudio);
        // the song is longer; the mix is cut to the video's length
        assertEquals(3000, p.durationMs, 200);
    }

    @Test
    public void mergeJoinsInListOrder() throws IOException {
        // a phone's storage path (/storage/emulated/0) has no '-', so the screen reads the picked files themselves
        Path sdcard = Files.createTempDirectory("sdcard");
        // Storage now resolves to the temporary folder, which is removed at the end of the test.
        ShadowEnvironment.setExternalStorageDirectory(sdcard);
        // Clips of 3, 1 and 2 s: the merge must last 6 s.
        File first = addVideo(clip("clip", 320, 240, 3, true));
        File one = addVideo(clip("one", 320, 240, 1, true));
        File two = addVideo(clip("two", 320, 240, 2, true));
        tapTool(openToolGrid(), "VIDEOMERGE");
        VideoListActivity list = next(VideoListActivity.class);
        tap(row(list.findViewById(R.id.rvVideoList), 0).findViewById(R.id.cardVideo));
        // A controller built from the list's intent lets the test pause and resume the merge
        // screen around its picker.
        ActivityController<VideoMergeActivity> controller = Robolectric.buildActivity(VideoMergeActivity.class, nextIntent()).setup();
        VideoMergeActivity screen = controller.get();
        tap(screen, R.id.lAddList);
        // The merge screen pauses as it would when the picker covers it; on resume it shows the
        // two rows picked.
        controller.pause();
        VideoListActivity pick = next(VideoListActivity.class);
        RecyclerView videos = pick.findViewById(R.id.rvVideoList);
        // Rows 1 and 2 of the list are the 1 s and 2 s clips, added in that order.
        tap(row(videos, 1).findViewById(R.id.cardVideo));
        tap(row(videos, 2).findViewById(R.id.cardVideo));
        tap(pick, R.id.ivDoneVideo);
        controller.resume();
        RecyclerView parts = screen.findViewById(R.id.rvVideoSubList);
        assertEquals(2, parts.getAdapter().getItemCount());
        // drag the second part above the first: the move ItemMoveCallback hands to the adapter
        ((SubVideoListAdapter) parts.getAdapter()).onRowMoved(1, 0);
        press(screen, R.id.btnMerge);
        File out = output(saved());
        assertEquals(6000, probe(out).durationMs, 200);
        // The concat list is written next to the output in ffmpeg's "file '<path>'" form; the
        // first clip stays first and the moved row now comes before the other.
        List<String> concat = Files.readAllLines(new File(out.getParentFile(), ".ffmpg.txt").toPath());
        assertEquals(List.of("file '" + first + "'", "file '" + two + "'", "file '" + one + "'"), concat);
        run(List.of("rm", "-r", sdcard.toString()));
    }

    @Test
    public void splitStacksPanesInEachLayout() {
        addVideo(clip("small", 160, 120, 3, true));
        tapTool(openToolGrid(), "SPLIT");
        VideoListActivity list = next(VideoListActivity.class);
        // Each row is a layout button with the expected size for a 160x120 clip: two panes stacked
        // down give 160x240, side by side 320x120, three give 160x360 and 480x120.
        int[][] layouts = {{R.id.ivVSplit_two, 160, 240}, {R.id.ivHSplit_two, 320, 120},
                {R.id.ivVSplit_three, 160, 360}, {R.id.ivHSplit_three, 480, 120}};
        for (int[] layout : layouts) {
            // Every pass picks the clip again from the same list, so each layout starts on a new
            // split screen.
            tap(row(list.findViewById(R.id.rvVideoList), 0).findViewById(R.id.cardVideo));
            SplitVideoActivity screen = next(SplitVideoActivity.class);
            tap(screen, layout[0]);
            press(screen, R.id.btnSplit);
            SaveVideoActivity save = saved();
            assertEquals("split", save.getIntent().getStringExtra("Save"));
            Probe p = probe(output(save));
            assertEquals(layout[1] + "x" + layout[2], p.width + "x" + p.height);
        }
    }

    @Test
    public void gifOnStorageIsListedAndConverted() {
        // A 2 s GIF in Pictures, found by the grid's scan rather than added as a video.
        putOnStorage(gif("anim", 2), Environment.DIRECTORY_PICTURES);
        MainActivity main = openToolGrid();
        // MainActivity.GIFList is filled by that scan; exactly one entry means the GIF was found
        // once.
        waitFor("the GIF scan", () -> MainActivity.GIFList.size() == 1);
        tapTool(main, "GIFLIST");
        GifListActivity gifs = next(GifListActivity.class);
        tap(row(gifs.findViewById(R.id.rvGIFList), 0).findViewById(R.id.cardVideo));
        // Picking the GIF converts it at once: an mp4 160 px wide lasting 2 s.
        SaveVideoActivity save = saved();
        assertEquals("mp4", save.getIntent().getStringExtra("Save"));
        Probe p = probe(output(save));
        assertTrue(p.formatName, p.formatName.contains("mp4"));
        assertEquals(160, p.width);
        assertEquals(2000, p.durationMs, 200);
    }

    @Test
    public void cancelDeletesPartialOutputAndClosesTool() {
        // A 60 s clip keeps the run going long enough to be cancelled partway.
        addVideo(clip("long", 320, 240, 60, true));
        VideoRotateActivity screen = openVideoTool("ROTATE", VideoRotateActivity.class);
        tap(screen, R.id.lRotateClock);
        press(screen, R.id.btnRotate);
        // The partial output is the shown output name plus .mp4 in the app's external files
        // folder.
        File out = new File(screen.getExternalFilesDir(app.getString(R.string.app_name)),
                ((TextView) screen.findViewById(R.id.txtOutputName)).getText() + ".mp4");
        waitFor("the run to start writing", out::exists);
        Dialog sheet = latestDialog();
        ProgressBar bar = sheet.findViewById(R.id.progressBar);
        // Progress above 0 on the sheet shows ffmpeg is running when cancel is tapped.
        waitFor("ffmpeg's progress on the sheet", () -> bar.getProgress() > 0);
        tap(sheet.findViewById(R.id.cardCan));
        // Cancel deletes the partial file and closes the tool.
        assertFalse(out.exists());
        assertTrue(screen.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void unreadableDurationReportsErrorOnEachTool() {
        File video = addVideo(clip("clip", 320, 240, 3, true));
        File song = addSong(song("song", 5));
        // The retriever now reports no duration for this video, so each tool meets an unreadable
        // length.
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, null);
        // Each row pairs a tool's screen with the button that starts its run.
        Object[][] tools = {{ExtarctImageActivity.class, R.id.btnExtact}, {VideoMergeActivity.class, R.id.btnMerge},
                {VideoResizeActivity.class, R.id.btnResize}, {SplitVideoActivity.class, R.id.btnSplit},
                {VideoToAudioActivity.class, R.id.btnConvert}, {VideoRotateActivity.class, R.id.btnRotate},
                {AddAudioActivity.class, R.id.btnSave}};
        for (Object[] tool : tools) {
            Class<? extends Activity> cls = (Class<? extends Activity>) tool[0];
            // Each screen is started directly with the video's path in its iPath extra.
            Activity screen = start(cls, new Intent(app, cls).putExtra("iPath", video.getAbsolutePath()));
            if (screen instanceof AddAudioActivity) {
                tap(screen, R.id.txtSelectAudio);
                // The add-audio screen needs a song before it runs; the result carries the song's
                // path in selPath.
                shadowOf(screen).receiveResult(nextIntent(), Activity.RESULT_OK, new Intent().putExtra("selPath", song.getAbsolutePath()));
            }
            // Without the reset, a toast from an earlier tool would satisfy the check.
            ShadowToast.reset();
            press(screen, (int) tool[1]);
            // Every tool answers with this toast, starts no screen and stays open.
            assertEquals(cls.getSimpleName(), "Please try again", ShadowToast.getTextOfLatestToast());
            assertNull(peekStarted());
            assertFalse(screen.isFinishing());
        }
    }

    private static File output(SaveVideoActivity save) {
        return new File(save.getIntent().getStringExtra("OutPut"));
    }

    /** Taps a button that ignores taps within a second of its screen's last one. */
    private static void press(Activity activity, int id) {
        // Two seconds on the main looper pass the button's 1 s guard, so the tap is not ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(activity, id);
    }
}
