/*
 * Draws a vertical ruler-style slider: a filled bar on the left, 26 tick lines with every fifth
 * one longer, a bitmap thumb, and the current value as text beside it. Moving a finger along Y
 * sets the progress, with the top meaning max and the bottom meaning zero. Each accepted value
 * redraws the view and is passed to the registered listener. The thumb bitmap is decoded in the
 * constructors, and its height sets the tick spacing in onMeasure. onDraw then places the thumb on
 * a tick according to the current progress, and lifting or cancelling a touch tells the listener
 * that tracking has ended.
 */
package com.bravavik.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.prideria.yuankeshi.R;

public class VerticalSeekBar3 extends View {
    private Paint mLeftPaint;
    private Paint mLinePaint;
    TextPaint mTxtPaint;

    private OnVerticalSeekBarChangeListener mOnSeekBarChangeListener;

    /**
     * Number of intervals between ticks; drawLine draws one more line than this, and onDraw
     * divides max by it to get the progress covered by each tick.
     */
    private final int mTickMarkCount= 25;

    private Bitmap bitmap;

    /**
     * Vertical pixels between neighbouring ticks, set in onMeasure.
     */
    float mTickDiliver;
    int height;

    int mTickMarkHeight;
    int mTickMarkWidth;
    /**
     * Top of the thumb bitmap in pixels, recomputed on every onDraw.
     */
    float tickMarkY;
    int progress;
    int max=100;

    float startX;//指定线条开始的X坐标
    float startY;//指定线条开始的Y坐标
    float stopX;//指定线条结束的X坐标
    float stopY;//指定线条结束的Y坐标

    public interface OnVerticalSeekBarChangeListener {
        void onProgressChanged(int progress);

        void onStopTrackingTouch2();
    }

    public VerticalSeekBar3(Context context) {
        super(context);
        initPaint();
    }

    public VerticalSeekBar3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public VerticalSeekBar3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void drawLine(Canvas canvas) {
        for (int i = 0; i <= mTickMarkCount; i++) {
            //绘制刻度线，每5条中有一条长的

            float step = (float) i;
            // Offsets each tick by half the thumb height, so tick 0 lines up with the thumb's
            // centre when the thumb sits at the top.
            startY = (step * mTickDiliver) + (mTickMarkHeight / 2);

            stopY = startY;
            startX = getMeasuredWidth() / 4;
            if (i % 5 == 0){
                //长的
                stopX = startX + (getMeasuredWidth()/ 4);
            }else {
                //短的
                stopX = startX + (getMeasuredWidth() / 6);
            }
            Log.i("----", "drawLine-startY=" + startY);

            // Ticks at or below the thumb's centre take the theme colour and the ones above take
            // the hint colour, so the lower part reads as filled.
            canvas.drawLine(startX, startY, stopX, stopY,
                    stopY >= tickMarkY + mTickMarkHeight/2 ? mLeftPaint : mLinePaint);
        }
    }

    //绘制现在的进度值
    private void drawProgressTxt(Canvas canvas) {
        float txtHeight = mTxtPaint.getFontSpacing();
        mTxtPaint.measureText(progress + "");
        String text = progress+"";
        // Starts the text a third of the bitmap width into the thumb, which is drawn from the
        // horizontal middle of the view.
        int xxx = getMeasuredWidth()/2 + mTickMarkWidth / 3;
        canvas.drawText(text, xxx , tickMarkY +
                txtHeight, mTxtPaint);
    }

    private void drawRecf(Canvas canvas) {
        mLeftPaint.setStyle(Paint.Style.FILL);
        // The bar runs from half a thumb height below the top to half a thumb height above the
        // bottom, roughly matching the first and last tick.
        canvas.drawRect(0, mTickMarkHeight / 2, getMeasuredWidth() / 6,
                getMeasuredHeight() - mTickMarkHeight / 2, mLeftPaint);
    }

