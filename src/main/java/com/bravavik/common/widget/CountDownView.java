/*
 * A compound row of four slots, numbered 0 to 3, built from the count_down_item layout. Each slot
 * has a checkbox, a TimeCircleProgressBar, a label and a container, and the four id arrays below
 * map a slot position to those views. Styled attributes supply each checkbox's top image, each
 * label's text, one shared label color list and whether the fourth container is shown. Starting a
 * countdown swaps a slot's checkbox for its progress bar; setDefault or the animation-finish
 * callback swaps it back. A click on either view of a slot is handed to the listener together with
 * the slot index and whether that slot's bar is playing.
 */
package com.bravavik.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.bravavik.common.ui.activity.ClothesHangerActivity;
import com.prideria.yuankeshi.R;
import res.StyleableAttrs;

public class CountDownView extends LinearLayout implements View.OnClickListener {

    /**
     * Declares no methods; onClick still casts the stored listener to ClothesHangerActivity to
     * call onDryItemToggled, so a registered listener must be that activity.
     */
    public interface CountDownListener {
    }

    private final ViewHolder viewHolder;
    /**
     * The array index is the slot position, so every position-taking method accepts only 0 to 3;
     * any other value throws ArrayIndexOutOfBoundsException.
     */
    private final int[] pbResId = {R.id.pb_0, R.id.pb_1, R.id.pb_2, R.id.pb_3};
    private final int[] cbResId = {R.id.cb_0, R.id.cb_1, R.id.cb_2, R.id.cb_3};
    private final int[] tvResId = {R.id.tv_0, R.id.tv_1, R.id.tv_2, R.id.tv_3};
    private final int[] llResId = {R.id.ll_0, R.id.ll_1, R.id.ll_2, R.id.ll_3};

    private CountDownListener listener;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Every child lookup below goes through viewHolder, so it must be created before
        // initAttrs, which reaches init.
        viewHolder = ViewHolder.get(context, R.layout.count_down_item, this);

