/*
 * Draws a round direction pad from bitmaps and turns touches on it into key callbacks.
 * Construction reads six drawable IDs from style attributes, decodes them, and derives three radii
 * from the background bitmap's width. onSizeChanged then fixes the view centre and builds five hit
 * regions from those radii. onTouchEvent hit-tests the down and up (or cancel) points against the
 * regions in turn, records the pressed slot in position and isClick, and forwards the slot and its
 * key string to the listener. onDraw overlays the matching highlight bitmap until the finger
 * lifts, and the bitmaps are recycled on detach and decoded again on reattach.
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

import com.bravavik.common.ui.activity.InfraredDeviceActivity;
import com.prideria.yuankeshi.R;

import app.util.DensityUtils;
import res.StyleableAttrs;

/**
 * 方向盘控件
 */
public class SteeringSView extends View {
    private static final String TAG = "SteeringWheelView";

    /**
     * Key strings handed to the listener with each press, one per slot; they are passed through
     * unchanged and never parsed here.
     */
    public static final String BTN_LEFT = "0,左,左,左,左,左,0,0,0,0,0,0,左,左";
    public static final String BTN_TOP = "0,上,上,上,上,上,0,0,0,0,0,0,上,上";
    public static final String BTN_RIGHT = "0,右,右,右,右,右,0,0,0,0,0,0,右,右";
    public static final String BTN_BOT = "0,下,下,下,下,下,0,0,0,0,0,0,下,下";
    public static final String BTN_SURE = "0,OK,OK,确认,OK,OK,0,0,0,0,0,0,OK,OK";

    /**
     * Set only in onSizeChanged, and read by onDraw and by the region builder.
     */
    private Point centerPoint;// 圆心位置
    private float defRadius;
    private float bigRadius;
    private float smallRadius;

    private Paint paint;

    private Bitmap defBitmap;
    private Bitmap leftBitmap;
    private Bitmap topBitmap;
    private Bitmap rightBitmap;
    private Bitmap bottomBitmap;
    private Bitmap sureBitmap;
    /**
     * Drawable IDs are kept so decodeBitmaps can rebuild the bitmaps after onDetachedFromWindow
     * recycles them.
     */
    private int defResId, leftResId, topResId, rightResId, bottomResId, sureResId;

    /**
     * Hit areas in view coordinates, rebuilt on every size change; OnClick checks them in the
     * order left, top, right, bottom, centre, so a point inside two of them goes to the first.
     */
    private Region centerRegion;
    private Region lRegion;
    private Region rRegion;
    private Region tRegion;
    private Region bRegion;
    /**
     * Scratch path reused by findOnClick; it is reset at each call, so regions must be built one
     * at a time.
     */
    private Path mBigpath;

    /**
     * Pressed slot: 0 left, 1 top, 2 right, 3 bottom, 4 centre, and -1 until the first hit. It is
     * only drawn while isClick is true.
     */
    private int position = -1;
    private boolean isClick;
    private SteeringListener listener;

    public SteeringSView(Context context) {
        this(context, null);
    }

