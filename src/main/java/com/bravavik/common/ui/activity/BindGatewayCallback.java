package com.bravavik.common.ui.activity;

import android.content.Intent;

import com.norbenia.projectframe.Cfg;

import app.net.SessionManager;
import dialog.ConfirmDialog;

/**
 * BindSmartGatewayActivity's callbacks: mode 1 takes the unbind result; the "add a gateway first"
 * dialog's right button opens the code scan to add a gateway (the session's gateway type), as the
 * same dialog does on the device catalogue.
 */
public final class BindGatewayCallback implements Cfg.OperationResult, ConfirmDialog.DialogClickListener {
    public final BindSmartGatewayActivity activity;
    public final int mode;

    public BindGatewayCallback(BindSmartGatewayActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onResult(Cfg.OperationResultType type) {
        BindSmartGatewayActivity.handleUnbindResult(activity, type);
    }

    @Override
    public void onButtonClick(ConfirmDialog.DialogButton button) {
        if (button == ConfirmDialog.DialogButton.RIGHT) {
            Intent intent = new Intent(activity, DeviceScanCodeActivity.class);
            intent.putExtra("device_type_str", SessionManager.getInstance().getType());
            activity.startActivity(intent);
        }
    }
}
