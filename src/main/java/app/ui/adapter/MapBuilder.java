package app.ui.adapter;

import java.util.HashMap;
import java.util.Objects;
import app.net.DeviceApi;

public final class MapBuilder {

    /**
     * Returns a new mutable map with one entry, so callers can add more request parameters.
     */
    public static HashMap of(String key, String value) {
        HashMap map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * 参数表: a new mutable map holding key1 → value1 and key2 → value2, so callers can add more parameters.
     */
    public static HashMap<String, Object> of(String key1, Object value1, String key2, Object value2) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }

    /**
     * 构建含两组键值的HashMap
     *
     * @param api       调用方实例，不可为null
     * @param key0     第一个键
     * @param key1      第二个键
     * @return 含key0->value0、key1->value1的HashMap
     */
    public static HashMap createMap(DeviceApi api, String key0, String value0, String key1, String value1) {
        // Throws NullPointerException when api is null, before any map is built.
        Objects.requireNonNull(api);
        HashMap map = new HashMap<>();
        map.put(key0, value0);
        // If key1 equals key0, value1 overwrites value0 and the map holds a single entry.
        map.put(key1, value1);
        return map;
    }

}
