/*
 * Builds outgoing request descriptions and turns finished responses into success or failure
 * callbacks. buildRequest fills an ApiResponse with the task id, URL, method, parameters and an
 * Authorization header. handleResult later inspects an ApiResponse whose result type and map have
 * been filled in.
 */
package net;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import app.insecure.HttpEntityFactory;
import com.norbenia.projectframe.bean.NetResultType;
import device.model.ApiResponse;
import com.norbenia.projectframe.utils.ResultUtils;

public class NetRequestHelper {
    /**
     * Sent as the Authorization header by buildRequest; it stays empty unless it is assigned.
     */
    protected String authorization = "";
    protected String cacheKey;
    protected String endpoint;
    protected String fallbackUrl;

    /**
     * Fail receives 0 for connection problems and 1 for server-side errors, as set in
     * handleResult.
     */
    public interface ResultCallback<T> {
        void Fail(int code, String message);

        void Success(T result);
    }

    /**
     * Connected with code "0" calls Success. Connected with any other code, no code or no result
     * map calls Fail(1, server message), for example code "401". Not connected calls Fail(0, the
     * result type's message).
     */
    public void handleResult(ApiResponse apiResponse, ResultCallback<ApiResponse> resultCallback) {
        if (apiResponse.getNetResultType() == NetResultType.NET_CONNECT_SUCCESS) {
            // "0".equals(...) returns false for a null code instead of throwing.
            if ("0".equals(apiResponse.getResultMap() != null ? ResultUtils.getStringFromResult(apiResponse.getResultMap(), "code") : null)) {
                resultCallback.Success(apiResponse);
                return;
            } else {
                resultCallback.Fail(1, ResultUtils.getStringFromResult(apiResponse.getResultMap(), "message"));
                return;
            }
        }
        resultCallback.Fail(0, apiResponse.getNetResultType().getMessage());
    }

    protected ApiResponse buildRequest(String taskId, String url, HttpEntityFactory.HttpMethod requestMethod, Map<String, Object> params) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.setTaskId(taskId);
        HashMap headers = new HashMap();
        headers.put("Authorization", this.authorization);
        Log.i("SD_LIB-I", "createHeadMap");
        apiResponse.setRequestHead(headers);
        apiResponse.setRequestMethod(requestMethod);
        apiResponse.setUrl(url);
        apiResponse.setRequestParameter(params);
        return apiResponse;
    }
}
