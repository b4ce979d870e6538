package com.norbenia.projectframe.utils;

import com.norbenia.projectframe.interf.SetValue;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads typed values out of a parsed reply (NetEntity.getResultMap() and the maps inside it).
 * A missing key or a value that does not convert gives "", 0 (or the given default), false, an
 * empty map or an empty list.
 */
public class ResultUtils {

    public static String getStringFromResult(Map map, String key) {
        Object value = map == null ? null : map.get(key);
        if (value == null)
            return "";
        if (value instanceof Map || value instanceof Collection)
            return JsonUtils.toJson(value);
        return String.valueOf(value);
    }

    public static int getIntFromResult(Map map, String key) {
        return getIntFromResult(map, key, 0);
    }

    public static int getIntFromResult(Map map, String key, int defaultValue) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Number)
            return ((Number) value).intValue();
        if (value instanceof Boolean)
            return (Boolean) value ? 1 : 0;
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                try {
                    return (int) Double.parseDouble(((String) value).trim());
                } catch (NumberFormatException e1) {
                    return defaultValue;
                }
            }
        }
        return defaultValue;
    }

    public static float getFloatFromResult(Map map, String key) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Number)
            return ((Number) value).floatValue();
        if (value instanceof String) {
            try {
                return Float.parseFloat(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0f;
            }
        }
        return 0f;
    }

    /**
     * true for a boolean true, the text "true" or "1", or a non-zero number.
     */
    public static boolean getBooleanFromResult(Map map, String key) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Boolean)
            return (Boolean) value;
        if (value instanceof Number)
            return ((Number) value).doubleValue() != 0;
        if (value instanceof String)
            return "true".equalsIgnoreCase(((String) value).trim()) || "1".equals(((String) value).trim());
        return false;
    }

    /**
     * The map under key (a map value, or JSON object text); empty when absent.
     */
    public static HashMap<String, Object> getMapFromResult(Map map, String key) {
        return toMap(map == null ? null : map.get(key));
    }

    /**
     * The list under key (a list value, or JSON array text); empty when absent.
     */
    public static <T> ArrayList<T> getListFromResult(Map map, String key) {
        return toList(map == null ? null : map.get(key));
    }

    /**
     * The list a reply carries: the reply itself when it is a list, else its "data" list.
     */
    public static List getListResultFromResult(Object result) {
        if (result instanceof Map)
            return toList(((Map) result).get("data"));
        return toList(result);
    }

    /**
     * The list under key, each element (a map or JSON object text) made into a bean by mapToBean.
     */
    public static <T> ArrayList<T> getListBeanFromResult(Map map, String key, Class<T> clazz) {
        ArrayList<T> beans = new ArrayList<>();
        for (Object item : getListFromResult(map, key))
            beans.add(mapToBean(toMap(item), clazz));
        return beans;
    }

    /**
     * As getListBeanFromResult, for a list whose elements are sent as JSON text.
     */
    public static <T> ArrayList<T> getListStringBeanFromResult(Map map, String key, Class<T> clazz) {
        return getListBeanFromResult(map, key, clazz);
    }

    /**
     * A new bean of clazz whose @SetValue fields are filled from the map: each field takes the
     * first of its keys that the map holds, converted to the field's type.
     */
    public static <T> T mapToBean(Map map, Class<T> clazz) {
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            T bean = constructor.newInstance();
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    SetValue setValue = field.getAnnotation(SetValue.class);
                    if (setValue == null || map == null)
                        continue;
                    for (String key : setValue.value()) {
                        if (map.containsKey(key)) {
                            field.setAccessible(true);
                            field.set(bean, convert(map, key, field.getType()));
                            break;
                        }
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot fill " + clazz.getName(), e);
        }
    }

    private static Object convert(Map map, String key, Class<?> type) {
        if (type == String.class)
            return map.get(key) == null ? null : getStringFromResult(map, key);
        if (type == int.class || type == Integer.class)
            return getIntFromResult(map, key);
        if (type == long.class || type == Long.class) {
            Object value = map.get(key);
            if (value instanceof Number)
                return ((Number) value).longValue();
            try {
                return Long.parseLong(getStringFromResult(map, key).trim());
            } catch (NumberFormatException e) {
                return 0L;
            }
        }
        if (type == float.class || type == Float.class)
            return getFloatFromResult(map, key);
        if (type == double.class || type == Double.class) {
            Object value = map.get(key);
            if (value instanceof Number)
                return ((Number) value).doubleValue();
            try {
                return Double.parseDouble(getStringFromResult(map, key).trim());
            } catch (NumberFormatException e) {
                return 0d;
            }
        }
        if (type == boolean.class || type == Boolean.class)
            return getBooleanFromResult(map, key);
        if (Map.class.isAssignableFrom(type))
            return getMapFromResult(map, key);
        if (List.class.isAssignableFrom(type))
            return getListFromResult(map, key);
        Object value = map.get(key);
        return type.isInstance(value) ? value : null;
    }

    private static HashMap<String, Object> toMap(Object value) {
        if (value instanceof HashMap)
            return (HashMap<String, Object>) value;
        if (value instanceof Map)
            return new HashMap<String, Object>((Map) value);
        if (value instanceof String) {
            Object parsed = JsonUtils.parse(((String) value).trim());
            if (parsed instanceof HashMap)
                return (HashMap<String, Object>) parsed;
        }
        return new HashMap<>();
    }

    private static ArrayList toList(Object value) {
        if (value instanceof ArrayList)
            return (ArrayList) value;
        if (value instanceof Collection)
            return new ArrayList((Collection) value);
        if (value instanceof String) {
            Object parsed = JsonUtils.parse(((String) value).trim());
            if (parsed instanceof ArrayList)
                return (ArrayList) parsed;
        }
        return new ArrayList();
    }
}
