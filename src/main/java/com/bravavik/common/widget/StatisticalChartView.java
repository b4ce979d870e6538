/*
 * Draws a line chart of sensor readings inside a custom View: axes with x tick marks, dashed
 * horizontal gridlines, axis labels, a type name and unit in the top-left corner, and the readings
 * as a polyline over a gradient fill. Settings come from XML attributes and setters.
 * calculationUnit turns the axis ranges and the view size into the step counts and pixel sizes
 * (mSumX, mSumY, mUnitWidth, mUnitHeight) that the axis, label and data drawing read. onDraw runs
 * drawCoordinate, drawText and drawDataLines in that order, and all three share mCoordinatePaint,
 * so each step sets the paint state it needs. With no data, only the empty-state text and the type
 * name and unit are drawn; set the sensor type before the axis maxima, because those setters
 * divide by the current type's offsets.
 */
package com.bravavik.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.StringDynamicUtil;
import com.prideria.yuankeshi.R;

import app.util.DensityUtils;
import res.StyleableAttrs;
import app.util2.SubstringUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 图表
 */
public class StatisticalChartView extends View {

    private final static String TAG = "StatisticalChartView";

    //数据类型
    private String dataTypeName;
    private float dataTypeSize;
    //数据测量单位
    private String unitText;
    //数据类型+单位默认字体颜色
    private int typeColor, unitColor;
    //单位字号
    private float unitSize;
    //数据和数据单位
    private int dataTextOffset;
    //文字默认字号和默认字体颜色
    private float textSize;
    private int textColor;
    //坐标默认颜色
    private int coordinateColor;
    //坐标默认线宽
    private float coordinateWidth;
    //坐标轴距离原点最小的值
    private int coordinateMinX;
    /**
     * Lower end of the y axis in reading units; y labels start here and data y positions are
     * measured from it.
     */
    private float coordinateMinY;
    //坐标轴最大值
    private float coordinateX, coordinateY;
    //坐标轴显示x轴和y轴间隔
    private int intervalX, intervalY;
    //数据轴默认颜色
    private int dataLineColor;
    //虚线设置
    private PathEffect pathEffect;
    //坐标轴，字体和线段画笔
    private Paint mCoordinatePaint;
    //文本区域宽度和高度
    private Rect mTextRect;
    //偏移量，两条线交叉处文本和坐标轴的偏移量
    private int mTextOffset, mOffSetX;
    //x轴和y轴的最大单位
    private float mSumX, mSumY;
    //x轴和y轴划分类别横向和纵向平均值
    private float mUnitWidth, mUnitHeight;
    //坐标数据
    private List<EmptyWidget> datas;
    //数据路径和阴影路径
    private Path dataPath, shadowPath;
    //传感器类型
    private SensorType type = SensorType.PM25;
    /**
     * Fill paint for the area under the data line; its shader is replaced on every drawDataLines
     * call.
     */
    private Paint mShadowPaint;
    /**
     * Drawn centered when datas is empty; starts as the global no-data string and can be replaced
     * by setEmptyText.
     */
    private String emptyStr;
    /**
     * Y label format for HCHO and TVOC: 0.0# keeps one or two decimals, so 0.05 prints as 0.05 and
     * 0.1 as 0.1.
     */
    private DecimalFormat decimal1;
    /**
     * Y label format for the other types: #0.0 always keeps exactly one decimal, so 30 prints as
     * 30.0.
     */
    private DecimalFormat decimal2;
    private final Context mContext;
    /**
     * Month number put in front of each x label when the type is WATER, giving labels of the form
     * month/n.
     */
    private int waterMonth;

    public StatisticalChartView(Context context) {
        this(context, null);
    }

