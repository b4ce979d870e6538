package com.galsania.avlib.basemedia;

/**
 * Format of the request text handed to MediaNative with each call.
 */
public enum MediaRequestType {
    XML_STREAM(1);

    private final int type;

    MediaRequestType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
