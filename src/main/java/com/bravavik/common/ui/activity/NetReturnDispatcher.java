/*
 * Handles network returns with six shared instances that differ only in kind. Kind 0 just closes
 * the global loading dialog, and kinds 1 to 4 pass the returned entity to DeviceApi.dispatchResult
 * together with a matching NetResultCallbacks constant. Kind 5 ignores the return.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;
import app.util.DialogManager;

/**
 * 一个统一处理网络返回的方法
 */
public final class NetReturnDispatcher implements AsyncTaskUtils.OnNetReturnListener {

    /**
     * Fixed at construction; it chooses the branch in onDateReturn.
     */
    public final int kind;

    public NetReturnDispatcher(int i) {
        this.kind = i;
    }

    /**
     * listener回调方法
     *
     * @param entity 返回的数据
     */
    @Override
    public final void onDateReturn(NetEntity entity) {
        switch(this.kind) {
            case 0:
                // Kind 0 only closes the loading dialog and never passes the entity on.
                DialogManager.getInstance().dismissDialog();
                break;
            case 1:
                // Kinds 1 to 4 differ only in which NetResultCallbacks handler DeviceApi receives
                // with the entity.
                DeviceApi.getInstance().dispatchResult(entity, NetResultCallbacks.BASE);
                break;
            case 2:
                DeviceApi.getInstance().dispatchResult(entity, NetResultCallbacks.GENERAL);
                break;
            case 3:
                DeviceApi.getInstance().dispatchResult(entity, NetResultCallbacks.EVENT_MESSAGE);
                break;
            case 4:
                DeviceApi.getInstance().dispatchResult(entity, NetResultCallbacks.MESSAGE);
                break;
            // Reached by INSTANCE_5 and any other kind; the entity is dropped.
            default:
                break;
        }

    }

    /**
     * The instances hold no state besides kind, so each one can be reused for any number of
     * requests.
     */
    public static final NetReturnDispatcher INSTANCE_0 = new NetReturnDispatcher(0);
    public static final NetReturnDispatcher INSTANCE_1 = new NetReturnDispatcher(1);
    public static final NetReturnDispatcher INSTANCE_2 = new NetReturnDispatcher(2);
    public static final NetReturnDispatcher INSTANCE_3 = new NetReturnDispatcher(3);
    public static final NetReturnDispatcher INSTANCE_4 = new NetReturnDispatcher(4);
    public static final NetReturnDispatcher INSTANCE_5 = new NetReturnDispatcher(5);

}
