package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;

public final class SmsCodeResultListener implements Cfg.OperationResult {
    public final int caseId;
    public final SmsCodeActivity activity;

    public SmsCodeResultListener(SmsCodeActivity smsCodeActivity, int i) {
        this.caseId = i;
        this.activity = smsCodeActivity;
    }

    @Override
    public final void onResult(Cfg.OperationResultType operationResultType) {
        // 0 calls getSmsCode. Every other value, not only 1, calls getCodeSms, so an unexpected id
        // is never rejected.
        switch (this.caseId) {
            case 0:
                SmsCodeActivity.getSmsCode(this.activity, operationResultType);
                return;
            default:
                SmsCodeActivity.getCodeSms(this.activity, operationResultType);
                return;
        }
    }
}
