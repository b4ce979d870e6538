/*
 * Builds JSON command strings. Most methods go through buildCommand, which produces an object with
 * an ACTION name and, when the payload is non-null, a VALUE payload. Others serialize a bare map
 * through toJson without an ACTION. buildActionJson and buildGdcArray assemble their JSON
 * directly. Nested maps and lists are passed to JSONObject's map constructor and appear as nested
 * objects and arrays, and Integer values stay numeric.
 */
package app.net;

import android.text.TextUtils;

import app.ui.adapter.MapBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandBuilder {
    /**
     * For example, setSimpleField("light", "on", "1") gives
     * {"ACTION":"SET_SIMPLE_FIELD","VALUE":{"light":{"on":"1"}}}.
     */
    public static String setSimpleField(String field, String key, String value) {
        HashMap hashMap = new HashMap();
        HashMap innerMap = new HashMap();
        innerMap.put(key, value);
        hashMap.put(field, innerMap);
        return buildCommand("SET_SIMPLE_FIELD", hashMap);
    }

    public static String setVoicePlay(String playUrl, String priority, String playId) {
        // MapBuilder.of yields a HashMap here, so play_id is added to the same map as play_url and
        // priority.
        HashMap map = MapBuilder.of("play_url", playUrl, "priority", priority);
        map.put("play_id", playId);
        return buildCommand("SET_VOICE_PLAY", map);
    }

    public static String setPdzStop() {
        return buildCommand("SET_PDZ_STOP", null);
    }

    public static String setVoiceCtrl(String type) {
        return buildCommand("SET_VOICE_CTRL", MapBuilder.of("type", type));
    }

    public static String getVoiceStatus() {
        return buildCommand("GET_VOICE_STATUS", null);
    }

    /**
     * value may be a map, a list or a string; getSimpleField passes a comma-joined string, so
     * VALUE is then a JSON string rather than an object.
     */
    private static String buildCommand(String action, Object value) {
        Map map = MapBuilder.of("ACTION", action);
        if (value != null) {
            map.put("VALUE", value);
        }
        return toJson(map);
    }

    /**
     * Has no ACTION wrapper; for example, bindSubdev(1, "a", "b") gives
     * {"bind_subdev":{"action":1,"subdev_list":["a","b"]}}.
     */
    public static String bindSubdev(int action, String... subdevIds) {
        HashMap hashMap = new HashMap();
        HashMap innerMap = new HashMap();
        List asList = Arrays.asList(subdevIds);
        innerMap.put("action", Integer.valueOf(action));
        innerMap.put("subdev_list", asList);
        hashMap.put("bind_subdev", innerMap);
        return toJson(hashMap);
    }

    /**
     * Pairs keys[i] with values[i]. values needs at least keys.length entries or an
     * ArrayIndexOutOfBoundsException is thrown; extra values are ignored, a repeated key keeps its
     * last value, and no keys yields "".
     */
    public static String buildMap(String[] keys, String... values) {
        HashMap hashMap = new HashMap();
        for (int i = 0; i < keys.length; i++) {
            hashMap.put(keys[i], values[i]);
        }
        return toJson(hashMap);
    }

    /**
     * Gives a one-entry object whose value is numeric, such as {"level":5} for ("level", 5).
     */
    public static String buildSingle(String key, int value) {
        return buildMapFromArrays(new String[]{key}, Integer.valueOf(value));
    }

    public static String buildMapFromArrays(String[] keys, Object... values) {
        HashMap hashMap = new HashMap();
        for (int i = 0; i < keys.length; i++) {
            hashMap.put(keys[i], values[i]);
        }
        return toJson(hashMap);
    }

    public static String buildAction(String action) {
        return buildCommand(action, null);
    }

    /**
     * Gives the same shape as buildAction, but action is concatenated verbatim with no JSON
     * escaping, whereas buildAction escapes through JSONObject.
     */
    public static String buildActionJson(String action) {
        return "{\"ACTION\":\"" + action + "\"}";
    }

    /**
     * Wraps one key and value as the VALUE object under a caller-chosen action.
     */
    public static String buildNestedField(String action, String key, Object value) {
        HashMap hashMap = new HashMap();
        hashMap.put(key, value);
        return buildCommand(action, hashMap);
    }

    public static String setSimpleFieldValue(String key, Object value) {
        HashMap hashMap = new HashMap();
        hashMap.put(key, value);
        return buildCommand("SET_SIMPLE_FIELD", hashMap);
    }

    /**
     * Gives {"ACTION":"SET_SIMPLE_FIELD","VALUE":{"send_infrared":{"type":type,"code":code}}}.
     */
    public static String sendInfrared(String type, String code) {
        HashMap hashMap = new HashMap();
        hashMap.put("send_infrared", MapBuilder.of("type", type, "code", code));
        return buildCommand("SET_SIMPLE_FIELD", hashMap);
    }

    public static String buildActionMap(String action, String[] keys, Object... values) {
        HashMap hashMap = new HashMap();
        for (int i = 0; i < keys.length; i++) {
            hashMap.put(keys[i], values[i]);
        }
        return buildCommand(action, hashMap);
    }

    /**
     * Has no ACTION wrapper; status and priority are numbers and url is a string inside
     * voice_broadcast.
     */
    public static String voiceBroadcast(int status, String url, int priority) {
        HashMap hashMap = new HashMap();
        HashMap innerMap = new HashMap();
        innerMap.put("p_status", Integer.valueOf(status));
        innerMap.put("p_url", url);
        innerMap.put("priority", Integer.valueOf(priority));
        hashMap.put("voice_broadcast", innerMap);
        return toJson(hashMap);
    }

    public static String setPdzStart(int direction, int type) {
        HashMap hashMap = new HashMap();
        hashMap.put("type", Integer.valueOf(type));
        hashMap.put("direction", Integer.valueOf(direction));
        return buildCommand("SET_PDZ_START", hashMap);
    }

    /**
     * Coordinates are sent as strings inside a one-element array; for example, startX 0.5f becomes
     * "0.5".
     */
    public static String setDetectionArea(float startX, float startY, float endX, float endY) {
        HashMap hashMap = new HashMap();
        ArrayList arrayList = new ArrayList();
        HashMap areaMap = new HashMap();
        areaMap.put("sx", String.valueOf(startX));
        areaMap.put("sy", String.valueOf(startY));
        areaMap.put("ex", String.valueOf(endX));
        areaMap.put("ey", String.valueOf(endY));
        arrayList.add(areaMap);
        hashMap.put("detection_area", arrayList);
        return buildCommand("SET_SIMPLE_FIELD", hashMap);
    }

    /**
     * Unlike the gateway variant, before is always included, whatever beforeKey holds.
     */
    public static String addCountdownTask(String countdown, String todoKey, String todoValue, String beforeKey, String beforeValue) {
        Map map = MapBuilder.of("countdown", countdown);
        HashMap todoMap = new HashMap();
        todoMap.put(todoKey, todoValue);
        map.put("todo", todoMap);
        HashMap beforeMap = new HashMap();
        beforeMap.put(beforeKey, beforeValue);
        map.put("before", beforeMap);
        return buildCommand("SET_ADD_COUNTDOWN_TASK", map);

    }

    public static String addGatewayCountdownTask(String deviceId, String countdown, String todoKey, String todoValue, String beforeKey, String beforeValue) {
        Map map = MapBuilder.of("device_id", deviceId, "countdown", countdown);
        HashMap todoMap = new HashMap();
        todoMap.put(todoKey, todoValue);
        map.put("todo", todoMap);
        // before is left out when beforeKey is null or empty.
        if (!TextUtils.isEmpty(beforeKey)) {
            HashMap beforeMap = new HashMap();
            beforeMap.put(beforeKey, beforeValue);
            map.put("before", beforeMap);
        }
        return buildCommand("SET_GATEWAY_ADD_COUNTDOWN_TASK", map);

    }

    public static String setDelCountdownTask(String id) {
        return buildCommand("SET_DEL_COUNTDOWN_TASK", MapBuilder.of("id", id));
    }

    /**
     * keys becomes a JSON array under the singular name key.
     */
    public static String getGatewayDeviceStatus(String deviceId, List keys) {
        HashMap hashMap = new HashMap();
        hashMap.put("device_id", deviceId);
        hashMap.put("key", keys);
        return buildCommand("GET_GATEWAY_DEVICE_STATUS", hashMap);
    }

    public static String setBodyTBc(String atV, String bcType, String nUrl, String eUrl) {
        Map map = MapBuilder.of("at_v", atV, "bc_type", bcType);
        map.put("n_url", nUrl);
        map.put("e_url", eUrl);
        return buildCommand("SET_BODY_T_BC", map);

    }

    /**
     * Returns null only when JSONException is thrown. With no fields it gives {"GDC":[]}, unlike
     * toJson, which gives "" for an empty map.
     */
    public static String buildGdcArray(String... fields) {
        try {
            JSONObject jSONObject = new JSONObject();
            JSONArray jSONArray = new JSONArray();
            for (String field : fields) {
                jSONArray.put(field);
            }
            jSONObject.put("GDC", jSONArray);
            return jSONObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Appends each field plus a comma and then removes the last comma, so ("a", "b") gives VALUE
     * "a,b". The method returns null only when no fields are passed; a single "" field gives VALUE
     * "".
     */
    public static String getSimpleField(String... fields) {
        StringBuilder sb = new StringBuilder();
        for (String field : fields) {
            sb.append(field).append(",");
        }
        if (sb.length() == 0) {
            return null;
        }
        sb.deleteCharAt(sb.length() - 1);
        return buildCommand("GET_SIMPLE_FIELD", sb.toString());
    }

    /**
     * subdev_id and the field object sit side by side at the top level, with no ACTION wrapper.
     */
    public static String buildSubdevField(String field, String subdevId, String key, Object value) {
        Map map = MapBuilder.of("subdev_id", subdevId);
        HashMap hashMap = new HashMap();
        hashMap.put(key, value);
        map.put(field, hashMap);
        return toJson(map);
    }

    public static String buildSubdevList(String subdevId, String[] fields) {
        HashMap hashMap = new HashMap();
        List asList = Arrays.asList(fields);
        hashMap.put("subdev_id", subdevId);
        hashMap.put("GDC", asList);
        return toJson(hashMap);
    }

    /**
     * Unlike buildSubdevList, this omits subdev_id when it is null or empty.
     */
    public static String buildSubdevIdList(String subdevId, String... fields) {
        HashMap hashMap = new HashMap();
        List asList = Arrays.asList(fields);
        if (!TextUtils.isEmpty(subdevId)) {
            hashMap.put("subdev_id", subdevId);
        }
        hashMap.put("GDC", asList);
        return toJson(hashMap);
    }

    /**
     * exit_time and key_type are sent only when action is 1; for example, pairModule(0, 30, 2)
     * gives {"pair_module":{"action":0}}.
     */
    public static String pairModule(int action, int exitTime, int keyType) {
        HashMap hashMap = new HashMap();
        HashMap innerMap = new HashMap();
        innerMap.put("action", Integer.valueOf(action));
        if (1 == action) {
            innerMap.put("exit_time", Integer.valueOf(exitTime));
            innerMap.put("key_type", Integer.valueOf(keyType));
        }
        hashMap.put("pair_module", innerMap);
        return toJson(hashMap);
    }

    /**
     * An empty map gives "" rather than "{}". Maps from buildCommand always hold ACTION, so they
     * never take this branch.
     */
    private static String toJson(Map map) {
        if (map.isEmpty()) {
            return "";
        }
        return new JSONObject(map).toString();
    }
}
