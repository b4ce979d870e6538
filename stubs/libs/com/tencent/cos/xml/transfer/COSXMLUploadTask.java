/*
 * Sends the file with a single putObject call and offers no pause, resume, cancel or progress
 * listener, unlike the SDK's upload task, which has these and can split a large file into a
 * multipart upload.
 */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

/**
 * Stand-in for Tencent COS's COSXMLUploadTask (com.qcloud.cos:cos-android, not served by Maven Central): one upload;
 * its listener hears the outcome once, also when it is set after the upload has ended.
 */
public class COSXMLUploadTask {
    private final CosXmlService service;
    private final String localPath;
    private final CosXmlRequest request;
    private CosXmlResultListener listener;
    private boolean done;
    private CosXmlResult result;
    private CosXmlClientException clientException;
    private CosXmlServiceException serviceException;

    public static class COSXMLUploadTaskResult extends CosXmlResult {
    }

    COSXMLUploadTask(CosXmlService service, String bucket, String cosPath, String localPath) {
        this.service = service;
        this.localPath = localPath;
        this.request = new CosXmlRequest(bucket, cosPath) {
        };
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        synchronized (this) {
            this.listener = listener;
            if (!done) {
                return;
            }
        }
        report(listener);
    }

    void run() {
        try {
            result = service.putObject(request.bucket, request.cosPath, localPath, new COSXMLUploadTaskResult());
        } catch (CosXmlClientException e) {
            clientException = e;
        } catch (CosXmlServiceException e) {
            serviceException = e;
        }
        CosXmlResultListener current;
        synchronized (this) {
            done = true;
            current = listener;
        }
        if (current != null) {
            report(current);
        }
    }

    private void report(CosXmlResultListener target) {
        if (result != null) {
            target.onSuccess(request, result);
        } else {
            target.onFail(request, clientException, serviceException);
        }
    }
}