    public SteeringSView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SteeringSView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initAttrs must run before init, because init reads the width of the background bitmap
        // that initAttrs decodes.
        initAttrs(context, attrs);
        init(context);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Attribute indices map to the drawables as 0 background, 1 down, 2 left, 3 right, 4
        // centre and 5 up; any attribute left unset falls back to the built-in drawable.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.SteeringView);
        defResId = typedArray.getResourceId(0, R.drawable.con_dir_bg_n);
        leftResId = typedArray.getResourceId(2, R.drawable.con_dir_left);
        topResId = typedArray.getResourceId(5, R.drawable.con_dir_up);
        rightResId = typedArray.getResourceId(3, R.drawable.con_dir_right);
        bottomResId = typedArray.getResourceId(1, R.drawable.con_dir_down);
        sureResId = typedArray.getResourceId(4, R.drawable.con_dir_center);
        typedArray.recycle();
        decodeBitmaps();
    }

    private void decodeBitmaps() {
        defBitmap = BitmapFactory.decodeResource(getResources(), defResId);
        leftBitmap = BitmapFactory.decodeResource(getResources(), leftResId);
        topBitmap = BitmapFactory.decodeResource(getResources(), topResId);
        rightBitmap = BitmapFactory.decodeResource(getResources(), rightResId);
        bottomBitmap = BitmapFactory.decodeResource(getResources(), bottomResId);
        sureBitmap = BitmapFactory.decodeResource(getResources(), sureResId);
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        mBigpath = new Path();
        // Example: if the background is 300 px wide and dp2px gives 30 for 15 dp and 124 for 62
        // dp, the radii are 150, 120 and 26. They are computed once here and not recomputed when
        // the bitmaps are decoded again.
        defRadius = defBitmap.getWidth() / 2f;
        bigRadius = defRadius - DensityUtils.dp2px(context, 15f);
        smallRadius = defRadius - DensityUtils.dp2px(context, 62f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only the background is checked, since all six bitmaps are recycled together in
        // onDetachedFromWindow.
        if (defBitmap.isRecycled())
            decodeBitmaps();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        defBitmap.recycle();
        leftBitmap.recycle();
        topBitmap.recycle();
        rightBitmap.recycle();
        bottomBitmap.recycle();
        sureBitmap.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While pressed, the background is drawn first and the current slot's highlight is centred
        // over it, offset by half the highlight's width on both axes; a position outside 0 to 4
        // leaves only the background.
        if (isClick) {
            canvas.drawBitmap(defBitmap, centerPoint.x - defRadius, centerPoint.y - defRadius, paint);
            if (2 == position) {
                canvas.drawBitmap(rightBitmap, centerPoint.x - rightBitmap.getWidth() / 2f, centerPoint.y - rightBitmap.getWidth() / 2f, paint);
            } else if (3 == position) {
                canvas.drawBitmap(bottomBitmap, centerPoint.x - bottomBitmap.getWidth() / 2f, centerPoint.y - bottomBitmap.getWidth() / 2f, paint);
            } else if (0 == position) {
                canvas.drawBitmap(leftBitmap, centerPoint.x - leftBitmap.getWidth() / 2f, centerPoint.y - leftBitmap.getWidth() / 2f, paint);
            } else if (1 == position) {
                canvas.drawBitmap(topBitmap, centerPoint.x - topBitmap.getWidth() / 2f, centerPoint.y - topBitmap.getWidth() / 2f, paint);
            } else if (4 == position) {
                canvas.drawBitmap(sureBitmap, centerPoint.x - sureBitmap.getWidth() / 2f, centerPoint.y - sureBitmap.getWidth() / 2f, paint);
            }
        } else {
            canvas.drawBitmap(defBitmap, centerPoint.x - defRadius, centerPoint.y - defRadius, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default measuring is kept, so the view's size comes from its layout parameters rather
        // than the bitmap; drawing and regions are centred in whatever size results.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w,h,oldw,oldh);
        // findOnClick reads centerPoint, so the centre must be set before the regions are rebuilt
        // for the new size.
        centerPoint = new Point();
        centerPoint.x = w /2;
        centerPoint.y = h /2;
        lRegion = findOnClick(0);
        tRegion = findOnClick(1);
        rRegion = findOnClick(2);
        bRegion = findOnClick(3);
        centerRegion = findOnClick(4);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only down and up/cancel are hit-tested and move events are ignored, so sliding to
        // another slot changes nothing until the finger lifts; the up event then reports whichever
        // slot it lands in.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                OnClick(event, (int) event.getX(), (int) event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // OnClick sets isClick true on a hit, so it is cleared afterwards and the redraw
                // shows the plain background.
                OnClick(event, (int) event.getX(), (int) event.getY());
                isClick = false;
                invalidate();
                break;
            default:
                break;
        }
        // Returning true for every action keeps the view receiving the rest of the gesture,
        // including the up event.
        return true;
    }

    public void setListener(SteeringListener listener) {
        this.listener = listener;
    }

    private void OnClick(MotionEvent event, int x, int y) {
        // Without a listener no press is highlighted either, since isClick and position are only
        // set past this check.
        if (listener == null) return;
        if (lRegion.contains(x, y)) {
            isClick = true;
            position = 0;
            invalidate();
            if (listener != null) {
                // The slot is also stored as the view's tag. The listener must be an
                // InfraredDeviceActivity, or the cast below throws ClassCastException. The last
                // argument is true only for ACTION_UP, so down and cancel both report false.
                setTag(position);
                ((InfraredDeviceActivity) listener).onKeySelected(position, BTN_LEFT, event.getAction() == MotionEvent.ACTION_UP);
            }
        } else if (tRegion.contains(x, y)) {
            isClick = true;
            position = 1;
            invalidate();
            if (listener != null) {
                setTag(position);
                ((InfraredDeviceActivity) listener).onKeySelected(position, BTN_TOP, event.getAction() == MotionEvent.ACTION_UP);
            }
        } else if (rRegion.contains(x, y)) {
            isClick = true;
            position = 2;
            invalidate();
            if (listener != null) {
                setTag(position);
                ((InfraredDeviceActivity) listener).onKeySelected(position, BTN_RIGHT, event.getAction() == MotionEvent.ACTION_UP);
            }
        } else if (bRegion.contains(x, y)) {
            isClick = true;
            position = 3;
            invalidate();
            if (listener != null) {
                setTag(position);
                ((InfraredDeviceActivity) listener).onKeySelected(position, BTN_BOT, event.getAction() == MotionEvent.ACTION_UP);
            }
        } else if (centerRegion.contains(x, y)) {
            isClick = true;
            position = 4;
            invalidate();
            if (listener != null) {
                setTag(position);
                ((InfraredDeviceActivity) listener).onKeySelected(position, BTN_SURE, event.getAction() == MotionEvent.ACTION_UP);
            }
        }
    }

    /**
     * 切割区域
     *
     * @param position 4:center,0:left,1:top,2:right,3:bottom
     */
    private Region findOnClick(int position) {
        Region mRegion = new Region();
        mBigpath.reset();
        if (4 == position) {
            // The centre button is a circle of the inner radius, shifted 5 dp above the view
            // centre.
            mBigpath.addCircle(centerPoint.x, centerPoint.y - DensityUtils.dp2px(getContext(), 5f), smallRadius, Path.Direction.CW);
        } else {
            // left 135-225, top 225-315, right -45~45, bottom 45-135
            float angle = 225;
            if (0 == position) {
                angle = 135;
            } else if (1 == position) {
                angle = 225;
            } else if (2 == position) {
                angle = -45;
            } else if (3 == position) {
                angle = 45;
            }
            // Outer arc over the slot's quarter of the circle of radius bigRadius.
            mBigpath.addArc(centerPoint.x - bigRadius, centerPoint.y - bigRadius, centerPoint.x + bigRadius, centerPoint.y + bigRadius, angle, 90);

            // getArcX gives the x and y offset of a 45-degree point on a circle, so these are
            // where the quarter's diagonals meet the inner circle; for left, centre minus draX on
            // both axes is the 225-degree end.
            float draX = getArcX(smallRadius);
            float sx = 0, sy = 0;
            if (0 == position) {//left
                sx = centerPoint.x - draX;
                sy = centerPoint.y - draX;
            } else if (1 == position) {//top
                sx = centerPoint.x + draX;
                sy = centerPoint.y - draX;
            } else if (2 == position) {//right
                sx = centerPoint.x + draX;
                sy = centerPoint.y + draX;
            } else if (3 == position) {//bottom
                sx = centerPoint.x - draX;
                sy = centerPoint.y + draX;
            }
            // Joins the end of the outer arc to the matching inner-circle point.
            mBigpath.lineTo(sx, sy);
            // addArc begins a new contour, so the inner arc is not joined to the line drawn above.
            mBigpath.addArc(centerPoint.x - smallRadius, centerPoint.y - smallRadius, centerPoint.x + smallRadius, centerPoint.y + smallRadius, angle, 90);

            if (0 == position) {//left
                sx = centerPoint.x - draX;
                sy = centerPoint.y + draX;
            } else if (1 == position) {//top
                sx = centerPoint.x - draX;
                sy = centerPoint.y - draX;
            } else if (2 == position) {//right
                sx = centerPoint.x + draX;
                sy = centerPoint.y - draX;
            } else if (3 == position) {//bottom
                sx = centerPoint.x + draX;
                sy = centerPoint.y + draX;
            }
            // These points are the other diagonal end (for left, the 135-degree point below the
            // centre); this move and the line after it run from the inner circle out to the outer
            // circle along that diagonal.
            mBigpath.moveTo(sx, sy);
            // bigRadius
            draX = getArcX(bigRadius);
            sx = 0;
            sy = 0;
            if (0 == position) {//left
                sx = centerPoint.x - draX;
                sy = centerPoint.y + draX;
            } else if (1 == position) {//top
                sx = centerPoint.x - draX;
                sy = centerPoint.y - draX;
            } else if (2 == position) {//right
                sx = centerPoint.x + draX;
                sy = centerPoint.y - draX;
            } else if (3 == position) {//bottom
                sx = centerPoint.x + draX;
                sy = centerPoint.y + draX;
            }
            mBigpath.lineTo(sx, sy);
        }
        RectF rectF = new RectF();
        mBigpath.computeBounds(rectF, true);
        // Region.setPath needs a clip region, so the path's own bounds, truncated to integers, are
        // used; the result is the filled path within that box.
        mRegion.setPath(mBigpath, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
        return mRegion;
    }

    /**
     * Returns the radius divided by the square root of 2, the offset of a 45-degree point; a
     * radius of 100 gives about 70.71.
     */
    private float getArcX(float radius) {
        return (float) Math.sqrt((double) (radius * radius / 2));
    }

    /**
     * Declares no methods; OnClick casts the registered object to InfraredDeviceActivity to
     * deliver presses.
     */
    public interface SteeringListener {
    }
}