    //画出刻度
    private void drawTickMark(Canvas canvas) {
        Log.i("----", "drawTickMark-tickMarkY=" + tickMarkY);
        canvas.drawBitmap(bitmap, getMeasuredWidth()/2, tickMarkY, null);
    }

    private void initPaint() {
        // Decodes the thumb first so that its size is known before onMeasure computes the spacing.
        getTickMarkWidthHeight();

        mLeftPaint = new Paint();
        mLeftPaint.setAntiAlias(true);
        mLeftPaint.setColor(getResources().getColor(R.color.default_theme_color));

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(getResources().getColor(R.color.default_about_hint));

        mTxtPaint = new TextPaint();
        mTxtPaint.setTextAlign(Paint.Align.LEFT);
        mTxtPaint.setAntiAlias(true);
        mTxtPaint.setColor(Color.WHITE);
        mTxtPaint.setStrokeWidth(12);
        mTxtPaint.setTextSize(30);
    }

    public int getProgress() {
        return progress;
    }

    public void getTickMarkWidthHeight() {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Keeps the bitmap at its stored pixel size instead of scaling it for screen density.
        options.inScaled = false;
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.desk_bg_hight, options);
        mTickMarkWidth = bitmap.getWidth();
        mTickMarkHeight = bitmap.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Snaps the thumb to a tick using integer division: with max 100 and 25 ticks, each tick
        // covers 4 units, so progress 60 gives 40 / 4 = 10 and the thumb top sits 10 spacings
        // down.
        tickMarkY = ((max - progress) / (max / mTickMarkCount)) * mTickDiliver;
        Log.i("----", "onDraw-progress=" + progress + ";tickMarkX=" + tickMarkY);
        drawRecf(canvas);
        drawLine(canvas);
        drawTickMark(canvas);
        drawProgressTxt(canvas);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passes the specs in exchanged order, then swaps the measured width and height.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());

        height = getMeasuredHeight();

        // Integer arithmetic: a height of 1030 with a 30-pixel thumb gives 1000 / 25 = 40 pixels
        // per tick, and any remainder is dropped.
        mTickDiliver = (height - mTickMarkHeight) / mTickMarkCount;
        Log.i("----", "getMeasuredHeight()=" + getMeasuredHeight() + ";mTickDiliver=" + mTickDiliver);
    }

    void onProgressRefresh(int progress) {
        if (mOnSeekBarChangeListener != null)
            mOnSeekBarChangeListener.onProgressChanged(progress);
    }

    void onStartTrackingTouch() {
    }

    void onStopTrackingTouch() {
        if (mOnSeekBarChangeListener != null)
            mOnSeekBarChangeListener.onStopTrackingTouch2();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Down only marks the view pressed; the value changes only on move events, and up or
        // cancel end tracking.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                onStartTrackingTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();

                int h = this.getHeight();
                // Maps Y from top to bottom onto max down to 0: with a height of 500, Y 125 gives
                // 100 - 25 = 75. Touches far enough above or below the view give values outside 0
                // to max, which setProgress ignores.
                int progress = max - (int) (y * max / h);
                setProgress(progress);
                break;
            case MotionEvent.ACTION_CANCEL:
                onStopTrackingTouch();
                setPressed(false);
                break;
            case MotionEvent.ACTION_UP:
                onStopTrackingTouch();
                setPressed(false);
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setMax(int max) {
    }

    public void setOnSeekBarChangeListener(OnVerticalSeekBarChangeListener onSeekBarChangeListener) {
        mOnSeekBarChangeListener = onSeekBarChangeListener;
    }

    public void setProgress(int progress) {
        // Out-of-range values are dropped silently, with no redraw and no listener call.
        if (progress > max || progress < 0) {
            return;
        }
        this.progress = progress;
        Log.i("----", "setProgress-progress=" + progress);
        invalidate();
        // The listener hears only accepted values, after the redraw has been scheduled.
        onProgressRefresh(progress);
    }
}
