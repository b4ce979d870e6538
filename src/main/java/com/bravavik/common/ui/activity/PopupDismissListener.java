/*
 * Restores the host screen after a popup closes, choosing the action by the kind its constructor
 * set. For three activities it sets the window alpha back to 1.0, which is fully opaque.
 * DeviceInfoActivity's case runs in its own static method, and a SmartSpinner resets through
 * resetBackgroundAndDismiss. Each instance keeps one target, and kind and target never change.
 */
package com.bravavik.common.ui.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

import com.bravavik.common.widget.SmartSpinner;

/**
 * PopupWindow 关闭监听器
 * 用于关闭Popup之后的其他事件
 */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {

    /**
     * Values 0 to 4, one per target type; the switch casts target by kind, so both must come from
     * the same constructor.
     */
    public final int kind;
    public final Object target;

    public PopupDismissListener(TempPasswordActivity activity) {
        this.kind = 1;
        this.target = activity;
    }

    public PopupDismissListener(SmartSpinner spinner) {
        this.kind = 4;
        this.target = spinner;
    }

    public PopupDismissListener(TemporaryAuthorizationPwdActivity activity) {
        this.kind = 2;
        this.target = activity;
    }

    public PopupDismissListener(DeviceInfoActivity activity) {
        this.kind = 0;
        this.target = activity;
    }

    public PopupDismissListener(VoiceMessageActivity activity) {
        this.kind = 3;
        this.target = activity;
    }

    /**
     * popup关闭回调,恢复窗口透明度
     */
    @Override
    public final void onDismiss() {
        switch(this.kind) {
            case 1: {
                TempPasswordActivity activity = (TempPasswordActivity) this.target;
                // getAttributes hands back the window's parameters, and the changed alpha takes
                // effect only when they are passed back through setAttributes, so both steps are
                // needed.
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                // 1.0F is full opacity, undoing any lower alpha set on the window earlier.
                attributes.alpha = 1.0F;
                activity.getWindow().setAttributes(attributes);
                break;
            }
            case 4:
                ((SmartSpinner) this.target).resetBackgroundAndDismiss();
                break;
            case 2: {
                TemporaryAuthorizationPwdActivity activity = (TemporaryAuthorizationPwdActivity) this.target;
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                attributes.alpha = 1.0F;
                activity.getWindow().setAttributes(attributes);
                break;
            }
            case 0:
                DeviceInfoActivity.onPresetPopupDismiss((DeviceInfoActivity) this.target);
                break;
            // This is the last case in the switch, so it needs no break; it repeats the alpha
            // steps of kinds 1 and 2.
            case 3: {
                VoiceMessageActivity activity = (VoiceMessageActivity) this.target;
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                attributes.alpha = 1.0F;
                activity.getWindow().setAttributes(attributes);
            }
        }

    }

}
