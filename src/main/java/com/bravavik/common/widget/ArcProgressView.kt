/*
 * Custom view that draws a round-capped background arc, a progress arc over part of it and,
 * optionally, the progress as centered text such as "42%". initAttr reads the attributes before
 * initView builds the paints from them, so that order matters. onSizeChanged fits the arc into the
 * smaller side of the view and builds the gradient, and onDraw uses both. Each setter stores its
 * value and calls invalidate to redraw.
 */
package com.bravavik.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.util.DensityUtils
import com.prideria.yuankeshi.R
import res.StyleableAttrs

/**
 * 环形进度条
 */
class ArcProgressView : View {

    /**
     * Without an AttributeSet no attributes are read, so colors, bar width and flags keep their
     * field initial values.
     */
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttr(context, attrs)
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttr(context, attrs)
        initView(context)
    }

    /**
     * Reads styled attributes by index, falling back to app colors, a 12 dp bar, max 100, progress
     * 0, a start of 135 and a sweep of 270 degrees. The TypedArray is recycled at the end and must
     * not be read after that.
     */
    private fun initAttr(context: Context, attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.ArcProgressView)
        arcProgressColor = typedArray.getColor(
            4,
            ContextCompat.getColor(context, R.color.app_main_color)
        )
        arcProgressSecColor = typedArray.getColor(
            5,
            ContextCompat.getColor(context, R.color.app_main_disable_color)
        )
        arcBarColor = typedArray.getColor(
            0,
            ContextCompat.getColor(context, R.color.colorWhite_30)
        )
        arcBarWidth = typedArray.getDimension(
            1,
            DensityUtils.dp2px(context, 12f).toFloat()
        )
        setMaxProgress(
            typedArray.getFloat(
                3,
                100f
            )
        )
        setProgress(typedArray.getFloat(2, 0f))
        setStartAngle(
            typedArray.getFloat(
                7,
                135f
            )
        )
        setSweepAngle(
            typedArray.getFloat(
                8,
                270f
            )
        )
        arcTextColor = typedArray.getColor(
            9,
            ContextCompat.getColor(context, R.color.app_main_text_color)
        )
        // Read in pixels and kept as a dp value, which initView converts with dp2px.
        val density = context.resources.displayMetrics.density
        // For example, at density 3 a 78 px attribute gives 26, and with no attribute the 26 dp
        // default gives 26 again.
        setArcTextSize(
            typedArray.getDimension(
                10,
                26f * density
            ) / density
        )
        setShowText(typedArray.getBoolean(6, true))
        // Defaults to true when attributes are read, while the field starts false, so only views
        // built without attributes skip the gradient.
        useLinearGradient =
            typedArray.getBoolean(11, true)
        typedArray.recycle()
    }

    private var arcBarColor = 0
    private var arcProgressColor = 0
    private var arcProgressSecColor = 0
    private var arcTextColor = 0
    private var arcBarWidth = 0f
    private var arcTextSize = 26f
    private var arcTextUnit = "%"

    private var maxProgress = 100f
    private var progress = 0f
    private var startAngle = 135f
    private var sweepAngle = 270f

    fun getArcTextSize(): Float = arcTextSize

    fun getArcTextUnit(): String = arcTextUnit

    fun getMaxProgress(): Float = maxProgress

    fun getProgress(): Float = progress

    fun getShowText(): Boolean = showText

    fun getStartAngle(): Float = startAngle

    fun getSweepAngle(): Float = sweepAngle

    private var showText = true
    /**
     * Center of the square drawing area on both axes, set in onSizeChanged. The text is centered
     * on this point.
     */
    private var centerPoint = 0f

    private var useLinearGradient = false

    private lateinit var barPaint: Paint
    private lateinit var progressPaint: Paint
    private lateinit var textPaint: Paint
    private lateinit var arcBgRectF: RectF
    private lateinit var arcTextRect: Rect

    /**
     * Assigned only in onSizeChanged and only when useLinearGradient is set, and onDraw reads it
     * only under the same flag.
     */
    private lateinit var linearGradient: LinearGradient

    /**
     * Both arc paints use a round stroke cap, so each arc end extends by half the bar width. The
     * text size is converted from dp to pixels here.
     */
    fun initView(context: Context) {
        barPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            color = arcBarColor
            strokeWidth = arcBarWidth
            strokeCap = Paint.Cap.ROUND
        }

        progressPaint = Paint().apply {
            isAntiAlias = true
            color = arcProgressColor
            style = Paint.Style.STROKE
            strokeWidth = arcBarWidth
            strokeCap = Paint.Cap.ROUND
        }

        textPaint = Paint().apply {
            isAntiAlias = true
            color = arcTextColor
            style = Paint.Style.FILL_AND_STROKE
            textSize = DensityUtils.dp2px(context, arcTextSize).toFloat()
        }

        arcBgRectF = RectF()
        arcTextRect = Rect()
    }

    /**
     * The progress arc starts where the background arc starts and covers progress / maxProgress of
     * its sweep. Progress 50 of 100 with a sweep of 270 covers 135 degrees, starting at 135
     * degrees clockwise from the 3 o'clock direction.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas?.let {
            // 外环
            it.drawArc(arcBgRectF, startAngle, sweepAngle, false, barPaint)

            // Once set, the shader replaces progressPaint's solid color when the arc is drawn.
            if (useLinearGradient) progressPaint.shader = linearGradient
            // 当前进度
            it.drawArc(
                arcBgRectF,
                startAngle, (progress / maxProgress) * sweepAngle,
                false,
                progressPaint
            )

            // 中间文本
            if (!showText) return

            // toInt truncates, so 42.9 shows as "42%". The measured bounds shift the text left by
            // half its width and move the baseline down by half its height, which centers it.
            val progressTxt = "${progress.toInt()}$arcTextUnit"
            textPaint.getTextBounds(progressTxt, 0, progressTxt.length, arcTextRect)
            it.drawText(
                progressTxt,
                centerPoint - arcTextRect.width() / 2f,
                centerPoint + arcTextRect.height() / 2f,
                textPaint
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The arc fits the smaller side, anchored at the top left. For w 300 and h 200 the side is
        // 200 and the center 100; with a 12 px bar the rectangle spans 6 to 194, inset by half the
        // stroke so the stroke is not clipped.
        val widthSize: Int = if (w == h || w <= h) w else h
        centerPoint = widthSize / 2f
        arcBgRectF.left = arcBarWidth / 2
        arcBgRectF.top = arcBarWidth / 2
        arcBgRectF.right = widthSize - arcBarWidth / 2
        arcBgRectF.bottom = widthSize - arcBarWidth / 2

        // The gradient runs along the rectangle's diagonal from the secondary to the main progress
        // color and is mirrored beyond its ends.
        if (useLinearGradient) linearGradient = LinearGradient(
            arcBgRectF.left, arcBgRectF.top, arcBgRectF.right, arcBgRectF.bottom,
            intArrayOf(arcProgressSecColor, arcProgressColor), null, Shader.TileMode.MIRROR)
    }

    fun setMaxProgress(maxVal: Float) {
        maxProgress = maxVal
        invalidate()
    }

    fun setProgress(progressVal: Float) {
        progress = progressVal
        invalidate()
    }

    fun setStartAngle(startVal: Float) {
        startAngle = startVal
        invalidate()
    }

    fun setSweepAngle(sweepVal: Float) {
        sweepAngle = sweepVal
        invalidate()
    }

    fun setArcTextSize(textSize: Float) {
        arcTextSize = textSize
        invalidate()
    }

    fun setArcTextUnit(unit: String) {
        arcTextUnit = unit
        invalidate()
    }

    fun setShowText(isShowText: Boolean) {
        showText = isShowText
        invalidate()
    }

    companion object {
        private const val TAG = "ArcProgressView"
    }
}
