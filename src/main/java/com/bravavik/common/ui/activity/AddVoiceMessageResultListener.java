/*
 * Forwards an operation result, together with the network entity captured at construction, to one
 * of three static handlers on AddVoiceMessageActivity chosen by mode.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;

/**
 * 添加消息结果监听
 */
public final class AddVoiceMessageResultListener implements Cfg.OperationResult {

    public final int mode;
    public final AddVoiceMessageActivity activity;
    public final NetEntity entity;

    public AddVoiceMessageResultListener(AddVoiceMessageActivity activity, NetEntity entity, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.entity = entity;
    }


    @Override
    public final void onResult(Cfg.OperationResultType type) {
        // Mode 0 goes to the voice upload handler and 1 to the video upload handler. Any other
        // value, such as the 2 sent by the network listener, goes to the play-URL handler.
        switch (mode) {
            case 0:
                AddVoiceMessageActivity.onVoiceUploadResult(activity, entity, type);
                break;
            case 1:
                AddVoiceMessageActivity.onVideoUploadResult(activity, entity, type);
                break;
            default:
                AddVoiceMessageActivity.onPlayUrlResult(activity, entity, type);
        }
    }

}
