/*
 * Routes an operation outcome for the camera settings screen using a tag and the reply entity
 * stored at construction. Tags 0 and 2 go to the screen's static handlers. Tag 1 shows the
 * reported Wi-Fi name, and any other tag sets the move-tracking and warm-light switches from the
 * reply's data map.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.base.ProjectActivity;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import app.util.StringUtils;

import java.util.Map;

public final class CameraSettingsResultListener implements Cfg.OperationResult {
    public final int type;
    public final CameraSettingsActivity activity;
    public final NetEntity result;
    public CameraSettingsResultListener(CameraSettingsActivity a, NetEntity e, int t) { type = t; activity = a; result = e; }

    @Override
    public final void onResult(Cfg.OperationResultType type) {
        // this.type is the branch tag; the parameter type is the outcome of the operation.
        switch (this.type) {
            case 0 -> CameraSettingsActivity.onNightViewResult(activity, result, type);
            case 1 -> {
                CameraSettingsActivity activity = this.activity;
                NetEntity e = this.result;
                String tag = CameraSettingsActivity.TAG;
                if (type == Cfg.OperationResultType.SUCCESS) {
                    String wifi = ResultUtils.getStringFromResult(e.getResultMap(), "wifi_name");
                    // An empty or missing Wi-Fi name leaves the entry's current text in place.
                    if (!StringUtils.isEmpty(wifi)) {
                        ((EntryView) activity.viewUtils.getView(R.id.camera_settings_reset_wifi_lay)).setRightMoreText(wifi);
                    }
                } else {
                    activity.showToast(type.getMessage());
                }
            }
            case 2 -> CameraSettingsActivity.onCloudInfoResult(activity, result, type);
            // This branch shows no toast, so on failure the two switches simply keep their
            // previous state.
            default -> {
                ProjectActivity activity = this.activity;
                NetEntity entity = this.result;
                String tag = CameraSettingsActivity.TAG;

                if (type == Cfg.OperationResultType.SUCCESS) {
                    Map map = ResultUtils.getMapFromResult(entity.getResultMap(), "data");
                    // A switch is turned on only when its value is exactly 1; any other value
                    // turns it off.
                    int moveTracking = ResultUtils.getIntFromResult(map, "move_track_switch");
                    ((EntryView) activity.viewUtils.getView(R.id.camera_setting_move_track)).setSwitchChecked(moveTracking == 1);
                    int lightSwitch = ResultUtils.getIntFromResult(map, "light_switch");
                    ((EntryView) activity.viewUtils.getView(R.id.camera_settings_warm_light)).setSwitchChecked(lightSwitch == 1);
                }
            }
        }
    }
}
