/*
 * Lets the user pick a scene icon from a list fetched from the server and shown in a three-column
 * grid. initView builds the grid with an adapter over an initially empty list, and initData
 * requests the icons with empty parameters. On success onIconListLoaded swaps the new list into
 * the existing adapter. Only if no adapter exists yet does it build the grid again.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.DeviceApi;
import app.ui.adapter.IconSelectAdapter;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图标
 */
public class IconActivity extends BaseActivity {

    public static final int DEFAULT_FLAG = 0;
    private final String TAG = IconActivity.class.getName();

    private RecyclerView iconRecyclerView;
    private IconSelectAdapter iconAdapter;

    /**
     * Starts as an empty list so the adapter created in initView has a non-null list before data
     * arrives.
     */
    private List<Map<String, Object>> iconList = new ArrayList<>();

    @Override
    protected void initData() {
        showLoadingDialog();
        DeviceApi.getInstance().getMissionIcon(TAG, new HashMap<>(), new MultiActivityNetReturnCallback(this));
    }

    public static void onIconListLoaded(IconActivity activity, NetEntity result, Cfg.OperationResultType operationResultType) {
        // Dismissed before the result check, so the dialog closes on both success and failure.
        activity.dismissLoadingDialog();
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            // The field now points to a new list while the adapter still holds the old one, so
            // setItems is needed to pass it on.
            activity.iconList = ResultUtils.getListFromResult(result.getResultMap(), "data");
            if (null != activity.iconAdapter) {
                activity.iconAdapter.setItems(activity.iconList);
                activity.iconAdapter.notifyDataSetChanged();
            } else {
                // Fallback when no adapter exists yet. It builds the grid and adapter around the
                // freshly loaded list.
                activity.initRecyclerView();
            }
        } else {
            activity.showToast(operationResultType.getMessage());
        }
    }

    @Override
    protected void initView() {
        CommonNavBar topBar = viewUtils.getView(R.id.CommonNavBar);
        topBar.setWhiteIcon(R.drawable.select_btn_nav_back, "", getString(R.string.smart_select_scene_icon));
        topBar.setOnNavBarClick(new NavBarClickListener2(this));
        iconRecyclerView = viewUtils.getView(R.id.rv_mission_icon);
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Three icons per row, so for example 7 icons fill 3 rows, with the last row holding one
        // icon.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        iconRecyclerView.setLayoutManager(layoutManager);
        iconAdapter = new IconSelectAdapter(this, iconList);
        iconRecyclerView.setAdapter(iconAdapter);
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_mission_icon;
    }

    @Override
    public void onClick(View v) {

    }
}
