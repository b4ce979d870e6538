/*
 * Draws a horizontally scrolling 24-hour time ruler whose centre line marks the selected time of
 * day, and turns drags, pinches and a timed auto-advance into that selection. Position maps
 * linearly to seconds of day through mSecondW; getOffsetX turns seconds into the Scroller offset
 * that puts them under the centre line, and the touch and playback paths turn that offset back
 * into seconds. The Scroller holds the target offset that computeScroll applies through scrollTo,
 * while onDraw paints in content coordinates. getTime caches the selected hour, minute and second
 * in fields read by getSelTime, zooming and the listener callbacks.
 */
package com.bravavik.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.norbenia.projectframe.utils.DateUtils;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ScreenUtils;
import com.bravavik.common.ui.activity.CameraRecordActivity;
import com.prideria.yuankeshi.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@SuppressLint("DrawAllocation")
public class TimeScrollview extends View {

    private final String TAG = TimeScrollview.class.getName();

    /**
     * Recording ranges drawn by drawTimeRect; addVideoTimes appends to it and clearData empties
     * it, and a non-empty list is what the touch path reports as isVideoTime.
     */
    private final List<VideoTime> mVideoTimes = new ArrayList<>();
    private final List<VideoTime> mEventVideoTimes = new ArrayList<>();
    private int eventSecond;
    private Context mContext;
    private Scroller mScroller;

    private Paint mTopLinePaint;
    private Paint mCenterLinePaint;      //中间线
    private Paint mTimeTextPaint;   //时间刻度画笔
    private Paint mLinePaint;       //刻度线
    private Paint mTimeBgPaint;
    private Paint mEventLinePaint;        //事件线
    private Paint mCriclePaint;      //画圆
    private Paint mBgPaint;         //背景画笔

    private Rect mRect;             //绘制用矩形
    private float lastX = 0;    //最后一次触摸事件x坐标
    private int mScreenW, mScreenH;

    private boolean isScroll = true;
    private final float currentShowHours = 12;//一屏显示多少小时
    /**
     * Pixels per second, the single zoom value: it starts at one screen width per 12 hours and
     * pinching rescales it, after which initTimeScrollValues must rerun so mHourW,
     * mTimeScrollTotalW and mSecondNum follow.
     */
    private float mSecondW;//每秒宽度
    private float mHourW;//每小时宽度
    private float mTimeScrollTotalW;//一天24小时的总宽度
    /**
     * Seconds visible across one screen width, e.g. 1080 / 0.025 = 43200; half of it is the second
     * under the centre line when the offset is zero.
     */
    private int mSecondNum;//一屏显示的秒数
    private OnScrollListener mOnScrollListener;
    private TouchMode mode = TouchMode.NONE;
    /**
     * Codes passed as the first listener argument to say whether a report comes from a drag in
     * progress, a finished drag, the auto-advance loop or a finished zoom.
     */
    public static int ACTION_SCROLL_FINISH = 1;
    public static int ACTION_SCROLL_USER = 2;
    public static int ACTION_SCROLL = 3;
    public static int ACTION_ZOOM_FINISH = 0;
    /**
     * Time of the last accepted ACTION_DOWN, used to drop a second press that arrives within 200
     * ms.
     */
    private long firClick;


    /**
     * Each constructor stores the context and runs initPaint, so every paint, the Scroller and the
     * zoom values exist before the first layout or draw.
     */
    public TimeScrollview(Context context) {
        super(context);
        mContext = context;
        initPaint();
    }

