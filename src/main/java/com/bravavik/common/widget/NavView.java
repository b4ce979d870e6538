/*
 * Builds a bar of five checkable buttons from the nav_view layout and lets callers address each
 * button by an index from 0 to 4. The three-argument constructor obtains the view holder.
 * initAttrs then reads the styled attributes and hands them to init, which sets each button's
 * text, top icon, visibility, text colour, text size and icon padding, and registers this view as
 * its click handler. Every later lookup goes through the holder using the ids in resIds, whose
 * order defines the index. A tap is reported to the optional OnCheckedChangeListener as an index
 * plus the state the tap asked for.
 */
package com.bravavik.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.prideria.yuankeshi.R;

import res.StyleableAttrs;
import app.util.DensityUtils;

public class NavView extends LinearLayout implements View.OnClickListener {

    /**
     * Must be assigned before initAttrs runs in the constructor, since init reaches every button
     * through it.
     */
    private final ViewHolder viewHolder;
    /**
     * Position in this array is the button index used by every per-index method and by onClick; an
     * index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    private final int resIds[] = new int[]{
            R.id.radio_button_0,
            R.id.radio_button_1,
            R.id.radio_button_2,
            R.id.radio_button_3,
            R.id.radio_button_4,
    };
    /**
     * Stays null until setOnCheckedChangeListener is called, and onClick checks it before each
     * call.
     */
    private OnCheckedChangeListener mListener;

    /**
     * Chains to the three-argument constructor with no attributes and no default style attribute,
     * so every construction path runs the same setup.
     */
    public NavView(Context context) {
        this(context, null);
    }

