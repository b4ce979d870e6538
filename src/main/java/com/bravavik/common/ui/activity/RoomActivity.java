/*
 * Shows one room's devices in a two-column pull-to-refresh grid, titled and backed by the name and
 * background picture in the serializable "ITEM" map passed with the intent. initView reads that
 * map before initData uses it to scope a ListRequest to the room's group_id and the stored default
 * home id. The list is reloaded through setRefresh each time the screen resumes. The static
 * handleListResult takes the activity as an argument, turns the "data" array into DeviceBean rows,
 * and replaces the grid on page "1" or appends on later pages.
 */
package com.bravavik.common.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;

import app.ui.adapter.RoomAdapter;
import app.device3.DeviceBean;
import app.net.DeviceApi;
import app.net.UserSessionManager;
import request.ListRequest;
import app.util.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomActivity extends BaseActivity implements RoomAdapter.RoomCallback {

    private static final String TAG = RoomActivity.class.getName();
    public static final int DEFAULT_VALUE = 0;

    private CommonNavBar navBar;
    private Map<String, Object> item;
    private UniversalRVWithPullToRefresh recyclerView;
    private ListRequest pageLoader;
    private RoomAdapter adapter;
    @Override
    protected int setContentById() {
        return R.layout.activity_room;
    }

    @Override
    protected void initView() {
        // The map is stored in a field because initData reads group_id and group_bg_pic from it
        // later, so initView must run first.
        item = (Map<String, Object>) getIntent().getSerializableExtra("ITEM");
        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back_white, "", ResultUtils.getStringFromResult(item, "group_name"));
        navBar.setTitleColor(R.color.color_white);
        navBar.setOnNavBarClick(new CommonNavBarListener(this));
    }

    @Override
    protected void initData() {
        ImageView image = (ImageView) viewUtils.getView(R.id.iv_room_bg);
        ImageLoader.loadUrlImage(image, ResultUtils.getStringFromResult(item, "group_bg_pic"));

        recyclerView = (UniversalRVWithPullToRefresh) viewUtils.getView(R.id.recycle_view);
        // The list view is set not to load on its own and to take custom data, so rows only arrive
        // through the adapter calls in handleListResult.
        recyclerView.setISFirstDeal(false);
        recyclerView.isCustomData(true);
        recyclerView.setDelScroll(false);
        pageLoader = new ListRequest();
        pageLoader.setUrl(DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().deviceListUrl));
        String groupId = ResultUtils.getStringFromResult(item, "group_id");
        // The home id comes from the saved user preference, not the intent, and is always put into
        // the params even when it is empty.
        String homeId = UserSessionManager.getInstance().getPreferenceString("default_home_id");
        HashMap<String, Object> params = new HashMap<>();
        // When the room map has no group_id the key is left out entirely, so the request is not
        // narrowed to one group.
        if (!TextUtils.isEmpty(groupId)) {
            params.put("group_id", groupId);
        }
        params.put("home_id", homeId);
        pageLoader.setParams(params);
        pageLoader.setEmptyType(EmptyLayout.EmptyType.NO_RECORD);
        pageLoader.setDataKey("data");
        pageLoader.setTag(TAG);
        pageLoader.setAutoLoad(false);
        adapter = new RoomAdapter(this);
        adapter.setCallback(this);
        pageLoader.setCallback(new ActivityNetDispatchListener(this));
        showLoadingDialog();
        // GridLayoutManager with span count 2 lays the device cards out two per row.
        recyclerView.loadData(pageLoader, adapter, new GridLayoutManager(this, 2), false);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after initData, so the device list
        // is fetched again whenever the user comes back to this screen.
        recyclerView.setRefresh();
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        setStatusBarColor(R.color.transparent);
    }

    /**
     * Fills the device list of the room; the first page replaces the current data.
     */
    public static void handleListResult(RoomActivity activity, NetEntity msg, Cfg.OperationResultType result) {
        // On any result other than SUCCESS the adapter is left untouched and only the result
        // message is shown as a toast.
        if (result == Cfg.OperationResultType.SUCCESS) {
            List<DeviceBean> lst = ResultUtils.getListBeanFromResult(msg.getResultMap(), "data", DeviceBean.class);
            // Page index is compared as the string "1". A non-empty first page replaces the list.
            // An empty first page replaces the list too, so the rows already shown are cleared.
            if ("1".equals(activity.pageLoader.getPage())) {
                if (!lst.isEmpty()) {
                    activity.adapter.replaceAll(lst);
                } else {
                    activity.adapter.replaceAll(lst);
                }
            } else {
                // Pages after the first are appended, so scrolling grows the grid instead of
                // replacing it.
                activity.adapter.addAll(lst);
            }

        } else {
            activity.showToast(result.getMessage());
        }
    }
}
