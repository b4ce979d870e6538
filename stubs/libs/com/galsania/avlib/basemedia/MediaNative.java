package com.galsania.avlib.basemedia;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the video library's native layer (the JNI class MediaNative over the "jclink" P2P
 * and player library), which cannot run here. It reads the XML requests MediaXml builds and
 * answers the way the library does: with a return code, and with events delivered to the
 * callbacks registered by name (EventCallBack, PlayCallback, PadCallback, P2PSendFun,
 * TFCardInfoCallback on event.EventCallbacks) on the main thread.
 * <p>
 * It plays one simulated camera per device id: a link succeeds for any device id once the P2P
 * layer is initialised and a token is given; the device password is "123456"; its TF card records
 * a 10-minute file at the start of every hour up to now (since its last format, which the cloud
 * stand-in hands on to it). Snapshots and recordings are written to
 * the paths the app names (a small picture, an MP4 header and, once the recording ends, the movie
 * header holding its length), and the phone-side recording
 * (PublishControl) writes the frames pushed with InputVideoData/InputAudioData between the same
 * two. A saved video played from its file, or from its address in the file store (fetched), plays
 * for the length its movie header holds, and a TF file for its ten minutes, reporting its position.
 */
public class MediaNative {

    static final String DEVICE_PASSWORD = "123456";
    private static final long FILE_SECONDS = 600;

    private static final Map<String, String> callbackNames = new ConcurrentHashMap<>();
    private static final Map<String, Long> links = new ConcurrentHashMap<>();
    private static final Map<Long, String[]> streams = new ConcurrentHashMap<>();
    private static final Map<String, String> chosenFiles = new ConcurrentHashMap<>();
    private static final Map<String, String> playUrls = new ConcurrentHashMap<>();
    /** The saved videos and TF files playing, by player port: {position, length} (ms); and the ports paused. */
    private static final Map<String, long[]> playingFiles = new ConcurrentHashMap<>();
    private static final Set<String> paused = ConcurrentHashMap.newKeySet();
    /** When each device's TF card was last formatted (s); its card holds only what was recorded since. */
    private static final Map<String, Long> formatted = new ConcurrentHashMap<>();
    /** When each recording still being written began (elapsed ms), by its file. */
    private static final Map<String, Long> recordingSince = new ConcurrentHashMap<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static boolean initialized;
    private static boolean p2pInitialized;
    private static long nextHandle = 1000;
    private static OutputStream pushFile;

    public static String GetVersion() {
        return "jclink stand-in 1.0";
    }

    public static int set_log_status(boolean status) {
        return 0;
    }

    public static int SetEventCallback(String name, int a, int b) {
        callbackNames.put("event", name);
        return 0;
    }

    public static int SetPlayCallback(String name, int a, int b) {
        callbackNames.put("play", name);
        return 0;
    }

    public static int setPADCallBackFun(String name, int a, int b) {
        callbackNames.put("pad", name);
        return 0;
    }

    public static int setP2PSendMsgFun(String name, int a, int b) {
        callbackNames.put("send", name);
        return 0;
    }

    public static int SetTFCardInfoCallback(String name, int a, int b) {
        callbackNames.put("tf", name);
        return 0;
    }

    public static long Initialize(String xml, int type) {
        initialized = true;
        return 0;
    }

    public static long Uninitialize() {
        initialized = false;
        return 0;
    }

    public static long jclink_mobile_Init(String xml, int type) {
        if (!initialized) {
            return 1;
        }
        p2pInitialized = true;
        return 0;
    }

    public static long jclink_mobile_UnInit(String xml, int type) {
        p2pInitialized = false;
        links.clear();
        streams.clear();
        return 0;
    }

    /**
     * Returns the link handle (0 = not linked) and then reports 8195 (linked) and 8193 (ready).
     */
    public static synchronized long jclink_mobile_link(String xml, int type) {
        Map<String, String> req = parse(xml);
        String devId = req.get("DevId");
        if (!p2pInitialized || TextUtils.isEmpty(devId) || TextUtils.isEmpty(req.get("UserId"))) {
            return 0;
        }
        long handle = nextHandle++;
        links.put(devId, handle);
        event("event", 8195, devId, null, "0");
        event("event", 8193, devId, null, "1");
        return handle;
    }

