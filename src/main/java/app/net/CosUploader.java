/*
 * Uploads local files to a cloud object storage bucket through the COS SDK. Setup takes two steps:
 * requestConfig asks the backend for bucket and region, then initFromResult, given that response,
 * builds the CosXmlService with a session credential provider that fetches temporary keys. The
 * bucket, region and service fields are shared by every upload, so uploadFile does nothing until
 * isReady reports a built service.
 */
package app.net;

import android.content.Context;
import android.text.TextUtils;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.app.BaseContext;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.SessionCredentialProvider;
import com.tencent.qcloud.core.http.HttpRequest;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import app.ui.adapter.DispatchResultListener;
import app.util.ServerConfig;

public class CosUploader {
    /**
     * Null until initFromResult succeeds with a non-empty bucket and region; uploadFile and
     * isReady both depend on it.
     */
    private CosXmlService cosXmlService;
    private String bucket;
    private String region;

    private static volatile CosUploader instance;
    public static final int DEFAULT_ERROR_CODE = 0;

    public static CosUploader getInstance() {
        if (instance == null) {
            synchronized (CosUploader.class) {
                if (instance == null) {
                    instance = new CosUploader();
                }
            }
        }
        return instance;
    }

    private CosUploader() {
    }

    /**
     * Sends a GET with no parameters to the qcloud info endpoint. The response goes to a
     * DispatchResultListener that holds this uploader and the context.
     */
    public void requestConfig(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        DeviceApi.getInstance().requestGetNoActivity(BaseContext.class.getName(), DeviceApi.getInstance().qcloudInfoUrl,
                params, new DispatchResultListener(this, context));
    }

    /**
     * Static so a listener can apply a response to a given uploader. On success it reads bucket
     * and region from the data map; on any other result type it only logs.
     */
    public static void initFromResult(CosUploader uploader, NetEntity result, Context context, Cfg.OperationResultType type) {
        if (type == Cfg.OperationResultType.SUCCESS) {
            Map<String, Object> data = ResultUtils.getMapFromResult(result.getResultMap(), "data");
            uploader.bucket = ResultUtils.getStringFromResult(data, "qcloud_bucket");
            uploader.region = ResultUtils.getStringFromResult(data, "qcloud_region");

            // If either value is empty the method returns before building a service, so an
            // uploader that was never set up stays not ready while bucket and region keep the
            // empty values.
            if (TextUtils.isEmpty(uploader.bucket) || TextUtils.isEmpty(uploader.region)) {
                return;
            }

            //创建 CosXmlServiceConfig 对象

            CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                    .setRegion(uploader.region)
                    .isHttps(true) // 使用 HTTPS 请求
                    .setDebuggable(true)
                    .builder();

            URL url = null;
            try {
                url = new URL(DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().qcloudTempKeyUrl));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            LogAppUtils.logI("x4.t", "APP_ID: " + ServerConfig.appKey);
            HttpRequest httpRequest = new HttpRequest.Builder<String>()
                    .url(url)
                    .addHeader("appid", ServerConfig.appKey)
                    .method("GET")
                    .build();
            // The provider sends this GET, with the app key in the appid header, to the resolved
            // temp-key URL to obtain session credentials for requests.
            QCloudCredentialProvider credentialProvider = new SessionCredentialProvider(httpRequest);


            // Assigned last, so isReady turns true only after region and credentials are
            // configured.
            uploader.cosXmlService = new CosXmlService(context, serviceConfig, credentialProvider);
        } else {
            LogAppUtils.logD("x4.t", "init qcloud fail");
        }

    }

    public boolean isReady() {
        return cosXmlService != null;
    }


    /**
     * 上传任务
     *
     * @param cosPath    对象在存储桶中的位置
     * @param localPath  本地文件的绝对路径
     * @param callback 上传结果回调
     */
    public void uploadFile(String cosPath, String localPath, Cfg.OperationResult callback) {
        // Returns with no callback when the service is not built, so callers that wait on the
        // callback should check isReady first.
        if (cosXmlService == null) return;

        //初始化 TransferConfig，使用默认配置
        TransferConfig transferConfig = new TransferConfig.Builder().build();
        //初始化 TransferManager
        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);

        //上传文件
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, cosPath, localPath, null);

        // If the SDK returns no task the method also exits with no callback. The TransferManager
        // built above is new on every call, and the null upload id starts a new upload.
        if (cosxmlUploadTask == null) return;
        LogAppUtils.logI("x4.t", "头像 upload uploading: "
                + "cosxmlUploadTask" + "\n"
                + "Constants.APP_ID: " + ServerConfig.appKey);
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            /**
             *
             * @param request 请求的 CosXmlRequest
             * @param clientException 客户端异常，可能为 null
             * @param serviceException 服务端异常，可能为 null
             */
            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                int errorCode = DEFAULT_ERROR_CODE;
                LogAppUtils.logI("x4.t", "头像 upload failed:\n" + "CosXmlServiceException: "
                        + (serviceException != null ? serviceException.getMessage() : "null") + "\n" + "CosXmlClientException: " + (clientException != null ? clientException.errorCode : "null"));

                // Client and service failures both map to FAIL with no detail for the caller;
                // their messages only reach the log.
                callback.onResult(Cfg.OperationResultType.FAIL);
            }

            /**
             * 响应体会被解析成 COSXMLUploadTask.COSXMLUploadTaskResult
             */
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                COSXMLUploadTask.COSXMLUploadTaskResult downloadResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                int errorCode = DEFAULT_ERROR_CODE;
                LogAppUtils.logI("x4.t", "头像 upload success: " + "\n"
                        + "CosXmlResult.httpCode: " + downloadResult.httpCode + "\n"
                        + "CosXmlResult.httpMessage: " + downloadResult.httpMessage + "\n"
                        + "CosXmlResult.headers: " + result.headers + "\n"
                        + "CosXmlResult.accessUrl: " + downloadResult.accessUrl);
                // On success the accessUrl of the uploaded object is passed as the SUCCESS
                // message.
                callback.onResult(Cfg.OperationResultType.SUCCESS.setMessage(downloadResult.accessUrl));
            }
        });


    }
}
