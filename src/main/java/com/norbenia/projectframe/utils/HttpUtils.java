/*
 * Sends a NetEntity's request over HttpURLConnection and writes the outcome back into the same
 * entity, so the caller reads url, method, parameters and headers from it beforehand and the
 * result fields afterwards. request is the entry point: it checks the in-memory cache, otherwise
 * calls send in a retry loop and passes the reply text to parseReply, which sets the result map,
 * result and NetResultType. The static cache map is shared by every worker thread of
 * AsyncTaskUtils. mapToCatchUrl builds the keys that callers hand to NetEntity.setCacheTime, and
 * encodeParams is shared by it and by send.
 */
package com.norbenia.projectframe.utils;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.bean.NetResultType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The HTTP exchange behind ProjectCtrl: GET sends the parameters as a query, POST as a form, the
 * entity's head map as request headers. Replies are parsed into the entity's result map; replies
 * of requests with a cache time are kept in memory under the entity's cache key.
 */
public class HttpUtils {
    /**
     * Milliseconds, used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 15000;
    /**
     * A concurrent map because requests run on several pool threads at once.
     */
    private static final Map<String, CacheEntry> cache = new ConcurrentHashMap<>();

    public enum HttpRequestMethod {
        GET, POST
    }

    private static final class CacheEntry {
        final String body;
        final long time;

        CacheEntry(String body, long time) {
            this.body = body;
            this.time = time;
        }
    }

    /**
     * Cache key of a request: the url followed by its parameters in key order, leaving out the
     * keys named in ignoreKeys.
     */
    public static String mapToCatchUrl(String url, Map map, String[] ignoreKeys) throws UnsupportedEncodingException {
        // Sorting by key makes the key independent of insertion order: url "/a" with {b=2, a=1}
        // always gives "/a?a=1&b=2", and listing "b" in ignoreKeys gives "/a?a=1".
        TreeMap<String, Object> sorted = new TreeMap<>();
        if (map != null) {
            for (Object key : map.keySet()) {
                if (ignoreKeys == null || !Arrays.asList(ignoreKeys).contains(String.valueOf(key)))
                    sorted.put(String.valueOf(key), map.get(key));
            }
        }
        String query = encodeParams(sorted);
        return query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
    }

