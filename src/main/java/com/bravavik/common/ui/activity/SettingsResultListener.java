/*
 * Applies an operation outcome to either the about screen or the device settings screen. Kind 0
 * forwards the stored NetEntity, the state and the outcome to AboutActivity.onVersionCheckResult.
 * Otherwise data holds an EntryView, whose switch is set to the requested state only on SUCCESS.
 * The outcome message is toasted in every case.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.bravavik.common.widget.EntryView;

public final class SettingsResultListener implements Cfg.OperationResult {
    public final Object activity;
    /**
     * A NetEntity for kind 0 and a View for kind 1; that View must be an EntryView, since it is
     * cast to one on success.
     */
    public final Object data;
    public final boolean enabled;
    public final int kind;

    public SettingsResultListener(AboutActivity activity, NetEntity info, boolean enabled){
        kind = 0;
        this.activity = activity;
        data = info;
        this.enabled = enabled;
    }

    public SettingsResultListener(DeviceSettingsActivity activity, View view, boolean enabled){
        kind = 1;
        this.activity = activity;
        data = view;
        this.enabled = enabled;
    }

    @Override
    public final void onResult(Cfg.OperationResultType type) {
        switch (kind) {
            case 0:
                AboutActivity.onVersionCheckResult((AboutActivity) activity, (NetEntity) data, enabled, type);
                break;
            default: {
                DeviceSettingsActivity settingsActivity = (DeviceSettingsActivity) activity;
                if (type == Cfg.OperationResultType.SUCCESS) {
                    ((EntryView) data).setSwitchChecked(enabled);
                }
                settingsActivity.showToast(type.getMessage());
                break;
            }
        }
    }
}
