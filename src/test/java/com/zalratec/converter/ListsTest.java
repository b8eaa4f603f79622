/*
 * Checks the tool grid, the video list and the audio list: which screen each tool opens and with
 * which "from" extra, the storage-permission popup, rescans, search and multi-selection. Each test
 * adds its media first and then opens the grid through `openToolGrid`, because the provider's rows
 * are read when the scans run. Intents are taken with `nextIntent` or `next` one at a time, so
 * each tool's intent is consumed before the next tool is tapped.
 */
package com.zalratec.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalratec.converter.Activity.AddAudioActivity;
import com.zalratec.converter.Activity.AudioCutActivity;
import com.zalratec.converter.Activity.AudioListActivity;
import com.zalratec.converter.Activity.AudioMergerActivity;
import com.zalratec.converter.Activity.CropVideoActivity;
import com.zalratec.converter.Activity.ExtarctImageActivity;
import com.zalratec.converter.Activity.GifListActivity;
import com.zalratec.converter.Activity.MainActivity;
import com.zalratec.converter.Activity.SplashActivity;
import com.zalratec.converter.Activity.SplitVideoActivity;
import com.zalratec.converter.Activity.VideoListActivity;
import com.zalratec.converter.Activity.VideoMergeActivity;
import com.zalratec.converter.Activity.VideoMotionActivity;
import com.zalratec.converter.Activity.VideoResizeActivity;
import com.zalratec.converter.Activity.VideoRotateActivity;
import com.zalratec.converter.Activity.VideoToAudioActivity;
import com.zalratec.converter.Adapter.SubMusicListAdapter;
import com.zalratec.converter.Model.MusicData;
import com.zalratec.converter.Model.VideoModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

/** The tool grid, the video list and the audio list. */
public class ListsTest extends AppTestBase {

