/*
 * Base for the app's screens: on API N and later it gives the activity a context with the app
 * language applied, and after the content view is set it makes the status bar transparent with
 * dark icons. It wraps the shared loading dialog and toast helpers, and onPause closes any loading
 * dialog and the soft keyboard. It can also run a repeating keep-wake loop on a Handler:
 * startKeepWake stores the device id and type and posts keepWakeRunnable, sendKeepWakeCommand
 * sends one command and reposts it, and stopKeepWake or onDestroy removes it. onDestroy nulls the
 * handler, so nothing can be posted after that.
 */
package com.bravavik.common.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.norbenia.projectframe.base.ProjectActivity;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.LanguageUtil;
import com.norbenia.projectframe.utils.SystemUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.bean.JsResultBean;

import alarm.message.NoOpNetListener;
import app.ui.adapter.MapBuilder;
import androidx.viewbinding.ViewBinding;
import app.web.JsCallback;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.util.DialogManager;

import java.util.HashMap;

public abstract class BaseActivity extends ProjectActivity implements JsCallback{
    /**
     * Every use checks for null because onDestroy sets this to null; after that no keep-wake can
     * start or repost.
     */
    private Handler handler = new Handler();
    public static final int FLAG_NONE = 0;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Language Adaptive
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            super.attachBaseContext(newBase);
        } else {
            // Below API N the base context is used unchanged, so the language from LanguageUtil
            // only applies from N up.
            super.attachBaseContext(LanguageUtil.getInstance().setAppLanguage(newBase));
        }
    }

    /**
     * Change status bar color
     * @param color resource id
     */
    public void setStatusBarColor(int color){
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // color must be a color resource id, not an ARGB value, since it is resolved through
        // getResources().getColor.
        window.setStatusBarColor(getResources().getColor(color));
    }

    public void dismissLoadingDialog() {
        DialogManager.getInstance().dismissDialog();
    }

    /**
     * Starts sending keep-wake commands to devices that need them
     */
    public void startKeepWake(DeviceType deviceType, String deviceId) {
        // Only I9MAX and I10M series types start the loop; for any other type neither the handler
        // nor the stored id and type are touched.
        if (DeviceType.isI9MAX(deviceType) || DeviceType.isI10MSeries(deviceType)) {
            if (handler != null) {
                this.deviceId = deviceId;
                this.deviceBean = deviceType;
                // The first run comes after 2 s. sendKeepWakeCommand then reposts every 5 s.
                // Calling this again while a loop is pending restarts it, so one loop runs.
                handler.removeCallbacks(keepWakeRunnable);
                handler.postDelayed(keepWakeRunnable, 2000L);
            }
        }
    }

    public void stopKeepWake() {
        if (handler != null){
            handler.removeCallbacks(keepWakeRunnable);
            // removeCallbacksAndMessages(null) also drops every other callback or message posted
            // to this handler, not only the keep-wake runnable.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Written by startKeepWake and read on each send by sendKeepWakeCommand, so a new start call
     * switches the loop to the new device.
     */
    private String deviceId;
    private DeviceType deviceBean;

    /**
     * One instance per activity, so removeCallbacks matches the same object that was posted.
     */
    private final Runnable keepWakeRunnable = new ActivityDispatchRunnable(this);

    public static void sendKeepWakeCommand(BaseActivity activity){
        DeviceApi deviceApi = DeviceApi.getInstance();
        String data ;
        // Old-proxy types get a fixed SET_KEEP_WAKEUP action; others get a keep_wake field with
        // value 0 built by CommandBuilder.
        if(DeviceType.useOldProxy(activity.deviceBean)) {
            data = "{\"ACTION\":\"SET_KEEP_WAKEUP\"}";
        }else {
            data = CommandBuilder.buildMapFromArrays(new String[]{"keep_wake"}, 0);
        }
        HashMap<String, Object> params = MapBuilder.createMap(deviceApi, "device_id", activity.deviceId, "data", data);
        // The request is tagged with HomeActivity's class name and given a no-op listener, so its
        // outcome is ignored and the loop carries on either way.
        deviceApi.requestPostWithRetry(HomeActivity.class.getName(), deviceApi.deviceSetStatusUrl, params, 1, NoOpNetListener.INSTANCE);

        // Reposting after each send gives the period: with a start at 0 s, commands go out at 2 s,
        // 7 s, 12 s and so on until the runnable is removed or the handler is nulled.
        if (activity.handler != null) {
            activity.handler.postDelayed(activity.keepWakeRunnable, 5000L);
        }
    }

    /**
     * Set the full screen background
     * @param uiFlags uiFlags
     */
    public void setTransparentStatusBar(int uiFlags){
        Window window = getWindow();
        //set translucent
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // setSystemUiVisibility sets the whole flag value, so any flags set earlier on the decor
        // view are replaced by LAYOUT_FULLSCREEN plus uiFlags.
        getWindow().getDecorView().setSystemUiVisibility(option | uiFlags);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public void showLoadingDialog(){
        DialogManager.getInstance().showLoadingDialog(this);
    }

    public void showToastById(int stringResId){
        ToastUtils.getInstance().showOneToast(stringResId);
    }

    public void showToast(String message){
        ToastUtils.getInstance().showOneToast(message);
    }

    public void showToastAt(String message, int gravity, String tag) {
        ToastUtils.getInstance().showOneToast(message, gravity, tag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ViewBinding setContentByViewBinding() {
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(handler !=null){
            // After the callbacks are removed the handler is nulled, so a later startKeepWake or
            // sendKeepWakeCommand call skips posting.
            this.deviceId = null;
            handler.removeCallbacks(keepWakeRunnable);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent comes first so that getIntent from here on returns the new intent instead of
        // the launch intent.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onResult2(JsResultBean result) {

    }

    @Override
    public void onFinish2() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // This closes a loading dialog on every pause, including one still waiting for a network
        // reply.
        dismissLoadingDialog();
        // Hidden keyboard
        SystemUtils.closeKeyboard(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a view holds focus the touch goes to hiding the keyboard, and the result of
        // hideSoftInputFromWindow is returned instead of passing the event to super.
        if (this.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Applies the transparent status bar with dark status bar icons
     */
    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        setTransparentStatusBar(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    public void onDateReturn(NetEntity entity) {

    }
}
