/*
 * Presents two or three exclusive option rows whose labels and effect depend on the
 * USE_FUNCTION_INDEX extra; the code sends share permission for index 0, video_direction for 1,
 * motor_reverse for 3, video_encoding for 4 and open_style for 5. initView sets titles and labels,
 * initData reads the starting choice, and onClick stores the tapped row in selectedOption and, for
 * indexes 0, 1, 3 and 4, sends it out. The static result methods redraw the check mark with
 * showSelectedOption or show the error message. On leaving, the choice returns as the boolean
 * USE_PERMISSION_INDEX, true for the first row; index 5 instead keeps it through
 * DoorCurtainActivity's open style and a save item.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.TextColorUtil;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import java.util.Arrays;
import java.util.HashMap;

import app.ui.adapter.MapFactory;
import app.device3.DeviceBean;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.util.StringUtils;

public class UsePermissionActivity extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;
    private static final String TAG = UsePermissionActivity.class.getName();

    /**
     * Row index of the current choice: 0 first row, 1 second, 2 the third row that only index 5
     * shows.
     */
    private int selectedOption;

    private DeviceBean deviceBean;

    /**
     * Which setting the screen edits; -1 when the extra is missing, in which case no branch of
     * initView applies.
     */
    private int functionIndex;
    /**
     * deviceId and shareUid are read only by index 0, to post the permission for one share;
     * shareUid defaults to 0.
     */
    private String deviceId;
    private int shareUid;

    public static void handleNavBarClick(UsePermissionActivity activity, CommonNavBar.NavBarItem navBarItem) {
        if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
            // Index 5 closes without setting a result, since each redraw already stored its choice
            // through DoorCurtainActivity.setOpenStyle; other indexes return true for the first
            // row and false otherwise.
            if (activity.functionIndex != 5) {
                Intent intent = new Intent();
                intent.putExtra("USE_PERMISSION_INDEX", activity.selectedOption == 0);
                activity.setResult(RESULT_OK, intent);
            }
            activity.finish();
        } else if (navBarItem == CommonNavBar.NavBarItem.RIGHT_TEXT) {
            // The save text exists only for index 5; it writes open_style as the row index in
            // string form, so the third row sends "2".
            if (activity.functionIndex == 5) {
                String cameraId = activity.deviceBean.getCameraId();
                int optionValue = activity.selectedOption;
                activity.showLoadingDialog();
                DeviceApi.getInstance().updateDeviceField(TAG, cameraId, "open_style", String.valueOf(optionValue), new UsePermissionNetListener(activity, 4));
            }
        }
    }

    /**
     * onSettingResult, onOptionResult, onUpdateResult and onSelectionResult all redraw the mark
     * for the stored selectedOption on success and show the message otherwise; only
     * onSettingResult and onUpdateResult close the loading dialog, and onUpdateResult alone adds a
     * success toast.
     */
    public static void onSettingResult(UsePermissionActivity activity, Cfg.OperationResultType type) {
        activity.dismissLoadingDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            activity.showSelectedOption(activity.selectedOption);
        } else {
            ToastUtils.getInstance().showOneToast(type.getMessage());
        }
    }

    public static void onOptionResult(UsePermissionActivity activity, Cfg.OperationResultType type) {
        if (type == Cfg.OperationResultType.SUCCESS) {
            activity.showSelectedOption(activity.selectedOption);
        } else {
            ToastUtils.getInstance().showOneToast(type.getMessage());
        }
    }

    public static void onUpdateResult(UsePermissionActivity activity, Cfg.OperationResultType type) {
        activity.dismissLoadingDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            activity.showSelectedOption(activity.selectedOption);
            activity.showToast(activity.getResources().getString(R.string.global_update_success));
        } else {
            activity.showToast(type.getMessage());
        }
    }

    /**
     * Unlike the others this takes the option to show as a parameter, and on success closes the
     * screen at once without setting a result here.
     */
    public static void onPermissionResult(UsePermissionActivity activity, int optionValue, Cfg.OperationResultType type) {
        if (type == Cfg.OperationResultType.SUCCESS) {
            activity.showSelectedOption(optionValue);
            activity.finish();
        } else {
            ToastUtils.getInstance().showOneToast(type.getMessage());
        }
    }

    public static void onSelectionResult(UsePermissionActivity activity, Cfg.OperationResultType type) {
        if (type == Cfg.OperationResultType.SUCCESS) {
            activity.showSelectedOption(activity.selectedOption);
        } else {
            ToastUtils.getInstance().showOneToast(type.getMessage());
        }
    }

    // Selects the second option when the device reports motor_reverse as "1".
    public static void onMotorReverseLoaded(UsePermissionActivity activity, NetEntity entity, Cfg.OperationResultType type) {
        // The first row is set before the check, so a failed request or any motor_reverse value
        // other than "1" leaves the first row marked.
        activity.selectedOption = 0;
        if (type == Cfg.OperationResultType.SUCCESS
                && ResultUtils.getStringFromResult(ResultUtils.getMapFromResult(entity.getResultMap(), "data"),
                "motor_reverse").equals("1")) {
            activity.selectedOption = 1;
        }
        activity.showSelectedOption(activity.selectedOption);
    }

    @Override
    protected void initView() {
        CommonNavBar navBar = (CommonNavBar) viewUtils.getView(R.id.navBar);
        functionIndex = getIntent().getIntExtra("USE_FUNCTION_INDEX", -1);
        if (functionIndex == 0) {
            navBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0, getString(R.string.family_use_permission));
            viewUtils.setText(R.id.tv_only_see, getString(R.string.family_only_see));
            viewUtils.setText(R.id.manage_devices, getString(R.string.family_manage_device));
            viewUtils.setVisible(R.id.tv_tips, true);
        } else if (functionIndex == 1) {
            navBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0, getString(R.string.video_screen_turn));

            String faceFontString = getString(R.string.device_face_front);
            String faceFontExString = getString(R.string.device_face_front_ex);
            // For index 1 the two rows are filled through TextColorUtil.matcherAllSearchText with
            // two strings each and the secondary text color, rather than through setText.
            TextColorUtil.matcherAllSearchText((TextView) viewUtils.getView(R.id.tv_only_see), getColor(R.color.second_text_color), null, faceFontString, faceFontExString);
            String faceDownString = getString(R.string.device_face_down);
            String faceDownExString = getString(R.string.device_face_down_ex);
            TextColorUtil.matcherAllSearchText((TextView) viewUtils.getView(R.id.manage_devices), getColor(R.color.second_text_color), null, faceDownString, faceDownExString);
            viewUtils.setVisible(R.id.tv_tips, false);

        } else if (functionIndex == 2) {
            navBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0, getString(R.string.sensor_detect_period));
            viewUtils.setText(R.id.tv_only_see, getString(R.string.sensor_detect_all_day));
            viewUtils.setText(R.id.manage_devices, getString(R.string.sensor_custom_detect_period));
            viewUtils.setVisible(R.id.tv_tips, false);

        } else if (functionIndex == 3) {
            navBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0, getString(R.string.curtain_slide_direction));
            viewUtils.setText(R.id.tv_only_see, getString(R.string.curtain_slide_forward));
            viewUtils.setText(R.id.manage_devices, getString(R.string.curtain_slide_backward));
            viewUtils.setVisible(R.id.tv_tips, false);

        } else if (functionIndex == 4) {
            navBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0, getString(R.string.device_video_encoder));
            viewUtils.setText(R.id.tv_only_see, getString(R.string.video_h264));
            viewUtils.setText(R.id.manage_devices, getString(R.string.video_h265));
            viewUtils.setVisible(R.id.tv_tips, false);
        } else if (functionIndex == 5) {
            // Index 5 swaps the right icon for a save text, shows the third row and its divider,
            // and starts from the open style held by DoorCurtainActivity rather than from an
            // intent extra.
            navBar.setWhiteIcon(R.drawable.select_btn_nav_back, getString(R.string.global_save), getString(R.string.curtain_style));
            viewUtils.setText(R.id.tv_only_see, getString(R.string.curtain_style_both_side_curtain));
            viewUtils.setText(R.id.manage_devices, getString(R.string.curtain_style_to_left_side_curtain));
            viewUtils.setText(R.id.tv_function1, getString(R.string.curtain_style_to_right_side_curtain));
            viewUtils.setVisible(R.id.view_lines2, true);
            viewUtils.setVisible(R.id.tv_function1, true);
            viewUtils.setVisible(R.id.tv_tips, false);
            selectedOption = DoorCurtainActivity.getOpenStyle();
            showSelectedOption(selectedOption);
        }

        navBar.setOnNavBarClick(navBarItem -> handleNavBarClick(this, navBarItem));

        viewUtils.setOnClickListener(R.id.tv_only_see, this);
        viewUtils.setOnClickListener(R.id.manage_devices, this);
        viewUtils.setOnClickListener(R.id.tv_function1, this);
    }

    @Override
    protected void initData() {
        // The bean comes from the "intent_string" extra here; indexes 1, 3, 4 and 5 read from it,
        // so they need that extra.
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("intent_string");
        deviceId = getIntent().getStringExtra("intent_device_Id");
        shareUid = getIntent().getIntExtra("share_uid", 0);
        if (functionIndex == 3) {
            showLoadingDialog();
            // Index 3 asks the gateway for the child device's motor_reverse value; if that reply
            // is passed to onMotorReverseLoaded, it replaces the choice set just below from the
            // intent extra.
            DeviceApi.getInstance().syncDeviceData(TAG, deviceBean.getCameraId(), CommandBuilder.getGatewayDeviceStatus(deviceBean.getDeviceOrChildId(), Arrays.asList("motor_reverse")), new UsePermissionNetListener(this, 1));
        }
        boolean value = getIntent().getBooleanExtra("USE_PERMISSION_INDEX", true);
        // The boolean extra is inverted into a row index: true, also the default, gives
        // optionValue 1 and so selectedOption 1 - 1 = 0, the first row; false gives the second
        // row.
        int optionValue = value ? 1 : 0;
        // Index 5 is skipped because initView already set its choice from the stored open style.
        if (functionIndex != 5) {
            selectedOption = 1 - optionValue;
            showSelectedOption(selectedOption);
        }
    }

    /**
     * Values other than 0, 1 or 2 match no case and leave the marks as they are.
     */
    private void showSelectedOption(int optionValue) {
        switch (optionValue) {
            case 0:
                viewUtils.setTextDraw(R.id.tv_only_see, 0, 0, R.drawable.equipment_icon_select, 0);
                viewUtils.setTextDraw(R.id.manage_devices, 0, 0, 0, 0);
                viewUtils.setTextDraw(R.id.tv_function1, 0, 0, 0, 0);
                break;
            case 1:
                viewUtils.setTextDraw(R.id.tv_only_see, 0, 0, 0, 0);
                viewUtils.setTextDraw(R.id.manage_devices, 0, 0, R.drawable.equipment_icon_select, 0);
                viewUtils.setTextDraw(R.id.tv_function1, 0, 0, 0, 0);
                break;
            case 2:
                viewUtils.setTextDraw(R.id.tv_only_see, 0, 0, 0, 0);
                viewUtils.setTextDraw(R.id.manage_devices, 0, 0, 0, 0);
                viewUtils.setTextDraw(R.id.tv_function1, 0, 0, R.drawable.equipment_icon_select, 0);
                break;
        }
        // For index 5 every redraw also stores the choice as the curtain open style, which
        // initView reads back on the next visit.
        if (5 == functionIndex) {
            if (optionValue == 0 || optionValue == 1 || optionValue == 2) {
                DoorCurtainActivity.setOpenStyle(optionValue);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Reports the same boolean as the nav bar's back item, but for every index, 5 included.
        intent.putExtra("USE_PERMISSION_INDEX", selectedOption == 0);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_only_see) {
            selectedOption = 0;
        } else if (id == R.id.manage_devices) {
            selectedOption = 1;
        } else if (id == R.id.tv_function1) {
            selectedOption = 2;
        }

        if (functionIndex == 0) {

            // Without a device id the choice stays local and reaches the caller only as the result
            // on exit; with one, the mark is left as it was and the permission is posted with
            // device_id, share_uid and permission set to the row index.
            if (StringUtils.isEmpty(deviceId)) {
                showSelectedOption(selectedOption);
            } else {
                int finalSelectedOption = selectedOption;
                DeviceApi deviceApi = DeviceApi.getInstance();
                AsyncTaskUtils.OnNetReturnListener[] listeners = {new ConfigHandler(this, finalSelectedOption)};
                HashMap map = MapFactory.newSingleEntryMap(deviceApi, "device_id", deviceId);
                map.put("share_uid", shareUid);
                map.put("permission", finalSelectedOption);
                deviceApi.requestPost(TAG, deviceApi.deviceSharePermissionUrl, map, listeners);
            }
        } else if (1 == functionIndex) {
            // The sent value is not the row index: the first row sends "0" and any other row "3".
            String option = id == R.id.tv_only_see ? "0" : "3";
            // For indexes 1, 3 and 4 onClick shows the loading dialog but does not move the mark
            // itself.
            showLoadingDialog();
            String cmd;
            // When DeviceType.camNewProxy is true the command is built from a field array with an
            // integer value; otherwise a simple field command is used.
            if (DeviceType.camNewProxy(deviceBean.getDeviceType())) {
                cmd = CommandBuilder.buildMapFromArrays(new String[]{"video_direction"}, Integer.valueOf(Integer.parseInt(option)));
            } else {
                cmd = CommandBuilder.setSimpleFieldValue("video_direction", option);
            }
            DeviceApi.getInstance().uploadDeviceData(TAG, deviceBean.getCameraId(), cmd, new UsePermissionNetListener(this, 2));
        } else if (3 == functionIndex) {
            int option = selectedOption;

            showLoadingDialog();
            // Sends motor_reverse for the child device with the row index, 0 or 1, as its value.
            String cmd = CommandBuilder.buildMapFromArrays(new String[]{"subdev_id", "motor_reverse"}, deviceBean.getChildDeviceId(), option);
            DeviceApi.getInstance().uploadDeviceData(TAG, deviceBean.getCameraId(), cmd, new UsePermissionNetListener(this, 0));
        } else if (4 == functionIndex) {
            int option = selectedOption;
            showLoadingDialog();
            String cmd;
            if (DeviceType.camNewProxy(deviceBean.getDeviceType())) {
                cmd = CommandBuilder.buildMapFromArrays(new String[]{"video_encoding"}, Integer.valueOf(option));
            } else {
                cmd = CommandBuilder.setSimpleFieldValue("video_encoding", Integer.valueOf(option));
            }
            DeviceApi.getInstance().uploadDeviceData(TAG, deviceBean.getCameraId(), cmd, new UsePermissionNetListener(this, 3));
        } else if (5 == functionIndex) {
            // Index 5 only redraws, which also stores the open style; nothing is sent until the
            // save text is pressed.
            showSelectedOption(selectedOption);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back key event returns the choice and finishes directly, returning true so the
        // default back handling does not also run; repeated events go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.putExtra("USE_PERMISSION_INDEX", selectedOption == 0);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_use_permission;
    }
}
