/*
 * Carries the activity and the reply entity until a result type arrives, then calls one of two
 * static AddMemberActivity handlers with all three. Mode 0 goes to onMemberAdded and every other
 * value goes to onOpenStylesLoaded.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;

/**
 * Forwards an add-member result to the {@link AddMemberActivity} handler chosen by {@code mode}.
 */
public final class AddMemberResultListener implements Cfg.OperationResult {
    public final AddMemberActivity activity;
    public final NetEntity entity;
    public final int mode;

    public AddMemberResultListener(final AddMemberActivity addMemberActivity, final NetEntity netEntity, final int mode) {
        this.mode = mode;
        this.activity = addMemberActivity;
        this.entity = netEntity;
    }

    @Override
    public void onResult(final Cfg.OperationResultType mResult) {
        switch (mode){
            case 0:
            {
                AddMemberActivity.onMemberAdded(activity, entity, mResult);
                break;
            }
            // AddMemberNetListener builds this listener with mode 1 for this path.
            default:
            {
                AddMemberActivity.onOpenStylesLoaded(activity, entity, mResult);
                break;
            }
        }
    }
}
