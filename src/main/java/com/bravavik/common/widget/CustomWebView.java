/*
 * A WebView with JavaScript, DOM storage, file access and no caching enabled, which exposes a
 * JsBridge to pages as "JSInterface" and forwards device, camera and page settings to it. Its
 * WebViewClient records a load error and reports onPageError or onPageFinished2 when the page
 * finishes. It sends payment-scheme links to the installed app, or shows a toast when that app is
 * missing, and loads every other link inside this view. Page file-chooser requests are stored and
 * announced to the listener, and the host later answers them through uploadImgFromSysPhotos.
 * setOnWebViewListener must supply the activity before any link is intercepted.
 */
package com.bravavik.common.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.device3.DeviceBean;
import app.web.JsBridge;
import com.norbenia.projectframe.utils.SystemUtils;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.ui.activity.BaseActivity;
import com.prideria.yuankeshi.R;

public class CustomWebView extends WebView {
    private static final String TAG = "CustomWebView";

    public interface WebViewListener {
        void onPageStarted2(WebView view, String url, Bitmap favicon);

        void onPageFinished2(WebView view, String url);

        void onProgressChanged2(WebView view, int newProgress);

        void onReceivedTitle2(WebView view, String title);

        void onPageError(WebView view, String url);

        void onShowFileChooser2();
    }

    /**
     * Per-load flag: cleared in onPageStarted, set in onReceivedError and read in onPageFinished.
     */
    private boolean hasError;
    private WebViewListener listener;
    /**
     * Created in init, which every constructor calls, so the setters below can always forward to
     * it.
     */
    private JsBridge jsInterface;
    private BaseActivity baseActivity;
    private boolean isShowPurchased;
    private ValueCallback<Uri> uploadMessage;
    /**
     * Holds the chooser callback from onShowFileChooser until uploadImgFromSysPhotos delivers a
     * result and clears it.
     */
    private ValueCallback<Uri[]> valueCallback;

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i(TAG, "onPageFinished rul: " + url);
            if (hasError) {
                if (null != listener) {
                    listener.onPageError(view, url);
                }
            } else {
                if (null != listener) {
                    listener.onPageFinished2(view, url);
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i(TAG, "onPageStarted rul: " + url);
            super.onPageStarted(view, url, favicon);
            // Reset before notifying, so an error from the previous load is not reported for this
            // one.
            hasError = false;
            if (null != listener) {
                listener.onPageStarted2(view, url, favicon);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Nothing is reported here; the flag is read when the page finishes.
            hasError = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG, "shouldOverrideUrlLoading: " + url);
            if (url.contains("alipays://platformapi")) {
                if (SystemUtils.isInstallApp(baseActivity, "com.eg.android.AlipayGphone")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    baseActivity.startActivity(intent);
                } else {
                    baseActivity.showToast(baseActivity.getString(R.string.app_alipay_not_install));
                }
                return true;
            }
            if (url.startsWith("weixin://wap/pay?")) {
                if (SystemUtils.isInstallApp(baseActivity, "com.tencent.mm")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    baseActivity.startActivity(intent);
                } else {
                    baseActivity.showToast(baseActivity.getString(R.string.app_wechat_not_install));
                }
                return true;
            }
            if (url.contains("wx.tenpay.com")) {
                if (!SystemUtils.isInstallApp(baseActivity, "com.tencent.mm")) {
                    baseActivity.showToast(baseActivity.getString(R.string.app_wechat_not_install));
                }
                // The tenpay page loads in this view by default handling; the toast only warns
                // that the app is missing.
                return super.shouldOverrideUrlLoading(view, url);
            }
            // Every other URL is loaded in this same view rather than handed to an outside
            // browser.
            view.loadUrl(url);
            return true;
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.i(TAG, "onProgressChanged newProgress: " + newProgress);
            if (null != listener) {
                listener.onProgressChanged2(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.i(TAG, "onReceivedTitle title: " + title);
            if (null != listener) {
                listener.onReceivedTitle2(view, title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCB, FileChooserParams fileChooserParams) {
            valueCallback = valueCB;
            if (null != listener) {
                listener.onShowFileChooser2();
            }
            return true;
        }

    };

    public CustomWebView(Context context) {
        super(context);
        init(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private void init(Context context) {
        hasError = false;
        jsInterface = new JsBridge(this);
        WebSettings webSettings = getSettings();
        String user_agent = webSettings.getUserAgentString();
        // Pages see the default user agent with "zdk" appended.
        webSettings.setUserAgentString(user_agent + "zdk");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // Pages are always fetched from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        // A secure page is never allowed to load insecure subresources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Page scripts reach the bridge as window.JSInterface.
        addJavascriptInterface(jsInterface, "JSInterface");
        setWebViewClient(webViewClient);
        setWebChromeClient(webChromeClient);
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (BaseContext.instance.enabled) {
            reload();
            BaseContext.instance.enabled = false;
        }
    }

    public void setCamera(DeviceBean camera) {
        jsInterface.setCamera(camera);
    }

    public void setDeviceId(String deviceId) {
        jsInterface.setDeviceId(deviceId);
    }

    public void setDeviceType(String type) {
        jsInterface.setDeviceType(type);
    }

    /**
     * The flag is kept in this view and also passed to the bridge.
     */
    public void setInfoMsg(boolean isShowPurchased) {
        this.isShowPurchased = isShowPurchased;
        jsInterface.setInfoMsg(isShowPurchased);
    }

    public void setIsSetWiFi(boolean isSetWiFi) {
        jsInterface.setIsSetWiFi(isSetWiFi);
    }

    /**
     * The activity serves both URL interception and the bridge, so call this before loading pages.
     */
    public void setOnWebViewListener(BaseActivity activity, WebViewListener l) {
        baseActivity = activity;
        jsInterface.setActivity(activity);
        listener = l;
    }

    public void setPageType(int type) {
        jsInterface.setReqType(type);
    }

    /**
     * Result is null when the pick was cancelled or returned no intent. The single-Uri callback
     * gets that null; the array callback gets an empty array instead, so RESULT_CANCELED delivers
     * new Uri[]{}. Each callback is cleared after one delivery, so a second result is ignored.
     */
    public void uploadImgFromSysPhotos(int resultCode, Intent data) {
        if (uploadMessage != null) {
            Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        } else if (valueCallback != null) {
            Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
            if (result != null) {
                valueCallback.onReceiveValue(new Uri[]{result});
            } else {
                valueCallback.onReceiveValue(new Uri[]{});
            }
            valueCallback = null;
        }
    }

    /**
     * Overload of the String version that passes the DeviceType to the bridge.
     */
    public void setDeviceType(DeviceType deviceType) {
        jsInterface.setDeviceType(deviceType);
    }

}
