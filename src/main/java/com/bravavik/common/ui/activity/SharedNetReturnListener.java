/*
 * One listener type serves several screens. Each constant below is a shared instance whose mode
 * selects the matching SharedOperationResult for DeviceApi to dispatch to. The class holds only
 * the mode and no activity reference, so one static instance per screen is reused for every
 * request.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

/**
 * 多个页面共用的网络返回监听，按 mode 区分页面
 */
public final class SharedNetReturnListener implements AsyncTaskUtils.OnNetReturnListener {
    
    /**
     * Compared against the switch cases; any value above 3 falls through to the smart gateway
     * result.
     */
    public final int mode;
    
    public SharedNetReturnListener(int mode) {
        this.mode = mode;
    }
    
    /**
     * Each constant pairs with the SharedOperationResult field of the same name: 0 is device
     * network config, 1 multi screen, 3 setting volume and 4 smart gateway config.
     */
    public static final SharedNetReturnListener DEVICE_NET_CFG =
        new SharedNetReturnListener(0);
    public static final SharedNetReturnListener MULTI_SCREEN =
        new SharedNetReturnListener(1);
    public static final SharedNetReturnListener MUSIC =
        new SharedNetReturnListener(2);
    public static final SharedNetReturnListener SETTING_VOLUME =
        new SharedNetReturnListener(3);
    public static final SharedNetReturnListener SMART_GATEWAY_CFG =
        new SharedNetReturnListener(4);
    
    @Override
    public void onDateReturn(NetEntity entity) {
        switch (mode) {
            case 0:
                DeviceApi.getInstance().dispatchResult(entity, SharedOperationResult.DEVICE_NET_CFG);
                break;
            case 1:
                DeviceApi.getInstance().dispatchResult(entity, SharedOperationResult.MULTI_SCREEN);
                break;
            case 2:
                break;
            case 3:
                DeviceApi.getInstance().dispatchResult(entity, SharedOperationResult.SETTING_VOLUME);
                break;
            default:
                DeviceApi.getInstance().dispatchResult(entity, SharedOperationResult.SMART_GATEWAY_CFG);
                break;
        }
    }
}
