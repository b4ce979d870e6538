/*
 * Draws a month calendar as a seven-column grid. It takes clicks on a day cell and horizontal
 * swipes that change the month. setCurrShowYearMonth picks the shown month, resets the selection
 * to day 1 and sets the row count. onDraw then sizes the cells from the view size, places each day
 * in daysString and paints its circle, colour and optional underline or badge. onTouchEvent reads
 * daysString through doClickAction, so clicks only work once a draw has filled the grid.
 */
package com.bravavik.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norbenia.projectframe.utils.DateUtils;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ScreenUtils;
import com.prideria.yuankeshi.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class MonthDateView extends View {
    private static final int NUM_COLUMNS = 7;  // 列

    /**
     * Static, so every instance shares it, and the last setCurrShowYearMonth call on any view
     * decides the row height of all of them.
     */
    private static int NUM_ROWS = 6;  // 行

    private final Paint mPaint;
    private final Paint mBusinessPaint;

    /**
     * Entries are matched against strings built as year, "-", two-digit month, "-", two-digit day;
     * month index 2 and day 7 give "-03-07" after the year.
     */
    private List<String> daysHasThingList;
    /**
     * Keys use the same string form as daysHasThingList; each value is drawn as the text inside
     * the badge of its day.
     */
    private Map<String, Object> daysHasThingMap;

    private int mColumnSize, mRowSize;

    /**
     * Recorded on ACTION_DOWN so ACTION_UP can tell a tap from a swipe.
     */
    private int downX = 0, downY = 0;

    private DateClickListener dateClick;

    /**
     * Six rows are the most a month can span; the grid is cleared and the cells of the shown month
     * are written during drawing.
     */
    private final int[][] daysString = new int[6][NUM_COLUMNS];

    private final Paint mBusinessBgPaint;
    private final Paint mCirclePaint;
    private final Paint mLinePaint;

    private final Calendar calendar = Calendar.getInstance();
    /**
     * The shown month and the selected date use 0-based months as Calendar does; mSelYear and
     * mSelMonth normally equal the shown month because every path that selects a day passes it.
     */
    private int mCurrShowYear, mCurrShowMonth, mSelYear, mSelMonth, mSelDay;
    private final int mCurrYear, mCurrMonth, mCurrDay;
    private TextView tv_date;
    private int mCircleRadius = 6;
    private int mCircleColor = Color.parseColor("#ff0000");
    private MarkType mType = MarkType.LINE;

    public MonthDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setTextSize(ScreenUtils.sp2px(16));
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.app_main_text_color));

        mBusinessPaint = new Paint();
        mBusinessPaint.setTextSize(ScreenUtils.sp2px(9));
        mBusinessPaint.setAntiAlias(true);
        mBusinessPaint.setColor(getResources().getColor(R.color.color_white));

        mBusinessBgPaint = new Paint();
        mBusinessBgPaint.setAntiAlias(true);
        mBusinessBgPaint.setColor(getResources().getColor(R.color.color_ff5656));

        mCirclePaint = new Paint();
        mCirclePaint.setStrokeWidth(3f);
        mCirclePaint.setAntiAlias(true);

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(3f);
        mLinePaint.setColor(getResources().getColor(R.color.app_main_color));

        // Today is read once here, so these values do not change while the view lives.
        mCurrYear = mSelYear = calendar.get(Calendar.YEAR);
        mCurrMonth = mSelMonth = calendar.get(Calendar.MONTH);
        mCurrDay = mSelDay = calendar.get(Calendar.DATE);
        setCurrShowYearMonth(mCurrYear, mCurrMonth);
    }

    /**
     * 点击事件处理
     * @param x 坐标
     * @param y 坐标
     */
    private void doClickAction(int x, int y) {
        // mRowSize stays 0 until onDraw has run, and dividing by it would throw.
        if (mRowSize == 0) return;  // 尺寸尚未计算
        // Clamping keeps touches in the leftover pixels inside the grid: with height 605 and 6
        // rows, mRowSize is 100 and y 602 gives row 6, clamped to 5.
        int row = Math.min(y / mRowSize, NUM_ROWS - 1);
        int column = Math.min(x / mColumnSize, NUM_COLUMNS - 1);
        int day = daysString[row][column];
        // Zero marks cells before the first day or after the last day.
        if (day == 0) return;
        setSelYearMonth(mCurrShowYear, mCurrShowMonth, day);
        invalidate();
        if (dateClick != null) {
            dateClick.onDateClick();
        }
    }

    /**
     * 初始化行高和列宽
     */
    private void initSize() {
        // Integer division leaves spare pixels at the right and bottom; a width of 1000 gives 142
        // per column and 6 pixels unused.
        mColumnSize = getWidth() / NUM_COLUMNS;
        mRowSize = getHeight() / NUM_ROWS;
        LogAppUtils.error("mRowSize:" + mRowSize + "mColumnSize:" + mColumnSize);
    }

    public int getSelDay() {
        return mSelDay;
    }

    public int getSelMonth() {
        // Returns the shown month, 0-based, which equals the month of the selected day after any
        // click.
        return mCurrShowMonth;
    }

    public int getSelYear() {
        return mCurrShowYear;
    }

    /**
     * 绘制文本及点击颜色
     */
    @Override
    protected void onDraw(Canvas canvas) {
        initSize();
        // firstDayWeek is taken as 1 for the first column, which is why the loop below subtracts
        // 1.
        int days = DateUtils.getMonthDays(mCurrShowYear, mCurrShowMonth);
        int firstDayWeek = DateUtils.getFirstDayWeek(mCurrShowYear, mCurrShowMonth);

        Log.d("DateView","DateView:" + mCurrShowMonth+"月1号周" + firstDayWeek);

        // Without clearing, a shorter month would keep the last days of the month shown before,
        // and clicking those cells would select them.
        for (int[] week : daysString) {
            Arrays.fill(week, 0);
        }

        for (int i = 0; i < days; i++) {
            int date = i + 1;
            // With firstDayWeek 4, day 1 lands at row 0, column 3, and day 10 (i 9, index 12) at
            // row 1, column 5.
            int row = (i + firstDayWeek - 1) / 7;
            int column = (i + firstDayWeek - 1) % 7;
            daysString[row][column] = date;
            int x = (int) ((float) (column * mColumnSize) + ((mColumnSize - mPaint.measureText(date + "")) / 2));
            // ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down and centres the digits vertically in the row.
            int baseLineY = (int) ((float) (row * mRowSize + mRowSize / 2) - ((mPaint.ascent() + mPaint.descent()) / 2));
            // The int argument only sets capacity; the next line appends the year itself.
            StringBuffer dateStr = new StringBuffer(mCurrShowYear);
            dateStr.append(mCurrShowYear);
            dateStr.append("-");
            dateStr.append(mCurrShowMonth + 1 > 9 ? mCurrShowMonth + 1 : "0" + (mCurrShowMonth + 1));
            dateStr.append("-");
            dateStr.append(date > 9 ? date : "0" + date);

            // The selected day wins over today, and today wins over the past and future colours;
            // mPaint is shared, so every branch must set its colour.
            if (mCurrShowYear == mSelYear && mCurrShowMonth == mSelMonth && date == mSelDay) {
                mCirclePaint.setColor(getResources().getColor(R.color.app_main_color));
                mCirclePaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(mColumnSize * 1.0f / 2 + column * mColumnSize,
                        mRowSize * 1.0f / 2 + row * mRowSize, ScreenUtils.dip2px(12),
                        mCirclePaint);
                mPaint.setColor(getResources().getColor(R.color.app_white_text_color));
            } else if (mCurrShowYear == mCurrYear && mCurrShowMonth == mCurrMonth && date == mCurrDay) {
                mCirclePaint.setColor(getResources().getColor(R.color.color_20ff9237));
                mCirclePaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(mColumnSize * 1.0f / 2 + column * mColumnSize,
                        mRowSize * 1.0f / 2 + row * mRowSize, ScreenUtils.dip2px(12),
                        mCirclePaint);
                mPaint.setColor(getResources().getColor(R.color.color_ff9237));
            } else if (mCurrShowYear > mCurrYear
                    || (mCurrShowYear == mCurrYear && mCurrShowMonth > mCurrMonth)
                    || (mCurrShowYear == mCurrYear && mCurrShowMonth == mCurrMonth && date > mCurrDay)) {
                // Days after today, whether by year, month or day, take the tips colour; today and
                // earlier days fall to the main text colour.
                mPaint.setColor(getResources().getColor(R.color.tips_text_color));
            } else {
                mPaint.setColor(getResources().getColor(R.color.app_main_text_color));
            }

            // The underline is drawn only in LINE mode and spans exactly the digit width, below
            // the baseline by the text's centring offset.
            if (daysHasThingList != null && daysHasThingList.size() > 0) {
                if (daysHasThingList.contains(dateStr.toString())) {
                    if (mType == MarkType.LINE) {
                        canvas.drawLine(x, baseLineY - (mPaint.ascent() + mPaint.descent()),
                                x + mPaint.measureText(date + ""), baseLineY - (mPaint.ascent() + mPaint.descent()),
                                mLinePaint);
                    }
                }
            }
            // The map is scanned in full for each day. In CIRCLE mode each match draws a 24 by 12
            // dp rounded badge centred in the column, under the digits.
            if (daysHasThingMap != null && daysHasThingMap.size() > 0) {
                for(Map.Entry<String,Object> entry:daysHasThingMap.entrySet()){
                    if (entry.getKey().equals(dateStr.toString())){
                        if (mType == MarkType.CIRCLE) {
                            float left = column * mColumnSize + (mColumnSize - ScreenUtils.dip2px(24))/2;
                            float top = baseLineY - (mPaint.ascent() + mPaint.descent());
                            float right = ScreenUtils.dip2px(24) + left;
                            float bottom = ScreenUtils.dip2px(12) + top;
                            canvas.drawRoundRect(new RectF(left,top,right,bottom),18f,18f,mBusinessBgPaint);
                            float x2 =  column * mColumnSize + (mColumnSize - mBusinessPaint.measureText("" + entry.getValue())) / 2;
                            // Centres the badge text vertically inside the 12 dp badge height.
                            float y2 = top + (ScreenUtils.dip2px(12) - (mBusinessPaint.ascent() + mBusinessPaint.descent())) / 2;
                            canvas.drawText("" + entry.getValue(), x2, y2, mBusinessPaint);
                        }
                    }
                }
            }

            canvas.drawText(date + "", x, baseLineY, mPaint);
            // The title uses mSelDay with the shown year and month, adding 1 to the month for
            // display.
            if (tv_date != null){
                String s = getResources().getString(R.string.calender_title,mCurrShowYear,mCurrShowMonth + 1,mSelDay);
                tv_date.setText(s);
            }
        }
    }

    /**
     * 切换至上一月
     */
    public void onLeftSwiftCalendar() {
        // Month 0 wraps to month 11 of the previous year.
        int nextCalendar_Year = mCurrShowYear, nextCalendar_Month = mCurrShowMonth;
        if (nextCalendar_Month == 0) {
            nextCalendar_Year -= 1;
            nextCalendar_Month = 11;
        } else {
            nextCalendar_Month -= 1;
        }
        setCurrShowYearMonth(nextCalendar_Year, nextCalendar_Month);
        invalidate();
    }

    /**
     * 切换至下一月
     */
    public void onRightSwiftCalendar() {
        // Month 11 wraps to month 0 of the next year.
        int nextCalendar_Year = mCurrShowYear, nextCalendar_Month = mCurrShowMonth;
        if (nextCalendar_Month == 11) {
            nextCalendar_Year += 1;
            nextCalendar_Month = 0;
        } else {
            nextCalendar_Month += 1;
        }
        setCurrShowYearMonth(nextCalendar_Year, nextCalendar_Month);
        invalidate();
    }

    /**
     * 处理点击与左右滑动切换月份
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                int endX = (int) event.getX();
                int endY = (int) event.getY();
                // Movement under 10 pixels on both axes counts as a tap, located at the midpoint
                // of the down and up points.
                if (Math.abs(endX - downX) < 10 && Math.abs(endY - downY) < 10) {
                    performClick();
                    doClickAction((endX + downX) / 2, (endY + downY) / 2);
                } else {
                    // A drag of at least 50 pixels to the right shows the previous month; mostly
                    // vertical or shorter drags do nothing.
                    if ((endX - downX) >= 50) {  // 上一月
                        onLeftSwiftCalendar();
                    } else if ((downX - endX) >= 50) {// 下一月
                        onRightSwiftCalendar();
                    }
                }
                break;
        }
        // Returning true for every event keeps ACTION_UP coming to this view after ACTION_DOWN.
        return true;
    }

    public void setCurrShowYearMonth(int year, int month) {
        mCurrShowYear = year;
        mCurrShowMonth = month;
        mSelYear = mCurrShowYear;
        mSelMonth = mCurrShowMonth;
        mSelDay = 1;
        // Setting the day to 1 keeps a current day such as 31 from carrying the date into the next
        // month when a shorter month is set.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, mCurrShowYear);
        calendar.set(Calendar.MONTH, mCurrShowMonth);
        // The week count follows the Calendar's first day of week, while column placement follows
        // DateUtils.getFirstDayWeek.
        NUM_ROWS = calendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
        LogAppUtils.error("当月周" + NUM_ROWS + "---mCurrShowYear:" + mCurrShowYear + ";mCurrShowMonth:" + mCurrShowMonth);
    }

    public void setDateClick(DateClickListener dateClick) {
        this.dateClick = dateClick;
    }

    /**
     * 添加当月有日程的日子集合
     * @param daysHasThingList 集合
     */
    public void setDaysHasThingList(List<String> daysHasThingList) {
        // Forces LINE mode, so map badges stop drawing until setDaysHasThingMap is called with
        // CIRCLE.
        mType = MarkType.LINE;
        this.daysHasThingList = daysHasThingList;
        invalidate();
    }

    public void setDaysHasThingMap(MarkType type,Map<String,Object> daysHasThingMap) {
        mType = type;
        this.daysHasThingMap = daysHasThingMap;
        invalidate();
    }

    /**
     * Does not redraw; doClickAction calls invalidate after using it.
     */
    public void setSelYearMonth(int year, int month, int day) {
        mSelYear = year;
        mSelMonth = month;
        mSelDay = day;
    }

    /**
     * 设置添加textView用于显示当前日期
     * @param textView textView
     */
    public void setTextView(TextView textView) {
        this.tv_date = textView;
        invalidate();
    }

    /**
     * 选中定位到今天视图
     */
    public void setTodayToView() {
        // Shows the current month, but the selection becomes day 1 of it rather than today.
        setCurrShowYearMonth(mCurrYear, mCurrMonth);
        invalidate();
    }

    /**
     * The callback has no arguments; the listener reads the getters after a click has updated the
     * selection.
     */
    public interface DateClickListener {
        void onDateClick();
    }

    public enum MarkType{
        LINE,
        CIRCLE,
    }
}
