/*
 * Lets the user pick a room icon from a four-column grid filled by a single GET to the group
 * pictures URL. RoomEditActivity opens this screen with request code 1 and reads an "icon_url"
 * extra from its result. initView sets up the grid and adapter before initData starts the request.
 * The static handleIconsResult receives the response and hands the "data" list to the adapter.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.adapter.RoomIconAdapter;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import app.net.DeviceApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomIconActivity extends BaseActivity {
    private static final String TAG = RoomIconActivity.class.getName();
    public static final int DEFAULT_VALUE = 0;

    private CommonNavBar navBar;
    private RecyclerView recyclerView;
    private RoomIconAdapter iconAdapter;

    @Override
    protected int setContentById() {
        return R.layout.activity_room_icon;
    }

    @Override
    protected void initView() {
        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, "", getString(R.string.global_icon));
        navBar.setOnNavBarClick(new CommonNavBarListener(this));
        recyclerView = (RecyclerView) viewUtils.getView(R.id.recycle_view);
        // Span count 4 shows four icons per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        iconAdapter = new RoomIconAdapter(this);
        recyclerView.setAdapter(iconAdapter);
        // Taps on icons go to an ActivityCallback that wraps this activity.
        iconAdapter.setListener(new ActivityCallback(this));
    }

    @Override
    protected void initData() {
        showLoadingDialog();
        // Sends an empty parameter map, so every available group picture is asked for.
        DeviceApi.getInstance().requestGet(TAG, DeviceApi.getInstance().groupPicsUrl,
                new HashMap<>(),
                new ActivityNetDispatchListener(this));
    }

    @Override
    public void onClick(View v) {

    }

    public static void handleIconsResult(final RoomIconActivity activity, final NetEntity resultData, final Cfg.OperationResultType result) {
        // The dialog shown in initData is closed before the result is checked, so it goes away on
        // both success and failure.
        activity.dismissLoadingDialog();
        switch (result) {
            case SUCCESS: {
                List<Map<String, Object>> icons = ResultUtils.getListFromResult(resultData.getResultMap(), "data");
                // setNewData replaces whatever the grid held with the fetched icon maps.
                activity.iconAdapter.setNewData(icons);
            }
            break;
            default:
                // Any result other than SUCCESS leaves the grid as it was and only shows the
                // result message as a toast.
                activity.showToast(result.getMessage());
                break;
        }
    }
}
