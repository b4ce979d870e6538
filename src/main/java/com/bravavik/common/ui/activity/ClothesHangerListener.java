/*
 * Forwards each network response from the clothes-hanger screen to DeviceApi.dispatchResult,
 * picking a result handler by the mode given at construction. Modes 0 and 1 build a
 * ClothesHangerResultListener with flag 1 and 2. Mode 2 builds an ActivityNetCallback holding only
 * the activity, and every other mode builds a ClothesHangerResultListener with flag 0.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

import java.util.Objects;

public final class ClothesHangerListener implements AsyncTaskUtils.OnNetReturnListener {
    /**
     * Selects the switch branch in onDateReturn; it is not the flag forwarded to
     * ClothesHangerResultListener.
     */
    public final int mode;

    public final ClothesHangerActivity activity;

    @Override
    public final void onDateReturn(NetEntity netEntity) {
        switch (mode) {
            case 0:
                ClothesHangerActivity activity = this.activity;
                int i = ClothesHangerActivity.DEFAULT_VALUE;
                Objects.requireNonNull(activity);
                DeviceApi.getInstance().dispatchResult(netEntity, new ClothesHangerResultListener(activity, netEntity, 1));
                break;
            case 1:
                ClothesHangerActivity activity2 = this.activity;
                int i2 = ClothesHangerActivity.DEFAULT_VALUE;
                Objects.requireNonNull(activity2);
                DeviceApi.getInstance().dispatchResult(netEntity, new ClothesHangerResultListener(activity2, netEntity, 2));
                break;
            case 2:
                ClothesHangerActivity activity3 = this.activity;
                int i3 = ClothesHangerActivity.DEFAULT_VALUE;
                Objects.requireNonNull(activity3);
                DeviceApi.getInstance().dispatchResult(netEntity, new ActivityNetCallback(activity3));
                break;
            // Catch-all: a mode of 3 or -1, for example, ends here and passes flag 0, so the
            // forwarded flag equals mode plus one only for modes 0 and 1.
            default:
                ClothesHangerActivity activity4 = this.activity;
                int i4 = ClothesHangerActivity.DEFAULT_VALUE;
                Objects.requireNonNull(activity4);
                DeviceApi.getInstance().dispatchResult(netEntity, new ClothesHangerResultListener(activity4, netEntity, 0));
                break;
        }
    }

    public ClothesHangerListener(ClothesHangerActivity clothesHangerActivity, int i) {
        this.mode = i;
        this.activity = clothesHangerActivity;
    }
}
