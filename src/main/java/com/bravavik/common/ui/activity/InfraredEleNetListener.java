/*
 * Receives network replies for the infrared screen and passes each NetEntity to
 * DeviceApi.dispatchResult, together with a callback that is chosen by the type fixed at
 * construction.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import java.util.Objects;

import app.net.DeviceApi;

public final class InfraredEleNetListener implements AsyncTaskUtils.OnNetReturnListener {
    public final int type;
    public final InfraredEleActivity activity;

    public InfraredEleNetListener(
            InfraredEleActivity activity,
            int type
    ) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onDateReturn(NetEntity entity) {
        // Types 0 to 3 each build an InfraredEleResultListener carrying the entity and the next
        // type number, wrapping at the end: 0 gives 1, 1 gives 2, 2 gives 3, and 3 gives 0.
        // Objects.requireNonNull throws a NullPointerException before dispatch if the activity is
        // null.
        switch (type) {
            case 0: {
                InfraredEleActivity eleActivity = activity;
                int defaultFlag = InfraredEleActivity.DEFAULT_FLAG;
                Objects.requireNonNull(eleActivity);
                DeviceApi.getInstance().dispatchResult(entity, new InfraredEleResultListener(eleActivity, entity, 1));
                return;
            }
            case 1: {
                InfraredEleActivity eleActivity = activity;
                int defaultFlag = InfraredEleActivity.DEFAULT_FLAG;
                Objects.requireNonNull(eleActivity);
                DeviceApi.getInstance().dispatchResult(entity, new InfraredEleResultListener(eleActivity, entity, 2));
                return;
            }
            case 2: {
                InfraredEleActivity eleActivity = activity;
                int defaultFlag = InfraredEleActivity.DEFAULT_FLAG;
                Objects.requireNonNull(eleActivity);
                DeviceApi.getInstance().dispatchResult(entity, new InfraredEleResultListener(eleActivity, entity, 3));
                return;
            }
            case 3: {
                InfraredEleActivity eleActivity = activity;
                int defaultFlag = InfraredEleActivity.DEFAULT_FLAG;
                Objects.requireNonNull(eleActivity);
                DeviceApi.getInstance().dispatchResult(entity, new InfraredEleResultListener(eleActivity, entity, 0));
                return;
            }
            // Any type outside 0 to 3 uses InfraredEleCallback with type 1 instead of a result
            // listener, and that callback is not given the entity.
            default: {
                InfraredEleActivity eleActivity = activity;
                int defaultFlag = InfraredEleActivity.DEFAULT_FLAG;
                Objects.requireNonNull(eleActivity);
                DeviceApi.getInstance().dispatchResult(entity, new InfraredEleCallback(eleActivity, 1));
                return;
            }
        }
    }
}
