/*
 * Pull-to-refresh frame holding a ListView that pages its data. A pull resets PAGE to 1 and calls
 * the listener's onRefresh; a scroll-state change that is not a fling, with the last item visible,
 * raises PAGE and calls onLoadMore. currentScrollStatus blocks repeat requests: it becomes
 * STATE_LOADDING when more is requested and leaves that state only through listViewFinish, which
 * the caller invokes once its data arrives. The optional footer is handed to the adapter through
 * getView and mirrors that status.
 */
package com.bravavik.common.widget.universallist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.abslistview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.StringDynamicUtil;
import com.pulltorefresh.PtrClassicFrameLayout;
import com.pulltorefresh.PtrFrameLayout;
import com.pulltorefresh.PtrRefreshHandler;
import com.prideria.yuankeshi.R;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Map;

//继承于PtrClassicFrameLayout,能使用该控件提供的下拉刷新动画
public class NativeListView extends PtrClassicFrameLayout implements AbsListView.OnScrollListener, BaseUniversalAdapter.onChangeLoadMoreView {
    private Context context;
    /**
     * 1 after a pull refresh and raised by one for each load-more request; listViewFinish uses it
     * to tell a refresh result from a page result.
     */
    private int PAGE = 1;
    protected ListView listView;
    protected BaseUniversalAdapter<Map<String, Object>> adapter;
    private LoadListener pullListening;
    private FootView footView;
    /**
     * Must be set through isShowMore before loadData, because the footer is only created there.
     */
    private boolean isMore;
    /**
     * STATE_LOADDING while a page request is pending; onScrollStateChanged ignores scrolling in
     * that state and in STATE_NOMORE.
     */
    private ListScrollStatus currentScrollStatus = ListScrollStatus.STATE_NONE;

