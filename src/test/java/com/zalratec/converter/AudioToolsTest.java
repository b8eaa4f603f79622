/*
 * Runs the audio-cut and audio-merge tools from the tool grid to the save screen and checks the
 * saved mp3 with ffprobe. `runToSave` is shared by both tests: it waits out the double-tap guard,
 * taps the run button, waits for the save intent, and registers the Downloads copy with the shadow
 * player before opening the save screen.
 */
package com.zalratec.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalratec.converter.Activity.AudioCutActivity;
import com.zalratec.converter.Activity.AudioListActivity;
import com.zalratec.converter.Activity.AudioMergerActivity;
import com.zalratec.converter.Activity.MainActivity;
import com.zalratec.converter.Activity.SaveVideoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

/** The audio tools: AUDIOCUT and AUDIOMERGE, from the tool grid to the saved mp3. */
public class AudioToolsTest extends AppTestBase {

    /**
     * Past the 1 s double-tap guard, the run button, then the save screen once the player knows its
     * Downloads copy (Downloads/app_name/same name), which it opens to show the length.
     */
    private Probe runToSave(Activity screen, int buttonId, String prefix) {
        // Advances the main looper's clock by 2 s, so the tap below is not swallowed by the guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(screen, buttonId);
        waitFor("the save screen", () -> peekStarted() != null);
        // The result's path travels in the "OutPut" extra; its name must start with the tool's
        // prefix and end in .mp3.
        File out = new File(peekStarted().getStringExtra("OutPut"));
        assertTrue(out.getName(), out.getName().startsWith(prefix) && out.getName().endsWith(".mp3"));
        assertEquals("mp3", peekStarted().getStringExtra("Save"));
        Probe p = probe(out);
        // The Downloads copy has the same file name, under a folder named after the app.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                app.getString(R.string.app_name) + "/" + out.getName());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(copy.getAbsolutePath())),
                new ShadowMediaPlayer.MediaInfo((int) p.durationMs, 0));
        next(SaveVideoActivity.class);
        // the statistics callback that moves the sheet's progress bar threw nothing
        assertTrue(ShadowLog.getLogsForTag("mobile-ffmpeg").stream().allMatch(l -> l.throwable == null));
        // The result must hold audio only, in the mp3 container.
        assertTrue(p.hasAudio && !p.hasVideo && p.formatName.equals("mp3"));
        return p;
    }

    @Test
    public void audioCutKeepsTheDraggedRange() {
        addSong(song("tune6s", 6));
        MainActivity main = openToolGrid();
        tapTool(main, "AUDIOCUT");
        AudioListActivity list = next(AudioListActivity.class);
        tap(row(list.findViewById(R.id.rvMusicList), 0).findViewById(R.id.relSelect));
        AudioCutActivity cut = next(AudioCutActivity.class);
        // thumbs dragged to meet at 2 s stop 2 s apart
        dragRange(cut.findViewById(R.id.range_seek_bar), 6, 2, 2);
        Probe p = runToSave(cut, R.id.btnCut, "CUT_AUDIO_");
        // A 300 ms tolerance covers the encoder's frame rounding at the cut points.
        assertEquals(2000, p.durationMs, 300);
    }

    @Test
    public void audioMergeIsTheSumOfTheSongs() throws IOException {
        // A phone's storage path (/storage/emulated/0) has no '-', so the screen reads the songs
        // themselves rather than copies named by the (here frozen) clock.
        ShadowEnvironment.setExternalStorageDirectory(Files.createTempDirectory("sdcard"));
        addSong(song("tune2s", 2));
        addSong(song("tune3s", 3));
        MainActivity main = openToolGrid();
        tapTool(main, "AUDIOMERGE");
        AudioMergerActivity merger = next(AudioMergerActivity.class);
        tap(merger, R.id.lAddList);
        AudioListActivity list = next(AudioListActivity.class);
        RecyclerView songs = list.findViewById(R.id.rvMusicList);
        tap(row(songs, 0).findViewById(R.id.relSelect));
        tap(row(songs, 1).findViewById(R.id.relSelect));
        tap(list, R.id.ivDoneAudio);
        assertTrue(list.isFinishing());
        RecyclerView rows = merger.findViewById(R.id.rvMusicSubList);
        // Durations are shown as hours:minutes:seconds, so the 2 s and 3 s songs read 00:00:02 and
        // 00:00:03.
        assertEquals("00:00:02", ((TextView) row(rows, 0).findViewById(R.id.txtVideoDuration)).getText().toString());
        assertEquals("00:00:03", ((TextView) row(rows, 1).findViewById(R.id.txtVideoDuration)).getText().toString());
        Probe p = runToSave(merger, R.id.btnMerge, "MERGE_AUDIO_");
        // The merged file is the two songs end to end: 2 s + 3 s = 5 s, within 300 ms.
        assertEquals(5000, p.durationMs, 300);
    }
}
