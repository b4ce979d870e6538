package event;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.json.AvLogger;
import app.json.JsonMapUtils;
import app.json.MapBeanConverter;
import app.json.XmlReader;
import device.model.ApiResult;
import device.model.LinkInfo;
import device.model.PlaybackProgress;
import device.model.RecordFile;
import device.model.StringPair;
import device.model.TfCardInfo;
import device.model.TransportType;

/**
 * The functions the native video layer calls back by the names BaseMediaCtrl.libAddCallBackFun
 * registers ("EventCallBack", "PlayCallback", "PadCallback", "P2PSendFun",
 * "TFCardInfoCallback"). Each turns the native event into an ApiResult (message = device id,
 * tag = player port) and posts it on DeviceStatusManager.
 * <p>
 * Native events are XML: {@code <Event><Code>8195</Code><DeviceId>..</DeviceId><Tag>..</Tag>
 * <Value>..</Value></Event>}; Value is a number, a topic, or the device's JSON reply.
 */
public class EventCallbacks {

    public interface DeviceSwitchListener {
        void onEventMessage(ApiResult result);
    }

    /**
     * Link, stream and P2P data events of one device.
     */
    public static void EventCallBack(String xml) {
        post(xml);
    }

    /**
     * Player events, matched by the player port in Tag.
     */
    public static void PlayCallback(String xml) {
        post(xml);
    }

    /**
     * A device that calls the phone (doorbell): the link arrives already connected.
     */
    public static void PadCallback(String xml) {
        post(xml);
    }

    /**
     * The native layer asks for an MQTT publish (event 882).
     */
    public static void P2PSendFun(String topic, String msg) {
        ApiResult<Object> result = new ApiResult<>("", 882);
        result.setExtra(new StringPair(topic, msg));
        DeviceStatusManager.getInstance().post(result);
    }

    /**
     * TF card state (event 770), Value holding {"tf_info_list":[{tf_status, tf_total_size, ...}]}.
     */
    public static void TFCardInfoCallback(String xml) {
        post(xml);
    }

    private static void post(String xml) {
        ApiResult result;
        try {
            result = toResult(parse(xml));
        } catch (Exception e) {
            AvLogger.error("native event dropped: " + e);
            return;
        }
        DeviceStatusManager.getInstance().post(result);
    }

    private static Map<String, String> parse(String xml) throws Exception {
        Map<String, String> fields = new HashMap<>();
        XmlReader reader = new XmlReader();
        reader.setInput(xml);
        for (int type = reader.getEventType(); type != XmlPullParser.END_DOCUMENT; type = reader.next()) {
            if (type == XmlPullParser.START_TAG && !"Event".equals(reader.getName())) {
                fields.put(reader.getName(), reader.nextText());
            }
        }
        return fields;
    }

    private static ApiResult<Object> toResult(Map<String, String> fields) throws Exception {
        int code = Integer.parseInt(fields.get("Code"));
        String value = fields.get("Value");
        ApiResult<Object> result = new ApiResult<>(fields.get("DeviceId"), code);
        result.setTag(fields.get("Tag"));
        switch (code) {
            case 8195:
                LinkInfo linkInfo = new LinkInfo(fields.get("DeviceId"), 0, null);
                linkInfo.updateConnected(Integer.parseInt(value));
                result.setExtra(linkInfo);
                break;
            case 8193:
                result.setExtra(Integer.parseInt(value));
                break;
            case 12290:
                result.setExtra(Long.parseLong(value));
                break;
            case 330:
                Map<String, Object> progressMap = JsonMapUtils.parseJsonToMap(value);
                PlaybackProgress progress = new PlaybackProgress();
                progress.setPlayTime(Long.parseLong(MapBeanConverter.getString(progressMap, "play_time")));
                progress.setDuration(Long.parseLong(MapBeanConverter.getString(progressMap, "duration")));
                progress.setAgreementType("2".equals(MapBeanConverter.getString(progressMap, "transport")) ? TransportType.RTMP : TransportType.P2P);
                result.setExtra(progress);
                break;
            case 770:
                List<TfCardInfo> cards = MapBeanConverter.getBeanListDeep(JsonMapUtils.parseJsonToMap(value), "tf_info_list", TfCardInfo.class);
                for (TfCardInfo card : cards) {
                    card.setDeviceId(fields.get("DeviceId"));
                }
                result.setExtra(cards);
                break;
            case 12308:
                result.setExtra(new RecordFile().getTFFileList(JsonMapUtils.parseJsonToMap(value)));
                break;
            case 12309:
                result.setExtra(new RecordFile().getWhichDayFileList(JsonMapUtils.parseJsonToMap(value)));
                break;
            default:
                result.setExtra(value);
                break;
        }
        return result;
    }
}
