/*
 * Serves InfraredEleActivity as both an operation-result callback and an ExKeyAdapter key
 * listener. A result other than SUCCESS shows its message as a toast, SUCCESS shows nothing, and a
 * clicked key string goes to onKeyItemSelected.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.bravavik.common.adapter.ExKeyAdapter;

public final class InfraredEleCallback implements Cfg.OperationResult, ExKeyAdapter.OnExKeyClickListener {
    public final InfraredEleActivity activity;

    public InfraredEleCallback(InfraredEleActivity infraredEleActivity, int i) {
        this.activity = infraredEleActivity;
    }

    @Override // com.norbenia.projectframe.Cfg.OperationResult
    public void onResult(Cfg.OperationResultType operationResultType) {
        BaseActivity baseActivity = this.activity;
        int i = InfraredEleActivity.DEFAULT_FLAG;
        // Every result type other than SUCCESS counts as a failure here.
        if (operationResultType != Cfg.OperationResultType.SUCCESS) {
            baseActivity.showToast(operationResultType.getMessage());
        }
    }

    @Override // com.bravavik.common.adapter.ExKeyAdapter.OnExKeyClickListener
    public void onKeyClick(String key) {
        InfraredEleActivity.onKeyItemSelected(this.activity, key);
    }
}
