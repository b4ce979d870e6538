/*
 * Draws a curtain of 28 folded strips hanging from a rod, over a centred background bitmap, and
 * reshapes the strips by a percentage. When the view gets a size, onSizeChanged places a thin top
 * bar, then a wider rod below it, then builds one TabPathBuilder per strip across the full rod.
 * setOffSet and startAnimation pass a percentage to calculates, which resizes every strip,
 * rebuilds its path, and triggers a redraw. offSet keeps the last settled percentage so the next
 * animation starts from it. mBar and topBar are set only in onSizeChanged, and onDraw and
 * calculates read them.
 */
package com.bravavik.common.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.prideria.yuankeshi.R;

import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class DoorCurtainView extends View
{
    private static final String TAG = "DoorCurtainView";
    /**
     * Number of strips. The first half (14) form the left group and the rest the right group.
     */
    private final int mCurtainItemSize = 28;
    private final Context context;
    private OnCurtainListener listener;      //回调
    private RectF mBar;
    private Paint paint;
    /**
     * Last percentage applied by setOffSet or reached at the end of an animation. startAnimation
     * starts from this value.
     */
    private float offSet;
    /**
     * Most recent animated value, copied into offSet when the animation ends.
     */
    private float tempValue;
    private int mItemOutlineWidth;
    private RectF topBar;
    private Bitmap bgBitmap;
    private List<TabPathBuilder> items;

    public DoorCurtainView(Context context)
    {
        this(context, null);
    }

    public DoorCurtainView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public DoorCurtainView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * The rod extends 20dp past the top bar on each side, starts 10dp below it, and is 26dp tall.
     * The strips are then rebuilt from it.
     */
    private void calculateBar(RectF rectF)
    {
        mBar = new RectF();
        mBar.left = rectF.left - DensityUtils.dp2px(context, 20f);
        mBar.top = rectF.bottom + DensityUtils.dp2px(context, 10f);
        mBar.right = rectF.right + DensityUtils.dp2px(context, 20f);
        mBar.bottom = mBar.top + DensityUtils.dp2px(context, 26f);

        initCurtain(mBar);
    }

    /**
     * The top bar is inset 32dp from the padded left and right edges, starts 10dp below the top
     * padding, and is 12dp tall.
     */
    private void calculateTopBar(int w)
    {
        topBar = new RectF();
        topBar.left = getPaddingStart() + DensityUtils.dp2px(context, 32f);
        topBar.top = getPaddingTop() + DensityUtils.dp2px(context, 10f);
        topBar.right = w - getPaddingEnd() - DensityUtils.dp2px(context, 32f);
        topBar.bottom = topBar.top + DensityUtils.dp2px(context, 12f);

        calculateBar(topBar);
    }

    /**
     * Total strip width is 27% of the rod width plus 73% scaled by percentage. For example, a
     * 560px rod at 0.5 gives 151.2 + 204.4 = 355.6, so f = 12.7 per strip. Mode 0 gives every
     * strip f. Mode 1 gives the left group 2f and the right group 0. Mode 2 does the reverse. Any
     * other mode keeps the previous widths.
     */
    private void calculates(RectF left, float percentage, int initMod)
    {
        // mBar is null before the first size change, so reshaping before layout does nothing.
        if (left == null) return;
        float sum = (left.right - left.left) * 0.27f + (left.right - left.left) * 0.73f * percentage;
        int j = mCurtainItemSize / 2;
        float f = sum / mCurtainItemSize;
        boolean leftF = true;
        boolean g = false;
        for (int i = 0; i < items.size(); i++)
        {
            TabPathBuilder bean = items.get(i);
            boolean isLeft = i < j;
            // At the first right-group strip the alternation restarts, so strips 0 and 14 are both
            // reversed.
            if (!isLeft && leftF)
            {
                leftF = false;
                g = false;
            }
            // alternate the fold direction of neighbouring items
            g = bean.reversed = !g;

            switch (initMod)
            {
                case 1:
                    if (isLeft)
                    {
                        bean.tabWidth = 2 * f;
                    }
                    else
                    {
                        bean.tabWidth = 0;
                    }
                    break;
                case 2:
                    if (isLeft)
                    {
                        bean.tabWidth = 0;
                    }
                    else
                    {
                        bean.tabWidth = 2 * f;
                    }
                    break;
                case 0:
                    bean.tabWidth = f;
                    break;
            }

            // Strips hang down to the measured height minus the bottom padding.
            bean.buildPath(left, i, mCurtainItemSize, getMeasuredHeight() - getPaddingBottom(), isLeft);
        }
    }

    /**
     * Recreates all 28 strips at equal width, filling the whole rod. This is the same shape as
     * percentage 1 in mode 0.
     */
    private void initCurtain(RectF mBar)
    {
        items.clear();
        int j = mCurtainItemSize / 2;
        float f = (mBar.right - mBar.left) / mCurtainItemSize;
        boolean leftF = true;
        boolean g = false;
        for (int i = 0; i < mCurtainItemSize; i++)
        {
            TabPathBuilder bean = new TabPathBuilder();
            boolean isLeft = i < j;

            if (!isLeft && leftF)
            {
                leftF = false;
                g = false;
            }
            g = bean.reversed = !g;

            bean.tabWidth = f;
            bean.buildPath(mBar, i, mCurtainItemSize, getMeasuredHeight() - getPaddingBottom(), isLeft);
            items.add(bean);
        }
    }

    private void initView(Context context)
    {
        // Recycled on detach and decoded again on attach.
        bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.curtains_bg);
        items = new ArrayList<>();
        mItemOutlineWidth = DensityUtils.dp2px(context, 2f);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(context, R.color.app_main_color));
        paint.setStrokeWidth(mItemOutlineWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Static entry point that forwards an animator frame to the instance.
     */
    static void updateStartAnimation(DoorCurtainView view, ValueAnimator animation) {
        view.onStartAnimationUpdate(animation);
    }

    private void onStartAnimationUpdate(ValueAnimator animation)
    {
        tempValue = (float) animation.getAnimatedValue();
        calculates(mBar, tempValue, 0);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // After a detach the bitmap was recycled, so a reattached view decodes it again before
        // drawing.
        if (bgBitmap.isRecycled())
        {
            bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.curtains_bg);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        bgBitmap.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Drawing order is: filled bars, then the centred bitmap, then white strip fills, then
        // main-colour outlines on top.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(topBar, DensityUtils.dp2px(context, 6f), DensityUtils.dp2px(context, 6f), paint);
        // The rod is drawn 1dp wider on each side than mBar.
        canvas.drawRoundRect(mBar.left - DensityUtils.dp2px(context, 1f), mBar.top, mBar.right + DensityUtils
                .dp2px(context, 1f), mBar.bottom, DensityUtils.dp2px(context, 6f), DensityUtils.dp2px(context, 6f), paint);

        canvas.drawBitmap(bgBitmap, getMeasuredWidth() / 2 - bgBitmap.getWidth() / 2,
                getMeasuredHeight() / 2 - bgBitmap.getHeight() / 2, paint);

        paint.setColor(ContextCompat.getColor(context, R.color.color_white));
        for (int i = 0; i < items.size(); i++)
        {
            TabPathBuilder bean = items.get(i);
            canvas.drawPath(bean.path, paint);
        }

        // Restores the main colour so the next frame's bars are drawn in it. The style stays
        // STROKE until the next FILL at the start of onDraw.
        paint.setColor(ContextCompat.getColor(context, R.color.app_main_color));
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < items.size(); i++)
        {
            TabPathBuilder bean = items.get(i);
            canvas.drawPath(bean.path, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs on every size change and rebuilds the strips at full width, which discards widths
        // set earlier.
        calculateTopBar(w);
    }

    public void setListener(OnCurtainListener listener)
    {
        this.listener = listener;
    }

    /**
     * Applies the percentage immediately using mode 0, 1 or 2, as handled in calculates.
     */
    public void setOffSet(float offSet, int model)
    {
        this.offSet = offSet;
        calculates(mBar, offSet, model);
        invalidate();
    }

    public void startAnimation(float percentage)
    {
        // Animates from the current offSet to percentage over 1200ms, reshaping the strips in mode
        // 0 on each frame.
        ValueAnimator animator = ValueAnimator.ofFloat(offSet, percentage);
        animator.addUpdateListener(animation -> onStartAnimationUpdate(animation));
        animator.setDuration(1200);
        animator.start();
        animator.addListener(new Animator.AnimatorListener()
        {

            @Override
            public void onAnimationCancel(Animator animation)
            {
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // Keeps the final value so a later call continues from where this animation
                // stopped.
                offSet = tempValue;
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
            }

            @Override
            public void onAnimationStart(Animator animation)
            {
            }
        });
    }

    public interface OnCurtainListener
    {
    }

}
