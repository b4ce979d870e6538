/*
 * Routes a click on a CustomRemoteActivity view to one of three static handlers chosen by the kind
 * given at construction. Kind 0 goes to learn, 1 to edit and any other value to save, and each
 * handler receives the activity and the clicked view.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

public final class CustomRemoteClickListener implements View.OnClickListener {
    public final int kind;
    public final CustomRemoteActivity activity;

    public CustomRemoteClickListener(CustomRemoteActivity customRemoteActivity, int i) {
        this.kind = i;
        this.activity = customRemoteActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CustomRemoteActivity.onLearnClick(this.activity, view);
                return;
            case 1:
                CustomRemoteActivity.onEditClick(this.activity, view);
                return;
            // Any kind besides 0 and 1 ends up here.
            default:
                CustomRemoteActivity.onSaveClick(this.activity, view);
                return;
        }
    }
}
