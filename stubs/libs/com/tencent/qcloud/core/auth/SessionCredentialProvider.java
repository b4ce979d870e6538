/*
 * Fetches only the session token, sending a new request on every call and keeping nothing, unlike
 * the SDK's provider, which reads the secret id, key, token and validity times into session
 * credentials and reuses them until they expire.
 */
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for Tencent QCloud foundation's SessionCredentialProvider (com.qcloud.cos, not served by Maven Central):
 * sends the app's temp-key request and reads the STS reply
 * {"credentials":{"tmpSecretId","tmpSecretKey","sessionToken"},"startTime","expiredTime"}.
 */
public class SessionCredentialProvider implements QCloudCredentialProvider {
    private final HttpRequest<?> request;

    public SessionCredentialProvider(HttpRequest<?> request) {
        this.request = request;
    }

    @Override
    public URL getServer() {
        return request.url();
    }

    @Override
    public String getSessionToken() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) request.url().openConnection();
        try {
            connection.setRequestMethod(request.method());
            for (Map.Entry<String, String> header : request.headers().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("credential request failed: HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                JSONObject reply = new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
                return reply.getJSONObject("credentials").getString("sessionToken");
            } catch (JSONException e) {
                throw new IOException("credential reply unreadable: " + e.getMessage(), e);
            }
        } finally {
            connection.disconnect();
        }
    }
}
