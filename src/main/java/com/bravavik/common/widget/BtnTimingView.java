/*
 * Shows a labelled checkbox with an optional countdown text, laid out from btn_check_timing. The
 * constructor reads the label, the right icon and whether the countdown text starts visible, then
 * init applies them. startTimer checks the box and writes the remaining whole seconds into the
 * countdown text once a second. When the timer finishes or closeTimer is called, the box is
 * unchecked, the text is hidden and the stored total goes back to zero.
 */
package com.bravavik.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.prideria.yuankeshi.R;

import res.StyleableAttrs;
import app.util.TimeFormatter;

public class BtnTimingView extends RelativeLayout {
    private static final String TAG = "BtnTimingView";

    private final ViewHolder viewHolder;

    private final int mUnitMillis = 1000;
    /**
     * Full length of the running countdown in milliseconds; it is not reduced on each tick, and it
     * returns to 0 on finish or close.
     */
    private long mTotalMillis;
    private CountDownTimer timer;
    public BtnTimingView(Context context) {
        this(context, null);
    }

    public BtnTimingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BtnTimingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        viewHolder = ViewHolder.get(context, R.layout.btn_check_timing, this);
        initAttrs(context, attrs);
    }

    private void init(Context context, String name, Drawable drawable, boolean isTiming) {
        viewHolder.setText(R.id.tv_name, name);
        viewHolder.setVisible(R.id.tv_timing, isTiming);
        setRightDrawable(R.id.check_image, drawable);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.btn_check_timing);
        String name = typedArray.getString(1);
        Drawable drawable = typedArray.getDrawable(0);
        // The countdown text stays hidden unless the attribute asks for it.
        boolean isTiming = typedArray.getBoolean(2, false);
        typedArray.recycle();
        init(context, name, drawable, isTiming);
    }

    public void setRightDrawable(int id, Drawable drawable) {
        TextView textView = viewHolder.getView(id);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    public boolean isCheck() {
        CheckBox checkBox = viewHolder.getView(R.id.check_image);
        return checkBox.isChecked();
    }

    public void setCheck(boolean bool) {
        CheckBox checkBox = viewHolder.getView(R.id.check_image);
        checkBox.setChecked(bool);
    }

    public void startTimer(long timingNum) {
        // Cancelling first means only one timer writes to the countdown text when startTimer is
        // called again.
        if (null != timer) {
            timer.cancel();
        }
        setCheck(true);
        // timingNum is in seconds: startTimer(90) gives 90000 ms.
        mTotalMillis = timingNum * mUnitMillis;
        viewHolder.setVisible(R.id.tv_timing, true);
        timer = new CountDownTimer(mTotalMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 89400 ms left shows as 89 seconds.
                int retNum = (int) (millisUntilFinished / 1000);
                viewHolder.setText(R.id.tv_timing, TimeFormatter.formatDuration(retNum));
            }

            @Override
            public void onFinish() {
                mTotalMillis = 0;
                setCheck(false);
                viewHolder.setVisible(R.id.tv_timing, false);
            }
        };
        timer.start();
    }

    public long getTotalMillis() {
        return mTotalMillis;
    }

    public void closeTimer() {
        // Does nothing until startTimer has run once; after that it resets the same state that
        // onFinish does.
        if (null != timer) {
            timer.cancel();
            mTotalMillis = 0;
            setCheck(false);
            viewHolder.setVisible(R.id.tv_timing, false);
        }
    }
}
