/*
 * Draws a filled disc with a round-capped arc that starts at the top and runs clockwise, its sweep
 * showing progress against a maximum. setProgress scales the value by UNIT, resets the shown
 * progress to zero and starts a one-second animator. Each animator frame stores the new value and
 * redraws only if it changed. onSizeChanged fits the disc and the arc into a square whose side is
 * the smaller of the view's two sides.
 */
package com.bravavik.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;

import com.prideria.yuankeshi.R;

import app.util.DensityUtils;

/**
 * 描述:自定义圆形进度条
 * 可设置最大值
 */
public class CircleProgressBar extends View {

    /**
     * Scales progress and maximum so the int animator moves in fine steps: 37 becomes 370000, and
     * any input above 214748 overflows int.
     */
    private static final int UNIT = 10000;
    private RectF  mRectF;
    private Paint  mPaint;
    private Paint  mArcPaint;
    private int    mProgress;   //目标进度
    private int    mCurrProgress;   //当前进度
    private int    mMaxProgress = 100 * UNIT;   //最大进度
    private int    mCircleStrokeWidth;  //圆圈宽度
    private int    progressColor;
    private int    width;   //view总宽度
    private int    centerPoint;   //中心点

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mCircleStrokeWidth = DensityUtils.dp2px(context, 3);
        //圆的画笔
        mPaint = new Paint();
        mPaint.setColor(context.getResources().getColor(R.color.color_white));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        //进度的画笔
        mArcPaint = new Paint();
        mArcPaint.setColor(context.getResources().getColor(R.color.app_main_color));
        mArcPaint.setAntiAlias(true);
        mArcPaint.setStrokeWidth(mCircleStrokeWidth);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);

        mRectF = new RectF();
    }

    /**
     * 设置进度
     */
    public void setProgress(int progress) {
        // Resetting to 0 makes every call animate from an empty arc rather than from the previous
        // value.
        mProgress = progress * UNIT;
        mCurrProgress = 0;
        startAnimation();
    }

    /**
     * 设置最大进度
     */
    public void setMaxProgress(int maxProgress) {
        // Does not redraw, so the new maximum shows on the next draw; a progress already set is
        // not rescaled.
        mMaxProgress = maxProgress * UNIT;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        if (w == h) {
            width = w;
        } else {
            // A non-square view uses its smaller side, and the circle sits at the top-left of that
            // square.
            width = Math.min(w, h);
        }
        //中心点
        centerPoint = width / 2;

        // Insetting by half the stroke width keeps the arc's stroke inside the square.
        int llMargin = mCircleStrokeWidth / 2;
        mRectF.top = mRectF.left = llMargin;
        mRectF.right = width - llMargin;
        mRectF.bottom = width - llMargin;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The arc's sweep is the progress ratio times 360: 370000 of 1000000 gives 133.2 degrees.
        super.onDraw(canvas);
        //画内部的圆
        canvas.drawCircle(centerPoint, centerPoint, centerPoint, mPaint);
        //从顶部开始，顺时针画进度圆弧
        canvas.drawArc(mRectF, -90, (float) mCurrProgress / mMaxProgress * 360, false, mArcPaint);
    }


    private void startAnimation() {
        ValueAnimator animator = ValueAnimator.ofInt(mCurrProgress, mProgress);
        // This interpolator first dips below the start value and overshoots the target before
        // settling, so the arc briefly runs the other way and then past the goal.
        animator.setInterpolator(new AnticipateOvershootInterpolator());
        animator.addUpdateListener(new ViewUpdateListener(this));
        animator.setDuration(1000);
        animator.start();
    }

    static void forwardAnimatorUpdate(CircleProgressBar view, ValueAnimator animation) {
        view.onAnimationUpdate(animation);
    }

    private void onAnimationUpdate(ValueAnimator animation) {
        int progress = (int) animation.getAnimatedValue();
        // Skips the redraw when the integer value has not moved since the last frame.
        if (mCurrProgress != progress) {
            mCurrProgress = progress;
            invalidate();
        }
    }
}
