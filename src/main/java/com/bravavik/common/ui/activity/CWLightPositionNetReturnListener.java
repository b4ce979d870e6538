/*
 * Dispatches a network reply for one indexed item of CWLightActivity through
 * DeviceApi.dispatchResult. It always pairs the reply with a CWLightCfgResultListener that carries
 * the stored position.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

/**
 * 网络返回数据监听
 */
public final class CWLightPositionNetReturnListener implements AsyncTaskUtils.OnNetReturnListener {

    /**
     * Selects the listener mode, and unrecognised values fall through to the default branch.
     */
    public final int mode;
    public final CWLightActivity activity;
    /**
     * This value is handed unchanged to each CWLightCfgResultListener created below.
     */
    public final int position;

    public CWLightPositionNetReturnListener(CWLightActivity activity, int position, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.position = position;
    }


    @Override
    public final void onDateReturn(NetEntity entity) {
        // Incoming modes are remapped: 1 to 0, 2 to 1, 0 to 3, and any other value to 2. For
        // example, mode 5 yields listener mode 2.
        switch (mode) {
            case 1:
                DeviceApi.getInstance().dispatchResult(entity,
                        new CWLightCfgResultListener(activity, position, 0));
                break;
            case 2:
                DeviceApi.getInstance().dispatchResult(entity,
                        new CWLightCfgResultListener(activity, position, 1));
                break;
            case 0:
                DeviceApi.getInstance().dispatchResult(entity,
                        new CWLightCfgResultListener(activity, position, 3));
                break;
            default:
                DeviceApi.getInstance().dispatchResult(entity,
                        new CWLightCfgResultListener(activity, position, 2));
        }
    }

}
