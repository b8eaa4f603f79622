/*
 * initBounds() must be called with the video size before anything is drawn or touchable. Until
 * then scale stays 0, onLayout skips the fitting, and dispatchDraw and onTouchEvent return early.
 * onLayout fits the TextureView inside the view and records the frame and scale that shownCrop()
 * uses to map crop into view pixels for drawing and hit testing. A touch picks a mode on down, and
 * each move rebuilds crop from the copy taken at down plus the total drag.
 */
package com.zalratec.converter.CropModule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Shows the player's video fitted in the middle of the view, with a crop rectangle on top.
 * Dragging inside the rectangle moves it, dragging a corner resizes it, and it never leaves the
 * frame. The rectangle is kept in video pixels and covers the whole frame until it is touched.
 */
public class CropVideoView extends FrameLayout {
    /**
     * Touch modes: which corner of the box, or the whole box, the current drag controls.
     */
    private static final int NONE = 0, MOVE = 1, TOP_LEFT = 2, TOP_RIGHT = 3, BOTTOM_LEFT = 4, BOTTOM_RIGHT = 5;

    private final TextureView textureView;
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Eight density-independent pixels. Corner dots are drawn at this radius, and twice this is
     * both their touch reach and the smallest side a resize allows.
     */
    private final float handleRadius;

    private int videoWidth, videoHeight;
    // Edges in video pixels.
    private final Rect crop = new Rect();
    // Where the video is drawn, in view pixels, and view pixels per video pixel.
    private final RectF frame = new RectF();
    private float scale;

    private int mode = NONE;
    /**
     * Touch-down position in view pixels, and a copy of crop taken at that moment. Every move is
     * measured from these.
     */
    private float downX, downY;
    private final Rect downCrop = new Rect();

    public CropVideoView(Context context) {
        this(context, null);
    }

