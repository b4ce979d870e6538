/*
 * Receives network replies for RoomManagerActivity and passes each NetEntity to DeviceApi's
 * dispatchResult with a RoomManagerCallback whose number differs from the listener's kind.
 * Listener kind 0 maps to 1, kind 1 to 3 and anything else to 2, and only kind 0 dismisses the
 * loading dialog first.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

public final class RoomManagerNetListener implements AsyncTaskUtils.OnNetReturnListener {
    public final int kind;
    public final RoomManagerActivity activity;

    public RoomManagerNetListener(RoomManagerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // com.norbenia.projectframe.utils.AsyncTaskUtils.OnNetReturnListener
    public final void onDateReturn(NetEntity netEntity) {
        switch (this.kind) {
            case 0:
                RoomManagerActivity roomManagerActivity = this.activity;
                int i = RoomManagerActivity.DEFAULT_OPERA_TYPE;
                // Kinds 1 and 2 leave the loading dialog as it is.
                roomManagerActivity.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(netEntity, new RoomManagerCallback(roomManagerActivity, 1));
                return;
            case 1:
                int i2 = RoomManagerActivity.DEFAULT_OPERA_TYPE;
                DeviceApi.getInstance().dispatchResult(netEntity, new RoomManagerCallback(this.activity, 3));
                return;
            default:
                int i3 = RoomManagerActivity.DEFAULT_OPERA_TYPE;
                DeviceApi.getInstance().dispatchResult(netEntity, new RoomManagerCallback(this.activity, 2));
                return;
        }
    }
}
