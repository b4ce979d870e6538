/*
 * Forwards a view click, with the intent and activity captured at construction, to one of three
 * static handlers on SelAddStyleActivity.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * 控件点击事件监听
 */
public final class SelAddStyleClickListener implements View.OnClickListener {

    public final int mode;
    public final Intent intent;
    public final SelAddStyleActivity activity;

    public SelAddStyleClickListener(Intent intent, SelAddStyleActivity activity, int mode) {
        this.mode = mode;
        this.intent = intent;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Mode 0 goes to the bind-device handler, 1 goes to the AI handler, and any other value
        // goes to the type handler.
        switch (mode) {
            case 0:
                SelAddStyleActivity.onBindDeviceClick(intent, activity, v);
                break;
            case 1:
                SelAddStyleActivity.onAiClick(intent, activity, v);
                break;
            default:
                SelAddStyleActivity.onTypeClick(intent, activity, v);
        }
    }

}
