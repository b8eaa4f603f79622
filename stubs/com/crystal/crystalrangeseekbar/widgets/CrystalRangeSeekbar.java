// Stand-in for CrystalRangeSeekbar: a track with two thumbs that pick a whole-number range and
// report it (as Long) through the listeners.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

public class CrystalRangeSeekbar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private float minValue = 0;
    private float maxValue = 100;
    private float minStartValue = 0;
    private float maxStartValue = 100;
    private float gap = 0;
    private float fixGap = 0;
    private float selectedMin = 0;
    private float selectedMax = 100;
    private boolean draggingMin;
    private OnRangeSeekbarChangeListener onRangeSeekbarChangeListener;
    private OnRangeSeekbarFinalValueListener onRangeSeekbarFinalValueListener;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs goes only to View, so none of CrystalRangeSeekbar's styled attributes, such as bar
     * colors or the min and max values, are read, unlike the library, which reads them.
     */
    public CrystalRangeSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float maxStartValue) {
        this.maxStartValue = maxStartValue;
        return this;
    }

    /** Smallest distance between the two thumbs. */
    public CrystalRangeSeekbar setGap(float gap) {
        this.gap = gap;
        return this;
    }

    /** Distance the two thumbs keep between them; they then move together. */
    public CrystalRangeSeekbar setFixGap(float fixGap) {
        this.fixGap = fixGap;
        return this;
    }

    /** Moves the thumbs to the start values within the current limits. */
    public void apply() {
        select(minStartValue, maxStartValue, true);
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener onRangeSeekbarChangeListener) {
        this.onRangeSeekbarChangeListener = onRangeSeekbarChangeListener;
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener onRangeSeekbarFinalValueListener) {
        this.onRangeSeekbarFinalValueListener = onRangeSeekbarFinalValueListener;
    }

    private void select(float min, float max, boolean movingMin) {
        min = clamp(Math.round(min));
        max = clamp(Math.round(max));
        // A fixed gap drags the other thumb along; a plain gap stops the moving thumb.
        boolean fixed = fixGap > 0;
        float distance = fixed ? fixGap : gap;
        if (fixed || max - min < distance) {
            if (movingMin == fixed) {
                max = min + distance;
            } else {
                min = max - distance;
            }
        }
        if (min < minValue) {
            max += minValue - min;
            min = minValue;
        }
        if (max > maxValue) {
            min = Math.max(minValue, min - (max - maxValue));
            max = maxValue;
        }
        if (min != selectedMin || max != selectedMax) {
            selectedMin = min;
            selectedMax = max;
            invalidate();
            if (onRangeSeekbarChangeListener != null) {
                onRangeSeekbarChangeListener.valueChanged((long) selectedMin, (long) selectedMax);
            }
        }
    }

    private float clamp(float value) {
        return Math.max(minValue, Math.min(maxValue, value));
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius);
    }

    private float toX(float value) {
        float range = maxValue - minValue;
        return trackLeft() + (range <= 0 ? 0 : (value - minValue) / range * trackWidth());
    }

    private float toValue(float x) {
        return minValue + (x - trackLeft()) / trackWidth() * (maxValue - minValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float minX = toX(selectedMin);
        float maxX = toX(selectedMax);
        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(trackLeft(), y, trackLeft() + trackWidth(), y, paint);
        paint.setColor(Color.WHITE);
        canvas.drawLine(minX, y, maxX, y, paint);
        canvas.drawCircle(minX, y, thumbRadius, paint);
        canvas.drawCircle(maxX, y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toMin = Math.abs(x - toX(selectedMin));
                float toMax = Math.abs(x - toX(selectedMax));
                if (Math.min(toMin, toMax) > 2 * thumbRadius) {
                    // Only a thumb can be dragged; a touch elsewhere goes to the views below.
                    return false;
                }
                draggingMin = toMin < toMax || (toMin == toMax && x < toX(selectedMin));
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                drag(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                drag(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drag(x);
                if (onRangeSeekbarFinalValueListener != null) {
                    onRangeSeekbarFinalValueListener.finalValue((long) selectedMin, (long) selectedMax);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void drag(float x) {
        if (draggingMin) {
            select(toValue(x), selectedMax, true);
        } else {
            select(selectedMin, toValue(x), false);
        }
    }
}
