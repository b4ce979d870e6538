/*
 * Routes a returned NetEntity for LockSettingsActivity according to a caller-chosen type code
 * fixed at construction. Most branches hand the entity to the shared DeviceApi's dispatchResult,
 * together with a LockSettings callback or result handler that carries its own sub-code. Type 2
 * instead calls a static helper on the activity directly, and type 1 first closes the loading
 * dialog.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import app.net.DeviceApi;

import java.util.Objects;

public final class LockSettingsNetReturnCallback implements AsyncTaskUtils.OnNetReturnListener {
    /**
     * Unlike the tag-based handlers elsewhere, this code comes from the caller; values 0 to 4 have
     * their own branches, and anything else takes the default.
     */
    public final int type;
    public final LockSettingsActivity activity;

    @Override
    public final void onDateReturn(NetEntity entity) {
        switch (type) {
            // Java matches the numbered cases first even though default is written first; for
            // example, type 7 builds a LockSettingsCallback with sub-code 4.
            default: {
                LockSettingsActivity activity = this.activity;
                String className = LockSettingsActivity.TAG;
                Objects.requireNonNull(activity);
                DeviceApi.getInstance().dispatchResult(entity, new LockSettingsCallback(activity, 4));
                break;
            }
            case 0: {
                LockSettingsActivity activity = this.activity;
                String className = LockSettingsActivity.TAG;
                Objects.requireNonNull(activity);
                // Handler sub-codes run 1, 2 and 3 for types 0, 3 and 4, and the entity itself is
                // passed into the handler as well as dispatched.
                DeviceApi.getInstance().dispatchResult(entity, new LockSettingsResultHandler(activity, entity, 1));
                break;
            }
            case 1: {
                LockSettingsActivity activity = this.activity;
                String className = LockSettingsActivity.TAG;
                activity.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new LockSettingsCallback(activity, 3));
                break;
            }
            case 3: {
                LockSettingsActivity activity = this.activity;
                String className = LockSettingsActivity.TAG;
                Objects.requireNonNull(activity);
                DeviceApi.getInstance().dispatchResult(entity, new LockSettingsResultHandler(activity, entity, 2));
                break;
            }
            case 4: {
                LockSettingsActivity activity = this.activity;
                String className = LockSettingsActivity.TAG;
                Objects.requireNonNull(activity);
                DeviceApi.getInstance().dispatchResult(entity, new LockSettingsResultHandler(activity, entity, 3));
                break;
            }
            case 2: {
                LockSettingsActivity.submitEntity(this.activity, entity);
                break;
            }
        }
    }

    public LockSettingsNetReturnCallback(final LockSettingsActivity activity, final int type) {
        this.type = type;
        this.activity = activity;
    }
}
