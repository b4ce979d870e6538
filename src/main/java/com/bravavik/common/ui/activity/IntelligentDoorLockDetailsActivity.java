/*
 * Lets a user create a temporary door-lock password for a user name, starting at a chosen time.
 * The device comes from the "intent_string" extra, and the start time defaults to the moment
 * initView runs, shown in the ev_empower_time entry. On complete, LockKeyGenerator turns the
 * password into a key, which is left-padded to ten characters and sent with the start in seconds.
 * onSetPasswordResult closes the loading dialog and then either opens TemporaryPasswordActivity
 * with the password, user and a ten-minute window, or shows an error toast. Returning from lock
 * settings with RESULT_OK replaces the device and its title.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.utils.SystemUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import app.ui.adapter.NetReturnCallback;
import app.device3.DeviceBean;
import app.lock.LockKeyGenerator;
import app.net.DeviceApi;
import picker.DatePickerDialog;
import app.util.FastClickGuard;
import app.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文件说明：智能门锁临时密码授权界面
 */
public class IntelligentDoorLockDetailsActivity extends BaseActivity {

    private static final String TAG = IntelligentDoorLockDetailsActivity.class.getName();

    public static final int DEFAULT_INT = 0;
    /**
     * 公共导航栏
     */
    private CommonNavBar navBar;
    /**
     * 设备信息
     */
    private DeviceBean deviceInfo;
    /**
     * 授权开始时间毫秒
     */
    long startTimeMillis;

    String timeText;

    @Override
    protected int setContentById() {
        return R.layout.activity_intelligent_door_lock_details;
    }

    @Override
    protected void initView() {
        deviceInfo = (DeviceBean) getIntent().getSerializableExtra("intent_string");
        String name = deviceInfo.getCameraName();

        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, R.drawable.selector_setting_opera_black, name);
        navBar.setOnNavBarClick(this::onNavBarAction);

        // The pattern writes a literal "00" for seconds, so the shown start is cut to the minute:
        // 14:05:37 appears as 14:05:00. startTimeMillis itself keeps the full milliseconds.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:00");
        EntryView entryView = (EntryView) viewUtils.getView(R.id.ev_empower_time);
        entryView.setRightMoreText(formatter.format(System.currentTimeMillis()));
        startTimeMillis = System.currentTimeMillis();
        viewUtils.setOnClickListener(R.id.ev_empower_time, this);
        viewUtils.setOnClickListener(R.id.tv_complete, this);
    }

    void onNavBarAction(CommonNavBar.NavBarItem navBarAction) {
        if (navBarAction == CommonNavBar.NavBarItem.LEFT_FIRST) {
            setResult(RESULT_OK);
            finish();
        } else if (navBarAction == CommonNavBar.NavBarItem.RIGHT_FIRST) {
            if (!FastClickGuard.isFastClick()) {
                Intent intent = new Intent(this, DoorLockSettingsActivity.class);
                intent.putExtra("intent_bean", deviceInfo);
                startActivityForResult(intent, 100);
            }
        }
    }

    /**
     * 设置临时密码的结果，成功后跳转到临时密码展示页，有效期为开始时间起10分钟
     */
    public static void onSetPasswordResult(IntelligentDoorLockDetailsActivity activity, String pwd, String user,
            Cfg.OperationResultType type) {
        activity.dismissLoadingDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            Intent intent = new Intent(activity, TemporaryPasswordActivity.class);
            intent.putExtra("pwd", pwd);
            // The shown window ends 600000 ms after the start, which is ten minutes. For example,
            // 14:05:00 becomes 14:15:00.
            intent.putExtra("time_str",
                    new SimpleDateFormat("yyyy-MM-dd")
                    .format(new Date(activity.startTimeMillis)) + "  " +
                    new SimpleDateFormat("HH:mm:00").format(new Date(activity.startTimeMillis)) + " \u2014 " +
                    new SimpleDateFormat("HH:mm:00").format(new Date(activity.startTimeMillis + 600000L)));
            intent.putExtra("user", user);
            intent.putExtra("ACTION_TYPE", 3);
            activity.startActivity(intent);
        } else if (type.getMessage()
                .equals(activity.getResources().getString(R.string.device_get_firmware_version_fail))) {
            activity.showToast(activity.getResources().getString(R.string.device_get_firmware_upgrade_version_fail));
        } else {
            activity.showToast(type.getMessage());
        }
    }

    @Override
    protected void initData() {
        navBar.setTitle(deviceInfo.getCameraName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only request code 100, the DoorLockSettingsActivity launch, is handled. Its result must
        // carry a DeviceBean under "intent_bean", which then replaces deviceInfo and the title.
        if (requestCode == 100) {
            deviceInfo = (DeviceBean) data.getSerializableExtra("intent_bean");
            navBar.setTitle(deviceInfo.getCameraName());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_complete) {
            // The user name is trimmed but the password is not, so surrounding spaces count as
            // part of the password.
            String username = viewUtils.getText(R.id.et_user_name_input).toString().trim();
            String pwd = viewUtils.getText(R.id.et_pass_input).toString();
            if (StringUtils.isEmpty(pwd)) {
                ToastUtils.getInstance().showOneToast(getResources().getString(R.string.hint_password_not_null));
                return;
            }
            // initView already sets startTimeMillis, so this check stops only a start value of
            // zero.
            if (startTimeMillis == 0) {
                ToastUtils.getInstance().showOneToast(getResources().getString(R.string.lock_hint_select_start_time));
                return;
            }
            // The key is derived from the start in whole seconds: 1700000000123 ms gives
            // 1700000000.
            long startTime = startTimeMillis / 1000;
            String pwdKey = LockKeyGenerator.getInstance().generateAdminKey(pwd, startTime);
            // Left-pads the key with zeros to ten characters, so "4821" becomes "0000004821". A
            // key of ten or more characters makes the count zero or negative, so the loop does not
            // run and the key is sent unchanged.
            int lenLower10 = 10 - pwdKey.length();
            for (int i = 0; i < lenLower10; i++) {
                pwdKey = "0" + pwdKey;
            }
            long pwdStartTime = startTimeMillis;
            showLoadingDialog();
            // The padded key, not the typed password, is sent along with the start in seconds and
            // the user name, and NetReturnCallback receives the same key and name.
            DeviceApi.getInstance().setDevicePassword(TAG, deviceInfo.getCameraId(), pwdKey, String.valueOf(pwdStartTime / 1000), username, new NetReturnCallback(this, pwdKey, username));
        } else if (view.getId() == R.id.ev_empower_time) {
            // Closes the soft keyboard so it does not stay over the date-time picker, which
            // reports its choice to EmpowerTimeSelectListener.
            SystemUtils.closeKeyboard(this);
            DatePickerDialog.DatePickerBuilder builder = new DatePickerDialog.DatePickerBuilder(this, new EmpowerTimeSelectListener(this));
            builder.setPrimaryColor(Color.BLACK);
            builder.setSecondaryColor(Color.BLACK);
            builder.setType(DatePickerDialog.TYPE_DATE_TIME);
            DatePickerDialog dialog = new DatePickerDialog(builder);
            dialog.show();
        }
    }

}
