/*
 * Each static method names one native request and passes its arguments to build as alternating tag
 * names and values, so the tag order in the output follows the argument list. Values are turned
 * into text with String.valueOf and then escaped. Booleans are sent as 1 or 0 by the methods here,
 * not as true or false. The class only builds strings and keeps no state.
 */
package com.galsania.avlib.basemedia;

import android.text.TextUtils;

/**
 * Builds the XML requests BaseMediaCtrl hands to MediaNative: one root element named after the
 * request, with one child element per argument, e.g.
 * {@code <Link><ClientId>c</ClientId><UserId>t</UserId><DevId>d</DevId><Timeout>1</Timeout></Link>}.
 */
class MediaXml {

    /**
     * No instances; all members are static.
     */
    private MediaXml() {
    }

    /**
     * names and values alternate: name1, value1, name2, value2...; a null value gives an empty
     * element.
     */
    private static String build(String root, Object... fields) {
        StringBuilder xml = new StringBuilder("<").append(root).append(">");
        // Stepping by pairs drops a trailing name that has no value, so an odd-length list loses
        // its last entry.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            // Tag names are written as given without escaping; only the values pass through
            // escape.
            xml.append("<").append(fields[i]).append(">")
                    .append(escape(fields[i + 1] == null ? "" : String.valueOf(fields[i + 1])))
                    .append("</").append(fields[i]).append(">");
        }
        return xml.append("</").append(root).append(">").toString();
    }

    private static String escape(String text) {
        // Null and empty text both give an empty element body.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // The ampersand is replaced first; otherwise the & in the entities added afterwards would
        // be escaped again, giving &amp;lt; and so on.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    static String initialize() {
        // Gives <Initialize><Version>1</Version></Initialize>.
        return build("Initialize", "Version", "1");
    }

    static String jclink_Init(String clientId, String server, int serverPort, String turnServer, int turnServerPort, String authUrl) {
        // Ports go out as decimal text; for example, 8000 becomes <ServerPort>8000</ServerPort>.
        return build("Init", "ClientId", clientId, "Server", server, "ServerPort", serverPort,
                "TurnServer", turnServer, "TurnServerPort", turnServerPort, "AuthUrl", authUrl);
    }

    static String jclink_UnInit(String clientId) {
        return build("UnInit", "ClientId", clientId);
    }

    static String jclink_mobile_link(String clientId, String userId, String devId, int timeout) {
        return build("Link", "ClientId", clientId, "UserId", userId, "DevId", devId, "Timeout", timeout);
    }

    static String jclink_mobile_Unlink(String clientId, long subId) {
        // subId is a long and is written in full decimal form.
        return build("Unlink", "ClientId", clientId, "SubId", subId);
    }

    static String p2p_set_data(String clientId, String data, String devId) {
        // data is escaped like any other value, so XML-like text in it arrives as entities, not as
        // nested elements.
        return build("SetData", "ClientId", clientId, "Data", data, "DevId", devId);
    }

    static String jclink_mobile_add_stream(String clientId, String devId, String userId, long devPort, long userPort, int streamId, int flag, String requestCode) {
        return build("AddStream", "ClientId", clientId, "DevId", devId, "UserId", userId, "DevPort", devPort,
                "UserPort", userPort, "StreamId", streamId, "Flag", flag, "RequestCode", requestCode);
    }

    static String jclink_mobile_close_voice(String clientId, String devId, int streamId) {
        return build("CloseVoice", "ClientId", clientId, "DevId", devId, "StreamId", streamId);
    }

    static String jclink_mobile_del_stream(String clientId, long streamId) {
        // streamId is a long here but an int in jclink_mobile_close_voice; both print as decimal.
        return build("DelStream", "ClientId", clientId, "StreamId", streamId);
    }

    static String jclink_mobile_remoteFileRequest(String clientId, String devId, String fileName, int offset, int flag, int channel, String password) {
        return build("RemoteFile", "ClientId", clientId, "DevId", devId, "FileName", fileName, "Offset", offset,
                "Flag", flag, "Channel", channel, "Password", password);
    }

    static String jclink_mobile_remoteFileCtrlRequest(String clientId, String devId, int code, int param, int extra, int subCode, int streamId, int requestCode) {
        return build("RemoteFileCtrl", "ClientId", clientId, "DevId", devId, "Code", code, "Param", param,
                "Extra", extra, "SubCode", subCode, "StreamId", streamId, "RequestCode", requestCode);
    }

    static String jclink_mobile_PlayCapture(String clientId, int port, String path) {
        // The root element is P2PCapture, distinct from the Capture used by playVideoCapture.
        return build("P2PCapture", "ClientId", clientId, "Port", port, "Path", path);
    }

    static String liveRecordCtr(String clientId, int commandCode, int channel, boolean isRecord, String fileName) {
        // commandCode is written under the tag Port, and isRecord as Record 1 or 0.
        return build("LiveRecord", "ClientId", clientId, "Port", commandCode, "Channel", channel,
                "Record", isRecord ? 1 : 0, "FileName", fileName);
    }

    /**
     * A null cmd gives an empty <Cmd></Cmd> element rather than omitting it.
     */
    static String play(String userId, String url, int port, int playType, int streamType, String cmd) {
        return build("Play", "UserId", userId, "Url", url, "Port", port, "PlayType", playType,
                "StreamType", streamType, "Cmd", cmd);
    }

    static String playVideoCapture(String path, int port) {
        return build("Capture", "Path", path, "Port", port);
    }

    static String playRecordOnOff(String userId, int port, int onOff, String fileName) {
        // onOff is passed through as given, unlike the boolean flags elsewhere, which are
        // converted to 1 or 0.
        return build("RecordOnOff", "UserId", userId, "Port", port, "OnOff", onOff, "FileName", fileName);
    }

    static String changePlayPosition(String userId, int cmdType, int timeTick) {
        return build("ChangePosition", "UserId", userId, "CmdType", cmdType, "TimeTick", timeTick);
    }

    static String playStop(String userId, int port, int playType) {
        return build("Stop", "UserId", userId, "Port", port, "PlayType", playType);
    }

    static String continuePlay(String userId, int port) {
        return build("Continue", "UserId", userId, "Port", port);
    }

    static String playPause(String userId, int port) {
        return build("Pause", "UserId", userId, "Port", port);
    }

    static String playContrl(String userId, int port, int modify) {
        return build("Control", "UserId", userId, "Port", port, "Modify", modify);
    }

    static String audioData(String userId, int transportType, int frameType) {
        // Example: audioData("u", 2, 3) gives
        // <AudioData><UserId>u</UserId><Transport>2</Transport><FrameType>3</FrameType></AudioData>.
        return build("AudioData", "UserId", userId, "Transport", transportType, "FrameType", frameType);
    }

    static String receiveP2PMsg(String clientId, String msg) {
        return build("P2PMsg", "ClientId", clientId, "Msg", msg);
    }

    static String intercomOnOff(String userId, boolean open, String devId, int transportType, int displayMode) {
        // open is sent as Open 1 or 0, followed by the device id, transport and display mode in
        // that order.
        return build("Intercom", "UserId", userId, "Open", open ? 1 : 0, "DevId", devId,
                "Transport", transportType, "Display", displayMode);
    }

    static String muteCtr(String userId, boolean mute, int transportType) {
        // mute true becomes <Mute>1</Mute>; the root element and this child share the name Mute.
        return build("Mute", "UserId", userId, "Mute", mute ? 1 : 0, "Transport", transportType);
    }

    static String videoData(String userId, int port, int width, int height, int frameType, int rotation) {
        return build("VideoData", "UserId", userId, "Port", port, "Width", width, "Height", height,
                "FrameType", frameType, "Rotation", rotation);
    }

    static String setSurface(String userId, int port, int transportType) {
        return build("Surface", "UserId", userId, "Port", port, "Transport", transportType);
    }

    static String recordOnOff(String userId, int onOff, String fileName, int type, String extra) {
        // The root element here is PushToFile, unlike playRecordOnOff, which uses RecordOnOff.
        return build("PushToFile", "UserId", userId, "OnOff", onOff, "FileName", fileName, "Type", type, "Extra", extra);
    }
}
