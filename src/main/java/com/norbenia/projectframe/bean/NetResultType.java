package com.norbenia.projectframe.bean;

/**
 * How a request ended at the transport level. Only NET_CONNECT_SUCCESS carries a server reply;
 * the others carry a message saying what went wrong.
 */
public enum NetResultType {
    NET_CONNECT_SUCCESS("success"),
    NET_NOT_CONNECT("Network is not connected"),
    NET_CONNECT_FAIL("Network connection failed"),
    NET_CONNECT_TIMEOUT("Network connection timed out"),
    NET_SERVER_ERROR("Server error"),
    NET_DATA_ERROR("Data parsing failed");

    private String message;

    NetResultType(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public NetResultType setMessage(String message) {
        this.message = message;
        return this;
    }
}
