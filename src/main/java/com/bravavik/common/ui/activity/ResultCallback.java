/*
 * Binds a screen, and a value captured with it, to an operation result or a dialog click for
 * TimingDeviceActivity, UsePermissionActivity and WindMachineActivity. onResult chooses a static
 * handler by kind and passes it target, data and the result type. onButtonClick always goes to
 * WindMachineActivity.handleJsonResult. kind, target and data are set once by the constructor.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;

import app.util.DialogManager;

public final class ResultCallback implements Cfg.OperationResult, DialogManager.ButtonCallback {

    public final int kind;
    public final Object target;
    /**
     * Handed back unchanged to the static handlers; onResult casts it to NetEntity, while
     * onButtonClick passes it as Object.
     */
    public final Object data;

    /**
     * The overload sets the kind: an argument whose static type is NetEntity selects the next
     * constructor (kind 3), and any other static type selects this one (kind 2).
     */
    public ResultCallback(WindMachineActivity activity, Object targetData) {
        this.kind = 2;
        this.target = activity;
        this.data = targetData;
    }

    public ResultCallback(WindMachineActivity activity, NetEntity entity) {
        this.kind = 3;
        this.target = activity;
        this.data = entity;
    }

    public ResultCallback(UsePermissionActivity activity, NetEntity entity) {
        this.kind = 1;
        this.target = activity;
        this.data = entity;
    }

    public ResultCallback(TimingDeviceActivity activity, NetEntity entity) {
        this.kind = 0;
        this.target = activity;
        this.data = entity;
    }

    /**
     * 按钮点击事件
     *
     * @param sender 点击的按钮位置
     */
    @Override
    public void onButtonClick(DialogManager.ButtonPosition sender) {
        // kind is not checked; the cast holds only for kinds 2 and 3, which are built with a
        // WindMachineActivity.
        WindMachineActivity.handleJsonResult((WindMachineActivity) this.target, this.data, sender);
    }

    /**
     * 通用结果回调
     *
     * @param type 执行结果类型
     */
    @Override
    public void onResult(Cfg.OperationResultType type) {
        switch(this.kind) {
            case 0:
                TimingDeviceActivity.onTimerListResult((TimingDeviceActivity) this.target, (NetEntity) this.data, type);
                break;
            case 1:
                UsePermissionActivity.onMotorReverseLoaded((UsePermissionActivity) this.target, (NetEntity) this.data, type);
                break;
            // Both WindMachineActivity kinds, 2 and 3, end up in this branch.
            default:
                WindMachineActivity.handleSetResult((WindMachineActivity) this.target, (NetEntity) this.data, type);
        }

    }

}
