/*
 * Shows the user's families as a single unpaged list loaded from the home endpoint and lets the
 * user open room management. initData sets up the list view, the adapter and a ListRequest, then
 * starts the load. onFamilyListLoaded takes the activity as an explicit argument and fills the
 * header and adapter from the response's "data" list. A RESULT_OK return for request code 1
 * updates the adapter's selected home from the stored "default_home_id" preference and reloads the
 * list. onHomeChanged ends the screen with RESULT_OK.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.view.View;

import app.net.DeviceApi;
import app.net.UserSessionManager;
import app.ui.adapter.HomeListAdapter;
import request.ListRequest;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 家庭列表
 */
public class HomeListActivity extends BaseActivity implements HomeListAdapter.HomeListListener {

    public static final int DEFAULT_HEAD_TYPE = 0;

    private static final String TAG = HomeListActivity.class.getName();

    private ListRequest pageLoader;
    private UniversalRVWithPullToRefresh listView;

    private CommonNavBar navBar;

    private HomeListAdapter adapter;
    private String nickname;

    @Override
    protected void initData() {
        // Read once per initData and reused in the header text on every load.
        nickname = UserSessionManager.getInstance().getPreferenceString("nickname");
        listView = viewUtils.getView(R.id.recycle_view);
        listView.setISFirstDeal(false);
        listView.isCustomData(true);
        adapter = new HomeListAdapter(this, new HomeListItemTypeSupport(this));
        adapter.setListener(this);

        pageLoader = new ListRequest();
        pageLoader.setUrl(DeviceApi.getInstance().homeUrl);
        pageLoader.setParams(DeviceApi.getInstance().getDefParams());
        pageLoader.setEmptyType(EmptyLayout.EmptyType.NO_RECORD);
        pageLoader.setDataKey("data");
        pageLoader.setTag(TAG);
        // The list is requested as one unpaged set, so onFamilyListLoaded normally goes down its
        // page "1" branch.
        pageLoader.setPageable(false);
        pageLoader.setCallback(new MultiActivityNetReturnCallback(this));
        showLoadingDialog();
        listView.loadData(pageLoader, adapter);
    }

    /**
     * Written as a static method so it acts on the activity passed in rather than on this.
     */
    public static void onFamilyListLoaded(HomeListActivity activity, NetEntity result, Cfg.OperationResultType operationResultType) {
        if (Cfg.OperationResultType.SUCCESS == operationResultType) {
            List<Map<String, Object>> list = ResultUtils.getListFromResult(result.getResultMap(), "data");
            // The count is taken before the manage row is added below. With 3 families the header
            // shows 3, while the adapter gets 4 rows.
            activity.viewUtils.setText(R.id.tv_home_num, activity.getString(R.string.family_sum
                    , activity.nickname, String.valueOf(list.size())));
            if (!list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    // "head" 1 marks a family row and 2 the trailing manage row. "selected" is
                    // reset to false on every load.
                    list.get(i).put("head", 1);
                    list.get(i).put("selected", false);
                }
            }
            // Only when the loader reports page "1" is the adapter rebuilt and its contents
            // replaced. Any other page value appends rows without the manage entry.
            if ("1".equals(activity.pageLoader.getPage())) {
                Map<String, Object> addMap = new HashMap<>();
                addMap.put("head", 2);
                addMap.put("name", activity.getString(R.string.family_manage));
                // Added after the families, so the manage entry is always the last row.
                list.add(addMap);
                activity.listView.setAdapter();
                activity.adapter.replaceAll(list);
            } else {
                activity.adapter.addAll(list);
            }
        } else {
            // On failure the current rows stay as they were and only a toast is shown.
            activity.showToast(operationResultType.getMessage());
        }
    }

    @Override
    protected void initView() {
        navBar = viewUtils.getView(R.id.CommonNavBar);
        navBar.setDefaultIcon(R.drawable.select_btn_nav_back, "", getString(R.string.family_switch));
        navBar.setOnNavBarClick(new NavBarClickListener2(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request code 1 matches the one used in onItemSettingClick.
        if (1 == requestCode) {
            // Integer.parseInt throws NumberFormatException if the stored preference is empty or
            // not numeric.
            adapter.setSelectedHomeId(Integer.parseInt(UserSessionManager.getInstance()
                    .getPreferenceString("default_home_id")));
            listView.setRefresh();
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemSettingClick(View v, Map<String, Object> item) {
        // The clicked item is not put in the intent, only opera_type 1. Request code 1 routes the
        // result to onActivityResult.
        Intent intent = new Intent(this, RoomManagerActivity.class);
        intent.putExtra("opera_type", 1);
        startActivityForResult(intent, 1);
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_home_list;
    }

    @Override
    public void onHomeChanged() {
        // Tells the caller the home changed, then closes this screen.
        setResult(RESULT_OK);
        finish();
    }
}
