package com.norbenia.projectframe.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

import com.norbenia.projectframe.adapter.ViewHolder;

/**
 * A popup over an inflated layout, dismissed by a touch outside; its views are reached through
 * getViewHolder.
 */
public class CustomPopupWindow extends PopupWindow {
    private final ViewHolder viewHolder;

    /**
     * @param animationStyle window animation style resource, 0 for none
     */
    public CustomPopupWindow(Context context, int layoutId, int animationStyle, int width, int height) {
        super(width, height);
        viewHolder = ViewHolder.get(context, layoutId);
        setContentView(viewHolder.getView());
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (animationStyle != 0)
            setAnimationStyle(animationStyle);
    }

    public ViewHolder getViewHolder() {
        return viewHolder;
    }
}
