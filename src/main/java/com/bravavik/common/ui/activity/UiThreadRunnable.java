package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;

import java.util.Map;

/**
 * TF-card settings work run on the UI thread: the format status read from the camera, a failed
 * read (its message), or a format status the camera reported on its own.
 */
public final class UiThreadRunnable implements Runnable {
    private final NewTFInfoActivity activity;
    private final Object value;

    public UiThreadRunnable(NewTFInfoActivity activity, NetEntity formatStatus) {
        this.activity = activity;
        this.value = formatStatus;
    }

    public UiThreadRunnable(NewTFInfoActivity activity, Cfg.OperationResultType failure) {
        this.activity = activity;
        this.value = failure;
    }

    public UiThreadRunnable(NewTFInfoActivity activity, Map<String, Object> report) {
        this.activity = activity;
        this.value = report;
    }

    @Override
    public void run() {
        if (value instanceof NetEntity) {
            NewTFInfoActivity.onFormatStatusLoaded(activity, (NetEntity) value);
        } else if (value instanceof Cfg.OperationResultType) {
            activity.dismissLoadingDialog();
            activity.showToast(((Cfg.OperationResultType) value).getMessage());
        } else {
            NewTFInfoActivity.onDeviceReport(activity, (Map<String, Object>) value);
        }
    }
}
