package com.galsania.avlib.basemedia;

import com.norbenia.projectframe.bean.NetResultType;

import java.util.HashMap;
import java.util.Map;

import app.insecure.HttpEntityFactory;
import app.json.MapBeanConverter;
import app.json.ResultDispatchTask;
import device.model.ApiResponse;

/**
 * Base of the device (IoT) API client: the server URL, the user's token sent with every request,
 * the API paths, and the reply rule (success when the reply's "code" is "0").
 */
abstract class BaseCtrl {
    static final String CHECK_NEW_FIRMWARE = "/api/v2/firmware/check";
    static final String WAKE_UP = "/api/v2/device/wake_up";
    static final String CTRL_DEVICE = "/api/v2/device/set";
    static final String GET_DEVICE_INFO = "/api/v2/device/get";
    static final String UPDATE_DEVICE = "/api/v2/firmware/upgrade";

    protected String TOKEN;
    private String server = "";

    /**
     * Result of one API call: Success with the reply, or Fail with the reply's code (or -1 when
     * the server was not reached) and message.
     */
    public interface Operate<T> {
        void Fail(int resultCode, String msg);

        void Success(T result);
    }

    protected void setServer(String url) {
        server = url == null ? "" : url;
    }

    protected Map<String, Object> createCommonMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", TOKEN);
        map.put("token_type", "app");
        return map;
    }

    protected ApiResponse createLibEntity(String taskId, String path, HttpEntityFactory.HttpMethod method, Map<String, Object> params) {
        ApiResponse entity = new ApiResponse();
        entity.setTaskId(taskId);
        entity.setUrl(server + path);
        entity.setRequestMethod(method);
        entity.setRequestParameter(params);
        return entity;
    }

    /**
     * Runs the request in the background; the listener hears the reply on the main thread.
     */
    protected void getData(ApiResponse entity, ResultDispatchTask.ResultListener listener) {
        new ResultDispatchTask(listener).execute((Object[]) new ApiResponse[]{entity});
    }

    protected void commonNetResult(ApiResponse response, Operate<ApiResponse> operate) {
        if (response.getNetResultType() != NetResultType.NET_CONNECT_SUCCESS) {
            operate.Fail(-1, response.getNetResultType().getMessage());
            return;
        }
        String code = MapBeanConverter.getString(response.getResultMap(), "code");
        if ("0".equals(code)) {
            operate.Success(response);
        } else {
            int resultCode;
            try {
                resultCode = Integer.parseInt(code);
            } catch (NumberFormatException e) {
                resultCode = -1;
            }
            operate.Fail(resultCode, MapBeanConverter.getString(response.getResultMap(), "message"));
        }
    }
}
