/*
 * Creates a fresh empty raw HashMap, after first throwing NullPointerException if the supplied
 * DeviceApi is null.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;

import java.util.HashMap;
import java.util.Objects;

public final class HashMapFactory {

    public static HashMap newHashMap(DeviceApi api) {
        Objects.requireNonNull(api);
        return new HashMap();
    }
}
