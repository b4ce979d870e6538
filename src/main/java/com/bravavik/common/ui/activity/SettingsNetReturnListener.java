/*
 * Turns a network reply for one of six settings screens into a dispatched operation outcome. Each
 * constructor tags the owner's type as kind and keeps the requested switch state. onDateReturn
 * casts the owner back by kind and passes the reply, with a result listener, to
 * DeviceApi.dispatchResult. AboutActivity gets a SettingsResultListener, and each of the other
 * five gets an ActivityOperationResultListener.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

public final class SettingsNetReturnListener implements AsyncTaskUtils.OnNetReturnListener {
    public final Object target;
    public final int kind;
    /**
     * Passed unchanged into the result listener, which decides how to show it.
     */
    public final boolean enabled;

    public SettingsNetReturnListener(AboutActivity target, boolean enabled){
        kind = 0;
        this.target = target;
        this.enabled = enabled;
    }
    public SettingsNetReturnListener(CameraSettingsActivity target, boolean enabled){
        kind = 1;
        this.target = target;
        this.enabled = enabled;
    }

    public SettingsNetReturnListener(DeviceInfoActivity target, boolean enabled){
        kind = 2;
        this.target = target;
        this.enabled = enabled;
    }


    public SettingsNetReturnListener(DeviceSettingsActivity target, boolean enabled){
        kind = 3;
        this.target = target;
        this.enabled = enabled;
    }

    public SettingsNetReturnListener(FrameIndicateActivity target, boolean enabled){
        kind = 4;
        this.target = target;
        this.enabled = enabled;
    }

    public SettingsNetReturnListener(LockSettingsActivity target, boolean enabled){
        kind = 5;
        this.target = target;
        this.enabled = enabled;
    }

    @Override
    public final void onDateReturn(NetEntity netEntity) {
        switch (kind) {
            case 0:
                // The reply entity is also handed to the listener, because
                // AboutActivity.onVersionCheckResult receives it as well as the outcome.
                DeviceApi.getInstance().dispatchResult(netEntity, new SettingsResultListener((AboutActivity) target, netEntity, enabled));
                break;
            case 1:
                DeviceApi.getInstance().dispatchResult(netEntity, new ActivityOperationResultListener((CameraSettingsActivity)target, enabled));
                break;
            // Only the device info screen closes its loading dialog here, before dispatch; the
            // other branches leave dialogs alone.
            case 2:
                ((DeviceInfoActivity)target).dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(netEntity, new ActivityOperationResultListener((DeviceInfoActivity)target, enabled));
                break;
            case 3:
                DeviceApi.getInstance().dispatchResult(netEntity, new ActivityOperationResultListener((DeviceSettingsActivity)target, enabled));
                break;
            case 4:
                DeviceApi.getInstance().dispatchResult(netEntity, new ActivityOperationResultListener((FrameIndicateActivity)target, enabled));
                break;
            // Kind 5 is handled by this default branch.
            default:
                DeviceApi.getInstance().dispatchResult(netEntity, new ActivityOperationResultListener((LockSettingsActivity)target, enabled));
                break;
        }
    }
}
