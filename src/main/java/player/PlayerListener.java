/*
 * Playback callbacks for loading shown or hidden, result messages, and completion.
 */
package player;

import device.model.ApiResult;

public interface PlayerListener {
    void onLoading();

    void onHideLoading();

    void onVideoMessage(ApiResult<Object> message);//业务逻辑消息

    void onPlayComplete();//播放完成
}
