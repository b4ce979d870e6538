/*
 * Draws a seven-column weekly timetable: a header row of day labels, horizontal lines every two
 * hours, and a filled rectangle for each plan entry placed by its start and end minute. onLayout
 * derives the column width and the row and minute heights from the view width, and both the
 * drawing and the hit-test code rely on them. Entries live in mPlanMap, keyed by column index as a
 * decimal string; setPlanData replaces them and clearData empties them. Touches are classed as a
 * click or a horizontal drag, and drags move the Scroller's final X, which onClick adds to the
 * touch x when finding the tapped column.
 */
package com.bravavik.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.norbenia.projectframe.interf.SetValue;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ScreenUtils;
import com.prideria.yuankeshi.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 定时任务 周视图
 *
 */
public class PlanWeekView extends View {

    private final String TAG = PlanWeekView.class.getName();
    private float rowH;//行高
    private float weekMaignLeft;//星期的左边距
    private float columnW;//列宽
    private float hourH;//小时高度
    private float minH;//每分钟高度
    private int mLastX;
    private int mLastY;
    /**
     * Set to CLICK on ACTION_DOWN and to MOVE once a drag passes the threshold, then back to NONE
     * on ACTION_UP; ACTION_UP uses it to choose between clamping the scroll and handling a click.
     */
    private TouchState type = TouchState.NONE;

    private final Paint planPaint = new Paint();
    private final Paint weekTextPaint = new Paint();
    private final Paint timeTextPaint = new Paint();
    private final Paint timeLinePaint = new Paint();
    /**
     * One Rect reused for every plan rectangle in drawPlan, so drawing plans allocates none.
     */
    private final Rect rect = new Rect();
    /**
     * Keys are column indices written as decimal strings, and the values are that column's
     * entries; both keys and times are parsed with Integer.parseInt when drawing and when
     * hit-testing.
     */
    private final Map<String, List<PlanItem>> mPlanMap = new HashMap<>();

    /**
     * Loaded from R.array.alarm_plan; its length sets how many header labels are drawn and how
     * many columns onClick tests.
     */
    private String[] weekLabels;
    private int clickWeek;//点击的星期
    private int clickStartTime;//点击的开始
    private int clickEndTime;//点击的结束
    /**
     * Hours per row; drawTimeText draws 24 / time + 1 = 13 lines.
     */
    private final int time = 2;
    private int timeTextH;//时间占用的高度
    private final Context mContext;
    private int viewWidth;//控件的宽度
    private OnViewClickListener mViewClickListerner;
    /**
     * Only its final X is read, as the horizontal drag offset used in onClick; ACTION_DOWN aborts
     * any running animation.
     */
    private Scroller scroller;


    public PlanWeekView(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public PlanWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        weekLabels = getResources().getStringArray(R.array.alarm_plan);

        /**************初始化日历中的星期*******************/
        weekTextPaint.setAntiAlias(true);
        weekTextPaint.setColor(getResources().getColor(R.color.app_main_text_color));
        weekTextPaint.setTextSize(getResources().getDimension(R.dimen.s12));
        weekTextPaint.setTypeface(Typeface.DEFAULT_BOLD);

        /**************初始化日历中的时间刻度*******************/
        timeTextPaint.setAntiAlias(true);
        timeTextPaint.setColor(getResources().getColor(R.color.color_white));
        timeTextPaint.setTextSize(getResources().getDimension(R.dimen.s11));

        // 日历每一个小时的分割线（横着）的画笔
        timeLinePaint.setAntiAlias(true);
        timeLinePaint.setStrokeWidth(1);
        timeLinePaint.setColor(getResources().getColor(R.color.default_LineColor));

        // 日历的星期图上日历事件的画笔
        planPaint.setAntiAlias(true);
        planPaint.setColor(getResources().getColor(R.color.app_main_color));

        // 初始化Scroller
        scroller = new Scroller(context);
    }

