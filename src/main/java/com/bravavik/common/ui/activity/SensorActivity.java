/*
 * Shows one device and picks one of three layouts from its child device type: a four-key scene
 * switch panel, a temperature and humidity view for the GTE type, or a paged event log with a date
 * filter. The device bean and its list-item map come from the launching intent, and initView
 * finishes the activity when either is missing. onResume starts the request that fits the chosen
 * layout, and the static result methods take the replies and write them into the views. The
 * switch-panel reply rebuilds keyMissionMap, which sendKeyCommand then reads when a key is tapped.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.DateUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.StringMatchUtils;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.adapter.SensorLogAdapter;
import app.device3.DeviceBean;
import dialog.DatePickerDialog;
import dialog.EditDialog;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import request.ListRequest;
import app.util.ClickThrottle;
import app.util.FastClickGuard;

public class SensorActivity extends BaseActivity implements DatePickerDialog.DateSelectListener {
    public static final int REQUEST_CODE = 0;
    private static final String TAG = SensorActivity.class.getName();

    private SensorLogAdapter adapter;
    private ListRequest dataRequest;

    DeviceBean device;
    /**
     * Device list-item map passed as "DEVICE_ITEM"; only its "device_name" and "device_status"
     * entries are read here.
     */
    private Map<String, Object> deviceItem;
    private List<Map<String, Object>> sensorList;//传感器列表

    private UniversalRVWithPullToRefresh recycleView;

    private TextView statusText;

    private String currentDate;

    private EditDialog editDialog;

    private DatePickerDialog datePicker;

    /**
     * Zero-based index of the key whose edit icon was tapped last; onRenameResult uses it to pick
     * which name view to update.
     */
    int selectedIndex;
    /**
     * Maps a key index (sub_id, 0 to 3) to its bound mission id, where 0 means no scene is bound;
     * it is rebuilt from every successful switch-panel reply.
     */
    private final Map<Integer, Integer> keyMissionMap = new HashMap<>();

    /**
     * The three id arrays are parallel and indexed by key position 0 to 3, so any sub_id outside
     * that range throws ArrayIndexOutOfBoundsException.
     */
    private final int[] btnIds = new int[]{
            R.id.rl_btn_1, R.id.rl_btn_2, R.id.rl_btn_3, R.id.rl_btn_4};
    private final int[] nameIds = new int[]{
            R.id.tv_name_1, R.id.tv_name_2, R.id.tv_name_3,R.id.tv_name_4};
    private final int[] subNameIds = new int[]{
            R.id.sub_name_1, R.id.sub_name_2, R.id.sub_name_3, R.id.sub_name_4};
    /**
     * Empty means all dates; otherwise it holds the timestamp of midnight of the chosen day, as
     * built in onDateSelected, and is sent with every log request.
     */
    private String selectedTimestamp = "";

    /**
     * On success it renames only the key chosen when the edit dialog was opened; on failure it
     * shows the result's message and leaves the name as it was.
     */
    public static void onRenameResult(SensorActivity activity, String name, Cfg.OperationResultType type) {
        activity.dismissLoadingDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            activity.viewUtils.setText(activity.nameIds[activity.selectedIndex], name);
        } else {
            activity.showToast(type.getMessage());
        }
    }

    /**
     * The left item closes the page; the right one opens device settings with the device and the
     * current sensor list, and FastClickGuard drops rapid repeat taps. Request code 100 is passed,
     * but onActivityResult only calls super.
     */
    public static void onNavBarClick(SensorActivity activity, CommonNavBar.NavBarItem navBarItem) {
        if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
            activity.finish();
        } else if (navBarItem == CommonNavBar.NavBarItem.RIGHT_FIRST && !FastClickGuard.isFastClick()) {
            Intent intent = new Intent(activity, DeviceSettingsActivity.class);
            intent.putExtra("intent_bean", activity.device);
            intent.putExtra("SENSOR", (Serializable) activity.sensorList);
            activity.startActivityForResult(intent, 100);
        }
    }

    /**
     * On success it replaces sensorList with the reply's "data" list and redraws each key from it.
     * Example: the entry {sub_id: 2, mission_id: null, sub_name: null, mission_name: null} stores
     * 2→0, shows "DIY" as key 3's name, shows the not-bound text as its subtitle and disables that
     * button.
     */
    public static void onSwitchKeysResult(SensorActivity activity, NetEntity entity, Cfg.OperationResultType type) {
        activity.dismissLoadingDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            activity.sensorList = ResultUtils.getListFromResult(entity.getResultMap(), "data");
            // Cleared first so that a key missing from this reply keeps no mission id from an
            // earlier reply.
            activity.keyMissionMap.clear();
            for (Map<String, Object> map : activity.sensorList) {
                // sub_id 为按键序号
                int subId;
                // A missing sub_id falls back to key 0, so an entry without it overwrites the
                // first key's views.
                if (map.get("sub_id") == null) {
                    subId = 0;
                } else {
                    subId = ResultUtils.getIntFromResult(map, "sub_id");
                }
                int missionId;
                if (map.get("mission_id") == null) {
                    missionId = 0;
                } else {
                    missionId = ResultUtils.getIntFromResult(map, "mission_id");
                }
                activity.keyMissionMap.put(subId, missionId);
                String subName = map.get("sub_name") == null ? "DIY" : ResultUtils.getStringFromResult(map, "sub_name");
                String missionName;
                if (map.get("mission_name") == null) {
                    missionName = activity.getString(R.string.global_not_bind);
                } else {
                    missionName = ResultUtils.getStringFromResult(map, "mission_name");
                }
                // An empty mission name is shown the same way as a missing one.
                if ("".equals(missionName)) {
                    missionName = activity.getString(R.string.global_not_bind);
                }
                activity.viewUtils.setText(activity.nameIds[subId], subName);
                activity.viewUtils.setText(activity.subNameIds[subId], missionName);
                // Keys with no bound mission are disabled here, which overrides the online-based
                // enabling done in initView.
                activity.viewUtils.setEnabled(activity.btnIds[subId], missionId != 0);
            }
        } else {
            activity.showToast(type.getMessage());
        }
    }

    /**
     * Flattens a page of log rows into one list for the adapter: rows are marked "2", and a header
     * marked "1" is placed before a row whenever the day part of created_at (the text before the
     * first space) differs from the row before it. Example: rows "d1 08:00", "d1 09:00", "d2
     * 07:00" on page 1 become header, row, row, header, row. A null or empty list leaves the
     * adapter as it was.
     */
    public static void onLogListResult(SensorActivity activity, NetEntity entity, Cfg.OperationResultType type) {
        activity.dismissLoadingDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            List listFromResult = ResultUtils.getListFromResult(entity.getResultMap(), "data");
            if (listFromResult != null && !listFromResult.isEmpty()) {
                ArrayList list = new ArrayList<>();
                for (int index = 0; index < listFromResult.size(); index++) {
                    Map map = (Map) listFromResult.get(index);
                    // The reply maps themselves are marked and added; no copies are made.
                    map.put("mIsHead", "2");
                    // 日期变化时在前面插入一个日期分组头
                    if (1 == activity.recycleView.getPage() && index == 0) {
                        activity.adapter.clear();
                        HashMap head = new HashMap<>();
                        // A header carries only the create_time of the row below it and its "1"
                        // marker.
                        head.put("create_time", ((Map) listFromResult.get(index)).get("create_time"));
                        head.put("mIsHead", "1");
                        list.add(head);
                    } else if (index == 0) {
                        // On later pages the first row is compared with the last item already
                        // shown. That item is always a row, because every batch added here ends
                        // with a row.
                        Map<String, Object> lastItem = (Map) activity.adapter.getAllData().get(activity.adapter.getAllData().size() - 1);
                        String[] date = ResultUtils.getStringFromResult(map, "created_at").split(" ");
                        String[] lastDate = ResultUtils.getStringFromResult(lastItem, "created_at").split(" ");
                        if (!date[0].equals(lastDate[0])) {
                            HashMap head = new HashMap<>();
                            head.put("create_time", map.get("create_time"));
                            head.put("mIsHead", "1");
                            list.add(head);
                        }
                    } else {
                        String[] date = ResultUtils.getStringFromResult(map, "created_at").split(" ");
                        String[] prevDate = ResultUtils.getStringFromResult((Map) listFromResult.get(index - 1), "created_at")
                                .split(" ");
                        if (!date[0].equals(prevDate[0])) {
                            HashMap head = new HashMap<>();
                            head.put("create_time", ((Map) listFromResult.get(index)).get("create_time"));
                            head.put("mIsHead", "1");
                            list.add(head);
                        }
                    }
                    list.add(map);
                }
                activity.adapter.addAll(list);
            }
        } else {
            activity.showToast(type.getMessage());
        }
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_sensor;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Without the device bean or item map the page cannot be built, so it closes before
        // touching any view.
        if (device == null || deviceItem == null) {
            finish();
            return;
        }
        recycleView = (UniversalRVWithPullToRefresh) viewUtils.getView(R.id.recycle_view);
        recycleView.setISFirstDeal(false);
        recycleView.isCustomData(true);
        // 如果是智能开关面板
        if (DeviceType.isSceneSwitch(device.getChildDeviceType())) {
            viewUtils.setVisible(R.id.rl_sensor_bg, false);
            viewUtils.setVisible(R.id.ll_sel_logs, false);
            viewUtils.setVisible(R.id.card_list_view, false);
            viewUtils.setVisible(R.id.vs_switch, true);
            viewUtils.setVisible(R.id.gks4_lay, true);
            viewUtils.setOnClickListener(R.id.iv_edit_btn_1, this);
            viewUtils.setOnClickListener(R.id.iv_edit_btn_2, this);
            viewUtils.setOnClickListener(R.id.iv_edit_btn_3, this);
            viewUtils.setOnClickListener(R.id.iv_edit_btn_4, this);
            viewUtils.setOnClickListener(R.id.rl_btn_1, this);
            viewUtils.setOnClickListener(R.id.rl_btn_2, this);
            viewUtils.setOnClickListener(R.id.rl_btn_3, this);
            viewUtils.setOnClickListener(R.id.rl_btn_4, this);
            // The rename dialog is created only for switch panels, which are the only layout whose
            // edit icons get click listeners.
            editDialog = new EditDialog(StringMatchUtils.EditType.NONE, this, getString(R.string.global_edit_name), null, null, getString(R.string.global_cancel), getString(R.string.global_confirm2), -1, -1, new SensorInputListener(this));
        } else if (DeviceType.GTE == device.getChildDeviceType()) {
            viewUtils.setVisible(R.id.ll_sel_logs, false);
            viewUtils.setVisible(R.id.card_list_view, false);
            viewUtils.setVisible(R.id.vs_tempera_humidity, true);
        } else {
            viewUtils.setVisible(R.id.vs_switch, false);
            viewUtils.setVisible(R.id.ll_sel_logs, true);
            viewUtils.setVisible(R.id.card_list_view, true);
        }
        CommonNavBar navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        // 如果是分享设备，隐藏设备设置按钮
        if (device.getIsShare()) {
            // Shared devices get an empty right item, so there is no settings entry; the title is
            // the item's device_name in both cases.
            navBar.setDefaultIcon(R.drawable.select_btn_nav_back, "", ResultUtils.getStringFromResult(deviceItem, "device_name"));
        } else {
            navBar.setDefaultIcon(R.drawable.select_btn_nav_back, R.drawable.selector_setting_opera_black, ResultUtils.getStringFromResult(deviceItem, "device_name"));
        }
        navBar.setOnNavBarClick(new CommonNavBarListener(this));
        statusText = (TextView) viewUtils.getView(R.id.tv_device_status);
        // 判断是否为智能开关面板
        if (DeviceType.isSceneSwitch(device.getChildDeviceType())) {
            // For switch panels, only a device_status equal to the String "1" counts as online and
            // enables all four keys. Any other value, or none, shows the offline image and
            // disables them.
            if (deviceItem != null && deviceItem.get("device_status") != null && deviceItem.get("device_status").equals("1")) {
                viewUtils.setVisible(R.id.gks4_offline, false);
                viewUtils.setVisible(R.id.gks4_img, true);
                viewUtils.setEnabled(R.id.rl_btn_1, true);
                viewUtils.setEnabled(R.id.rl_btn_2, true);
                viewUtils.setEnabled(R.id.rl_btn_3, true);
                viewUtils.setEnabled(R.id.rl_btn_4, true);
            } else {
                viewUtils.setVisible(R.id.gks4_offline, true);
                viewUtils.setVisible(R.id.gks4_img, false);
                viewUtils.setEnabled(R.id.rl_btn_1, false);
                viewUtils.setEnabled(R.id.rl_btn_2, false);
                viewUtils.setEnabled(R.id.rl_btn_3, false);
                viewUtils.setEnabled(R.id.rl_btn_4, false);
            }
        } else {
            // Offline is shown first; "1" changes it to online and "2" to sleep, and any other
            // status keeps the offline state.
            statusText.setText(getString(R.string.global_offline));
            statusText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.shape_offline_dot), null, null, null);
            if (deviceItem != null) {
                if (deviceItem.get("device_status") != null) {
                    String device_status = ResultUtils.getStringFromResult(deviceItem, "device_status");
                    // 在线
                    if ("1".equals(device_status)) {
                        statusText.setText(getString(R.string.global_online));
                        statusText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.shape_online_dot), null, null, null);
                        // 休眠
                    } else if ("2".equals(device_status)) {
                        statusText.setText(getString(R.string.global_sleep));
                        statusText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.shape_sleep_dot), null, null, null);
                    }
                }
            }
            statusText.setCompoundDrawablePadding(6);
        }
        recycleView = (UniversalRVWithPullToRefresh) viewUtils.getView(R.id.recycle_view);
        recycleView.setISFirstDeal(false);
        recycleView.isCustomData(true);
        // 初始化日期选择器对话框
        datePicker = new DatePickerDialog(this);
        datePicker.setShowAllOption(true);
        datePicker.setDateSelectListener(this);
        viewUtils.setOnClickListener(R.id.tv_sel_time, this);
        viewUtils.setImageResource(R.id.iv_device_image, device.getChildDeviceType().getSetNameImg());
        // Today's date; onClick splits it on "-" into year, month and day, so it must stay in that
        // three-part numeric form.
        currentDate = DateUtils.getCurrentData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so data is refetched, for example after returning from settings.
        if (DeviceType.GTE == device.getChildDeviceType()) {
            showLoadingDialog();
            // The GTE sync asks for the humidity and temperature sub-devices of the child device.
            String[] subdevList = new String[]{"sensor_h", "sensor_t"};
            final String subdevQueryStr = CommandBuilder.buildSubdevIdList(device.getChildDeviceId(), subdevList);
            DeviceApi.getInstance().syncDeviceData(TAG, device.getCameraId(), subdevQueryStr, new SensorNetListener(this, 3));
        } else if (DeviceType.isSceneSwitch(device.getChildDeviceType())) {
            final String deviceId = device.getChildDeviceId();
            DeviceApi.getInstance().getDeviceStatus(TAG, deviceId, new SensorNetListener(this, 1));
        } else {
            // The log layout builds a new adapter and a new paged request on each resume. The
            // request carries the current selectedTimestamp, so a chosen date stays applied when
            // the page is reopened.
            adapter = new SensorLogAdapter(this, new SensorItemTypeSupport(this));
            dataRequest = new ListRequest();
            dataRequest.setUrl(DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().gatewayLogUrl));
            dataRequest.setParams(DeviceApi.getInstance().buildGateway("", device.getChildDeviceId(), selectedTimestamp));
            dataRequest.setEmptyType(EmptyLayout.EmptyType.NO_LIST_DATA_WHITE);
            dataRequest.setDataKey("data");
            dataRequest.setTag(TAG);
            dataRequest.setPageable(true);
            dataRequest.setPageKey("page");
            dataRequest.setCallback(new SensorNetListener(this, 0));
            showLoadingDialog();
            recycleView.loadData(dataRequest, adapter);
        }
    }

    /**
     * 重命名按键
     */
    public void renameSensor(String device_id, String sub_id, String name) {
        // Shows the loading dialog and sends the new name; the reply goes to DelayedSwitchCallback
        // together with that name.
        showLoadingDialog();
        DeviceApi.getInstance().subscribeDevice(TAG, device_id, sub_id, name, new DelayedSwitchCallback(this, name));
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.tv_sel_time) {
            // The picker is preset from currentDate, which is either today or the last picked day.
            datePicker.show();
            String[] date = currentDate.split("-");
            datePicker.setDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]), Integer.parseInt(date[2]));
            if (device.getChildDeviceId() != null){
                datePicker.setDeviceId(device.getChildDeviceId());
            }
        } else if (vId == R.id.iv_edit_btn_1 || vId == R.id.iv_edit_btn_2 || vId == R.id.iv_edit_btn_3 || vId == R.id.iv_edit_btn_4) {//单击了联动场景按钮编辑
            // Each edit icon's tag holds its zero-based key index as a String; the dialog is
            // prefilled with the key label numbered from 1.
            selectedIndex = Integer.parseInt((String) view.getTag());
            editDialog.setInputText(getString(R.string.global_key, String.valueOf(selectedIndex + 1)));
            editDialog.show();
            // 按钮1
        } else if (vId == R.id.rl_btn_1) {
            // Each key shares one ClickThrottle instance, so a second tap within 1000 ms on any
            // key is dropped.
            if (ClickThrottle.getInstance().isRapid(1000)) {
                return;
            }
            sendKeyCommand(0);
            // 按钮2
        } else if (vId == R.id.rl_btn_2) {
            if (ClickThrottle.getInstance().isRapid(1000)) {
                return;
            }
            sendKeyCommand(1);
            // 按钮3
        } else if (vId == R.id.rl_btn_3) {
            if (ClickThrottle.getInstance().isRapid(1000)) {
                return;
            }
            sendKeyCommand(2);
            // 按钮4
        } else if (vId == R.id.rl_btn_4) {
            if (ClickThrottle.getInstance().isRapid(1000)) {
                return;
            }
            sendKeyCommand(3);
        }
    }

    /**
     * 发送绑定场景命令
     *
     * @param pos 按钮位置
     */
    public void sendKeyCommand(int pos) {
        // Looks up the mission bound to key pos (0 to 3). An absent entry is treated as "0", which
        // shows a hint instead of sending anything; otherwise the mission id is sent through
        // DeviceApi.removeScene under the loading dialog.
        if (keyMissionMap != null) {
            // 获取按钮绑定的场景ID，如果值为0，表示还没定义场景
            Integer boundMission = keyMissionMap.get(pos);
            String mission_id = boundMission == null ? "0" : boundMission.toString();
            // 未绑定场景
            if (mission_id.equals("0")) {
                showToast(getString(R.string.hint_define_key_function));
            } else {
                showLoadingDialog();
                // 触发场景
                DeviceApi.getInstance().removeScene(TAG, mission_id, new SensorNetListener(this, 2));
            }
        }
    }

    @Override
    public void onAllDateSelected() {
        // Clearing selectedTimestamp also makes later resumes load all dates.
        viewUtils.setText(R.id.tv_sel_time, getString(R.string.global_all_date));
        selectedTimestamp = "";
        dataRequest.setParams(DeviceApi.getInstance().buildGateway("", device.getChildDeviceId(), ""));
        recycleView.changeData(dataRequest);
    }

    @Override
    public void onDateSelected(String year, String month, String day) {
        // Builds the "y-m-d" string from the picker's parts and turns midnight of that day into
        // the timestamp used for filtering, then reloads the list.
        this.currentDate = year + "-" + month + "-" + day;
        selectedTimestamp = String.valueOf(DateUtils.dataToTimestamp(currentDate + " 00:00:00"));
        viewUtils.setText(R.id.tv_sel_time, currentDate);
        dataRequest.setParams(DeviceApi.getInstance().buildGateway("", device.getChildDeviceId(), selectedTimestamp));
        recycleView.changeData(dataRequest);
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        setStatusBarColor(R.color.windows_bg);
        // Reads the two extras that initView checks for null.
        device = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        deviceItem = (Map<String, Object>) getIntent().getSerializableExtra("DEVICE_ITEM");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
