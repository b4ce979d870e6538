/*
 * Creates or edits a room: the user types a name, picks an icon in RoomIconActivity, ticks devices
 * in a list, and saves or deletes the room through DeviceApi posts. ACTION_TYPE 0 is add mode (add
 * title, delete button hidden); any other value is edit mode, working on the group in the "ITEM"
 * map. The Save button on the nav bar is enabled only once both roomName and iconUrl are
 * non-empty, and the text watcher, initData and onActivityResult each recheck this after changing
 * one of them. handleListResult marks every fetched device row with mIsHead "2" and an is_selected
 * flag, and in home mode inserts mIsHead "1" header rows wherever home_name changes. saveRoom
 * later reads those flags back from the adapter to work out which device ids to add and which to
 * remove.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;

import app.ui.adapter.DeviceRoomAdapter;
import app.ui.adapter.MapBuilder;
import app.net.DeviceApi;
import request.ListRequest;
import app.util.DialogManager;
import app.util.ImageLoader;
import esp.ble.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomEditActivity extends BaseActivity {

    private static final String TAG = RoomEditActivity.class.getName();
    public static final int DEFAULT_VALUE = 0;

    private CommonNavBar navBar;
    private Map<String, Object> item;
    private EditText nameEdit;
    private DeviceRoomAdapter adapter;
    private String iconUrl;
    private String roomName = "";
    private UniversalRVWithPullToRefresh recyclerView;
    /**
     * Read from the "home_id" int extra with default 0, and later sent as a string, so a missing
     * extra is posted as "0".
     */
    private int homeId;

    /**
     * 0 means add mode; it picks the title in updateSaveButton, hides the delete button, and
     * chooses the save path in onNavBarClick.
     */
    private int actionType;
    /**
     * Chooses between the home-wide device URL with grouped headers and the group device URL with
     * a flat list.
     */
    private boolean isHome;

    private ListRequest pageLoader;

    @Override
    protected int setContentById() {
        return R.layout.activity_room_edit;
    }

    @Override
    protected void initView() {
        homeId = getIntent().getIntExtra("home_id", 0);
        actionType = getIntent().getIntExtra("ACTION_TYPE", 0);
        isHome = getIntent().getBooleanExtra("is_home", false);
        item = (Map<String, Object>) getIntent().getSerializableExtra("ITEM");

        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        // Starts disabled; it is enabled only after both a name and an icon exist.
        updateSaveButton(false);
        navBar.setOnNavBarClick(new CommonNavBarListener(this));

        viewUtils.setOnClickListener(R.id.rl_icon, this);
        viewUtils.setText(R.id.tv_sel_device, getString(R.string.family_selected_device_num, "0"));

        // The delete button is only shown in edit mode, since add mode has no existing group to
        // delete.
        viewUtils.setVisible(R.id.tv_delete_devices, actionType != 0);
        viewUtils.setOnClickListener(R.id.tv_delete_devices, this);

        nameEdit = (EditText) viewUtils.getView(R.id.et_room_name);
        nameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // Empty text always disables Save; non-empty text enables it only if an icon is
                // already chosen, and otherwise leaves the button as it was.
                roomName = s.toString();
                if (roomName.length() == 0) {
                    updateSaveButton(false);
                } else {
                    if (!TextUtils.isEmpty(iconUrl)) {
                        updateSaveButton(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {

            }
        });
    }

    /**
     * Both branches draw the same back icon, Save text and add/edit title; only the enabled flag
     * and the text colour (black versus grey) differ.
     */
    final void updateSaveButton(boolean enable) {
        if (enable) {
            navBar.setWhiteIconEnableType(R.drawable.select_btn_nav_back, getString(R.string.global_save), getString(actionType == 0 ? R.string.family_add_room : R.string.family_edit_room), true, getColor(R.color.color_000000));
        } else {
            navBar.setWhiteIconEnableType(R.drawable.select_btn_nav_back, getString(R.string.global_save), getString(actionType == 0 ? R.string.family_add_room : R.string.family_edit_room), false, getColor(R.color.color_999999));
        }
    }

    /**
     * Parsed from the room map's group_device_cnt, or 0 in add mode.
     */
    int deviceCount;

    @Override
    protected void initData() {
        if (item != null) {
            // setText fires the TextWatcher at once, so roomName is already filled when the icon
            // check below runs; at that moment iconUrl is still null, so the watcher leaves Save
            // disabled and the check two lines down enables it.
            nameEdit.setText(ResultUtils.getStringFromResult(item, "group_name"));
            String deviceNum = ResultUtils.getStringFromResult(item, "group_device_cnt");
            // group_device_cnt must be a decimal integer string here, because Integer.parseInt
            // throws NumberFormatException for anything else.
            deviceCount = Integer.parseInt(deviceNum);
            viewUtils.setText(R.id.tv_sel_device, getString(R.string.family_selected_device_num, deviceNum));
            if (!TextUtils.isEmpty(ResultUtils.getStringFromResult(item, "pic"))) {
                iconUrl = ResultUtils.getStringFromResult(item, "pic");
                if (roomName.length() > 0) {
                    updateSaveButton(true);
                }
                // The hint is hidden once an icon is loaded into iv_icon_image and shown when
                // there is none.
                viewUtils.setVisible(R.id.tv_hint, false);
                ImageView image = (ImageView) viewUtils.getView(R.id.iv_icon_image);
                ImageLoader.loadUrlImage(image, iconUrl);
            } else {
                viewUtils.setVisible(R.id.tv_hint, true);
            }
        } else {
            deviceCount = 0;
        }

        recyclerView = (UniversalRVWithPullToRefresh) viewUtils.getView(R.id.recycle_view);
        recyclerView.setISFirstDeal(false);
        recyclerView.isCustomData(true);
        adapter = new DeviceRoomAdapter(this, new RoomEditItemTypeSupport(this));
        adapter.setListener(new RoomEditSelectionListener(this));
        pageLoader = new ListRequest();
        // Home mode asks for all devices of the home, which handleListResult groups under
        // home_name headers; otherwise the group URL is used.
        pageLoader.setUrl(isHome ? DeviceApi.getInstance().deviceHomeUrl : DeviceApi.getInstance().deviceGroupUrl);
        DeviceApi api = DeviceApi.getInstance();
        String groupId = "";
        if (item != null) {
            groupId = ResultUtils.getStringFromResult(item, "group_id");
        }
        HashMap<String, Object> params = new HashMap<>();
        // In add mode groupId stays "" and no group_id is sent.
        if (!TextUtils.isEmpty(groupId)) {
            params.put("group_id", groupId);
        }
        pageLoader.setParams(params);
        pageLoader.setEmptyType(EmptyLayout.EmptyType.NO_SCENE_DATA);
        pageLoader.setDataKey("data");
        pageLoader.setTag(TAG);
        pageLoader.setAutoLoad(false);
        // The int passed to RoomEditNetListener tells the requests apart: 0 for this list, 1 for
        // delete, 2 for update, 3 for create.
        pageLoader.setCallback(new RoomEditNetListener(this, 0));
        showLoadingDialog();
        recyclerView.loadData(pageLoader, adapter);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request code 1 matches the startActivityForResult call in onClick that opens
        // RoomIconActivity; a cancelled pick leaves the current icon as it is.
        if (requestCode == 1) {
            if (data != null) {
                iconUrl = data.getStringExtra("icon_url");
                viewUtils.setVisible(R.id.tv_hint, false);
                ImageView image = (ImageView) viewUtils.getView(R.id.iv_icon_image);
                ImageLoader.loadUrlImage(image, iconUrl);

                // Mirrors the text watcher: Save is enabled only when a name has also been typed.
                if (roomName.length() > 0) {
                    updateSaveButton(true);
                }
            } else {
                viewUtils.setVisible(R.id.tv_hint, true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_icon) {
            Intent intent = new Intent(this, RoomIconActivity.class);
            startActivityForResult(intent, 1);
        } else if (id == R.id.tv_delete_devices) {
            // The confirm button is the right-hand one, which onConfirmDelete checks for.
            DialogManager.getInstance().showTitledDialog(this, null, getString(R.string.family_delete_room_tip),
                    getString(R.string.global_cancel), getString(R.string.global_confirm), new RoomEditResultListener(this, 0));
        }
    }

    /**
     * Fills the device list; in home mode a header row is inserted wherever the home name changes.
     */
    public static void handleListResult(RoomEditActivity activity, NetEntity msg, Cfg.OperationResultType result) {
        if (result == Cfg.OperationResultType.SUCCESS) {
            List<Map<String, Object>> lst = ResultUtils.getListFromResult(msg.getResultMap(), "data");
            // Every fetched row becomes a device row ("2"), and is ticked when its numeric
            // group_id equals the edited room's; in add mode item is null, so nothing is
            // pre-ticked.
            if (!activity.isHome) {
                for (Map<String, Object> map : lst) {
                    map.put("mIsHead", "2");
                    map.put("is_selected", activity.item != null && ResultUtils.getIntFromResult(activity.item, "group_id") == ResultUtils.getIntFromResult(map, "group_id"));
                }
                if ("1".equals(activity.pageLoader.getPage())) {
                    if (!lst.isEmpty()) {
                        activity.adapter.replaceAll(lst);
                    } else {
                        // An empty first page is appended rather than replacing the list, so rows
                        // already shown stay in place.
                        activity.adapter.addAll(lst);
                    }
                } else {
                    activity.adapter.addAll(lst);
                }
            } else {
                // habRet is the page's rows with header rows placed in front of each new home. For
                // example, a first page with homes A, A, B becomes head A, A, A, head B, B.
                List<Map<String, Object>> habRet = new ArrayList();
                for (int i = 0; i < lst.size(); i++) {
                    Map<String, Object> map = lst.get(i);
                    map.put("mIsHead", "2");
                    map.put("is_selected", activity.item != null && ResultUtils.getIntFromResult(activity.item, "group_id") == ResultUtils.getIntFromResult(map, "group_id"));
                    // The first row of page 1 clears the adapter and always gets a header. The
                    // page is read here as the int from recyclerView, but as the string "1" from
                    // pageLoader below.
                    if (1 == activity.recyclerView.getPage() && i == 0) {
                        activity.adapter.clear();
                        Map<String, Object> head = new HashMap<>();
                        head.put("home_name", map.get("home_name"));
                        head.put("mIsHead", "1");
                        habRet.add(head);
                    } else if (i == 0) {
                        // The first row of a later page is compared with the last row already in
                        // the adapter, so a home that spans two pages does not get a second
                        // header. If page 2 starts with B after a last row of B, no header is
                        // added; if it starts with C, head C is added. This depends on the adapter
                        // already holding at least one row.
                        Map<String, Object> srcMap = (Map<String, Object>) activity.adapter.getAllData().get(activity.adapter.getAllData().size() - 1);
                        String curHomeName = ResultUtils.getStringFromResult(map, "home_name");
                        String lastHomeName = ResultUtils.getStringFromResult(srcMap, "home_name");
                        if (!(curHomeName.equals(lastHomeName))) {
                            Map<String, Object> head = new HashMap<>();
                            head.put("home_name", curHomeName);
                            head.put("mIsHead", "1");
                            habRet.add(head);
                        }
                    } else {
                        String curHomeName = ResultUtils.getStringFromResult(map, "home_name");
                        // Later rows are compared with the previous row of the same page.
                        String lastHomeName = ResultUtils.getStringFromResult(lst.get(i - 1), "home_name");
                        if (!curHomeName.equals(lastHomeName)) {
                            Map<String, Object> head = new HashMap<>();
                            head.put("home_name", curHomeName);
                            head.put("mIsHead", "1");
                            habRet.add(head);
                        }
                    }
                    // Each device row is added after any header it needs, so every header comes
                    // right before the first device of its home.
                    habRet.add(map);
                }
                if ("1".equals(activity.pageLoader.getPage())) {
                    if (!lst.isEmpty()) {
                        activity.adapter.replaceAll(habRet);
                    } else {
                        activity.adapter.addAll(habRet);
                    }
                } else {
                    activity.adapter.addAll(habRet);
                }
            }
        } else {
            activity.showToast(result.getMessage());
        }
    }

    public static void onNavBarClick(final RoomEditActivity activity, final CommonNavBar.NavBarItem action) {
        if (action == CommonNavBar.NavBarItem.LEFT_FIRST) {
            // Back returns RESULT_OK even when nothing was saved.
            activity.setResult(RESULT_OK);
            activity.finish();
        } else if (action == CommonNavBar.NavBarItem.RIGHT_TEXT) {
            // In add mode the name and icon are checked again here, since the Save text can be
            // tapped while it is drawn disabled.
            if (activity.actionType == 0) {
                if (TextUtils.isEmpty(activity.roomName)) {
                    activity.showToast(activity.getString(R.string.family_hint_input_room_name));
                    return;
                }
                if (TextUtils.isEmpty(activity.iconUrl)) {
                    activity.showToast(activity.getString(R.string.family_hint_choose_room_icon));
                    return;
                }

                String homeId = String.valueOf(activity.homeId);
                HashMap<String, Object> params = MapBuilder.of("group_name", activity.roomName);
                // homeId comes from String.valueOf of an int, so it is never empty and home_id is
                // always sent.
                if (!TextUtils.isEmpty(homeId)) {
                    params.put("home_id", homeId);
                }
                if (!TextUtils.isEmpty(activity.iconUrl)) {
                    params.put("pic", activity.iconUrl);
                }
                DeviceApi.getInstance().requestPost(TAG, DeviceApi.getInstance().groupUrl, params,
                        new RoomEditNetListener(activity, 3));
            } else {
                // In edit mode the existing group id from the room map is passed to saveRoom,
                // which sends the device changes with the update.
                activity.saveRoom(ResultUtils.getStringFromResult(activity.item, "group_id"));
            }
        }
    }

    public static void onConfirmDelete(final RoomEditActivity activity, final DialogManager.ButtonPosition position) {
        // Only the right-hand (confirm) button sends the delete; cancel does nothing.
        if (position == DialogManager.ButtonPosition.RIGHT) {
            activity.showLoadingDialog();
            DeviceApi.getInstance().requestPost(TAG, DeviceApi.getInstance().groupDelUrl,
                    MapBuilder.of("id", ResultUtils.getStringFromResult(activity.item, "group_id")),
                    new RoomEditNetListener(activity, 1));
        }
    }

    public static void handleDeleteResult(final RoomEditActivity activity, final NetEntity resultData, final Cfg.OperationResultType result) {
        switch (result) {
            case SUCCESS: {
                // Reads the "id" from the response map and passes it to saveRoom, which sends an
                // update for that id with the current name, icon and device changes.
                String groupId = ResultUtils.getStringFromResult(resultData.getResultMap(), "id");
                activity.saveRoom(groupId);
            }
            break;
            // Only FAIL shows a toast; any other result that is not SUCCESS is ignored.
            case FAIL: {
                ToastUtils.getInstance().showOneToast(result.getMessage());
            }
            break;
            default:
                break;
        }
    }

    /**
     * The same checks as in onNavBarClick are repeated here because handleDeleteResult also calls
     * this method. The loading dialog is shown only after they pass, so the early returns leave no
     * dialog open.
     */
    private void saveRoom(String groupId) {
        if (TextUtils.isEmpty(roomName)) {
            showToast(getString(R.string.family_hint_add_room_name));
            return;
        }
        if (TextUtils.isEmpty(iconUrl)) {
            showToast(getString(R.string.family_hint_choose_room_icon));
            return;
        }

        List<String> deleteDevIds = new ArrayList<>();
        List<String> newDevIds = new ArrayList<>();
        List<Map<String, Object>> data = adapter.getAllData();
        if (data != null && !data.isEmpty()) {
            for (Map<String, Object> map : data) {
                // Header rows (mIsHead "1") are skipped; only device rows count toward the
                // changes.
                if ("2".equals(ResultUtils.getStringFromResult(map, "mIsHead"))) {
                    if (!ResultUtils.getBooleanFromResult(map, "is_selected")) {
                        // A device is removed only if it is unticked and its group_id is this
                        // room's. For example, with rows d1 (group 5, ticked), d2 (group 5,
                        // unticked) and d3 (group 7, ticked) and groupId "5", the lists become del
                        // [d2] and new [d1, d3].
                        if (groupId.equals(ResultUtils.getStringFromResult(map, "group_id"))) {
                            deleteDevIds.add(ResultUtils.getStringFromResult(map, "device_id"));
                        }
                    }
                }
            }
            // Every ticked device is sent as new, including ones already in this room.
            for (Map<String, Object> map : data) {
                if ("2".equals(ResultUtils.getStringFromResult(map, "mIsHead"))) {
                    if (ResultUtils.getBooleanFromResult(map, "is_selected")) {
                        newDevIds.add(ResultUtils.getStringFromResult(map, "device_id"));
                    }
                }
            }
        }
        showLoadingDialog();
        String homeIdText = String.valueOf(homeId);
        HashMap<String, Object> params = MapBuilder.of("id", groupId);
        if (!TextUtils.isEmpty(homeIdText)) {
            params.put("home_id", homeIdText);
        }
        if (!TextUtils.isEmpty(roomName)) {
            params.put("group_name", roomName);
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            params.put("pic", iconUrl);
        }
        // Each id list is sent as a JSON array string and left out when empty, so an update with
        // no device changes carries only id, home_id, name and pic.
        if (!newDevIds.isEmpty()) {
            params.put("new_device_ids", JsonHelper.toJson(newDevIds));
        }
        if (!deleteDevIds.isEmpty()) {
            params.put("del_device_ids", JsonHelper.toJson(deleteDevIds));
        }
        DeviceApi.getInstance().requestPost(TAG, DeviceApi.getInstance().groupUpdateUrl, params,
                new RoomEditNetListener(this, 2));
    }
}
