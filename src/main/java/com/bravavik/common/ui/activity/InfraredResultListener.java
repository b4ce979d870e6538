/*
 * One object serves the infrared screen both as key-click listener and as operation-result
 * callback. Clicks go to the activity's static sendKeyAndVibrate, and results show a toast only
 * when they are not SUCCESS.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.bravavik.common.adapter.ExKeyAdapter;

import java.util.Objects;

public final class InfraredResultListener implements ExKeyAdapter.OnExKeyClickListener, Cfg.OperationResult {
    public final InfraredDeviceActivity activity;

    @Override // com.norbenia.projectframe.Cfg.OperationResult
    public void onResult(Cfg.OperationResultType resultType) {
        InfraredDeviceActivity activity = this.activity;
        int i = InfraredDeviceActivity.DEFAULT_POSITION;
        Objects.requireNonNull(activity);
        // Success is silent; every other result type shows its own message.
        if (resultType != Cfg.OperationResultType.SUCCESS) {
            activity.showToast(resultType.getMessage());
        }
    }

    /**
     * The int argument is not stored; only the activity is kept.
     */
    public InfraredResultListener(InfraredDeviceActivity infraredDeviceActivity, int i) {
        this.activity = infraredDeviceActivity;
    }

    @Override // com.bravavik.common.adapter.ExKeyAdapter.OnExKeyClickListener
    public void onKeyClick(String key) {
        InfraredDeviceActivity.sendKeyAndVibrate(this.activity, key);
    }
}
