/*
 * Builds a bottom bar of four radio buttons in a RadioGroup from the bottom_nav_view layout,
 * taking each button's label, top icon, visibility and text colour from XML attributes. The
 * three-argument constructor inflates the layout through ViewHolder. It then calls initAttrs,
 * which reads the attributes and passes them to init, which applies them and registers this view
 * as the group's check listener. When a button becomes checked, onCheckedChanged maps it to a
 * position from 0 to 3 and calls switchToTab with it on the registered listener, cast to
 * HomeActivity. Callers can check a tab by index, ask which button is checked, and show or hide
 * the dot view.
 */
package com.bravavik.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.bravavik.common.ui.activity.HomeActivity;
import com.prideria.yuankeshi.R;

import res.StyleableAttrs;

public class BottomNavView extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

    /**
     * Holds the inflated layout, and every child lookup goes through it, so it must be set before
     * initAttrs runs, as the constructor does.
     */
    private final ViewHolder viewHolder;

    /**
     * Null until setOnCheckedChangeListener is called; while it is null, checking a button changes
     * only the group itself and no tab is switched.
     */
    private TabSelectListener mListener;

    public BottomNavView(Context context) {
        this(context, null);
    }

    public BottomNavView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        viewHolder = ViewHolder.get(context, R.layout.bottom_nav_view, this);
        initAttrs(context, attrs);
    }

    private void init(Context context, String text1, String text2, String text3, String text4, Drawable topDrawable1, Drawable topDrawable2, Drawable topDrawable3, Drawable topDrawable4, boolean showItem1, boolean showItem2, boolean showItem3, boolean showItem4, ColorStateList colorStateList) {
        // This view itself receives the group's check changes, so tab switching needs no extra
        // wiring by the caller beyond setting a listener.
        setRGOnCheckedChangeListener(R.id.radio_layout, this);

        // Each item is visible when its attribute is absent, because initAttrs reads the flags
        // with a default of true.
        viewHolder.setVisible(R.id.radio_button_0, showItem1);
        viewHolder.setVisible(R.id.radio_button_1, showItem2);
        viewHolder.setVisible(R.id.radio_button_2, showItem3);
        viewHolder.setVisible(R.id.radio_button_3, showItem4);

        viewHolder.setText(R.id.radio_button_0, text1);
        viewHolder.setText(R.id.radio_button_1, text2);
        viewHolder.setText(R.id.radio_button_2, text3);
        viewHolder.setText(R.id.radio_button_3, text4);

        setTopDrawable(R.id.radio_button_0, topDrawable1);
        setTopDrawable(R.id.radio_button_1, topDrawable2);
        setTopDrawable(R.id.radio_button_2, topDrawable3);
        setTopDrawable(R.id.radio_button_3, topDrawable4);

        // Without a colour attribute the buttons keep whatever text colour the layout gives them.
        if (colorStateList != null) {
            textStateColor(R.id.radio_button_0, colorStateList);
            textStateColor(R.id.radio_button_1, colorStateList);
            textStateColor(R.id.radio_button_2, colorStateList);
            textStateColor(R.id.radio_button_3, colorStateList);
        }

    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Attributes are read by position: labels at 9 to 12, icons at the even positions 0 to 6,
        // visibility flags at the odd positions 1 to 7, and the text colours at 13.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.BottomNavView);
        String text1 = typedArray.getString(9);
        String text2 = typedArray.getString(10);
        String text3 = typedArray.getString(11);
        String text4 = typedArray.getString(12);
        Drawable topDrawable1 = typedArray.getDrawable(0);
        Drawable topDrawable2 = typedArray.getDrawable(2);
        Drawable topDrawable3 = typedArray.getDrawable(4);
        Drawable topDrawable4 = typedArray.getDrawable(6);
        boolean showItem1 = typedArray.getBoolean(1, true);
        boolean showItem2 = typedArray.getBoolean(3, true);
        boolean showItem3 = typedArray.getBoolean(5, true);
        boolean showItem4 = typedArray.getBoolean(7, true);
        ColorStateList textStateColor = typedArray.getColorStateList(13);
        // Recycled before init runs, since every value has already been copied into locals.
        typedArray.recycle();
        init(context, text1, text2, text3, text4, topDrawable1, topDrawable2, topDrawable3, topDrawable4, showItem1, showItem2, showItem3, showItem4, textStateColor);
    }

    public void setTopDrawable(int id, Drawable drawable) {
        TextView textView = viewHolder.getView(id);
        if (drawable != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; a null drawable skips this and clears the top icon.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    public void textStateColor(int id, ColorStateList color) {
        TextView textView = viewHolder.getView(id);
        textView.setTextColor(color);
    }

    public void setVisDot(boolean show) {
        viewHolder.setVisible(R.id.dot_tips, show);
    }

    public void setRGOnCheckedChangeListener(int id, RadioGroup.OnCheckedChangeListener listener) {
        RadioGroup rg = viewHolder.getView(id);
        rg.setOnCheckedChangeListener(listener);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only buttons 0 to 3 map to a tab; any other id, and any change while no listener is set,
        // is ignored.
        if (mListener != null) {
            if (R.id.radio_button_0 == checkedId) {
                ((HomeActivity) mListener).switchToTab(0);
            } else if (R.id.radio_button_1 == checkedId) {
                ((HomeActivity) mListener).switchToTab(1);
            } else if (R.id.radio_button_2 == checkedId) {
                ((HomeActivity) mListener).switchToTab(2);
            } else if (R.id.radio_button_3 == checkedId) {
                ((HomeActivity) mListener).switchToTab(3);
            }
        }
    }

    public void setOnCheckedChangeListener(TabSelectListener listener) {
        mListener = listener;
    }

    /**
     * Maps a tab position to its button id, in the same order onCheckedChanged uses.
     */
    private final int[] resIds = {
            R.id.radio_button_0,
            R.id.radio_button_1,
            R.id.radio_button_2,
            R.id.radio_button_3,
    };

    public void setItemTabCheck(int index) {
        // index must be 0 to 3, otherwise the array access throws ArrayIndexOutOfBoundsException.
        viewHolder.setChecked(resIds[index], true);
    }

    public boolean isFirstCheck() {
        RadioButton btn = viewHolder.getView(R.id.radio_button_0);
        return btn.isChecked();
    }

    public boolean isSecondCheck() {
        RadioButton btn = viewHolder.getView(R.id.radio_button_1);
        return btn.isChecked();
    }

    public boolean isThirdCheck() {
        RadioButton btn = viewHolder.getView(R.id.radio_button_2);
        return btn.isChecked();
    }

    public boolean isFourthCheck() {
        RadioButton btn = viewHolder.getView(R.id.radio_button_3);
        return btn.isChecked();
    }


    /**
     * Declares no methods; a registered listener is only used after the cast to HomeActivity in
     * onCheckedChanged.
     */
    public interface TabSelectListener {
    }
}