        initAttrs(context, attrs);
    }

    /**
     * textColor is applied only when non-null, so without the attribute the labels keep the
     * layout's color.
     */
    private void init(Context context, Drawable src0, Drawable src1, Drawable src2, Drawable src3,
                      String text0, String text1, String text2, String text3, ColorStateList textColor, boolean showLast) {
        setTopDrawable(R.id.cb_0, src0);
        setTopDrawable(R.id.cb_1, src1);
        setTopDrawable(R.id.cb_2, src2);
        setTopDrawable(R.id.cb_3, src3);

        viewHolder.setText(R.id.tv_0, text0);
        viewHolder.setText(R.id.tv_1, text1);
        viewHolder.setText(R.id.tv_2, text2);
        viewHolder.setText(R.id.tv_3, text3);

        if (textColor != null) {
            setTextStateColor(R.id.tv_0, textColor);
            setTextStateColor(R.id.tv_1, textColor);
            setTextStateColor(R.id.tv_2, textColor);
            setTextStateColor(R.id.tv_3, textColor);
        }

        // showLast defaults to true in initAttrs; false reaches setInVisible as true for the
        // fourth container.
        viewHolder.setInVisible(R.id.ll_3, !showLast);

        // Checkboxes and progress bars all send clicks to onClick; below, each bar also gets a
        // CountDownClickListener carrying its own slot index.
        viewHolder.setOnClickListener(R.id.cb_0, this);
        viewHolder.setOnClickListener(R.id.cb_1, this);
        viewHolder.setOnClickListener(R.id.cb_2, this);
        viewHolder.setOnClickListener(R.id.cb_3, this);
        viewHolder.setOnClickListener(R.id.pb_0, this);
        viewHolder.setOnClickListener(R.id.pb_1, this);
        viewHolder.setOnClickListener(R.id.pb_2, this);
        viewHolder.setOnClickListener(R.id.pb_3, this);
        ((TimeCircleProgressBar) viewHolder.getView(pbResId[0])).setListener(new CountDownClickListener(this, 0));
        ((TimeCircleProgressBar) viewHolder.getView(pbResId[1])).setListener(new CountDownClickListener(this, 1));
        ((TimeCircleProgressBar) viewHolder.getView(pbResId[2])).setListener(new CountDownClickListener(this, 2));
        ((TimeCircleProgressBar) viewHolder.getView(pbResId[3])).setListener(new CountDownClickListener(this, 3));
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Attribute indices used: 0 to 3 are the slot drawables, 4 is showLast, 5 to 8 are the
        // label texts and 9 is the color list; recycle runs only after every value has been read.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.CountDownView);

        init(context,
                ta.getDrawable(0),
                ta.getDrawable(1),
                ta.getDrawable(2),
                ta.getDrawable(3),
                ta.getString(5),
                ta.getString(6),
                ta.getString(7),
                ta.getString(8),
                ta.getColorStateList(9),
                ta.getBoolean(4, true));

        ta.recycle();
    }

    /**
     * Hides the view whose id matches v, normally a progress bar, then shows that slot's checkbox;
     * an id matching no bar only gets hidden.
     */
    private void onAniFinish(View v) {
        int id = v.getId();
        viewHolder.setVisible(id, false);

        if (id == pbResId[0]) {
            viewHolder.setVisible(cbResId[0], true);
        } else if (id == pbResId[1]) {
            viewHolder.setVisible(cbResId[1], true);
        } else if (id == pbResId[2]) {
            viewHolder.setVisible(cbResId[2], true);
        } else if (id == pbResId[3]) {
            viewHolder.setVisible(cbResId[3], true);
        }
    }

    public boolean isCheck(int position) {
        return ((CheckBox) viewHolder.getView(cbResId[position])).isChecked();
    }

    public boolean isPlaying(int position) {
        return ((TimeCircleProgressBar) viewHolder.getView(pbResId[position])).isPlaying();
    }

    /**
     * With no listener nothing happens, not even the uncheck. A CheckBox toggles its own state
     * before onClick runs, so setChecked(false) undoes that toggle, and only setCheck leaves it
     * checked. Clicking cb_2 while bar 2 plays calls onDryItemToggled(2, true).
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == pbResId[0] || id == cbResId[0]) {
            if (listener != null) {
                viewHolder.setChecked(cbResId[0], false);
                ((ClothesHangerActivity) listener).onDryItemToggled(0, isPlaying(0));
            }
        } else if (id == pbResId[1] || id == cbResId[1]) {
            if (listener != null) {
                viewHolder.setChecked(cbResId[1], false);
                ((ClothesHangerActivity) listener).onDryItemToggled(1, isPlaying(1));
            }
        } else if (id == pbResId[2] || id == cbResId[2]) {
            if (listener != null) {
                viewHolder.setChecked(cbResId[2], false);
                ((ClothesHangerActivity) listener).onDryItemToggled(2, isPlaying(2));
            }
        } else if (id == pbResId[3] || id == cbResId[3]) {
            if (listener != null) {
                viewHolder.setChecked(cbResId[3], false);
                ((ClothesHangerActivity) listener).onDryItemToggled(3, isPlaying(3));
            }
        }
    }

    public void setCheck(int position, boolean check) {
        ((CheckBox) viewHolder.getView(cbResId[position])).setChecked(check);
    }

    /**
     * Shows the bar in place of the checkbox. With allTime 60 and time 20, the bar gets max 60,
     * time 40 and progress 20.
     */
    public void setCountDownProgress(int position, int allTime, int time) {
        viewHolder.getView(cbResId[position]).setVisibility(GONE);
        TimeCircleProgressBar progressBar = viewHolder.getView(pbResId[position]);
        progressBar.setVisibility(VISIBLE);
        progressBar.setMaxProgress(allTime);
        progressBar.setTime(allTime - time);
        progressBar.setProgress(time);
    }

    /**
     * Same swap as setCountDownProgress with time 0: max allTime, time allTime, progress 0.
     */
    public void setCountDownTime(int position, int allTime) {
        viewHolder.getView(cbResId[position]).setVisibility(GONE);
        TimeCircleProgressBar progressBar = viewHolder.getView(pbResId[position]);
        progressBar.setVisibility(VISIBLE);
        progressBar.setMaxProgress(allTime);
        progressBar.setTime(allTime);
        progressBar.setProgress(0);
    }

    /**
     * Pauses the bar before hiding it, then shows the checkbox unchecked.
     */
    public void setDefault(int position) {
        ((TimeCircleProgressBar) viewHolder.getView(pbResId[position])).onPause();
        viewHolder.setVisible(pbResId[position], false);

        viewHolder.setChecked(cbResId[position], false);
        viewHolder.setVisible(cbResId[position], true);
    }

    /**
     * The drawable is resolved with no theme and set as the slot checkbox's top image.
     */
    public void setImage(int position, int id) {
        setTopDrawable(cbResId[position], getResources().getDrawable(id, null));
    }

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void setText(int position, CharSequence text) {
        viewHolder.setText(tvResId[position], text);
    }


    /**
     * Takes a raw view id, not a slot position.
     */
    public void setTextStateColor(int id, ColorStateList colorStates) {
        TextView tv = viewHolder.getView(id);
        tv.setTextColor(colorStates);
    }

    /**
     * setCompoundDrawables draws with the drawable's existing bounds, so they are set to its
     * minimum size first; a null drawable clears the top image, and left, right and bottom are
     * always cleared.
     */
    public void setTopDrawable(int id, Drawable drawable) {
        TextView tv = viewHolder.getView(id);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        tv.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * id is a slot position into llResId; GONE also frees the container's space.
     */
    public void setVisib(int id, boolean b) {
        viewHolder.getView(llResId[id]).setVisibility(b ? VISIBLE : GONE);
    }

    /**
     * Static way for code holding the view to reach the private onAniFinish.
     */
    public static void notifyAniFinish(CountDownView view, View v) {
        view.onAniFinish(v);
    }
}
