package com.tencent.cos.xml.exception;

/**
 * Stand-in for Tencent COS's CosXmlServiceException (com.qcloud.cos:cos-android, not served by Maven Central): a
 * request the server answered with an error.
 */
public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
