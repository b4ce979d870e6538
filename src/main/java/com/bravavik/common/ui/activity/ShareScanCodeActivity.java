/*
 * Scans a QR code with the camera to share either a home or a device with another user's account.
 * setContentViewAfter reads the device id, share type and home id from the intent; initView uses
 * shareType for the tip text, and initData binds a DefaultCameraScan to the preview and registers
 * this activity for results. The camera runs from onStart to onStop, or starts from the permission
 * result once granted. Each scan pauses analysis; a usable code opens a confirm dialog whose
 * buttons reach onDialogButtonClick, and a bad code or a failed share resumes analysis two seconds
 * later.
 */
package com.bravavik.common.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.camera.view.PreviewView;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.StringMatchUtils;
import com.google.zxing.Result;
import com.king.zxing.CameraScan;
import com.king.zxing.DefaultCameraScan;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;
import app.net.DeviceApi;
import app.util.DialogManager;
import app.util.StringUtils;

public class ShareScanCodeActivity extends BaseActivity implements CameraScan.OnScanResultCallback {
    /**
     * 默认模式
     */
    public static final int DEFAULT_MODE = 0;

    private static final String TAG = ShareScanCodeActivity.class.getName();
    private PreviewView previewView;
    private CameraScan cameraScan;

    /**
     * deviceId is used for a device share and homeId for a home share; shareType 1 means home, any
     * other value means device.
     */
    private String deviceId;
    private int shareType;
    private int homeId;

    @Override
    protected int setContentById() {
        return R.layout.activity_share_scan_code;
    }

    @Override
    protected void initView() {
        // 获取nav -取得自定义View
        CommonNavBar navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(
                R.drawable.nav_btn_w_back_n,
                "",
                getString(R.string.device_scan_qrcode));
        navBar.setTitleColor(R.color.color_ffffff);
        navBar.setOnNavBarClick(new CommonNavBarListener(this));
        previewView = (PreviewView) viewUtils.getView(R.id.pv_camera);

        // Only a home share replaces the tip text; the tip is made visible for both kinds.
        if (1 == shareType) viewUtils.setText(R.id.tv_share_tips, getString(R.string.user_scan_qrcode_share_tip));
        viewUtils.setVisible(R.id.tv_share_tips, true);
    }

    @Override
    public void onClick(View view) {}

    @Override
    protected void initData() {
        // Needs previewView from initView; cameraScan stays null until this runs, which is why the
        // lifecycle methods check it.
        DefaultCameraScan defaultCameraScan = new DefaultCameraScan(this, previewView);
        cameraScan = defaultCameraScan;
        defaultCameraScan.setOnScanResultCallback(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 0x01 equals the 1 passed to isPermissionGranted in onStart.
        if (requestCode == 0x01) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (cameraScan != null) {
                    cameraScan.setAnalyzeImage(true);
                    ((DefaultCameraScan) cameraScan).startCamera();
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Without the permission the camera is not started here; onRequestPermissionsResult starts
        // it once the permission is granted.
        if (isPermissionGranted(1, Manifest.permission.CAMERA)) {
            if (cameraScan != null) {
                cameraScan.setAnalyzeImage(true);
                ((DefaultCameraScan) cameraScan).startCamera();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Analysis is turned off and the camera stopped whenever the screen leaves view; onStart
        // restarts both.
        if (cameraScan != null) {
            cameraScan.setAnalyzeImage(false);
            ((DefaultCameraScan) cameraScan).stopCamera();
        }
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        deviceId = getIntent().getStringExtra("intent_device_Id");
        // Missing extras give 0 for share type and home id, so the screen falls back to a device
        // share.
        shareType = getIntent().getIntExtra("share_type", 0);
        homeId = getIntent().getIntExtra("home_id", 0);
    }

    @Override
    public boolean onScanResultCallback(Result result) {
        String resultString = result.getText();
        LogAppUtils.debug("扫码结果 result: " + resultString);
        // Analysis stops at once so no further results arrive while the dialog or a request is
        // pending; every path below either keeps it off or schedules a resume.
        cameraScan.setAnalyzeImage(false);
        if(!StringUtils.isEmpty(resultString) && StringMatchUtils.isContainTargetText(resultString, "zhidekanzhishenghuouser_")) {
            // Every occurrence of the marker is removed and the rest is taken as the account: the
            // marker followed by "abc" gives "abc", while the marker alone gives "" and falls
            // through to the wrong-format toast.
            String account = resultString.replace("zhidekanzhishenghuouser_", "");
            if(!TextUtils.isEmpty(account)) {
                DialogManager.getInstance().showTitledDialog(this, null,
                    getResources().getString(1 == shareType ? R.string.family_hint_share : R.string.user_hint_device_share_account, account),
                    getResources().getString(R.string.global_cancel),
                    getResources().getString(R.string.global_confirm2),
                    new OperationResultDispatcher(this, account));
                return true;
            }
        }
        // Reached for empty text, text without the marker, or an empty account.
        showToast(getString(R.string.connect_scan_wrong_format));
        resumeScanDelayed();
        return true;
    }

    /**
     * The confirm dialog for the scanned account: the right button shares the home (shareType 1)
     * or the device with it; cancel closes the screen instead of resuming the scan.
     */
    public static void onDialogButtonClick(ShareScanCodeActivity activity, String account, DialogManager.ButtonPosition position) {
        if (position == DialogManager.ButtonPosition.RIGHT) {
            if (1 == activity.shareType) {
                // 分享家庭
                int homeId = activity.homeId;
                // The loading dialog stays up until one of the result handlers dismisses it.
                activity.showLoadingDialog();
                DeviceApi.getInstance().shareHome(TAG, homeId, account, new ShareScanCodeNetReturnListener(activity, 0));
            } else {
                activity.showLoadingDialog();
                // A device share goes to the id from the intent.
                DeviceApi.getInstance().shareDeviceWithUser(TAG, activity.deviceId, account, null, 1,
                    new ShareScanCodeNetReturnListener(activity, 1));
            }
        } else {
            // Cancelling does not resume the scan; it closes the screen.
            activity.dismissLoadingDialog();
            activity.finish();
        }
    }

    /**
     * Result of sharing the home (kind 0) with the scanned account. Success closes the screen.
     * Any other result shows its message and resumes scanning so the user can retry.
     */
    public static void onShareInfoResult(ShareScanCodeActivity activity, Cfg.OperationResultType type) {
        activity.dismissLoadingDialog();
        // 显示结果
        activity.showToast(type.getMessage());
        // The result message is shown on success as well as on failure.
        if (type == Cfg.OperationResultType.SUCCESS)
            activity.finish();
        else activity.resumeScanDelayed();
    }

    /**
     * Result of sharing the device (kind 1) with the scanned account; handled like the home share.
     */
    public static void onShareActionResult(ShareScanCodeActivity activity, Cfg.OperationResultType type) {
        activity.dismissLoadingDialog();
        activity.showToast(type.getMessage());
        if (type == Cfg.OperationResultType.SUCCESS)
            activity.finish();
        else activity.resumeScanDelayed();
    }

    private void resumeScanDelayed() {
        // Analysis is switched back on 2000 ms later on the main thread; the camera keeps running
        // in between.
        new Handler(Looper.getMainLooper()).postDelayed(() -> cameraScan.setAnalyzeImage(true), 2000L);
    }

    /** The delayed resume posted by resumeScanDelayed: image analysis starts again. */
    static void runPostedTask(ShareScanCodeActivity activity) {
        activity.cameraScan.setAnalyzeImage(true);
    }
}
