/*
 * Draws a background image under a grid and lets the user drag out one rectangle of grid cells,
 * reporting its corners when the finger lifts. initArrts reads the colors, the line width and the
 * grid extents from styled attributes, and initView prepares the paint and loads the bitmap.
 * onSizeChanged builds the line rectangles, which both drawing and the touch math rely on, so
 * drawing depends on a size pass having run first. Moves turn pixel positions into grid-line
 * indices in calculationPoint. onDraw fills the selection only while mIsSelected is set, and
 * ACTION_UP passes the sorted indices, each times 10, to setDetectArea when editing is on.
 */
package com.bravavik.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bravavik.common.ui.activity.DetectionAreaActivity;
import com.prideria.yuankeshi.R;

import java.util.ArrayList;
import java.util.List;

import res.StyleableAttrs;

/**
 * 区域编辑
 */
public class CoordinateView extends View {

    private static final String TAG = "CoordinateView";

    /**
     * 背景图
     */
    private Bitmap bgBitmap;
    /**
     * 笔
     */
    private Paint mPaint;

    /**
     * Touch-down position in view pixels. It stays fixed as the anchor corner for every move until
     * the next ACTION_DOWN.
     */
    float startX = 0;
    float startY = 0;

    private int lineColor;
    private int selectedColor;

    /**
     * 总宽
     */
    private float wSize;
    /**
     * 总高
     */
    private float hSize;

    /**
     * 列数
     */
    private int wNum;

    /**
     * 行数
     */
    private int hNum;

    /**
     * 单位宽
     */
    private float unitW;
    /**
     * 单位高
     */
    private float unitH;

    /**
     * 单位宽实际显示宽
     */
    private float unitSizeW;
    /**
     * 单位高实际显示高
     */
    private float unitSizeH;

    /**
     * 线的宽度
     */
    private float lineWidth;

    /**
     * 竖线
     */
    private List<RectF> wLines;
    /**
     * 横线
     */
    private List<RectF> hLines;

    /**
     * True only while the latest move spans at least one index in both axes; it decides whether
     * onDraw fills the selection.
     */
    private boolean mIsSelected;

    /**
     * 外部调用接口
     */
    private CoordinateListener listener;

    /**
     * 选择的区域
     */
    private List<Rect> mSelectedRect;

    /**
     * Off by default. When off, moves still update the selection but neither redraw it nor report
     * it on release.
     */
    private boolean isEdit;

    public CoordinateView(Context context) {
        this(context, null);
    }

