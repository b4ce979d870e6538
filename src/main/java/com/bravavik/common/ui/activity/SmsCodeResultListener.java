package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;

public final class SmsCodeResultListener implements Cfg.OperationResult {
    public final int caseId;
    public final SmsCodeActivity activity;
    // The verified code; null for a send/resend result.
    public final String code;

    public SmsCodeResultListener(SmsCodeActivity smsCodeActivity, int i) {
        this(smsCodeActivity, null, i);
    }

    public SmsCodeResultListener(SmsCodeActivity smsCodeActivity, String code, int i) {
        this.caseId = i;
        this.activity = smsCodeActivity;
        this.code = code;
    }

    @Override
    public final void onResult(Cfg.OperationResultType operationResultType) {
        // With a code this is a verify result: 0 (email) has no third-party branch, every other
        // value (phone) has it. Without a code it is a send result: 0 send, others resend.
        if (this.code != null) {
            if (this.caseId == 0) {
                SmsCodeActivity.handleRegisterVerifyResult(this.activity, this.code, operationResultType);
            } else {
                SmsCodeActivity.handleVerifyResult(this.activity, this.code, operationResultType);
            }
            return;
        }
        switch (this.caseId) {
            case 0:
                SmsCodeActivity.handleSendResult(this.activity, operationResultType);
                return;
            default:
                SmsCodeActivity.handleResendResult(this.activity, operationResultType);
                return;
        }
    }
}