    public static long jclink_mobile_Unlink(String xml, int type) {
        String subId = parse(xml).get("SubId");
        for (Map.Entry<String, Long> link : links.entrySet()) {
            if (String.valueOf(link.getValue()).equals(subId)) {
                links.remove(link.getKey());
            }
        }
        return 0;
    }

    /**
     * The device's answer to {"ACTION":..,"VALUE":{..}}: TF card state (770), days with
     * recordings (12309), one page of files (12308); a wrong password gives 12306.
     */
    public static long jclink_mobile_p2p_set_data(String xml, int type) {
        Map<String, String> req = parse(xml);
        String devId = req.get("DevId");
        if (devId == null || !links.containsKey(devId)) {
            return 8194;
        }
        try {
            JSONObject data = new JSONObject(req.get("Data"));
            String action = data.optString("ACTION");
            JSONObject value = data.optJSONObject("VALUE");
            if (value == null) {
                value = new JSONObject();
            }
            if (value.has("password") && !DEVICE_PASSWORD.equals(value.optString("password"))) {
                event("event", 12306, devId, null, "");
                return 0;
            }
            long now = System.currentTimeMillis() / 1000;
            long since = formatted.getOrDefault(devId, 0L);
            if ("GET_TF_INFO_LIST".equals(action)) {
                long used = formatted.containsKey(devId) ? (now - since) / 3600 : usedMegabytes(now);
                JSONObject card = new JSONObject().put("tf_status", "1").put("tf_file_system", "FAT32")
                        .put("tf_total_size", "30436").put("tf_use_size", String.valueOf(used))
                        .put("tf_free_size", String.valueOf(30436 - used));
                event("tf", 770, devId, null, new JSONObject().put("tf_info_list", new JSONArray().put(card)).toString());
            } else if ("GET_WHICH_DAY_STORAGE_FILE".equals(action)) {
                JSONArray days = new JSONArray();
                long end = Math.min(value.optLong("end_time"), now);
                for (long day = value.optLong("start_time"); day <= end; day += 24 * 3600) {
                    days.put(String.valueOf(day));
                }
                event("event", 12309, devId, null, new JSONObject().put("have_file_list", days).toString());
            } else if ("GET_TF_FILE_LIST".equals(action)) {
                int page = Math.max(1, value.optInt("page", 1));
                int pageNum = Math.max(1, value.optInt("page_num", 10));
                long start = Math.max(value.optLong("start_time"), since);
                long end = Math.min(value.optLong("end_time"), now);
                JSONArray files = new JSONArray();
                long first = (start + 3599) / 3600 * 3600 + (long) (page - 1) * pageNum * 3600;
                // a clip still being recorded is listed too, ending now
                for (long t = first; t < end && files.length() < pageNum; t += 3600) {
                    files.put(new JSONObject().put("file_name", "/mnt/sd/record/" + t + ".mp4")
                            .put("file_start_time", String.valueOf(t)).put("file_end_time", String.valueOf(Math.min(t + FILE_SECONDS, end)))
                            .put("file_type", value.optString("file_type", "0")));
                }
                event("event", 12308, devId, null, new JSONObject().put("device_id", devId)
                        .put("channel", value.optString("channel", "0")).put("current_page", String.valueOf(page))
                        .put("tf_file_list", files).toString());
            }
        } catch (Exception e) {
            return 2;
        }
        return 0;
    }

    /**
     * The camera's side of a TF card format, which reaches it through the cloud (the cloud stand-in
     * relays the command): the card is emptied, and the camera reports the format done, as its push
     * (format_tf_status 0) and as a status query reads it (format_status 2).
     */
    public static Map<String, Object> formatTfCard(String devId) {
        formatted.put(devId, System.currentTimeMillis() / 1000);
        Map<String, Object> status = new HashMap<>();
        status.put("format_tf_status", 0);
        status.put("format_status", 2);
        return status;
    }

    private static long usedMegabytes(long now) {
        return Math.min(30000, (now / 3600) % 30000);
    }

