package request;

import com.bravavik.common.widget.EmptyLayout;
import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import java.util.HashMap;
import java.util.Map;

import app.net.DeviceApi;

/**
 * What a paged list (UniversalRecycleView) requests: the url and parameters, the reply keys its
 * rows come from, the parameter that carries the page number, and the listeners that get each
 * reply besides the list itself.
 */
public class ListRequest {

    /**
     * Gets a reply already sorted by DeviceApi.dispatchResult.
     */
    public interface ResultListener {
        void onResult(NetEntity netEntity, Cfg.OperationResultType resultType);
    }

    private String tag;
    private String url;
    private Map params;
    private Map<String, Object> paramMap = new HashMap<>();
    private String[] dataKeys = new String[0];
    private String pageKey;
    private String page;
    private boolean pageable = true;
    private EmptyLayout.EmptyType emptyType;
    private AsyncTaskUtils.OnNetReturnListener[] listeners;
    private boolean showLoading = true;
    private boolean autoLoad = true;
    private boolean refreshable = true;
    private boolean cacheEnabled;

    /**
     * The task id the request is sent under.
     */
    public String getModule() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The url the request is sent to.
     */
    public String getAction() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setParams(Map params) {
        this.params = params;
    }

    /**
     * The parameters as sent, the page number included; prepare() makes them afresh.
     */
    public Map<String, Object> getParamMap() {
        return paramMap;
    }

    /**
     * Copies the parameters the caller set, so the page number written into them for each page
     * does not end up in the caller's map.
     */
    public void prepare() {
        paramMap = new HashMap<>();
        if (params != null) {
            for (Object key : params.keySet()) {
                paramMap.put(String.valueOf(key), params.get(key));
            }
        }
    }

    /**
     * The reply keys the rows are read from, in this order.
     */
    public void setDataKey(String... dataKeys) {
        this.dataKeys = dataKeys;
    }

    public CharSequence[] getListKeys() {
        return dataKeys;
    }

    /**
     * The parameter the page number goes in; with none, no page number is sent.
     */
    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    public String getPageKey() {
        return pageKey;
    }

    /**
     * The last page answered, "1" after a refresh.
     */
    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    /**
     * Whether scrolling to the end asks for the next page.
     */
    public void setPageable(boolean pageable) {
        this.pageable = pageable;
    }

    public boolean hasMore() {
        return pageable;
    }

    /**
     * What the list shows when the first page has no rows.
     */
    public void setEmptyType(EmptyLayout.EmptyType emptyType) {
        this.emptyType = emptyType;
    }

    public EmptyLayout.EmptyType getEmptyType() {
        return emptyType;
    }

    public void setCallback(AsyncTaskUtils.OnNetReturnListener... listeners) {
        this.listeners = listeners;
    }

    public void setResultListener(ResultListener listener) {
        this.listeners = new AsyncTaskUtils.OnNetReturnListener[]{
                entity -> DeviceApi.getInstance().dispatchResult(entity, type -> listener.onResult(entity, type))};
    }

    public AsyncTaskUtils.OnNetReturnListener[] getListeners() {
        return listeners;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }
}
