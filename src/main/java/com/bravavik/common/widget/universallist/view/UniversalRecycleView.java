/*
 * A RecyclerView that pages through a list request. loadData stores the request, adapter and
 * layout manager, then either requests page 1 or shows the adapter's existing rows. getData sends
 * the request through DeviceApi with this view as a result listener, and onDateReturn routes the
 * outcome to handleResult. On success page 1 replaces the rows and later pages append them; on
 * failure or no data an empty-state adapter is swapped in. Scrolling to the bottom while idle
 * bumps PAGE and requests the next page, and the footer view shows scrollStatus after every
 * response.
 */
package com.bravavik.common.widget.universallist.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.ValueCallback;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.bean.NetResultType;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.widget.EmptyLayout;

import app.ui.adapter.EmptyStateAdapter;
import app.net.DeviceApi;
import request.ListRequest;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class UniversalRecycleView extends RecyclerView implements AsyncTaskUtils.OnNetReturnListener {

    public static final String TAG_TYPE = "TAG_TYPE";
    /**
     * PAGE is the page number sent and tested everywhere here: loadRefresh resets it to 1,
     * loadMore increments it, and a failed later page decrements it.
     */
    private int PAGE = 1;
    private int page;
    private Context context;
    private FootView footView;
    private ListRequest requestParam;
    private BaseUniversalAdapter<Map<String, Object>> adapter;
    private RecyclerView.LayoutManager layoutManager;
    private EmptyStateAdapter emptyAdapter;
    private LinearLayoutManager emptManager;
    /**
     * STATE_NONE allows a scroll-triggered load; STATE_LOADDING and STATE_NOMORE block it. The
     * value is pushed to footView after each response.
     */
    private FootView.ScrollStatus scrollStatus = FootView.ScrollStatus.STATE_NONE;
    private boolean mIsFirstDeal = true;
    private boolean isAutoDeal = true;
    private boolean isCustomData = false;
    private boolean isShowErrorPage = true;
    private boolean isDelScroll = true;

    public UniversalRecycleView(Context context) {
        super(context);

        init(context);
    }

    public UniversalRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public UniversalRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    /**
     * Cleared when a request is sent and set again in onDateReturn, so loadMore and scrolling
     * cannot start another page while one is pending.
     */
    boolean isCanLoad = true;

    public boolean getCanLoad() {
        return isCanLoad;
    }

    private void getData(boolean isMore) {
        if (null == requestParam) {
            return;
        }
        isCanLoad = false;
        Map<String, Object> paramMap = requestParam.getParamMap();
        // The page number is written into the parameters only when the request names a page key;
        // otherwise it is just logged.
        if (!TextUtils.isEmpty(requestParam.getPageKey())) {
            paramMap.put(requestParam.getPageKey(), String.valueOf(PAGE));
        }
        LogAppUtils.info("请求页码=" + (TextUtils.isEmpty(requestParam.getPage()) ? String.valueOf(PAGE) : requestParam.getPage()));
        if (null != requestParam.getListeners() && requestParam.getListeners().length > 0) {
            // The array is one slot longer than the request's own listeners. mIsFirstDeal true
            // gives [L1, L2, this] for two listeners, and false gives [this, L1, L2]. When
            // isAutoDeal is false that slot stays null and this view is not notified.
            final AsyncTaskUtils.OnNetReturnListener[] listeners = new AsyncTaskUtils.OnNetReturnListener[requestParam.getListeners().length + 1];
            if (mIsFirstDeal) {
                System.arraycopy(requestParam.getListeners(), 0, listeners, 0, requestParam.getListeners().length);
                if (isAutoDeal) {
                    listeners[requestParam.getListeners().length] = this;
                }
            } else {
                if (isAutoDeal) {
                    listeners[0] = this;
                }
                System.arraycopy(requestParam.getListeners(), 0, listeners, 1, requestParam.getListeners().length);
            }

            DeviceApi.getInstance().requestGetCached(requestParam.getModule(), requestParam.getAction(), paramMap, null, false, listeners);
        } else {
            // With no request listeners, this view always receives the result, whatever isAutoDeal
            // says.
            DeviceApi.getInstance().requestGetCached(requestParam.getModule(), requestParam.getAction(), paramMap, null, false, this);
        }
    }

    public void addItemDecoration(SpacingItemDecoration decor) {
        super.addItemDecoration(decor);
    }

    private void init(Context context) {
        this.context = context;

        footView = new FootView(context);
        emptyAdapter = new EmptyStateAdapter(context);

        // State changes are forwarded only while isDelScroll is true, so turning it off disables
        // scroll-triggered paging; onScrolled is always forwarded.
        this.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isDelScroll) {
                    UniversalRecycleView.this.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                UniversalRecycleView.this.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Loads the next page only when the adapter has rows, the request reports more, status is
     * STATE_NONE, no request is pending, the list cannot scroll further down, and the new state is
     * not SETTLING. requestParam is set together with adapter in loadData, so it exists once the
     * first check passes.
     */
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (null == adapter || adapter.getItemCount() == 0) {
            return;
        }
        if (!requestParam.hasMore()) {
            return;
        }
        if (scrollStatus == FootView.ScrollStatus.STATE_LOADDING || scrollStatus == FootView.ScrollStatus.STATE_NOMORE) {
            return;
        }

        if (!isCanLoad) {
            return;
        }

        boolean isBottom = !recyclerView.canScrollVertically(1);
        if (isCanLoad && isBottom && scrollStatus == FootView.ScrollStatus.STATE_NONE && newState != SCROLL_STATE_SETTLING) {
            // Marking LOADDING before loadMore makes later scroll events return early until a
            // response resets the status.
            scrollStatus = FootView.ScrollStatus.STATE_LOADDING;
            footView.setState(scrollStatus);
            loadMore();
        }
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        //滑动时
    }

    public void changeData(ListRequest param) {
        changeData(param, true);
    }

    /**
     * <p>请求数据并刷新界面</p>
     *
     * @param param     数据部分
     * @param isRefresh 是否下拉刷新
     */
    public void changeData(ListRequest param, boolean isRefresh) {
        loadData(param, adapter, layoutManager, isRefresh);
    }

    public void loadData(ListRequest param, BaseUniversalAdapter<Map<String, Object>> adapter) {
        loadData(param, adapter, true);
    }

    public void loadData(ListRequest param, BaseUniversalAdapter adapter, RecyclerView.LayoutManager layoutManager) {
        loadData(param, adapter, layoutManager, true);
    }

    public void loadData(ListRequest param, BaseUniversalAdapter<Map<String, Object>> adapter, boolean isRefresh) {
        LinearLayoutManager binearLayoutManager = new LinearLayoutManager(context);
        binearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        loadData(param, adapter, binearLayoutManager, isRefresh);
    }

    /**
     * param.prepare() runs before the adapter check, so param must be non-null. The layout manager
     * is applied here only while no empty state has ever been shown; after that, the real manager
     * is restored when data is displayed.
     */
    public void loadData(ListRequest param, BaseUniversalAdapter<Map<String, Object>> adapter, RecyclerView.LayoutManager layoutManager, boolean isRefresh) {
        param.prepare();
        if (adapter == null) {
            throw new NullPointerException("requestParam or adapter can not be null.");
        }
        this.requestParam = param;
        this.adapter = adapter;
        this.layoutManager = layoutManager;

        if (null == emptManager) {
            setLayoutManager(layoutManager);
        }
        adapter.setLoadMoreView(footView);
        adapter.showLoadMoreView(param.hasMore());

        // A refresh resets to page 1 and hits the network. Otherwise the adapter's current rows
        // are reattached without a request, or the empty state is shown when page 1 has no rows
        // and the request defines an empty type.
        if (isRefresh) {
            loadRefresh();
        } else {
            if (PAGE == 1) {
                if (adapter.getAllData().size() <= 0 && param.getEmptyType() != null) {
                    setEmptyAdapter(param.getEmptyType());
                    return;
                }
                scrollStatus = FootView.ScrollStatus.STATE_NONE;
                setLayoutManager(layoutManager);
                setAdapter(adapter);
            }
        }
    }

    public void setAdapter() {
        scrollStatus = FootView.ScrollStatus.STATE_NONE;
        setLayoutManager(layoutManager);
        setAdapter(adapter);
    }

    /**
     * PAGE is incremented before the request, so the response handlers see the page being loaded.
     */
    public void loadMore() {
        if (isCanLoad) {
            PAGE++;
            getData(true);
        }
    }

    /**
     * Re-requests the current PAGE without changing it, for example to retry after a failed page
     * has been rolled back.
     */
    public void loadNext() {
        getData(true);
    }

    public void loadRefresh() {
        PAGE = 1;
        getData(true);
    }

    /**
     * 网络请求返回
     *
     * @param netEntity 返回数据封装
     */
    @Override
    public void onDateReturn(NetEntity netEntity) {
        // Loading is re-enabled before dispatch. The callback fires for every page-1 response,
        // success or failure, and the footer shows the scrollStatus that handleResult just set.
        isCanLoad = true;
        DeviceApi.getInstance().dispatchResult(netEntity, type -> handleResult(netEntity, type));
        if (PAGE == 1 && null != valueCallBack) {
            valueCallBack.onReceiveValue(0);
        }
        if (null != footView) {
            footView.setState(scrollStatus);
        }
    }

    /**
     * Lets a result delivered elsewhere, such as to a request listener when auto handling is off,
     * go through the same handling as this view's own responses.
     */
    public static void onOperationResult(UniversalRecycleView view, NetEntity netEntity, Cfg.OperationResultType type) {
        view.handleResult(netEntity, type);
    }

    private void handleResult(NetEntity netEntity, Cfg.OperationResultType type) {
        switch (type) {
            case SUCCESS:
                onSuccess(netEntity);
                break;
            // A failure with cached data shows the message, then renders the cached entity as a
            // success.
            case FAIL_HAS_CACHE:
                ToastUtils.getInstance().showOneToast(type.getMessage());
                onSuccess(netEntity);
                break;
            case FAIL:
                // On page 1, a connected response with no list rows shows the request's empty type
                // and stops paging. A connected response that has rows shows LIST_DATA_FAIL, and a
                // connection failure shows NO_NETWORK.
                if (PAGE == 1) {
                    if (netEntity.getNetResultType() == NetResultType.NET_CONNECT_SUCCESS) {
                        if (getMap(netEntity).size() == 0) {
                            //刷新显示自定义错误界面
                            setEmptyAdapter(requestParam.getEmptyType());
                            scrollStatus = FootView.ScrollStatus.STATE_NOMORE;
                        } else {
                            setEmptyAdapter(EmptyLayout.EmptyType.LIST_DATA_FAIL);
                        }
                    } else {
                        setEmptyAdapter(EmptyLayout.EmptyType.NO_NETWORK);
                    }
                } else {
                    // On a later page, an empty connected response ends paging; any other failure
                    // keeps STATE_NONE so scrolling can retry.
                    if (netEntity.getNetResultType() == NetResultType.NET_CONNECT_SUCCESS && getMap(netEntity).size() == 0) {
                        scrollStatus = FootView.ScrollStatus.STATE_NOMORE;
                    } else {
                        scrollStatus = FootView.ScrollStatus.STATE_NONE;
                    }
                    ToastUtils.getInstance().showOneToast(type.getMessage());
                }
                // Rolling back means a failed page 3 leaves PAGE at 2, so the next loadMore asks
                // for page 3 again.
                if (PAGE > 1) {
                    PAGE--;
                }
                break;
        }
    }

    /**
     * For each list key, takes a top-level list under that key, or else a list under the same key
     * inside a map stored under it. Rows from all keys are joined in key order, and the result is
     * empty if none match.
     */
    public List<Map<String, Object>> getMap(NetEntity netEntity) {
        List<Map<String, Object>> maps = new ArrayList<>();
        for (CharSequence key : requestParam.getListKeys()) {
            //剥离数组格式的数据
            ArrayList<Map<String, Object>> list = ResultUtils.getListFromResult(netEntity.getResultMap(), key.toString());
            if (list.size() > 0) {
                // With several keys, every row is tagged with its source key under TAG_TYPE so the
                // adapter can tell the row kinds apart.
                if (requestParam.getListKeys().length > 1) {
                    for (Map<String, Object> stringObjectMap : list) {
                        stringObjectMap.put(TAG_TYPE, key);
                    }
                }
                maps.addAll(list);
            } else {
                Map<String, Object> objectMap = ResultUtils.getMapFromResult(netEntity.getResultMap(), key.toString());
                if (objectMap.size() > 0) {
                    ArrayList<Map<String, Object>> object = ResultUtils.getListFromResult(objectMap, key.toString());
                    if (object.size() > 0) {
                        if (requestParam.getListKeys().length > 1) {
                            for (Map<String, Object> stringObjectMap : object) {
                                stringObjectMap.put(TAG_TYPE, key);
                            }
                        }
                        maps.addAll(object);
                    }
                }
            }
        }
        return maps;
    }

    private void onSuccess(NetEntity netEntity) {
        // Records the page that just succeeded in the request.
        requestParam.setPage(String.valueOf(PAGE));
        List<Map<String, Object>> maps = getMap(netEntity);
        // Page 1 reattaches the real layout manager and adapter, which undoes any empty state,
        // then replaces the rows. Later pages append rows, and an empty page ends paging. With
        // isCustomData the rows are left to the caller.
        if (PAGE == 1) {
            if (maps.size() <= 0 && requestParam.getEmptyType() != null) {
                setEmptyAdapter(requestParam.getEmptyType());
                return;
            }
            scrollStatus = FootView.ScrollStatus.STATE_NONE;
            setLayoutManager(layoutManager);
            setAdapter(adapter);
            if (!isCustomData) {
                adapter.replaceAll(maps);
            }
        } else {
            if (maps.size() == 0) {
                scrollStatus = FootView.ScrollStatus.STATE_NOMORE;
            } else {
                scrollStatus = FootView.ScrollStatus.STATE_NONE;
            }
            if (!isCustomData) {
                adapter.addAll(maps);
            }
        }
    }

    /**
     * Returns PAGE, which after a failed later page has already been rolled back.
     */
    public int getPage() {
        return PAGE;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Shows a single row whose "Type" is the given type, or NO_LIST_DATA for null. The list stays
     * empty when isShowErrorPage is false. Creating emptManager stops loadData from setting the
     * layout manager directly.
     */
    public void setEmptyAdapter(EmptyLayout.EmptyType type) {
        emptyAdapter.showLoadMoreView(false);
        Hashtable<String, Object> infoMap = new Hashtable<>();
        infoMap.put("Type", type == null ? EmptyLayout.EmptyType.NO_LIST_DATA : type);

        List<Map<String, Object>> maps = new ArrayList<>();
        if (isShowErrorPage) {
            maps.add(infoMap);
        }
        emptyAdapter.replaceAll(maps);
        emptManager = new LinearLayoutManager(context);
        emptManager.setOrientation(RecyclerView.VERTICAL);
        setLayoutManager(emptManager);
        setAdapter(emptyAdapter);
        // Clearing the real adapter makes the next page-1 success start from empty rows; adapter
        // must already be set.
        adapter.clear();
    }

    /**
     * 是否先回调请求参数中的监听，再回调本控件
     */
    public void setISFirstDeal(boolean is_firstDeal) {
        mIsFirstDeal = is_firstDeal;
    }

    /**
     * 是否自动处理监听
     */
    public void isAutoDeal(boolean isAutoDeal) {
        this.isAutoDeal = isAutoDeal;
    }

    /**
     * 自定义数据处理(自己设置数据，控件只负责刷新)
     */
    public void isCustomData(boolean isCustomData) {
        this.isCustomData = isCustomData;
    }

    /**
     * 是否显示页面请求网络失败错误界面
     */
    public void setIsShowErrorPage(boolean isShowErrorPage) {
        this.isShowErrorPage = isShowErrorPage;
    }

    /**
     * 滑动监听
     */
    public void setDelScroll(boolean isDelScroll) {
        this.isDelScroll = isDelScroll;
    }

    /**
     * Receives 0 after each page-1 response, whether it succeeded or failed.
     */
    private ValueCallback<Integer> valueCallBack;

    public void setPullToRefreshCompleteListener(ValueCallback<Integer> fileChooserParams) {
        this.valueCallBack = fileChooserParams;
    }

    public ListRequest getParams() {
        return requestParam;
    }
}
