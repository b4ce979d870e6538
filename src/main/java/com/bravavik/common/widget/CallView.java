/*
 * Draws a bitmap in the centre, surrounded by up to three hollow rings that grow outward and fade,
 * repeating without end. onSizeChanged works out the smallest and largest ring radius from the
 * bitmap width and the view width and builds the animator. On each animator frame, the radius and
 * alpha are set and the view redraws. start has no effect until a size change has created the
 * animator. Detaching cancels the animator and recycles the bitmap.
 */
package com.bravavik.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.prideria.yuankeshi.R;

import app.util.DensityUtils;

public class CallView extends View {

    private static final String TAG = "CallView";

    private final Context context;

    private Bitmap devBitmap;
    private Paint paint;

    private int width, height;
    private int minRadius, maxRadius, radius;
    private int alphaValue;
    private int bitWidth;
    /**
     * Ring alpha at radius 0; it falls linearly to 0 at maxRadius.
     */
    private final int mStartAlpha = 150;

    private ValueAnimator animator;

    public CallView(Context context) {
        this(context, null);
    }

    public CallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }


    private void init(Context context) {
        devBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.device_pic_lock);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);//设置空心
        paint.setStrokeWidth(DensityUtils.dp2px(context, 1));
        paint.setColor(ContextCompat.getColor(context, R.color.app_white_text_color));
    }

    public void start() {
        if (animator != null) {
            animator.start();
        }
    }

    private void initAnimator() {
        // Animates the outer ring's radius from minRadius up to maxRadius.
        animator = ValueAnimator.ofInt(minRadius, maxRadius);
        animator.addUpdateListener(new ViewUpdateListener(this));
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // RESTART jumps back to minRadius after each 2-second pass instead of shrinking back.
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        width = w;
        height = h;
        //bitmap的宽度
        bitWidth = devBitmap.getWidth();
        //小圆的半径
        minRadius = bitWidth / 2 + DensityUtils.dp2px(context, 6);
        radius = minRadius;
        // The outer ring stops 12 dp inside half the view width, so it stays within the horizontal
        // bounds.
        maxRadius = width / 2 - DensityUtils.dp2px(context, 12);
        initAnimator();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAlpha(alphaValue);
        canvas.drawCircle(width / 2, height / 2, radius, paint);
        // A second ring trails 30 dp inside the first and is drawn only once it would be no
        // smaller than minRadius; a third trails 60 dp under the same rule.
        if (minRadius + DensityUtils.dp2px(context, 30) <= radius) {
            canvas.drawCircle(width / 2, height / 2, radius - DensityUtils.dp2px(context, 30), paint);
        }
        if (minRadius + DensityUtils.dp2px(context, 60) <= radius) {
            canvas.drawCircle(width / 2, height / 2, radius - DensityUtils.dp2px(context, 60), paint);
        }
        //画图
        canvas.drawBitmap(devBitmap, (width - bitWidth) / 2, (height - devBitmap.getHeight()) / 2, null);
    }

    /**
     * Only swaps the bitmap: bitWidth and the radii keep the values from the previous bitmap until
     * the next onSizeChanged, and no redraw is requested here.
     */
    public void setImageRes(int res) {
        devBitmap = BitmapFactory.decodeResource(getResources(), res);
    }

    /**
     * Package-level entry to the private frame handler, so code outside this class can pass
     * animator updates in.
     */
    static void forwardAnimatorUpdate(CallView view, ValueAnimator animation) {
        view.onAnimatorUpdate(animation);
    }

    private void onAnimatorUpdate(ValueAnimator animation) {
        radius = (int) animation.getAnimatedValue();
        // With maxRadius 200 and radius 100, alpha is 150 - 100*150/200 = 75; all rings share this
        // alpha.
        alphaValue = mStartAlpha - (radius * mStartAlpha / maxRadius);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
        devBitmap.recycle();
    }
}
