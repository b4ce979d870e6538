/*
 * Searches device categories and sends the picked device type to its add flow. A ListRequest
 * against the category list is bound to the result list. Each submitted query resets its cate_type
 * parameter and reloads the list. onSearchResult flattens the type lists of all returned
 * categories into the adapter. initData also fetches the gateway list into gatewayInfo, which
 * routeDevice uses to decide whether the user must add a gateway first, goes to the help page of
 * the single gateway, or picks from several gateways.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.adapter.SearchResultAdapter;
import dialog.ConfirmDialog;
import request.ListRequest;
import app.net.DeviceApi;
import app.net.SessionManager;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.alipush.PushLog;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity implements SearchView.OnQueryTextListener, SearchResultAdapter.SearchListener {
    public final static int DEFAULT_VALUE = 0;
    private static final String TAG = SearchActivity.class.getName();

    private SearchView searchView;
    private UniversalRVWithPullToRefresh resultList;
    private ListRequest pageLoader;
    private SearchResultAdapter searchAdapter;
    private DeviceType deviceType;
    private ConfirmDialog guideDialog;
    /**
     * Filled asynchronously by the gateway-list reply in initData, and null until that reply
     * arrives.
     */
    private Map<String, Object> gatewayInfo;

    @Override
    protected int setContentById() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        viewUtils.setOnClickListener(R.id.iv_back,this);
        searchView = viewUtils.getView(R.id.search_view);
        EditText searchTextView = searchView.findViewById(com.vivo.push.R.id.search_src_text);
        searchTextView.setSingleLine(true);
        // The query box is single-line and capped at 50 characters.
        searchTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        searchView.setIconified(true);
        searchView.setOnQueryTextListener(this);
    }

    @Override
    protected void initData() {
        resultList = viewUtils.getView(R.id.recycler_view);
        resultList.setISFirstDeal(false);
        pageLoader = new ListRequest();
        pageLoader.setUrl(DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().deviceCatesListUrl));
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty("")) {
            params.put("cate_type", "");
        }
        pageLoader.setParams(params);
        pageLoader.setEmptyType(EmptyLayout.EmptyType.NO_SCENE_DATA);
        pageLoader.setDataKey("data");
        pageLoader.setTag(TAG);
        pageLoader.setAutoLoad(false);
        pageLoader.setPageKey("page");
        searchAdapter = new SearchResultAdapter(this);
        searchAdapter.setListener(this);
        pageLoader.setCallback(new ActivityNetDispatchListener(this));
        resultList.loadData(pageLoader, searchAdapter, new LinearLayoutManager(this), false);
        // The request sends no parameters, and only the reply's data map is kept.
        DeviceApi.getInstance().requestGet(TAG, DeviceApi.getInstance().gatewayListUrl, new HashMap<String, Object>(),
                entity -> gatewayInfo = ResultUtils.getMapFromResult(entity.getResultMap(), "data"));
    }

    /**
     * Static result handler. Every category in data adds its type list, so two categories with 3
     * and 2 types give 5 rows in category order. The adapter's list is replaced, not appended to.
     * A failure shows the error message as a toast.
     */
    public static void onSearchResult(SearchActivity searchActivity, NetEntity netEntity, Cfg.OperationResultType resultType) {
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            ArrayList<Map<String, Object>> result = new ArrayList<>();
            List<Map<String, Object>> data = ResultUtils.getListFromResult(netEntity.getResultMap(), "data");
            for (Map<String, Object> item : data) {
                result.addAll(ResultUtils.getListFromResult(item, "type"));
            }
            searchActivity.searchAdapter.replaceAll(result);
        } else {
            searchActivity.showToast(resultType.getMessage());
        }
    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_back){
           finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The guide dialog is dismissed when the screen stops, so it is not left showing behind
        // another screen.
        if ((null != guideDialog) && (guideDialog.isShowing())) {
            guideDialog.dismiss();
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        PushLog.log("onQueryTextChange newText: ", newText, TAG);
        // Only logs; searching waits for submit.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        PushLog.log("onQueryTextSubmit query: ", query, TAG);
        HashMap<String, Object> params = new HashMap<>();
        // An empty query sends no cate_type filter.
        if (!TextUtils.isEmpty(query)) {
            params.put("cate_type", query);
        }
        pageLoader.setParams(params);
        resultList.changeData(pageLoader);
        // Returning false leaves default handling to the SearchView.
        return false;
    }

    @Override
    public void routeDevice(Map<String, Object> item) {
        deviceType = DeviceType.getDeviceType(ResultUtils.getStringFromResult(item, "device_type"));
        String helpPageURL = ResultUtils.getStringFromResult(item, "guide_pic");
        // The checks run in order, with the scan branch before isI9Series, so a type matching
        // several checks takes the earliest one.
        if (DeviceType.isGatewayChildDevice(deviceType)) {
            String tag18 = deviceType.getDeviceTAG();
            int count = ResultUtils.getIntFromResult(gatewayInfo, "cnt");
            if (count == 0) {
                // The dialog is built the first time it is needed and reused afterwards.
                if (null == guideDialog) {
                    guideDialog = new ConfirmDialog(this, null, getString(R.string.hint_add_gateway_first),
                            getString(R.string.global_cancel), null, getString(R.string.smart_go_add), new ActivityCallback(this));
                    guideDialog.setCancelable(true);
                }
                guideDialog.show();
            } else if (1 == count) {
                List<Map<String, Object>> gateways = ResultUtils.getListFromResult(gatewayInfo, "gateways");
                // The resolved help URL is followed by the device tag and "&pid=" plus this id;
                // for example, tag T and id g1 append "T&pid=g1".
                String gatewayId = ResultUtils.getStringFromResult(gateways.get(0), "device_id");
                Intent intent = new Intent(this, BrowserActivity.class);
                intent.putExtra("intent_device_Id", gatewayId);
                intent.putExtra("intent_string", DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().networkHelpPageUrl) + tag18 + "&pid=" + gatewayId);
                startActivity(intent);
            } else {
                SessionManager.getInstance().setUser(DeviceType.getDeviceType(tag18));
                viewUtils.intent(this, GatewayListActivity.class);
            }
        } else if(DeviceType.isGateway(deviceType) || DeviceType.isI9PSeries(deviceType) || DeviceType.isG3Series(deviceType)){
            //添加网关和IPC设备走扫码
            Intent intent = new Intent(this, DeviceScanCodeActivity.class);
            intent.putExtra("device_type_str",deviceType.getDeviceTAG());
            startActivity(intent);
        }
        else if (DeviceType.isI9Series(deviceType)) {
            // 9系列设备
            Intent intent = new Intent(this, SelectSceneActivity.class);
            intent.putExtra("IS_BIND",true);
            SessionManager.getInstance().setUser(deviceType);
            startActivity(intent);
        }else {
            Intent intent = new Intent(this, BrowserActivity.class);
            intent.putExtra("intent_string", helpPageURL);
            startActivity(intent);
        }
    }

}
