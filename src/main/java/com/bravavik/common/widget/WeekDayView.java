/*
 * Draws one row of weekday labels on a filled background. The labels come from an English or a
 * default string array, chosen by the app language at construction. Each label is centred
 * horizontally in one seventh of the width and vertically in the view's height.
 */
package com.bravavik.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.norbenia.projectframe.utils.LanguageUtil;
import com.norbenia.projectframe.utils.ScreenUtils;
import com.prideria.yuankeshi.R;

/**
 * 星期轴
 */
public class WeekDayView extends View {

    private String[] weekString; //星期轴字符串
    private Paint textPaint;//文字画笔
    private Paint bgPaint;
    private final DisplayMetrics mDisplayMetrics; //密度

    public WeekDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int res = LanguageUtil.getInstance().getCurrentAppLanguage()== LanguageUtil.LANGUAGE_APP.ENGLISH ?
                R.array.calendar_title_en : R.array.calendar_title;
        weekString = getResources().getStringArray(res);
        mDisplayMetrics = this.getResources().getDisplayMetrics();
        textPaint = new Paint();
        textPaint.setTextSize(ScreenUtils.sp2px(14));
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.color_666666));
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(getResources().getColor(R.color.color_f4f5f6));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        //绘制背景
        canvas.drawRect(0, 0, width, height, bgPaint);

        //每个格子的宽度
        int girdWidth = width / 7;
        for (int i = 0; i < weekString.length; i++) {
            String content = weekString[i];
            int letfPostion = girdWidth * i + (girdWidth - (int) textPaint.measureText(content)) / 2;
            // Ascent is negative, so subtracting the mean of ascent and descent centres the text
            // box; e.g. ascent -14 and descent 4 put the baseline 5 below height / 2.
            float baseLine = height / 2 - (textPaint.ascent() + textPaint.descent()) / 2;
            canvas.drawText(content, letfPostion, (int) baseLine, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Under AT_MOST the size is 300dp wide and 30dp high, capped at the spec size. EXACTLY
        // and UNSPECIFIED use the spec size as given.
        int width = widthMode == MeasureSpec.AT_MOST ? Math.min((int) (300 * mDisplayMetrics.density), widthSize) : widthSize;
        int height = heightMode == MeasureSpec.AT_MOST ? Math.min((int) (30 * mDisplayMetrics.density), heightSize) : heightSize;
        setMeasuredDimension(width, height);
    }


    /**
     * The array is stored as given and read on each onDraw.
     */
    public void setWeekString(String week[]) {
        this.weekString = week;
    }

}
