/*
 * Account deletion screen. It asks the server how many devices the account still has and sends the
 * delete request only when that count is zero; otherwise it shows a one-button notice. The current
 * time is shown as the logout time.
 */
package com.bravavik.common.ui.activity;

import android.view.View;
import android.view.WindowManager;

import app.net.ApiClient;
import app.net.DeviceApi;
import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;
import dialog.ConfirmDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 注销账户
 */
public class DeleteAccountActivity extends BaseActivity {
    public static final String TAG = DeleteAccountActivity.class.getName();

    /**
     * Stays -1 until onDeviceCountResult stores device_num. Any value but 0, including -1 while
     * the query is pending or after it fails, shows the notice instead of deleting.
     */
    private int deviceNum = -1;
    private ConfirmDialog logoutDialog;

    @Override
    protected void initData() {
        // 查询账号信息
        DeviceApi.getInstance().queryAccount(TAG,new DeleteAccountNetReturnListener(this, 1));
        // The pattern gives a four-digit year, then month and day, then 24-hour time down to
        // seconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String logoutTime = simpleDateFormat.format(curDate);
        viewUtils.setText(R.id.tv_logout_time, logoutTime);
    }

    @Override
    protected void initView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        CommonNavBar navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0, getString(R.string.user_delete_account));
        navBar.setOnNavBarClick(new NavBarClickListener(this));
        viewUtils.setOnClickListener(R.id.atv_logout, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.atv_logout) {
            if (deviceNum == 0) {
                showLoadingDialog();
                ApiClient apiClient = DeviceApi.getInstance();
                AsyncTaskUtils.OnNetReturnListener[] listeners = {new DeleteAccountNetReturnListener(this, 0)};
                // The delete endpoint is called with an empty parameter map. Listener code 0
                // separates this reply from the code-1 account query started in initData.
                apiClient.requestPost(TAG, apiClient.userDelUrl, new HashMap<>(), listeners);
            } else {
                // The notice dialog is built on first use and reused on later taps.
                if (logoutDialog == null) {
                    String content = getString(R.string.user_hint_delete_account_device);
                    String single = getString(R.string.global_i_see);
                    logoutDialog = new ConfirmDialog(this, null, content, null, single, null, null);
                }
                logoutDialog.show();
            }
        }
    }

    public static void onDeviceCountResult(DeleteAccountActivity activity, NetEntity result, Cfg.OperationResultType type) {
        if (type == Cfg.OperationResultType.SUCCESS) {
            Map<String, Object> resultMap = result.getResultMap();
            Map<String, Object> data = ResultUtils.getMapFromResult(resultMap, "data");
            // device_num is read from the nested "data" map of the reply. A failed query leaves
            // the count at -1.
            activity.deviceNum = ResultUtils.getIntFromResult(data, "device_num");
        }
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_delete_account;
    }
}
