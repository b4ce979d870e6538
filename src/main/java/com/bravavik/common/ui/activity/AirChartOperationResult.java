/*
 * Carries an AirStatisticalChartActivity and the response NetEntity into a Cfg.OperationResult
 * callback, so the outcome type of a dispatched response reaches a static activity handler
 * together with the entity it came from.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;

public final class AirChartOperationResult implements Cfg.OperationResult {
    public AirChartOperationResult(AirStatisticalChartActivity activity, NetEntity entity, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public final void onResult(Cfg.OperationResultType resultType) {
        // Mode 0 goes to the water-data handler; every other value, including the 1 that
        // AirStatisticalChartNetListener passes, goes to the air-data handler.
        switch(this.mode) {
            case 0: {
                AirStatisticalChartActivity.onWaterDataResult(this.activity, this.entity, resultType);
                return;
            }
            default: {
                AirStatisticalChartActivity.onAirDataResult(this.activity, this.entity, resultType);
                return;
            }
        }
    }

    public final AirStatisticalChartActivity activity;
    public final NetEntity entity;
    // Selects which activity handler receives the result.
    public final int mode;
}
