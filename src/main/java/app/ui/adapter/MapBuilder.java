package app.ui.adapter;

import java.util.HashMap;

public final class MapBuilder {

    /**
     * Returns a new mutable map with one entry, so callers can add more request parameters.
     */
    public static HashMap of(String key, String value) {
        HashMap map = new HashMap<>();
        map.put(key, value);
        return map;
    }

}
