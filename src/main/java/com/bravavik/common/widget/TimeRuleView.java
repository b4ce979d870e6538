package com.bravavik.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Horizontal 24-hour ruler for recorded video. The time under the centre line is the current
 * time, in seconds of the day (0 to 86399). Recorded parts are drawn as bars, event parts in a
 * second colour. Dragging moves the ruler: the listener hears onScrollStart, then onTimeChanged for
 * every move, and onTimeSelected with the time where the finger was lifted.
 */
public class TimeRuleView extends View {

    public static final int MAX_TIME = 24 * 3600 - 1;

    private final Paint partPaint = new Paint();
    private final Paint eventPaint = new Paint();
    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint();
    private final float hourWidth;

    private final List<TimePart> timePartList = new ArrayList<>();
    private OnTimeChangedListener listener;
    private int currentTime;
    private boolean dragging;
    private float lastX;

    public TimeRuleView(Context context) {
        this(context, null);
    }

    public TimeRuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeRuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hourWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
        partPaint.setColor(Color.parseColor("#661ea3ff"));
        eventPaint.setColor(Color.parseColor("#66ff5656"));
        scalePaint.setColor(Color.parseColor("#999999"));
        scalePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        scalePaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(Color.parseColor("#1ea3ff"));
        centerPaint.setStrokeWidth(4f);
    }

    /**
     * For example 3725 gives "01:02".
     */
    public static String formatTimeHHmm(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 3600, seconds % 3600 / 60);
    }

    /**
     * For example 3725 gives "01:02:05".
     */
    public static String formatTimeHHmmss(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        this.listener = listener;
    }

    public void setTimePartList(List<TimePart> parts) {
        timePartList.clear();
        if (parts != null) {
            timePartList.addAll(parts);
        }
        invalidate();
    }

    public void clearTimePartList() {
        timePartList.clear();
        invalidate();
    }

    /**
     * Removes the event parts only.
     */
    public void clearSecondaryTimePartList() {
        Iterator<TimePart> iterator = timePartList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isEvent) {
                iterator.remove();
            }
        }
        invalidate();
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int seconds) {
        currentTime = Math.max(0, Math.min(MAX_TIME, seconds));
        invalidate();
    }

    /**
     * Follows playback: moves the ruler to the time, unless the user is dragging it.
     */
    public void scrollView(int seconds) {
        if (!dragging) {
            setCurrentTime(seconds);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float perSecond = hourWidth / 3600;
        float barTop = getHeight() * 0.5f;
        for (TimePart part : timePartList) {
            float left = centerX + (part.startTime - currentTime) * perSecond;
            float right = centerX + (part.endTime - currentTime) * perSecond;
            canvas.drawRect(left, barTop, right, getHeight(), part.isEvent ? eventPaint : partPaint);
        }
        for (int hour = 0; hour <= 24; hour++) {
            float x = centerX + (hour * 3600 - currentTime) * perSecond;
            if (x < -hourWidth || x > getWidth() + hourWidth) {
                continue;
            }
            canvas.drawLine(x, barTop - 20, x, barTop, scalePaint);
            canvas.drawText(String.format(Locale.US, "%02d:00", hour), x, barTop - 28, scalePaint);
        }
        canvas.drawLine(centerX, 0, centerX, getHeight(), centerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                lastX = event.getX();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onScrollStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging to the left moves to a later time.
                setCurrentTime(currentTime - Math.round((event.getX() - lastX) * 3600 / hourWidth));
                lastX = event.getX();
                if (listener != null) {
                    listener.onTimeChanged(currentTime);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (listener != null) {
                    listener.onTimeSelected(currentTime);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * A recorded stretch of the day, from startTime to endTime in seconds of the day. isEvent marks
     * an event recording.
     */
    public static class TimePart {
        public int startTime;
        public int endTime;
        public boolean isEvent;

        public TimePart() {
        }

        public TimePart(int startTime, int endTime, boolean isEvent) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.isEvent = isEvent;
        }
    }

    public interface OnTimeChangedListener {
        /**
         * The ruler moved to seconds while being dragged.
         */
        void onTimeChanged(int seconds);

        /**
         * The drag ended at seconds.
         */
        void onTimeSelected(int seconds);

        default void onScrollStart() {
        }
    }
}
