/*
 * Callback contract for delivering a JS interaction result and its completion.
 */
package app.web;

import com.bravavik.common.bean.JsResultBean;

/**
 * js交互的接口回调
 */

public interface JsCallback {

    void onResult2(JsResultBean result);

    void onFinish2();
}
