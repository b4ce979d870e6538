package com.tencent.cos.xml.model;

/**
 * Stand-in for Tencent COS's CosXmlRequest (com.qcloud.cos:cos-android, not served by Maven Central): the request a
 * result listener is told of; it names the bucket and the object.
 */
public abstract class CosXmlRequest {
    public final String bucket;
    public final String cosPath;

    protected CosXmlRequest(String bucket, String cosPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
    }
}
