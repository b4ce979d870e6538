package com.bravavik.common.bean;

import java.io.Serializable;

/**
 * Result handed from a web page to its screen through JsCallback.onResult2. No caller reads a
 * member of it yet.
 */
public class JsResultBean implements Serializable {
}
