/*
 * Acts on a sensor result type together with the reply entity kept from the request. Mode 0 is
 * handled here in full. Mode 1 and every other value are delegated to static SensorActivity
 * handlers that receive the activity, the entity and the result.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import java.util.Map;

/**
 * Handles sensor responses; {@code mode} selects which result is processed.
 */
public final class SensorResultListener implements Cfg.OperationResult {
    public final int mode;
    public final SensorActivity activity;
    public final NetEntity entity;

    public SensorResultListener(final SensorActivity sensorActivity, final NetEntity netEntity, final int mode) {
        this.mode = mode;
        this.activity = sensorActivity;
        this.entity = netEntity;
    }

    @Override
    public void onResult(final Cfg.OperationResultType result) {
        switch (mode){
            case 0:
            {
                SensorActivity sensorActivity = this.activity;
                NetEntity entity = this.entity;
                int requestCode = SensorActivity.REQUEST_CODE;
                // The loading dialog closes before the success check, so it closes on failure as
                // well.
                sensorActivity.dismissLoadingDialog();
                if (result == Cfg.OperationResultType.SUCCESS) {
                    // On success the reading comes from the data map inside the reply: sensor_t
                    // fills the temperature field and sensor_h the humidity field. On any other
                    // result the fields keep what they already showed.
                    final Map resultMap = ResultUtils.getMapFromResult(entity.getResultMap(), "data");
                    sensorActivity.viewUtils.setText(R.id.tv_attr_temperature_value, ResultUtils.getStringFromResult(resultMap, "sensor_t"));
                    sensorActivity.viewUtils.setText(R.id.tv_attr_humidity_value, ResultUtils.getStringFromResult(resultMap, "sensor_h"));
                }
                break;
            }
            case 1:
            {
                SensorActivity.onSwitchKeysResult(this.activity, this.entity, result);
                break;
            }
            default:
            {
                SensorActivity.onLogListResult(this.activity, this.entity, result);
                break;
            }
        }
    }
}
