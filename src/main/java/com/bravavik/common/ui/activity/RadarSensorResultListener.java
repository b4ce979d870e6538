/*
 * Applies an operation result for RadarSensorActivity according to mode, using the network entity
 * stored at construction. Mode 1 writes a record count into the tv_health_count view itself. Mode
 * 0 and all other modes delegate to the activity's static status and log handlers.
 */
package com.bravavik.common.ui.activity;

import android.text.TextUtils;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

/**
 * 操作回调
 */
public final class RadarSensorResultListener implements Cfg.OperationResult {

    public final int mode;
    public final RadarSensorActivity activity;
    public final NetEntity netEntity;

    public RadarSensorResultListener(RadarSensorActivity activity, NetEntity netEntity, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.netEntity = netEntity;
    }

    @Override
    public final void onResult(Cfg.OperationResultType type) {
        switch (mode) {
            case 1:
                // 显示健康记录条数，无数据时显示 0
                if (type == Cfg.OperationResultType.SUCCESS) {
                    // Reads the radar_chart_cnt entry from the result map, and a missing or empty
                    // value becomes "0".
                    String stringFromResult = ResultUtils.getStringFromResult(netEntity.getResultMap(), "radar_chart_cnt");
                    String count = TextUtils.isEmpty(stringFromResult) ? "0" : stringFromResult;
                    // The unit string is appended directly, so a count of 12 shows as 12 followed
                    // immediately by the unit text, with no space.
                    activity.viewUtils.setText(R.id.tv_health_count, count + activity.getString(R.string.global_unit_tiao));
                } else {
                    activity.viewUtils.setText(R.id.tv_health_count, "0" + activity.getString(R.string.global_unit_tiao));
                }
                break;
            case 0:
                RadarSensorActivity.handleStatusResult(activity, netEntity, type);
                break;
            default:
                RadarSensorActivity.handleLogResult(activity, netEntity, type);
        }
    }

}
