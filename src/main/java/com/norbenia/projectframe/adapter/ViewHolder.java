/*
 * Wraps one root view. getView(int) finds each id under it once and keeps the result in a
 * SparseArray, so later setters reuse that view without searching again. Each setter casts the
 * cached view to the widget type it needs and returns this, so calls can be chained. Being a
 * RecyclerView.ViewHolder, it serves directly as the row holder of the RecyclerView adapter. The
 * ListView adapter stores it as a row's tag. Both adapters set currentPosition before they fill a
 * row.
 */
package com.norbenia.projectframe.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravavik.common.widget.EntryView;

/**
 * Finds and sets the views under one root view (a list row, a dialog layout or a screen's
 * content), caching each view by id. Screens reach it as viewUtils.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Cache from view id to view. A null result is stored as null and reads back as a miss, so ids
     * that are not found are searched for again on each call.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private final Context context;
    /**
     * Set by the adapters before convert, so row code knows which item it is filling.
     */
    private int currentPosition;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.convertView = itemView;
    }

    /**
     * A holder over a newly inflated layout (not attached to a parent).
     */
    public static ViewHolder get(Context context, int layoutId) {
        // Inflating with no parent means the root's layout_ attributes are not applied.
        return new ViewHolder(context, LayoutInflater.from(context).inflate(layoutId, null, false));
    }

    /**
     * A holder over parent after the layout is inflated into it.
     */
    public static ViewHolder get(Context context, int layoutId, ViewGroup parent) {
        // With attachToRoot true, inflate returns parent itself, so lookups search the whole
        // parent.
        return new ViewHolder(context, LayoutInflater.from(context).inflate(layoutId, parent, true));
    }

    /**
     * The root view.
     */
    public View getView() {
        return convertView;
    }

    /**
     * The cast is unchecked. Asking for the wrong type fails with ClassCastException where the
     * result is assigned.
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * A settings row (EntryView) takes the text on its right side, where getRightText reads it.
     */
    public ViewHolder setText(int viewId, CharSequence text) {
        View view = getView(viewId);
        // Any view that is not an EntryView must be a TextView, or the cast throws.
        if (view instanceof EntryView)
            ((EntryView) view).setRightMoreText(String.valueOf(text));
        else
            ((TextView) view).setText(text);
        return this;
    }

    /**
     * stringId is a string resource id, not a number to display.
     */
    public ViewHolder setText(int viewId, int stringId) {
        ((TextView) getView(viewId)).setText(stringId);
        return this;
    }

    public ViewHolder setTextAt(int viewId, CharSequence text) {
        return setText(viewId, text);
    }

    public CharSequence getText(int viewId) {
        return ((TextView) getView(viewId)).getText();
    }

    public ViewHolder setHint(int viewId, CharSequence hint) {
        ((TextView) getView(viewId)).setHint(hint);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int colorRes) {
        ((TextView) getView(viewId)).setTextColor(context.getResources().getColor(colorRes, context.getTheme()));
        return this;
    }

    /**
     * Compound drawables (resource ids, 0 for none) left, top, right, bottom.
     */
    public ViewHolder setTextDraw(int viewId, int left, int top, int right, int bottom) {
        ((TextView) getView(viewId)).setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        return this;
    }

    /**
     * VISIBLE or GONE.
     */
    public ViewHolder setVisible(int viewId, boolean visible) {
        // GONE, so a hidden view takes no space; setInVisible keeps the space.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * INVISIBLE when invisible is true, else VISIBLE.
     */
    public ViewHolder setInVisible(int viewId, boolean invisible) {
        getView(viewId).setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
        return this;
    }

    /**
     * GONE when gone is true, else VISIBLE.
     */
    public ViewHolder setGone(int viewId, boolean gone) {
        getView(viewId).setVisibility(gone ? View.GONE : View.VISIBLE);
        return this;
    }

    public int getVisibility(int viewId) {
        return getView(viewId).getVisibility();
    }

    public ViewHolder setEnabled(int viewId, boolean enabled) {
        getView(viewId).setEnabled(enabled);
        return this;
    }

    public ViewHolder setChecked(int viewId, boolean checked) {
        View view = getView(viewId);
        // Views that are not Checkable get the selected state instead, which a selector drawable
        // can style.
        if (view instanceof Checkable)
            ((Checkable) view).setChecked(checked);
        else
            view.setSelected(checked);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ((ImageView) getView(viewId)).setImageResource(drawableId);
        return this;
    }

    public ViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ((ImageView) getView(viewId)).setImageDrawable(drawable);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public ViewHolder setProgress(int viewId, int progress) {
        ((ProgressBar) getView(viewId)).setProgress(progress);
        return this;
    }

    public ViewHolder setProgress(int viewId, int progress, int max) {
        ProgressBar view = (ProgressBar) getView(viewId);
        // The max is set before the progress, because ProgressBar clamps progress to the current
        // max. For example, with old max 100, new max 200 and progress 150, setting progress first
        // would store 100.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    public ViewHolder setMax(int viewId, int max) {
        ((ProgressBar) getView(viewId)).setMax(max);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public ViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        getView(viewId).setOnTouchListener(listener);
        return this;
    }

    public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        getView(viewId).setOnLongClickListener(listener);
        return this;
    }

    public ViewHolder setOnCheckedChangeListener(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        ((CompoundButton) getView(viewId)).setOnCheckedChangeListener(listener);
        return this;
    }

    public void intent(Activity activity, Class<?> target) {
        intent(activity, target, false);
    }

    /**
     * Opens target from activity, finishing activity when finish is true.
     */
    public void intent(Activity activity, Class<?> target, boolean finish) {
        // The activity is finished only after the start request, so the new screen opens either
        // way.
        activity.startActivity(new Intent(activity, target));
        if (finish)
            activity.finish();
    }
}
