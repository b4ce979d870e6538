/*
 * Delivers the outcome of a SmartSwitchActivity request and carries the response entity, so its
 * data can be read once the result type is known. Mode 0 applies the sub names itself, and any
 * other mode goes to the activity's device-info handler.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;

import java.util.Iterator;
import java.util.Map;

public final class SmartSwitchResult implements Cfg.OperationResult {
    // Selects which result handler runs.
    public final int mode;
    public final SmartSwitchActivity activity;
    public final NetEntity entity;

    public SmartSwitchResult(SmartSwitchActivity activity, NetEntity entity, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public final void onResult(Cfg.OperationResultType resultType) {
        switch(this.mode) {
            case 0: {
                SmartSwitchActivity switchActivity = this.activity;
                NetEntity netEntity = this.entity;
                int defaultIndex = SmartSwitchActivity.DEFAULT_INDEX;
                // The dialog closes before the result check, so it goes away on failure as well as
                // on success.
                switchActivity.dismissLoadingDialog();
                if(resultType != Cfg.OperationResultType.SUCCESS) {
                    switchActivity.showToast(resultType.getMessage());
                    return;
                }

                // Each data entry has sub_id and sub_name, and sub_id is used directly as an index
                // into nameViewIds. An entry with sub_id 2 and sub_name Kitchen sets the text of
                // the view at nameViewIds[2], so ids must stay within that array.
                Iterator iterator = ResultUtils.getListFromResult(netEntity.getResultMap(), "data").iterator();
                while(iterator.hasNext()) {
                    Map map = (Map) iterator.next();
                    int subId = ResultUtils.getIntFromResult(map, "sub_id");
                    switchActivity.viewUtils.setText(switchActivity.nameViewIds[subId], ResultUtils.getStringFromResult(map, "sub_name"));
                }

                return;
            }
            default: {
                SmartSwitchActivity.applyDeviceInfoResult(this.activity, this.entity, resultType);
                return;
            }
        }
    }

}
