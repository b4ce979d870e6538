package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;

/**
 * Shows the result message and, on success, selects the picked index {@code value} as the far
 * detection distance ({@code mode == 0}) or as the keep time (any other mode).
 */
public final class ConfigResultListener implements Cfg.OperationResult {
    public final int mode;
    public final int value;
    public final RadarSensorPickListener holder;

    public ConfigResultListener(final RadarSensorPickListener radarSensorPickListener, final int mode, final int value) {
        this.holder = radarSensorPickListener;
        this.mode = mode;
        this.value = value;
    }

    @Override
    public void onResult(final Cfg.OperationResultType mResult) {
        final String message = mResult.getMessage();
        // The message is shown for every result type, failures included.
        holder.activity.showToast(message);
        // The value is applied only on SUCCESS, so a failed request leaves the shown setting as it
        // was.
        if (mResult == Cfg.OperationResultType.SUCCESS) {
            if (mode == 0) {
                holder.activity.selectFarDistance(value);
            } else {
                holder.activity.selectKeepTime(value);
            }
        }
    }
}
