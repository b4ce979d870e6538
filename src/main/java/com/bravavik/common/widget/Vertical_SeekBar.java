/*
 * Fills the track grey and paints the lower part blue, up to a height proportional to progress. A
 * touch converts Y to a value, with the top edge at 100 and the bottom at 0, and stores it through
 * setProgress, which clamps the value and redraws.
 */
package com.bravavik.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical slider from 0 (bottom) to 100 (top). Dragging reports onSlideProgress for each change
 * and onSlideStop with the value where the finger was lifted; setProgress reports nothing.
 */
public class Vertical_SeekBar extends View {

    public static final int MAX = 100;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private OnSlideChangeListener listener;

    public Vertical_SeekBar(Context context) {
        this(context, null);
    }

    public Vertical_SeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Vertical_SeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(Color.parseColor("#dddddd"));
        progressPaint.setColor(Color.parseColor("#1ea3ff"));
    }

    public void setOnSlideChangeListener(OnSlideChangeListener listener) {
        this.listener = listener;
    }


    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: with progress 25 in a 200 px view, top is 150, so the blue part covers the
        // bottom 50 px.
        float top = getHeight() * (1 - progress / (float) MAX);
        canvas.drawRect(0, 0, getWidth(), getHeight(), trackPaint);
        canvas.drawRect(0, top, getWidth(), getHeight(), progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout the height is zero and the division below would not give a usable value,
        // so touches are not handled.
        if (getHeight() <= 0) {
            return false;
        }
        // Y is clamped, so dragging above the top gives 100 and below the bottom gives 0; y 50 in
        // a 200 px view rounds (1 - 0.25) * 100 to 75.
        int value = Math.max(0, Math.min(MAX, Math.round((1 - event.getY() / getHeight()) * MAX)));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Keeps a scrolling parent from taking over the vertical drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The listener hears progress only when it changes, so a still finger produces no
                // repeats.
                if (value != progress) {
                    setProgress(value);
                    if (listener != null) {
                        listener.onSlideProgress(this, progress);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onSlideStop(this, progress);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnSlideChangeListener {
        void onSlideProgress(Vertical_SeekBar slideView, int progress);

        void onSlideStop(Vertical_SeekBar slideView, int progress);
    }
}
