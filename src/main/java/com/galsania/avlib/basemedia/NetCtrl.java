/*
 * Builds one HTTP request per device operation. Each method starts from the common parameter map,
 * adds device_id and any operation fields, and sends it through getData with an endpoint constant
 * and HTTP method. Every reply passes through commonNetResult, which hands it to the caller's
 * Operate.
 */
package com.galsania.avlib.basemedia;

import android.text.TextUtils;

import java.util.Map;

import app.insecure.HttpEntityFactory;
import app.json.ResultDispatchTask;
import device.model.ApiResponse;

/**
 * 网络请求接口封装
 */
class NetCtrl extends BaseCtrl {


    /**
     * The server URL and token are fixed per instance; NetApiManager builds a new instance on each
     * init.
     */
    public NetCtrl(String url, String token) {
        setServer(url);

        this.TOKEN = token;
    }


    public void checkUpgrade(String deviceId, String language, final Operate<ApiResponse> operate) {
        Map<String, Object> requestMap = createCommonMap();
        requestMap.put("device_id", deviceId);
        // Language is sent only when non-empty; null or "" leaves it out of the request.
        if (!TextUtils.isEmpty(language)) {
            requestMap.put("language", language);
        }

        // The check and wake-up calls use GET; the status and upgrade calls use POST.
        getData(createLibEntity("checkUpgrade", CHECK_NEW_FIRMWARE,
                HttpEntityFactory.HttpMethod.GET, requestMap), new ResultDispatchTask.ResultListener() {
            @Override
            public void onResult(ApiResponse response) {
                commonNetResult(response, operate);
            }
        });
    }


    public void wakeUp(String deviceId, final Operate<ApiResponse> operate) {
        Map<String, Object> requestMap = createCommonMap();
        requestMap.put("device_id", deviceId);

        getData(createLibEntity("wakeUp", WAKE_UP,
                HttpEntityFactory.HttpMethod.GET, requestMap), new ResultDispatchTask.ResultListener() {
            @Override
            public void onResult(ApiResponse response) {
                commonNetResult(response, operate);
            }
        });
    }

    public void setStaute(String deviceId, String value, final Operate<ApiResponse> operate) {
        Map<String, Object> requestMap = createCommonMap();
        requestMap.put("device_id", deviceId);
        // The caller's value goes under data as given; no validation happens here.
        requestMap.put("data", value);
        getData(createLibEntity("CTRL_DEVICE", CTRL_DEVICE,
                HttpEntityFactory.HttpMethod.POST, requestMap), new ResultDispatchTask.ResultListener() {
            @Override
            public void onResult(ApiResponse response) {
                commonNetResult(response, operate);
            }
        });
    }


    public void getStaute(String deviceId, String value, final Operate<ApiResponse> operate) {
        Map<String, Object> requestMap = createCommonMap();
        requestMap.put("device_id", deviceId);
        requestMap.put("data", value);
        // Same parameters as setStaute, but sent to the device-info endpoint.
        getData(createLibEntity("getStaute", GET_DEVICE_INFO,
                HttpEntityFactory.HttpMethod.POST, requestMap), new ResultDispatchTask.ResultListener() {
            @Override
            public void onResult(ApiResponse response) {
                commonNetResult(response, operate);
            }
        });
    }


    /**
     * Only device_id is sent; the request carries no version or proxy choice.
     */
    public void upgrade(String deviceId, final Operate<ApiResponse> operate) {
        Map<String, Object> requestMap = createCommonMap();
        requestMap.put("device_id", deviceId);
        getData(createLibEntity("upgrade", UPDATE_DEVICE,
                HttpEntityFactory.HttpMethod.POST, requestMap), new ResultDispatchTask.ResultListener() {
            @Override
            public void onResult(ApiResponse response) {
                commonNetResult(response, operate);
            }
        });
    }
}
