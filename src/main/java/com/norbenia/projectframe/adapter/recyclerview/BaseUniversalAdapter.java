/*
 * Adapts a list of items to a RecyclerView using the shared ViewHolder. Row layouts come from
 * mLayoutId, or from MultiItemTypeSupport keyed by the type it gives each item. An optional single
 * load-more View can follow the items. Every data change calls notifyDataSetChanged, so the whole
 * list rebinds.
 */
package com.norbenia.projectframe.adapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norbenia.projectframe.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items: one layout for every row, or a layout per item type
 * through MultiItemTypeSupport. Subclasses fill a row in convert.
 */
public abstract class BaseUniversalAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    /**
     * Type of the extra row, distinct from the 0 that super.getItemViewType returns for plain
     * rows.
     */
    private static final int TYPE_LOAD_MORE = Integer.MIN_VALUE;
    protected Context context;
    protected int mLayoutId;
    protected List<T> mDatas;
    protected MultiItemTypeSupport<T> multiItemTypeSupport;
    private View loadMoreView;
    private boolean showLoadMore;

    public BaseUniversalAdapter(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    public BaseUniversalAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        this.mLayoutId = layoutId;
        this.mDatas = datas == null ? new ArrayList<>() : datas;
    }

    public BaseUniversalAdapter(Context context, List<T> datas, MultiItemTypeSupport<T> multiItemTypeSupport) {
        // The layout id -1 is never inflated, because multiItemTypeSupport picks every layout.
        this(context, -1, datas);
        this.multiItemTypeSupport = multiItemTypeSupport;
    }

    protected abstract void convert(ViewHolder holder, T item);

    /**
     * The row shown after the items while showLoadMoreView(true) is set.
     */
    public void setLoadMoreView(View loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    public void showLoadMoreView(boolean show) {
        this.showLoadMore = show;
        notifyDataSetChanged();
    }

    private boolean hasLoadMoreRow() {
        return showLoadMore && loadMoreView != null && !mDatas.isEmpty();
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the items is the load-more row.
        if (position >= mDatas.size())
            return TYPE_LOAD_MORE;
        if (multiItemTypeSupport != null)
            return multiItemTypeSupport.getItemViewType(position, mDatas.get(position));
        return super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE) {
            // The same View object serves every load-more holder. It is detached from any earlier
            // parent first, since a view that already has a parent cannot be added again.
            if (loadMoreView.getParent() instanceof ViewGroup)
                ((ViewGroup) loadMoreView.getParent()).removeView(loadMoreView);
            return new ViewHolder(context, loadMoreView);
        }
        // viewType here is the value multiItemTypeSupport returned, passed back to get its layout.
        int layoutId = multiItemTypeSupport != null ? multiItemTypeSupport.getLayoutId(viewType) : mLayoutId;
        return new ViewHolder(context, LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The load-more row has nothing to bind.
        if (position >= mDatas.size())
            return;
        holder.setCurrentPosition(position);
        convert(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        // For example, 3 items with the load-more row shown gives a count of 4.
        return mDatas.size() + (hasLoadMoreRow() ? 1 : 0);
    }

    public T getItem(int position) {
        // Has no load-more row case; that position is out of the list's range.
        return mDatas.get(position);
    }

    public List<T> getAllData() {
        return mDatas;
    }

    /**
     * Shows datas in place of the current items.
     */
    public void replaceAll(List<T> datas) {
        // Copied first, so replaceAll(getAllData()) survives the clear. Without the copy, clearing
        // mDatas would also empty the argument.
        List<T> items = datas == null ? new ArrayList<>() : new ArrayList<>(datas);
        mDatas.clear();
        mDatas.addAll(items);
        notifyDataSetChanged();
    }

    public void addAll(List<T> datas) {
        if (datas != null)
            mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void add(T item) {
        mDatas.add(item);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        // Removes the first item equal to item, if any.
        mDatas.remove(item);
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }
}
