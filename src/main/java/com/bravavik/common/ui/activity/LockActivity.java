/*
 * Shows the screen for one lock device and routes the user to its sub-pages. The device arrives as
 * a serialized extra in initView, which must run before initData because initData reads its camera
 * id to fetch device notices. The right nav button either unshares a shared device after
 * confirmation or opens the lock settings. D3P devices get a tabbed nav view whose positions map
 * to sub-pages, while other types use the temp-password row instead.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.view.View;

import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.NavView;
import com.prideria.yuankeshi.R;

import dialog.ViewHolderDialogBuilder;
import app.device3.DeviceBean;
import app.net.DeviceApi;
import app.util.DialogManager;
import app.util.FastClickGuard;

public class LockActivity extends BaseActivity {

    /**
     * Base request code: network calls from here tag their listener with 0 for the notice fetch
     * and 1 for unsharing.
     */
    public static final int DEFAULT_CODE = 0;
    private static final String TAG = LockActivity.class.getName();

    private CommonNavBar mNavBar;
    private NavView mNavView;
    private DeviceBean deviceBean;
    private ViewHolderDialogBuilder pwdDialog;

    @Override
    protected int setContentById() {
        return R.layout.activity_lock;
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        setStatusBarColor(R.color.end_gradient_color_f);
    }

    @Override
    protected void initData() {
        // Depends on deviceBean already being set by initView; if it has not been, this throws a
        // NullPointerException.
        DeviceApi.getInstance().getDeviceNotice(TAG, deviceBean.getCameraId(), new LockNetReturnListener(this, DEFAULT_CODE));
    }

    @Override
    protected void initView() {
        // The whole activity assumes this extra is present; a missing extra makes the next
        // getIsShare call throw.
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        mNavBar = viewUtils.getView(R.id.CommonNavBar);
        // Shared devices get a delete icon on the right, owned ones a settings icon.
        if (deviceBean.getIsShare()){
            mNavBar.setWhiteIcon(R.drawable.pic_icon_back_n, R.drawable.select_btn_nav_delete_white, deviceBean.getCameraName());
        }else{
            mNavBar.setWhiteIcon(R.drawable.pic_icon_back_n, R.drawable.selector_setting_opera_white, deviceBean.getCameraName());
        }
        mNavBar.setTitleColor(R.color.color_white);
        mNavBar.setOnNavBarClick(this::onNavBarClick);

        // Only D3P shows the nav view and hides the temp-password row, so clicks on that row are
        // wired only for other types.
        if (deviceBean.getDeviceType() == DeviceType.D3P){
            mNavView = viewUtils.getView(R.id.nav_view);
            viewUtils.setVisible(R.id.nav_view, true);
            mNavView.setOnCheckedChangeListener((position, isChecked) -> openSettingsPage(deviceBean,position,isChecked));

            viewUtils.setVisible(R.id.ll_temp_password, false);
            // The dialog is built once here and reused, with a copy action and only the
            // temp-password section visible.
            pwdDialog = new ViewHolderDialogBuilder(this, R.layout.dialog_temp_pwd);
            pwdDialog.getViewAt(R.id.tv_cancel).setOnClickListener(v -> pwdDialog.dismiss());
            pwdDialog.getViewAt(R.id.tv_opera).setOnClickListener(this);
            pwdDialog.setTextAt(R.id.tv_opera,getString(R.string.global_copy));
            pwdDialog.setVisibilityAt(R.id.ll_reset_password,false);
            pwdDialog.setVisibilityAt(R.id.ll_temp_password,true);
        }else {
            viewUtils.setOnClickListener(R.id.ll_temp_password, this);
        }
    }

    /**
     * Left button closes the screen; right button is guarded against rapid repeat taps.
     */
    void onNavBarClick(CommonNavBar.NavBarItem navBarItem) {
        if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST){
            finish();
        }else if (navBarItem == CommonNavBar.NavBarItem.RIGHT_FIRST){
            if (!FastClickGuard.isFastClick()) {
                // The share state is read here as the string "1", not through the boolean used to
                // choose the icon.
                if ("1".equals(deviceBean.getShare())) {
                    DialogManager.getInstance().showTitledDialog(this,
                            null,
                            getResources().getString(R.string.device_unbind_title),
                            getResources().getString(R.string.global_cancel),
                            getResources().getString(R.string.global_confirm2), position -> {
                                if (position == DialogManager.ButtonPosition.RIGHT) {
                                    showLoadingDialog();
                                    // Sending an empty share value with code 1 is the unshare
                                    // request; the loading dialog stays until that listener
                                    // responds.
                                    DeviceApi.getInstance().shareDevice(TAG,deviceBean.getCameraId(), "", new LockNetReturnListener(this, DEFAULT_CODE + 1));
                                }
                            });
                } else {
                    Intent intet = new Intent(this, LockSettingsActivity.class);
                    intet.putExtra("intent_bean", deviceBean);
                    startActivity(intet);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the temp-password row is handled here; the page receives the camera id and the
        // device type tag, not the whole bean.
        if (v.getId() == R.id.ll_temp_password){
            Intent intent = new Intent(this, TempPasswordActivity2.class);
            intent.putExtra("intent_bean", deviceBean.getCameraId());
            intent.putExtra("device_type",deviceBean.getDeviceType().getDeviceTAG());
            startActivity(intent);
        }
    }

    /**
     * Static bridge to the private instance method, passing the activity's own device.
     */
    static void openSettingsPage(LockActivity activity, int reqPos, boolean isChecked) {
        activity.openSettingsPage(activity.deviceBean, reqPos, isChecked);
    }

    /**
     * The remove confirm of a shared lock: only the right (confirm) button removes it.
     */
    static void deleteDevice(LockActivity activity, DialogManager.ButtonPosition position) {
        // Same unshare path as the inline confirm in onNavBarClick.
        if (position == DialogManager.ButtonPosition.RIGHT) {
            activity.showLoadingDialog();
            DeviceApi.getInstance().shareDevice(TAG, activity.deviceBean.getCameraId(), "", new LockNetReturnListener(activity, DEFAULT_CODE + 1));
        }
    }

    /**
     * 打开设置页面
     *
     * @param reqPos
     */
    private void openSettingsPage(DeviceBean deviceBean, int reqPos, boolean isCheked) {
        // Nav positions map to pages: 0 temp password, 1 go-home plan, 2 members, 3 records; for
        // example position 2 opens LockMemActivity, and any other position opens nothing.
        if (0 == reqPos) {
            Intent intent = new Intent(this, TempPasswordActivity2.class);
            intent.putExtra("intent_bean", deviceBean.getCameraId());
            intent.putExtra("device_type", deviceBean.getDeviceType().getDeviceTAG());
            startActivity(intent);
        }else if (1 == reqPos){
            Intent intet = new Intent(this, GoHomePlanActivity.class);
            intet.putExtra("intent_bean", deviceBean);
            startActivity(intet);

        } else if (2 == reqPos) {
            Intent intet = new Intent(this, LockMemActivity.class);
            intet.putExtra("intent_bean", deviceBean);
            startActivity(intet);

        } else if (3 == reqPos) {
            Intent intet = new Intent(this, LockRecordActivity.class);
            intet.putExtra("intent_bean", deviceBean);
            startActivity(intet);
        }
    }

}