    /**
     * Opens a stream on a linked device: 12294 (playing) for video and call streams, and for a TF
     * file also its length (12290, ms), which then plays on. Audio streams report nothing.
     */
    public static synchronized long jclink_mobile_add_stream(String xml, int type) {
        Map<String, String> req = parse(xml);
        String devId = req.get("DevId");
        String port = req.get("DevPort");
        int flag = toInt(req.get("Flag"));
        if (devId == null || !links.containsKey(devId)) {
            event("event", 12304, devId, port, "");
            return 0;
        }
        if (flag != 6 && !DEVICE_PASSWORD.equals(req.get("UserId"))) {
            event("event", 12306, devId, port, "");
            return 0;
        }
        long handle = nextHandle++;
        streams.put(handle, new String[]{devId, port, String.valueOf(flag)});
        if (flag == 2 || flag == 4) {
            return handle;
        }
        event("event", 12294, devId, port, "");
        if (flag == 3 && chosenFiles.containsKey(devId)) {
            event("event", 12290, devId, port, String.valueOf(FILE_SECONDS * 1000));
            play(devId, port, FILE_SECONDS * 1000);
        }
        return handle;
    }

    public static long jclink_mobile_del_stream(String xml, int type) {
        String[] stream = streams.remove(toLong(parse(xml).get("StreamId")));
        if (stream != null && "3".equals(stream[2])) {
            playingFiles.remove(stream[1]);
        }
        return 0;
    }

    public static long jclink_mobile_close_voice(String xml, int type) {
        return 0;
    }

    public static long jclink_mobile_remoteFileRequest(String xml, int type) {
        Map<String, String> req = parse(xml);
        if (req.get("DevId") == null || TextUtils.isEmpty(req.get("FileName"))) {
            return 1;
        }
        chosenFiles.put(req.get("DevId"), req.get("FileName"));
        return 0;
    }

    /**
     * Code 7 seeks the TF file to Param (ms) and reports the new position; 2 pauses it, 3 continues
     * it; 1 and 4 (play, stop) are accepted as they are.
     */
    public static long jclink_mobile_remoteFileCtrlRequest(String xml, int type) {
        Map<String, String> req = parse(xml);
        String devId = req.get("DevId");
        if (devId == null || !links.containsKey(devId)) {
            return 8194;
        }
        String port = req.get("StreamId");
        if (toInt(req.get("Code")) == 7) {
            event("event", 330, devId, port, progress(toLong(req.get("Param")), seek(port, toLong(req.get("Param"))), 4));
        } else if (toInt(req.get("Code")) == 2) {
            paused.add(port);
        } else if (toInt(req.get("Code")) == 3) {
            paused.remove(port);
        }
        return 0;
    }

    public static long jclink_mobile_playCapture(String xml, int type) {
        Map<String, String> req = parse(xml);
        capture(req.get("Path"), deviceOfPort(req.get("Port")), req.get("Port"));
        return 0;
    }

    /**
     * Channel 1 starts a live recording into FileName (12321 once started), 3 ends it.
     */
    public static long P2PLiveRecordCtr(String xml, int type) {
        Map<String, String> req = parse(xml);
        String devId = deviceOfPort(req.get("Port"));
        int channel = toInt(req.get("Channel"));
        if (channel == 1) {
            if (!writeVideoFile(req.get("FileName"))) {
                return 1;
            }
            event("event", 12321, devId, req.get("Port"), "");
        } else if (channel == 3) {
            endVideoFile(req.get("FileName"));
        }
        return 0;
    }

    /**
     * Cloud and replay playback of a URL on a player port: 4102 (loaded), then the first-frame
     * snapshot (4117) when Cmd names a file; a saved video (a file with a movie header, or its
     * address in the file store) then plays for its length.
     */
    public static long Play(String xml, int type) {
        Map<String, String> req = parse(xml);
        String port = req.get("Port");
        if (TextUtils.isEmpty(req.get("Url"))) {
            event("play", 4118, "", port, "");
            return 1;
        }
        playUrls.put(port, req.get("Url"));
        event("play", 4102, "", port, "");
        if (!TextUtils.isEmpty(req.get("Cmd"))) {
            capture(req.get("Cmd"), "", port);
        }
        long length = savedLength(req.get("Url"));
        if (length > 0) {
            play("", port, length);
        }
        return 0;
    }

