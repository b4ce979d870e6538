/*
 * Applies a settings reply to SwitchActivity's toggle rows. On SUCCESS it reads switch values from
 * the stored entity's result map and sets the matching EntryView; on failure it shows the message.
 * Mode 0 handles the cruise row, and any other mode handles the track and voice location rows.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import app.util.StringUtils;

/**
 * 开关设置结果监听
 */
public final class SwitchCfgResultListener implements Cfg.OperationResult {

    public final int mode;
    public final SwitchActivity activity;
    /**
     * The entity DeviceApi dispatched, kept so that its result map can be read once the type
     * arrives.
     */
    public final NetEntity entity;

    public SwitchCfgResultListener(SwitchActivity activity, NetEntity entity, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onResult(Cfg.OperationResultType type) {
        switch (mode) {
            case 0:
                // Only mode 0 closes the loading dialog here.
                activity.dismissLoadingDialog();
                if (type == Cfg.OperationResultType.SUCCESS) {
                    String cruiseValue = ResultUtils.getStringFromResult(entity.getResultMap(), "cruise");
                    // An empty value leaves the switch untouched.
                    if (!StringUtils.isEmpty(cruiseValue)) {
                        EntryView entryView = activity.viewUtils.getView(R.id.ev_cruise);
                        // The value must be a decimal integer string, or parseInt throws
                        // NumberFormatException. "1" checks the switch, and any other number, such
                        // as "0" or "2", clears it.
                        boolean isChecked = 1 == Integer.parseInt(cruiseValue);
                        entryView.setSwitchChecked(isChecked);
                    }
                } else {
                    activity.showToast(type.getMessage());
                }
                break;
            default:
                if (type == Cfg.OperationResultType.SUCCESS) {
                    // Each key is checked on its own, so a reply that carries only one of the two
                    // keys still updates that row.
                    String trackValue = ResultUtils.getStringFromResult(entity.getResultMap(), "move_track_switch");
                    if (!StringUtils.isEmpty(trackValue)) {
                        EntryView trackView = activity.viewUtils.getView(R.id.ev_track);
                        trackView.setSwitchChecked(1 == Integer.parseInt(trackValue));
                    }
                    String voiceValue = ResultUtils.getStringFromResult(entity.getResultMap(), "sound_track_switch");
                    if (!StringUtils.isEmpty(voiceValue)) {
                        EntryView voiceView = activity.viewUtils.getView(R.id.ev_voice_location);
                        voiceView.setSwitchChecked(1 == Integer.parseInt(voiceValue));
                    }
                } else {
                    activity.showToast(type.getMessage());
                }
                break;
        }
    }
}
