/*
 * Wraps a native audio and video library behind Java methods. Each call builds an XML request
 * string through MediaXml, passes it to the matching MediaNative entry point, and returns the
 * native result unchanged. Requests fall into two groups: P2P requests carry clientId (link,
 * streams, voice, remote card files, intercom), and playback requests carry defaultUserId (play,
 * pause, capture, record). Where a TransportType is passed, P2P selects clientId and any other
 * type selects defaultUserId. Per the doc comments, callbacks are registered with
 * libAddCallBackFun before libInit or libInitP2P, and each library is released with libUnInit or
 * libUnInitP2P after use.
 */
package com.galsania.avlib.basemedia;

import android.text.TextUtils;
import android.view.Surface;

import device.model.DeviceCommand;
import device.model.DisplayMode;
import device.model.PlaybackType;
import device.model.ServerConfig;
import device.model.TransportType;

import app.json.AvLogger;

public abstract class BaseMediaCtrl {
    /**
     * Computed once when the class loads, and passed as the type argument by each request method
     * except receiverP2PMsg.
     */
    private static final int XML_TYPE = MediaRequestType.XML_STREAM.getType();
    /**
     * Public so callers can reach it; the short padCallAudio overload passes it in the userId slot
     * of the long overload.
     */
    public static final String DEFAULT_DEVICE_PWD = "123456";
    /**
     * Identity sent with playback requests and with any non-P2P transport; it is final, unlike
     * clientId.
     */
    private final String defaultUserId = "0";
    /**
     * Identity sent with every P2P request, including init, link and uninit. It is protected and
     * non-final, so a subclass may replace it; a change made after libInitP2P means later requests
     * carry a different id from the one used at init.
     */
    protected String clientId = "20200716175439";

    /**
     * 设置是否打印Log日志
     */
    public void setIsShowLog(boolean isShowLog) {
        // Switches the Java-side logger and the native library's own log output together, so the
        // two never disagree after this call.
        AvLogger.setEnabled(isShowLog);
        setLogStatus(isShowLog);
    }


    /**
     * 取SDK版本号
     */
    public String getLibInfo() {
        return MediaNative.GetVersion();
    }


    /**
     * 设置内部Log打印
     *
     * @param status true 为开启状态，false为关闭状态
     */
    public int setLogStatus(boolean status) {
        return MediaNative.set_log_status(status);
    }


    /**
     * Returns a fixed string and never asks native code, unlike getLibInfo.
     */
    public String getVersionName() {
        return "V1.9.0";
    }

    /**
     * 添加视频回调
     * 注:请一开始就调用该函数
     */
    protected void libAddCallBackFun() {
        // Registers five callbacks by name, and only the play callback passes 1 as its second
        // argument; per the doc comment this runs before libInit and libInitP2P.
        MediaNative.SetEventCallback("EventCallBack", 0, 0);
        MediaNative.SetPlayCallback("PlayCallback", 1, 0);

        MediaNative.setPADCallBackFun("PadCallback", 0, 0);

        MediaNative.setP2PSendMsgFun("P2PSendFun", 0, 0);
        MediaNative.SetTFCardInfoCallback("TFCardInfoCallback", 0, 0);
    }

    /**
     * 初始化视频库(使用前必须先调用libAddCallBackFun)
     * 注:请一开始就调用该函数
     */
    protected long libInit() {
        // MediaXml.initialize() takes no parameters, so every init request is built the same way.
        return MediaNative.Initialize(MediaXml.initialize(), XML_TYPE);
    }


    /**
     * 释放视频库(使用后必须调用一次)
     * 注:结束使用前调用该函数
     */
    protected long libUnInit() {
        return MediaNative.Uninitialize();
    }


    /**
     * 初始化P2P库(使用前必须先调用libAddCallBackFun)
     */
    protected long libInitP2P(ServerConfig subConfig) {
        // Every server address and port is read from subConfig, so a null config throws
        // NullPointerException before anything reaches native code.
        return MediaNative.jclink_mobile_Init(
                MediaXml.jclink_Init(clientId, subConfig.getServer(), subConfig.getServerPort(),
                        subConfig.getTurnServer(), subConfig.getTurnServerPort(), subConfig.getAutServerUrl()), XML_TYPE);
    }


    /**
     * 反注册P2P库(使用后必须调用一次)
     */
    protected long libUnInitP2P() {
        return MediaNative.jclink_mobile_UnInit(MediaXml.jclink_UnInit(clientId), XML_TYPE);
    }


