/*
 * Receives network responses for AirStatisticalChartActivity and passes each one to
 * DeviceApi.dispatchResult with a callback picked by mode. Modes 0 and 1 wrap the activity and the
 * entity in AirChartOperationResult with the same mode number, so the outcome later reaches the
 * water-data or air-data handler. Any other mode hands the response to ActivityNetCallback, which
 * is given the activity but not the entity.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import app.net.DeviceApi;

public final class AirStatisticalChartNetListener implements AsyncTaskUtils.OnNetReturnListener {
    // Selects which request this listener handles.
    public final int mode;
    public final AirStatisticalChartActivity activity;

    public AirStatisticalChartNetListener(AirStatisticalChartActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onDateReturn(NetEntity entity) {
        switch(this.mode) {
            case 0: {
                AirStatisticalChartActivity chartActivity = this.activity;
                int defaultType = AirStatisticalChartActivity.DEFAULT_TYPE;
                // The entity goes both to dispatchResult and into the callback, so the handler has
                // the response itself once it learns the outcome type.
                DeviceApi.getInstance().dispatchResult(entity, new AirChartOperationResult(this.activity, entity, 0));
                return;
            }
            case 1: {
                AirStatisticalChartActivity chartActivity = this.activity;
                int defaultType = AirStatisticalChartActivity.DEFAULT_TYPE;
                DeviceApi.getInstance().dispatchResult(entity, new AirChartOperationResult(this.activity, entity, 1));
                return;
            }
            default: {
                AirStatisticalChartActivity chartActivity = this.activity;
                int defaultType = AirStatisticalChartActivity.DEFAULT_TYPE;
                DeviceApi.getInstance().dispatchResult(entity, new ActivityNetCallback(this.activity));
                return;
            }
        }
    }

}
