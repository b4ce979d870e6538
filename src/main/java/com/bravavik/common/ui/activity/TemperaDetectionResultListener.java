/*
 * Turns an operation result on TemperaDetectionNotifyActivity into screen updates using the reply
 * entity captured at construction. Only mode 0 works directly on the views, reading two fields
 * from the reply into two EntryView rows; the other modes hand the activity, entity and result
 * type to static methods on the activity.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import app.util.StringUtils;

/**
 * Mode 0 fills the temperature settings from the reply. Mode 1 delegates to onDeviceSettingResult, and
 * any other mode delegates to onVoiceListResult.
 */
public final class TemperaDetectionResultListener implements Cfg.OperationResult {
    public final TemperaDetectionNotifyActivity activity;
    public final NetEntity entity;
    public final int mode;

    /**
     * Every branch stores the same activity and entity, so the mode only takes effect in onResult.
     */
    public TemperaDetectionResultListener(TemperaDetectionNotifyActivity activity, NetEntity netEntity, int mode) {
        this.mode = mode;
        switch (mode) {
            case 0:
                this.activity = activity;
                this.entity = netEntity;
                return;
            case 1:
                this.activity = activity;
                this.entity = netEntity;
                return;
            default:
                this.activity = activity;
                this.entity = netEntity;
                return;
        }
    }

    @Override
    public final void onResult(Cfg.OperationResultType type) {
        TemperaDetectionNotifyActivity activity = this.activity;
        NetEntity entity = this.entity;
        int i = TemperaDetectionNotifyActivity.ZERO_CODE;
        int i2 = mode;
        if (i2 == 0) {
            // On success, "temp" becomes the right-hand text of the threshold row, shown blank
            // when it is empty.
            if (type == Cfg.OperationResultType.SUCCESS) {
                String therm_value = ResultUtils.getStringFromResult(entity.getResultMap(), "temp");
                String therm_report = ResultUtils.getStringFromResult(entity.getResultMap(), "temp_push");
                ((EntryView) activity.viewUtils.getView(R.id.ev_therm_setting)).setRightMoreText(StringUtils.isEmpty(therm_value) ? "" : therm_value);
                // The switch is set only when "temp_push" is non-empty. A value of "1" turns it
                // on, and any other integer, such as "0" or "2", turns it off. A non-numeric value
                // makes parseInt throw NumberFormatException.
                if (!StringUtils.isEmpty(therm_report)) {
                    ((EntryView) activity.viewUtils.getView(R.id.ev_tempera_notify)).setSwitchChecked(1 == Integer.parseInt(therm_report));
                    return;
                }
                return;
            }
            // On failure in mode 0, the message is shown and neither row changes.
            activity.showToast(type.getMessage());
        } else if (i2 == 1) {
            TemperaDetectionNotifyActivity.onDeviceSettingResult(activity, entity, type);
        } else {
            TemperaDetectionNotifyActivity.onVoiceListResult(activity, entity, type);
        }
    }
}
