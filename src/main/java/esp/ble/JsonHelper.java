/*
 * Converts between org.json values and plain Java collections. parseJson turns object text into
 * nested HashMaps and Lists through the mutually recursive parseObject and parseArray. toJson
 * builds JSON back from Maps and Lists, and parseList reads a flat array of strings.
 */
package esp.ble;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

    /**
     * Null or empty text gives an empty map. Any other text must be a JSON object, or a
     * JSONException is thrown; for example, {"id":"a","n":[1,{"k":2}]} gives {id=a, n=[1, {k=2}]}.
     */
    public static HashMap<String, Object> parseJson(String msg) throws JSONException {
        if (!TextUtils.isEmpty(msg)) {
            return parseObject(new JSONObject(msg));
        }
        return new HashMap<String, Object>();
    }


    /**
     * Keys are cast to String, so a map with other key types throws ClassCastException. Map values
     * and map elements of lists are converted recursively, and other values go to org.json as they
     * are.
     */
    public static JSONObject toJson(Map<?, ?> data) throws JSONException {
        JSONObject obj = new JSONObject();
        for (Map.Entry<?, ?> entry : data.entrySet()) {
            if (entry.getValue() instanceof Map) {
                obj.put((String) entry.getKey(), toJson((Map<?, ?>) entry.getValue()));
            } else if (entry.getValue() instanceof List) {
                JSONArray jsonArray = new JSONArray();
                // Elements are placed by index, so the array keeps the list's order and length.
                for (int i = 0; i < ((List) entry.getValue()).size(); i++) {
                    if (((List) entry.getValue()).get(i) instanceof Map) {
                        jsonArray.put(i, toJson((Map<?, ?>) ((List) entry.getValue()).get(i)));
                    } else {
                        jsonArray.put(i, ((List) entry.getValue()).get(i));
                    }
                }
                obj.put((String) entry.getKey(), jsonArray);
            } else {
                obj.put((String) entry.getKey(), entry.getValue());
            }
        }
        return obj;
    }

    /**
     * A list as JSON array text; maps and lists inside it become JSON objects and arrays.
     */
    public static String toJson(List<?> list) {
        return new JSONArray(list).toString();
    }

    /**
     * A JSON array's elements as strings; null or empty text gives an empty list.
     */
    public static ArrayList<String> parseList(String json) {
        // Malformed text prints the stack trace and returns whatever elements were read before the
        // failure, which is an empty list if the text does not parse as an array.
        ArrayList<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                // getString coerces non-string elements, so [1,"a"] gives ["1", "a"].
                list.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 遍历JSONArray.
     */
    private static List<?> parseArray(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            return new ArrayList<Object>();
        }
        int length = jsonArray.length();
        List<Object> list = new ArrayList<>();
        List<Object> result = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            Object valueObj = jsonArray.get(i);
            if (valueObj instanceof JSONObject) {
                Object obj = parseObject((JSONObject) valueObj);
                list.add(obj);
            } else if (valueObj instanceof JSONArray) {
                list.add(parseArray((JSONArray) valueObj));
            } else {
                list.add(valueObj);
            }
        }
        // Object elements, scalar elements and nested arrays are kept together in their original
        // order. For example, [{"a":1}, 2, 3] gives [{a=1}, 2, 3].
        return list;
    }

    /**
     * JSONOBject转Map.
     */
    private static HashMap<String, Object> parseObject(JSONObject jsonObject) throws JSONException {
        HashMap<String, Object> map = new HashMap<String, Object>();
        if (jsonObject != null) {
            // Keys are trimmed before insertion, so " id" and "id" collide and the one iterated
            // later wins. A JSON null stays as JSONObject.NULL.
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = jsonObject.get(key);
                if (value instanceof JSONObject) {
                    Map<String, Object> objectMap = parseObject((JSONObject) value);
                    map.put(key.trim(), objectMap);
                } else if (value instanceof JSONArray) {
                    List<?> list = parseArray((JSONArray) value);
                    map.put(key.trim(), list);
                } else {
                    map.put(key.trim(), value);
                }
            }
        }

        return map;
    }
}
