package com.norbenia.projectframe.utils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * JSON text to plain maps and lists (HashMap, ArrayList, String, Integer/Long/Double, Boolean;
 * JSON null becomes null) and back.
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    /**
     * @return the object's entries
     * @throws JSONException when the text is not a JSON object
     */
    public static HashMap<String, Object> jsonToMap(String json) throws JSONException {
        return (HashMap<String, Object>) toJava(new JSONObject(json));
    }

    /**
     * @return a HashMap, an ArrayList or a plain value, or null when the text is not JSON
     */
    public static Object parse(String json) {
        try {
            return toJava(new JSONTokener(json).nextValue());
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * JSON text of a map, list or other value (nested maps, lists and Gson elements included).
     */
    public static String toJson(Object value) {
        return gson.toJson(value);
    }

    public static String mapToJsonStr(Map map) {
        return toJson(map);
    }

    private static Object toJava(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            HashMap<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, toJava(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++)
                list.add(toJava(array.get(i)));
            return list;
        }
        if (value == JSONObject.NULL)
            return null;
        return value;
    }
}
