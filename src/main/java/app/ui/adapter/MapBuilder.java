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
     * 构建含两组键值的HashMap
     *
     * @param instance0 调用方实例，不可为null
     * @param key0     第一个键
     * @param key1      第二个键
     * @return 含key0->op1_0、key1->op2_0的HashMap
     */
    public static HashMap createMap(DeviceApi instance0, String key0, String op1_0, String key1, String op2_0) {
        // Throws NullPointerException when instance0 is null, before any map is built.
        Objects.requireNonNull(instance0);
        HashMap map = new HashMap<>();
        map.put(key0, op1_0);
        // If key1 equals key0, op2_0 overwrites op1_0 and the map holds a single entry.
        map.put(key1, op2_0);
        return map;
    }

}
