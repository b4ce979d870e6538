/*
 * Shows the child-device categories as a four-column grid and opens the next setup screen for the
 * category the user taps. initView reads the parent DeviceBean from the intent. initData uses that
 * bean's type to choose the level parameter, then loads the list once, without paging, from
 * deviceCatesUrl. The reply goes to handleSensorListResult, which fills the adapter, and the
 * adapter calls openSensorDetail when a category is tapped.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;
import request.ListRequest;
import app.net.DeviceApi;
import app.ui.adapter.SelectSensorAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//选择传感器
public class SelectSensorActivity extends BaseActivity implements SelectSensorAdapter.SensorSelectListener {

	/**
	 * Filled in initView and read by initData, so initView has to run first or getDeviceType is
	 * called on null.
	 */
	private DeviceBean sceneBean;
	private static final String TAG = SelectSensorActivity.class.getName();
	public static final int NO_SELECTION = 0;
	private CommonNavBar navBar;
	private UniversalRVWithPullToRefresh recyclerView;
	private ListRequest listDataProvider;
	private SelectSensorAdapter sensorAdapter;

	@Override
	protected int setContentById() {
		return R.layout.activity_select_sensor;
	}

	@Override
	protected void initData() {
		recyclerView = viewUtils.getView(R.id.recycle_view);
		recyclerView.setISFirstDeal(false);
		recyclerView.isCustomData(true);//手动请求数据
		// 获取列表数据，设置为手动加载的
		listDataProvider = new ListRequest();
		listDataProvider.setEmptyType(EmptyLayout.EmptyType.NO_LIST_DATA);
		listDataProvider.setUrl(DeviceApi.getInstance().deviceCatesUrl);
		DeviceApi deviceApi = DeviceApi.getInstance();
		// Gateways ask for level "2" and every other parent type asks for "3".
		String level = DeviceType.isGateway(sceneBean.getDeviceType()) ? "2" : "3";
		HashMap map = HashMapFactory.newHashMap(deviceApi);
		if (!TextUtils.isEmpty(level)) {
			map.put("level", level);
		}
		listDataProvider.setParams(map);
		listDataProvider.setDataKey("data"); // 放入需要展示到界面的数据的标识

		// 设置适配器
		sensorAdapter = new SelectSensorAdapter(this);
		sensorAdapter.setListener(this);

		listDataProvider.setTag(TAG);
		listDataProvider.setPageable(false);
		// The list reply is passed on through this listener; handleSensorListResult is what fills
		// the adapter.
		listDataProvider.setCallback(new ActivityNetDispatchListener(this));
		showLoadingDialog();
		// Shows a loading dialog before the request starts and lays the categories out four per
		// row.
		recyclerView.loadData(listDataProvider, sensorAdapter, new GridLayoutManager(this, 4));
	}

	@Override
	protected void initView() {
		sceneBean = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
		navBar = viewUtils.getView(R.id.CommonNavBar);
		navBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0, getString(R.string.connect_add_child_device));
		navBar.setOnNavBarClick(new CommonNavBarListener(this));
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void openSensorDetail(Map<String, Object> map) {
		Intent intent = new Intent();
		// Gateways and light groups open a guide page whose address is guide_pic followed by the
		// parent id. For example, guide_pic "g" with camera id "7" gives "g&pid=7".
		if (DeviceType.isGateway(sceneBean.getDeviceType())
				|| DeviceType.isLightGroup(sceneBean.getDeviceType())) {
			intent.setClass(this, BrowserActivity.class);
			intent.putExtra("intent_device_Id", sceneBean.getCameraId());
			intent.putExtra("intent_string", map.get("guide_pic") + "&pid=" + sceneBean.getCameraId());
		} else {
			// A category whose device_type equals the ICUS tag goes to CustomControlActivity, and
			// every other category goes to SelAddStyleActivity. Both receive the parent bean and
			// the tapped category map.
			if (DeviceType.ICUS.getDeviceTAG().equals(map.get("device_type"))) {
				intent.setClass(this, CustomControlActivity.class);
				intent.putExtra("intent_device_Id", sceneBean.getCameraId());
			} else {
				intent.setClass(this, SelAddStyleActivity.class);
			}
			intent.putExtra("intent_bean", sceneBean);
			intent.putExtra("DEVICE_ITEM", (Serializable) map);
		}
		startActivity(intent);
	}

	/**
	 * Each entry of data carries its own "type" list, and all of these lists are joined into one
	 * flat list. For example, [{type:[a,b]},{type:[c]}] gives [a,b,c]. The flat list replaces the
	 * adapter contents, while a failure only shows a toast.
	 */
	public static void handleSensorListResult(SelectSensorActivity activity, NetEntity netEntity, Cfg.OperationResultType operationResultType) {
		if (operationResultType == Cfg.OperationResultType.SUCCESS) {
			List result = ResultUtils.getListFromResult(netEntity.getResultMap(), "data");
			ArrayList<Map<String, Object>> resultList = new ArrayList<>();
			for (Map sceneMap : (List<Map>) result)
				resultList.addAll((Collection) sceneMap.get("type"));
			activity.sensorAdapter.clear();
			activity.sensorAdapter.addAll(resultList);
		} else {
			activity.showToast(operationResultType.getMessage());
		}
	}
}