    /** The texts of a list's rows, one view of each row. */
    private static List<String> rows(RecyclerView list, int textId) {
        // Each row is laid out through `row`, so every position must fit within its 4000 px
        // layout.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    private static void search(Activity activity, String text) {
        tap(activity, R.id.ivSearch);
        EditText search = activity.findViewById(R.id.etSearch);
        search.setText(text);
        // The IME search action applies the filter; setting the text alone is not relied on.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    @Test
    public void toolGridReachesTheScreenOfEachToolAndHoldsTheBanner() {
        addVideo(clip("clip", 320, 240, 2, true));
        MainActivity main = openToolGrid();
        // The banner frame has a child once the grid is open.
        assertTrue(((FrameLayout) main.findViewById(R.id.frameBanner)).getChildCount() > 0);
        // One grid row for each of the 17 entries in the screenType array.
        assertEquals(17, ((RecyclerView) main.findViewById(R.id.rvAction)).getAdapter().getItemCount());
        // `MUTE` maps to `Dialog` only for completeness: the loop moves on before that entry is
        // compared.
        Map<String, Class<?>> screens = Map.ofEntries(Map.entry("GIFLIST", GifListActivity.class),
                Map.entry("AUDIOCUT", AudioListActivity.class), Map.entry("AUDIOMERGE", AudioMergerActivity.class),
                Map.entry("ROTATE", VideoRotateActivity.class), Map.entry("MOTION", VideoMotionActivity.class),
                Map.entry("RESIZE", VideoResizeActivity.class), Map.entry("EXTRACT", ExtarctImageActivity.class),
                Map.entry("ADDAUDIO", AddAudioActivity.class), Map.entry("VIDEOMERGE", VideoMergeActivity.class),
                Map.entry("VIDEOCROP", CropVideoActivity.class), Map.entry("MUTE", Dialog.class),
                Map.entry("VIDEOTOAUDIO", VideoToAudioActivity.class), Map.entry("VIDEOTOGIF", VideoMotionActivity.class),
                Map.entry("VIDEOCUT", VideoMotionActivity.class), Map.entry("MIRROR", VideoMotionActivity.class),
                Map.entry("SPLIT", SplitVideoActivity.class), Map.entry("BLUR", CropVideoActivity.class));
        // Tools missing from this map must send no "from" extra: `Map.get` then gives null, as
        // does `getStringExtra`.
        Map<String, String> from = Map.of("AUDIOCUT", "AUDIOCUT", "MOTION", "Motion", "VIDEOTOGIF", "GIF",
                "VIDEOCUT", "Cut", "MIRROR", "Mirror", "VIDEOCROP", "crop", "BLUR", "blur");
        for (String type : main.getResources().getStringArray(R.array.screenType)) {
            tapTool(main, type);
            Intent intent = nextIntent();
            // Tools that start with a video pick go through the list, and the first video is
            // picked to reach the tool's own screen.
            if (intent.getComponent().getClassName().equals(VideoListActivity.class.getName())) {
                VideoListActivity list = start(VideoListActivity.class, intent);
                tap(row(list.findViewById(R.id.rvVideoList), 0).findViewById(R.id.cardVideo));
                // `MUTE` shows a dialog instead of starting a screen, so there is no intent to
                // check.
                if (type.equals("MUTE")) {
                    assertNotNull(latestDialog().findViewById(R.id.txtMute));
                    continue;
                }
                intent = nextIntent();
            }
            assertEquals(type, screens.get(type).getName(), intent.getComponent().getClassName());
            assertEquals(type, from.get(type), intent.getStringExtra("from"));
        }
    }

    @Test
    public void toolTapWithoutStorageAsksInThePopup() {
        MainActivity main = openToolGrid();
        // Only write permission is withdrawn; read permission stays granted.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapTool(main, "GIFLIST");
        // No screen may open, and the tap must show the popup instead.
        assertNull("a tool opened without storage", nextIntent());
        Dialog popup = latestDialog();
        // The popup's confirm button closes it and asks for the permission with request code 12.
        tap(popup.findViewById(R.id.layout_logout_ad_dialog_tv_commit));
        assertFalse(popup.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(12, request.requestCode);
        assertEquals(List.of(Manifest.permission.WRITE_EXTERNAL_STORAGE), List.of(request.requestedPermissions));
    }

    @Test
    public void videoListScansAgainWhenTheGridFoundNoVideos() {
        MainActivity main = openToolGrid();
        AtomicBoolean scanned = new AtomicBoolean();
        // The serial executor runs tasks one at a time in order, so this flag is set only after
        // every task queued before it has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> scanned.set(true));
        waitFor("the grid's scans", scanned::get);
        addVideo(clip("beach", 320, 240, 2, true));
        // The latch holds back the list's own scan, so the new video is not yet listed when the
        // screen is checked.
        MediaProvider.slow = new CountDownLatch(1);
        tapTool(main, "ROTATE");
        RecyclerView videos = next(VideoListActivity.class).findViewById(R.id.rvVideoList);
        // The grid's scan found no videos, so the list opens empty.
        assertEquals(0, videos.getChildCount());
        MediaProvider.slow.countDown();
        // Once the latch is released, the list's scan finds the one video.
        waitFor("the list's scan", () -> SplashActivity.videoList.size() == 1);
        // The already-open list must show the row as well.
        assertEquals("the grid was not told of the scan", 1, videos.getChildCount());
        // Every cursor the provider handed out was closed again.
        assertTrue(MediaProvider.CURSORS.stream().allMatch(Cursor::isClosed));
    }

    @Test
    public void muteOfAVideoWithoutDurationSaysSoAndStays() {
        File clip = addVideo(clip("beach", 320, 240, 2, true));
        // Overrides the probed duration with null, as for a file whose length cannot be read.
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, null);
        tapTool(openToolGrid(), "MUTE");
        tap(row(next(VideoListActivity.class).findViewById(R.id.rvVideoList), 0).findViewById(R.id.cardVideo));
        tap(latestDialog().findViewById(R.id.txtMute));
        // The mute fails with a toast and opens no screen.
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
        assertNull(nextIntent());
    }

    @Test
    public void videoListShowsSearchesAndPicksSeveralForMerge() {
        File beach = addVideo(clip("beach", 320, 240, 2, true));
        File city = addVideo(clip("city", 320, 240, 2, true));
        MainActivity main = openToolGrid();
        tapTool(main, "VIDEOMERGE");
        VideoListActivity list = next(VideoListActivity.class);
        RecyclerView videos = list.findViewById(R.id.rvVideoList);
        // Before a search the rows show titles, which have no extension.
        assertEquals(List.of("beach", "city"), rows(videos, R.id.txtVideoName));
        search(list, "CIT");
        // The search ignores case ("CIT" finds city), and the filtered rows show file names with
        // their extension.
        assertEquals(List.of("city.mp4"), rows(videos, R.id.txtVideoName));
        search(list, "");
        // An empty search brings back every video, still shown by file name.
        assertEquals(List.of("beach.mp4", "city.mp4"), rows(videos, R.id.txtVideoName));

        tap(row(videos, 0).findViewById(R.id.cardVideo));
        VideoMergeActivity merge = next(VideoMergeActivity.class);
        tap(merge, R.id.lAddList);
        VideoListActivity pick = next(VideoListActivity.class);
        // The pick list opened from the merge screen hides the search icon.
        assertFalse(pick.findViewById(R.id.ivSearch).isShown());
        RecyclerView choices = pick.findViewById(R.id.rvVideoList);
        // Picked in the order city, then beach; the selection keeps tap order, not list order.
        tap(row(choices, 1).findViewById(R.id.cardVideo));
        tap(row(choices, 0).findViewById(R.id.cardVideo));
        tap(pick, R.id.ivDoneVideo);
        assertTrue(pick.isFinishing());
        assertEquals(List.of(city.getAbsolutePath(), beach.getAbsolutePath()),
                VideoListActivity.videoSeleted.stream().map(VideoModel::getVideoPath).collect(Collectors.toList()));
    }

    @Test
    public void audioListShowsMp3sSearchesAndReturnsThePick() {
        // The wav file is made directly with ffmpeg instead of through `made`, and only when it is
        // absent.
        File wav = new File(MEDIA, "voice.wav");
        if (!wav.exists()) run(List.of("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine", "-t", "1", wav.getPath()));
        addSong(song("tune", 2));
        File bell = addSong(song("bell", 3));
        // The wav file is a MediaStore audio row, yet the list below shows only the two mp3 files.
        addSong(wav);
        addVideo(clip("clip", 320, 240, 2, true));
        MainActivity main = openToolGrid();

        tapTool(main, "AUDIOCUT");
        AudioListActivity cut = next(AudioListActivity.class);
        RecyclerView songs = cut.findViewById(R.id.rvMusicList);
        assertEquals(List.of("tune.mp3", "bell.mp3"), rows(songs, R.id.songName));
        assertTrue(MediaProvider.CURSORS.stream().allMatch(Cursor::isClosed));
        search(cut, "BEL");
        assertEquals(List.of("bell.mp3"), rows(songs, R.id.songName));
        // After the search, position 0 is bell.
        tap(row(songs, 0).findViewById(R.id.relSelect));
        Intent open = nextIntent();
        assertEquals(AudioCutActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(bell.getAbsolutePath(), open.getStringExtra("Path"));
        // The "Duration" extra is the probed length in milliseconds, as a string.
        assertEquals(String.valueOf(probe(bell).durationMs), open.getStringExtra("Duration"));

        tapTool(main, "ADDAUDIO");
        tap(row(next(VideoListActivity.class).findViewById(R.id.rvVideoList), 0).findViewById(R.id.cardVideo));
        AddAudioActivity add = next(AddAudioActivity.class);
        tap(add, R.id.txtSelectAudio);
        AudioListActivity list = next(AudioListActivity.class);
        // Position 1 is bell, since the list keeps the order tune, bell.
        tap(row(list.findViewById(R.id.rvMusicList), 1).findViewById(R.id.relSelect));
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals(bell.getAbsolutePath(), result.getStringExtra("selPath"));
        // The shadow does not return a finished activity's result to its caller, so the result is
        // handed to the add screen here.
        shadowOf(add).receiveResult(list.getIntent(), Activity.RESULT_OK, result);
        assertEquals("bell.mp3", ((TextView) add.findViewById(R.id.txtNewAudio)).getText().toString());

        tapTool(main, "AUDIOMERGE");
        AudioMergerActivity merger = next(AudioMergerActivity.class);
        tap(merger, R.id.lAddList);
        AudioListActivity merge = next(AudioListActivity.class);
        RecyclerView choices = merge.findViewById(R.id.rvMusicList);
        tap(row(choices, 0).findViewById(R.id.relSelect));
        tap(row(choices, 1).findViewById(R.id.relSelect));
        tap(merge, R.id.ivDoneAudio);
        assertTrue(merge.isFinishing());
        assertEquals(List.of("tune.mp3", "bell.mp3"),
                AudioListActivity.musicSeleted.stream().map(MusicData::getTrack_displayName).collect(Collectors.toList()));

        // tune dragged below bell (the move the drag hands to the adapter), then tune's delete icon
        RecyclerView picked = merger.findViewById(R.id.rvMusicSubList);
        // Lays out the picked list first, so its row holders exist before the move.
        row(picked, 1);
        ((SubMusicListAdapter) picked.getAdapter()).onRowMoved(0, 1);
        tap(row(picked, 1).findViewById(R.id.ivDelete));
        assertEquals(List.of("bell.mp3"), rows(picked, R.id.txtVideoName));
    }
}
