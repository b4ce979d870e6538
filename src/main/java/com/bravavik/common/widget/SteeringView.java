/*
 * Draws a four-way direction pad from bitmaps and reports which direction is pressed. Construction
 * decodes five images, a default one and one per direction, and derives radii from the default
 * image's width. onSizeChanged then centers the pad and builds one touch Region per direction. A
 * touch-down inside a region stores its index (0 left, 1 top, 2 right, 3 bottom), puts it in the
 * view tag, redraws with that direction's image and forwards the event to the listener from
 * setListener; up or cancel forwards again and restores the default image. Bitmaps are recycled on
 * detach and decoded again on the next attach.
 */
package com.bravavik.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prideria.yuankeshi.R;

import app.util.DensityUtils;
import res.StyleableAttrs;

public class SteeringView extends View {

//    定义点击事件
    private View.OnTouchListener listener;
    //    定义画笔
    private Paint paint;
    //    圆心位置
    private Point centerPoint;
    //    大圆半径
    private float defRadius;
    //    大圆中心距离边缘距离
    private float bigRadius;
    //    小圆中心距离边缘距离
    private float smallRadius;
    //    默认位置图片
    private Bitmap defBitmap;
    //    左边图片
    private Bitmap leftBitmap;
    //    上面图片
    private Bitmap topBitmap;
    //    右边图片
    private Bitmap rightBitmap;
    //    下面图片
    private Bitmap bottomBitmap;
    //    图片资源 id
    private int defResId, leftResId, topResId, rightResId, bottomResId;
    //    方向点击区域
    private Region lRegion, rRegion, tRegion, bRegion;
    //    大圆的区域
    private RectF bigRect;
    //    小圆的区域
    private RectF smallRect;
    //    大圆的path 集合
    private Path mBigpath;
    //    点击位置
    private int position = -1;
    //    是否点击
    private boolean isClick;

    public SteeringView(Context context) {
        this(context, null);
    }

