/*
 * Adapts thirty screens to the framework's listener interfaces through one class. Each constructor
 * stores its target under a fixed kind number, and the shared callbacks switch on kind and cast
 * target back to that screen's type before acting. onResult handles operation outcomes, mostly by
 * closing the loading dialog and then finishing the screen, returning RESULT_OK or showing the
 * result message. The confirm-dialog handler opens a settings or scan screen on the right button,
 * while the side-bar and DialogManager button handlers each forward to one screen. Nothing is
 * shared between instances, and kind and target never change after construction.
 */
package com.bravavik.common.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import app.ui.adapter.AddConditionDeviceAdapter;
import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.adapter.CenterAirAdapter;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.OptionPicker;
import com.bravavik.common.widget.SideBar;
import com.prideria.yuankeshi.R;

import app.util.DialogManager;
import app.net.SessionManager;
import app.net.UserSessionManager;
import com.bravavik.common.widget.GroupingTextWatcher;
import dialog.ConfirmDialog;

/**
 * Activity 回调包装类
 * 按 kind 分发到对应 Activity 的处理逻辑
 */
public final class ActivityNetCallback implements
        Cfg.OperationResult, AddConditionDeviceAdapter.AddConditionCallback,
        SideBar.SideBarListener, EmptyLayout.ClickListener, CenterAirAdapter.AdapterListener,
        ConfirmDialog.DialogClickListener, OptionPicker.OnPickListener, DialogManager.ButtonCallback,
        GroupingTextWatcher.ScanCodeListener {

    /**
     * Set only by a constructor: the thirty constructors give distinct values 0 to 29, in
     * alphabetical order of their target class names. Each branch casts target to the type its
     * kind stands for, so kind and target must always come from the same constructor.
     */
    public final int kind;
    /**
     * Typed as Object so one field can hold any of the target types; for kind 0 the target is a
     * HomeMemberHolder, and its branch reaches the activity through owner.activity.
     */
    public final Object target;

    /**
     * HomeActivity has no named case in the confirm-dialog switch, so kind 23 reaches its default
     * branch, which opens this app's system settings page.
     */
    public ActivityNetCallback(HomeActivity target) {
        this.kind = 23;
        this.target = target;
    }

    public ActivityNetCallback(AddOpenLockStyleActivity target) {
        this.kind = 4;
        this.target = target;
    }

    public ActivityNetCallback(ClothesHangerActivity target) {
        this.kind = 14;
        this.target = target;
    }

    public ActivityNetCallback(DetectionAreaActivity target) {
        this.kind = 17;
        this.target = target;
    }

    public ActivityNetCallback(CenterACActivity target) {
        this.kind = 11;
        this.target = target;
    }

    public ActivityNetCallback(DeviceScanCodeManualActivity target) {
        this.kind = 19;
        this.target = target;
    }

    public ActivityNetCallback(AddNameActivity target) {
        this.kind = 3;
        this.target = target;
    }

    public ActivityNetCallback(HomeMemberInfoActivity target) {
        this.kind = 24;
        this.target = target;
    }

    public ActivityNetCallback(EventMessageActivity target) {
        this.kind = 22;
        this.target = target;
    }

    public ActivityNetCallback(ChangePwdActivity target) {
        this.kind = 12;
        this.target = target;
    }

    public ActivityNetCallback(LoginForeignActivity target) {
        this.kind = 27;
        this.target = target;
    }

    public ActivityNetCallback(BrowserActivity target) {
        this.kind = 8;
        this.target = target;
    }

    /**
     * Confirm-dialog clicks for kind 21 are passed whole to
     * DeviceWifiQrCodeActivity.onHelpDialogAction.
     */
    public ActivityNetCallback(DeviceWifiQrCodeActivity target) {
        this.kind = 21;
        this.target = target;
    }

    public ActivityNetCallback(LockBackLightActivity target) {
        this.kind = 26;
        this.target = target;
    }

    /**
     * onSideBarSelected casts target to BrandListActivity without checking kind, so the cast there
     * holds only for a kind 7 instance.
     */
    public ActivityNetCallback(BrandListActivity target) {
        this.kind = 7;
        this.target = target;
    }

    public ActivityNetCallback(DeviceListActivity target) {
        this.kind = 18;
        this.target = target;
    }

    public ActivityNetCallback(DeleteAccountActivity target) {
        this.kind = 16;
        this.target = target;
    }

    public ActivityNetCallback(CustomRemoteActivity target) {
        this.kind = 15;
        this.target = target;
    }

    public ActivityNetCallback(AddConditionActivity target) {
        this.kind = 1;
        this.target = target;
    }

    public ActivityNetCallback(ChildDeviceSettingActivity target) {
        this.kind = 13;
        this.target = target;
    }

    public ActivityNetCallback(CWModeActivity target) {
        this.kind = 9;
        this.target = target;
    }

    public ActivityNetCallback(ModifyBindingEmailSecondActivity target) {
        this.kind = 28;
        this.target = target;
    }

    public ActivityNetCallback(CameraActivity target) {
        this.kind = 10;
        this.target = target;
    }

    public ActivityNetCallback(AddHomeActivity target) {
        this.kind = 2;
        this.target = target;
    }

    public ActivityNetCallback(AddWhiteUserActivity target) {
        this.kind = 5;
        this.target = target;
    }

    public ActivityNetCallback(ModifyBindingPhoneNewActivity target) {
        // Kind 29 has no named case in onResult and is served by its default branch, which calls
        // onSendCodeResult.
        this.kind = 29;
        this.target = target;
    }

    public ActivityNetCallback(AirStatisticalChartActivity target) {
        this.kind = 6;
        this.target = target;
    }

    public ActivityNetCallback(HomeMemberHolder target) {
        this.kind = 0;
        this.target = target;
    }

    /**
     * Kind 25 is the one the DialogManager button callback expects, since that method casts to
     * IntercomActivity without checking kind.
     */
    public ActivityNetCallback(IntercomActivity target) {
        this.kind = 25;
        this.target = target;
    }

    public ActivityNetCallback(DeviceWifiAPSetActivity target) {
        this.kind = 20;
        this.target = target;
    }

    /**
     * 提示框按钮点击
     *
     * @param position 点击的按钮位置
     */
    @Override
    public void onButtonClick(ConfirmDialog.DialogButton position) {
        // Kinds 18, 20 and 21 have their own branches, and every other kind falls to the
        // HomeActivity branch; in 18, 20 and the default only a RIGHT click does anything, and
        // other positions just return.
        switch (this.kind) {
            case 18:
                {
                    DeviceListActivity activity = (DeviceListActivity) this.target;
                    if (position == ConfirmDialog.DialogButton.RIGHT) {
                        Intent intent = new Intent(activity, DeviceScanCodeActivity.class);
                        // The scan screen receives the device type currently held by the
                        // SessionManager singleton, under the key "device_type_str".
                        intent.putExtra("device_type_str", SessionManager.getInstance().getType());
                        activity.startActivity(intent);
                    }
                    return;
                }
            case 20:
                {
                    DeviceWifiAPSetActivity activity = (DeviceWifiAPSetActivity) this.target;
                    // The && short-circuits, so isPermissionGranted is consulted only after a
                    // RIGHT click; the Wi-Fi settings screen opens only when it returns true for
                    // request code 4371 with the Wi-Fi state and the two location permissions.
                    if (position == ConfirmDialog.DialogButton.RIGHT && activity.isPermissionGranted(4371, "android.permission.ACCESS_WIFI_STATE",
                            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")) {
                        activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                    }
                    return;
                }
            case 21:
                DeviceWifiQrCodeActivity.onHelpDialogAction((DeviceWifiQrCodeActivity) this.target, position);
                return;
            default:
                {
                    HomeActivity activity = (HomeActivity) this.target;
                    if (position == ConfirmDialog.DialogButton.RIGHT) {
                        // 跳转到本应用的系统设置页
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        // APPLICATION_DETAILS_SETTINGS needs a package URI naming the app;
                        // Uri.fromParts builds it from the scheme and package name with no
                        // fragment, so a package named a.b.c gives package:a.b.c.
                        intent.setData(Uri.fromParts("package", BaseContext.instance.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                    return;
                }
        }
    }

    /**
     * 操作结果回调
     *
     * @param type 执行结果类型
     */
    @Override
    public void onResult(Cfg.OperationResultType type) {
        // Branches compare type with == against SUCCESS or FAIL. Most first close the loading
        // dialog, then choose between finishing the screen and showing type.getMessage().
        switch (this.kind) {
            case 0:
                {
                    // refreshLayout is null-checked: when it is null, isRefresh and setRefresh are
                    // both skipped but the toast still shows.
                    HomeMemberHolder holder = (HomeMemberHolder) this.target;
                    holder.owner.activity.dismissLoadingDialog();
                    if (holder.owner.activity.refreshLayout != null) {
                        holder.owner.activity.isRefresh = true;
                        holder.owner.activity.refreshLayout.setRefresh();
                    }
                    holder.owner.activity.showToast(type.getMessage());
                    return;
                }
            case 2:
                {
                    AddHomeActivity activity = (AddHomeActivity) this.target;
                    activity.dismissLoadingDialog();
                    // Failure keeps the screen open and shows the message instead of returning a
                    // result.
                    if (type == Cfg.OperationResultType.SUCCESS) {
                        // RESULT_OK tells the calling screen the home was added.
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    } else {
                        activity.showToast(type.getMessage());
                    }
                    return;
                }
            case 3:
                {
                    AddNameActivity activity = (AddNameActivity) this.target;
                    activity.dismissLoadingDialog();
                    if (type == Cfg.OperationResultType.SUCCESS) {
                        // Success leaves through onBackPressed instead of finish, so any back
                        // handling the activity defines also runs; no result code is set.
                        activity.onBackPressed();
                    } else {
                        activity.showToast(type.getMessage());
                    }
                    return;
                }
            case 4:
                {
                    BaseActivity activity = (AddOpenLockStyleActivity) this.target;
                    activity.dismissLoadingDialog();
                    // Only failures are reported, through the shared ToastUtils toast; success
                    // just closes the dialog silently.
                    if (type != Cfg.OperationResultType.SUCCESS) {
                        ToastUtils.getInstance().showOneToast(type.getMessage());
                    }
                    return;
                }
            case 5:
                {
                    AddWhiteUserActivity activity = (AddWhiteUserActivity) this.target;
                    // Unlike most branches, nothing is dismissed here: SUCCESS posts an empty
                    // task, FAIL shows the screenshot-failure string, and any other type shows
                    // nothing.
                    if (type == Cfg.OperationResultType.SUCCESS) {
                        type.getMessage();
                        // The follow-up task posted here captures nothing, so it touches no screen
                        // state: the preview was already shown before the upload.
                        activity.runOnUiThread(() -> { });
                    } else if (type == Cfg.OperationResultType.FAIL) {
                        ToastUtils.getInstance()
                                .showOneToast(activity.getResources().getString(R.string.global_screenshot_fail));
                    }
                    return;
                }
            case 6:
                {
                    BaseActivity activity = (AirStatisticalChartActivity) this.target;
                    activity.dismissLoadingDialog();
                    // The message is shown for every outcome, success included.
                    activity.showToast(type.getMessage());
                    return;
                }
            case 9:
                {
                    CWModeActivity activity = (CWModeActivity) this.target;
                    activity.dismissLoadingDialog();
                    if (type == Cfg.OperationResultType.SUCCESS) {
                        // Success closes the screen without setting a result code; failure stays
                        // open with a toast.
                        activity.finish();
                    } else {
                        ToastUtils.getInstance().showOneToast(type.getMessage());
                    }
                    return;
                }
            case 10:
                {
                    CameraActivity activity = (CameraActivity) this.target;
                    // Every outcome is handled by handleUploadResult on the UI thread, and nothing
                    // is dismissed here.
                    activity.runOnUiThread(() -> CameraActivity.handleUploadResult(activity, type));
                    return;
                }
            case 12:
                {
                    BaseActivity activity = (ChangePwdActivity) this.target;
                    activity.dismissLoadingDialog();
                    activity.showToast(type.getMessage());
                    // The toast is shown before logout, and logout runs only after SUCCESS.
                    if (type == Cfg.OperationResultType.SUCCESS) {
                        UserSessionManager.getInstance().logout();
                    }
                    return;
                }
            case 13:
                {
                    BaseActivity activity = (ChildDeviceSettingActivity) this.target;
                    // Only the loading dialog is closed; no outcome is reported on this screen.
                    activity.dismissLoadingDialog();
                    Cfg.OperationResultType success = Cfg.OperationResultType.SUCCESS;
                    return;
                }
            case 14:
                {
                    BaseActivity activity = (ClothesHangerActivity) this.target;
                    activity.dismissLoadingDialog();
                    if (type != Cfg.OperationResultType.SUCCESS) {
                        ToastUtils.getInstance().showOneToast(type.getMessage());
                    }
                    return;
                }
            case 15:
                {
                    CustomRemoteActivity activity = (CustomRemoteActivity) this.target;
                    if (type == Cfg.OperationResultType.SUCCESS) {
                        // Success re-enables the tv_result button if it is disabled; this branch
                        // touches no loading dialog, and failure only shows the message.
                        if (!((Button) activity.findViewById(R.id.tv_result)).isEnabled()) {
                            ((Button) activity.findViewById(R.id.tv_result)).setEnabled(true);
                        }
                    } else {
                        activity.showToast(type.getMessage());
                    }
                    return;
                }
            case 16:
                {
                    BaseActivity activity = (DeleteAccountActivity) this.target;
                    activity.dismissLoadingDialog();
                    if (type == Cfg.OperationResultType.SUCCESS) {
                        // Here logout comes before the toast, the reverse of the password-change
                        // branch.
                        UserSessionManager.getInstance().logout();
                    }
                    activity.showToast(type.getMessage());
                    return;
                }
            case 17:
                {
                    BaseActivity activity = (DetectionAreaActivity) this.target;
                    activity.dismissLoadingDialog();
                    // Only failures show a message, through the activity's own showToast.
                    if (type != Cfg.OperationResultType.SUCCESS) {
                        activity.showToast(type.getMessage());
                    }
                    return;
                }
            case 22:
                EventMessageActivity.handleActionResult((EventMessageActivity) this.target, type);
                return;
            case 24:
                {
                    HomeMemberInfoActivity activity = (HomeMemberInfoActivity) this.target;
                    // member_delete is re-enabled for every outcome, so after a failure the delete
                    // button is usable again; no loading dialog is touched here.
                    activity.viewUtils.setEnabled(R.id.member_delete, true);
                    if (type == Cfg.OperationResultType.SUCCESS) {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                    return;
                }
            case 26:
                {
                    BaseActivity activity = (LockBackLightActivity) this.target;
                    activity.dismissLoadingDialog();
                    // The message shows for every outcome, the same as in the kind 28 branch.
                    activity.showToast(type.getMessage());
                    return;
                }
            case 27:
                {
                    BaseActivity activity = (LoginForeignActivity) this.target;
                    // No loading dialog is closed here; only the message is shown.
                    activity.showToast(type.getMessage());
                    return;
                }
            case 28:
                {
                    BaseActivity activity = (ModifyBindingEmailSecondActivity) this.target;
                    activity.dismissLoadingDialog();
                    activity.showToast(type.getMessage());
                    return;
                }
            default:
                // Kind 29 lands here, and its handling lives in
                // ModifyBindingPhoneNewActivity.onSendCodeResult.
                ModifyBindingPhoneNewActivity.onSendCodeResult((ModifyBindingPhoneNewActivity) this.target, type);
                return;
        }
    }

    /**
     * 侧边栏选中
     *
     * @param s 选中的字母
     */
    @Override
    public void onSideBarSelected(String s) {
        // Casts without checking kind, and passes the letter s unchanged to scrollToBrand.
        BrandListActivity.scrollToBrand((BrandListActivity) this.target, s);
    }

    /**
     * button点击事件
     *
     * @param sender 点击的按钮位置
     */
    @Override
    public void onButtonClick(DialogManager.ButtonPosition sender) {
        // Forwards every button position, not only RIGHT, to IntercomActivity.onTalkStateChanged;
        // kind is not checked.
        IntercomActivity.onTalkStateChanged((IntercomActivity) this.target, sender);
    }

}
