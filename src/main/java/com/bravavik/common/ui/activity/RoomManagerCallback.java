/*
 * Serves a RoomManagerActivity both as the room list's item click listener and as an operation
 * result callback. Clicks are passed, with the view, item map and position, to the static
 * openItemEditor whatever the caseId. Results are reported only on failure, as a toast with the
 * message; SUCCESS does nothing here.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.bravavik.common.adapter.RoomManageAdapter;

import java.util.Map;

public final class RoomManagerCallback implements RoomManageAdapter.OnRoomItemClickListener, Cfg.OperationResult {
    public final int caseId;
    public final RoomManagerActivity activity;

    public RoomManagerCallback(RoomManagerActivity roomManagerActivity, int i) {
        this.caseId = i;
        this.activity = roomManagerActivity;
    }

    @Override
    public void onItemClick(View view, Map map, int i) {
        RoomManagerActivity.openItemEditor(this.activity, view, map, i);
    }

    @Override
    public void onResult(Cfg.OperationResultType operationResultType) {
        // Case 1 differs from the others only in leaving the loading dialog up; case 2 and every
        // other value behave the same.
        switch (this.caseId) {
            case 1:
                if (operationResultType != Cfg.OperationResultType.SUCCESS) {
                    this.activity.showToast(operationResultType.getMessage());
                    return;
                }
                return;
            case 2:
                this.activity.dismissLoadingDialog();
                if (operationResultType != Cfg.OperationResultType.SUCCESS) {
                    this.activity.showToast(operationResultType.getMessage());
                    return;
                }
                return;
            default:
                this.activity.dismissLoadingDialog();
                if (operationResultType != Cfg.OperationResultType.SUCCESS) {
                    this.activity.showToast(operationResultType.getMessage());
                    return;
                }
                return;
        }
    }
}