    public NavView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The holder is created against this view before any attribute is applied, because
        // initAttrs and init depend on it.
        viewHolder = ViewHolder.get(context, R.layout.nav_view, this);
        initAttrs(context, attrs);
    }

    /**
     * A null icon clears the compound drawables through setTopDrawable; text colour is applied
     * only when one was supplied, so otherwise the layout's own colour stays.
     */
    private void init(Context context, String text1, String text2, String text3, String text4, String text5, Drawable icon1, Drawable icon2, Drawable icon3, Drawable icon4, Drawable icon5, boolean visible1, boolean visible2, boolean visible3, boolean visible4, boolean visible5,
                      ColorStateList textColor, float textSize, float drawablePadding) {
        viewHolder.setText(R.id.radio_button_0, text1);
        viewHolder.setText(R.id.radio_button_1, text2);
        viewHolder.setText(R.id.radio_button_2, text3);
        viewHolder.setText(R.id.radio_button_3, text4);
        viewHolder.setText(R.id.radio_button_4, text5);
        setTopDrawable(R.id.radio_button_0, icon1);
        setTopDrawable(R.id.radio_button_1, icon2);
        setTopDrawable(R.id.radio_button_2, icon3);
        setTopDrawable(R.id.radio_button_3, icon4);
        setTopDrawable(R.id.radio_button_4, icon5);
        viewHolder.setVisible(R.id.radio_button_0, visible1);
        viewHolder.setVisible(R.id.radio_button_1, visible2);
        viewHolder.setVisible(R.id.radio_button_2, visible3);
        viewHolder.setVisible(R.id.radio_button_3, visible4);
        viewHolder.setVisible(R.id.radio_button_4, visible5);
        if (textColor != null) {
            for (int resId : resIds) {
                ((CheckBox) viewHolder.getView(resId)).setTextColor(textColor);
            }
        }

        // Size is set in pixels because getDimension has already converted the attribute, or the
        // dp default, to pixels; padding is truncated to whole pixels.
        for (int resId : resIds) {
            ((CheckBox) viewHolder.getView(resId)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            ((CheckBox) viewHolder.getView(resId)).setCompoundDrawablePadding((int) drawablePadding);
        }

        // Registering this view on each button routes every tap through onClick below.
        viewHolder.setOnClickListener(R.id.radio_button_0, this);
        viewHolder.setOnClickListener(R.id.radio_button_1, this);
        viewHolder.setOnClickListener(R.id.radio_button_2, this);
        viewHolder.setOnClickListener(R.id.radio_button_3, this);
        viewHolder.setOnClickListener(R.id.radio_button_4, this);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Attributes are read by fixed positions in StyleableAttrs.NavView, so these indices must
        // match that array's order: texts at 11 to 15, icons at the even positions 0 to 8,
        // visibility flags at the odd positions 1 to 9, padding at 10, colour at 16 and size at
        // 17.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.NavView);

        String left_text = typedArray.getString(11);
        String center_text = typedArray.getString(12);
        String right_text = typedArray.getString(13);
        String right_text2 = typedArray.getString(14);
        String right_text3 = typedArray.getString(15);

        Drawable left_icon = typedArray.getDrawable(0);
        Drawable center_icon = typedArray.getDrawable(2);
        Drawable right_icon = typedArray.getDrawable(4);
        Drawable right_icon2 = typedArray.getDrawable(6);
        Drawable right_icon3 = typedArray.getDrawable(8);

        // A missing visibility attribute defaults to true, so every button shows unless the layout
        // hides it.
        boolean visible1 = typedArray.getBoolean(1, true);
        boolean visible2 = typedArray.getBoolean(3, true);
        boolean visible3 = typedArray.getBoolean(5, true);
        boolean visible4 = typedArray.getBoolean(7, true);
        boolean visible5 = typedArray.getBoolean(9, true);

        ColorStateList textColor = typedArray.getColorStateList(16);
        // The defaults of 10 dp text and 1 dp icon padding pass through DensityUtils.dp2px so they
        // come out in the same pixel units that getDimension returns.
        float textSize = typedArray.getDimension(17, DensityUtils.dp2px(context, 10.0F));
        float drawablePadding = typedArray.getDimension(10, DensityUtils.dp2px(context, 1.0F));

        init(context, left_text, center_text, right_text, right_text2, right_text3, left_icon, center_icon, right_icon, right_icon2, right_icon3, visible1, visible2, visible3, visible4, visible5, textColor, textSize, drawablePadding);
        // Recycled only after init has consumed every value, since a TypedArray must not be read
        // once recycled.
        typedArray.recycle();
    }

    /**
     * setCompoundDrawables needs bounds set beforehand, so the bounds are set to the drawable's
     * minimum size first; because the other three slots are passed as null, any left, right or
     * bottom drawable is cleared as well.
     */
    private void setTopDrawable(int viewId, Drawable topDrawable) {
        CheckBox checkBox = (CheckBox) viewHolder.getView(viewId);
        if (topDrawable != null) {
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        }
        checkBox.setCompoundDrawables(null, topDrawable, null, null);
    }

    public boolean isBtnCheck(int index) {
        CheckBox checkBox = (CheckBox) viewHolder.getView(resIds[index]);
            return checkBox.isChecked();
    }

    public boolean isBtnEnable(int index) {
        return viewHolder.getView(resIds[index]).isEnabled();
    }

    @Override
    public void onClick(View v) {
        CheckBox checkBox = (CheckBox) v;
        // CompoundButton.performClick toggles the box before calling this listener, so toggling
        // again here restores the state the box had before the tap. The listener receives the
        // opposite of that state, the one the tap asked for, and may apply it with setBtnCheck;
        // for example, an unchecked box that is tapped ends unchecked and reports curMode true.
        checkBox.setChecked(!checkBox.isChecked());
        // Ids other than the five buttons fall through every branch and report nothing.
        int int_id = v.getId();
        if (R.id.radio_button_0 == int_id) {
            if (mListener != null) {
                mListener.onCheckedChanged(0, !checkBox.isChecked());
            }
        } else if (R.id.radio_button_1 == int_id) {
            if (mListener != null) {
                mListener.onCheckedChanged(1, !checkBox.isChecked());
            }
        } else if (R.id.radio_button_2 == int_id) {
            if (mListener != null) {
                mListener.onCheckedChanged(2, !checkBox.isChecked());
            }
        } else if (R.id.radio_button_3 == int_id) {
            if (mListener != null) {
                mListener.onCheckedChanged(3, !checkBox.isChecked());
            }
        } else if (R.id.radio_button_4 == int_id) {
            if (mListener != null) {
                mListener.onCheckedChanged(4, !checkBox.isChecked());
            }
        }
    }

    /**
     * Sets the state directly without going through onClick, so OnCheckedChangeListener is not
     * notified.
     */
    public void setAllBtnCheck(boolean check) {
        for (int resId : resIds) {
            ((CheckBox) viewHolder.getView(resId)).setChecked(check);
        }
    }

    public void setAllBtnEnabled(boolean enabled) {
        for (int resId : resIds) {
            viewHolder.getView(resId).setEnabled(enabled);
        }
    }

    public void setAllBtnTextColor(ColorStateList colors) {
        for (int resId : resIds) {
            ((CheckBox) viewHolder.getView(resId)).setTextColor(colors);
        }
    }

    /**
     * The one-argument setTextSize uses sp, so visible text becomes 10 sp whatever size came from
     * the attributes; 0 hides the text by shrinking it rather than by changing visibility.
     */
    public void setAllTextVisible(boolean visible) {
        for (int resId : resIds) {
            ((CheckBox) viewHolder.getView(resId)).setTextSize(visible ? 10 : 0);
        }
    }

    public void setBtnCheck(int index, boolean check) {
        CheckBox checkBox = (CheckBox) viewHolder.getView(resIds[index]);
            checkBox.setChecked(check);
    }

    public void setBtnEnabled(int index, boolean enable) {
        viewHolder.getView(resIds[index]).setEnabled(enable);
    }

    /**
     * The resource is loaded with no theme and passed through setTopDrawable so its bounds get
     * set.
     */
    public void setBtnImage(int index, int drawableRes) {
        setTopDrawable(resIds[index], getResources().getDrawable(drawableRes, null));
    }

    public void setBtnText(int index, CharSequence text) {
        viewHolder.setText(resIds[index], text);
    }

    public void setBtnTextColor(int index, ColorStateList colors) {
        CheckBox checkBox = (CheckBox) viewHolder.getView(resIds[index]);
            checkBox.setTextColor(colors);
    }

    /**
     * A hidden button uses GONE, so it also gives up its space in the layout.
     */
    public void setBtnVisible(int index, boolean visible) {
        viewHolder.getView(resIds[index]).setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.mListener = listener;
    }

    /**
     * Sets a fixed height in pixels whatever the parameter name says; getLayoutParams returns null
     * until the view has layout params, so this must be called after the view has them.
     */
    public void setParams(int minHeight) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = minHeight;
        setLayoutParams(layoutParams);
    }

    /**
     * Same size rule as setAllTextVisible, applied to one button.
     */
    public void setTextVisible(int index, boolean visible) {
        ((CheckBox) viewHolder.getView(resIds[index])).setTextSize(visible ? 10 : 0);
    }

    /**
     * Shows or hides the top_line and bot_line views of the layout, one per method.
     */
    public void showBotLine(boolean visible) {
        viewHolder.setVisible(R.id.bot_line, visible);
    }

    public void showTopLine(boolean visible) {
        viewHolder.setVisible(R.id.top_line, visible);
    }

    public interface OnCheckedChangeListener {
        /**
         * index is the button position from 0 to 4, and curMode is the state the tap requested,
         * which is the opposite of the box's current state.
         */
        void onCheckedChanged(int index, boolean curMode);
    }


}