    public PlanWeekView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(context);
    }


    /**
     * 绘制日历上的  星期栏
     *
     * @param canvas
     */
    private void drawWeek(Canvas canvas) {
        for (int i = 0; i < weekLabels.length; i++) {
            // 画星期
            String text = weekLabels[i];

            // Labels start at the left edge of each column and are not centred in it.
            float startX = i * columnW;

            // Centres the label vertically in the first row: the baseline is half the row height
            // minus the average of ascent, which is negative, and descent. Example: rowH 78,
            // ascent -28 and descent 8 give 39 + 10 = 49.
            canvas.drawText(text, startX, rowH / 2 - (weekTextPaint.ascent() + weekTextPaint.descent()) / 2, weekTextPaint);
            LogAppUtils.logD(TAG, "星期坐标点startX=" + startX + weekMaignLeft + ";;;;stopX=" + (rowH / 2 - (weekTextPaint.ascent() + weekTextPaint.descent()) / 2));
        }
    }

    /**
     * 绘制日历上 时间横线，并测量时间文字高度
     *
     * @param canvas
     */
    private void drawTimeText(Canvas canvas) {
        for (int i = 0; i < 24 / time + 1; i++) {
            float startX = weekMaignLeft;
            float stopX = columnW * 7 + startX;
            // Line i sits at the bottom of row i, so the first is at rowH just under the header
            // and the last at 13 × rowH.
            float startY = rowH * (i + 1);
            float stopY = rowH * (i + 1);
            canvas.drawLine(startX, startY, stopX, stopY, timeLinePaint);
        }
        /********测量时间高度********/
        Rect rect = new Rect();
        String text = String.format("%02d:00", 0);
        weekTextPaint.getTextBounds(text, 0, text.length(), rect);// 文本框
        // Stores the height of "00:00" as measured with the week paint, recomputed on every draw.
        timeTextH = rect.height();

    }


    /**
     * Each glyph width is rounded up before summing; null or empty text returns 0.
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

    /**
     * 绘制日历上的  计划
     *
     * @param canvas
     */
    public void drawPlan(Canvas canvas) {
        // Nothing is drawn until setPlanData supplies entries.
        if (mPlanMap.isEmpty()) {
            return;
        }
        String text1 = "00:00-00:00";
        getTextWidth(timeTextPaint, text1);
        Iterator<Map.Entry<String, List<PlanItem>>> entries = mPlanMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, List<PlanItem>> entry = entries.next();
            String weekIndex = entry.getKey();
            List<PlanItem> mPlanItems = entry.getValue();
            for (int i = 0, count = mPlanItems.size(); i < count; i++) {
                PlanItem planItem = mPlanItems.get(i);
                // start_time and end_time hold minutes since midnight as decimal strings; a
                // non-numeric value makes Integer.parseInt throw NumberFormatException during
                // drawing.
                int start_sourse = Integer.parseInt(planItem.start_time);
                int start_hours = start_sourse / 60;
                int start_min = start_sourse % 60;

                int end_sourse = Integer.parseInt(planItem.end_time);
                int end_hours = end_sourse / 60;
                int end_min = end_sourse % 60;
                // The column comes from the map key, so key "3" places the entry in the fourth
                // column.
                float startX = Integer.parseInt(weekIndex) * columnW;

                int new_startX = (int) (startX + weekMaignLeft);
                int new_stopX = (int) (new_startX + columnW);
                // 得到日历事件的确切起始、终点坐标（最主要的功能，即把时间坐标换算成像素坐标）
                int new_startY = (int) (minH * (Integer.parseInt(planItem.start_time)) + rowH);
                // The vertical position is minutes × minH below the header row. Example at rowH 78
                // px: minH is 0.65, so 480 (08:00) maps to 0.65 × 480 + 78 = 390, which is the
                // line drawn for 08:00.
                int new_stopY = (int) (minH * (Integer.parseInt(planItem.end_time)) + rowH);
                // Insets each side by 10 px so that rectangles in neighbouring columns stay apart.
                rect.set(new_startX + 10, new_startY, new_stopX - 10, new_stopY);
                canvas.drawRect(rect, planPaint);// 画计划矩形
                LogAppUtils.logD(TAG, "事件坐标点startY=" + new_startY + ";;;;stopY=" + new_stopY);


            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画星期栏
        drawWeek(canvas);

        drawTimeText(canvas);// 画日历中的时间横线

        // 画日历上所有安排的事情
        drawPlan(canvas);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        viewWidth = getWidth();
        LogAppUtils.logD(TAG, ";;;;Width=" + viewWidth);

        weekMaignLeft = 0;
        // viewWidth / 7 is integer division, so seven columns can fall a few pixels short of the
        // width: a width of 1080 gives 154 each, 1078 in all.
        columnW = viewWidth / 7;
        rowH = ScreenUtils.dip2px(39);
        // One row covers two hours, so an hour is half a row and a minute is 1/120 of a row.
        hourH = rowH / 2;
        minH = hourH / 60;

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int newX = (int) event.getX();
        int newY = (int) event.getY();
        switch (event.getAction()) {
            // Returning true here is what makes the view receive the MOVE and UP events that
            // follow.
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                mLastX = newX;
                mLastY = newY;
                type = TouchState.CLICK;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Positive values mean the finger moved left or up from the last recorded point.
                int dx = mLastX - newX;
                int dy = mLastY - newY;

                // Movement within 20 px stays a click; beyond that the gesture becomes a drag and
                // ends as one even if the finger later holds still.
                if (dx > 20 || dy > 20) {
                    type = TouchState.MOVE;
                    int finalx = scroller.getFinalX();
                    int finaly = scroller.getFinalY();
                    LogAppUtils.logD(TAG, "finalx:" + finalx + ";;;finaly=" + finaly);
                    if (dx > 0) {
                        LogAppUtils.logD(TAG, "向左滑动:");
                        // A leftward drag stops being applied once the offset passes the right
                        // edge of the seven columns.
                        if (finalx > (int) (columnW * 7 + weekMaignLeft - viewWidth)) {
                            return super.onTouchEvent(event);
                        }
                    }
                    // Starts from the previous final X and adds dx, so consecutive moves
                    // accumulate; only the horizontal coordinate changes.
                    scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, 0);
                    // Only mLastX advances, so dy keeps being measured from the ACTION_DOWN point.
                    mLastX = newX;
                    postInvalidate();
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            case MotionEvent.ACTION_UP:
                int Finalx = scroller.getFinalX();
                if (TouchState.MOVE == type) {
                    // Clamps the drag offset to the range 0 to columnW × 7 − viewWidth; both
                    // checks use the value read before either change.
                    if (Finalx < 0) {
                        scroller.setFinalX(0);
                    }

                    if (Finalx > (int) (columnW * 7 - viewWidth)) {
                        scroller.setFinalX((int) (columnW * 7 - viewWidth));
                    }

                } else {
                    LogAppUtils.logD(TAG, "点击事件Y=" + mLastY + ";;;getY=" + getY());
                    LogAppUtils.logD(TAG, "点击事件X=" + mLastX + ";;;getX=" + getX());
                    // Passes the ACTION_DOWN coordinates, so the tap is placed where the finger
                    // first touched.
                    onClick(mLastX, mLastY);
                }
                type = TouchState.NONE;
                return false;

        }

        return super.onTouchEvent(event);
    }


    @Override
    public void computeScroll() {
        super.computeScroll();

    }


    private void onClick(float x, float y) {
        // The drag offset is added to the touch x, shifting the tap into the offset content
        // coordinates before the columns are tested.
        int finalx = scroller.getFinalX();
        int length = weekLabels.length;
        int week = -1;
        for (int i = 0; i < length; i++) {
            float startX = i * columnW + weekMaignLeft;
            float stopX = startX + columnW;
            LogAppUtils.logD(TAG, "遍历事件坐标点startX=" + startX + ";;;;stopX=" + stopX);
            // Both bounds are inclusive, so a tap exactly on a border matches the lower-numbered
            // column first.
            if ((finalx + x) <= stopX && (finalx + x) >= startX) {
                LogAppUtils.logD(TAG, "week:" + i);
                week = i;
                break;
            }
        }
        if (-1 != week) {
            if (mPlanMap.isEmpty()) {
                return;
            }
            // Columns are looked up by their index as a string, the same key form that setPlanData
            // stores.
            if (!mPlanMap.containsKey(week + "")) {
                return;
            }
            List<PlanItem> mPlanItems = mPlanMap.get(week + "");
            if (mPlanItems == null || mPlanItems.isEmpty()) {
                return;
            }
            for (PlanItem planItem : mPlanItems) {
                int new_startY = (int) (minH * (Integer.parseInt(planItem.start_time)) + rowH);
                int new_stopY = (int) (minH * (Integer.parseInt(planItem.end_time)) + rowH);
                LogAppUtils.logD(TAG, "遍历事件坐标点startY=" + new_startY + ";;;;stopY=" + new_stopY);
                // Uses the same minute-to-pixel formula as drawPlan, so a tap hits an entry when y
                // lies within its drawn vertical span; the first matching entry in list order
                // wins.
                if (y <= new_stopY && y >= new_startY) {
                    clickWeek = week;
                    clickStartTime = Integer.parseInt(planItem.start_time);
                    clickEndTime = Integer.parseInt(planItem.end_time);
                    LogAppUtils.logD(TAG, "星期" + clickWeek + "；时间是" + planItem.start_time + "-" + planItem.end_time);
                    // OnViewClickListener declares no methods, so a hit is only recorded in
                    // clickWeek, clickStartTime and clickEndTime.
                    if (mViewClickListerner == null) {
                        return;
                    }
                    break;
                }
            }

        }
    }

    /**
     * Both times are decimal strings of minutes since midnight, parsed wherever the entry is drawn
     * or hit-tested.
     */
    public static class PlanItem implements Serializable {

        @SetValue("start_time")
        public String start_time;

        @SetValue("end_time")
        public String end_time;

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }
    }

    /**
     * 设置数据集合
     *
     * @param planItems
     */
    public void setPlanData(Map<String, List<PlanItem>> planItems) {
        // Clearing first makes the new map replace the old entries instead of merging with them;
        // an empty argument just leaves the view cleared, and a null argument throws on isEmpty.
        clearData();
        if (!planItems.isEmpty()) {
            // putAll copies the map's entries but not the lists, which stay shared with the
            // caller.
            mPlanMap.putAll(planItems);
            postInvalidate();
        }
    }

    public void setViewClickListerner(OnViewClickListener viewClickListerner) {
        this.mViewClickListerner = viewClickListerner;
    }

    public void clearData() {
        // Skips the redraw when there is nothing to remove.
        if (mPlanMap != null && mPlanMap.isEmpty()) {
            return;
        }
        mPlanMap.clear();
        postInvalidate();
    }

    /**
     * 枚举 滑动状态
     */
    private enum TouchState {
        CLICK, MOVE, NONE
    }

    /**
     * 自定义点击事件接口
     */
    public interface OnViewClickListener {
    }
}