    /**
     * P2P链接设备请求
     */
    public long libLink(String userId, String devId, int timeout) {
        // A null or empty userId is sent as an empty string; devId and timeout pass through as
        // given.
        return MediaNative.jclink_mobile_link(
                MediaXml.jclink_mobile_link(clientId, TextUtils.isEmpty(userId) ? "" : userId,
                        devId, timeout), XML_TYPE);
    }

    /**
     * P2P断开链接设备请求
     */
    public long p2pUnLinkDevice(long subId) {
        return MediaNative.jclink_mobile_Unlink(MediaXml.jclink_mobile_Unlink(clientId, subId), XML_TYPE);
    }


    /***
     * 发送p2p数据
     * @param devId 设备id
     * @param data 数据
     */

    public long libP2pSetData(String devId, String data) {
        // MediaXml.p2p_set_data takes data before devId, the reverse of this method's parameter
        // order.
        return MediaNative.jclink_mobile_p2p_set_data(MediaXml.p2p_set_data(clientId, data, devId), XML_TYPE);
    }

    /***
     * 开始双向语音
     * @param devId 设备id
     * @param devPort 设备端口
     * @param userPort 用户端口
     * @param callBack 当前标识的回调id
     */

    public long padCallAudio(String devId, long devPort, long userPort, String callBack) {
        // Delegates with DEFAULT_DEVICE_PWD in the userId slot and stream id 0, and callBack
        // becomes the request code.
        return padCallAudio(devId, DEFAULT_DEVICE_PWD, devPort, userPort, 0, callBack);
    }


    /**
     * 开始双向语音
     *
     * @param devId       设备id
     * @param userId      用户id
     * @param devPort     设备端口
     * @param userPort    用户端口
     * @param streamId    自定义，当前NVR不支持
     * @param requestCode 当前标识的回调id
     */
    public long padCallAudio(String devId, String userId, long devPort, long userPort, int streamId, String requestCode) {
        // Shares jclink_mobile_add_stream with p2pRequestDeviceStream. Here the flags slot is
        // fixed to 6 and requestCode is filled in, while video requests pass their own flags and a
        // null request code.
        return MediaNative.jclink_mobile_add_stream(MediaXml.jclink_mobile_add_stream(clientId, devId, userId, devPort, userPort, streamId, 6, requestCode), XML_TYPE);
    }

    /**
     * 暂停双向语音
     *
     * @param devId    设备id
     * @param streamId 自定义，当前NVR不支持
     */

    public long p2pToDevieCloseVoice(String devId, int streamId) {
        return MediaNative.jclink_mobile_close_voice(MediaXml.jclink_mobile_close_voice(clientId, devId, streamId), XML_TYPE);
    }


    /**
     * 获取视频流
     *
     * @param devId    设备id
     * @param userId   用户id
     * @param devPort  设备端口
     * @param userPort 用户端口
     * @param streamId 自定义，当前NVR不支持
     * @param flags    流类型  1:主码流，2:子码流
     */
    public long p2pRequestDeviceStream(String devId, String userId, long devPort, long userPort, int streamId, int flags) {
        // flags goes into the same slot that padCallAudio fills with 6, and the request code is
        // null.
        return MediaNative.jclink_mobile_add_stream(MediaXml.jclink_mobile_add_stream(clientId, devId, userId, devPort, userPort, streamId, flags, null), XML_TYPE);
    }

    /**
     * 停止获取视频流
     *
     * @param streamId 自定义，当前NVR不支持
     */
    public long p2pCloseDeviceStream(long streamId) {
        return MediaNative.jclink_mobile_del_stream(MediaXml.jclink_mobile_del_stream(clientId, streamId), XML_TYPE);
    }

    /**
     * 设置SD卡移动录像文件列表
     *
     * @param devId     设备id
     * @param file_name 文件名
     * @param flag      流类型  1:主码流，2:子码流
     */

    public long p2pChooseTFRemoteFile(String devId, String file_name, int flag) {
        // Only devId, file_name and flag vary; the remaining request fields are always 0, 0 and an
        // empty string.
        return MediaNative.jclink_mobile_remoteFileRequest(MediaXml.jclink_mobile_remoteFileRequest(clientId, devId, file_name, 0, flag, 0, ""), XML_TYPE);
    }

    /**
     * SD卡文件播放
     *
     * @param devId     设备id
     * @param streamId  自定义，当前NVR不支持
     */
    public long p2pCtrlTFRemoteFile(String devId, int streamId, DeviceCommand command, int requestCode) {
        // Reads code, param, extra and subCode from command, so a null command throws
        // NullPointerException here.
        return MediaNative.jclink_mobile_remoteFileCtrlRequest(MediaXml.jclink_mobile_remoteFileCtrlRequest(clientId, devId, command.getCode(), command.getParam(), command.getExtra(), command.getSubCode(), streamId, requestCode), XML_TYPE);
    }