    public CoordinateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoordinateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initArrts(context, attrs);
        initView(context);
    }

    /**
     * 计算点
     */
    private void calculationPoint(float startX, float startY, float endX, float endY) {
        // Each index is the pixel offset divided by one line-plus-cell step, then rounded, so a
        // touch snaps to the nearest grid line. With lineWidth 2, unitSizeW 40 and no padding, x =
        // 85 gives 85 / 42 = 2.02, which rounds to index 2.
        int start_x = Math.round((startX - getPaddingStart()) / (lineWidth + unitSizeW));
        int start_y = Math.round((startY - getPaddingTop()) / (lineWidth + unitSizeH));

        int end_x = Math.round((endX - getPaddingStart()) / (lineWidth + unitSizeW));
        int end_y = Math.round((endY - getPaddingTop()) / (lineWidth + unitSizeH));

        // A drag that stays on one line in either axis clears mIsSelected, but mSelectedRect keeps
        // the previous rectangle, which ACTION_UP still reports. Indices are stored in drag order,
        // so left may be greater than right.
        if (start_x != end_x && start_y != end_y) {
            mSelectedRect.clear();
            Rect rect = new Rect();
            rect.left = start_x;
            rect.top = start_y;
            rect.right = end_x;
            rect.bottom = end_y;

            mSelectedRect.add(rect);

            mIsSelected = true;
        } else {
            mIsSelected = false;
        }


    }

    /**
     * 计算坐标系实际位置
     */
    private void calculationUnit(int w, int h) {
        wLines = new ArrayList<>();
        hLines = new ArrayList<>();
        // The counts are truncated: wSize 10 with unitW 3 gives 3 columns. There is one more line
        // than cells in each direction.
        wNum = (int) (wSize / unitW);
        hNum = (int) (hSize / unitH);
        // The cell size is the space left after padding and all line widths, split evenly. With w
        // 422, no padding, lineWidth 2 and 10 columns: (422 - 2 * 11) / 10 = 40, so the vertical
        // lines start at x 0, 42, 84 and so on.
        unitSizeW = (w - getPaddingStart() - getPaddingEnd() - (lineWidth * (wNum + 1))) / wNum;
        unitSizeH = (h - getPaddingTop() - getPaddingBottom() - (lineWidth * (hNum + 1))) / hNum;

        for (int i = 0; i < wNum + 1; i++) {
            RectF wRect = new RectF();
            wRect.left = getPaddingStart() + (unitSizeW * i) + (lineWidth * i);
            wRect.top = getPaddingTop();
            wRect.right = wRect.left + lineWidth;
            wRect.bottom = h - getPaddingBottom();
            wLines.add(wRect);
        }

        for (int i = 0; i < hNum + 1; i++) {
            RectF hRect = new RectF();
            hRect.left = getPaddingStart();
            hRect.top = getPaddingTop() + (unitSizeH * i) + (lineWidth * i);
            hRect.right = w - getPaddingEnd();
            hRect.bottom = hRect.top + lineWidth;
            hLines.add(hRect);
        }

    }

    /**
     * 绘制背景图
     */
    private void drawBitmap(Canvas canvas) {
        // Scales the image to the padded content area, the same area the grid lines cover, so the
        // image lines up with the grid.
        Bitmap bitmap = Bitmap.createScaledBitmap(bgBitmap, getMeasuredWidth() - getPaddingStart() - getPaddingEnd(), getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), true);
        canvas.drawBitmap(bitmap, getPaddingStart(), getPaddingTop(), null);
    }

    /**
     * 绘制坐标系
     */
    private void drawCoordinate(Canvas canvas) {
        mPaint.setColor(lineColor);
        for (int i = 0; i < wLines.size(); i++) {
            canvas.drawRect(wLines.get(i), mPaint);
        }

        for (int i = 0; i < hLines.size(); i++) {
            canvas.drawRect(hLines.get(i), mPaint);
        }

    }

    private static int clampIndex(int index, int size) {
        // Keeps indices from touches past the grid edges inside the list. With 11 lines, 12
        // becomes 10 and -1 becomes 0.
        return Math.max(0, Math.min(index, size - 1));
    }

    private void drawRect(Canvas canvas) {
        mPaint.setColor(selectedColor);

        for (int i = 0; i < mSelectedRect.size(); i++) {
            // Rect fields are grid-line indices. The fill runs from the outer edge of the first
            // line to the outer edge of the last. Every index is clamped to the range of its
            // line list.
            canvas.drawRect(
                    wLines.get(clampIndex(mSelectedRect.get(i).left, wLines.size())).left,
                    hLines.get(clampIndex(mSelectedRect.get(i).top, hLines.size())).top,
                    wLines.get(clampIndex(mSelectedRect.get(i).right, wLines.size())).right,
                    hLines.get(clampIndex(mSelectedRect.get(i).bottom, hLines.size())).bottom,
                    mPaint
            );
        }


    }

    /**
     * 初始化属性配置
     */
    private void initArrts(Context context, AttributeSet attrs) {
        // Attributes are read by position within StyleableAttrs.CoordinateView, and each one has a
        // default used when it is not set.
        final TypedArray arr = context.obtainStyledAttributes(attrs, StyleableAttrs.CoordinateView);

        lineColor = arr.getColor(2, ContextCompat.getColor(context, R.color.area_line));
        lineWidth = arr.getDimension(3, 2f);
        selectedColor = arr.getColor(4, ContextCompat.getColor(context, R.color.app_main_disable_color));

        wSize = arr.getFloat(5, 10f);
        hSize = arr.getFloat(0, 10f);
        unitW = arr.getFloat(6, 1f);
        unitH = arr.getFloat(1, 1f);

        arr.recycle();

    }

    private void initView(Context context) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(lineColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(lineWidth);

        mSelectedRect = new ArrayList<>();
        bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cam_bg_detection);
    }

    public boolean isEdit() {
        return isEdit;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBitmap(canvas);
        drawCoordinate(canvas);
        // When no rectangle is selected, only the background and the grid are drawn.
        if (mIsSelected) {
            drawRect(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds the line lists and cell sizes for the new size, since both the touch math and
        // the drawing read these values.
        calculationUnit(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps the move and up events coming after the down.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float endX = event.getX();
                float endY = event.getY();
                calculationPoint(startX, startY, endX, endY);
                if (isEdit) {
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    // 未拖动选择过区域时没有可回传的矩形
                    if (isEdit && !mSelectedRect.isEmpty()) {
                        Rect r = mSelectedRect.get(0);

                        int left = Math.min(r.left, r.right); // left最小值
                        int right = Math.max(r.left, r.right); // right最大值
                        int bottom = Math.max(r.top, r.bottom); // bottom最大值
                        int top = Math.min(r.top, r.bottom); // top最小值

                        ((DetectionAreaActivity) listener).setDetectArea(left * 10, top * 10, right * 10, bottom * 10, mIsSelected);
                    }
                }
                break;
        }
        return true;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setListener(CoordinateListener listener) {
        this.listener = listener;
    }


    public interface CoordinateListener {
    }

}
