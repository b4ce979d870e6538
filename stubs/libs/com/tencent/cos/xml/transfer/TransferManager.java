package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

/**
 * Stand-in for Tencent COS's TransferManager (com.qcloud.cos:cos-android, not served by Maven Central): starts
 * uploads through a CosXmlService.
 */
public class TransferManager {
    private final CosXmlService service;

    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
    }

    /**
     * Starts uploading localPath to bucket/cosPath on a background thread and returns the task. uploadId (to resume a
     * multipart upload) is not used: each upload is one request.
     */
    public COSXMLUploadTask upload(String bucket, String cosPath, String localPath, String uploadId) {
        COSXMLUploadTask task = new COSXMLUploadTask(service, bucket, cosPath, localPath);
        new Thread(task::run, "cos-upload").start();
        return task;
    }
}
