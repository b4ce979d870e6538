/*
 * Shows the about screen: the installed version, links that open the privacy and protocol pages in
 * BrowserActivity, and an app update check. initData builds a no-update dialog with a 3-second
 * auto-dismiss timer and starts a silent version request. The response reaches the static
 * onVersionCheckResult, which caches the NetEntity, toggles the update badge and, only when
 * feedback was asked for, shows the update dialog or a toast. Later taps on the version row reuse
 * the cached result instead of requesting again. Downloads go through AppInstaller via static
 * helpers that take the activity as an argument.
 */
package com.bravavik.common.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.SystemUtils;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import java.util.HashMap;
import java.util.Map;

import app.ui.adapter.MapBuilder;
import dialog.UpdateDialog;
import update.AppInstaller;
import app.net.ApiClient;
import app.net.DeviceApi;
import app.util.ClickThrottle;
import app.util.DensityUtils;
import app.util.DialogManager;
import app.util.StringUtils;
import app.util.ToastHelper;

/**
 * @describe: 关于信息页面
 */
public class AboutActivity extends BaseActivity {
    /**
     * Passed as the request tag to requestGet in checkVersion.
     */
    public static final String TAG = AboutActivity.class.getName();

    Activity activity;
    UpdateDialog updateDialog;
    private Dialog noUpdateDialog;
    private CountDownTimer dismissTimer;

    /**
     * Last successful version-check response. It is null until one succeeds, and onClick uses that
     * null to decide whether a fresh request is needed.
     */
    private NetEntity netEntity;

    @Override
    protected int setContentById() {
        return R.layout.activity_about;
    }

    /**
     * URL that startDownloadFromUpdateDialog hands to startDownloadFromUrl.
     */
    String downloadUrl;
    /**
     * True from onPause until the next onStart.
     */
    boolean isPaused;

    @Override
    protected void initView() {

        activity = AboutActivity.this;
        CommonNavBar navBar = (CommonNavBar) viewUtils.getView(R.id.navBar);
        navBar.setDefaultIcon(R.drawable.select_btn_nav_back, 0, getString(R.string.about));
        navBar.setOnNavBarClick(new CommonNavBar.OnNavBarClickListener() {
            @Override
            public void onNavBarClick(CommonNavBar.NavBarItem which) {
                if (which == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    finish();
                }
            }
        });


        viewUtils.setOnClickListener(R.id.about_privacy_tv, AboutActivity.this);


        // Prefixes the installed versionName with a RELEASE_ marker and the localized version
        // label, and the same string is shown in two views.
        String verStr = "RELEASE_" + getString(R.string.about_version) + SystemUtils.getPackageInfo(activity).versionName;
        viewUtils.setText(R.id.about_version_tv, verStr);
        viewUtils.setText(R.id.tv_version, getString(com.vivo.push.R.string.app_name) + "\n" + getString(R.string.about_version_code) + " " + verStr);
    }


