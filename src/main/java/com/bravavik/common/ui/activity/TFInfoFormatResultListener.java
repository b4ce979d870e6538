/*
 * Keeps the reply entity so that, when the result is SUCCESS, TFInfoActivity.onFormatStatus can
 * read the status from it.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;

/**
 * Result of reading the TF card's format status; the entity holds the status.
 */
public final class TFInfoFormatResultListener implements Cfg.OperationResult {
    public final TFInfoActivity activity;
    public final NetEntity entity;

    public TFInfoFormatResultListener(TFInfoActivity activity, NetEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onResult(Cfg.OperationResultType type) {
        // Any other result is dropped here: no message is shown and no dialog is closed.
        if (type == Cfg.OperationResultType.SUCCESS) {
            TFInfoActivity.onFormatStatus(activity, entity);
        }
    }
}
