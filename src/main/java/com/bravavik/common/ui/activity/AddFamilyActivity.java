/*
 * A form for sharing a device or a home with another account. The share_type extra picks the mode:
 * 0 shares the DeviceBean passed in the intent, and 1 shares the home given by home_id. The
 * user-name hint and the empty-input toast ask for a phone number when ServerConfig.remindIndex is
 * 0, and for an email otherwise. The permission row opens UsePermissionActivity for a result, and
 * the returned choice updates onlySee and the row text. Submitting shows a loading dialog and
 * calls the matching DeviceApi share method, with AddFamilyNetReturnListener tagged 0 or 1.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;
import app.net.DeviceApi;
import app.util.ServerConfig;

/**
 * @describe: 添加家庭用户
 */
public class AddFamilyActivity extends BaseActivity{
    public static final String TAG = AddFamilyActivity.class.getName();
    /**
     * 0 shares a device and 1 shares a home; it defaults to 0 when the extra is absent.
     */
    private int shareType;
    private int homeId;
    /**
     * True means view-only and false means manage; the form starts as view-only.
     */
    private boolean onlySee = true;
    /**
     * Set only in device mode; in home mode it stays null.
     */
    private DeviceBean deviceInfo;

    @Override
    protected int setContentById() {
        return R.layout.activity_add_fanily;
    }

    @Override
    protected void initView() {
        shareType = getIntent().getIntExtra("share_type", 0);
        homeId = getIntent().getIntExtra("home_id", 0);
        CommonNavBar navBar = (CommonNavBar) viewUtils.getView(R.id.navBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0, getString(R.string.family_add_share_account));
        navBar.setOnNavBarClick(new NavBarClickListener3(this));

        EntryView ev_user_name = (EntryView) viewUtils.getView(R.id.ev_user_name);
        ev_user_name.setSingleInputHint(getString(0 == ServerConfig.remindIndex? R.string.family_hint_enter_share_phone: R.string.family_hint_enter_share_email));
        ev_user_name.setSingleInputTextGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        ((EntryView) viewUtils.getView(R.id.ev_user_nick)).setSingleInputTextGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        ((EntryView) viewUtils.getView(R.id.ev_user_nick)).setSingleInputLimit(16);
        viewUtils.setOnClickListener(R.id.ev_use_permission, this);
        viewUtils.setOnClickListener(R.id.add_family_btn, this);
    }

    @Override
    protected void initData() {
        if (0 == shareType) {
            // Device mode needs the intent_string extra. Without it deviceInfo is null, and the
            // getDeviceType calls below throw.
            deviceInfo = (DeviceBean) getIntent().getSerializableExtra("intent_string");
            if (DeviceType.isI9MAX(deviceInfo.getDeviceType())
                    ||  DeviceType.isSocketSeries(deviceInfo.getDeviceType())
                    ||  DeviceType.isLampSeries(deviceInfo.getDeviceType())
                    ||  DeviceType.isI10MSeries(deviceInfo.getDeviceType())
                    ||  DeviceType.HUA6 == deviceInfo.getDeviceType())
                viewUtils.setVisible(R.id.ev_use_permission, false);
            ((EntryView) viewUtils.getView(R.id.ev_use_permission)).setRightMoreText(getString(onlySee? R.string.family_only_see: R.string.family_manage_device));
            // Inside this branch shareType is 0, so this call leaves the permission row hidden.
            viewUtils.setVisible(R.id.ev_use_permission, 1 == shareType);
        } else if (1 == shareType) {
            viewUtils.setVisible(R.id.ev_use_permission, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(resultCode, resultCode, data);
        // A cancelled or failed result leaves onlySee unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                // Request code 1 is the permission picker, and a missing extra falls back to
                // view-only.
                onlySee = data.getBooleanExtra("USE_PERMISSION_INDEX", true);
                ((EntryView) viewUtils.getView(R.id.ev_use_permission)).setRightMoreText(getString(onlySee? R.string.family_only_see: R.string.family_manage_device));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_family_btn:
                String userName = ((EntryView) viewUtils.getView(R.id.ev_user_name)).getSingleInputText();
                // Empty input stops here with the same phone-or-email prompt the hint uses.
                if (TextUtils.isEmpty(userName)) {
                    showToast(getString(0 == ServerConfig.remindIndex? R.string.family_hint_enter_share_phone: R.string.family_hint_enter_share_email));
                    return;
                }
                if (1 == shareType) {
                    // In home mode homeId is shared, and it is 0 when the intent has no home_id.
                    int id = homeId;
                    showLoadingDialog();
                    DeviceApi.getInstance().shareHome(TAG, id, userName, new AddFamilyNetReturnListener(this, 1));
                } else {
                    showLoadingDialog();
                    // Any mode other than 1 shares by camera id, with the fixed arguments null and
                    // 1.
                    DeviceApi.getInstance().shareDeviceWithUser(TAG,
                            deviceInfo.getCameraId(),
                            userName, null, 1,
                            new AddFamilyNetReturnListener(this, 0));
                }
                break;

            case R.id.ev_use_permission:
                //使用权限
                Intent intent = new Intent(this, UsePermissionActivity.class);
                //0为使用功能
                intent.putExtra("USE_FUNCTION_INDEX", 0);
                // Passes the current choice so the picker can start from it. The answer comes back
                // to onActivityResult under request code 1.
                intent.putExtra("USE_PERMISSION_INDEX", onlySee);
                startActivityForResult(intent, 1);
                break;
        }
    }
}