    private void init(Context context) {
        this.context = context;
        loading = StringDynamicUtil.INSTANCE().getResString(context, R.string.global_loading);
        noMore = StringDynamicUtil.INSTANCE().getResString(context, R.string.global_no_more);
        // The inner ListView is built in code and added as the frame's content, with this view
        // receiving its scroll callbacks.
        listView = new ListView(context);
        listView.setOnScrollListener(this);
        listView.setDividerHeight(0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(params);
        addView(listView);
    }

    public ListView getListView() {
        return listView;
    }

    protected String loading;
    protected String noMore;

    public enum ListScrollStatus {
        STATE_NONE, STATE_LOADDING, STATE_NOMORE
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        // Called back by the adapter. The footer is returned, after its state is synced, only when
        // no view is being recycled; otherwise convertView is returned unchanged, which is null if
        // both are null.
        if (convertView == null && footView != null) {
            footView.setState(currentScrollStatus);
            return footView;
        } else {
            return convertView;
        }
    }


    public NativeListView(Context context) {
        super(context);
        init(context);
    }


    public NativeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NativeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 加载更多时,是否显示footview
     */
    public void isShowMore(boolean isMore) {
        this.isMore = isMore;
    }

    /**
     * 列表加载完成
     */
    public void listViewFinish(boolean isNoMore) {
        // PAGE 1 means the result answers a pull refresh: the header is closed and the status
        // cleared, which also lifts an earlier STATE_NOMORE, and isNoMore is ignored. For later
        // pages isNoMore picks STATE_NOMORE or STATE_NONE and the footer follows.
        if (PAGE == 1) {
            refreshComplete();
            currentScrollStatus = ListScrollStatus.STATE_NONE;
        } else {
            currentScrollStatus = isNoMore ? ListScrollStatus.STATE_NOMORE : ListScrollStatus.STATE_NONE;

            if (null != footView) {
                footView.setState(currentScrollStatus);
            }
        }
    }

    /**
     * 加载更多的listView
     */
    public void loadData(BaseUniversalAdapter<Map<String, Object>> adapter, LoadListener listener) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
        pullListening = listener;
        adapter.setChangeLoadMoreView(this);
        // The footer and the adapter's progress display exist only if isShowMore(true) was called
        // first.
        if (isMore) {
            adapter.showIndeterminateProgress(true);
            footView = new FootView(context);
        }
        // The handler uses the listener argument directly; load-more goes through the stored
        // pullListening.
        setPtrHandler(new PtrRefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                PAGE = 1;
                listener.onRefresh();
            }
        });
    }

    /**
     * Heights of first-visible items keyed by adapter position; entries are overwritten on later
     * scrolls and never removed.
     */
    Dictionary<Integer, Integer> listViewItemHeights = new Hashtable<Integer, Integer>();

    //当滑动的时候调用的方法 arg1:第一个可见的item的位置，arg2:可见item的总数，arg3:总数
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //取出当前第一个可见view
        View firstView = view.getChildAt(0);
        if (null != firstView) {
            //获取该view距离其父布局顶部的距离
            int itemTop = firstView.getTop();
            //记录当前第一个可见view的高度
            listViewItemHeights.put(view.getFirstVisiblePosition(), firstView.getHeight());
            int itemRecord = 0;
            //累加第一个可见item之前已记录的各item高度
            for (int i = 0; i < view.getFirstVisiblePosition(); ++i) {
                // Positions never seen as the first visible item have no entry and add nothing.
                if (listViewItemHeights.get(i) != null) {
                    itemRecord = itemRecord + listViewItemHeights.get(i);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Reads adapter, so loadData must have run first.
        if (adapter.getCount() == 0) {
            return;
        }

        if (currentScrollStatus == ListScrollStatus.STATE_LOADDING || currentScrollStatus == ListScrollStatus.STATE_NOMORE) {
            return;
        }
        int itemsLastIndex = view.getCount() - 1; //数据集最后一项的index
        // With 21 rows the last index is 20, so a request fires only when position 20 is visible.
        boolean scrollEnd = itemsLastIndex == view.getLastVisiblePosition();
        // Flings are skipped, so the request fires on a touch scroll or when the list settles to
        // idle at the end.
        if (scrollEnd && currentScrollStatus == ListScrollStatus.STATE_NONE && scrollState != SCROLL_STATE_FLING) {
            if (null != footView) {
                footView.setState(ListScrollStatus.STATE_LOADDING);
            }
            // PAGE rises before the request so that listViewFinish later treats the result as a
            // page above 1.
            ++PAGE;
            currentScrollStatus = ListScrollStatus.STATE_LOADDING;
            pullListening.onLoadMore();
        }
    }

    /**
     * Non-static inner class so it can use the enclosing view's loading and noMore strings; unlike
     * the package's standalone footer it keeps no status field.
     */
    public class FootView extends LinearLayout {

        private ProgressBar progress;
        private TextView text;
        private View view2, view1;
        private ViewHolder viewHolder;

        private void init(Context context) {
            this.viewHolder = ViewHolder.get(context, R.layout.list_view_foot_view, this);
            progress = viewHolder.getView(R.id.progress);
            text = viewHolder.getView(R.id.text);
            view1 = viewHolder.getView(R.id.view1);
            view2 = viewHolder.getView(R.id.view2);
        }

        public FootView(Context context) {
            super(context);
            init(context);
        }

        public FootView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context);
        }

        public FootView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init(context);
        }

        public void setState(ListScrollStatus scrollStatus) {
            switch (scrollStatus) {
                case STATE_LOADDING:
                    setVisibility(View.VISIBLE);
                    progress.setVisibility(View.VISIBLE);
                    text.setVisibility(View.VISIBLE);
                    text.setText(loading);
                    view1.setVisibility(View.GONE);
                    view2.setVisibility(View.GONE);
                    break;
                // Unlike STATE_LOADDING, the no-more state shows view1 and view2 alongside the
                // label.
                case STATE_NOMORE:
                    setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                    text.setVisibility(View.VISIBLE);
                    text.setText(noMore);
                    view1.setVisibility(View.VISIBLE);
                    view2.setVisibility(View.VISIBLE);
                    break;
                case STATE_NONE:
                    setVisibility(View.GONE);
                    progress.setVisibility(View.GONE);
                    text.setVisibility(View.GONE);
                    view1.setVisibility(View.GONE);
                    view2.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * After either call the implementer reports back through listViewFinish; without that the
     * status stays STATE_LOADDING or the refresh header stays open.
     */
    public interface LoadListener {
        public void onLoadMore();

        public void onRefresh();
    }

    /**
     * 设置为没有更多状态
     */
    public void setNoMore() {
        if (null != footView) {
            footView.setState(ListScrollStatus.STATE_NOMORE);
        }
        // Stays until a later listViewFinish call clears it, such as the one answering a pull
        // refresh.
        currentScrollStatus = ListScrollStatus.STATE_NOMORE;
    }

    /**
     * 隐藏底部加载视图
     */
    public void setScrollEnd() {
        // Only hides the footer; currentScrollStatus is left unchanged.
        if (null != footView) {
            footView.setState(ListScrollStatus.STATE_NONE);
        }
    }
}
