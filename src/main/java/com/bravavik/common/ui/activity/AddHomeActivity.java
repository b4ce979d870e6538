/*
 * Collects a new home's name and area and posts them to the server. The area comes either from
 * SelectCityActivity's result or from a "change_city" data event, and both paths update areaId,
 * cityName and the location row the same way. Saving in handleNavBarClick checks that a name was
 * typed and an area chosen before sending the request, whose reply goes to
 * MultiActivityNetReturnCallback.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import app.ui.adapter.MapFactory;
import app.net.DeviceApi;

import java.util.HashMap;

/**
 * 添加家  选择位置
 */

public class AddHomeActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    private final static String TAG = AddHomeActivity.class.getName();
    private CommonNavBar navBar;
    /**
     * Zero means no area has been chosen yet; saving refuses to continue while it stays 0.
     */
    private int areaId;
    private String cityName;

    @Override
    protected int setContentById() {
        return R.layout.activity_add_home;
    }

    @Override
    protected void initView() {
        getIntent().getIntExtra("opera_type", DEFAULT_VALUE);
        navBar = viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, getString(R.string.global_save), getString(R.string.family_add));
        navBar.setOnNavBarClick(new NavBarClickListener3(this));
        viewUtils.setOnClickListener(R.id.ev_location, this);
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request 2 is the city picker started in onClick.
        if (2 == requestCode && null != data) { //选择地区
            areaId = data.getIntExtra("area_id", AddHomeActivity.DEFAULT_VALUE);
            cityName = data.getStringExtra("city_name");
            viewUtils.<EntryView>getView(R.id.ev_location).setRightMoreText(cityName);
        }
    }

    @Override
    public void onDateReceiver(NetEntity netEntity) {
        super.onDateReceiver(netEntity);
        // Data events with other task ids are left to the base class only.
        if ("change_city".equals(netEntity.getTaskId())) {
            areaId = ResultUtils.getIntFromResult(netEntity.getResultMap(), "id");
            cityName = ResultUtils.getStringFromResult(netEntity.getResultMap(), "name");
            viewUtils.<EntryView>getView(R.id.ev_location).setRightMoreText(cityName);
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.ev_location == v.getId()) {
            Intent intent = new Intent(this, SelectCityActivity.class);
            // The picker is opened with operation type 3 and its result comes back with request
            // code 2.
            intent.putExtra("opera_type", 3);
            startActivityForResult(intent, 2);
        }
    }

    public static void handleNavBarClick(AddHomeActivity addHomeActivity, CommonNavBar.NavBarItem navBarItem) {
        if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
            // Going back still reports RESULT_OK to the caller.
            addHomeActivity.setResult(RESULT_OK);
            addHomeActivity.finish();
        } else if (navBarItem == CommonNavBar.NavBarItem.RIGHT_TEXT) {
            String name = addHomeActivity.viewUtils.<EntryView>getView(R.id.ev_name).getSingleInputText();
            if (TextUtils.isEmpty(name)) {
                addHomeActivity.showToast(addHomeActivity.getString(R.string.family_hint_enter_name));
                return;
            }
            int areaId = addHomeActivity.areaId;
            // An area must be chosen by either path above before anything is sent.
            if (0 == areaId) {
                addHomeActivity.showToast(addHomeActivity.getString(R.string.family_hint_choose_position));
                return;
            }
            String cityName = addHomeActivity.cityName;
            addHomeActivity.showLoadingDialog();
            DeviceApi api = DeviceApi.getInstance();
            AsyncTaskUtils.OnNetReturnListener[] listeners = {new MultiActivityNetReturnCallback(addHomeActivity)};
            // The server receives the name, the area id and the city name as "home_name", "areaid"
            // and "countyname".
            HashMap map = MapFactory.newSingleEntryMap(api, "home_name", name);
            map.put("areaid", areaId);
            map.put("countyname", cityName);
            api.requestPost(TAG, api.homeUrl, map, listeners);
        }
    }

}
