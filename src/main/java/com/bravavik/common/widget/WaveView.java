/*
 * Draws a loading graphic: a filled sine wave rising from the bottom of a background bitmap, the
 * background drawn over it, and a foreground bitmap centred on top. A ValueAnimator started in the
 * constructor runs offsetY from 0 to the background height every 2 seconds, repeating forever.
 * ViewUpdateListener routes each frame back through dispatchAnimationUpdate, which stores offsetY
 * and invalidates. Each onDraw also shifts the phase, so the wave scrolls sideways while it rises.
 */
package com.bravavik.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.prideria.yuankeshi.R;

import app.util.DensityUtils;

public class WaveView extends View {

    private float offsetY; //Y轴移动距离
    private float bitmapLeft;//图片左侧距离
    private float bitmapRight;//图片右侧距离
    private float bitmapBottom;//图片底部距离
    private float bitmapTop;//图片顶部距离
    private double angularVelocity;//角速度
    private double startPeriod;//周期
    private float phase;//相位
    private int amplitude;//振幅
    private final float waveSpeed = 6;//波速

    private int width;
    private int height;
    private Bitmap bgBitmap;
    private Bitmap fontBitmap;

    private Paint paint;
    private Paint wavePaint;
    private Path mPath;

    private ValueAnimator valueAnimator;
    private boolean restartOnAttach;
    private static final String TAG = "WaveView";

    private Context mContext;

    public WaveView(Context context) {
        this(context,null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init must run before initAnimation, which reads bgBitmap's height for the animator
        // range.
        init(context);
        initAnimation();
    }

    private void canvasBackground(Canvas canvas) {
        canvas.drawBitmap(bgBitmap, bitmapLeft, bitmapTop, paint);
    }

    private void canvasWave(Canvas canvas) {
        // The phase moves once per drawn frame, not once per animator tick, so the sideways speed
        // follows the redraw rate.
        phase -= 0.06f;
        mPath.reset();
        mPath.moveTo(bitmapLeft, bitmapBottom);
        for (float i = bitmapLeft; i <= bitmapRight; i += 1) {
            // One point is taken per pixel. angularVelocity is 2π over the bitmap width, so one
            // full sine period spans the bitmap, and startPeriod 1 adds π, flipping the sign. The
            // level sits offsetY above bitmapBottom, plus or minus amplitude; e.g. at offsetY 0
            // the crest is amplitude pixels above the bottom.
            float y = (float) (amplitude * Math.sin(i * angularVelocity + phase + Math.PI * startPeriod) + offsetY);
            mPath.lineTo(i, bitmapBottom - y);
        }
        mPath.lineTo(bitmapRight, bitmapBottom);
        mPath.lineTo(bitmapLeft, bitmapBottom);
        mPath.close();
        canvas.drawPath(mPath, wavePaint);
    }

    private void init(Context context){
        mContext = context;
        bgBitmap = BitmapFactory.decodeResource (getResources(),R.drawable.cam_bg_loading4);
        fontBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.cam_bg_loading1);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setAntiAlias(true);
        wavePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        wavePaint.setColor(ContextCompat.getColor(context, R.color.wave_color));
        amplitude = DensityUtils.dp2px(mContext, 3);
        startPeriod = 1;
        mPath = new Path();
    }

    private void initAnimation() {
        // The range ends at the background height, so at its end the wave covers the bitmap up to
        // its top edge, apart from the amplitude ripple.
        valueAnimator = ValueAnimator.ofFloat(0, bgBitmap.getHeight());
        valueAnimator.setDuration(2000);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ViewUpdateListener(this));
        valueAnimator.start();
    }

    private void onWaveAnimationUpdate(ValueAnimator animation) {
        offsetY = (float) animation.getAnimatedValue();
        invalidate();
    }

    public void cancel() {
        if (valueAnimator!=null){
            valueAnimator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // restartOnAttach is set only when a running animator was cancelled on detach, so a view
        // stopped with cancel() stays stopped after it is attached again.
        if (restartOnAttach && valueAnimator != null) {
            restartOnAttach = false;
            valueAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (valueAnimator != null && valueAnimator.isStarted()) {
            restartOnAttach = true;
            valueAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvasWave(canvas);
        canvasBackground(canvas);
        canvas.drawBitmap(fontBitmap,(width-fontBitmap.getWidth())/2,(height-fontBitmap.getHeight())/2,paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size is always the foreground bitmap's size, whatever spec the parent
        // passes.
        setMeasuredDimension(fontBitmap.getWidth(),fontBitmap.getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // Integer division centres the background; e.g. view width 200 and bitmap width 150 give
        // left 25 and right 175, which bound the wave path.
        bitmapLeft = (width - bgBitmap.getWidth()) / 2;
        bitmapRight = (width + bgBitmap.getWidth()) / 2;
        bitmapTop =  (height - bgBitmap.getHeight()) / 2;
        bitmapBottom =  (height + bgBitmap.getHeight()) / 2;
        angularVelocity = 2 * Math.PI / bgBitmap.getWidth();
    }

    public void start() {
        if (valueAnimator!=null){
            valueAnimator.start();
        }
    }

    //供动画更新监听器回调
    public static void dispatchAnimationUpdate(WaveView view, ValueAnimator animator) {
        view.onWaveAnimationUpdate(animator);
    }
}
