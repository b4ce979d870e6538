/*
 * For a non-zero index on SUCCESS, it reads device_list from the result map of the captured
 * netEntity and walks the entries until one has device_type LOCK. For that entry it shows the two
 * found-lock views and passes its device_id to activity.addDevice. A null or empty list, or a list
 * with no lock, changes nothing. A failed result shows its message as a toast.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Result callback for DeviceNetCfgActivity. Index 0 hands off to onDeviceListFound; any other
 * index scans the returned device list for a lock.
 */
public final class DeviceNetCfgListResultListener implements Cfg.OperationResult {
    public final int index;
    public final DeviceNetCfgActivity activity;
    /**
     * This response is captured at construction, so onResult reads this entity, and the callback
     * argument only carries the status.
     */
    public final NetEntity netEntity;

    @Override
    public final void onResult(Cfg.OperationResultType operationResultType) {
        switch (index) {
            case 0:
                DeviceNetCfgActivity.onDeviceListFound(this.activity, this.netEntity, operationResultType);
                return;
            default:
                {
                    DeviceNetCfgActivity activity = this.activity;
                    NetEntity netEntity = this.netEntity;
                    if (operationResultType == Cfg.OperationResultType.SUCCESS) {
                        List listFromResult = ResultUtils.getListFromResult(netEntity.getResultMap(), "device_list");
                        if (listFromResult != null && !listFromResult.isEmpty()) {
                            Iterator iterator = listFromResult.iterator();
                            Map map;
                            // 查找列表中第一个门锁设备
                            do {
                                if (!iterator.hasNext()) {
                                    return;
                                }
                                map = (Map) iterator.next();
                            } while (!"LOCK".equals(ResultUtils.getStringFromResult(map, "device_type")));
                            // Reached only after a match, with map still pointing at the matching
                            // entry.
                            activity.viewUtils.setVisible(R.id.tv_find_lock, true);
                            activity.viewUtils.setVisible(R.id.tv_find_lock_tips, true);
                            activity.addDevice(ResultUtils.getStringFromResult(map, "device_id"));
                        }
                    } else {
                        activity.showToast(operationResultType.getMessage());
                    }
                    return;
                }
        }
    }

    public DeviceNetCfgListResultListener(DeviceNetCfgActivity activity, NetEntity netEntity, int i) {
        index = i;
        this.activity = activity;
        this.netEntity = netEntity;
    }
}
