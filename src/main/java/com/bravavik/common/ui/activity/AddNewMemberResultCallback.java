/*
 * Routes a single operation result to one of two static handlers on AddNewMemberActivity, chosen
 * by the kind given at construction.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;

public final class AddNewMemberResultCallback implements Cfg.OperationResult {
    public final int kind;
    public final AddNewMemberActivity target;

    @Override
    public final void onResult(Cfg.OperationResultType type) {
        // Kind 0 reports the avatar upload. Any other value, not only 1, reports the profile update.
        switch (this.kind) {
            case 0:
                AddNewMemberActivity.onAvatarUploaded(this.target, type);
                break;
            default:
                AddNewMemberActivity.onProfileUpdated(this.target, type);
                break;
        }
    }

    /**
     * The selector and the screen are fixed when the callback is built, so each request gets its
     * own instance.
     */
    public AddNewMemberResultCallback(AddNewMemberActivity owner, int what) {
        kind = what;
        target = owner;
    }
}
