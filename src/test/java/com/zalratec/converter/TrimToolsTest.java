/*
 * Runs the trim tools on a 6 s, 320x240 clip with sound, added before each test. Each test drags
 * the range bar, and for crop the rectangle, then taps done and checks the saved file. done waits
 * out the screens' tap guard, taps and returns the path in the save screen's OutPut extra, keeping
 * the save screen in save. psnr compares the output with the input run through the same ffmpeg
 * filter, and assertLength allows 300 ms either way.
 */
package com.zalratec.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalratec.converter.Activity.CropVideoActivity;
import com.zalratec.converter.Activity.SaveVideoActivity;
import com.zalratec.converter.Activity.VideoMotionActivity;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The trim screens: crop and blur (CropVideoActivity), motion, GIF, cut and mirror (VideoMotionActivity). */
public class TrimToolsTest extends AppTestBase {
    /**
     * The reference clip for psnr; replaced before each test.
     */
    private File input;
    /**
     * The save screen reached by the last done; null until done runs, and read afterwards for its
     * Save extra.
     */
    private SaveVideoActivity save;

    @Before
    public void addClip() {
        input = addVideo(clip("trim6s", 320, 240, 6, true));
    }

    /** Past the screens' 1 s double-tap guard, then the done button; the save screen's output. */
    private File done(Activity screen, int doneId, String prefix) {
        // Two seconds on the main looper is more than the 1 s guard, so the done tap is not
        // ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(screen, doneId);
        save = saved();
        File out = new File(save.getIntent().getStringExtra("OutPut"));
        assertTrue(out.getName(), out.getName().startsWith(prefix) && out.length() > 0);
        return out;
    }

    private static void assertLength(long expectedMs, Probe p) {
        // The window is open on both sides: for 3000 ms expected, 2701 to 3299 ms pass.
        assertTrue("length " + p.durationMs + " ms, expected " + expectedMs, Math.abs(p.durationMs - expectedMs) < 300);
    }

    /** PSNR of the output's first second against the input, from a second on, through a filter. */
    private double psnr(File out, int fromSecond, String filter) {
        // The output is input 0 and the reference input 1, seeked to fromSecond; the filter turns
        // input 1 into what the output should be, psnr compares the two, -t 1 limits the run to
        // one second and the null format discards the frames.
        String log = run(List.of("ffmpeg", "-i", out.getPath(), "-ss", String.valueOf(fromSecond), "-i", input.getPath(), "-t", "1",
                "-filter_complex", "[1:v]" + filter + "[f];[0:v][f]psnr", "-f", "null", "-"));
        Matcher m = Pattern.compile("PSNR .*average:([0-9.]+|inf)").matcher(log);
        assertTrue(log, m.find());
        // ffmpeg prints inf for identical frames; it becomes 100 so a "> 30" check still passes.
        return m.group(1).equals("inf") ? 100 : Double.parseDouble(m.group(1));
    }

    @Test
    public void cropKeepsTheDraggedRectangleAndRange() {
        CropVideoActivity screen = openVideoTool("VIDEOCROP", CropVideoActivity.class);
        View bar = screen.findViewById(R.id.range_seek_bar);
        waitFor("the range bar", () -> bar.isShown() && bar.getWidth() > 0);
        // Range 1 s to 4 s of the 6 s clip, hence the 3000 ms length and the PSNR taken from
        // second 1.
        dragRange(bar, 6, 1, 4);

        // The frame is fitted in the view; its bottom-right corner is dragged in by half, then the
        // rectangle is moved by (40, 20) video pixels.
        View crop = screen.findViewById(R.id.cropVideoView);
        // Worked example, a 640x600 view: scale is min(2, 2.5) = 2, the 640x480 frame sits
        // centred, so right = 640 and bottom = 540. The first drag goes to (320, 300), leaving
        // video pixels 0..160 by 0..120. The rectangle's centre is video (80, 60), at view (160,
        // 180) = (right - 480, bottom - 360). Moving it by (80, 40) view pixels, that is (40, 20)
        // in the video, gives crop=160:120:40:20.
        float scale = Math.min(crop.getWidth() / 320f, crop.getHeight() / 240f);
        float right = (crop.getWidth() + 320 * scale) / 2, bottom = (crop.getHeight() + 240 * scale) / 2;
        drag(crop, right, bottom, right - 160 * scale, bottom - 120 * scale);
        float cx = right - 240 * scale, cy = bottom - 180 * scale;
        drag(crop, cx, cy, cx + 40 * scale, cy + 20 * scale);

        File out = done(screen, R.id.ivCropDone, "VIDEO_CROP_");
        // Above 30 dB the output matches that crop of the input from second 1.
        assertTrue(psnr(out, 1, "crop=160:120:40:20") > 30);
        Probe p = probe(out);
        assertEquals(160, p.width);
        assertEquals(120, p.height);
        assertLength(3000, p);
    }

