/*
 * Turns a network return for a SmartRecommendActivity into a DeviceApi dispatch whose result
 * listener depends on kind. Kinds 0 and 1 get a result listener that also carries the entity, and
 * every other kind gets an ActivityCallback for the same screen.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;


/**
 * 智能推荐回调包装类
 */
public final class SmartRecommendCallback implements AsyncTaskUtils.OnNetReturnListener {

    public final int kind;
    public final SmartRecommendActivity activity;

    /**
     * type becomes the kind unchecked; any value other than 0 or 1 selects the ActivityCallback
     * path.
     */
    public SmartRecommendCallback(SmartRecommendActivity activity, int type) {
        this.kind = type;
        this.activity = activity;
    }

    /**
     * 网络返回数据
     *
     * @param netEntity 返回的数据
     */
    @Override
    public final void onDateReturn(NetEntity netEntity) {
        // Each return builds a fresh listener, so no state carries over between returns; kinds 0
        // and 1 pass their own kind number on to SmartRecommendResultListener.
        switch(this.kind) {
            case 0:
                DeviceApi.getInstance().dispatchResult(netEntity, new SmartRecommendResultListener(this.activity, netEntity, 0));
                break;
            case 1:
                DeviceApi.getInstance().dispatchResult(netEntity, new SmartRecommendResultListener(this.activity, netEntity, 1));
                break;
            default:
                DeviceApi.getInstance().dispatchResult(netEntity, new ActivityCallback(this.activity));
        }

    }

}
