/*
 * Draws a circular countdown: a filled disc, a full background ring, a progress arc sweeping
 * clockwise from the top, and centred text. setProgress scales its value by UNIT and starts a
 * ValueAnimator that runs from there up to maxProgress * UNIT, taking one millisecond per scaled
 * unit, so each progress step lasts one second. Each changed animated value moves the arc and, at
 * most once per wall-clock second, lowers the time field and reformats the text. When a run ends
 * without being cancelled, the listener's onTap is called. setMaxProgress and setTime should come
 * before setProgress, because the run reads both when it starts and while it runs.
 */
package com.bravavik.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.norbenia.projectframe.utils.LogAppUtils;
import com.prideria.yuankeshi.R;

import app.util.DensityUtils;
import app.util.TimeFormatter;
import res.StyleableAttrs;

public class TimeCircleProgressBar extends View {
    private static final String TAG = "TimeCircleProgressBar";

    private int width;
    /**
     * Half the shorter side, used both as the centre coordinate and as the disc radius, so the
     * circle sits in the top-left square of the view.
     */
    private int centerPoint;

    private int maxProgress = 100;
    private boolean isPlaying = false;

    private Paint mPaint;
    private int mCircleStrokeWidth;
    private int progressBgColor;
    private int progressColor;

    private Paint mArcPaint;
    private RectF mRectF;
    private int mCurrProgress;
    private ValueAnimator animator;

    private final static int TIME_SECOND = 1000;
    // Progress values are scaled by this factor for a smoother animation
    private final static int UNIT = 1000;
    /**
     * Wall-clock time of the last countdown tick; it starts at 0, so the first changed frame
     * always ticks.
     */
    private long lastTime;
    /**
     * Seconds shown as text; applyAnimatedValue counts it down.
     */
    private int time;

    private Paint textPaint;
    private Rect textRect;
    private String text;
    private ProgressListener listener;
    private final Context mContext;

    public TimeCircleProgressBar(Context mContext) {
        this(mContext, null);
    }

    public TimeCircleProgressBar(Context mContext, AttributeSet attrs) {
        this(mContext, attrs, 0);
    }

    public TimeCircleProgressBar(Context mContext, AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
        this.mContext = mContext;
        initAttrs(mContext, attrs);
    }

