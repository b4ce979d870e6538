/*
 * Holds the multi-screen page, the reply entity, the sensor id and the device until the outcome of
 * the sleep-switch read is known. It then passes all of them, with the result type, to
 * MultiScreenActivity.onSleepSwitchResult.
 */
package app.ui.adapter;

import com.bravavik.common.ui.activity.MultiScreenActivity;
import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;

import app.device3.DeviceBean;

/**
 * Result of reading a camera's sleep switch on the multi-screen page.
 */
public final class MultiScreenResultHandler implements Cfg.OperationResult {
    private final MultiScreenActivity activity;
    private final NetEntity entity;
    private final String sensorId;
    private final DeviceBean device;

    public MultiScreenResultHandler(MultiScreenActivity activity, NetEntity entity, String sensorId, DeviceBean device) {
        this.activity = activity;
        this.entity = entity;
        this.sensorId = sensorId;
        this.device = device;
    }

    @Override
    public void onResult(Cfg.OperationResultType type) {
        MultiScreenActivity.onSleepSwitchResult(activity, entity, sensorId, device, type);
    }
}
