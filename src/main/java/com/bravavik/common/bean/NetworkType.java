package com.bravavik.common.bean;

/**
 * Kind of the phone's active network.
 */
public enum NetworkType {
    WIFI,
    MOBILE,
    OTHER
}