    private void initAttrs(Context mContext, AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, StyleableAttrs.TimeCircleProgressBar);
        // Arguments follow init's order, so styleable index 2 feeds the ring background and index
        // 1 the arc and text colour; text size defaults to 12dp.
        init(mContext, typedArray.getColor(0, mContext.getResources().getColor(R.color.color_white)),
                typedArray.getColor(2, mContext.getResources().getColor(R.color.time_circle_progress_color)),
                typedArray.getColor(1, mContext.getResources().getColor(R.color.app_main_color)),
                typedArray.getDimension(3,
                        DensityUtils.dp2px(mContext, 12.0F)));
        typedArray.recycle();
    }

    private void init(Context mContext, int fillColor, int progressBgColor, int progressColor, float textSize) {
        // The same stroke width is used to inset the arc's bounds in onSizeChanged.
        mCircleStrokeWidth = DensityUtils.dp2px(mContext, 2f);
        this.progressBgColor = progressBgColor;
        this.progressColor = progressColor;

        mPaint = new Paint();
        mPaint.setColor(fillColor);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        mArcPaint = new Paint();
        mArcPaint.setColor(progressBgColor);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setAntiAlias(true);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setStrokeWidth(mCircleStrokeWidth);

        textPaint = new Paint();
        textPaint.setColor(progressColor);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextSize(textSize);
        mRectF = new RectF();
        textRect = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerPoint, centerPoint, centerPoint, mPaint);
        canvasText(canvas);
        // The arc is drawn last, so it paints over the text and the disc.
        canvasArc(canvas);
    }

    private void canvasArc(Canvas canvas) {
        mArcPaint.setColor(progressBgColor);
        // -90 degrees is twelve o'clock, so both arcs begin at the top.
        canvas.drawArc(mRectF, -90, 360, false, mArcPaint);
        mArcPaint.setColor(progressColor);
        // The float cast avoids integer division to 0; for example, with maxProgress 100 and
        // mCurrProgress 25000, 25000 / 100000 * 360 gives a 90 degree sweep.
        canvas.drawArc(mRectF, -90, ((float) mCurrProgress / (maxProgress * UNIT)) * 360, false, mArcPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both branches give min(w, h), so the drawing stays square.
        if (w == h) {
            width = w;
        } else {
            width = Math.min(w, h);
        }
        centerPoint = width / 2;
        // Insetting by half the stroke keeps the stroke inside the square; with width 200 and
        // stroke 6 the bounds are 3 to 197.
        Rect rect = new Rect(mCircleStrokeWidth / 2, mCircleStrokeWidth / 2, width
                - mCircleStrokeWidth / 2, width - mCircleStrokeWidth / 2);
        mRectF.top = rect.top;
        mRectF.left = rect.left;
        mRectF.right = rect.right;
        mRectF.bottom = rect.bottom;
    }

    private void canvasText(Canvas canvas) {
        if (!TextUtils.isEmpty(text)) {
            // textRect is measured only by setText and setTime; subtracting half its width and
            // adding half its height centres the text around centerPoint.
            canvas.drawText(text, centerPoint - textRect.width() / 2, centerPoint + textRect.height() / 2, textPaint);
        }
    }

    public void setProgress(int progress) {
        mCurrProgress = progress * UNIT;
        startAnimation();
    }

    private void startAnimation() {
        // Cancelling the old run fires its cancel listener, which clears isPlaying and suppresses
        // its onTap; isPlaying is set true only after that.
        if (animator != null) {
            animator.cancel();
        }
        isPlaying = true;
        animator = ValueAnimator.ofInt(mCurrProgress, maxProgress * UNIT);
        animator.addUpdateListener(animation -> applyAnimatedValue(animation));
        animator.addListener(new AnimatorListenerAdapter() {
            // This flag belongs to one animator, so a cancelled run never calls onTap while a
            // natural finish does.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animator) {
                LogAppUtils.logD(TAG, "onAnimationCancel");
                isPlaying = false;
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                LogAppUtils.logD(TAG, "onAnimationEnd");
                isPlaying = false;
                if (!cancelled && listener != null) {
                    listener.onTap(TimeCircleProgressBar.this);
                }
            }
        });
        // Example: with maxProgress 100 and progress 30, the duration is 70000 ms. progress must
        // not exceed maxProgress, because ValueAnimator.setDuration throws on a negative value.
        int duration = maxProgress * UNIT - mCurrProgress;
        animator.setDuration(duration);
        animator.start();
    }

    public void onPause() {
        // Cancelling leaves the arc where it stopped and skips onTap; a later setProgress restarts
        // from the value passed in.
        if (animator != null) {
            isPlaying = false;
            animator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animator is dropped so no further updates invalidate a detached view.
        if (animator != null) {
            animator.cancel();
            isPlaying = false;
            animator = null;
        }
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Sends an animator's value to the given view along the same path as the update listener.
     */
    static void updateFromAnimator(TimeCircleProgressBar view, ValueAnimator animation) {
        view.applyAnimatedValue(animation);
    }

    private void applyAnimatedValue(ValueAnimator animator) {
        int currProgress = (Integer) animator.getAnimatedValue();
        // Frames that repeat the same integer value do nothing.
        if (TimeCircleProgressBar.this.mCurrProgress != currProgress) {
            TimeCircleProgressBar.this.mCurrProgress = currProgress;
            long currentTime = System.currentTimeMillis();
            // Count the displayed time down once per second
            if (TIME_SECOND <= currentTime - lastTime) {
                // Pre-decrement, then setTime reformats the text and measures it again for
                // centring.
                setTime(--time);
                lastTime = currentTime;
            }
            invalidate();
        }
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setText(String text) {
        this.text = text;
        // Text bounds are measured here because canvasText relies on them; nothing invalidates, so
        // the new text appears at the next redraw.
        textPaint.getTextBounds(text, 0, text.length(), textRect);
    }

    public void setTime(int time) {
        this.time = time;
        // Each countdown tick replaces any text set through setText.
        text = TimeFormatter.formatDuration(time);
        textPaint.getTextBounds(text, 0, text.length(), textRect);
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Called with this view when a countdown animation completes without being cancelled, not on a
     * touch.
     */
    public interface ProgressListener {
        void onTap(View view);
    }
}
