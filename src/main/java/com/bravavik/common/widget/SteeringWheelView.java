/*
 * Draws a round directional pad: a thick ring split into left, top, right and bottom quadrants
 * around a filled centre disc that carries a text label, with an arrow image at each compass
 * point. Construction reads styled attributes and builds the paints and bitmaps. onSizeChanged
 * then derives the centre, radius, arc bounds and one hit-test Region per key. onTouchEvent uses
 * those regions to record the pressed key and send a command string to the listener, and onDraw
 * reads isClick and position to pick highlight colours. All geometry fields are valid only after
 * the first size change.
 */
package com.bravavik.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.prideria.yuankeshi.R;

import res.StyleableAttrs;
import app.util.DensityUtils;

/**
 * 方向盘形式的控制控件
 */
public class SteeringWheelView extends View {

    private static final String TAG = "SteeringWheelView";
    /**
     * Stroke paint whose width is circleWidth, so a circle of radius `radius` becomes a ring. It
     * is shared by the background ring and the pressed arc, and its colour is switched before each
     * draw.
     */
    private Paint paint;//画笔

    private float circleWidth;//圆环宽度
    private int bgColor;//圆环背景色
    private int pressedColor;//按下时颜色

    //圆心坐标
    private int centerX;
    private int centerY;

    /**
     * Radius of the ring's mid-line. The stroke extends halfWidth to either side of it, and the
     * centre disc uses radius - halfWidth so that it meets the ring's inner edge.
     */
    private float radius;//圆环半径
    private float halfWidth;//圆环宽度的一半

    private String text;//圆心处文字
    private int textColor;//圆心文字颜色
    private int preTextColor;//圆心文字按下时颜色
    private int textBgColor;//圆圏背景色
    private int preTextBgColor;//圆圏按下时颜色
    private Paint textPaint;//文字画笔
    /**
     * Text bounds relative to the baseline origin. They are measured once in onSizeChanged and
     * drawText uses them to centre the label.
     */
    private Rect textRect;//文字矩形区域，用以绘制文字（居中）

    private Paint textBgPaint;//文字背景画笔

    /**
     * Square of side 2·radius around the centre. drawArc strokes along it for the pressed
     * highlight, and findOnClick grows or shrinks it by halfWidth to reach the ring's outer and
     * inner edges.
     */
    private RectF arcRectF;//圆弧矩形区域
    /**
     * Half the left bitmap's size, used to centre every arrow image on its compass point.
     */
    private float halfBitMapWidth;
    private float halfBitMapHeight;

    private Bitmap lBitmap;//左键图片
    private Bitmap tBitmap;//上键图片
    private Bitmap rBitmap;//右键图片
    private Bitmap bBitmap;//下键图片

    private Bitmap prelBitmap;//左键图片
    private Bitmap pretBitmap;//上键图片
    private Bitmap prerBitmap;//右键图片
    private Bitmap prebBitmap;//下键图片

    private Paint bitmapPaint;//图片画笔

    /**
     * Scratch path shared by every findOnClick call. Each call resets it first, so the regions
     * have to be built one after another.
     */
    private Path path;//保存按键区域路径

    //键区
    private Region lRegion;//左键区域
    private Region tRegion;//上键区域
    private Region rRegion;//右键区域
    private Region bRegion;//下键区域
    private Region cRegion;//中间键区域

    /**
     * True from a hit on ACTION_DOWN until ACTION_UP. While it is true, position (0 left, 1 top, 2
     * right, 3 bottom, 4 centre) selects the key drawn as pressed. position stays -1 until the
     * first hit and is not reset on release.
     */
    private boolean isClick;//是否点击了按键
    private int position = -1;//点击按键位置

    /**
     * Pieces of the command strings passed to OnSteeringListener. Top, bottom and centre send four
     * pieces joined by commas; left and right send a single piece.
     */
    private static final String AT_COMMAND_LEFT = "左";//按键左
    private static final String AT_COMMAND_TOP1 = "上一曲";//按键上
    private static final String AT_COMMAND_TOP2 = "上";//按键上
    private static final String AT_COMMAND_RIGHT = "右";//按键右
    private static final String AT_COMMAND_BOTOM1 = "下一曲";//按键下
    private static final String AT_COMMAND_BOTOM2 = "下";//按键下
    private static final String AT_COMMAND_CENTER1 = "确认";//按键确认
    private static final String AT_COMMAND_CENTER2 = "OK";//按键OK
    private static final String AT_COMMAND_CENTER3 = "确认";//按键确认

