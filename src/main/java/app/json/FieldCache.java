/*
 * Resolves keys built as a class's toString() plus an annotation name to the declared field
 * carrying that FieldKeys name, caching matches in a static table shared through the singleton,
 * and sets field values reflectively for MapBeanConverter.
 */
package app.json;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Map;

import player.FieldKeys;

public class FieldCache {
private static Map<String,Field> fieldCache=new Hashtable<>();
private static FieldCache instance;
private FieldCache(){

}
public static FieldCache getInstance(){
    if(instance==null){
        synchronized (FieldCache.class){
            if(instance==null){
                instance=new FieldCache();
            }
        }
    }
    return instance;
}
/**
 * key must be beanClass.toString() plus a FieldKeys name, e.g. "class app.Foo" + "uid". On a miss
 * it scans declared fields only, caches every name of each annotated field it passes, and stops at
 * the first match; keys never found are not cached, so each such lookup rescans.
 */
public Field findField(Class<?> beanClass, String key) {
    Field resultField = null;
    if (fieldCache.containsKey(key)) {
        return fieldCache.get(key);
    }

    // 2.获取所有的成员变量
    Field[] fields = beanClass.getDeclaredFields();

    // 3.遍历变量
    for (Field field : fields) {
        FieldKeys fieldKeysAnnotation = field
                .getAnnotation(FieldKeys.class);
        if (fieldKeysAnnotation == null) {
            continue;
        }
        // 4.获取当前变量上的注解
        String[] fieldNames = fieldKeysAnnotation.value();
        if (fieldNames.length == 0) continue;
        // 5.遍历注解的字符串数组
        for (String fieldName : fieldNames) {
            fieldCache.put(beanClass.toString() + fieldName, field);
        }
        for (String fieldName : fieldNames) {
            if ((beanClass.toString() + fieldName).equals(key)) {
                resultField = field;
                break;
            }
        }
        if (resultField != null) break;
    }
    return resultField;
}


    /**
     * Failures such as a type mismatch are logged and leave the field unchanged.
     */
    public void setFieldValue(Object o, Field field, Object value) {
    try {
        field.setAccessible(true);
        field.set(o, value);
    } catch (Exception e) {
        AvLogger.error("Setting data exception" + e);
    }
}
}