    public StatisticalChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: emptyStr and the attributes are read before initView, and initView then
     * replaces the attribute type name and unit with the strings of the default PM25 type.
     */
    public StatisticalChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        emptyStr = mContext.getString(R.string.global_no_data);
        initAttrs(attrs);
        initView();
    }

    private void initAttrs(AttributeSet attrs) {
        // Attributes are read by their position in the styleable array; the dimension defaults
        // here are raw pixel values, not dp.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, StyleableAttrs.StatisticalChartView);
        dataTypeName = typedArray.getString(5);
        dataTypeSize = typedArray.getDimension(6, 14);

        unitText = typedArray.getString(13);
        typeColor = typedArray.getColor(11, ContextCompat.getColor(mContext, R.color.color_000000));
        unitColor = typedArray.getColor(12, ContextCompat.getColor(mContext, R.color.color_000000));
        unitSize = typedArray.getDimension(14, 12);

        textColor = typedArray.getColor(9, ContextCompat.getColor(mContext, R.color.color_000000));
        textSize = typedArray.getDimension(10, 12);

        coordinateColor = typedArray.getColor(0, ContextCompat.getColor(mContext, R.color.color_000000));
        coordinateWidth = typedArray.getDimension(1, 2);
        dataLineColor = typedArray.getColor(4, ContextCompat.getColor(mContext, R.color.color_000000));

        // With the default intervals of 1, the x axis steps one unit per tick and the y axis has a
        // single band, so only two y labels, the minimum and the maximum, are drawn.
        intervalX=typedArray.getInteger(7,1);
        intervalY=typedArray.getInteger(8,1);
        

        coordinateX = typedArray.getInteger(2, 24);
        coordinateY = typedArray.getInteger(3, 30);
        typedArray.recycle();

    }

    private void initView() {
        // Switches the view to a software layer whenever hardware acceleration is on; onDraw
        // repeats this check.
        if (isHardwareAccelerated()) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        //数据类型
        dataTypeName = StringDynamicUtil.INSTANCE().getResString(mContext, type.getTypeName());
        unitText = StringDynamicUtil.INSTANCE().getResString(mContext, type.getTypeUnit());

        datas = new ArrayList<>();
        mCoordinatePaint = new Paint();
        mCoordinatePaint.setAntiAlias(true);

        mShadowPaint = new Paint();

        pathEffect = new DashPathEffect(new float[]{6, 6}, 0);


        //文本区域大小
        mTextRect = new Rect();
        dataPath = new Path();
        shadowPath = new Path();
        decimal1 = new DecimalFormat("0.0#");
        decimal1.setRoundingMode(RoundingMode.HALF_UP);
        decimal2 = new DecimalFormat("#0.0");
        decimal2.setRoundingMode(RoundingMode.HALF_UP);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Same switch as in initView, checked against the canvas of this draw.
        if (canvas.isHardwareAccelerated()) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        //坐标
        drawCoordinate(canvas);
        //文本信息
        drawText(canvas);
        //数据线
        drawDataLines(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every unit is recomputed here from the laid-out width and height, before the next draw
        // uses them.
        calculationUnit(w, h);
    }

    /**
     * 设置数据
     *
     * @param data
     */
    public void setData(List<EmptyWidget> data) {
        // Copies the elements into the view's own list, so later changes to the caller's list do
        // not show until setData is called again; a null list throws from addAll.
        datas.clear();
        datas.addAll(data);
        invalidate();
    }

    /**
     * 设置传感器类型
     */
    public void setType(SensorType type) {
        // Only the label strings are refreshed; axis maxima set earlier keep the scaling of the
        // previous type, so call setCoordinateX and setCoordinateY again after changing the type.
        this.type = type;
        this.dataTypeName = StringDynamicUtil.INSTANCE().getResString(mContext, type.getTypeName());
        this.unitText = StringDynamicUtil.INSTANCE().getResString(mContext, type.getTypeUnit());
        invalidate();
    }

    public void setWaterMonth(int month){
        // No invalidate here; the new month shows on the next redraw.
        waterMonth=month;
    }

    /**
     * 测量数据
     *
     * @param w
     * @param h
     */
    private void calculationUnit(int w, int h) {
        // Fixed gaps: 12dp between the y axis and the first x tick, 24dp kept left of and below
        // the axes for labels, and 50dp above the plot for the type name and unit.
        mOffSetX = DensityUtils.dp2px(mContext, 12);
        mTextOffset = DensityUtils.dp2px(mContext, 24);
        dataTextOffset = DensityUtils.dp2px(mContext, 50);

        // mSumX counts x steps (range / intervalX), but mSumY is the reading value per y band
        // (range / intervalY), because intervalY is the number of bands; with defaults, (24 - 0) /
        // 1 gives 24 steps and (30 - 0) / 1 gives 30 per band.
        mSumX = (coordinateX - coordinateMinX) * 1.0f / intervalX;
        mSumY = (coordinateY - coordinateMinY) * 1.0f / intervalY;
        int strokeWidth = DensityUtils.dp2px(mContext, 6);
        // Usable width after padding, label space, the first-tick gap and a 6dp stroke margin.
        // Each of the mSumX + 1 tick lines takes coordinateWidth and the rest is split evenly:
        // with 300px usable, 24 steps and width 2, (300 - 25 * 2) / 24 is about 10.4px per step.
        float unitLength = w - getPaddingStart() - getPaddingEnd() - mTextOffset - mOffSetX - strokeWidth;
        mUnitWidth = (unitLength - (1 + mSumX) * coordinateWidth) / mSumX;
        // Height is split into intervalY bands the same way; each band loses one line width for
        // the gridline at its top.
        unitLength = h - dataTextOffset - getPaddingTop() - getPaddingBottom() - mTextOffset - strokeWidth;
        mUnitHeight = (unitLength - intervalY * coordinateWidth) / intervalY;
    }

    /**
     * 设置x轴最大值 小时为单位
     *
     * @param coordinateX
     */
    public void setCoordinateX(float coordinateX) {
        // Zero falls back to 24, then the value is divided by the current type's x offset, so 48
        // with an offset of 2 becomes 24. Units are not recomputed here: setCoordinateY,
        // setCoordinateMinY or a size change must follow before the new range is drawn.
        this.coordinateX = coordinateX == 0 ? 24 : coordinateX;
        this.coordinateX /= type.getXUnitOffset();
    }

    /**
     * 设置x轴最小值
     *
     * @param coordinateMinX
     */
    public void setCoordinateMinX(int coordinateMinX) {
        // Stored only; it takes effect at the next calculationUnit.
        this.coordinateMinX=coordinateMinX;
    }

    /**
     * 设置y轴最大值
     *
     * @param coordinateY
     */
    public void setCoordinateY(float coordinateY) {
        // Zero falls back to 30 before the division by the type's y offset. Units are recomputed
        // from the measured size, which is zero before layout; onSizeChanged recomputes them
        // later. No invalidate is made here.
        this.coordinateY = coordinateY == 0 ? 30 : coordinateY;
        this.coordinateY /= type.getYUnitOffset();
        calculationUnit(getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * 设置y轴最小值
     *
     * @param coordinateMinY
     */
    public void setCoordinateMinY(float coordinateMinY) {
        // Both the data y positions and the y labels are offset by this minimum.
        this.coordinateMinY = coordinateMinY;
        calculationUnit(getMeasuredWidth(), getMeasuredHeight());
    }


    /**
     * 设置数据单位
     */
    public void setUnitText(String unitText) {
        this.unitText = unitText;
        invalidate();
    }

    /**
     * 设置空数据状态的文字
     */
    public void setEmptyText(String emptyText) {
        this.emptyStr = emptyText;
        invalidate();
    }

    /**
     * 设置数据类型名称
     */
    public void setDataTypeName(String typeName) {
        this.dataTypeName = typeName;
        invalidate();
    }

    private void drawEmptyText(Canvas canvas) {
        // Copies the shared paint, so the empty text takes whatever color and size the earlier
        // draw steps left on it, and the center alignment does not leak back.
        Paint paint = new Paint(mCoordinatePaint);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
        // Puts the baseline so that the font's top-to-bottom box is centered: height 200, top -20
        // and bottom 5 give 200 - (200 - 25) / 2 - 5 = 107.5, so the text spans 87.5 to 112.5.
        float top = getHeight() - (getHeight() - fontTotalHeight) / 2 - fontMetrics.bottom;
        canvas.drawText(emptyStr, (float) (getWidth() * 0.5), top, paint);
    }

    /**
     * 文本信息
     *
     * @param canvas
     */
    private void drawText(Canvas canvas) {
        if (datas.isEmpty()) {
            drawEmptyText(canvas);
        } else {
            //绘制x轴文本信息
            for (int j = 0; j <= mSumX; j++) {
                String name = null;
                // WATER labels read month/n, starting at coordinateMinX; the other types label
                // hours from 0 in steps of intervalX, without adding coordinateMinX.
                if (type == SensorType.WATER) {
                    name=waterMonth+"/" + (j * intervalX+coordinateMinX);
                } else {
                    name = j * intervalX+"h";
                }
                mCoordinatePaint.setColor(textColor);
                mCoordinatePaint.setTextSize(textSize);
                mCoordinatePaint.setPathEffect(null);
                mCoordinatePaint.getTextBounds(name, 0, name.length(), mTextRect);
                // Centers each label under its tick, which sits j * mUnitWidth past the first-tick
                // gap; the baseline is the bottom of the content area, mTextOffset below the axis.
                float nameWidth1 = getPaddingStart() + mTextOffset + mOffSetX - mTextRect.width() * 1.0f / 2;
                canvas.drawText(name, j * mUnitWidth + nameWidth1, getMeasuredHeight() - getPaddingBottom(), mCoordinatePaint);
            }

            //绘制y轴文本信息
            mCoordinatePaint.getTextBounds(type.getDataType(), 0, type.getDataType().length(), mTextRect);
            for (int j = 0; j <= intervalY; j++) {
                // Value at gridline j: with a minimum of 0, mSumY 10 and intervalY 3, the labels
                // are 0, 10, 20 and 30.
                float yValue = j * mSumY + coordinateMinY;
                String name = "";
                // Radar sleep labels only the three lowest gridlines, as awake, light and deep
                // sleep; any higher line gets an empty label.
                if (type == SensorType.RADAR_SLEEP) {//雷达睡眠
                    if (j == 2) {
                        name = mContext.getString(R.string.sctype_radar_deep_sleep);
                    } else if (j == 1) {
                        name = mContext.getString(R.string.sctype_radar_light_sleep);
                    } else if (j == 0) {
                        name = mContext.getString(R.string.radar_awake);
                    }
                } else if (type == SensorType.HCHO || type == SensorType.TVOC) {
                    name=decimal1.format(yValue);
                } else {
                    // One decimal via decimal2, so 30 becomes 30.0; a value ending in .0 is passed
                    // through SubstringUtils.substringRange before it is drawn.
                    if (String.valueOf(yValue).contains(".")){
                        String yy =decimal2.format(yValue).trim();
                        if (yy.equals(".0")) {
                            name = "0";
                        } else if (yy.endsWith(".0")) {
                            name = SubstringUtils.substringRange(yy, 2, 0);
                        }else {
                            name=yy;
                        }
                    }else {
                        name=(yValue+"").trim();
                    }
                }

                mCoordinatePaint.setColor(textColor);
                mCoordinatePaint.setTextSize(textSize);
                mCoordinatePaint.setPathEffect(null);
                mCoordinatePaint.getTextBounds(name, 0, name.length(), mTextRect);
                // Right-aligns the label 3dp left of the y axis.
                float nameWidth2 = getPaddingStart() + mTextOffset - mTextRect.width() - DensityUtils.dp2px(mContext, 3);
                // Same y as gridline j in drawCoordinate, where j = 0 is the x axis; the label is
                // shifted down by half its measured height to center it on the line.
                float pathy = getMeasuredHeight() - getPaddingBottom() - mTextOffset - coordinateWidth * j - mUnitHeight * j;
                canvas.drawText(name, nameWidth2, pathy + mTextRect.height() * 1.0f / 2, mCoordinatePaint);
            }
        }

        //数据类型和数据单位
        if (!TextUtils.isEmpty(dataTypeName) && !TextUtils.isEmpty(unitText)) {
            // Reached with or without data, but only when both the type name and the unit are
            // non-empty; the name's baseline is its own height plus 6dp below the top padding.
            mCoordinatePaint.setTextSize(dataTypeSize);
            mCoordinatePaint.getTextBounds(dataTypeName, 0, dataTypeName.length(), mTextRect);
            mCoordinatePaint.setColor(typeColor);
            mCoordinatePaint.setPathEffect(null);
            canvas.drawText(dataTypeName, getPaddingStart(), getPaddingTop() + mTextRect.height() + DensityUtils.dp2px(mContext, 6), mCoordinatePaint);
            // Radar sleep shows the name without the unit.
            if (type==SensorType.RADAR_SLEEP){
                return;
            }
            //单位绘制在数据类型文本下方
            int typeHeight = mTextRect.height() + DensityUtils.dp2px(mContext, 8);
            mCoordinatePaint.setTextSize(unitSize);
            mCoordinatePaint.getTextBounds(unitText, 0, unitText.length(), mTextRect);
            mCoordinatePaint.setColor(unitColor);
            canvas.drawText(unitText, getPaddingStart(), getPaddingTop() + typeHeight + mTextRect.height(), mCoordinatePaint);
        }
    }

    /**
     * 数据线
     *
     * @param canvas
     */
    private void drawDataLines(Canvas canvas) {
        // The line reuses the stroke width that drawCoordinate, which runs first, left on the
        // shared paint.
        mCoordinatePaint.setColor(dataLineColor);
        mCoordinatePaint.setStyle(Paint.Style.STROKE);
        mCoordinatePaint.setPathEffect(null);
        // Paths are rebuilt from datas on each draw, so they are cleared first; with no data,
        // nothing is drawn after this point.
        dataPath.reset();
        shadowPath.reset();
        if (datas.isEmpty()) {
            return;
        }
        LogAppUtils.logD(TAG, "coordinateY: " + coordinateY + "  intervalY: " + intervalY);
        if (datas.size() > 0) {
            EmptyWidget data = datas.get(0);
            Objects.requireNonNull(data);
            // Each point sits over its day or hour, as drawText labels the x axis, and at its
            // reading (scaled as coordinateY is) on the grid of drawCoordinate. The shadow closes
            // the line down to the x axis.
            float axisY = getMeasuredHeight() - getPaddingBottom() - mTextOffset;
            // Keeps the last point's x after the loop, where the shadow drops back to the axis.
            float x = 0;
            for (EmptyWidget point : datas) {
                // x uses the same formula as the ticks in drawCoordinate.
                x = getPaddingStart() + mTextOffset + mOffSetX + (point.getX(type) - coordinateMinX) / intervalX * mUnitWidth;
                // y climbs one gridline per mSumY of reading: with a minimum of 0, mSumY 10, a y
                // offset of 1 and a reading of 25, the point sits 2.5 bands above the axis.
                float y = axisY - (point.getValue(type) / type.getYUnitOffset() - coordinateMinY) / mSumY * (coordinateWidth + mUnitHeight);
                // The first element starts both subpaths: the shadow begins on the axis under it,
                // and every point, the first included, is added to the shadow.
                if (point == data) {
                    dataPath.moveTo(x, y);
                    shadowPath.moveTo(x, axisY);
                } else {
                    dataPath.lineTo(x, y);
                }
                shadowPath.lineTo(x, y);
            }
            shadowPath.lineTo(x, axisY);
            shadowPath.close();
        }
        canvas.drawPath(dataPath, mCoordinatePaint);
        // Vertical gradient from dataLineColor at the top of the view to color 0, fully
        // transparent, at the x axis, so the fill fades toward the axis.
        mShadowPaint.setShader(new LinearGradient(getPaddingStart() + mTextOffset, 0, getPaddingStart() + mTextOffset, getMeasuredHeight() - getPaddingBottom() - mTextOffset, dataLineColor, 0, Shader.TileMode.CLAMP));
        canvas.drawPath(shadowPath, mShadowPaint);
    }


    /**
     * 坐标
     *
     * @param canvas
     */
    private void drawCoordinate(Canvas canvas) {
        // Style, color and stroke width are set before the empty check, so drawEmptyText and
        // drawDataLines start from what is left here.
        mCoordinatePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mCoordinatePaint.setColor(coordinateColor);
        mCoordinatePaint.setPathEffect(null);
        mCoordinatePaint.setStrokeWidth(coordinateWidth);
        if (datas.isEmpty()) {
            return;
        }
        //绘制坐标轴
        canvas.drawLine(getPaddingStart() + mTextOffset, getMeasuredHeight() - getPaddingBottom() - mTextOffset, getMeasuredWidth() - getPaddingEnd(), getMeasuredHeight() - getPaddingBottom() - mTextOffset, mCoordinatePaint);
        // The y axis runs from the x axis up to dataTextOffset below the top padding, which leaves
        // room for the type name and unit.
        canvas.drawLine(getPaddingStart() + mTextOffset, getMeasuredHeight() - getPaddingBottom() - mTextOffset, getPaddingStart() + mTextOffset, getPaddingTop() + dataTextOffset, mCoordinatePaint);
        //绘制x轴刻度
        for (int j = 0; j <= mSumX; j++) {
            // Each tick is a 3dp stub below the axis, at the same x as its label and the data
            // points.
            canvas.drawLine(getPaddingStart() + mTextOffset + mOffSetX + j * mUnitWidth, getMeasuredHeight() - getPaddingBottom() - mTextOffset + DensityUtils.dp2px(mContext, 3), getPaddingStart() + mTextOffset + mOffSetX + j * mUnitWidth, getMeasuredHeight() - getPaddingBottom() - mTextOffset, mCoordinatePaint);
        }

        //绘制横线y
        mCoordinatePaint.setPathEffect(pathEffect);
        // Dashed lines for bands 1 to intervalY, with the axis standing for band 0; each step up
        // adds one line width and one band height.
        for (int j = 1; j < (intervalY + 1); j++) {
            canvas.drawLine(getPaddingStart() + mTextOffset, getMeasuredHeight() - getPaddingBottom() - mTextOffset - coordinateWidth * j - mUnitHeight * j, getMeasuredWidth() - getPaddingEnd(), getMeasuredHeight() - getPaddingBottom() - mTextOffset - coordinateWidth * j - mUnitHeight * j, mCoordinatePaint);
        }
    }
}
