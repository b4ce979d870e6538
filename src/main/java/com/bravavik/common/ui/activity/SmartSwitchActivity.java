/*
 * Shows and controls a gateway sub-device that carries one, two or three switches, chosen by its
 * child device type (GK1, GK2, GK3). The launching intent supplies the device bean and a map of
 * listing data, which set the title, online status and background. The nav bar's checked changes
 * send switch commands, and the results, the initial sync and pushed reports all update the same
 * nav buttons and switch images through shared index arrays. For GK2 and GK3 a label tap opens a
 * rename dialog whose confirm button renames the switch whose label was last tapped, tracked in
 * currentIndex. The static handlers take the activity as an argument and apply network or push
 * results to its views.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.JsonUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.StringMatchUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.alipush.PushLog;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.NavView;
import com.prideria.yuankeshi.R;

import java.util.Map;

import org.json.JSONException;

import app.device3.DeviceBean;
import dialog.EditDialog;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.util.ClickThrottle;
import app.util.DensityUtils;
import app.util.FastClickGuard;

public class SmartSwitchActivity extends BaseActivity implements NavView.OnCheckedChangeListener {

    /**
     * 日志Tag
     */
    private static final String TAG = SmartSwitchActivity.class.getName();
    /**
     * 默认的索引值常量
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Kept as a field because onActivityResult later resets its title after the settings screen
     * returns.
     */
    private CommonNavBar navBar;
    /**
     * 设备信息对象
     */
    private DeviceBean deviceInfo;
    /**
     * 控制开关选择条
     */
    private NavView navView;
    /**
     * 名称编辑对话框
     */
    private EditDialog editDialog;
    /**
     * 设备信息集合
     */
    private Map<String, Object> deviceMap;
    /**
     * 当前选中的索引值
     */
    private int currentIndex;

    @Override
    protected int setContentById() {
        return R.layout.activity_smart_switch;
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        setStatusBarColor(R.color.transparent);

        // initData and initView read deviceInfo without a null check, so the launching intent must
        // carry it under "intent_bean".
        deviceInfo = (DeviceBean) getIntent().getSerializableExtra("intent_bean");

        // The map's "device_status" and "device_name" entries drive the title, status text,
        // background and offline check, so this extra must be present too.
        deviceMap = (Map<String, Object>) getIntent().getSerializableExtra("DEVICE_ITEM");

    }

    @Override
    protected void initData() {
        // 设置监听接口
        BaseContext.instance.addNotifyListener(new ActivityNotifyListener(this));

        // Asks for the sub-device settings; its listener is built with flag 1, and the
        // switch-state query below uses flag 0, presumably so the shared listener type can tell
        // the two replies apart.
        DeviceApi.getInstance().getDeviceSettings(TAG, deviceInfo.getChildDeviceId(), new SmartSwitchNetReturnListener(this, 1));
        // 查询三路开关的状态
        String subdevIdList = CommandBuilder.buildSubdevIdList(deviceInfo.getChildDeviceId(), new String[]{"switch_1", "switch_2", "switch_3"});
        // The sub-device id list names all three switch keys even for GK1 and GK2;
        // updateSwitchStates skips any key the reply leaves empty.
        DeviceApi.getInstance().syncDeviceData(TAG, deviceInfo.getCameraId(), subdevIdList, new SmartSwitchNetReturnListener(this, 0));
    }

    @Override
    protected void initView() {
        // Sizes the placeholder view to the status bar height, so content below a transparent
        // status bar is not covered.
        viewUtils.getView(R.id.status_bar).getLayoutParams().height = DensityUtils.getStatusBarHeight(this);

        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        // Shared devices get an empty right icon, so only an owner sees the settings button that
        // onNavBarClick maps to RIGHT_FIRST.
        if (deviceInfo.getIsShare()) {
            navBar.setWhiteIcon(R.drawable.pic_icon_back_n, "", ResultUtils.getStringFromResult(deviceMap, "device_name"));
        } else {
            navBar.setWhiteIcon(R.drawable.pic_icon_back_n, R.drawable.selector_setting_opera_white, ResultUtils.getStringFromResult(deviceMap, "device_name"));
        }
        navBar.setTitleColor(R.color.color_white);
        navBar.setOnNavBarClick(new NavBarClickListener4(this));

        // "1" is online, "2" is asleep, and any other value, including a missing one, shows as
        // offline.
        String deviceStatus = "1".equals(deviceMap.get("device_status")) ?
                getString(R.string.global_online) :
                "2".equals(deviceMap.get("device_status")) ?
                        getString(R.string.global_sleep) :
                        getString(R.string.global_offline);

        viewUtils.setText(R.id.tv_device_status, deviceStatus);

        // Only "1" gets the online background, so a sleeping device uses the offline color.
        viewUtils.setBackgroundRes(R.id.constraint_layout, "1".equals(deviceMap.get("device_status")) ?
                R.color.gateway_bg : R.color.offline_bg_color);

        navView = (NavView) viewUtils.getView(R.id.device_info_ctrl_bar);

        navView.setOnCheckedChangeListener(this);

        // GK1 is a single switch: one row, no divider lines and no rename, and its label later
        // shows the open or closed state instead of a name. Nav button 3 is shown here, and
        // onCheckedChanged treats it as the entry to the timing screen for GK1 only.
        if (DeviceType.GK1 == deviceInfo.getChildDeviceType()) {
            viewUtils.setVisible(R.id.line1, false);
            viewUtils.setVisible(R.id.line2, false);

            viewUtils.setVisible(R.id.ll_switch_0, true);
            viewUtils.setVisible(R.id.ll_switch_1, false);
            viewUtils.setVisible(R.id.ll_switch_2, false);

            viewUtils.setImageResource(R.id.iv_image1, R.drawable.switch_pic1_on);

            TextView textView = (TextView) viewUtils.getView(R.id.tv_name_0);
            textView.setText("");
            textView.setCompoundDrawables(null, null, null, null);

            navView.setBtnVisible(1, false);
            navView.setBtnVisible(2, false);
            navView.setBtnVisible(3, true);
        } else {
            // The dialog is built only for multi-switch devices, and label click listeners are set
            // only in this branch, so onClick never touches a null editDialog.
            editDialog = new EditDialog(StringMatchUtils.EditType.NONE, this, getString(R.string.global_edit_name), null, null, getString(R.string.global_cancel), getString(R.string.global_confirm2),
                    -1, -1, new EditDialog.EditListener() {

                @Override
                public void wrongLengthTrigger(boolean isOut) {

                }

                @Override
                public void onLeftConfirmed(String content) {

                }

                @Override
                public void onRightConfirmed(String content) {
                    // currentIndex was set by onClick from the tapped label's tag before the
                    // dialog opened, so the rename applies to that switch.
                    renameDevice(deviceInfo.getChildDeviceId(), String.valueOf(currentIndex), content);
                }
            });


            viewUtils.setVisible(R.id.ll_switch_0, true);
            viewUtils.setVisible(R.id.ll_switch_1, true);
            // Each label is expected to carry a tag of "0", "1" or "2" that onClick parses into
            // the switch index.
            viewUtils.setOnClickListener(R.id.tv_name_0, SmartSwitchActivity.this);
            viewUtils.setOnClickListener(R.id.tv_name_1, SmartSwitchActivity.this);
            viewUtils.setOnClickListener(R.id.tv_name_2, SmartSwitchActivity.this);
            viewUtils.setTextDraw(R.id.tv_name_0, 0, 0, R.drawable.soc_icon_edit_white, 0);

            // GK2 hides the third row and its nav button. GK3 shows all three rows and both
            // dividers. Any other type only gets the first two rows from the lines above.
            if (DeviceType.GK2 == deviceInfo.getChildDeviceType()) {
                navView.setBtnVisible(2, false);

                viewUtils.setVisible(R.id.line1, true);
                viewUtils.setVisible(R.id.line2, false);

                viewUtils.setVisible(R.id.ll_switch_2, false);

            } else if (DeviceType.GK3 == deviceInfo.getChildDeviceType()) {

                viewUtils.setVisible(R.id.line1, true);
                viewUtils.setVisible(R.id.line2, true);

                viewUtils.setVisible(R.id.ll_switch_2, true);
            }
        }
    }

    /**
     * Indexed by switch index 0 to 2, the same numbering that onCheckedChanged uses for switch_1
     * to switch_3.
     */
    int[] nameViewIds = new int[]{R.id.tv_name_0, R.id.tv_name_1, R.id.tv_name_2};
    int[] imageViewIds = new int[]{R.id.iv_image1, R.id.iv_image2, R.id.iv_image3};

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the settings screen that onNavBarClick starts. The returned
        // bean replaces deviceInfo, and the title becomes its type's camera name.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    deviceInfo = (DeviceBean) data.getSerializableExtra("intent_bean");
                    if (null != deviceInfo) {
                        navBar.setTitle(deviceInfo.getChildDeviceType().getCameraName());
                    }
                    break;
            }
        }

    }

    @Override
    public void onCheckedChanged(int index, boolean isChecked) {
        Object devicesStatus = deviceMap.get("device_status");
        // Only a status of "0" blocks control; a sleeping device ("2") still sends commands.
        if ("0".equals(devicesStatus)) {
            showToast(getString(R.string.device_hint_offline));
            return;
        }

        // Presses that come within 1000 ms of the previous one are dropped before any command is
        // sent.
        if (ClickThrottle.getInstance().isRapid(1000)) {
            return;
        }

        // Nav index n maps to key "switch_(n+1)". For example, checking index 1 sends switch_2
        // with state "1".
        if (DEFAULT_INDEX == index) {
            setSwitchState(index, "switch_1", isChecked ? "1" : "0");
        } else if (1 == index) {
            setSwitchState(index, "switch_2", isChecked ? "1" : "0");
        } else if (2 == index) {
            setSwitchState(index, "switch_3", isChecked ? "1" : "0");
        }

        // Index 3 is not a switch, so none of the branches above sends a command for it.
        if (3 == index && DeviceType.GK1 == deviceInfo.getChildDeviceType()) {
            Intent intent = new Intent(this, TimingActivity.class);
            intent.putExtra("intent_bean", deviceInfo);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_name_0:
            case R.id.tv_name_1:
            case R.id.tv_name_2:
                // The tag must parse as 0, 1 or 2, because it indexes nameViewIds and later
                // selects which name applyNameResult updates.
                currentIndex = Integer.parseInt((String) view.getTag());
                editDialog.dismissIfShowing();
                // Prefills the dialog with the label's current text, so the user edits the
                // existing name.
                editDialog.setInputText(viewUtils.getText(nameViewIds[currentIndex]).toString());
                editDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    //--------------------------------------------------业务逻辑方法------------------------------------------------

    /**
     * 处理推送消息的方法
     *
     * @param msg 接收到的推送消息内容
     */
    public static void handleReportMessage(SmartSwitchActivity activity, String msg) {
        // Parses a pushed JSON message and applies only reports of type DEVICE_REPORT. A parse
        // failure is printed and ignored.
        PushLog.log("msg: ", msg, TAG);
        try {
            // 解析消息内容为集合类型
            Map<String, Object> message = JsonUtils.jsonToMap(msg);
            // 获取消息中的type字段，判断是否为设备上报消息
            Object messageType = message.get("type");
            if ("DEVICE_REPORT".equals(messageType)) {
                // 处理设备上报数据
                Map<String, Object> dataMap = (Map<String, Object>) message.get("data");
                // Reports for other devices are dropped by comparing subdev_id with
                // getDeviceOrChildId. An empty or missing data map also changes nothing.
                if (dataMap != null && !dataMap.isEmpty() && activity.deviceInfo.getDeviceOrChildId().equals(dataMap.get("subdev_id"))) {
                    activity.updateSwitchStates(dataMap);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置开关状态
     *
     * @param index 开关索引
     * @param key   开关状态的键名
     * @param state 开关状态值
     */
    public void setSwitchState(int index, String key, String state) {
        // 显示加载对话框
        showLoadingDialog();
        // 构建参数，并使用控制指令的回调接口进行异步调用
        String params = CommandBuilder.buildMapFromArrays(new String[]{"subdev_id", key}, deviceInfo.getChildDeviceId(), Integer.parseInt(state));
        // The state string becomes an integer in the command. The callback keeps the index and the
        // state, so the view can be updated for that one switch once the reply arrives.
        DeviceApi.getInstance().uploadDeviceData(TAG, deviceInfo.getCameraId(), params, new ControlCommandCallback(this, index, state));
    }


    /**
     * 重命名开关的方法
     *
     * @param deviceId 设备ID
     * @param index    开关索引
     * @param newName  新的名称
     */
    public void renameDevice(String deviceId, String index, String newName) {
        // 显示加载对话框
        showLoadingDialog();
        // The callback keeps newName, so the label can show the new name without waiting for a
        // refresh.
        DeviceApi.getInstance().subscribeDevice(TAG, deviceId, index, newName, new DelayedSwitchCallback(this, newName));
    }

    /**
     * 应用名称设置结果的方法
     *
     * @param newName    新的名称
     * @param resultType 操作结果类型
     */
    public static void applyNameResult(SmartSwitchActivity activity, String newName, Cfg.OperationResultType resultType) {
        // 隐藏加载对话框
        activity.dismissLoadingDialog();
        // Writes the new name to the label at currentIndex. If another label were tapped before
        // the reply arrived, the name would go to that label.
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            // 设置名称文本
            activity.viewUtils.setText(activity.nameViewIds[activity.currentIndex], newName);
        } else {
            // 显示操作失败的提示信息
            activity.showToast(resultType.getMessage());
        }
    }

    /**
     * 应用设备信息结果的方法
     *
     * @param netEntity       网络响应数据对象
     * @param operationResult 操作结果类型
     */
    public static void applyDeviceInfoResult(SmartSwitchActivity activity, NetEntity netEntity, Cfg.OperationResultType operationResult) {
        // 隐藏加载对话框
        activity.dismissLoadingDialog();
        // 判断操作结果类型是否为成功
        if (operationResult == Cfg.OperationResultType.SUCCESS) {
            // 获取网络响应数据对象的结果Map
            Map<String, Object> resultMap = netEntity.getResultMap();
            // 判断结果Map是否为空
            if (resultMap != null && !resultMap.isEmpty()) {
                // 获取设备状态Map
                Map<String, Object> dataMap = (Map<String, Object>) resultMap.get("data");
                // Used for the reply to the initial switch query. Only a non-empty result map gets
                // here, and its "data" entry holds the switch_1 to switch_3 values.
                activity.updateSwitchStates(dataMap);
            }
        }
    }

    /**
     * 应用开关结果的方法
     *
     * @param index      开关索引
     * @param state      开关状态值
     * @param resultType 操作结果类型
     */
    public static void applySwitchResult(SmartSwitchActivity activity, int index, String state, Cfg.OperationResultType resultType) {
        // 隐藏加载对话框
        activity.dismissLoadingDialog();
        // The view changes only after the device confirms, so a failed command leaves the button
        // and the image in their old state and shows the error message.
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            // 设置开关按钮的选中状态
            activity.navView.setBtnCheck(index, "1".equals(state));
            // GK1 updates both the label text and the single image with the pic1 set. Other types
            // swap only the image at this index, using the pic2 set.
            if (DeviceType.GK1 == activity.deviceInfo.getChildDeviceType()) {
                activity.viewUtils.setText(R.id.tv_name_0, activity.getString("1".equals(state) ? R.string.switch_opened : R.string.switch_closed));
                activity.viewUtils.setImageResource(activity.imageViewIds[DEFAULT_INDEX], "1".equals(state) ? R.drawable.switch_pic1_on : R.drawable.switch_pic1_off);
            } else {
                activity.viewUtils.setImageResource(activity.imageViewIds[index], "1".equals(state) ? R.drawable.switch_pic2_on : R.drawable.switch_pic2_off);
            }
        } else {
            // 显示操作失败的提示信息
            ToastUtils.getInstance().showOneToast(resultType.getMessage());
        }
    }

    /**
     * 更新开关状态的方法
     *
     * @param dataMap 设备状态Map
     */
    private void updateSwitchStates(Map<String, Object> dataMap) {
        // 获取开关状态
        String switchState1 = ResultUtils.getStringFromResult(dataMap, "switch_1");
        String switchState2 = ResultUtils.getStringFromResult(dataMap, "switch_2");
        String switchState3 = ResultUtils.getStringFromResult(dataMap, "switch_3");

        // Each switch is updated only when its key has a non-empty value, so a partial report
        // changes just the switches it names. This mirrors applySwitchResult, with "1" meaning on.
        if (!TextUtils.isEmpty(switchState1)) {
            // 设置开关按钮的选中状态
            navView.setBtnCheck(0, "1".equals(switchState1));
            if (DeviceType.GK1 == deviceInfo.getChildDeviceType()) {
                viewUtils.setText(R.id.tv_name_0, getString("1".equals(switchState1) ? R.string.switch_opened : R.string.switch_closed));
                viewUtils.setImageResource(imageViewIds[DEFAULT_INDEX], "1".equals(switchState1) ? R.drawable.switch_pic1_on : R.drawable.switch_pic1_off);
            } else {
                viewUtils.setImageResource(imageViewIds[DEFAULT_INDEX], "1".equals(switchState1) ? R.drawable.switch_pic2_on : R.drawable.switch_pic2_off);
            }
        }

        // Switch 2 and switch 3 always use the pic2 images, since only switch 1 can belong to a
        // single-switch GK1.
        if (!TextUtils.isEmpty(switchState2)) {
            // 设置开关按钮的选中状态
            navView.setBtnCheck(1, "1".equals(switchState2));
            viewUtils.setImageResource(imageViewIds[1], "1".equals(switchState2) ? R.drawable.switch_pic2_on : R.drawable.switch_pic2_off);
        }

        if (!TextUtils.isEmpty(switchState3)) {
            // 设置开关按钮的选中状态
            navView.setBtnCheck(2, "1".equals(switchState3));
            viewUtils.setImageResource(imageViewIds[2], "1".equals(switchState3) ? R.drawable.switch_pic2_on : R.drawable.switch_pic2_off);
        }
    }

    public static void onNavBarClick(SmartSwitchActivity activity, CommonNavBar.NavBarItem index) {
        // The left icon closes the screen. The right icon is shown only to owners.
        if (index == CommonNavBar.NavBarItem.LEFT_FIRST) {
            activity.finish();
        } else if (index == CommonNavBar.NavBarItem.RIGHT_FIRST) {
            // Guards against opening the settings screen twice from a double tap.
            if (FastClickGuard.isFastClick()) {
                return;
            }

            Intent intent = new Intent(activity, DeviceSettingsActivity.class);
            intent.putExtra("intent_bean", activity.deviceInfo);
            // Started for a result, so onActivityResult can take the updated bean back under
            // request code 100.
            activity.startActivityForResult(intent, 100);
        }
    }

    //--------------------------------------------------业务逻辑方法------------------------------------------------
}
