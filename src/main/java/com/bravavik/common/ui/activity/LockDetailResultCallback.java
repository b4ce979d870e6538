/*
 * Applies an operation result to the lock detail screen, reading fields from the NetEntity's
 * result map by key. Mode 0 hands everything to onLockListResult. Mode 1 shows the guarded-day
 * count and, when bind_device is "0", the msg field. Mode 2 and other values close loading, then
 * set the online view and colors from device_status. They also pick a battery icon and percentage
 * from lock_elec_value, which is saved in shared preferences as well. Failures show the result
 * message in mode 1 but no message in mode 2.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import androidx.core.content.ContextCompat;

import app.util.StringUtils;

public final class LockDetailResultCallback implements Cfg.OperationResult {
    public final int mode;

    public final LockDetailActivity activity;
    public final NetEntity netEntity;

    public LockDetailResultCallback(final LockDetailActivity activity, final NetEntity netEntity, final int mode) {
        this.mode = mode;

        this.activity = activity;
        this.netEntity = netEntity;
    }

    @Override
    public void onResult(Cfg.OperationResultType resultType) {
        switch (mode) {
            case 0:
                LockDetailActivity.onLockListResult(activity, netEntity, resultType);
                break;
            case 1:
                if (resultType == Cfg.OperationResultType.SUCCESS) {
                    String days = ResultUtils.getStringFromResult(netEntity.getResultMap(), "days");
                    String bindDevice = ResultUtils.getStringFromResult(netEntity.getResultMap(), "bind_device");
                    // The guard-days text changes only when days is non-empty, so a missing or
                    // empty value keeps the previous text.
                    if (!StringUtils.isEmpty(days)) {
                        activity.viewUtils.setText(R.id.tv_security_sum,
                                activity.getString(R.string.lock_guard_x_day, days));
                    }
                    // A bind_device of "0" shows the msg field. Any other value, including an
                    // empty one, shows nothing.
                    if ("0".equals(bindDevice)) {
                        activity.showToast(ResultUtils.getStringFromResult(netEntity.getResultMap(), "msg"));
                    }
                } else {
                    activity.showToast(resultType.getMessage());
                }
                break;
            case 2:
            default:
                // Loading is closed before the outcome is checked, so it closes on failure too.
                activity.dismissLoadingDialog();
                if (resultType == Cfg.OperationResultType.SUCCESS) {
                    String elecValue = ResultUtils.getStringFromResult(netEntity.getResultMap(), "lock_elec_value");
                    String deviceStatus = ResultUtils.getStringFromResult(netEntity.getResultMap(), "device_status");
                    // An empty device_status leaves the online view unchanged. "1" means online
                    // and any other value means offline; each also reports "100" or "0" to
                    // updateWifiSignal.
                    if (!StringUtils.isEmpty(deviceStatus)) {
                        if ("1".equals(deviceStatus)) {
                            activity.setStatusBarColor(R.color.end_gradient_color_f);
                            activity.viewUtils.setBackgroundRes(R.id.ll_bg, R.drawable.shape_lock_bg_f);
                            activity.setCompoundDrawable(R.id.tv_online, ContextCompat.getDrawable(activity, R.drawable.lock_icon_line));
                            activity.viewUtils.setText(R.id.tv_online, activity.getString(R.string.global_online));
                            activity.updateWifiSignal("100");
                        } else {
                            activity.setCompoundDrawable(R.id.tv_online, ContextCompat.getDrawable(activity, R.drawable.lock_icon_offline));
                            activity.setStatusBarColor(R.color.lock_default_bg_color);
                            activity.viewUtils.setBackgroundColor(R.id.ll_bg,
                                    ContextCompat.getColor(activity, R.color.lock_default_bg_color));
                            activity.viewUtils.setText(R.id.tv_online, activity.getString(R.string.global_offline));
                            activity.updateWifiSignal("0");
                        }
                    }
                    if (!StringUtils.isEmpty(elecValue)) {
                        // The raw value is saved before parsing, so it is stored even when it
                        // falls outside the four ranges.
                        ProjectContext.sharedPreferUtils.putString2("lock_elec_value", elecValue);
                        if (!StringUtils.isEmpty(elecValue)) {
                            // battery level is shown in four steps
                            int level = Integer.parseInt(elecValue);
                            // Each range rounds up to the next quarter. For example, 30 gives the
                            // 50% icon and text, 76 gives 100%, and a negative value still shows
                            // 25%.
                            if (level <= 25) {
                                activity.setCompoundDrawable(R.id.tv_power, ContextCompat.getDrawable(activity, R.drawable.lock_icon_power1));
                                activity.viewUtils.setText(R.id.tv_power, "25%");
                            } else if (level <= 50) {
                                activity.setCompoundDrawable(R.id.tv_power, ContextCompat.getDrawable(activity, R.drawable.lock_icon_power2));
                                activity.viewUtils.setText(R.id.tv_power, "50%");
                            } else if (level <= 75) {
                                activity.setCompoundDrawable(R.id.tv_power, ContextCompat.getDrawable(activity, R.drawable.lock_icon_power3));
                                activity.viewUtils.setText(R.id.tv_power, "75%");
                            } else if (level <= 100) {
                                activity.setCompoundDrawable(R.id.tv_power, ContextCompat.getDrawable(activity, R.drawable.lock_icon_power4));
                                activity.viewUtils.setText(R.id.tv_power, "100%");
                            }
                        }
                    }
                }
                break;
        }
    }
}
