package com.tencent.cos.xml.exception;

/**
 * Stand-in for Tencent COS's CosXmlClientException (com.qcloud.cos:cos-android, not served by Maven Central): a request
 * that failed on this side (file, connection), with its error code.
 */
public class CosXmlClientException extends Exception {
    public final int errorCode;

    public CosXmlClientException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
