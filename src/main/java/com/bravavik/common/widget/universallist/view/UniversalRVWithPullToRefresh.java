/*
 * Pull-to-refresh frame around a UniversalRecycleView, with most methods passing straight through
 * to it. A pull starts a refresh only when recyclerView.getCanLoad() is true: it sets isRefresh
 * and calls the registered RefreshListener, or recyclerView.loadRefresh() when none is set;
 * otherwise the header closes at once. The completion callback registered in init clears isRefresh
 * and closes the header, which ties the header's lifetime to the recycler view reporting back.
 */
package com.bravavik.common.widget.universallist.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.pulltorefresh.PtrClassicFrameLayout;
import com.pulltorefresh.PtrFrameLayout;
import com.pulltorefresh.PtrRefreshHandler;
import com.bravavik.common.widget.EmptyLayout;

import java.util.Map;

import request.ListRequest;

public class UniversalRVWithPullToRefresh extends PtrClassicFrameLayout {
    /**
     * Public and also returned by getRecyclerView, so callers may configure it directly.
     */
    public UniversalRecycleView recyclerView;
    private RefreshListener listener;
    private boolean isRefresh;

    public UniversalRVWithPullToRefresh(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        recyclerView = new UniversalRecycleView(context);
        // The callback closes the header and clears isRefresh whether the load began with a pull
        // or with setRefresh.
        recyclerView.setPullToRefreshCompleteListener(this::handleRefreshCallback);
		addView(recyclerView);
        setPtrHandler(new PtrRefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // When getCanLoad() is false the pull is answered with refreshComplete() at once,
                // so the header does not stay open with nothing loading.
                if (recyclerView.getCanLoad()) {
                    isRefresh = true;
                    // With a listener set, loadRefresh() is not called here; the listener decides
                    // how to reload.
                    if (listener != null) {
                        listener.onRefresh();
                    } else {
                        recyclerView.loadRefresh();
                    }
                } else {
                    refreshComplete();
                }
            }

        });
    }

    /**
     * The integer from the recycler view is ignored; any report ends the refresh.
     */
    private void handleRefreshCallback(Integer value) {
        isRefresh = false;
        refreshComplete();
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        recyclerView.addItemDecoration(decor);
    }

    public ListRequest getParams() {
        return recyclerView.getParams();
    }

    public void changeData(ListRequest params) {
        recyclerView.changeData(params);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public int getPage() {
        return recyclerView.getPage();
    }

    boolean isNet = true;

    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * 是否第一次进入加载数据
     */

    public void setISFirstDeal(boolean isFirstDeal) {
        recyclerView.setISFirstDeal(isFirstDeal);
    }

    /**
     * @param autoDeal 是否自动刷新或加载
     */

    public void isAutoDeal(boolean autoDeal) {
        recyclerView.isAutoDeal(autoDeal);
    }

    public UniversalRVWithPullToRefresh(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public UniversalRVWithPullToRefresh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * This overload always passes true as the last argument to the recycler view's four-argument
     * loadData.
     */
    public void loadData(ListRequest params, BaseUniversalAdapter adapter, RecyclerView.LayoutManager loadMoreEvent) {
        recyclerView.loadData(params, adapter, loadMoreEvent, true);
    }

    public void loadData(ListRequest params, BaseUniversalAdapter<Map<String, Object>> adapter) {
        recyclerView.loadData(params, adapter);
    }

    public void loadData(ListRequest params, BaseUniversalAdapter<Map<String, Object>> adapter,
                         boolean isAutoMore) {
        recyclerView.loadData(params, adapter, isAutoMore);
    }

    public void loadData(ListRequest params, BaseUniversalAdapter adapter,
                         RecyclerView.LayoutManager event, boolean isAutoMore) {
        recyclerView.loadData(params, adapter, event, isAutoMore);
    }

    public void isCustomData(boolean isCustomData) {
        recyclerView.isCustomData(isCustomData);
    }

    public void setIsShowERRorPage(boolean isShowErrorPage) {
        recyclerView.setIsShowErrorPage(isShowErrorPage);
    }

    public void setEmpty(EmptyLayout.EmptyType type) {
        recyclerView.setEmptyAdapter(type);
    }

    public void setAdapter() {
        recyclerView.setAdapter();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setDelScroll(boolean isDelScroll) {
        recyclerView.setDelScroll(isDelScroll);
    }

    /**
     * 刷新
     */
    public void setRefresh() {
        // Loads without going through the frame's refresh, so onRefreshBegin and the listener are
        // bypassed; isRefresh is still set here and cleared by the same completion callback.
        isRefresh = true;
        recyclerView.loadRefresh();
    }

    /***
     * 去除条目的动画
     */
    public void setRefreshAnimClose() {
        // Only the change animation is shortened to 10 ms; add, remove and move animations keep
        // their durations, and nothing happens if the view has no animator.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setChangeDuration(10L);
        }
    }


    /**
     * 设置刷新事件
     */
    public void setRefreshListener(RefreshListener listener) {
        this.listener = listener;
    }

    public void getLoadMore() {
        recyclerView.loadMore();
    }

    public void addItemDecoration(SpacingItemDecoration spacingItemDecoration) {
        recyclerView.addItemDecoration(spacingItemDecoration);
    }

    public boolean isLoadMore() {
        // The same getCanLoad() value that decides whether a pull starts a refresh.
        return recyclerView.getCanLoad();
    }

    /**
     * isRefresh is set when a refresh starts and is cleared when the recycler view reports the
     * load finished.
     */
    public boolean getRefresh() {
        return isRefresh;
    }
}
