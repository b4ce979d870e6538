/*
 * Shows a lock's temporary password with its validity and copies a shareable text of both to the
 * clipboard. initView reads the extras, shows the password in groups of four split by dashes, and
 * picks the validity display by ACTION_TYPE: 5 shows a date range with a period, 6 shows a use
 * count, and any other value shows "time_str". onClick copies a label, the dashed password and
 * validTime. The illustration depends on the device type.
 */
package com.bravavik.common.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.prideria.yuankeshi.R;

/**
 * 临时密码 新
 */

public class TemPasswordNewActivity extends BaseActivity {
    /**
     * Default for ACTION_TYPE, and also passed as the nav bar's right-icon argument.
     */
    public final static int NO_VALUE = 0;
    private TextView passwordView;
    private TextView dateTimeView;
    private String deviceType;
    private int actionType;
    /**
     * Starts as the raw "time_str" value but is replaced by labelled text for the chosen action
     * type; only onClick reads the final value.
     */
    private String validTime;
    private CommonNavBar navBar;
    private String sum;


    private IWXAPI wxApi;
    private ClipboardManager clipboardManager;

    @Override
    protected int setContentById() {
        return R.layout.activity_temp_password_new;
    }


    /**
     * Left empty; all setup happens in initView.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, NO_VALUE, getString(R.string.lock_temporary_pwd_info));
        navBar.setOnNavBarClick(new CommonNavBar.OnNavBarClickListener() {
            @Override
            public void onNavBarClick(CommonNavBar.NavBarItem navBarItem) {
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    finish();
                }
            }
        });
        Intent intent = getIntent();
        deviceType = getIntent().getStringExtra("device_type");
        actionType = intent.getIntExtra("ACTION_TYPE", NO_VALUE);
        String user = intent.getStringExtra("user");
        String pwd = intent.getStringExtra("pwd");
        sum = intent.getStringExtra("sum");
        String cycle = intent.getStringExtra("cycle");
        validTime = intent.getStringExtra("time_str");
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        Bundle bundle = getIntent().getExtras();
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        passwordView = (TextView) viewUtils.getView(R.id.tv_password);
        dateTimeView = (TextView) viewUtils.getView(R.id.tv_date_time);
        viewUtils.setOnClickListener(R.id.icon_copy, this);

        // The view gets the raw time before validTime is given its label.
        dateTimeView.setText(validTime);
        validTime = getString(R.string.global_valid_time) + " " + validTime;

        // Dashes go in at 4, then 9, then 14, because each insert shifts the later characters by
        // one. For example, "1234567890" becomes "1234-5678-90". The password needs at least 4
        // characters for the first insert.
        if (!TextUtils.isEmpty(pwd)) {
            //密码每4位加一个横杠
            StringBuilder stringBuilder = new StringBuilder(pwd);
            stringBuilder.insert(4, "-");
            if (8 < pwd.length()) {
                stringBuilder.insert(9, "-");
            }
            if (12 < pwd.length()) {
                stringBuilder.insert(14, "-");
            }
            passwordView.setText(stringBuilder.toString());
        }

        // Type 5 needs the BEGIN_TIME and END_TIME extras. The screen shows them with dashes
        // turned into slashes, while the copied text keeps them as sent and adds PER_TIME.
        if (5 == actionType) {
            //循环密码
            viewUtils.setVisible(R.id.tv_date_time, true);
            String beginTime = intent.getStringExtra("BEGIN_TIME").replace("-", "/");
            String endTime = intent.getStringExtra("END_TIME").replace("-", "/");

            viewUtils.setText(R.id.tv_date_time, beginTime + " - " + endTime);

            validTime = getString(R.string.lock_pwd_valid_date) + ": " + intent.getStringExtra("BEGIN_TIME") + " - " + intent.getStringExtra("END_TIME")
                    + getString(R.string.lock_valid_period) + ": " + intent.getStringExtra("PER_TIME");


        } else if (6 == actionType) {
            viewUtils.setVisible(R.id.tv_time_tips, false);
            viewUtils.setVisible(R.id.tv_times, false);
            viewUtils.setText(R.id.tv_data_tips, getString(R.string.lock_pwd_valid_sum));
            viewUtils.setText(R.id.tv_date_time, sum + "");
            validTime = getString(R.string.lock_pwd_valid_sum) + " " + sum + getString(R.string.global_times);

        }

        DeviceType type = DeviceType.getDeviceType(deviceType);

        // D3P devices get a different step picture; every other type, including one that does not
        // resolve, gets the default.
        if (DeviceType.D3P == type) {
            viewUtils.setImageResource(R.id.iv_pic, R.drawable.step_pic_tempw_nc);
        } else {
            viewUtils.setImageResource(R.id.iv_pic, R.drawable.step_pic_tempw);
        }

    }

    /**
     * Builds the text from what the password view currently shows, so it includes the dashes; only
     * the copy icon uses it.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        String pwdString = passwordView.getText().toString();

        String content = getString(R.string.lock_unlock_pwd) + pwdString + " ," + validTime;

        if (viewId == R.id.icon_copy) {
            ClipData clipData = ClipData.newPlainText("text", content);
            clipboardManager.setPrimaryClip(clipData);
            ToastUtils.getInstance().showOneToast(getString(R.string.global_copy_success));

        }
    }
}
