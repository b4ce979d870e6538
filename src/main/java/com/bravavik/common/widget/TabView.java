/*
 * Draws a row of text tabs, colours each tab by its selected state and draws a vertical divider
 * before the second tab. addTabs only appends to the list, and onSizeChanged is what assigns each
 * TabItem its x and y. Tabs added after the view has been sized therefore keep unset positions
 * until the next size change, and onDraw draws them at those stored positions.
 */
package com.bravavik.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.prideria.yuankeshi.R;

import res.StyleableAttrs;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class TabView extends View {

    private static final String TAG = "TabView";

    private List<TabItem> tabItems;//控件

    private Paint mTextPaint;//画笔
    private int mTextSize;//文字大小
    private int mDefaultTextColor;//文字默认颜色
    private int mSelectedTextColor;//文字被选中颜色

    private int mTabMargin;//控件之间间距

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        init(context);
    }

    /**
     * 初始化属性
     *
     * @param context
     * @param attrs
     */
    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.TabView);
        // The numbers are positions in StyleableAttrs.TabView, not attribute ids.
        mTextSize = typedArray.getDimensionPixelSize(3, DensityUtils.dp2px(context, 14));
        mTabMargin = typedArray.getDimensionPixelSize(2, DensityUtils.dp2px(context, 20));
        mDefaultTextColor = typedArray.getColor(0, ContextCompat.getColor(context, R.color.default_main_text));
        mSelectedTextColor = typedArray.getColor(1, ContextCompat.getColor(context, R.color.default_theme_color));

        typedArray.recycle();
    }

    private void init(Context context) {
        tabItems = new ArrayList<>();
        mTextPaint = new Paint();
        mTextPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Appends without recomputing positions or requesting a redraw.
     */
    public void addTabs(List<TabItem> tabItems) {
        this.tabItems.addAll(tabItems);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawText(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float startX = 0;
        // Each tab starts after the widths of all earlier tab texts plus one margin per earlier
        // tab. For example, widths 40 and 60 with margin 20 give x values 0, 60 and 140. y = h / 2
        // is the text baseline, not its centre.
        for (int i = 0; i < tabItems.size(); i++) {
            TabItem tabItem = tabItems.get(i);
            //设置绘制位置
            tabItem.setX(startX + mTabMargin * i);
            tabItem.setY(h / 2);

            startX += mTextPaint.measureText(tabItems.get(i).getTabText());
        }

    }

    private void drawText(Canvas canvas) {
        for (int i = 0; i < tabItems.size(); i++) {
            // The one paint's colour is set for each tab and again for the divider, so every draw
            // has to set it first.
            if (tabItems.get(i).isSelected()) {
                mTextPaint.setColor(mSelectedTextColor);
            } else {
                mTextPaint.setColor(mDefaultTextColor);
            }
            String canvasText = tabItems.get(i).getTabText();

            canvas.drawText(canvasText, tabItems.get(i).getX(), tabItems.get(i).getY(), mTextPaint);
            // This branch reads item 1, so it runs only when a second item exists.
            if (i == 0 && tabItems.size() > 1) {//在第二个控件左边画竖线
                mTextPaint.setColor(mDefaultTextColor);
                // The divider sits halfway into the margin before the second tab and runs from one
                // text size above the baseline down to the baseline. With the example above, x =
                // 60 - 10 = 50.
                float canvasX = tabItems.get(i + 1).getX() - mTabMargin / 2;
                canvas.drawLine(canvasX, tabItems.get(i).getY() - mTextSize, canvasX, tabItems.get(i).getY(), mTextPaint);
            }
        }
    }
}
