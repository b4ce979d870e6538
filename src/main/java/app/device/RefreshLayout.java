package app.device;

import android.view.ViewGroup;

import app.listener.DoneListener;
import app.listener.MultiListener;
import app.listener.ResultListener;

/**
 * 刷新布局
 */
public interface RefreshLayout {

    /**
     * 完成刷新
     *
     * @return RefreshLayout
     */
    RefreshLayout finishRefresh();

    /**
     * 完成加载
     *
     * @return RefreshLayout
     */
    RefreshLayout finishLoadMore();

    /**
     * 是否启用加载事件
     *
     * @return RefreshLayout
     */
    RefreshLayout setEnableLoadMore(boolean enabled);

    /**
     * 获取布局
     *
     * @return ViewGroup
     */
    ViewGroup getLayout();

    /**
     * 设置刷新监听器
     *
     * @param listener 刷新监听器
     * @return RefreshLayout
     */
    RefreshLayout setOnRefreshListener(DoneListener listener);

    /**
     * @return RefreshLayout
     */
    RefreshLayout setOnMultiListener(MultiListener listener);

    /**
     * 设置加载监听器
     *
     * @param listener 加载监听器
     * @return RefreshLayout
     */
    RefreshLayout setOnLoadMoreListener(ResultListener listener);

    /**
     * Returns RefreshLayout like the other setters, so configuration calls can be chained on one
     * layout.
     */
    RefreshLayout setEnableNestedScroll(boolean enableNestedScroll);

    /**
     * 触发自动刷新
     */
    boolean autoRefresh();
}
