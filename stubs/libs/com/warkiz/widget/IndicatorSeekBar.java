/*
 * Draws only a flat track, the progress line and a thumb, and reads only the four attributes named
 * below; the library's bar can also draw tick marks, tick texts and an indicator over the thumb,
 * and takes its colors and sizes from many more isb_ attributes.
 */
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for IndicatorSeekBar 2.x (com.github.warkiz.widget:indicatorseekbar, not served by Maven Central): a
 * horizontal seek bar between min and max that the user drags; it reports the progress and the nearest tick to its
 * OnSeekChangeListener. Layout attributes (app namespace): isb_min, isb_max, isb_progress, isb_ticks_count.
 */
public class IndicatorSeekBar extends View {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    private float min = 0;
    private float max = 100;
    private float progress = 0;
    private int ticksCount = 0;
    private Drawable thumbDrawable;
    private OnSeekChangeListener listener;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The colors, stroke widths and thumb radius are fixed here, while the library takes them from
     * layout attributes.
     */
    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        if (attrs != null) {
            min = floatAttr(attrs, "isb_min", min);
            max = floatAttr(attrs, "isb_max", max);
            ticksCount = (int) floatAttr(attrs, "isb_ticks_count", ticksCount);
            progress = clamp(floatAttr(attrs, "isb_progress", min));
        }
        trackPaint.setColor(0xFFD7D7D7);
        trackPaint.setStrokeWidth(2 * density);
        progressPaint.setColor(0xFF3F8CFF);
        progressPaint.setStrokeWidth(2 * density);
    }

    private static float floatAttr(AttributeSet attrs, String name, float defaultValue) {
        String value = attrs.getAttributeValue(APP_NS, name);
        return value == null ? defaultValue : Float.parseFloat(value);
    }

    public void setMax(float max) {
        this.max = Math.max(min, max);
        progress = clamp(progress);
        invalidate();
    }

    public void setMin(float min) {
        this.min = Math.min(min, max);
        progress = clamp(progress);
        invalidate();
    }

    /**
     * Sets the progress from code: the bar is redrawn, the listener is not told (as with a user's drag ending).
     */
    public void setProgress(float progress) {
        this.progress = clamp(progress);
        invalidate();
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    public void setThumbDrawable(Drawable drawable) {
        this.thumbDrawable = drawable;
        invalidate();
    }

    private float clamp(float value) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Index of the tick nearest to the progress (0 when the bar has fewer than two ticks).
     */
    private int thumbPosition() {
        if (ticksCount < 2 || max <= min) {
            return 0;
        }
        return Math.round((progress - min) / (max - min) * (ticksCount - 1));
    }

    private float thumbRadius() {
        return 8 * density;
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    private float progressX() {
        float ratio = max > min ? (progress - min) / (max - min) : 0;
        return trackLeft() + ratio * (trackRight() - trackLeft());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * thumbRadius()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float x = progressX();
        canvas.drawLine(trackLeft(), y, trackRight(), y, trackPaint);
        canvas.drawLine(trackLeft(), y, x, y, progressPaint);
        int r = (int) thumbRadius();
        if (thumbDrawable != null) {
            thumbDrawable.setBounds((int) x - r, (int) y - r, (int) x + r, (int) y + r);
            thumbDrawable.draw(canvas);
        } else {
            canvas.drawCircle(x, y, r, progressPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                seekTo(event.getX());
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void seekTo(float x) {
        float width = trackRight() - trackLeft();
        float ratio = width > 0 ? (x - trackLeft()) / width : 0;
        float value = clamp(min + ratio * (max - min));
        if (ticksCount >= 2 && max > min) {
            float step = (max - min) / (ticksCount - 1);
            value = min + Math.round((value - min) / step) * step;
        }
        if (value == progress) {
            return;
        }
        progress = value;
        invalidate();
        if (listener != null) {
            SeekParams params = new SeekParams(this);
            params.progress = getProgress();
            params.thumbPosition = thumbPosition();
            listener.onSeeking(params);
        }
    }
}
