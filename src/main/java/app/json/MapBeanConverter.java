/*
 * Pulls values out of nested maps and lists, such as those JsonMapUtils produces, by key with a
 * depth-first search, and builds beans from maps by matching keys to fields through FieldCache.
 * buildBean creates the bean, then for each entry recurses into nested maps and hands collections
 * to convertList. convertList works out the list's element class from the field's generic type and
 * builds each map element. buildBean sets plain values directly or, in the deep variant, as
 * strings.
 */
package app.json;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapBeanConverter {


    /**
     * map -> bean
     * <p>
     * list<bean>
     */
    public static <T extends Object> ArrayList<T> getBeanList(Map<?, ?> map, String key, Class<T> beanClass) {
        ArrayList<T> result = new ArrayList<>();
        Object value = findValue(map, key);
        if (value != null) {
            // The found value must be an ArrayList of maps, as JsonMapUtils produces; any other
            // type throws ClassCastException. Items whose bean cannot be built are added as null.
            ArrayList<Map> objList = (ArrayList<Map>) value;
            for (Map itemMap : objList) {
                result.add(beanClass.cast(toBean(itemMap, beanClass)));
            }
        }
        return result;
    }

    /**
     * map list(List<map>) 2 raw list
     */
    public static <T extends Object> ArrayList<T> getRawList(Map<?, ?> map, String key) {
        Object value = findValue(map, key);
        if (value instanceof List) {
            // A cast, not a copy, so changes to the returned list change the list inside the
            // source map.
            return (ArrayList<T>) value;
        }
        return new ArrayList<>();
    }

    /**
     * list<bean>, with plain values stored as strings
     */
    public static <T extends Object> ArrayList<T> getBeanListDeep(Map<?, ?> map, String key, Class<T> beanClass) {
        ArrayList<T> result = new ArrayList<>();
        Object value = findValue(map, key);
        if (value != null) {
            ArrayList<Map> objList = (ArrayList<Map>) value;
            for (Map itemMap : objList) {
                // With the deep flag every plain value, at any nesting level, is stored as its
                // string form: 5 becomes "5" and null becomes "null".
                result.add(beanClass.cast(buildBean(itemMap, beanClass, true)));
            }
        }
        return result;
    }

    public static <T extends Object, V extends Object> Map<T, V> getMap(Map<?, ?> iMap, String key) {
        Object value = findValue(iMap, key);
        if (value instanceof Map) {
            return (Map<T, V>) value;
        } else
            return new HashMap<T, V>();
    }


    /**
     * A key present at this level is returned even when its value is null, which ends the search.
     * Otherwise nested maps and Lists are searched in entry order and the first non-null match
     * wins; key "items" in {"data":{"items":[...]}} is found inside "data".
     */
    private static Object findValue(Map<?, ?> map, String key) {
        if (map == null || map.isEmpty() || TextUtils.isEmpty(key))
            return null;

        if (map.containsKey(key)) {
            return map.get(key);
        } else {
            Set<? extends Map.Entry<?, ?>> entries = map.entrySet();

            for (Map.Entry<?, ?> entry : entries) {
                if (entry.getValue() != null && entry.getValue() instanceof Map) {
                    Object value = findValue((Map<?, ?>) entry.getValue(), key);
                    if (value != null)
                        return value;
                } else if (entry.getValue() != null && entry.getValue() instanceof List) {
                    Object value = findInCollection((Collection) entry.getValue(), key);
                    if (value != null)
                        return value;
                }
            }
        }
        return null;
    }


    /**
     * Depth-first search through nested maps and collections
     */
    private static Object findInCollection(Collection collection, String key) {
        if (collection == null || collection.isEmpty() || TextUtils.isEmpty(key))
            return null;
        for (Object item : collection) {
            if (item instanceof Map) {
                Object value = findValue((Map<?, ?>) item, key);
                if (value != null)
                    return value;
            } else if (item instanceof Collection) {
                Object value = findInCollection((Collection) item, key);
                if (value != null)
                    return value;
            }
        }
        return null;
    }


    public static String getString(Map<?, ?> map, String key) {
        Object value = findValue(map, key);
        // Missing keys and null values both give an empty string.
        return value != null ? value.toString() : "";
    }

    public static <T> T toBean(Map<?, ?> map, Class<T> beanClass) {
        return buildBean(map, beanClass, false);
    }

    /**
     * beanClass needs an accessible no-argument constructor; if creating it fails, the exception
     * is logged and null returned. Map keys with no matching FieldKeys name are ignored.
     */
    private static <T> T buildBean(Map<?, ?> map, Class<T> beanClass, boolean isAsyTime) {
        if (map == null || beanClass == null)
            return null;
        Object result = null;
        try {
            result = beanClass.newInstance();
        } catch (Exception e) {
            AvLogger.logException(e);
            return null;
        }
        Set<? extends Map.Entry<?, ?>> set = map.entrySet();
        for (Map.Entry<?, ?> entry : set) {
            // The key is built in the same form findField expects.
            Field field = FieldCache.getInstance().findField(beanClass, beanClass.toString() + entry.getKey());
            if (field != null && entry.getValue() instanceof Map) {
                Object objectField = buildBean((Map<?, ?>) entry.getValue(), field.getType(), isAsyTime);
                FieldCache.getInstance().setFieldValue(result, field, objectField);
            } else if (field != null && entry.getValue() instanceof Collection) {
                // The collection is cast to ArrayList, so other collection types throw
                // ClassCastException.
                FieldCache.getInstance().setFieldValue(result, field, convertList((ArrayList<?>) entry.getValue(), field, isAsyTime));
            } else if (field != null) {
                FieldCache.getInstance().setFieldValue(result, field, isAsyTime ? entry.getValue() + "" : entry.getValue());
            }
        }
        return (T) result;
    }


    private static ArrayList convertList(ArrayList<?> from, Field field, boolean isAsy) {
        ArrayList<Object> result = new ArrayList<>();
        Class argClass = null;

        // The element class is read only for field types that an ArrayList or LinkedList can be
        // assigned to, such as List; otherwise it stays null and map elements become null, because
        // buildBean returns null for a null class.
        if (field.getType().isAssignableFrom(ArrayList.class) || field.getType().isAssignableFrom(LinkedList.class)) {
            Type fc = field.getGenericType(); // 关键的地方，如果是List类型，得到其Generic的类型
            if (fc != null && fc instanceof ParameterizedType) // 如果是泛型参数的类型
            {
                ParameterizedType pt = (ParameterizedType) fc;
                Type entity = pt.getActualTypeArguments()[0];
                // maybe multiple
                while (entity != null) {
                    if (entity instanceof ParameterizedType) {
                        entity = ((ParameterizedType) entity).getActualTypeArguments()[0];
                    } else {
                        argClass = ((Class) entity);
                        break;
                    }
                }
            }
        }
        for (Object item : from) {
            if (item instanceof Map) {
                result.add(buildBean((Map<?, ?>) item, argClass, isAsy));
            } else if (item instanceof Collection) {
                result.add(convertList((ArrayList<?>) item, field, isAsy));
            } else {
                result.add(item);
            }
        }
        return result;
    }

}
