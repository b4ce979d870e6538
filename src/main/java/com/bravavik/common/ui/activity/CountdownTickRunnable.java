/*
 * Carries one countdown tick to a screen. Each constructor stores a target, a fixed kind and the
 * tick value, and run() switches on kind to update that screen. Kind 0 forwards the value as
 * download progress, and kind 3 passes it to the ESP Wi-Fi screen's handler. Kinds 1 and 2 show
 * the value on tv_timer, advance the step icons at 119 and 116, and poll every 30 ticks.
 */
package com.bravavik.common.ui.activity;

import com.prideria.yuankeshi.R;

public final class CountdownTickRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int value;

    public CountdownTickRunnable(AboutDownloadListener aboutDownloadListener, int i) { this.kind = 0; this.target = aboutDownloadListener; this.value = i; }
    public CountdownTickRunnable(DeviceCheckBindActivity.BindCountdownTimer bindCountdownTimer, int i) { this.kind = 1; this.target = bindCountdownTimer; this.value = i; }
    /**
     * This constructor sets kind 3 although it is declared third, and run() has no case 3, so this
     * kind reaches its handler through default.
     */
    public CountdownTickRunnable(DeviceESPWifiSetActivity deviceESPWifiSetActivity, int i) { this.kind = 3; this.target = deviceESPWifiSetActivity; this.value = i; }
    public CountdownTickRunnable(DeviceSmartConnectActivity.SmartConnectCountdownTimer smartConnectCountdownTimer, int i) { this.kind = 2; this.target = smartConnectCountdownTimer; this.value = i; }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                AboutDownloadListener aboutDownloadListener = (AboutDownloadListener) this.target;
                int progress = this.value;
                aboutDownloadListener.activity.updateDialog.setProgress(progress);
                return;
            }
            case 1: {
                DeviceCheckBindActivity.BindCountdownTimer timer = (DeviceCheckBindActivity.BindCountdownTimer) this.target;
                int seconds = this.value;
                timer.activity.viewUtils.setText(R.id.tv_timer, String.valueOf(seconds));
                // query the bind status every 30 seconds
                if (seconds != 0 && seconds % 30 == 0) {
                    // For example, ticks 90, 60 and 30 each send one query, while 0 is excluded,
                    // so the final tick sends none.
                    DeviceCheckBindActivity.sendBindQuery(timer.activity);
                }
                // Only 119 and 116 change the step views, and every other value updates the text
                // alone.
                if (seconds >= 116) {
                    // At 119, step 1 shows its icon instead of its spinner and step 2 switches
                    // from icon to spinner.
                    if (seconds == 119) {
                        timer.activity.viewUtils.setVisible(R.id.iv_tips_1, true);
                        timer.activity.viewUtils.setVisible(R.id.pb_progress_1, false);
                        timer.activity.viewUtils.setVisible(R.id.iv_tips_2, false);
                        timer.activity.viewUtils.setVisible(R.id.pb_progress_2, true);
                        // In qr_scan mode, step 3's spinner already starts at 119. In other modes
                        // it starts at 116. bindType must be non-null because equals is called on
                        // it.
                        if (timer.activity.bindType.equals("qr_scan")) {
                            timer.activity.viewUtils.setVisible(R.id.iv_tips_3, false);
                            timer.activity.viewUtils.setVisible(R.id.pb_progress_3, true);
                        }
                    } else if (seconds == 116) {
                        // At 116, step 2 gets the success image and loses its spinner, and outside
                        // qr_scan this is when step 3's spinner starts.
                        timer.activity.viewUtils.setVisible(R.id.iv_tips_2, true);
                        timer.activity.viewUtils.setImageResource(R.id.iv_tips_2, R.drawable.load_icon_success);
                        timer.activity.viewUtils.setVisible(R.id.pb_progress_2, false);
                        if (!timer.activity.bindType.equals("qr_scan")) {
                            timer.activity.viewUtils.setVisible(R.id.iv_tips_3, false);
                            timer.activity.viewUtils.setVisible(R.id.pb_progress_3, true);
                        }
                    }
                }
                return;
            }
            case 2: {
                // Follows the same steps as kind 1, except that step 3's spinner always starts at
                // 116 with no bindType check, and the poll runs after the step updates.
                DeviceSmartConnectActivity.SmartConnectCountdownTimer timer = (DeviceSmartConnectActivity.SmartConnectCountdownTimer) this.target;
                int seconds = this.value;
                timer.activity.viewUtils.setText(R.id.tv_timer, String.valueOf(seconds));
                if (seconds == 119) {
                    timer.activity.viewUtils.setVisible(R.id.iv_tips_1, true);
                    timer.activity.viewUtils.setVisible(R.id.pb_progress_1, false);
                    timer.activity.viewUtils.setVisible(R.id.iv_tips_2, false);
                    timer.activity.viewUtils.setVisible(R.id.pb_progress_2, true);
                }
                if (seconds == 116) {
                    timer.activity.viewUtils.setVisible(R.id.iv_tips_2, true);
                    timer.activity.viewUtils.setImageResource(R.id.iv_tips_2, R.drawable.load_icon_success);
                    timer.activity.viewUtils.setVisible(R.id.pb_progress_2, false);
                    timer.activity.viewUtils.setVisible(R.id.iv_tips_3, false);
                    timer.activity.viewUtils.setVisible(R.id.pb_progress_3, true);
                }
                // As in kind 1, 0 is excluded, so a count that reaches zero triggers no last
                // request.
                if (seconds != 0 && seconds % 30 == 0) {
                    DeviceSmartConnectActivity.requestDeviceList(timer.activity);
                }
                return;
            }
            default:
                // Only kind 3 gets here, and its value is passed on unchanged.
                DeviceESPWifiSetActivity.onCountdownTick((DeviceESPWifiSetActivity) this.target, this.value);
                return;
        }
    }
}
