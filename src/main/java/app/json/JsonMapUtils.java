/*
 * Converts between org.json objects and plain Java maps and lists in both directions, recursing
 * through nesting. Parsing yields HashMaps and ArrayLists with JSON scalars kept as they are, and
 * the reverse direction turns Maps into JSONObjects and Lists into JSONArrays. jsonObjectToMap and
 * jsonArrayToList call each other for nested values.
 */
package app.json;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMapUtils {

    /**
     * 将json字符串转为map
     */
    public static HashMap<String, Object> parseJsonToMap(
            String jsonString) throws JSONException {
        // Null or empty input yields an empty map instead of a parse error; other malformed text
        // throws JSONException.
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject jsonObject = new JSONObject(jsonString);
            return jsonObjectToMap(jsonObject);
        } else {
            return new HashMap<>();
        }
    }

    /**
     * 将Map转成JSONObject<br/>
     */
    public static JSONObject mapToJsonObject(Map<?, ?> map)
            throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Keys are cast to String, so a non-String key throws ClassCastException.
        for (Map.Entry<?, ?> en : map.entrySet()) {
            if (en.getValue() instanceof Map<?, ?>) {
                jsonObject.put((String) en.getKey(),
                        mapToJsonObject((Map<?, ?>) en.getValue()));
            } else if (en.getValue() instanceof List<?>) {
                JSONArray array = new JSONArray();
                List<?> value = (List<?>) en.getValue();
                // Only Map elements are converted; every other element, a nested List included,
                // goes into the array at its index unchanged.
                for (int i = 0; i < value.size(); i++) {
                    if (((List<?>) en.getValue()).get(i) instanceof Map<?, ?>) {
                        array.put(i,
                                mapToJsonObject((Map<?, ?>) value.get(i)));
                    } else {
                        array.put(i, value.get(i));
                    }
                }
                jsonObject.put((String) en.getKey(), array);
            } else {
                jsonObject.put((String) en.getKey(), en.getValue());
            }
        }
        return jsonObject;
    }

    /**
     * 将map转成json字符串
     */
    public static String mapToJsonString(Map<?, ?> map)
            throws JSONException {
        JSONObject jsonObject = mapToJsonObject(map);
        return jsonObject.toString();
    }

    /**
     * 将JSONArray转成List<br/>
     */
    private static List<?> jsonArrayToList(JSONArray jsonArray)
            throws JSONException {
        if (jsonArray == null) {
            return new ArrayList<Object>();
        }
        List<Object> objs = new ArrayList<Object>();
        // Objects become maps and nested arrays become lists; every element is kept in its
        // original order.
        for (int i = 0; i < jsonArray.length(); i++) {
            Object inner = jsonArray.get(i);
            if (inner instanceof JSONObject) {
                objs.add(jsonObjectToMap((JSONObject) inner));
            } else if (inner instanceof JSONArray) {
                objs.add(jsonArrayToList((JSONArray) inner));
            } else {
                objs.add(inner);
            }
        }
        // All elements are returned together.
        return objs;
    }

    /**
     * 将JSONObject转换为map
     */
    private static HashMap<String, Object> jsonObjectToMap(
            JSONObject jsonObject) throws JSONException {
        HashMap<String, Object> map = new HashMap<String, Object>();
        if (jsonObject != null) {
            // Keys are trimmed, so " id" and "id" land on the same entry and whichever the
            // iterator returns later wins. A JSON null arrives as JSONObject.NULL and is stored as
            // that object.
            Iterator<String> en = jsonObject.keys();
            while (en.hasNext()) {
                String key = en.next();
                Object object = jsonObject.get(key);
                if (object instanceof JSONObject) {
                    map.put(key.trim(),
                            jsonObjectToMap((JSONObject) object));
                } else if (object instanceof JSONArray) {
                    map.put(key.trim(),
                            jsonArrayToList((JSONArray) object));
                } else {
                    map.put(key.trim(), object);
                }
            }
        }
        return map;
    }
}
