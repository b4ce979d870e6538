/*
 * Receives network replies for SoundLightPeriodContentActivity and hands each NetEntity to
 * DeviceApi's dispatchResult together with a result callback chosen by kind. Kinds 0 to 2 use
 * SoundLightResultCallback, which also keeps the entity for its handler. Kinds 3, 4 and any other
 * value use SoundLightPeriodResultListener, which receives only the activity and a number. In both
 * groups the number passed on differs from the listener's own kind, so the two numberings must be
 * kept apart when a case is added.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

public final class SoundLightPeriodNetListener implements AsyncTaskUtils.OnNetReturnListener {
    public final int kind;
    public final SoundLightPeriodContentActivity activity;

    public SoundLightPeriodNetListener(SoundLightPeriodContentActivity soundLightPeriodContentActivity, int i) {
        this.kind = i;
        this.activity = soundLightPeriodContentActivity;
    }

    @Override // com.norbenia.projectframe.utils.AsyncTaskUtils.OnNetReturnListener
    public final void onDateReturn(NetEntity netEntity) {
        switch (this.kind) {
            case 0:
                int i = SoundLightPeriodContentActivity.DEFAULT_PAGE_TYPE;
                // Kind 0 passes 2, which SoundLightResultCallback treats as the alarm period.
                DeviceApi.getInstance().dispatchResult(netEntity, new SoundLightResultCallback(this.activity, netEntity, 2));
                return;
            case 1:
                int i2 = SoundLightPeriodContentActivity.DEFAULT_PAGE_TYPE;
                // Kind 1 passes 0, which is the voice setting.
                DeviceApi.getInstance().dispatchResult(netEntity, new SoundLightResultCallback(this.activity, netEntity, 0));
                return;
            case 2:
                int i3 = SoundLightPeriodContentActivity.DEFAULT_PAGE_TYPE;
                // Kind 2 passes 1, which is the preset sound list.
                DeviceApi.getInstance().dispatchResult(netEntity, new SoundLightResultCallback(this.activity, netEntity, 1));
                return;
            case 3:
                int i4 = SoundLightPeriodContentActivity.DEFAULT_PAGE_TYPE;
                // Kind 3 passes 2 and kind 4 passes 3 to SoundLightPeriodResultListener, and
                // unlike the first three kinds, no entity is given.
                DeviceApi.getInstance().dispatchResult(netEntity, new SoundLightPeriodResultListener(this.activity, 2));
                return;
            case 4:
                int i5 = SoundLightPeriodContentActivity.DEFAULT_PAGE_TYPE;
                DeviceApi.getInstance().dispatchResult(netEntity, new SoundLightPeriodResultListener(this.activity, 3));
                return;
            // Every kind above 4 or below 0 passes 1.
            default:
                int i6 = SoundLightPeriodContentActivity.DEFAULT_PAGE_TYPE;
                DeviceApi.getInstance().dispatchResult(netEntity, new SoundLightPeriodResultListener(this.activity, 1));
                return;
        }
    }
}
