/*
 * Holds one device-API call as plain mutable state: the request inputs (task id, url, method,
 * headers, parameters) and, once run, the parsed reply map, raw reply text and network result
 * type. Before any setter runs, the method is GET, the maps are empty and the result type is
 * NET_NOT_CONNECT.
 */
package device.model;

import com.norbenia.projectframe.bean.NetResultType;

import java.util.HashMap;
import java.util.Map;

import app.insecure.HttpEntityFactory;

/**
 * One request of the device (IoT) API and, once HttpEntityFactory has run it, its reply.
 */
public class ApiResponse {
    private String taskId;
    private String url;
    private HttpEntityFactory.HttpMethod requestMethod = HttpEntityFactory.HttpMethod.GET;
    /**
     * The getters return these maps themselves, so entries a caller adds go straight into the
     * request. The setters keep the map passed in as it is, and that map may be null.
     */
    private Map<String, Object> requestHead = new HashMap<>();
    private Map<String, Object> requestParameter = new HashMap<>();
    /**
     * setResultMap always replaces this with a new HashMap, which is empty when the argument is
     * null. This field is therefore never null.
     */
    private HashMap<String, Object> resultMap = new HashMap<>();
    private String resultString;
    /**
     * This keeps NET_NOT_CONNECT until a result type is stored.
     */
    private NetResultType netResultType = NetResultType.NET_NOT_CONNECT;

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

    public HttpEntityFactory.HttpMethod getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(HttpEntityFactory.HttpMethod requestMethod) {
        this.requestMethod = requestMethod;
    }

    public Map<String, Object> getRequestHead() {
        return requestHead;
    }

    public void setRequestHead(Map requestHead) {
        this.requestHead = requestHead;
    }

    public Map<String, Object> getRequestParameter() {
        return requestParameter;
    }

    public void setRequestParameter(Map requestParameter) {
        this.requestParameter = requestParameter;
    }

    public HashMap<String, Object> getResultMap() {
        return resultMap;
    }

    public void setResultMap(Map resultMap) {
        // Copying means later changes to the caller's map do not reach the stored result.
        this.resultMap = resultMap == null ? new HashMap<>() : new HashMap<String, Object>(resultMap);
    }

    public String getResultString() {
        return resultString;
    }

    public void setResultString(String resultString) {
        this.resultString = resultString;
    }

    public NetResultType getNetResultType() {
        return netResultType;
    }

    public void setNetResultType(NetResultType netResultType) {
        this.netResultType = netResultType;
    }
}
