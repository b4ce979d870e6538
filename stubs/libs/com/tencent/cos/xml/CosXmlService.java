package com.tencent.cos.xml;

import android.content.Context;
import android.util.Log;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Tencent COS's CosXmlService (com.qcloud.cos:cos-android, not served by Maven Central): puts a local
 * file into a bucket by HTTP. The object goes to the server that issued the credentials, at
 * /cos/&lt;bucket&gt;/&lt;cosPath&gt;, with the session token in x-cos-security-token; that URL is the object's
 * access URL.
 */
public class CosXmlService {
    private static final String TAG = "CosXmlService";
    public static final int CLIENT_ERROR_IO = 10001;

    private final CosXmlServiceConfig config;
    private final QCloudCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    /**
     * Uploads localPath as bucket/cosPath and fills result. Throws CosXmlClientException when the file or the
     * connection fails, CosXmlServiceException when the server answers with an error.
     */
    public <R extends CosXmlResult> R putObject(String bucket, String cosPath, String localPath, R result)
            throws CosXmlClientException, CosXmlServiceException {
        File file = new File(localPath);
        HttpURLConnection connection = null;
        try {
            String token = credentialProvider.getSessionToken();
            URL url = new URL(credentialProvider.getServer(), "/cos/" + bucket + "/" + cosPath);
            if (config.isDebuggable()) {
                Log.d(TAG, "PUT " + url + " (" + file.length() + " bytes, region " + config.getRegion() + ")");
            }
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(file.length());
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setRequestProperty("x-cos-security-token", token);
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new CosXmlServiceException("HTTP " + code + " " + connection.getResponseMessage() + " for " + url);
            }
            result.httpCode = code;
            result.httpMessage = connection.getResponseMessage();
            result.headers = new HashMap<>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    result.headers.put(header.getKey(), header.getValue());
                }
            }
            result.accessUrl = url.toString();
            return result;
        } catch (IOException e) {
            throw new CosXmlClientException(CLIENT_ERROR_IO, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
