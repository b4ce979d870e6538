/*
 * Creates a temporary lock password that is valid from a chosen start minute. The user enters a
 * password and picks a start date and time; onClick derives a ten-character key from the password
 * and the start in seconds, then sends it with DeviceApi.setDevicePassword. The reply goes through
 * NetReturnCallback, built with the key and username. onPasswordAdded then opens
 * TemporaryPasswordActivity with the text of a ten-minute window. startMillis is the state shared
 * by initView, the picker listener and the result handler.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.SystemUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import app.lock.LockKeyGenerator;
import app.net.DeviceApi;
import picker.DatePickerDialog;
import app.ui.adapter.NetReturnCallback;
import app.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 智锁添加临时密码
 */
public class AddTemporaryPasswordActivity extends BaseActivity {
    private static final String TAG = AddTemporaryPasswordActivity.class.getName();
    public static final int ZERO = 0;
    private String deviceId;
    long startMillis;
    String currentTimeText;

    @Override
    protected int setContentById() {
        return R.layout.activity_add_temporary_password;
    }

    @Override
    protected void initView() {
        this.deviceId = this.getIntent().getStringExtra("intent_bean");
        CommonNavBar navBar = (CommonNavBar) this.viewUtils.getView(R.id.navBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, null, this.getString(R.string.lock_add_temporary_pwd));
        navBar.setOnNavBarClick(new NavBarClickListener3(this));
        // The label shows the current minute with seconds fixed at 00, while startMillis keeps the
        // exact current milliseconds.
        this.currentTimeText = new SimpleDateFormat("yyyy-MM-dd HH:mm:00").format(System.currentTimeMillis());
        ((EntryView) this.viewUtils.getView(R.id.ev_empower_time)).setRightMoreText(currentTimeText);
        startMillis = System.currentTimeMillis();
        this.viewUtils.setOnClickListener(R.id.ev_empower_time, this);
        this.viewUtils.setOnClickListener(R.id.tv_complete, this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_complete) {
            String username = this.viewUtils.getText(R.id.et_user_name_input).toString().trim();
            String pass = this.viewUtils.getText(R.id.et_pass_input).toString();
            if (StringUtils.isEmpty(pass)) {
                ToastUtils.getInstance().showOneToast(getResources().getString(R.string.hint_password_not_null));
                return;
            }
            // A startMillis of zero is treated as no start chosen.
            if (this.startMillis == 0L) {
                ToastUtils.getInstance().showOneToast(getResources().getString(R.string.lock_hint_select_start_time));
                return;
            }
            // Both the key and the server get whole seconds; for example, 90500 ms becomes 90.
            long time = this.startMillis / 1000L;
            LogAppUtils.logD(TAG, "time: " + time);
            String adminKey = LockKeyGenerator.getInstance().generateAdminKey(pass, time);
            // Left-pads the key with zeros to ten characters. Keys of ten or more characters are
            // kept unchanged.
            int diff = 10 - adminKey.length();
            for (int i = 0; i < diff; i++) {
                adminKey = "0" + adminKey;
            }
            long startMillis = this.startMillis;
            this.showLoadingDialog();
            DeviceApi.getInstance().setDevicePassword(TAG, this.deviceId, adminKey, String.valueOf(startMillis / 1000L),
                    username, new NetReturnCallback(this, adminKey, username));
        } else if (R.id.ev_empower_time == vId) {
            SystemUtils.closeKeyboard(this);
            // Opens a date-and-time picker whose result goes to AddTemporaryPasswordDateListener.
            DatePickerDialog.DatePickerBuilder datePickerBuilder = new DatePickerDialog.DatePickerBuilder(this, new AddTemporaryPasswordDateListener(this));
            datePickerBuilder.setPrimaryColor(Color.BLACK);
            datePickerBuilder.setSecondaryColor(Color.BLACK);
            datePickerBuilder.setType(DatePickerDialog.TYPE_DATE_TIME);
            DatePickerDialog datePickerDialog = new DatePickerDialog(datePickerBuilder);
            datePickerDialog.show();
        }
    }

    public static void onPasswordAdded(AddTemporaryPasswordActivity activity, String password, String name, Cfg.OperationResultType code) {
        activity.dismissLoadingDialog();
        if (code == Cfg.OperationResultType.SUCCESS) {
            Intent intent = new Intent(activity, TemporaryPasswordActivity.class);
            // 当前选择的时间
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:00");
            // The text reads the date, the start clock time and the time ten minutes later, with
            // seconds shown as 00. A start at 09:05 gives "09:05:00 — 09:15:00" after the date.
            String startTimeStr = sdf.format(new Date(activity.startMillis).getTime())+"  "+sdf2.format(new Date(activity.startMillis).getTime())+" — "+sdf2.format(new Date(activity.startMillis+10*60*1000).getTime());

            // startMillis moves forward ten minutes before the screen finishes; the text above was
            // built from the earlier value.
            activity.startMillis += 10 * 60 * 1000L;
            intent.putExtra("pwd", password);
            intent.putExtra("time_str", startTimeStr);
            intent.putExtra("user", name);
            // The result screen always receives ACTION_TYPE 3 from here.
            intent.putExtra("ACTION_TYPE", 3);
            activity.startActivity(intent);
            activity.finish();
        } else {
            activity.showToast(code.getMessage());
        }
    }
}
