package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

/**
 * Maps request kinds to result callbacks. Kinds 0 to 2 use SoundLightResultCallback with the
 * entity, and the rest use SoundLightPeriodResultListener. Both number tables must be kept in step
 * when a kind is added.
 */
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
                SoundLightPeriodContentActivity soundLightPeriodContentActivity = this.activity;
                int i = SoundLightPeriodContentActivity.DEFAULT_PAGE_TYPE;
                // Kind 0 passes 2, which SoundLightResultCallback treats as the alarm period.
                DeviceApi.getInstance().dispatchResult(netEntity, new SoundLightResultCallback(soundLightPeriodContentActivity, netEntity, 2));
                return;
            case 1:
                SoundLightPeriodContentActivity soundLightPeriodContentActivity2 = this.activity;
                int i2 = SoundLightPeriodContentActivity.DEFAULT_PAGE_TYPE;
                // Kind 1 passes 0, which is the voice setting.
                DeviceApi.getInstance().dispatchResult(netEntity, new SoundLightResultCallback(soundLightPeriodContentActivity2, netEntity, 0));
                return;
            case 2:
                SoundLightPeriodContentActivity soundLightPeriodContentActivity3 = this.activity;
                int i3 = SoundLightPeriodContentActivity.DEFAULT_PAGE_TYPE;
                // Kind 2 passes 1, which is the preset sound list.
                DeviceApi.getInstance().dispatchResult(netEntity, new SoundLightResultCallback(soundLightPeriodContentActivity3, netEntity, 1));
                return;
            case 3:
                SoundLightPeriodContentActivity soundLightPeriodContentActivity4 = this.activity;
                int i4 = SoundLightPeriodContentActivity.DEFAULT_PAGE_TYPE;
                DeviceApi.getInstance().dispatchResult(netEntity, new SoundLightPeriodResultListener(soundLightPeriodContentActivity4, 2));
                return;
            case 4:
                SoundLightPeriodContentActivity soundLightPeriodContentActivity5 = this.activity;
                int i5 = SoundLightPeriodContentActivity.DEFAULT_PAGE_TYPE;
                DeviceApi.getInstance().dispatchResult(netEntity, new SoundLightPeriodResultListener(soundLightPeriodContentActivity5, 3));
                return;
            // Any kind above 4 reaches here and passes 1, the same as the default for the period
            // listener.
            default:
                SoundLightPeriodContentActivity soundLightPeriodContentActivity6 = this.activity;
                int i6 = SoundLightPeriodContentActivity.DEFAULT_PAGE_TYPE;
                DeviceApi.getInstance().dispatchResult(netEntity, new SoundLightPeriodResultListener(soundLightPeriodContentActivity6, 1));
                return;
        }
    }
}
