/*
 * Lists either the rooms of one home or the user's homes, chosen by the opera_type extra (0 for
 * rooms, any other value for homes), in a pull-to-refresh list whose rows can be reordered by
 * dragging. initData depends on the extras that initView reads. It resolves the home id, attaches
 * the drag helper to the list and starts the page load with RoomManagerNetListener tag 0.
 * removeSelectedItems, this activity's DragListener method, posts the current row order back. The
 * add button and item taps open editor screens with request code 1 or 2, and any RESULT_OK return
 * refreshes the list.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;

import request.ListRequest;
import app.net.DeviceApi;
import app.net.UserSessionManager;
import app.util.FastClickGuard;

import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.adapter.RoomManageAdapter;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.DragSortCallback;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomManagerActivity extends BaseActivity implements DragSortCallback.DragListener {


    /**
     * operaType value for room management. Every other value is treated as home management, but
     * removeSelectedItems only posts an order for 0 or 1.
     */
    public static final int DEFAULT_OPERA_TYPE = 0;
    private static final String TAG = RoomManagerActivity.class.getName();
    private CommonNavBar navBar;
    private UniversalRVWithPullToRefresh roomList;
    private ListRequest pageLoader;
    private RoomManageAdapter listAdapter;

    private DragSortCallback dragSortHelper;

    private int operaType = DEFAULT_OPERA_TYPE;
    private boolean isHome;
    private int homeId;


    @Override
    protected void initView() {
        // These extras must be read before initData, which builds its request from operaType and
        // homeId.
        operaType = getIntent().getIntExtra("opera_type", 0);
        isHome = getIntent().getBooleanExtra("is_home", false);
        homeId = getIntent().getIntExtra("home_id", 0);
        navBar = viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, R.drawable.nav_btn_add_b_n, getString(operaType == 0 ? R.string.family_room_manage : R.string.family_manage));
        navBar.setOnNavBarClick(new CommonNavBarListener(this));
        String manageTxt = getString(operaType == 0 ? R.string.family_mine_room_tip : R.string.family_mine_family_tip);
        viewUtils.setText(R.id.tv_opera_tips, manageTxt);
    }

    @Override
    protected void initData() {
        // A missing or zero home_id falls back to the stored default_home_id preference. That
        // value must be a decimal integer string, or parseInt throws.
        if (homeId == 0) {
            homeId = Integer.parseInt(UserSessionManager.getInstance().getPreferenceString("default_home_id"));
        }
        roomList = viewUtils.getView(R.id.recycle_view);
        dragSortHelper = new DragSortCallback();
        dragSortHelper.setDragListener(this);
        ItemTouchHelper touchHelper = new ItemTouchHelper(dragSortHelper);
        touchHelper.attachToRecyclerView(roomList.getRecyclerView());

        pageLoader = new ListRequest();
        // Rooms load from deviceListUrl filtered by home, and homes load from homeUrl with no
        // parameters.
        pageLoader.setUrl(DeviceApi.getInstance().resolveUrl(operaType == 0 ? DeviceApi.getInstance().deviceListUrl : DeviceApi.getInstance().homeUrl));
        HashMap<String, Object> params;
        if (operaType == 0) {
            DeviceApi api = DeviceApi.getInstance();
            String homeIdText = String.valueOf(homeId);
            params = new HashMap<>();
            // The literal "1" is never empty, so group=1 is always sent for room lists.
            if (!TextUtils.isEmpty("1")) {
                params.put("group", "1");
            }
            params.put("home_id", homeIdText);
        } else {
            params = new HashMap<>();
        }
        pageLoader.setParams(params);
        pageLoader.setEmptyType(EmptyLayout.EmptyType.NO_RECORD);
        pageLoader.setDataKey("data");
        pageLoader.setTag(TAG);
        pageLoader.setAutoLoad(false);
        pageLoader.setPageKey("page");
        listAdapter = new RoomManageAdapter(this, operaType);
        // Tag 0 marks the page-load callback. removeSelectedItems uses tags 2 and 1 for its order
        // posts.
        pageLoader.setCallback(new RoomManagerNetListener(this, 0));
        showLoadingDialog();
        roomList.loadData(pageLoader, listAdapter);
        listAdapter.setOnItemClickListener(new RoomManagerCallback(this, 0));

    }

    /**
     * Static nav-bar handler. The left back button returns RESULT_OK and closes the screen. The
     * right add button is throttled by FastClickGuard. For rooms it opens RoomEditActivity in add
     * mode (ACTION_TYPE 0) with request code 1, and for homes it opens AddHomeActivity with
     * request code 2.
     */
    public static void handleNavBarClick(RoomManagerActivity roomManagerActivity, CommonNavBar.NavBarItem item) {
        if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
            roomManagerActivity.setResult(RESULT_OK);
            roomManagerActivity.finish();
        } else if (item == CommonNavBar.NavBarItem.RIGHT_FIRST) {
            if (FastClickGuard.isFastClick()) return;
            if (roomManagerActivity.operaType == DEFAULT_OPERA_TYPE) {
                Intent intent = new Intent(roomManagerActivity, RoomEditActivity.class);
                intent.putExtra("ACTION_TYPE", 0);
                intent.putExtra("is_home", roomManagerActivity.isHome);
                intent.putExtra("home_id", roomManagerActivity.homeId);
                roomManagerActivity.startActivityForResult(intent, 1);
            } else {
                roomManagerActivity.startActivityForResult(new Intent(roomManagerActivity, AddHomeActivity.class), 2);
            }

        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Opens the editor for a tapped row and passes the row map itself as a Serializable extra, so
     * the adapter's maps must be serializable. Rooms go to RoomEditActivity in edit mode
     * (ACTION_TYPE 1, request 1), and homes go to HomeEditActivity (request 2).
     */
    public static void openItemEditor(RoomManagerActivity roomManagerActivity, View itemView, Map<String, Object> item, int position) {
        if (roomManagerActivity.operaType == DEFAULT_OPERA_TYPE) {
            Intent intent = new Intent(roomManagerActivity, RoomEditActivity.class);
            intent.putExtra("ACTION_TYPE", 1);
            intent.putExtra("home_id", roomManagerActivity.homeId);
            intent.putExtra("is_home", roomManagerActivity.isHome);
            intent.putExtra("ITEM", (Serializable) item);
            roomManagerActivity.startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(roomManagerActivity, HomeEditActivity.class);
            intent.putExtra("ITEM", (Serializable) item);
            // home_num is the number of homes loaded in the adapter, for example 3 when three
            // homes are listed.
            intent.putExtra("home_num", roomManagerActivity.listAdapter.getAllData().size());
            roomManagerActivity.startActivityForResult(intent, 2);
        }
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_room_manager;
    }

    @Override
    public void removeSelectedItems() {
        if (DEFAULT_OPERA_TYPE == operaType) {
            ArrayList<String> groupIds = new ArrayList<>();
            List<Map<String, Object>> allData = listAdapter.getAllData();
            if (allData != null && allData.size() > 0) {
                for (int i = 0; i < allData.size(); i++) {
                    // For example, rooms shown as B, A, C post B's, A's and C's group_id in that
                    // order.
                    String groupId = ResultUtils.getStringFromResult(allData.get(i), "group_id");
                    groupIds.add(groupId);
                }
            }
            showLoadingDialog();
            DeviceApi api = DeviceApi.getInstance();
            HashMap<String, Object> params = new HashMap<>();
            params.put("group_ids", groupIds);
            api.requestPost(TAG, api.deviceSeqUrl, params, new RoomManagerNetListener(this, 2));
        } else if (1 == operaType) {
            ArrayList<String> groupIds = new ArrayList<>();
            List<Map<String, Object>> allData = listAdapter.getAllData();
            if (allData != null && allData.size() > 0) {
                for (int i = 0; i < allData.size(); i++) {
                    String groupId = ResultUtils.getStringFromResult(allData.get(i), "id");
                    groupIds.add(groupId);
                }
            }
            showLoadingDialog();
            DeviceApi api = DeviceApi.getInstance();
            HashMap<String, Object> params = new HashMap<>();
            params.put("home_ids", groupIds);
            api.requestPost(TAG, api.homeSeqUrl, params, new RoomManagerNetListener(this, 1));

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor changes nothing, so only RESULT_OK triggers setRefresh.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Both editors lead to the same reload: request 1 comes from the room editor and request 2
        // from the home screens.
        if (1 == requestCode) {
            //添加房間回調
            roomList.setRefresh();
        } else if (2 == requestCode) {
            //添加家庭回調
            roomList.setRefresh();
        }
    }


    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
