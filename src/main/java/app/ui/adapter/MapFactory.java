/*
 * Builds a new raw HashMap holding the single entry name mapped to sn.
 */
package app.ui.adapter;

import java.util.HashMap;

import app.net.DeviceApi;

public final class MapFactory {
    public static HashMap newSingleEntryMap(DeviceApi api, String name, String sn) {
        HashMap map = new HashMap<>();
        map.put(name, sn);
        return map;
    }
}