    public CropVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 8 * density;
        textureView = new TextureView(context);
        addView(textureView);
        shadePaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        handlePaint.setColor(Color.WHITE);
    }

    public void setPlayer(SimpleExoPlayer player) {
        player.setVideoTextureView(textureView);
    }

    /**
     * A rotation of 90 or 270 swaps width and height, as the frame is shown (and cropped) upright.
     */
    public void initBounds(int width, int height, int rotation) {
        // A 1920x1080 stream with rotation 90 is treated as 1080 wide and 1920 tall.
        if (rotation == 90 || rotation == 270) {
            videoWidth = height;
            videoHeight = width;
        } else {
            videoWidth = width;
            videoHeight = height;
        }
        // Resetting to the full frame discards any earlier box. requestLayout makes onLayout
        // compute frame and scale for the new size.
        crop.set(0, 0, videoWidth, videoHeight);
        requestLayout();
        invalidate();
    }

    /**
     * In video pixels: left and top are the offset, right and bottom the width and height, in the
     * order ffmpeg's crop=w:h:x:y reads them.
     */
    public Rect getCropRect() {
        // For a 1920x1080 frame with the box from (100,50) to (740,530), this returns (100, 50,
        // 640, 480), which reads as crop=640:480:100:50.
        return new Rect(crop.left, crop.top, crop.width(), crop.height());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }
        // The smaller ratio makes the whole video fit. A 1080x1920 view and a 1920x1080 video give
        // a scale of 0.5625 and a 1080x607.5 frame centred vertically.
        scale = Math.min((float) getWidth() / videoWidth, (float) getHeight() / videoHeight);
        float w = videoWidth * scale;
        float h = videoHeight * scale;
        frame.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        textureView.layout(Math.round(frame.left), Math.round(frame.top), Math.round(frame.right), Math.round(frame.bottom));
    }

    /**
     * Maps crop from video to view pixels as frame offset plus video coordinate times scale.
     */
    private RectF shownCrop() {
        return new RectF(frame.left + crop.left * scale, frame.top + crop.top * scale,
                frame.left + crop.right * scale, frame.top + crop.bottom * scale);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (scale == 0) {
            return;
        }
        RectF r = shownCrop();
        // Four bands shade the frame outside the box: full width above and below, then left and
        // right between them, so no area is shaded twice.
        canvas.drawRect(frame.left, frame.top, frame.right, r.top, shadePaint);
        canvas.drawRect(frame.left, r.bottom, frame.right, frame.bottom, shadePaint);
        canvas.drawRect(frame.left, r.top, r.left, r.bottom, shadePaint);
        canvas.drawRect(r.right, r.top, frame.right, r.bottom, shadePaint);
        canvas.drawRect(r, borderPaint);
        canvas.drawCircle(r.left, r.top, handleRadius, handlePaint);
        canvas.drawCircle(r.right, r.top, handleRadius, handlePaint);
        canvas.drawCircle(r.left, r.bottom, handleRadius, handlePaint);
        canvas.drawCircle(r.right, r.bottom, handleRadius, handlePaint);
    }

    private boolean near(float x, float y, float cx, float cy) {
        // A square hit zone extending twice the handle radius each way, larger than the drawn dot.
        float reach = handleRadius * 2;
        return Math.abs(x - cx) <= reach && Math.abs(y - cy) <= reach;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scale == 0) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF r = shownCrop();
                // Corners are tested before the inside, so a touch near a corner resizes the box
                // rather than moving it. Returning false on a touch outside the box leaves the
                // rest of that gesture unhandled here.
                if (near(x, y, r.left, r.top)) {
                    mode = TOP_LEFT;
                } else if (near(x, y, r.right, r.top)) {
                    mode = TOP_RIGHT;
                } else if (near(x, y, r.left, r.bottom)) {
                    mode = BOTTOM_LEFT;
                } else if (near(x, y, r.right, r.bottom)) {
                    mode = BOTTOM_RIGHT;
                } else if (r.contains(x, y)) {
                    mode = MOVE;
                } else {
                    mode = NONE;
                    return false;
                }
                downX = x;
                downY = y;
                downCrop.set(crop);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == NONE) {
                    return false;
                }
                // The drag in view pixels is divided by scale, so at scale 0.5 a 40-pixel finger
                // move is 80 video pixels.
                dragTo(Math.round((x - downX) / scale), Math.round((y - downY) / scale));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        return false;
    }

    /**
     * dx and dy are video pixels from where the touch went down. A resize keeps at least the
     * handles' size, or the whole frame when the video is smaller than that.
     */
    private void dragTo(int dx, int dy) {
        // Starting from downCrop on every move makes the result depend only on the total drag, so
        // rounding does not build up across move events.
        crop.set(downCrop);
        if (mode == MOVE) {
            // A move keeps the size and holds left within 0..videoWidth minus the box width (top
            // likewise), so the box stays inside the frame.
            crop.offsetTo(clamp(downCrop.left + dx, 0, videoWidth - downCrop.width()),
                    clamp(downCrop.top + dy, 0, videoHeight - downCrop.height()));
            return;
        }
        // On a 1920x1080 video at scale 0.5625 with handleRadius 24, minSize is round(48 / 0.5625)
        // = 85 video pixels.
        int minSize = Math.min(Math.round(handleRadius * 2 / scale), Math.min(videoWidth, videoHeight));
        if (mode == TOP_LEFT || mode == BOTTOM_LEFT) {
            // Each dragged edge stops minSize short of the opposite edge, which that corner leaves
            // in place.
            crop.left = clamp(downCrop.left + dx, 0, crop.right - minSize);
        } else {
            crop.right = clamp(downCrop.right + dx, crop.left + minSize, videoWidth);
        }
        if (mode == TOP_LEFT || mode == TOP_RIGHT) {
            crop.top = clamp(downCrop.top + dy, 0, crop.bottom - minSize);
        } else {
            crop.bottom = clamp(downCrop.bottom + dy, crop.top + minSize, videoHeight);
        }
    }

    private static int clamp(int value, int min, int max) {
        // When min is greater than max, min is returned.
        return Math.max(min, Math.min(value, max));
    }
}
