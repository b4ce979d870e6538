/*
 * Adapts a list of items to a ListView. Item rows are inflated from mLayoutId once per recycled
 * view, carry a ViewHolder in their tag and are filled by the subclass's convert. The load-more
 * row is a second view type, so ListView recycles it separately from item rows. Every change to
 * the data or to the progress flag calls notifyDataSetChanged.
 */
package com.norbenia.projectframe.adapter.abslistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norbenia.projectframe.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list of items in one row layout; subclasses fill a row in convert. With
 * showIndeterminateProgress(true) a last load-more row follows the items, its view given by the
 * onChangeLoadMoreView set on the adapter.
 */
public abstract class BaseUniversalAdapter<T> extends BaseAdapter {
    /**
     * View type numbers 0 and 1, matching getViewTypeCount of 2.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_LOAD_MORE = 1;
    protected Context context;
    protected int mLayoutId;
    protected List<T> mDatas;
    private boolean showProgress;
    private onChangeLoadMoreView changeLoadMoreView;

    public interface onChangeLoadMoreView {
        /**
         * The view of the load-more row.
         */
        View getView(View convertView, ViewGroup parent);
    }

    public BaseUniversalAdapter(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    public BaseUniversalAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        this.mLayoutId = layoutId;
        // A null list becomes a new empty list. A given list is used as is, so later changes to it
        // appear after notifyDataSetChanged.
        this.mDatas = datas == null ? new ArrayList<>() : datas;
    }

    protected abstract void convert(ViewHolder holder, T item);

    public void setChangeLoadMoreView(onChangeLoadMoreView changeLoadMoreView) {
        this.changeLoadMoreView = changeLoadMoreView;
    }

    public void showIndeterminateProgress(boolean show) {
        this.showProgress = show;
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void setDatas(List<T> datas) {
        this.mDatas = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    public void addDatas(List<T> datas) {
        // A null list adds nothing but still refreshes the view.
        if (datas != null)
            mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The extra row needs the flag, a view provider and at least one item. For example, 5
        // items with all three conditions gives a count of 6, with position 5 as the load-more
        // row.
        return mDatas.size() + (showProgress && changeLoadMoreView != null && !mDatas.isEmpty() ? 1 : 0);
    }

    @Override
    public T getItem(int position) {
        // Null for the load-more position.
        return position < mDatas.size() ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < mDatas.size() ? TYPE_ITEM : TYPE_LOAD_MORE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_LOAD_MORE)
            return changeLoadMoreView.getView(convertView, parent);
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with parent for its layout params but not attached. The holder goes in the
            // tag so recycled rows skip inflation and id lookups.
            convertView = LayoutInflater.from(context).inflate(mLayoutId, parent, false);
            holder = new ViewHolder(context, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set before convert so the subclass can read the position from the holder.
        holder.setCurrentPosition(position);
        convert(holder, mDatas.get(position));
        return convertView;
    }
}