    public SteeringView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initAttrs must run before init, because init reads the width of the default bitmap that
     * initAttrs decodes.
     */
    public SteeringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        init(context);
    }

    /**
     *    初始化参数
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        // Each resource falls back to a built-in drawable when its attribute is not set. The
        // numeric indexes select entries of StyleableAttrs.SteeringView, so they must match that
        // array's order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.SteeringView);
        defResId = typedArray.getResourceId(0, R.drawable.control_btn_default);
        leftResId = typedArray.getResourceId(2,R.drawable.control_btn_left);
        topResId = typedArray.getResourceId(5,R.drawable.control_btn_up);
        rightResId = typedArray.getResourceId(3,R.drawable.control_btn_right);
        bottomResId = typedArray.getResourceId(1,R.drawable.control_btn_down);
        typedArray.recycle();
        decodeBitmaps();
    }

    private void decodeBitmaps() {
        defBitmap = BitmapFactory.decodeResource(getResources(), defResId);
        leftBitmap = BitmapFactory.decodeResource(getResources(), leftResId);
        topBitmap = BitmapFactory.decodeResource(getResources(), topResId);
        rightBitmap = BitmapFactory.decodeResource(getResources(), rightResId);
        bottomBitmap = BitmapFactory.decodeResource(getResources(), bottomResId);
    }

    private void init(Context context) {

        paint = new Paint();
        paint.setAntiAlias(true);
        mBigpath = new Path();
        // All drawing and touch geometry scales with half the default image's width. Example: with
        // a 400-pixel-wide image and dp2px returning 30 for 15 and 124 for 62, defRadius is 200,
        // bigRadius 170 and smallRadius 76.
        defRadius = defBitmap.getWidth() / 2f;
        bigRadius = defRadius - DensityUtils.dp2px(context, 15.0F);
        smallRadius = defRadius - DensityUtils.dp2px(context, 62.0F);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only the default bitmap is checked because detach recycles all five together.
        if (defBitmap.isRecycled())
            decodeBitmaps();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The five bitmaps are decoded in the constructor and again on re-attach, and are
        // recycled here on detach.
        defBitmap.recycle();
        leftBitmap.recycle();
        topBitmap.recycle();
        rightBitmap.recycle();
        bottomBitmap.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until onSizeChanged has set the center.
        if (centerPoint == null || paint == null)
            return;
        if (isClick) {
            // The pressed image replaces the default one rather than overlaying it. All five
            // images share one top-left corner, the center minus defRadius on both axes.
            if (2 == (position)) {
                canvas.drawBitmap(rightBitmap, centerPoint.x - defRadius, centerPoint.y - defRadius, paint);
            } else if (3 == (position)) {
                canvas.drawBitmap(bottomBitmap, centerPoint.x - defRadius, centerPoint.y - defRadius, paint);
            } else if (0 == (position)) {
                canvas.drawBitmap(leftBitmap, centerPoint.x - defRadius, centerPoint.y - defRadius, paint);
            } else if (1 == (position)) {
                canvas.drawBitmap(topBitmap, centerPoint.x - defRadius, centerPoint.y - defRadius, paint);
            }
        } else {
            canvas.drawBitmap(defBitmap, centerPoint.x - defRadius, centerPoint.y - defRadius, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer halving drops the odd pixel: a 301 by 201 view gets center (150, 100). The
        // regions depend on the center, so they are rebuilt on every size change.
        centerPoint = new Point();
        centerPoint.x = w / 2;
        centerPoint.y = h / 2;
        lRegion = calculateClickArea(0);
        tRegion = calculateClickArea(1);
        rRegion = calculateClickArea(2);
        bRegion = calculateClickArea(3);
    }


    /**
     * Builds one direction's touch shape from an outer 90-degree arc of radius 2 * bigRadius and
     * an inner one of radius smallRadius, joined by straight edges at their ends. The shared
     * mBigpath is reset first, so the returned Region holds only this direction's shape.
     */
    private Region calculateClickArea(int index) {
        // Android measures angles clockwise from the positive x axis, so the sweeps are 135 to 225
        // for left, 225 to 315 for top, -45 to 45 for right and 45 to 135 for bottom. The initial
        // 225 covers any other index.
        float fromAngle = 225;
        if (0 == (index)) {
            fromAngle = 135;
        } else if (1 == (index)) {
            fromAngle = 225;
        } else if (2 == (index)) {
            fromAngle = -45;
        } else if (3 == (index)) {
            fromAngle = 45;
        }
        mBigpath.reset();
        // The oval spans twice bigRadius each way from the center; addArc starts a new contour at
        // the arc's first point.
        mBigpath.addArc(centerPoint.x - bigRadius * 2, centerPoint.y - bigRadius * 2, centerPoint.x + bigRadius * 2, centerPoint.y + bigRadius * 2, fromAngle, 90);
        // getArcX gives both offsets of a 45-degree point, so the same value serves as X and Y.
        // The signs below pick the corner where the outer arc ends, such as upper-left (225
        // degrees) for the left sector.
        float DrawX = getArcX(smallRadius);
        float DrawY = getArcX(smallRadius);
        if (0 == (index)) {
            DrawX = centerPoint.x - DrawX;
            DrawY = centerPoint.y - DrawY;
        } else if (1 == (index)) {
            DrawX = centerPoint.x + DrawX;
            DrawY = centerPoint.y - DrawY;
        } else if (2 == (index)) {
            DrawX = centerPoint.x + DrawX;
            DrawY = centerPoint.y + DrawY;
        } else if (3 == (index)) {
            DrawX = centerPoint.x - DrawX;
            DrawY = centerPoint.y + DrawY;
        } else {
            DrawX = 0;
            DrawY = 0;
        }
        // Closes the far end of the sector by drawing from the outer arc's end to the matching
        // corner of the inner circle.
        mBigpath.lineTo(DrawX, DrawY);
        mBigpath.addArc(centerPoint.x - smallRadius, centerPoint.y - smallRadius, centerPoint.x + smallRadius, centerPoint.y + smallRadius, fromAngle, 90);
        if (0 == (index)) {
            DrawX = centerPoint.x - getArcX(smallRadius);
            DrawY = centerPoint.y + getArcX(smallRadius);
        } else if (1 == (index)) {
            DrawX = centerPoint.x - getArcX(smallRadius);
            DrawY = centerPoint.y - getArcX(smallRadius);
        } else if (2 == (index)) {
            DrawX = centerPoint.x + getArcX(smallRadius);
            DrawY = centerPoint.y - getArcX(smallRadius);
        } else if (3 == (index)) {
            DrawX = centerPoint.x + getArcX(smallRadius);
            DrawY = centerPoint.y + getArcX(smallRadius);
        } else {
            DrawX = 0;
            DrawY = 0;
        }
        // Starts a separate edge at the inner arc's first corner (for the left sector, lower-left
        // at 135 degrees) and draws it out to the outer arc's first point, closing the near end.
        mBigpath.moveTo(DrawX, DrawY);
        if (0 == (index)) {
            DrawX = centerPoint.x - getArcX(bigRadius * 2);
            DrawY = centerPoint.y + getArcX(bigRadius * 2);
        } else if (1 == (index)) {
            DrawX = centerPoint.x - getArcX(bigRadius * 2);
            DrawY = centerPoint.y - getArcX(bigRadius * 2);
        } else if (2 == (index)) {
            DrawX = centerPoint.x + getArcX(bigRadius * 2);
            DrawY = centerPoint.y - getArcX(bigRadius * 2);
        } else if (3 == (index)) {
            DrawX = centerPoint.x + getArcX(bigRadius * 2);
            DrawY = centerPoint.y + getArcX(bigRadius * 2);
        } else {
            DrawX = 0;
            DrawY = 0;
        }
        mBigpath.lineTo(DrawX, DrawY);
        RectF rectF = new RectF();
        mBigpath.computeBounds(rectF, true);
        Region region = new Region();
        // The clip Region comes from the path bounds truncated to ints, and the path's filled area
        // within it becomes the touch area.
        region.setPath(mBigpath, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
        return region;
    }

    private float getArcX(float radius) {
        // Leg of a right isosceles triangle whose hypotenuse is radius, that is radius / sqrt(2).
        // Example: radius 100 gives about 70.7, so a 45-degree point on that circle lies 70.7
        // pixels from the center on each axis.
        return (float) Math.sqrt((radius * radius) / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch-down can start a press. The coordinates are truncated to ints for
                // the Region tests.
                OnClick(event, (int) event.getX(), (int) event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The listener gets the up or cancel event too, with the tag set to the pressed
                // direction. The pressed image is then cleared whatever the direction.
                if (isClick && null != (listener)) {
                    setTag(position);
                    listener.onTouch(this, event);
                }
                isClick = false;
                invalidate();
                break;
        }
        // Returning true keeps this view receiving the gesture, so ACTION_UP arrives. Other
        // actions besides ACTION_CANCEL are ignored.
        return true;
    }

    private void OnClick(MotionEvent event, int x, int y) {
        // Without a listener a touch does nothing, not even the pressed image. The later up event
        // is not forwarded either, because isClick stays false.
        if (null == (listener))
            return;
        // Regions are tested left, top, right, bottom, and the first match wins. A touch outside
        // all four, such as the middle of the pad, leaves isClick false.
        if (lRegion.contains(x, y)) {
            isClick = true;
            position = 0;
            invalidate();
            if (null != (listener)) {
                // The tag is set before calling the listener so it can read the direction index
                // from getTag() as an Integer.
                setTag(position);
                listener.onTouch(this, event);
            }
        } else if (tRegion.contains(x, y)) {
            isClick = true;
            position = 1;
            invalidate();
            if (null != (listener)) {
                setTag(position);
                listener.onTouch(this, event);
            }
        } else if (rRegion.contains(x, y)) {
            isClick = true;
            position = 2;
            invalidate();
            if (null != (listener)) {
                setTag(position);
                listener.onTouch(this, event);
            }
        } else if (bRegion.contains(x, y)) {
            isClick = true;
            position = 3;
            invalidate();
            if (null != (listener)) {
                setTag(position);
                listener.onTouch(this, event);
            }
        }
    }

    /**
     * Passing null turns touch handling off, since OnClick returns early when no listener is set.
     */
    public void setListener(View.OnTouchListener listener) {
        this.listener = listener;
    }
}
