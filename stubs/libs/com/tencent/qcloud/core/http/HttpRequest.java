package com.tencent.qcloud.core.http;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Tencent QCloud foundation's HttpRequest (com.qcloud.cos, not served by Maven Central): the URL, method
 * and headers of one HTTP request, built with its Builder; SessionCredentialProvider sends it.
 */
public class HttpRequest<T> {
    private final URL url;
    private final String method;
    private final Map<String, String> headers;

    private HttpRequest(Builder<T> builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = new LinkedHashMap<>(builder.headers);
    }

    public URL url() {
        return url;
    }

    public String method() {
        return method;
    }

    public Map<String, String> headers() {
        return headers;
    }

    public static class Builder<T> {
        private URL url;
        private String method = "GET";
        private final Map<String, String> headers = new LinkedHashMap<>();

        public Builder<T> url(URL url) {
            this.url = url;
            return this;
        }

        public Builder<T> addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder<T> method(String method) {
            this.method = method;
            return this;
        }

        public HttpRequest<T> build() {
            return new HttpRequest<>(this);
        }
    }
}