    /**
     * 开始截屏
     */
    public long p2pPlayCapture(int nPort, String cmd) {
        return MediaNative.jclink_mobile_playCapture(MediaXml.jclink_mobile_PlayCapture(clientId, nPort, cmd), XML_TYPE);
    }


    /**
     * 本地录像开关
     *
     * @param channel   . 取值参数为"1", "2"
     * @param fileName  录像后保存的文件名
     */
    public long p2pLiveRecordCtr(int channel, String fileName, int commandCode, boolean isRecord) {
        // MediaXml.liveRecordCtr receives commandCode before channel, then isRecord and fileName,
        // which differs from this method's parameter order.
        return MediaNative.P2PLiveRecordCtr(MediaXml.liveRecordCtr(clientId, commandCode, channel, isRecord, fileName), XML_TYPE);
    }


    /*
     * 以下是执行播放命令
     */

    /**
     * 视频播放
     *
     * @param text       播放地址
     * @param nPort      端口号
     * @param cmd        视频播放参数
     * @param streamType 数据流类型，当为RTMP流时为1，其他传0
     */
    public long playVideo(String text, int nPort, PlaybackType type, int streamType, String cmd) {
        // Playback uses defaultUserId rather than clientId and sends the numeric value of the
        // PlaybackType; streamType is the 0 or 1 RTMP flag from the doc comment.
        return MediaNative.Play(MediaXml.play(defaultUserId, text, nPort, type.getType(), streamType, cmd), XML_TYPE);
    }

    /**
     * 视频截图保存
     *
     * @param path  截屏保存的路径
     * @param cmdId 命令标识ID
     */
    public long playScreenshot(String path, int cmdId) {
        // Capture, record, seek, stop, continue, pause and generic control all share the
        // PlayControl entry point and differ only in the XML built; capture alone carries no user
        // id.
        return MediaNative.PlayControl(MediaXml.playVideoCapture(path, cmdId), XML_TYPE);
    }


    /**
     * 本地录像开关
     *
     * @param cmdId  命令标识ID，播放确定的RTMP连接的唯一标识
     * @param onOff  本地录像开关。 取值参数为"1"，"0"
     * @param saveFileName  录像后保存的文件名
     */
    public long playRecordVideoOnOff(int cmdId, int onOff, String saveFileName) {
        // onOff is passed through without checking; the doc comment lists 1 and 0 as its values.
        return MediaNative.PlayControl(MediaXml.playRecordOnOff(defaultUserId, cmdId, onOff, saveFileName), XML_TYPE);
    }

    /**
     * 改变视频播放进度
     * @param cmdType native cmd id
     * @param timeTick 播放进度 基于1970年1月1日00:00:00
     */
    public long changePlayPosition(int cmdType, int timeTick) {
        return MediaNative.PlayControl(MediaXml.changePlayPosition(defaultUserId, cmdType, timeTick), XML_TYPE);
    }

    /**
     * 停止视频播放
     * @param PortNumber 操作端口号
     */
    public long playVideoStop(int PortNumber, PlaybackType dataFecthType) {
        // The PlaybackType is converted to its numeric value, so a null type throws
        // NullPointerException.
        return MediaNative.PlayControl(MediaXml.playStop(defaultUserId, PortNumber, dataFecthType.getType()), XML_TYPE);
    }


    /**
     * 继续视频播放
     *
     * @param nPort 操作端口号
     * @return 返回如果大于1为播放类型
     */
    public long playVideoContinue(int nPort) {
        return MediaNative.PlayControl(MediaXml.continuePlay(defaultUserId, nPort), XML_TYPE);
    }

    /**
     * 暂停视频播放
     *
     * @param nPort 操作端口号
     */
    public long playVideoPause(int nPort) {
        return MediaNative.PlayControl(MediaXml.playPause(defaultUserId, nPort), XML_TYPE);
    }

    /**
     * 播放控制
     *
     * @param nPort  操作端口号
     * @param modify 页面命令。
     */
    public long playVideoContrl(int nPort, int modify) {
        // modify is forwarded unchecked as the control command for the port.
        return MediaNative.PlayControl(MediaXml.playContrl(defaultUserId, nPort, modify), XML_TYPE);
    }


    /**
     * 添加发送音频数据(使用IJK播放框架)
     *
     * @param pBuffer   音频数据
     * @param size      音频数据长度
     * @param frameType 数据流类型，当为RTMP流时为1，其他为0 P2P = 0,RTMP = 1
     */
    public long pushAudioData(byte[] pBuffer, int size, TransportType transportType, int frameType) {
        // Defaults to the intercom mode, which the long overload sends as native mode 2.
        return pushAudioData(pBuffer, size, transportType, frameType, false);
    }