    /**
     * Plays a video of this length (ms) on the port from its start: a saved one (no device) as the
     * player reports it, a TF file (its device's) as the P2P stream does.
     */
    private static void play(String devId, String port, long length) {
        long[] file = {0, length};
        playingFiles.put(port, file);
        paused.remove(port);
        playOn(devId, port, file);
    }

    /**
     * A video plays on: its position each second (330), then its end (13; a TF file's 12293);
     * paused, it holds its place. It ends once stopped (a TF file: its stream closed) or another play
     * takes its port.
     */
    private static void playOn(String devId, String port, long[] file) {
        if (playingFiles.get(port) != file) {
            return;
        }
        if (!paused.contains(port)) {
            boolean tf = !devId.isEmpty();
            event(tf ? "event" : "play", 330, devId, port, progress(file[0], file[1], tf ? 4 : 2));
            if (file[0] == file[1]) {
                playingFiles.remove(port);
                event(tf ? "event" : "play", tf ? 12293 : 13, devId, port, "");
                return;
            }
            file[0] = Math.min(file[0] + 1000, file[1]);
        }
        handler.postDelayed(() -> playOn(devId, port, file), 1000);
    }

    /**
     * Moves the video playing on the port to ms; returns its length (ms), or 0 when none plays.
     */
    private static long seek(String port, long ms) {
        long[] file = playingFiles.get(port);
        if (file == null) {
            return 0;
        }
        file[0] = Math.min(ms, file[1]);
        return file[1];
    }

    /**
     * A saved video's length (ms) from its movie header (mvhd: time scale, then duration), or 0;
     * a file at an address is fetched first, giving up after 15 s without an answer.
     */
    private static long savedLength(String path) {
        try (InputStream in = path.startsWith("http") ? fetched(path) : new FileInputStream(path)) {
            byte[] b = in.readAllBytes();
            int at = new String(b, StandardCharsets.ISO_8859_1).indexOf("mvhd");
            ByteBuffer header = ByteBuffer.wrap(b);
            return at < 0 || at + 24 > b.length ? 0 : header.getInt(at + 20) * 1000L / header.getInt(at + 16);
        } catch (Exception e) {
            return 0;
        }
    }

    private static InputStream fetched(String address) throws IOException {
        URLConnection connection = new URL(address).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        return connection.getInputStream();
    }

    public static long PlayControl(String xml, int type) {
        Map<String, String> req = parse(xml);
        String root = req.get("");
        if ("Capture".equals(root)) {
            capture(req.get("Path"), "", req.get("Port"));
        } else if ("RecordOnOff".equals(root)) {
            if ("1".equals(req.get("OnOff")) && !writeVideoFile(req.get("FileName"))) {
                return 1;
            } else if ("0".equals(req.get("OnOff"))) {
                endVideoFile(req.get("FileName"));
            }
        } else if ("ChangePosition".equals(root)) {
            event("play", 330, "", req.get("CmdType"), progress(toLong(req.get("TimeTick")) * 1000, seek(req.get("CmdType"), toLong(req.get("TimeTick")) * 1000), 2));
        } else if ("Stop".equals(root)) {
            playUrls.remove(req.get("Port"));
            playingFiles.remove(req.get("Port"));
        } else if (!playUrls.containsKey(req.get("Port"))) {
            return 1;
        } else if ("Pause".equals(root)) {
            paused.add(req.get("Port"));
        } else if ("Continue".equals(root)) {
            paused.remove(req.get("Port"));
        }
        return 0;
    }

    public static long InputAudioData(String xml, int type, byte[] buffer, int size, int mode) {
        push(buffer, size);
        return 0;
    }

    public static void InputVideoData(String xml, int type, byte[] buffer, int size) {
        push(buffer, size);
    }

    /**
     * OnOff 1 opens FileName for the frames pushed from the phone; 0 ends it with its movie header.
     */
    public static synchronized void PublishControl(String xml, int type) {
        Map<String, String> req = parse(xml);
        try {
            if (pushFile != null) {
                pushFile.close();
                pushFile = null;
                endVideoFile(req.get("FileName"));
            }
            if ("1".equals(req.get("OnOff")) && writeVideoFile(req.get("FileName"))) {
                pushFile = new FileOutputStream(req.get("FileName"), true);
            }
        } catch (IOException e) {
            pushFile = null;
        }
    }

    public static long receiveP2PMsg(String xml, int a, int b) {
        return 0;
    }