    /**
     * Form encoding of the parameters; a map, list or JSON value is sent as its JSON text.
     */
    public static String encodeParams(Map<?, ?> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params == null)
            return "";
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            // Null keys or values are dropped, not sent as the text "null".
            if (entry.getKey() == null || entry.getValue() == null)
                continue;
            if (sb.length() > 0)
                sb.append('&');
            sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                    .append(URLEncoder.encode(valueToString(entry.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    private static String valueToString(Object value) {
        // Maps, collections and arrays go out as JSON text; any other value uses String.valueOf.
        if (value instanceof Map || value instanceof Collection || value.getClass().isArray())
            return JsonUtils.toJson(value);
        return String.valueOf(value);
    }

    /**
     * Sends the entity's request (trying up to getACCESS_NUM times) and fills in its result.
     * Runs on the calling thread.
     */
    public static void request(NetEntity entity) {
        // A cache time of 0 or less turns caching off for this call, even when a cache key is set.
        String cacheKey = entity.getCacheTime() > 0 ? entity.getCacheKey() : null;
        CacheEntry cached = cacheKey == null ? null : cache.get(cacheKey);
        // Fresh means younger than cacheTime seconds: with cacheTime 60, an entry stored 30 s ago
        // is returned without any network call.
        if (cached != null && System.currentTimeMillis() - cached.time < entity.getCacheTime() * 1000L) {
            entity.setCacheData(true);
            parseReply(entity, cached.body);
            return;
        }
        // A count of 0 or below still makes one attempt.
        int tries = Math.max(1, entity.getACCESS_NUM());
        for (int i = 0; i < tries; i++) {
            try {
                String body = send(entity);
                entity.setCacheData(false);
                parseReply(entity, body);
                // Only replies that parse as JSON are stored, so a data error is sent again on the
                // next call.
                if (cacheKey != null && entity.getNetResultType() == NetResultType.NET_CONNECT_SUCCESS)
                    cache.put(cacheKey, new CacheEntry(body, System.currentTimeMillis()));
                return;
            } catch (ServerException e) {
                entity.setNetResultType(NetResultType.NET_SERVER_ERROR.setMessage(e.getMessage()));
                // A 4xx status stops the loop, while 5xx statuses and network failures are tried
                // again until the attempts run out.
                if (e.code < 500)
                    break;
            } catch (SocketTimeoutException e) {
                entity.setNetResultType(NetResultType.NET_CONNECT_TIMEOUT);
            } catch (IOException e) {
                LogAppUtils.error("request " + entity.getUrl() + ": " + e);
                entity.setNetResultType(NetResultType.NET_CONNECT_FAIL);
            }
        }
        // The request failed: a reply kept from an earlier call is handed back with the failure.
        if (cached != null) {
            entity.setCacheData(true);
            entity.setResultString(cached.body);
            Object value = JsonUtils.parse(cached.body.trim());
            if (value instanceof Map)
                entity.setResultMap((Map) value);
        }
    }

    private static final class ServerException extends IOException {
        final int code;

        ServerException(int code) {
            super("HTTP " + code);
            this.code = code;
        }
    }

    private static String send(NetEntity entity) throws IOException {
        String query = encodeParams(entity.getRequestParameter());
        boolean post = entity.getRequestMethod() == HttpRequestMethod.POST;
        String url = entity.getUrl();
        // For GET the query is appended with "&" when the url already has a query, e.g. "/a?x=1"
        // plus y=2 gives "/a?x=1&y=2".
        if (!post && !query.isEmpty())
            url = url + (url.contains("?") ? "&" : "?") + query;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(post ? "POST" : "GET");
            Map<String, Object> head = entity.getRequestHead();
            if (head != null) {
                for (Map.Entry<String, Object> entry : head.entrySet()) {
                    if (entry.getValue() != null)
                        conn.setRequestProperty(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            if (post) {
                byte[] data = query.getBytes(StandardCharsets.UTF_8);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // The form body is sent with its exact byte length, which is known before the
                // output stream is opened.
                conn.setFixedLengthStreamingMode(data.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(data);
                }
            }
            int code = conn.getResponseCode();
            // Any status outside 200–299 is raised as ServerException so that request can decide
            // whether to retry.
            if (code < 200 || code >= 300)
                throw new ServerException(code);
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                int n;
                while ((n = in.read(b)) > 0)
                    buf.write(b, 0, n);
                // Decoding happens once, after all bytes are collected, so multi-byte characters
                // split across 8192-byte reads still decode correctly.
                return buf.toString("UTF-8");
            }
        } finally {
            // Runs on success and on every exception, so the connection is released either way.
            conn.disconnect();
        }
    }

    /**
     * A JSON object reply fills the result map; a JSON array reply is kept as the entity's result;
     * any other text is a data error.
     */
    private static void parseReply(NetEntity entity, String body) {
        entity.setResultString(body);
        String text = body == null ? "" : body.trim();
        // An empty or blank reply is treated as an empty JSON object and counts as success.
        Object value = text.isEmpty() ? new HashMap<String, Object>() : JsonUtils.parse(text);
        if (value instanceof Map) {
            entity.setResultMap((Map) value);
            entity.result = value;
            entity.setNetResultType(NetResultType.NET_CONNECT_SUCCESS);
        } else if (value instanceof List) {
            entity.result = value;
            entity.setNetResultType(NetResultType.NET_CONNECT_SUCCESS);
        } else {
            entity.setNetResultType(NetResultType.NET_DATA_ERROR);
        }
    }
}
