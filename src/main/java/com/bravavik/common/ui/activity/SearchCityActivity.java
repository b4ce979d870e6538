/*
 * Lets the user look up a city by name and applies the chosen city either app-wide or to a device.
 * initData builds a non-paged list request against the city search endpoint with an empty county
 * name and binds it to the pull-to-refresh list. Each submitted query rewrites that request's
 * parameters and reloads the list. handleSearchResult turns a response into adapter rows. A picked
 * row either sends a city-change broadcast and closes this screen together with
 * SelectCityActivity, or, when a device came in the intent, sends the area id to that device.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.device3.DeviceBean;
import request.ListRequest;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.ui.adapter.CitySearchAdapter;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ActivityUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.alipush.PushLog;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 搜索城市
 */
public class SearchCityActivity extends BaseActivity implements SearchView.OnQueryTextListener, CitySearchAdapter.CitySelectCallback {

    private static final String TAG = SearchCityActivity.class.getName();

    private UniversalRVWithPullToRefresh listView;
    private ListRequest request;
    private CitySearchAdapter adapter;
    /**
     * Read from the "intent_bean" extra in initView; null means no device was passed, which routes
     * picks to the broadcast branch of onCitySelect instead of a device upload.
     */
    private DeviceBean device;//设备信息

    @Override
    protected int setContentById() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        device = (DeviceBean) getIntent().getSerializableExtra("intent_bean");

        viewUtils.setOnClickListener(R.id.iv_back, this);

        searchView = (SearchView) viewUtils.getView(R.id.search_view);
        // Starts collapsed to its search icon; the listener set below receives the text the user
        // submits.
        searchView.setIconified(true);
        searchView.setOnQueryTextListener(this);
    }

    @Override
    protected void initData() {
        listView = (UniversalRVWithPullToRefresh) viewUtils.getView(R.id.recycler_view);

        request = new ListRequest();
        request.setUrl(DeviceApi.getInstance().citySearchUrl);
        // An empty county name lets the first load run before the user has typed anything.
        request.setParams(DeviceApi.getInstance().buildParam("countyname", ""));
        request.setEmptyType(EmptyLayout.EmptyType.NO_LIST_DATA);
        request.setDataKey("data");
        request.setTag(TAG);
        request.setPageable(false);
        request.setPageKey("page");

        adapter = new CitySearchAdapter(this);
        adapter.setCallback(this);

        // The same listener class handles the device upload in onCitySelect; it is created with 0
        // here and with 1 there.
        request.setCallback(new SearchCityNetListener(this, 0));
        listView.loadData(request, adapter, new LinearLayoutManager(this), false);
    }

    private SearchView searchView;

    /**
     * 处理城市搜索结果，第一页替换列表，其余页追加
     */
    public static void handleSearchResult(SearchCityActivity activity, NetEntity entity, Cfg.OperationResultType type) {
        // On failure the adapter is left as it was and only the message carried by the result type
        // is shown.
        if (type == Cfg.OperationResultType.SUCCESS) {
            ArrayList<Map<String, Object>> list = ResultUtils.getListFromResult(entity.getResultMap(), "data");
            // Page "1" means a fresh search, so its rows replace the list, and any other page
            // value appends. Because the constant comes first, a null page goes to the append
            // branch instead of throwing.
            if ("1".equals(activity.request.getPage())) {
                activity.adapter.replaceAll(list);
            } else {
                activity.adapter.addAll(list);
            }
        } else {
            activity.showToast(type.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Rows are maps from the search response, and "areaid" supplies the id for both the broadcast
     * and the device command.
     */
    public void onCitySelect(final Map<String, Object> item) {
        if (device == null) {  //未传入设备时
            int cityId = ResultUtils.getIntFromResult(item, "areaid");
            String cityName = ResultUtils.getStringFromResult(item, "countyname");
            NetEntity entity = new NetEntity("change_city");
            HashMap<String, Object> params = new HashMap<>();
            params.put("id", cityId);
            params.put("name", cityName);
            entity.setResultMap(params);
            // The broadcast carries the id and name under "id" and "name", the same keys
            // SelectCityActivity uses for its own change_city broadcast.
            BaseContext.instance.sendBroadcast(entity);  //发送更改城市广播
            // SelectCityActivity starts this screen from its search button, so it is closed as
            // well, and the user returns to the screen before the picker.
            ActivityUtils.getInstanse().finishActivity(SelectCityActivity.class); //关闭SelectCityActivity
            finish();
        } else {
            int cityId = ResultUtils.getIntFromResult(item, "areaid");
            // This branch does not finish the screen, so the user stays here while the upload
            // runs.
            showLoadingDialog();
            // The simple field format is used here for every device type.
            String data = CommandBuilder.setSimpleFieldValue("city_code", cityId);
            DeviceApi.getInstance().uploadDeviceData(TAG, device.getCameraId(), data, new SearchCityNetListener(this, 1));//发送给设备
        }
    }

    public static final int RESERVED = 0;

    @Override
    public boolean onQueryTextSubmit(String query) {
        PushLog.log("onQueryTextSubmit query: ", query, TAG);
        // Only a submitted query starts a search. The query replaces the county name parameter,
        // and changeData reloads the list with the same request object.
        request.setParams(DeviceApi.getInstance().buildParam("countyname", query));
        listView.changeData(request);
        // Returning false leaves the SearchView's default submit handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        PushLog.log("onQueryTextChange newText: ", newText, TAG);
        // Typing only logs the text and sends no request.
        return false;
    }
}
