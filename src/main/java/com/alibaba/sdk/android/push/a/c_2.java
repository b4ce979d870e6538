package com.alibaba.sdk.android.push.a;

import java.util.HashMap;

/**
 * 参数表 (the app's helper, shared by the build, that makes a request-parameter map of two entries)
 */
public final class c_2 {

    private c_2() {
    }

    /**
     * A new mutable map holding key1 → value1 and key2 → value2, so callers can add more parameters.
     */
    public static HashMap<String, Object> a(String key1, Object value1, String key2, Object value2) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }
}
