/*
 * Keeps one progress value in the range 0 to MAX. Both setProgress and touches go through
 * updateProgress, which clamps the value, skips unchanged values, redraws and notifies the
 * listener. onDraw then turns the value into a sweep angle. Canvas angles run clockwise from the
 * positive x axis, so the start angle of 135 degrees is lower left.
 */
package com.bravavik.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Seek bar drawn as a 270 degree arc, open at the bottom, from 0 (lower left) clockwise to 100
 * (lower right). Touching or dragging on the arc sets the progress from the touch angle and
 * reports it with fromUser true; lifting the finger reports onArcTrackingStopped. setProgress
 * reports with fromUser false.
 */
public class ArcSeekBar extends View {

    public static final int MAX = 100;
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int progress;
    private OnProgressChangeListener listener;

    public ArcSeekBar(Context context) {
        this(context, null);
    }

    public ArcSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(24f);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.parseColor("#dddddd"));
        progressPaint.set(trackPaint);
        progressPaint.setColor(Color.parseColor("#ff9237"));
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    private void updateProgress(int value, boolean fromUser) {
        // Clamping makes setProgress(150) store 100 and setProgress(-5) store 0.
        value = Math.max(0, Math.min(MAX, value));
        // An unchanged value neither redraws nor calls the listener, so a drag that stays on one
        // value reports only once.
        if (value == progress) {
            return;
        }
        progress = value;
        invalidate();
        if (listener != null) {
            listener.onArcProgressChanged(this, progress, fromUser);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by the full stroke width keeps the stroke and its round caps inside the view,
        // since the stroke spreads half its width on either side of the path.
        float inset = trackPaint.getStrokeWidth();
        arcRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        // The sweep is scaled by progress: a progress of 50 gives 270 * 50 / 100 = 135 degrees.
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * progress / MAX, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Angle clockwise from the start of the arc; the gap at the bottom maps to the
                // nearer end.
                double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
                // atan2 returns -180 to 180, so the angle minus 135 can reach -315; adding 720
                // keeps the operand positive before the modulo. A touch straight above the centre
                // gives -90, then (-90 - 135 + 720) % 360 = 135, and a progress of round(135 / 270
                // * 100) = 50.
                double fromStart = (angle - START_ANGLE + 720) % 360;
                if (fromStart > SWEEP_ANGLE) {
                    // The gap spans 270 to 360 from the start and splits at 315; a touch straight
                    // below the centre lands exactly on 315, which is not above the split, so it
                    // maps to MAX.
                    fromStart = fromStart > (SWEEP_ANGLE + 360) / 2 ? 0 : SWEEP_ANGLE;
                }
                updateProgress((int) Math.round(fromStart / SWEEP_ANGLE * MAX), true);
                return true;
            // Reported even when the touch changed nothing, for example a tap on the current
            // value.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onArcTrackingStopped(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnProgressChangeListener {
        void onArcProgressChanged(ArcSeekBar arcSeekBar, int progress, boolean fromUser);

        void onArcTrackingStopped(ArcSeekBar arcSeekBar);
    }
}