    /**
     * @param isBroadcast 音频模式，true代表出口广播(6)，false代表入口对讲(2)
     */
    public long pushAudioData(byte[] pBuffer, int size, TransportType transportType, int frameType, boolean isBroadcast) {
        // The identity follows the transport: clientId for P2P, defaultUserId otherwise. The raw
        // buffer and size go to native code beside the XML, and isBroadcast picks mode 6 or 2.
        return MediaNative.InputAudioData(MediaXml.audioData(transportType == TransportType.P2P ? clientId : defaultUserId, transportType.getType(), frameType), XML_TYPE, pBuffer, size, isBroadcast ? 6 : 2);
    }

    public void receiverP2PMsg(String msg) {
        // Unlike the other requests, this passes 0 and 0 rather than XML_TYPE as trailing
        // arguments and returns nothing to the caller.
        MediaNative.receiveP2PMsg(MediaXml.receiveP2PMsg(clientId, msg), 0, 0);
    }

    /**
     * 设置是否主动对讲
     *
     * @param open  是否主动与设备发起对讲
     */
    public long p2pSetIntercom(String devId, boolean open) {
        // Always uses the P2P transport with DisplayMode.FULL; the overload below lets the caller
        // choose the display mode.
        return MediaNative.IntercomEnable(MediaXml.intercomOnOff(clientId, open, devId, TransportType.P2P.getType(), DisplayMode.FULL.getType()), XML_TYPE);
    }

    public long p2pSetIntercom(String devId, boolean open, DisplayMode displayMode) {
        return MediaNative.IntercomEnable(MediaXml.intercomOnOff(clientId, open, devId, TransportType.P2P.getType(), displayMode.getType()), XML_TYPE);
    }

    public long setIntercom(String devId, boolean open, DisplayMode displayMode) {
        // Same request as p2pSetIntercom, but built with defaultUserId and the RTMP transport
        // type.
        return MediaNative.IntercomEnable(MediaXml.intercomOnOff(defaultUserId, open, devId, TransportType.RTMP.getType(), displayMode.getType()), XML_TYPE);
    }


    /**
     * 控制是否输出音频(使用IJK播放框架)
     */
    public long setMuteCtrl(boolean mute, TransportType transportType) {
        return MediaNative.MuteCtr(MediaXml.muteCtr(transportType == TransportType.P2P ? clientId : defaultUserId, mute, transportType.getType()), XML_TYPE);
    }


    /**
     * 实时视频数据写入(使用IJK播放框架)
     **/
    public void inputVideoData(boolean isVertical, int nPort, int width, int height, int frameType, byte[] pBuffer, int nSize) {
        // inputType is 90 when isVertical is true and 270 otherwise; for example, isVertical false
        // sends 270.
        int inputType = 90;
        if (!isVertical) {
            inputType = 270;
        }
        MediaNative.InputVideoData(MediaXml.videoData(defaultUserId, nPort, width, height, frameType, inputType), XML_TYPE, pBuffer, nSize);
    }

    /**
     * 帧数据写入(使用IJK播放框架)
     **/
    public void inputAudioData(byte[] buffer, int size, int nPort) {
        // Routes through pushAudioData with the RTMP transport (so defaultUserId) and intercom
        // mode, with nPort filling the frameType slot.
        pushAudioData(buffer, size, TransportType.RTMP, nPort, false);
    }

    /**
     * 设置显示画面(使用IJK播放框架)
     */
    public void setSurface(int nPort, TransportType transportType, Surface surface) {
        // The Surface goes to native code beside the XML, and the identity again follows the
        // transport.
        MediaNative.SetSurface(MediaXml.setSurface(transportType == TransportType.P2P ? clientId : defaultUserId, nPort, transportType.getType()), XML_TYPE, surface);
    }

    /**
     * 推流提取数据到某文件(目前只对硬编码解码有效)(使用IJK播放框架)
     *
     * @param pushToFileFlag 是否抓包
     * @param filename       存储的文件名(完整的路径+文件名+后缀(后缀,取值参数为".pcm",".h264"))
     */
    public void pushToFileCtrl(boolean pushToFileFlag, String filename) {
        // The boolean becomes 1 or 0; the trailing 0 and empty string fill the remaining request
        // fields.
        MediaNative.PublishControl(MediaXml.recordOnOff(defaultUserId, pushToFileFlag ? 1 : 0, filename, 0, ""), XML_TYPE);
    }

}