    private OnSteeringListener listener;

    public SteeringWheelView(Context context) {
        this(context, null);
    }

    public SteeringWheelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so attributes, paints and bitmaps already exist when
     * onSizeChanged first reads them.
     */
    public SteeringWheelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //画圆背景
        paint.setColor(bgColor);

        // Strokes the ring in the background colour; with stroke width circleWidth it covers
        // radius - halfWidth to radius + halfWidth.
        canvas.drawCircle(centerX, centerY, radius, paint);
        //画圆中间的圈
        drawTextBg(canvas);
        //画中间的文字
        drawText(canvas);

        // The pressed arc reuses the ring paint and radius, so it overlays exactly one quarter of
        // the ring. Android angles run clockwise from the positive x axis, so the left key's start
        // of 135 plus a 90 sweep covers 135..225, the quarter centred on 180 degrees.
        paint.setColor(pressedColor);
        //画弧线
        if (isClick) {
            if (0 == position) {//L
                canvas.drawArc(arcRectF, 135.0f, 90.0F, false, paint);
            } else if (1 == position) {//T
                canvas.drawArc(arcRectF, 225.0f, 90.0F, false, paint);
            } else if (2 == position) {//R
                canvas.drawArc(arcRectF, -45.0f, 90.0F, false, paint);
            } else if (3 == position) {//B
                canvas.drawArc(arcRectF, 45.0f, 90.0F, false, paint);
            }
        }

