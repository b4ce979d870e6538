package com.norbenia.projectframe.bean;

import com.norbenia.projectframe.utils.HttpUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One request and its reply: what ProjectCtrl sends (url, method, parameters, headers, retries,
 * cache) and what comes back (the reply text, the parsed JSON map, the transport result). Also
 * the message object of the in-app broadcast (MsgHandler), where only taskId and the result
 * fields are used.
 *
 * @param <T> type of the parsed reply kept in result
 */
public class NetEntity<T> implements Serializable {
    /**
     * The parsed reply (a map for a JSON object, a list for a JSON array).
     */
    public T result;
    private String taskId;
    private String url;
    private HttpUtils.HttpRequestMethod requestMethod = HttpUtils.HttpRequestMethod.GET;
    private Map<String, Object> requestParameter;
    private Map<String, Object> requestHead;
    /**
     * How many times the request is tried before it is reported as failed.
     */
    private int ACCESS_NUM = 1;
    private String cacheKey;
    /**
     * Seconds a cached reply stays fresh; 0 means no cache.
     */
    private int cacheTime;
    private boolean cacheData;
    private String resultString;
    private HashMap<String, Object> resultMap = new HashMap<>();
    private NetResultType netResultType;
    /**
     * A value the sender of an in-app broadcast attaches for its listeners.
     */
    private Object extendData;

    public NetEntity() {
    }

    public NetEntity(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HttpUtils.HttpRequestMethod getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(HttpUtils.HttpRequestMethod requestMethod) {
        this.requestMethod = requestMethod;
    }

    public Map<String, Object> getRequestParameter() {
        return requestParameter;
    }

    public void setRequestParameter(Map requestParameter) {
        this.requestParameter = requestParameter;
    }

    public Map<String, Object> getRequestHead() {
        return requestHead;
    }

    public void setRequestHead(Map requestHead) {
        this.requestHead = requestHead;
    }

    public int getACCESS_NUM() {
        return ACCESS_NUM;
    }

    public void setACCESS_NUM(int ACCESS_NUM) {
        this.ACCESS_NUM = ACCESS_NUM;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public int getCacheTime() {
        return cacheTime;
    }

    /**
     * @param cacheKey  key of the cached reply (HttpUtils.mapToCatchUrl)
     * @param cacheTime seconds the cached reply stays fresh
     */
    public void setCacheTime(String cacheKey, int cacheTime) {
        this.cacheKey = cacheKey;
        this.cacheTime = cacheTime;
    }

    public boolean isCacheData() {
        return cacheData;
    }

    public void setCacheData(boolean cacheData) {
        this.cacheData = cacheData;
    }

    public String getResultString() {
        return resultString;
    }

    public void setResultString(String resultString) {
        this.resultString = resultString;
    }

    public HashMap<String, Object> getResultMap() {
        return resultMap;
    }

    public void setResultMap(Map resultMap) {
        this.resultMap = resultMap == null ? new HashMap<>() : new HashMap<String, Object>(resultMap);
    }

    public Object getExtendData() {
        return extendData;
    }

    public void setExtendData(Object extendData) {
        this.extendData = extendData;
    }

    public NetResultType getNetResultType() {
        return netResultType;
    }

    public void setNetResultType(NetResultType netResultType) {
        this.netResultType = netResultType;
    }
}
