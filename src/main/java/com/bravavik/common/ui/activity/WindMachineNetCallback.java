/*
 * Receives a network reply for a WindMachineActivity and passes it to DeviceApi.dispatchResult
 * with a handler picked by caseId.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

public final class WindMachineNetCallback implements AsyncTaskUtils.OnNetReturnListener {
    public final int caseId;
    public final WindMachineActivity activity;

    public WindMachineNetCallback(WindMachineActivity windMachineActivity, int i) {
        this.caseId = i;
        this.activity = windMachineActivity;
    }

    @Override
    public final void onDateReturn(NetEntity netEntity) {
        // caseId 0 uses a ResultCallback that also receives the NetEntity. Any other value uses a
        // WindMachineListener with case 1 and no entity.
        switch (this.caseId) {
            case 0:
                WindMachineActivity windMachineActivity = this.activity;
                int unused = windMachineActivity.NO_VALUE;
                DeviceApi.getInstance().dispatchResult(netEntity, new ResultCallback(windMachineActivity, netEntity));
                return;
            default:
                WindMachineActivity windMachineActivity2 = this.activity;
                int unused2 = windMachineActivity2.NO_VALUE;
                DeviceApi.getInstance().dispatchResult(netEntity, new WindMachineListener(windMachineActivity2, 1));
                return;
        }
    }
}
