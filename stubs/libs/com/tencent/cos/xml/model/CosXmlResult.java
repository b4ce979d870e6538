package com.tencent.cos.xml.model;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for Tencent COS's CosXmlResult (com.qcloud.cos:cos-android, not served by Maven Central): the server's
 * answer to a request and the object's access URL.
 */
public class CosXmlResult {
    public int httpCode;
    public String httpMessage;
    public Map<String, List<String>> headers;
    public String accessUrl;
}