    @Override
    protected void initData() {
        // Created once here and reused by every no-update tap, by onPause and by onBackPressed, so
        // initData must run before any of those.
        noUpdateDialog = DialogManager.getInstance().createDialog(AboutActivity.this,
                ViewHolder.get(AboutActivity.this, R.layout.dialog_app_no_update).getView(), 0,
                DensityUtils.dp2px(AboutActivity.this, 200.0F), LinearLayout.LayoutParams.MATCH_PARENT);
        noUpdateDialog.setCanceledOnTouchOutside(false);
        // Fires onFinish once after 3000 ms, and onTick does nothing. The isShowing guard skips a
        // dialog already closed by back or pause.
        dismissTimer = new CountDownTimer(3000L, 1000L) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (noUpdateDialog.isShowing()) {
                    noUpdateDialog.dismiss();
                }
            }
        };

        // This silent check only updates the cache and badge, with no dialog or toast.
        checkVersion(false);
    }

    /**
     * 版本检查结果回调
     *
     * @param showFeedback 是否显示检查结果提示
     */
    public static void onVersionCheckResult(AboutActivity activity, NetEntity entity, boolean showFeedback, Cfg.OperationResultType type) {
        // Dismisses the loading dialog from checkVersion on both success and failure. On success
        // the update_ship_iv badge is hidden when hasNewVersion is false, so it stays visible only
        // when the server reports an update.
        activity.dismissLoadingDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            activity.netEntity = entity;
            activity.viewUtils.setInVisible(R.id.update_ship_iv, !activity.hasNewVersion(entity));
            if (showFeedback) {
                if (activity.hasNewVersion(entity)) {
                    activity.showUpdateDialog();
                } else {
                    ToastHelper.showVerticalToast(activity.activity, R.drawable.pop_icon_new, activity.getString(R.string.about_hint_latest_version));
                }
            }
        } else {
            if (showFeedback) {
                // Failures are reported only for checks the user started.
                activity.showToast(type.getMessage());
            }
        }
    }

    /**
     * Reads 'update' as a string. A blank or missing value means no update, and only the integer 1
     * means an update, so '0' gives false. A non-numeric value makes Integer.parseInt throw
     * NumberFormatException.
     */
    private boolean hasNewVersion(NetEntity entity) {
        String update = ResultUtils.getStringFromResult(entity.getResultMap(), "update");
        if (!StringUtils.isBlank(update)) {
            return 1 == Integer.parseInt(update);
        }
        return false;
    }

    /**
     * Builds the UpdateDialog from the 'data' map on first use only. Later calls reshow the same
     * instance, whose callback keeps the URL read the first time.
     */
    private void showUpdateDialog() {
        Map<String, Object> map = ResultUtils.getMapFromResult(netEntity.getResultMap(), "data");
        String url = ResultUtils.getStringFromResult(map, "url");
        if (updateDialog == null) {
            updateDialog = new UpdateDialog(activity, map);
            updateDialog.setCallback(new ActivityResultCallback(this, url));
        }
        updateDialog.show();
    }

    /**
     * Downloads the given URL, with AboutInstallListener receiving the installer events.
     */
    public static void startDownloadFromUrl(AboutActivity activity, String url) {
        AppInstaller.download(activity.activity, url, new AboutInstallListener(activity));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancelling the timer together with the dismissal stops its pending onFinish from firing
        // later.
        if (noUpdateDialog.isShowing()) {
            noUpdateDialog.dismiss();
            dismissTimer.cancel();
        }
    }

    private void checkVersion(final boolean showFeedback) {
        // The loading dialog shown here is dismissed in onVersionCheckResult. The version sent is
        // the installed name up to its first underscore, so 2.3.1_beta is sent as 2.3.1. If the
        // package lookup fails, an empty string is sent instead.
        showLoadingDialog();
        ApiClient api = DeviceApi.getInstance();
        String versionName;
        try {
            versionName = BaseContext.instance.getPackageManager()
                    .getPackageInfo(BaseContext.instance.getPackageName(), 0).versionName.split("_")[0];
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "";
        }
        // The listener carries showFeedback through to the result handler.
        SettingsNetReturnListener callback = new SettingsNetReturnListener(this, showFeedback);
        HashMap params = MapBuilder.of("version", versionName);
        api.requestGet(TAG, api.apkUrl, params, callback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.about_privacy_tv:
                // Opens the public privacy page in BrowserActivity with its title bar hidden.
                Intent intent = new Intent(activity, BrowserActivity.class);
                intent.putExtra("intent_string", DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().privacyPublicPageUrl));
                intent.putExtra("SHOW_TITLE", false);
                startActivity(intent);
                break;


            case R.id.settings_version_lay:
                // Taps are ignored while the update dialog is open.
                if (updateDialog != null && updateDialog.isShowing()) {
                    return;
                }

                if (netEntity == null) {
                    // With no cached result, a fresh request with feedback is made, at most once
                    // per 3 s through the shared click throttle.
                    if (ClickThrottle.getInstance().isRapid(3000)) {
                        return;
                    }
                    checkVersion(true);
                } else if (hasNewVersion(netEntity)) {
                    showUpdateDialog();
                } else {
                    // The latest version is already known, so the no-update dialog is shown at
                    // most once per second, never stacked, and closed by the timer after 3 s.
                    if (ClickThrottle.getInstance().isRapid(1000)) {
                        return;
                    }
                    if (noUpdateDialog.isShowing()) {
                        return;
                    }

                    noUpdateDialog.show();
                    dismissTimer.start();
                }
                break;

            case R.id.privacy_policy:
                // Opens the protocol page the same way as the privacy link.
                Intent intent1 = new Intent(activity, BrowserActivity.class);
                intent1.putExtra("intent_string", DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().protocolYksPageUrl));
                intent1.putExtra("SHOW_TITLE", false);
                startActivity(intent1);
                break;

        }
    }

    public static void startDownloadWithDialog(AboutActivity activity, String path) {
        // Starts the installer on a local path, with AboutDownloadListener receiving its events.
        AppInstaller.with(activity.activity).setPath(path).setListener(new AboutDownloadListener(activity)).start();
    }

    public static void startDownloadFromUpdateDialog(AboutActivity activity) {
        // Closes the update dialog before downloading, so updateDialog must already have been
        // created by showUpdateDialog.
        activity.updateDialog.dismiss();
        startDownloadFromUrl(activity, activity.downloadUrl);
    }

    /**
     * When true, onStart schedules ActivityDispatchRunnable.
     */
    boolean pendingUpdateCheck;

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;

        // The no-update dialog and its timer are not kept once the screen is paused.
        if (noUpdateDialog.isShowing()) {
            noUpdateDialog.dismiss();
            dismissTimer.cancel();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isPaused = false;

        // When set, ActivityDispatchRunnable runs on the main thread 1.5 s after the screen becomes
        // visible.
        if (pendingUpdateCheck) {
            new Handler(Looper.getMainLooper()).postDelayed(new ActivityDispatchRunnable(this), 1500L);
        }
    }
}