    public TimeScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initPaint();
    }

    public TimeScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initPaint();
    }

    private void initPaint() {
        mScroller = new Scroller(mContext);
        mRect = new Rect();
        mBgPaint = new Paint();
        mTimeTextPaint = new Paint();
        mTopLinePaint = new Paint();
        mCenterLinePaint = new Paint();
        mLinePaint = new Paint();
        mTimeBgPaint = new Paint();
        mEventLinePaint = new Paint();
        mCriclePaint = new Paint();

        mTopLinePaint.setAntiAlias(true);
        mTopLinePaint.setColor(getResources().getColor(R.color.time_scroll_view_TopLine));
        mTopLinePaint.setTextAlign(Paint.Align.CENTER);

        mCenterLinePaint.setAntiAlias(true);
        mCenterLinePaint.setColor(getResources().getColor(R.color.time_scroll_view_center_line));
        mCenterLinePaint.setTextAlign(Paint.Align.CENTER);

        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(getResources().getColor(R.color.time_scroll_view_Line));
        mLinePaint.setTextAlign(Paint.Align.CENTER);

        mTimeTextPaint.setAntiAlias(true);
        mTimeTextPaint.setColor(getResources().getColor(R.color.time_scroll_view_TopLine));
        mTimeTextPaint.setTextAlign(Paint.Align.CENTER);
        mTimeTextPaint.setTextSize(getResources().getDimension(R.dimen.s12));

        mTimeBgPaint.setAntiAlias(true);
        mTimeBgPaint.setColor(getResources().getColor(R.color.time_scroll_view_TimeBg));

        mEventLinePaint.setAntiAlias(true);
        mEventLinePaint.setStrokeWidth(3.0f);
        mEventLinePaint.setColor(getResources().getColor(R.color.time_scroll_view_EventLine));

        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(getResources().getColor(R.color.time_scroll_view_Bg));

        mCriclePaint.setAntiAlias(true);
        mCriclePaint.setColor(getResources().getColor(R.color.time_scroll_view_Cricle));

        // Width comes from the screen rather than the view, so the 12-hour scale and the centre
        // line assume the view spans the full screen width.
        mScreenW = ScreenUtils.getScreenW(mContext);
        // Example: a 1080 px screen gives 1080 / 12 / 3600 = 0.025 px per second, so one hour is
        // 90 px and the whole day 2160 px.
        mSecondW = mScreenW / currentShowHours / 3600;
        initTimeScrollValues();
    }

    private void initTimeScrollValues() {
        // All three values derive from mSecondW; with 0.025 px/s they are 90 px per hour, 2160 px
        // per day and 43200 visible seconds.
        mHourW = 3600 * mSecondW;
        mTimeScrollTotalW = 3600 * mSecondW * 24;
        mSecondNum = (int) (mScreenW / mSecondW);
        LogAppUtils.logI(TAG, "屏幕宽：" + mScreenW + "时间轴长度：" + mTimeScrollTotalW + "每秒宽度：" + mSecondW + "一屏显示秒数---" + mSecondNum);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The drawing code uses this height for every vertical position: the ruler band starts at
        // 20% of it and the ticks hang from its bottom edge.
        mScreenH = getHeight();
        LogAppUtils.logI(TAG, "onLayout---" + "屏幕宽：" + mScreenW + "时间轴长度：" + mTimeScrollTotalW + "每秒宽度：" + mSecondW + "一屏显示秒数---" + mSecondNum);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Order matters: background first, then recording and event marks, then ticks and labels,
        // and the centre marker last so nothing covers it.
        drawTimeScrollBg(canvas);
        drawTimeRect(canvas);
        drawEventLine(canvas);
        drawTimeScroll(canvas);
        drawMidLine(canvas);

    }

    private void drawEventLine(Canvas canvas) {
        if (mEventVideoTimes.isEmpty()) {
            return;
        }
        for (VideoTime time : mEventVideoTimes) {
            // A null entry throws NullPointerException here and stops the draw.
            Objects.requireNonNull(time);
            float sec = 0;
            int start = (int) (sec * mSecondW);
            mRect.set(start, (int) (mScreenH * 0.2), start, mScreenH);
            canvas.drawRect(mRect, mEventLinePaint);
            canvas.drawLine(start, (int) (mScreenH * 0.2), start, mScreenH, mEventLinePaint);
        }
    }

    //绘制中线
    private void drawMidLine(Canvas canvas) {
        // Uses the Scroller's final X plus half the screen, which is the content coordinate that
        // ends up at the screen centre once the scroll settles.
        int centerLine = mScroller.getFinalX() + mScreenW / 2;
        canvas.drawLine(centerLine, 0, centerLine, mScreenH, mCenterLinePaint);
        // Marker at the top: an outer 4 dp circle in the centre-line colour with a 2 dp circle in
        // the circle colour drawn over it.
        canvas.drawCircle(centerLine, ScreenUtils.dip2px(4), ScreenUtils.dip2px(4), mCenterLinePaint);
        canvas.drawCircle(centerLine, ScreenUtils.dip2px(4), ScreenUtils.dip2px(2), mCriclePaint);
    }

    //绘制时间条
    private void drawTimeScroll(Canvas canvas) {

        // Baseline runs half a screen past each end of the day so the ruler stays continuous when
        // 00:00 or 24:00 sits under the centre line.
        canvas.drawLine(-mScreenW / 2, mScreenH, mTimeScrollTotalW + mScreenW / 2, mScreenH, mTopLinePaint);

        // 一屏显示12小时时的每秒宽度，作为刻度密度的基准
        float baseSecondW = mScreenW / 12.0F / 3600.0F;

        // Every hour gets a tall tick at 10% of the height and every half hour a short 5% tick;
        // label density then depends on how far mSecondW exceeds the 12-hour base.
        for (int i = 0; i <= 24; i++) {// 绘制刻度
            canvas.drawLine(i * mHourW, (float) (mScreenH - mScreenH * 0.1), i * mHourW, mScreenH, mTopLinePaint);
            if (i < 24) {
                canvas.drawLine((float) (i + 0.5) * mHourW, (float) (mScreenH - mScreenH * 0.05), (float) (i + 0.5) * mHourW, mScreenH, mLinePaint);
            }
            // Five or more times the base: labels and short ticks every 10 minutes, i.e. six slots
            // per hour with k from 1 to 5 filling the gaps.
            if (mSecondW >= 5 * baseSecondW) {
                canvas.drawText(formatString(i, 0, 0), i * mHourW, (float) (mScreenH - mScreenH * 0.15), mTimeTextPaint);
                for (int k = 1; k < 6; k++) {
                    if (i < 24) {
                        canvas.drawText(formatString(i, k * 10, 0), i * mHourW + mHourW / 6 * k, (float) (mScreenH - mScreenH * 0.15), mTimeTextPaint);
                        canvas.drawLine(i * mHourW + mHourW / 6 * k, (float) (mScreenH - mScreenH * 0.05), i * mHourW + mHourW / 6 * k, mScreenH, mLinePaint);
                    }
                }
            } else if (mSecondW >= 2 * baseSecondW && mSecondW < 5 * baseSecondW) {
                canvas.drawText(formatString(i, 0, 0), i * mHourW, (float) (mScreenH - mScreenH * 0.15), mTimeTextPaint);
                if (i < 24) {
                    canvas.drawText(formatString(i, 30, 0), (float) (i + 0.5) * mHourW, (float) (mScreenH - mScreenH * 0.15), mTimeTextPaint);
                    canvas.drawLine((float) (i + 0.5) * mHourW, (float) (mScreenH - mScreenH * 0.05), (float) (i + 0.5) * mHourW, mScreenH, mLinePaint);
                    canvas.drawLine((float) (i + 0.25) * mHourW, (float) (mScreenH - mScreenH * 0.05), (float) (i + 0.25) * mHourW, mScreenH, mLinePaint);
                    canvas.drawLine((float) (i + 0.75) * mHourW, (float) (mScreenH - mScreenH * 0.05), (float) (i + 0.75) * mHourW, mScreenH, mLinePaint);
                }
            } else if (mSecondW > baseSecondW && mSecondW < 2 * baseSecondW) {
                canvas.drawText(formatString(i, 0, 0), i * mHourW, (float) (mScreenH - mScreenH * 0.15), mTimeTextPaint);
                if (i < 24) {
                    canvas.drawLine((float) (i + 0.5) * mHourW, (float) (mScreenH - mScreenH * 0.05), (float) (i + 0.5) * mHourW, mScreenH, mLinePaint);
                }
            } else if (mSecondW <= baseSecondW) {
                if (i % 2 == 0) {
                    canvas.drawText(formatString(i, 0, 0), i * mHourW, (float) (mScreenH - mScreenH * 0.15), mTimeTextPaint);
                }
            }

        }
    }

    //绘制中间时间条区域背景
    private void drawTimeRect(Canvas canvas) {
        if (mVideoTimes.isEmpty()) {
            return;
        }
        for (VideoTime time : mVideoTimes) {
            Objects.requireNonNull(time);
            float sec = 0;
            int start = (int) (sec * mSecondW);
            mRect.set(start, (int) (mScreenH * 0.2), start, mScreenH);
            canvas.drawRect(mRect, mTimeBgPaint);
        }
    }

    private void drawTimeScrollBg(Canvas canvas) {
        // Spans from half a screen before 00:00 to a screen past 24:00, covering the whole
        // overscroll range that the touch clamps allow.
        mRect.set(-mScreenW / 2, (int) (mScreenH * 0.2), (int) mTimeScrollTotalW + 1 + mScreenW, mScreenH);
        canvas.drawRect(mRect, mBgPaint);
    }

    private void smoothScrollBy(int dx, int dy) {
        // Starts from the final position rather than the current one, so calls made while an
        // animation runs add up toward the newest target; duration is the Scroller default.
        mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx, dy);
        postInvalidate();
    }

    private void smoothScrollTo(int fx, int fy) {
        // Converts an absolute target offset into a delta from the current final position.
        int dx = fx - mScroller.getFinalX();
        int dy = fy - mScroller.getFinalY();

        smoothScrollBy(dx, dy);
    }

    /**
     * Returns the scroll offset that puts second sec under the centre line, i.e. sec * mSecondW -
     * mScreenW / 2 in both branches. With 1080 px and 0.025 px/s, 36000 (10:00) gives 900 - 540 =
     * 360, 3600 gives -450, and exactly half of mSecondNum stays 0.
     */
    private int getOffsetX(int sec) {
        int offsetX = 0;
        if (sec > (mSecondNum / 2)) {
            offsetX = (int) (sec * mSecondW - mScreenW / 2);
        } else if (sec < (mSecondNum / 2)) {
            offsetX = -(int) (mScreenW / 2 - sec * mSecondW);
        }
        LogAppUtils.logI(TAG, "时间轴初始偏移量" + offsetX);
        return offsetX;
    }

    /**
     * Expects the formatted string to hold hours at index 0-1, minutes at 3-4 and seconds from 6
     * onward, and returns seconds of day, e.g. "10:05:07" gives 36307.
     */
    public int getSeconds(long timestamp) {
        String time = DateUtils.timestampToTime(timestamp);
        String hour = time.substring(0, 2);
        String min = time.substring(3, 5);
        String sec = time.substring(6);
        return Integer.parseInt(hour) * 3600 + Integer.parseInt(min) * 60 + Integer.parseInt(sec);
    }

    /**
     * Produces an "HH:mm" label, e.g. 9 and 30 give "09:30".
     */
    private String formatString(int hour, int min, int sec) {
        DecimalFormat df = new DecimalFormat("00");
        String h = df.format(hour);
        String m = df.format(min);
        return h + ":" + m;
    }

    /**
     * The selected time, written only by getTime and read by getSelTime, the zoom path and the
     * listener callbacks.
     */
    private int currentHour, currentMin, currentSecond;

    public void addVideoTimes(List<VideoTime> videoTimes) {
        mVideoTimes.addAll(videoTimes);
        postInvalidate();

        // With at least one range added, the ruler centres 00:00 (getOffsetX(0) is minus half a
        // screen) and the selected time resets to 00:00:00.
        if (videoTimes != null && videoTimes.size() > 0) {
            Objects.requireNonNull(videoTimes.get(0));
            scrollTime(0);
            Objects.requireNonNull(videoTimes.get(0));
            getTime(0);
        }

    }

    public void addEventVideoTimes(List<VideoTime> videoTimes) {
        mEventVideoTimes.addAll(videoTimes);
        postInvalidate();
    }

    public void clearData() {
        if (mVideoTimes != null) {
            mVideoTimes.clear();
        }
        postInvalidate();
    }

    public void clearEventData() {
        if (mEventVideoTimes != null) {
            mEventVideoTimes.clear();
        }
        postInvalidate();
    }

    /**
     * Stores the time as seconds of day, e.g. 1, 2, 3 gives 3723, then requests a redraw.
     */
    public void eventTime(int hour, int min, int second) {
        eventSecond = hour * 3600 + min * 60 + second;
        postInvalidate();
    }

    private float oldDist;

    /**
     * 触摸计算两点距离
     */

    private float spacing(MotionEvent event) {
        // Distance between the first two pointers; needs at least two pointers in the event, which
        // the pointer-down and zoom-move paths provide.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogAppUtils.logD(TAG, "Action()=" + event.getAction());
        // Returning false lets a disabled ruler ignore the whole gesture, since the view does not
        // claim ACTION_DOWN.
        if (!isScroll) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                // A press within 200 ms of the previous accepted one is refused without updating
                // firClick, so the gesture that follows isn't handled here.
                if ((System.currentTimeMillis() - firClick) < 200) {
                    LogAppUtils.debug("ACTION_DOWN: System.currentTimeMillis()");
                    return false;
                }
                // Stopping a running fling or auto-step animation makes the drag start from where
                // the content is now.
                if (mScroller != null && !mScroller.isFinished()) {
                    LogAppUtils.debug("ACTION_DOWN: !mScroller.isFinished()");
                    mScroller.abortAnimation();
                }
                firClick = System.currentTimeMillis();
                lastX = x;
                mode = TouchMode.DRAG;


                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case 0x105:
                //记录两指初始距离，进入缩放模式
                oldDist = spacing(event);
                mode = TouchMode.ZOOM;
                stopScrollview();
                break;
            case MotionEvent.ACTION_MOVE:

                if (mode == TouchMode.DRAG) {
                    // Positive dx means the finger moved left, which moves the offset right toward
                    // later times.
                    float dx = lastX - x;//获取移动距离
                    int finalX = mScroller.getFinalX();
                    // At the left or right limit, a move that would push further past 00:00 or
                    // 24:00 is handed to the superclass without scrolling.
                    if (dx < 0 && finalX < -mScreenW / 2) {
                        return super.onTouchEvent(event);
                    }
                    if (dx > 0 && (finalX > mHourW * 24 - (mScreenW / 2))) {
                        return super.onTouchEvent(event);
                    }
                    if (mOnScrollListener != null) {

                        int finalX1 = mScroller.getFinalX();
                        LogAppUtils.logI(TAG, "getFinalX" + finalX1);
                        // Inverts getOffsetX: with 0.025 px/s, finalX 360 gives 21600 + rint(360 /
                        // 90 * 3600) = 36000, i.e. 10:00:00. The offset is read before this move's
                        // dx is applied.
                        int sec = mSecondNum / 2 + (int) Math.rint(finalX1 / mHourW * 3600);
                        LogAppUtils.logI(TAG, "sec" + sec);
                        int size = mVideoTimes == null ? 0 : mVideoTimes.size();
                        boolean isVideoTime = size > 0;
                        scrollView(sec, isVideoTime);
                        getTime(sec);
                        ((CameraRecordActivity) mOnScrollListener).logScrollHour(ACTION_SCROLL_USER, currentHour, currentMin, currentSecond);

                        LogAppUtils.logI(TAG, "MotionEvent" + currentHour + "---" + currentMin + "---" + currentSecond);
                    }
                    mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), (int) dx, 0);//滚动起来
                    lastX = x;//记录触摸x坐标
                    LogAppUtils.debug("ACTION_MOVE:  mScroller.startScroll");
                    // Dragging cancels any pending auto-advance step so the loop can't pull the
                    // ruler back.
                    if (mHandler != null) {
                        mHandler.removeMessages(0);
                    }
                    postInvalidate();
                    //目的：使view滚动，当view的画面移动时系统会再次调用onDraw方法，
                    //当把目标view传进startScroll后，如果此时computeScrollOffset为true，那么我们就可以
                    //获得坐标，然后重画让view跟着滚动。
                    //上面已经把 startScroll(...)放在了onTouch的ACTION_MOVE中让它不断更新view的坐标
                } else if (mode == TouchMode.ZOOM) {

                    //双点移动，计算两指距离
                    float newDist = spacing(event);
                    // A change of 1 px or less is ignored as jitter; zoom-in stops once mSecondW
                    // passes one tenth of the screen per minute (1.8 px/s on 1080 px) and zoom-out
                    // once it drops below the 12-hour scale, each allowing one step of overshoot.
                    if (newDist > oldDist + 1 && mSecondW <= mScreenW / 10 / 60f) {
                        mSecondW = (newDist / oldDist) * mSecondW;
                    } else if (newDist < oldDist - 1 && mSecondW >= mScreenW / currentShowHours / 3600f) {
                        mSecondW = (newDist / oldDist) * mSecondW;
                    }

                    // Updating the reference distance makes each step scale relative to the
                    // previous move rather than the gesture start.
                    oldDist = newDist;
                    initTimeScrollValues();
                    // Recentres the ruler on the cached selected time so zooming keeps the same
                    // moment under the centre line.
                    int finalX = getOffsetX(currentHour * 3600 + currentMin * 60 + currentSecond);
                    smoothScrollTo(finalX, 0);

                    if (isScrolling) {
                        startScrollview();
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case 0x106:
                mode = TouchMode.NONE;
                break;
            case MotionEvent.ACTION_UP:

                // Clamps the target so the centre line ends between 00:00 and 24:00: for 1080 px
                // and 90 px per hour the range is -540 to 2160 - 540 = 1620.
                int finalX = mScroller.getFinalX();
                if (finalX < -mScreenW / 2) {
                    mScroller.setFinalX(-mScreenW / 2);
                }
                if (finalX > mHourW * 24 - (mScreenW / 2)) {
                    mScroller.setFinalX((int) (mHourW * 24) - (mScreenW / 2));
                }

                if (mOnScrollListener != null) {

                    int finalX1 = mScroller.getFinalX();
                    LogAppUtils.logI(TAG, "getFinalX" + finalX1);
                    int sec = mSecondNum / 2 + (int) Math.rint(finalX1 / mHourW * 3600);
                    LogAppUtils.logI(TAG, "sec" + sec);
                    int size = mVideoTimes == null ? 0 : mVideoTimes.size();
                    boolean isVideoTime = size > 0;
                    scrollView(sec, isVideoTime);
                    getTime(sec);
                    // After a pinch, POINTER_UP has already reset the mode to NONE, so any release
                    // not ending a drag reports the zoom-finish code.
                    if (mode == TouchMode.DRAG) {
                        ((CameraRecordActivity) mOnScrollListener).logScrollFinishHour(ACTION_SCROLL_FINISH, currentHour, currentMin, currentSecond);
                    } else {
                        ((CameraRecordActivity) mOnScrollListener).logScrollFinishHour(ACTION_ZOOM_FINISH, currentHour, currentMin, currentSecond);
                    }
                    LogAppUtils.logI(TAG, "ACTION_UP--" + currentHour + "---" + currentMin + "---" + currentSecond);
                    postInvalidate();

                }
                mode = TouchMode.NONE;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Formats the cached selection as "HH:mm:ss", e.g. 10, 5, 7 gives "10:05:07".
     */
    public String getSelTime() {
        DecimalFormat df = new DecimalFormat("00");
        StringBuffer s = new StringBuffer();
        s.append(df.format(currentHour));
        s.append(":");
        s.append(df.format(currentMin));
        s.append(":");
        s.append(df.format(currentSecond));
        return s.toString();

    }

    public void setisScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }

    private boolean isScrolling;
    /**
     * Stopping first leaves at most one message chain alive; the loop then starts from the second
     * currently under the centre line.
     */
    public void startScrollview() {
        stopScrollview();
        isScrolling = true;
        int finalX = mScroller.getFinalX();
        LogAppUtils.logI(TAG, "getFinalX" + finalX);
        int sec = mSecondNum / 2 + (int) Math.rint(finalX / mHourW * 3600);
        if (mHandler != null) {
            mHandler.removeMessages(0);
        }
        Message message = new Message();
        message.what = 0;
        message.arg1 = getOffsetX(sec);
        message.arg2 = sec;
        mHandler.sendMessage(message);
    }

    public void stopScrollview() {
        isScrolling = false;
        if (mHandler != null) {
            mHandler.removeMessages(0);
        }
    }

    /**
     * The argument is used directly as seconds of day after an int cast.
     */
    public void scrollTime(long timestamp) {
        int offsetX = getOffsetX((int) timestamp);
        smoothScrollTo(offsetX, 0);
    }

    public void scrollCurrentTime() {
        // Passes the current time in seconds, which getSeconds formats and reduces to seconds of
        // day.
        int sec = getSeconds(System.currentTimeMillis() / 1000);
        int offsetX = getOffsetX(sec);
        smoothScrollTo(offsetX, 0);
    }

    public void scrollToTime(int hour, int min, int second) {
        int offsetX = getOffsetX(hour * 3600 + min * 60 + second);
        smoothScrollTo(offsetX, 0);
    }

    public void scrollView(int sec, boolean isVideoTime) {
        int offsetX = getOffsetX(sec);
        smoothScrollTo(offsetX, 0);

    }

    public void setScrollListener(OnScrollListener mScrollViewListener) {
        this.mOnScrollListener = mScrollViewListener;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // The existing comments describe the loop; it ends when computeScrollOffset reports the
        // animation done.
        if (mScroller.computeScrollOffset()) {

            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());//移动View
            //滚动刷新屏幕，因为在view中的draw()方法无法直接调用，所以使用了invalidate()，
            //然后又回调了draw()方法-   系统会自动调用draw.
            invalidate(); //强制执行draw，不断循环所以view会不断滚动起来
        }
    }

    private int count = 2;
    /**
     * Each message carries the target offset in arg1 and the second in arg2; handling one scrolls
     * there, then posts the next step one pixel further and interval seconds later, delayed by
     * interval seconds of real time.
     */
    Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 0) {
                int offsetX = msg.arg1;
                int sec = msg.arg2;
                int interval = 1;//每秒宽度不小于1时，每次移动间隔1s
                // Below 1 px per second, interval rounds 1 / mSecondW half up, e.g. 0.025 px/s
                // gives 40 s, so each 1 px step matches 40 seconds.
                if (mSecondW < 1) {
                    if ((1 / mSecondW) % 1 >= 0.5) {
                        interval = (int) (1 / mSecondW) + 1;
                    } else {
                        interval = (int) (1 / mSecondW);
                    }
                }
                smoothScrollTo(offsetX, 0);
                offsetX += 1;
                sec += interval;
                LogAppUtils.logI(TAG, "每次偏移量,移动时间间隔" + offsetX + "---" + interval);
                Message message = new Message();
                message.what = 0;
                message.arg1 = offsetX;
                message.arg2 = sec;
                // The next step is posted before the listener is called, so the loop continues
                // unless removeMessages(0) runs.
                mHandler.sendMessageDelayed(message, interval * 1000);

                getTime(sec);
                int hour = currentHour;
                int min = currentMin;
                int mSecond = currentSecond;
                if (mOnScrollListener != null) {
                    ((CameraRecordActivity) mOnScrollListener).logScrollHour(ACTION_SCROLL, hour, min, mSecond);
                }
            }
        }
    };

    /**
     * Splits seconds of day into the shared fields, e.g. 36307 gives 10, 5, 7; nothing wraps, so
     * 86400 or more yields an hour of 24 or more.
     */
    private void getTime(int sec) {
        currentHour = sec / 3600;
        currentMin = (sec - currentHour * 3600) / 60;
        currentSecond = (sec - currentHour * 3600 - currentMin * 60);
        LogAppUtils.logI(TAG, "getTime" + currentHour + "---" + currentMin + "---" + currentSecond);
    }

    /**
     * Removes pending auto-advance steps so no further messages are handled for this view.
     */
    public void removeResources() {
        if (mHandler != null) {
            mHandler.removeMessages(0);
        }
    }

    /**
     * Receives the selected time with one of the ACTION codes: logScrollHour during drags and
     * auto-advance, logScrollFinishHour when a finger lifts.
     */
    public interface OnScrollListener {
        void logScrollHour(int index, int hour, int min, int sec);

        void logScrollFinishHour(int index, int hour, int min, int sec);
    }


    private enum TouchMode {
        NONE, DRAG, ZOOM
    }

    public static class VideoTime {
    }
}
