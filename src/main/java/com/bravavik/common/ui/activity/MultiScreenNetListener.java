/*
 * Receives a network reply for the multi-screen view and hands it to the DeviceApi singleton
 * together with a result handler. The handler used depends only on which constructor built the
 * listener. Both constructors keep the same activity, device and camera id string.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.device3.DeviceBean;
import app.net.DeviceApi;
import app.ui.adapter.CallbackDispatcher;
import app.ui.adapter.MultiScreenResultHandler;

import java.util.Objects;

/**
 * Forwards a network reply to DeviceApi.dispatchResult with a handler chosen by id. The field
 * named camera holds the DeviceBean.
 */
public final class MultiScreenNetListener implements AsyncTaskUtils.OnNetReturnListener {
    /**
     * The device passed in by the caller; it is handed on unchanged to whichever handler is built.
     */
    public final DeviceBean camera;
    public final int id;
    public final MultiScreenActivity owner;
    public final String cameraId;

    /**
     * The order device then string yields id 0, whose reply goes to a CallbackDispatcher.
     */
    public MultiScreenNetListener(MultiScreenActivity multiScreenActivity, DeviceBean deviceBean, String cameraId) {
        this.id = 0;
        this.owner = multiScreenActivity;
        this.camera = deviceBean;
        this.cameraId = cameraId;
    }

    /**
     * Same fields as the other constructor, but with the string first; the swapped order alone
     * selects id 1.
     */
    public MultiScreenNetListener(MultiScreenActivity multiScreenActivity, String cameraId, DeviceBean deviceBean) {
        this.id = 1;
        this.owner = multiScreenActivity;
        this.cameraId = cameraId;
        this.camera = deviceBean;
    }

    @Override
    public final void onDateReturn(NetEntity netEntity) {
        switch (this.id) {
            case 0:
                MultiScreenActivity multiScreenActivity = this.owner;
                DeviceBean deviceBean = this.camera;
                String cameraId = this.cameraId;
                int i = MultiScreenActivity.defaultPosition;
                // Fails fast with NullPointerException if the activity is null, before anything is
                // dispatched.
                Objects.requireNonNull(multiScreenActivity);
                DeviceApi.getInstance().dispatchResult(netEntity, new CallbackDispatcher(multiScreenActivity, deviceBean, cameraId));
                return;
            default:
                MultiScreenActivity multiScreenActivity2 = this.owner;
                String cameraId2 = this.cameraId;
                DeviceBean deviceBean2 = this.camera;
                int i2 = MultiScreenActivity.defaultPosition;
                Objects.requireNonNull(multiScreenActivity2);
                // Unlike the id 0 path, this handler also receives the reply entity itself,
                // besides the camera id and device.
                DeviceApi.getInstance().dispatchResult(netEntity, new MultiScreenResultHandler(multiScreenActivity2, netEntity, cameraId2, deviceBean2));
                return;
        }
    }
}
