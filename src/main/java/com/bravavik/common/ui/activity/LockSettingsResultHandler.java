/*
 * Turns the outcome of a lock-settings operation into screen updates on LockSettingsActivity. The
 * id fixed at construction picks the branch. Three branches forward the outcome to static handlers
 * on the activity. The id 2 branch works inline, reading one flag from the stored entity's result
 * map.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import app.util.StringUtils;

import java.util.Objects;

/**
 * Dispatches by the id the caller supplies: 0 is the notice (city), 1 the lock details, and 2 reads
 * the inside-lock switch. Any other value goes to handleCloudResult, so an unknown id is never
 * rejected.
 */
public final class LockSettingsResultHandler implements Cfg.OperationResult {
    /**
     * The request entity whose result map is read once the operation reports back.
     */
    public final NetEntity data;
    public final int id;
    public final LockSettingsActivity owner;

    /**
     * Argument order is activity, entity, id; the id is stored as given, with no range check.
     */
    public LockSettingsResultHandler(LockSettingsActivity lockSettingsActivity, NetEntity netEntity, int i) {
        this.id = i;
        this.owner = lockSettingsActivity;
        this.data = netEntity;
    }

    @Override
    public final void onResult(Cfg.OperationResultType operationResultType) {
        switch (this.id) {
            case 0:
                LockSettingsActivity.handleCityResult(this.owner, this.data, operationResultType);
                return;
            case 1:
                LockSettingsActivity.handleInfoResult(this.owner, this.data, operationResultType);
                return;
            case 2:
                LockSettingsActivity lockSettingsActivity = this.owner;
                NetEntity netEntity = this.data;
                String str = LockSettingsActivity.TAG;
                // Throws NullPointerException at once if the handler was built with a null
                // activity, before any result is read.
                Objects.requireNonNull(lockSettingsActivity);
                if (operationResultType == Cfg.OperationResultType.SUCCESS) {
                    String stringFromResult = ResultUtils.getStringFromResult(netEntity.getResultMap(), "c_inside_locked_switch");
                    // An empty value leaves the switch as it was; otherwise the text must parse as
                    // an integer, where 1 checks the switch and any other number clears it.
                    if (!StringUtils.isEmpty(stringFromResult)) {
                        ((EntryView) lockSettingsActivity.viewUtils.getView(R.id.tv_lock_revers)).setSwitchChecked(1 == Integer.parseInt(stringFromResult));
                        return;
                    }
                    return;
                }
                // On failure only the message is shown; the switch is not changed.
                lockSettingsActivity.showToast(operationResultType.getMessage());
                return;
            default:
                LockSettingsActivity.handleCloudResult(this.owner, this.data, operationResultType);
                return;
        }
    }
}
