// Stand-in for android-gif-drawable's GifDrawable: decodes the file with Glide's gif decoder and
// steps through its frames with the delays the file gives.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class GifDrawable extends Drawable implements Runnable {

    private final StandardGifDecoder decoder = new StandardGifDecoder(new SimpleBitmapProvider());
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap frame;
    private boolean scheduled;

    public GifDrawable(File file) throws IOException {
        int status = decoder.read(Files.readAllBytes(file.toPath()));
        if (status != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0) {
            throw new IOException("Cannot decode GIF " + file + ", status " + status);
        }
        decoder.advance();
        frame = decoder.getNextFrame();
        if (frame == null) {
            throw new IOException("Cannot decode GIF " + file);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(frame, null, getBounds(), paint);
        if (!scheduled && isVisible()) {
            scheduleNextFrame();
        }
    }

    /** Shows the next frame. */
    @Override
    public void run() {
        scheduled = false;
        // Glide's decoder wraps from the last frame back to the first, so this stub loops forever
        // and ignores the loop count the file gives.
        decoder.advance();
        Bitmap next = decoder.getNextFrame();
        if (next != null) {
            frame = next;
        }
        invalidateSelf();
        if (isVisible()) {
            scheduleNextFrame();
        }
    }

    private void scheduleNextFrame() {
        if (decoder.getFrameCount() > 1 && getCallback() != null) {
            scheduled = true;
            scheduleSelf(this, SystemClock.uptimeMillis() + decoder.getNextDelay());
        }
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (!visible) {
            unscheduleSelf(this);
            scheduled = false;
        } else if (!scheduled) {
            scheduleNextFrame();
        }
        return changed;
    }

    @Override
    public int getIntrinsicWidth() {
        return decoder.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return decoder.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private static class SimpleBitmapProvider implements GifDecoder.BitmapProvider {

        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
