/*
 * Copies the task id, URL, method, headers and parameters of an ApiResponse into a new NetEntity
 * and sends it through HttpUtils on the calling thread. It then writes the entity's result string,
 * result map and result type back into the same ApiResponse, so the caller reads the reply from
 * the object it passed in.
 */
package app.insecure;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.HttpUtils;

import device.model.ApiResponse;

/**
 * Runs the request an ApiResponse describes (on the calling thread) and stores the reply in it.
 */
public class HttpEntityFactory {

    public enum HttpMethod {
        GET, POST
    }

    public static void process(ApiResponse response) {
        NetEntity entity = new NetEntity(response.getTaskId());
        entity.setUrl(response.getUrl());
        // Any method other than POST, including null, is sent as GET.
        entity.setRequestMethod(response.getRequestMethod() == HttpMethod.POST
                ? HttpUtils.HttpRequestMethod.POST : HttpUtils.HttpRequestMethod.GET);
        entity.setRequestHead(response.getRequestHead());
        entity.setRequestParameter(response.getRequestParameter());
        entity.setACCESS_NUM(1);
        HttpUtils.request(entity);
        response.setResultString(entity.getResultString());
        response.setResultMap(entity.getResultMap());
        response.setNetResultType(entity.getNetResultType());
    }
}
