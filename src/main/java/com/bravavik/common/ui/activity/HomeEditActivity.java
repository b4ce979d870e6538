/*
 * Shows and edits one home passed in as the ITEM map: its name, city, room management and member
 * list. The map's self flag picks the mode: 0 leaves the fields read-only and turns the bottom
 * button into leave-home, while any other value allows edits, adding members and deleting the
 * home. Edits go through updateHomeField, and the member list is fetched again on every onResume.
 * The static methods take the activity as an argument so listener and callback objects can drive
 * member results, deletion, leaving and nav bar actions; the net callback is built with 0 for the
 * member fetch, 1 for leaving and 2 for deletion.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.StringMatchUtils;
import com.bravavik.common.adapter.HomeMemberAdapter;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.adapter.HomeListAdapter;
import app.ui.adapter.MapBuilder;
import app.ui.adapter.MapFactory;
import app.ui.adapter.NetReturnCallback;
import dialog.EditDialog;
import app.net.ApiClient;
import app.net.DeviceApi;
import app.net.UserSessionManager;
import app.util.DialogManager;

public class HomeEditActivity extends BaseActivity implements HomeListAdapter.HomeListListener {
    /**
     * Op code given to HomeEditListener for the leave-home dialog; the delete dialog uses 1 and
     * the member adapter uses 2.
     */
    public static final int defaultOp = 0;
    /**
     * Instance tag, also sent as the request tag; the static methods reach it through the
     * activity.
     */
    private final String TAG = HomeEditActivity.class.getName();
    private Map<String, Object> homeInfo;
    private EditDialog nameDialog;
    private List<Map<String, Object>> members;
    private RecyclerView memberList;
    private HomeMemberAdapter memberAdapter;
    /**
     * Read once in initView and used for the member fetch and city broadcast updates; other calls
     * read the id from homeInfo again.
     */
    private int homeId;
    /**
     * Count of homes from the home_num extra, 0 when absent; a value of exactly 1 blocks deletion.
     */
    private int homeNum;
    private int deviceNum;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ev_home_name) {
            //修改
            if (nameDialog != null) {
                // Dismissing first means a repeat tap shows one dialog rather than calling show on
                // one already open. The dialog is null until initData runs.
                nameDialog.dismissIfShowing();
                nameDialog.show();
            }
        } else if (v.getId() == R.id.ev_home_location) {
            //家庭所在地
            Intent intent = new Intent(HomeEditActivity.this, SelectCityActivity.class);
            intent.putExtra("sel_city", ResultUtils.getStringFromResult(homeInfo, "countyname"));
            intent.putExtra("opera_type", 3);
            // Request code 4 is the only one onActivityResult handles; it reads area_id and
            // city_name back.
            startActivityForResult(intent, 4);
        } else if (v.getId() == R.id.ev_room_manager) {
            //房间管理
            Intent roomIntent = new Intent(HomeEditActivity.this, RoomManagerActivity.class);
            roomIntent.putExtra("opera_type", 0);
            roomIntent.putExtra("home_id", ResultUtils.getIntFromResult(homeInfo, "id"));
            roomIntent.putExtra("is_home", true);
            // Results for request 2 are not read; on return, only the member list is fetched
            // again, through onResume.
            startActivityForResult(roomIntent, 2);
        } else if (v.getId() == R.id.tv_add_member) {
            // When self is 0, this same button leaves the home instead of inviting a member, and
            // the confirm dialog reports to a listener built with defaultOp.
            if (ResultUtils.getIntFromResult(homeInfo, "self") == 0) {
                //离开该家
                DialogManager.getInstance().showTitledDialog(this, null
                        , getResources().getString(R.string.family_quit_leave)//"确认退出该家？"
                        , getResources().getString(R.string.global_cancel)//"取消"
                        , getResources().getString(R.string.global_confirm)//"确定"
                        , new HomeEditListener(this, defaultOp));
            } else {
                //添加新成员
                Intent intent = new Intent(this, FamilyListActivity.class);
                intent.putExtra("home_id", ResultUtils.getIntFromResult(homeInfo, "id"));
                intent.putExtra("share_type", 1);
                startActivityForResult(intent, 3);
            }
        }
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_home_edit;
    }

    @Override
    protected void initView() {
        // ITEM must be a serializable map; when it is missing, the activity returns RESULT_OK and
        // finishes.
        homeInfo = (Map<String, Object>) getIntent().getSerializableExtra("ITEM");
        if (homeInfo == null) {
            setResult(RESULT_OK);
            LogAppUtils.error(TAG + "--item is null");
            finish();
        }
        homeId = ResultUtils.getIntFromResult(homeInfo, "id");
        homeNum = getIntent().getIntExtra("home_num", 0);
        CommonNavBar navBar = viewUtils.getView(R.id.CommonNavBar);
        // Only a non-zero self gets the delete label on the nav bar's right side, which
        // onNavBarAction handles as RIGHT_TEXT.
        if (ResultUtils.getIntFromResult(homeInfo, "self") == 0) {
            navBar.setWhiteIcon(R.drawable.select_btn_nav_back, "", getString(R.string.family_manage));
        } else {
            navBar.setWhiteIcon(R.drawable.select_btn_nav_back, getString(R.string.global_delete), getString(R.string.family_manage));
        }
        navBar.setOnNavBarClick(new NavBarClickListener2(this));
        ((EntryView) viewUtils.getView(R.id.ev_home_name)).setRightMoreText(ResultUtils.getStringFromResult(homeInfo, "home_name"));
        ((EntryView) viewUtils.getView(R.id.ev_home_name)).setRightMoreTextLimit(16);
        ((EntryView) viewUtils.getView(R.id.ev_home_location)).setRightMoreText(ResultUtils.getStringFromResult(homeInfo, "countyname"));
        // Kept so onNavBarAction can refuse to delete a home that still has devices.
        deviceNum = ResultUtils.getIntFromResult(homeInfo, "device_num");
        ((EntryView) viewUtils.getView(R.id.ev_home_device_num)).setRightMoreText(String.valueOf(deviceNum));

        viewUtils.setOnClickListener(R.id.tv_add_member, this);
        // In read-only mode the arrows are hidden and the three rows get no click listener, so
        // tv_add_member is the only row here that reaches onClick.
        if (ResultUtils.getIntFromResult(homeInfo, "self") == 0) {
            ((EntryView) viewUtils.getView(R.id.ev_home_name)).setRightIconShow(false);
            ((EntryView) viewUtils.getView(R.id.ev_home_location)).setRightIconShow(false);
            ((EntryView) viewUtils.getView(R.id.ev_room_manager)).setRightIconShow(false);

            viewUtils.setText(R.id.tv_add_member, getString(R.string.family_quit)); //离开该家
            viewUtils.setBackgroundRes(R.id.tv_add_member, R.drawable.shape_btn_red);
        } else {
            viewUtils.setOnClickListener(R.id.ev_home_name, this);
            viewUtils.setOnClickListener(R.id.ev_home_location, this);
            viewUtils.setOnClickListener(R.id.ev_room_manager, this);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request 4 and non-null data changes anything, and the city label is
        // updated before the server replies. Example: area_id 5 and city_name "X" post home_id,
        // areaid 5 and countyname X; a missing area_id becomes 0.
        switch (resultCode) {
            case RESULT_OK:
                if (4 == requestCode && null != data) {
                    //选择城市
                    int areaId = data.getIntExtra("area_id", 0);
                    String name = data.getStringExtra("city_name");
                    ((EntryView) viewUtils.getView(R.id.ev_home_location)).setRightMoreText(name);
                    updateHomeField(ResultUtils.getIntFromResult(homeInfo, "id"), "areaid", areaId, "countyname", name);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDateReceiver(NetEntity netEntity) {
        super.onDateReceiver(netEntity);
        // A city picked in SearchCityActivity comes as a change_city broadcast with its id and name.
        if ("change_city".equals(netEntity.getTaskId())) {
            String name = ResultUtils.getStringFromResult(netEntity.getResultMap(), "name");
            ((EntryView) viewUtils.getView(R.id.ev_home_location)).setRightMoreText(name);
            // Uses the homeId field instead of reading homeInfo again; both come from the same id
            // key.
            updateHomeField(homeId, "areaid", ResultUtils.getIntFromResult(netEntity.getResultMap(), "id"), "countyname", name);
        }
    }

    @Override
    protected void initData() {

        nameDialog = new EditDialog(StringMatchUtils.EditType.HOME_NAME, this,
                getString(R.string.global_edit_name),//"修改名称",
                null, null,
                getString(R.string.global_cancel),// "取消",
                getString(R.string.global_confirm2),// "确定",
                -1, -1, new EditDialog.EditListener() {
            @Override
            public void onRightConfirmed(String result) {
                // An empty name shows a hint and sends nothing. Otherwise the label is updated at
                // once and only home_name is posted, because updateHomeField skips the empty
                // second key.
                if (TextUtils.isEmpty(result)) {
                    showToastById(R.string.family_hint_enter_name);
                    return;
                }
                ((EntryView) viewUtils.getView(R.id.ev_home_name)).setRightMoreText(result);
                updateHomeField(ResultUtils.getIntFromResult(homeInfo, "id"), "home_name", result, "", "");
            }

            @Override
            public void onLeftConfirmed(String result) {

            }

            @Override
            public void wrongLengthTrigger(boolean trigger) {

            }
        });

    }

    @Override
    public void onBackPressed() {
        // The result has to be set before super finishes the activity, or the caller would not get
        // RESULT_OK.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * 更新家庭信息
     */
    private void updateHomeField(int homeId, String k1, Object v1, String k2, Object v2) {
        // Builds home_id plus k1/v1, and adds k2/v2 only when k2 is non-empty, then posts to
        // homeEditUrl; NetReturnCallback is given k1 and v1 for the reply. Example: a rename posts
        // {home_id, home_name}, and a city change posts {home_id, areaid, countyname}.
        ApiClient api = DeviceApi.getInstance();
        AsyncTaskUtils.OnNetReturnListener[] listeners = {new NetReturnCallback(this, k1, v1)};
        HashMap<String, Object> map = new HashMap<>();
        map.put("home_id", homeId);
        map.put(k1, v1);
        if (!TextUtils.isEmpty(k2)) {
            map.put(k2, v2);
        }
        api.requestPost(TAG, api.homeEditUrl, map, listeners);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 获取home详情
        showLoadingDialog();
        DeviceApi api = DeviceApi.getInstance();
        AsyncTaskUtils.OnNetReturnListener[] listeners = {new HomeEditNetCallback(this, 0)};
        HashMap map = MapFactory.newSingleEntryMap(api, "home_id", String.valueOf(homeId));
        api.requestGet(TAG, api.homeMemberUrl, map, listeners);
    }

    @Override
    public void onItemSettingClick(View view, Map<String, Object> item) {
        // RoomManagerActivity gets opera_type 1 and no home id here; request code 1 has no branch
        // in onActivityResult.
        Intent intent = new Intent(HomeEditActivity.this, RoomManagerActivity.class);
        intent.putExtra("opera_type", 1);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onHomeChanged() {

    }

    public void openMemberInfo(Map<String, Object> memberItem) {
        Intent intent = new Intent(HomeEditActivity.this, HomeMemberInfoActivity.class);
        // Both self and the home id are sent as strings read with getStringFromResult, while the
        // room and member screens here get the id as an int.
        intent.putExtra("ITEM", (Serializable) memberItem);
        intent.putExtra("SELF", ResultUtils.getStringFromResult(homeInfo, "self"));
        intent.putExtra("HOMEID", ResultUtils.getStringFromResult(homeInfo, "id"));
        startActivityForResult(intent, 5);
    }

    public static void onMembersResult(HomeEditActivity activity, NetEntity netEntity, Cfg.OperationResultType type) {
        // The loading dialog is hidden for both outcomes. On success only the first entry of data
        // is used, and its members list feeds a new adapter each time, so each resume rebuilds the
        // list; an empty data list leaves the current list as it was.
        activity.dismissLoadingDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            List list = ResultUtils.getListFromResult(netEntity.getResultMap(), "data");
            LogAppUtils.error("获取结果<2>：Map<>=" + list.toString());
            if(list.size()>0) {
                Map<String, Object> map = (Map<String, Object>) list.get(0);
                LogAppUtils.error("获取结果<1>：Map<>=" + map.toString());

                activity.members = ResultUtils.getListFromResult(map, "members");
                activity.memberList = activity.viewUtils.getView(R.id.recycle_view);
                activity.memberList.setLayoutManager(new LinearLayoutManager(activity));
                activity.memberAdapter = new HomeMemberAdapter(activity, activity.members);
                // Member rows report back through HomeEditListener with op 2.
                activity.memberAdapter.setListener(new HomeEditListener(activity, 2));
                activity.memberList.setAdapter(activity.memberAdapter);
            }
        } else {
            activity.showToast(type.getMessage());
        }
    }

    public static void deleteHome(HomeEditActivity activity, DialogManager.ButtonPosition position) {
        // Only the dialog's right (confirm) button deletes; any other button does nothing. The
        // request sends the home id as an int, and the reply goes to HomeEditNetCallback with 2.
        if (DialogManager.ButtonPosition.RIGHT == position) {
            activity.showLoadingDialog();
            DeviceApi api = DeviceApi.getInstance();
            int homeId = ResultUtils.getIntFromResult(activity.homeInfo, "id");
            AsyncTaskUtils.OnNetReturnListener[] listeners = {new HomeEditNetCallback(activity, 2)};
            HashMap map = new HashMap();
            map.put("home_id", homeId);
            api.requestPost(activity.TAG, api.homeDelUrl, map, listeners);
        }
    }

    public static void quitHome(HomeEditActivity activity, DialogManager.ButtonPosition position) {
        if (DialogManager.ButtonPosition.RIGHT == position) {
            // The button is disabled before the request is sent, so repeat taps can't send it
            // again; home_id and user_id go as strings to the member delete URL.
            activity.viewUtils.setEnabled(R.id.tv_add_member, false);
            DeviceApi api = DeviceApi.getInstance();
            String homeId = ResultUtils.getStringFromResult(activity.homeInfo, "id");
            String userId = UserSessionManager.getInstance().getUserId();
            AsyncTaskUtils.OnNetReturnListener[] listeners = {new HomeEditNetCallback(activity, 1)};
            HashMap map = MapBuilder.createMap(api, "home_id", homeId, "user_id", userId);
            api.requestPost(activity.TAG, api.homeMemberDelUrl, map, listeners);
        }
    }

    public static void onNavBarAction(HomeEditActivity activity, CommonNavBar.NavBarItem action) {
        if (action == CommonNavBar.NavBarItem.LEFT_FIRST) {
            activity.setResult(RESULT_OK);
            activity.finish();
        } else if (action == CommonNavBar.NavBarItem.RIGHT_TEXT) {
            // Deletion is refused when this is the only home (homeNum 1), and after that while
            // deviceNum is above 0. Example: homeNum 3 with deviceNum 2 shows the remove-devices
            // toast, and homeNum 3 with deviceNum 0 asks for confirmation through listener op 1. A
            // homeNum of 0, as when home_num is absent, passes the first check.
            if (1 == activity.homeNum) {
                DialogManager.getInstance().showTitledDialog(activity, activity.getResources().getString(R.string.family_delete_fail)
                        , activity.getResources().getString(R.string.family_delete_remain_one)//"请至少保留一个家庭"
                        , ""
                        , activity.getResources().getString(R.string.global_confirm)//"确定"
                        , SettingListHandler.instance);
            } else {
                if (activity.deviceNum > 0) {
                    activity.showToast(activity.getString(R.string.family_hint_remove_device));
                } else {
                    DialogManager.getInstance().showTitledDialog(activity, null
                            , activity.getResources().getString(R.string.family_hint_delete_family)//"确认删除该家吗？"
                            , activity.getResources().getString(R.string.global_cancel)//"取消"
                            , activity.getResources().getString(R.string.global_confirm)//"确定"
                            , new HomeEditListener(activity, 1));
                }
            }
        }
    }
}
