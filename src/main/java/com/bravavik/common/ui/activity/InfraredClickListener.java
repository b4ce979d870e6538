/*
 * Serves as one click listener for two infrared screens. The constructor overload fixes `kind` and
 * keeps the activity and dialog builder. `onClick` casts `owner` back to that activity type and
 * forwards it, with the builder and clicked view, to the activity's static handler.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import dialog.ViewHolderDialogBuilder;

/**
 * 单一 OnClickListener 分发
 */
public final class InfraredClickListener implements View.OnClickListener {

    /**
     * Typed as Object so one field holds either activity; the cast in onClick is only valid
     * because each constructor sets kind to match the type it stores.
     */
    public final Object owner;
    public final ViewHolderDialogBuilder key;
    public final int kind;

    public InfraredClickListener(InfraredDeviceActivity outer, ViewHolderDialogBuilder holder) {
        kind = 0;
        this.owner = outer;
        this.key = holder;
    }

    public InfraredClickListener(InfraredEleActivity that, ViewHolderDialogBuilder holder) {
        kind = 1;
        this.owner = that;
        this.key = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                InfraredDeviceActivity.onCustomRemoteClick((InfraredDeviceActivity) owner, key, v);
                break;
            // Kind 1, set only by the InfraredEleActivity constructor, lands here.
            default:
                InfraredEleActivity.openCustomControl((InfraredEleActivity) owner, key, v);
                break;
        }
    }
}
