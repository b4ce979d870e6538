/*
 * Draws the fixed time column beside the week grid: labels from 00:00 to 24:00 every two hours and
 * a vertical line at its right edge. onMeasure fixes the size at 48 dp wide and fourteen 39 dp
 * rows high. onDraw places each label on a row boundary, so the labels line up with rows of the
 * same height.
 */
package com.bravavik.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.norbenia.projectframe.utils.ScreenUtils;
import com.prideria.yuankeshi.R;

public class PlanWeekLeftView extends View {

	private final String TAG = PlanWeekLeftView.class.getName();

	private float rowH;

	private int viewWidth;

	private int viewHeight;

	private final Paint timeTextPaint = new Paint();

	private final Paint timeLinePaint = new Paint();

	/**
	 * Hours between labels; 24 / time + 1 gives 13 labels, for i from 0 to 12.
	 */
	private final int time = 2;

	private final Context mContext;

	public PlanWeekLeftView(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Paints are configured only in this constructor; the other two constructors leave them at the
	 * Paint defaults.
	 */
	public PlanWeekLeftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		/**************初始化日历中的时间刻度*******************/
		timeTextPaint.setAntiAlias(true);
		timeTextPaint.setColor(getResources().getColor(R.color.default_UnClick1));
		timeTextPaint.setTextAlign(Paint.Align.CENTER);
		timeTextPaint.setTextSize(getResources().getDimension(R.dimen.s11));

		// 日历时间线的画笔
		timeLinePaint.setAntiAlias(true);
		timeLinePaint.setStrokeWidth(1);
		timeLinePaint.setColor(getResources().getColor(R.color.default_LineColor));
	}

	public PlanWeekLeftView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	/**
	 * 绘制日历上 时间刻度
	 *
	 * @param canvas
	 */
	private void drawTimeText(Canvas canvas) {
		for (int i = 0; i < 24 / time + 1; i++) {
			String text = String.format("%02d:00", i * time);
			// The x passed is 48 dp minus the width of "00:00" plus 15 px; with CENTER alignment,
			// each label is centred on that x.
			float StartX = ScreenUtils.dip2px(48) - getTextWidth(timeTextPaint, "00:00") + 15;
			// Label i has its baseline at the bottom of row i, so 00:00 sits at 39 dp and 24:00 at
			// 13 × 39 dp, within the height of 14 rows.
			float stopX = rowH * (i + 1);
			canvas.drawText(text, // 是时间
					StartX,// x坐标
					stopX, timeTextPaint);
		}
	}


	/**
	 * 绘制日历上 垂直时间线
	 *
	 * @param canvas
	 */
	private void drawTimeVercatilLine(Canvas canvas) {

		// The line starts below the first row and runs to the bottom, at x = 48 dp, the measured
		// width.
		float startY = rowH;
		float stopY = viewHeight;
		float StartX = ScreenUtils.dip2px(48);
		float stopX = ScreenUtils.dip2px(48) ;
		canvas.drawLine(StartX, startY, stopX, stopY, timeLinePaint);
	}

	/**
	 * Each character width is rounded up before summing, so the result can exceed the exact width
	 * by up to one pixel per character; null or empty text gives 0. Example: widths of 6.2 and 6.5
	 * give 7 + 7 = 14.
	 */
	public static int getTextWidth(Paint paint, String str) {
		int iRet = 0;
		if (str != null && str.length() > 0) {
			int len = str.length();
			float[] widths = new float[len];
			paint.getTextWidths(str, widths);
			for (int j = 0; j < len; j++) {
				iRet += (int) Math.ceil(widths[j]);
			}
		}
		return iRet;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawTimeText(canvas);// 画日历中的时间坐标
		drawTimeVercatilLine(canvas);// 画日历中的 垂直线
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		viewHeight = getHeight();
		viewWidth = getWidth();
		rowH = ScreenUtils.dip2px(39);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		rowH = ScreenUtils.dip2px(39);
		// rowH is truncated to int before multiplying, so the height is a whole multiple of the
		// row height.
		setMeasuredDimension(ScreenUtils.dip2px(48), (int) rowH * 14);
	}



}