        //画按键图片
        drawDrawable(canvas);
    }

    /**
     * 画按键图片
     */
    private void drawDrawable(Canvas canvas) {
        //画按键图片
        canvas.drawBitmap(lBitmap, centerX - radius - halfBitMapWidth, centerY - halfBitMapHeight, bitmapPaint);
        canvas.drawBitmap(tBitmap, centerX - halfBitMapWidth, centerY - radius - halfBitMapHeight, bitmapPaint);
        canvas.drawBitmap(rBitmap, centerX + radius - halfBitMapWidth, centerY - halfBitMapHeight, bitmapPaint);
        canvas.drawBitmap(bBitmap, centerX - halfBitMapWidth, centerY + radius - halfBitMapHeight, bitmapPaint);
        // The pressed image is drawn on top of the normal one at the same spot instead of
        // replacing it. Each spot is the compass point at distance radius from the centre, shifted
        // up and left by half the bitmap size so the image is centred there.
        if (isClick) {
            //画按键点击后状态的图片
            if (0 == position) {//L
                canvas.drawBitmap(prelBitmap, centerX - radius - halfBitMapWidth, centerY - halfBitMapHeight, bitmapPaint);
            } else if (1 == position) {//T
                canvas.drawBitmap(pretBitmap, centerX - halfBitMapWidth, centerY - radius - halfBitMapHeight, bitmapPaint);
            } else if (2 == position) {//R
                canvas.drawBitmap(prerBitmap, centerX + radius - halfBitMapWidth, centerY - halfBitMapHeight, bitmapPaint);
            } else if (3 == position) {//B
                canvas.drawBitmap(prebBitmap, centerX - halfBitMapWidth, centerY + radius - halfBitMapHeight, bitmapPaint);
            }
        }
    }

    /**
     * 画文字
     *
     * @param canvas
     */
    private void drawText(Canvas canvas) {
        // Only the centre key (position 4) switches the label to its pressed colour.
        if (isClick && 4 == position) {
            textPaint.setColor(preTextColor);
        } else {
            textPaint.setColor(textColor);
        }
        // getTextBounds returns a box relative to the baseline with a negative top, so subtracting
        // its centre puts the box's centre on the view centre. For example, bounds with top -30
        // and bottom 0 give centerY -15, which places the baseline at centerY + 15.
        canvas.drawText(text, centerX - textRect.centerX(), centerY - textRect.centerY(), textPaint);
    }

    /**
     * 圆圏
     * 画文字背景圈
     *
     * @param canvas
     */
    private void drawTextBg(Canvas canvas) {
        if (isClick && 4 == position) {
            textBgPaint.setColor(preTextBgColor);
        } else {
            textBgPaint.setColor(textBgColor);
        }
        // The disc ends where the ring's stroke begins, so the two don't overlap.
        canvas.drawCircle(centerX, centerY, radius - halfWidth, textBgPaint);
    }

    /**
     * 初始化属性
     *
     * @param context
     * @param attrs
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        // The numbers are positions in StyleableAttrs.SteeringWheelView. Reordering that array changes
        // which attribute each read returns.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.SteeringWheelView);
        // Defaults are an 80dp ring width, a white ring, the app main colour when pressed, a black
        // label and a 100dp text size.
        float circleWidth = typedArray.getDimension(1, DensityUtils.dp2px(context, 80));
        int bgColor = typedArray.getColor(0, Color.WHITE);
        int pressedColor = typedArray.getColor(2, ContextCompat.getColor(context, R.color.app_main_color));
        // A missing text attribute gives null, and initView replaces null with an empty string, so
        // measuring and drawing never see null.
        String text = typedArray.getString(5);
        int textColor = typedArray.getColor(7, Color.BLACK);
        int preTextColor = typedArray.getColor(4, Color.WHITE);
        int textBgColor = typedArray.getColor(6, ContextCompat.getColor(context, R.color.default_bg_color));
        int preTextBgColor = typedArray.getColor(3, ContextCompat.getColor(context, R.color.app_main_color));
        float textSize = typedArray.getDimension(8, DensityUtils.dp2px(context, 100));

        initView(context, circleWidth, bgColor, pressedColor, text, textColor
                , preTextColor, textBgColor, preTextBgColor, textSize);
        typedArray.recycle();
    }

    /**
     * 初始化bitmap
     */
    private void initBitmap() {
        //初始化画笔
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        // Decoded once at construction and kept for the view's lifetime. The first four images are
        // always drawn, and the next four are drawn on top when their key is pressed.
        lBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.inf_control_left_n);
        tBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.inf_control_up_n);
        rBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.inf_control_right_n);
        bBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.inf_control_down_n);

        prelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.inf_control_left_h);
        pretBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.inf_control_up_h);
        prerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.inf_control_right_h);
        prebBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.inf_control_down_h);
    }

    /**
     * 初始化配置
     *
     * @param context
     * @param circleWidth
     * @param bgColor
     * @param pressedColor
     * @param text
     * @param textColor
     * @param preTextColor
     * @param textBgColor
     * @param preTextBgColor
     * @param textSize
     */
    private void initView(Context context, float circleWidth, int bgColor, int pressedColor
            , String text, int textColor, int preTextColor, int textBgColor, int preTextBgColor, float textSize) {
        this.circleWidth = circleWidth;
        this.bgColor = bgColor;
        this.pressedColor = pressedColor;
        //初始化画笔
        paint = new Paint();
        paint.setAntiAlias(true);
        // STROKE makes drawCircle and drawArc paint only an outline of width circleWidth, which is
        // what turns them into a ring and an arc.
        paint.setStyle(Paint.Style.STROKE);
        //圆圈宽度
        paint.setStrokeWidth(circleWidth);

        this.text = text == null ? "" : text;
        this.textColor = textColor;
        this.preTextColor = preTextColor;
        this.textBgColor = textBgColor;
        this.preTextBgColor = preTextBgColor;
        //初始化文字
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        //初始化文字背景（圆形）
        textBgPaint = new Paint();
        textBgPaint.setStyle(Paint.Style.FILL);
        textBgPaint.setAntiAlias(true);
        textBgPaint.setColor(textBgColor);

        path = new Path();

        initBitmap();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs before the first draw and again on every resize, recomputing all geometry that
        // onDraw and the touch regions depend on.
        centerX = w / 2;
        centerY = h / 2;

        // Only width and horizontal padding set the radius, while centerY uses the full height.
        // The halving is integer division, so a padded width of 181 still gives 90. With the
        // 200/10 example and circleWidth 40, radius is 90 - 20 = 70, the ring spans 50..90 and the
        // disc has radius 50.
        halfWidth = circleWidth / 2;
        //w是总宽度200，如果padding10，半径就是（200-10-10）/2-halfWidth
        radius = (w - getPaddingStart() - getPaddingEnd()) / 2 - halfWidth;

        textRect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textRect);

        halfBitMapWidth = lBitmap.getWidth() / 2.0F;
        halfBitMapHeight = lBitmap.getHeight() / 2.0F;

        arcRectF = new RectF();
        // arcRectF has to be set before findOnClick runs, because every key region is derived from
        // it.
        arcRectF.left = centerX - radius;
        arcRectF.top = centerY - radius;
        arcRectF.right = centerX + radius;
        arcRectF.bottom = centerY + radius;

        //按键
        lRegion = findOnClick(0);
        tRegion = findOnClick(1);
        rRegion = findOnClick(2);
        bRegion = findOnClick(3);

        cRegion = findOnClick(4);
    }

    /**
     * @param i 0,1,2,3,4对应 ltrbc
     */
    private Region findOnClick(int i) {
        // The four side keys use the same start angles and 90-degree sweep as the pressed arcs in
        // onDraw, so each region lines up with its highlight. The centre key is the disc of radius
        // radius - halfWidth.
        Region region = new Region();
        path.reset();

        if (4 == i) {//中间键
            path.addCircle(centerX, centerY, radius - halfWidth, Path.Direction.CW);
        } else {//上下左右
            float startAngle = 135.0f;
            if (0 == i) {//L
            } else if (1 == i) {//T
                startAngle = 225.0f;
            } else if (2 == i) {//R
                startAngle = -45.0f;
            } else if (3 == i) {//B
                startAngle = 45.0f;
            }
            //画圆弧外圆
            path.addArc(arcRectF.left - halfWidth, arcRectF.top - halfWidth
                    , arcRectF.right + halfWidth, arcRectF.bottom + halfWidth, startAngle, 90.0F);
            //从弧度右方向连线
            //sqrt(200*200/2)
            float arcX = getArcX(arcRectF.left + halfWidth);

            // The contour end points lie on the 45-degree diagonals bounding each quadrant: the
            // centre moved by arcX along both axes, with the sign pair choosing the diagonal.
            float left2archrLineX = 0f;
            float left2archrLineY = 0f;
            if (0 == i) {////L
                left2archrLineX = centerX - arcX;
                left2archrLineY = centerY - arcX;
            } else if (1 == i) {//T
                left2archrLineX = centerX + arcX;
                left2archrLineY = centerY - arcX;
            } else if (2 == i) {//R
                left2archrLineX = centerX + arcX;
                left2archrLineY = centerY + arcX;
            } else if (3 == i) {//B
                left2archrLineX = centerX - arcX;
                left2archrLineY = centerY + arcX;
            }
            // addArc starts a new contour, so this line continues from the end of the outer arc,
            // and the inner arc below begins a separate contour.
            path.lineTo(left2archrLineX, left2archrLineY);
            //画圆弧内圆
            path.addArc(arcRectF.left + halfWidth, arcRectF.top + halfWidth
                    , arcRectF.right - halfWidth, arcRectF.bottom - halfWidth, startAngle, 90.0F);

            float right2arcrX = 0f;
            float right2arcrY = 0f;
            if (0 == i) {
                right2arcrX = centerX - arcX;
                right2arcrY = centerY + arcX;
            } else if (1 == i) {
                right2arcrX = centerX - arcX;
                right2arcrY = centerY - arcX;
            } else if (2 == i) {
                right2arcrX = centerX + arcX;
                right2arcrY = centerY - arcX;
            } else if (3 == i) {
                right2arcrX = centerX + arcX;
                right2arcrY = centerY + arcX;
            }
            // moveTo opens another contour at a second diagonal point, and the next lineTo runs to
            // a point offset by arcX_2.
            path.moveTo(right2arcrX, right2arcrY);
            //sqrt(200*200/2)
            float arcX_2 = getArcX(arcRectF.left - halfWidth);

            float right2arcrLineX = 0f;
            float right2arcrLineY = 0f;
            if (0 == i) {////L
                right2arcrLineX = centerX - arcX_2;
                right2arcrLineY = centerY + arcX_2;
            } else if (1 == i) {//T
                right2arcrLineX = centerX - arcX_2;
                right2arcrLineY = centerY - arcX_2;
            } else if (2 == i) {//R
                right2arcrLineX = centerX + arcX_2;
                right2arcrLineY = centerY - arcX_2;
            } else if (3 == i) {//B
                right2arcrLineX = centerX + arcX_2;
                right2arcrLineY = centerY + arcX_2;
            }
            path.lineTo(right2arcrLineX, right2arcrLineY);

        }

        // When the path becomes a Region it is clipped to its own bounds, truncated to int, so the
        // region holds the area the path fills inside that box.
        RectF localRectF = new RectF();
        //将外圈 连线 内圈 连线组成封闭区域（定义成Path）
        path.computeBounds(localRectF, true);
        //将path设置成region的一部分（localRectF的域内）
        region.setPath(path, new Region((int) localRectF.left, (int) localRectF.top
                , (int) localRectF.right, (int) localRectF.bottom));
        return region;
    }

    /**
     * Returns |temp| / √2, a leg of an isosceles right triangle whose hypotenuse is temp. For
     * example, 100 gives about 70.7, the x and y offset of a point 100 away along a 45-degree
     * line.
     */
    private float getArcX(float temp) {
        float rX_2 = temp * temp;
        rX_2 = rX_2 / 2;
        rX_2 = (float) Math.sqrt(rX_2);
        return rX_2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every event, which keeps the ACTION_UP of a press coming to this
        // view. Only ACTION_DOWN and ACTION_UP change state.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                OnClick((int) event.getX(), (int) event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // Releasing clears the highlight whether or not a key was hit.
                isClick = false;
                invalidate();
                break;
        }
        return true;
    }

    private void OnClick(int x, int y) {
        // With no listener set, presses are ignored entirely, including the highlight. Regions are
        // tested left, top, right, bottom, centre, and the first one containing the point wins. A
        // point inside none of them leaves isClick and position unchanged.
        if (null == listener) {
            return;
        }

        //判断是否点击了按键
        if (lRegion.contains(x, y)) {
            //左键
            isClick = true;
            position = 0;
            invalidate();
            listener.onCommand(AT_COMMAND_LEFT);
        } else if (tRegion.contains(x, y)) {
            //上键
            isClick = true;
            position = 1;
            invalidate();
            // The top key sends a four-piece comma-joined command; the bottom and centre keys
            // follow the same pattern with their own pieces.
            listener.onCommand(AT_COMMAND_TOP1 + "," + AT_COMMAND_TOP2 + "," + AT_COMMAND_TOP2 + "," + AT_COMMAND_TOP2);
        } else if (rRegion.contains(x, y)) {
            //右键
            isClick = true;
            position = 2;
            invalidate();
            listener.onCommand(AT_COMMAND_RIGHT);
        } else if (bRegion.contains(x, y)) {
            //下键
            isClick = true;
            position = 3;
            invalidate();
            listener.onCommand(AT_COMMAND_BOTOM1 + "," + AT_COMMAND_BOTOM2 + "," + AT_COMMAND_BOTOM2 + "," + AT_COMMAND_BOTOM2);
        } else if (cRegion.contains(x, y)) {
            //中键
            isClick = true;
            position = 4;
            invalidate();
            listener.onCommand(AT_COMMAND_CENTER1 + "," + AT_COMMAND_CENTER2 + "," + AT_COMMAND_CENTER2 + "," + AT_COMMAND_CENTER3);
        }

    }

    public void setListener(OnSteeringListener listener) {
        this.listener = listener;
    }

    /**
     * Called on ACTION_DOWN with one command string for each key hit, on the thread that delivers
     * touch events.
     */
    public interface OnSteeringListener {
        void onCommand(String command);
    }
}