    @Test
    public void blurKeepsTheSize() {
        CropVideoActivity screen = openVideoTool("BLUR", CropVideoActivity.class);
        View bar = screen.findViewById(R.id.range_seek_bar);
        // No range is dragged, so blur keeps the whole 6 s, the 320x240 size and the sound.
        waitFor("the range bar", bar::isShown);
        Probe p = probe(done(screen, R.id.ivCropDone, "VIDEO_BLUR_"));
        assertEquals(320, p.width);
        assertEquals(240, p.height);
        assertLength(6000, p);
        assertTrue(p.hasAudio);
    }

    @Test
    public void motionIsTwiceTheRangeWithPictureAndSound() {
        VideoMotionActivity screen = openVideoTool("MOTION", VideoMotionActivity.class);
        // A 2 s range, from 2 s to 4 s, gives a 4 s output.
        dragRange(screen.findViewById(R.id.range_seek_bar), 6, 2, 4);
        File out = done(screen, R.id.ivDone, "VIDEO_MOTION_");
        assertLength(4000, probe(out));
        // The audio stream's own duration, read by ffprobe, must also be 4 s within 0.3 s, so
        // sound and picture are stretched together.
        String sound = run(List.of("ffprobe", "-v", "error", "-select_streams", "a", "-show_entries", "stream=duration", "-of", "csv=p=0", out.getPath()));
        assertEquals(4.0, Double.parseDouble(sound.trim()), 0.3);
    }

    @Test
    public void videoToGifIsAnAnimatedGif() {
        VideoMotionActivity screen = openVideoTool("VIDEOTOGIF", VideoMotionActivity.class);
        dragRange(screen.findViewById(R.id.range_seek_bar), 6, 1, 3);
        File out = done(screen, R.id.ivDone, "VIDEO_GIF_");
        // The GIF path sets the save screen's Save extra to "GIF".
        assertEquals("GIF", save.getIntent().getStringExtra("Save"));
        Probe p = probe(out);
        assertEquals("gif", p.formatName);
        assertLength(2000, p);
    }

    @Test
    public void cutKeepsTheDraggedRange() {
        VideoMotionActivity screen = openVideoTool("VIDEOCUT", VideoMotionActivity.class);
        dragRange(screen.findViewById(R.id.range_seek_bar), 6, 1, 4);
        // The range bar reports the dragged range to the screen.
        assertEquals("00:01", ((TextView) screen.findViewById(R.id.txt_start_duration)).getText().toString());
        assertEquals("00:04", ((TextView) screen.findViewById(R.id.txt_end_duration)).getText().toString());
        Probe p = probe(done(screen, R.id.ivDone, "VIDEO_CUT_"));
        assertTrue(p.formatName.contains("mp4") && p.hasVideo && p.hasAudio);
        assertLength(3000, p);
    }

    @Test
    public void mirrorFlipsLeftToRight() {
        VideoMotionActivity screen = openVideoTool("MIRROR", VideoMotionActivity.class);
        dragRange(screen.findViewById(R.id.range_seek_bar), 6, 0, 2);
        File out = done(screen, R.id.ivDone, "VIDEO_MIRROR_");
        // The output's first second must match the input's first second flipped left to right.
        assertTrue(psnr(out, 0, "hflip") > 30);
        assertLength(2000, probe(out));
    }
}