    public static long IntercomEnable(String xml, int type) {
        return TextUtils.isEmpty(parse(xml).get("DevId")) ? 1 : 0;
    }

    public static long MuteCtr(String xml, int type) {
        return 0;
    }

    public static long SetSurface(String xml, int type, Surface surface) {
        return surface == null ? 1 : 0;
    }

    private static synchronized void push(byte[] buffer, int size) {
        if (pushFile != null && buffer != null) {
            try {
                pushFile.write(buffer, 0, Math.min(size, buffer.length));
            } catch (IOException e) {
                pushFile = null;
            }
        }
    }

    private static String deviceOfPort(String port) {
        for (String[] stream : streams.values()) {
            if (stream[1].equals(port)) {
                return stream[0];
            }
        }
        return "";
    }

    /**
     * Writes a small picture to path and reports 4117, or 4118 when it cannot be written.
     */
    private static void capture(String path, String devId, String port) {
        if (TextUtils.isEmpty(path)) {
            event("play", 4118, devId, port, "");
            return;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.DKGRAY);
            frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            event("play", 4117, devId, port, path);
        } catch (IOException e) {
            event("play", 4118, devId, port, "");
        }
    }

    private static boolean writeVideoFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'});
            recordingSince.put(path, SystemClock.elapsedRealtime());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Ends a recording: appends its movie box, whose header (mvhd, version 0) holds the time scale
     * (ms) and the length recorded.
     */
    private static void endVideoFile(String path) {
        Long since = path == null ? null : recordingSince.remove(path);
        if (since == null) {
            return;
        }
        ByteBuffer moov = ByteBuffer.allocate(116);
        moov.putInt(116).put("moov".getBytes(StandardCharsets.US_ASCII)).putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII));
        moov.putInt(0).putInt(0).putInt(0).putInt(1000).putInt((int) (SystemClock.elapsedRealtime() - since));
        moov.putInt(0x10000).putShort((short) 0x100).position(moov.position() + 10);  // rate 1.0, volume 1.0, reserved
        moov.putInt(0x10000).position(moov.position() + 12);  // the identity matrix
        moov.putInt(0x10000).position(moov.position() + 12);
        moov.putInt(0x40000000).position(moov.position() + 24);  // pre-defined
        moov.putInt(1);  // the next track id
        try (FileOutputStream out = new FileOutputStream(path, true)) {
            out.write(moov.array());
        } catch (IOException e) {
            // the file is gone: nothing to end
        }
    }

    private static String progress(long playTime, long duration, int transport) {
        return "{\"play_time\":" + playTime + ",\"duration\":" + duration + ",\"transport\":" + transport + "}";
    }

    /**
     * Calls the registered callback of this kind on the main thread with the event XML.
     */
    private static void event(String kind, int code, String devId, String tag, String value) {
        final String name = callbackNames.get(kind);
        if (name == null) {
            return;
        }
        final String xml = "<Event><Code>" + code + "</Code><DeviceId>" + escape(devId) + "</DeviceId><Tag>"
                + escape(tag) + "</Tag><Value>" + escape(value) + "</Value></Event>";
        handler.post(() -> {
            Method method;
            try {
                method = Class.forName("event.EventCallbacks").getMethod(name, String.class);
            } catch (Exception e) {
                // no such callback: the event is lost, as with the native library
                return;
            }
            try {
                method.invoke(null, xml);
            } catch (InvocationTargetException e) {
                // what the app's callback throws reaches the app, as it would from the native thread
                if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
                if (e.getCause() instanceof Error) throw (Error) e.getCause();
            } catch (IllegalAccessException e) {
                // not callable: lost
            }
        });
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Child elements by name; the root element's name under "".
     */
    private static Map<String, String> parse(String xml) {
        Map<String, String> fields = new HashMap<>();
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(xml));
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG) {
                    if (parser.getDepth() == 1) {
                        fields.put("", parser.getName());
                    } else {
                        fields.put(parser.getName(), parser.nextText());
                    }
                }
            }
        } catch (Exception e) {
            // an unreadable request carries no fields
        }
        return fields;
    }

    private static int toInt(String text) {
        return (int) toLong(text);
    }

    private static long toLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (Exception e) {
            return 0;
        }
    }
}
