/*
 * Hosts a CustomWebView page for a URL passed in the intent, optionally bound to a camera or
 * device. It swaps the page for a no-network placeholder when the connection drops or a page fails
 * to load. initView reads the extras, configures the nav bar and web view and registers for device
 * notifications; initData then loads the URL and sets up the placeholder, so the two must run in
 * that order. Web view callbacks drive the progress bar, nav bar visibility and title, and nav bar
 * clicks and the back key share goBackOrExit. Network state events and device messages arrive
 * through listener callbacks and are applied on the UI thread.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.LanguageUtil;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.SystemUtils;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.service.NotifyService;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.CustomWebView;
import com.bravavik.common.widget.EmptyLayout;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;
import app.net.ApiClient;
import app.net.DeviceApi;
import app.util.CacheUtil;
import app.util.FastClickGuard;
import app.util.StringUtils;

public class BrowserActivity extends BaseActivity implements CustomWebView.WebViewListener, CommonNavBar.OnNavBarClickListener, NotifyService.MessageListener {
    private static final String TAG = BrowserActivity.class.getName();
    public static final int TYPE_DEFAULT = 0;
    private DeviceBean cameraBean;
    private String deviceId;
    private EmptyLayout emptyLayout;
    protected CommonNavBar navBar;
    private String pageType;
    public boolean resetWifi;
    private boolean showTitle;
    private String url;
    protected CustomWebView webView;

    /**
     * Retries the stored URL when one exists; otherwise it reloads whatever page the web view is
     * currently showing.
     */
    public static void reloadPage(BrowserActivity bindingResult) {
        if (TextUtils.isEmpty(bindingResult.url)) {
            bindingResult.webView.reload();
        } else {
            bindingResult.webView.loadUrl(bindingResult.url);
        }
    }

    /**
     * showContent only matters while connected; with no connection the placeholder is shown
     * regardless of it.
     */
    private void updateNetworkState(boolean showContent) {
        if (this.emptyLayout == null) {
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // 1: wifi, 0: mobile, -1: no connection
        int i = -1;
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            // A connected network of any other type, such as Ethernet, leaves i at -1 and is
            // treated as offline.
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                i = 1;
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                i = 0;
            }
        }
        if (-1 == i) {
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.webView.setVisibility(View.GONE);
        } else if (showContent) {
            this.emptyLayout.setVisibility(View.GONE);
            this.webView.setVisibility(View.VISIBLE);
        } else {
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.webView.setVisibility(View.GONE);
        }
    }

    /**
     * While the web view has history, this steps back one page and sets the right text to the
     * purchased label only when intent_boolean is set and the network is available. Otherwise it
     * notifies the page via sourceReturn, destroys the web view and finishes with RESULT_OK.
     */
    private void goBackOrExit() {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
            if (getIntent().getBooleanExtra("intent_boolean", false) && CacheUtil.isNetworkAvailable(BaseContext.instance)) {
                this.navBar.setRightText(getString(R.string.net_purchased));
                return;
            } else {
                this.navBar.setRightText("");
                return;
            }
        }
        this.webView.loadUrl("javascript:sourceReturn()");
        this.webView.destroy();
        SystemUtils.closeKeyboard(this);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onProgressChanged2(WebView webView, int progress) {
        this.viewUtils.setProgress(R.id.Browser_PB, progress, 100);
    }

    @Override
    public void onPageError(WebView webView, String url) {
        this.navBar.setVisibility(View.VISIBLE);
        this.viewUtils.setVisible(R.id.Browser_PB, false);
        // The right-hand text is hidden once the user has moved past the first page; goBackOrExit
        // sets it again when stepping back.
        if (this.webView.canGoBack()) {
            this.navBar.getViewHolder().setVisible(R.id.NavBar_RightText, false);
        }
        // Passing false shows the placeholder even when the device is connected.
        updateNetworkState(false);
    }

    @Override
    public void onNavBarClick(CommonNavBar.NavBarItem navBarItem) {
        if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
            goBackOrExit();
            return;
        }
        // LEFT_SECOND closes the page outright, skipping both the history and the sourceReturn
        // call.
        if (navBarItem == CommonNavBar.NavBarItem.LEFT_SECOND) {
            this.webView.destroy();
            SystemUtils.closeKeyboard(this);
            finish();
        } else if (navBarItem == CommonNavBar.NavBarItem.RIGHT_TEXT) {
            // The right text, which goBackOrExit sets, triggers the page's pay_success function.
            this.webView.loadUrl("javascript:pay_success()");
        } else if (navBarItem == CommonNavBar.NavBarItem.RIGHT_FIRST) {
            // Ignores rapid repeat taps so that only one settings screen opens.
            if (FastClickGuard.isFastClick()) {
                return;
            }
            Intent intent = new Intent(this, CameraSettingsActivity.class);
            // When no bean was passed in, a minimal one holding only the device id extra is
            // created here and kept for later taps.
            if (this.cameraBean == null) {
                DeviceBean deviceBean = new DeviceBean();
                this.cameraBean = deviceBean;
                deviceBean.setCameraId(this.deviceId);
            }
            intent.putExtra("intent_bean", this.cameraBean);
            startActivity(intent);
        }
    }

    @Override
    public void onMessageReceived(String message) {
        LogAppUtils.logD(TAG, "deviceNotify message: " + message);
        // The listener may be called off the UI thread, so the message is handed to a runnable
        // that runs on the UI thread.
        runOnUiThread(new ActivityDataDispatchRunnable(this, message));
    }

    @Override
    protected void initData() {
        if (!StringUtils.isEmpty(this.url)) {
            // Relative paths are prefixed with the resolved API host; for example, "/help" becomes
            // resolveUrl(host) + "/help".
            if (!url.startsWith("http") && !url.startsWith("https")) {
                this.url = DeviceApi.getInstance().resolveUrl(ApiClient.host) + this.url;
            }
            this.webView.loadUrl(this.url);
            LogAppUtils.debug("url：" + this.url);
        }
        EmptyLayout emptyLayout = (EmptyLayout) this.viewUtils.getView(R.id.emptyLayout);
        this.emptyLayout = emptyLayout;
        emptyLayout.setType(EmptyLayout.EmptyType.NO_NETWORK, getString(R.string.global_click_retry));
        this.emptyLayout.setOnClickLinsener(new ActivityNetCallback(this));
        // The first call passes true, so the page is shown whenever a connection exists.
        updateNetworkState(true);
    }

    @Override
    protected void initView() {
        // Paired with removeNotifyListener in onDestroy.
        BaseContext.instance.addNotifyListener(this);
        this.url = getIntent().getStringExtra("intent_string");
        this.pageType = getIntent().getStringExtra("intent_type");
        this.showTitle = getIntent().getBooleanExtra("SHOW_TITLE", false);
        this.cameraBean = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        this.deviceId = getIntent().getStringExtra("intent_device_Id");
        this.resetWifi = getIntent().getBooleanExtra("reset_wifi", false);
        CommonNavBar commonNavBar = (CommonNavBar) this.viewUtils.getView(R.id.Browser_NavBar);
        this.navBar = commonNavBar;
        commonNavBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0, "");
        DeviceBean deviceBean = this.cameraBean;
        // The settings button appears only for C1 devices; its RIGHT_FIRST click opens
        // CameraSettingsActivity.
        if (deviceBean != null && DeviceType.C1 == deviceBean.getDeviceType()) {
            this.navBar.setRightView(R.drawable.selector_setting_opera_black);
        }
        this.navBar.setVisibility(this.showTitle ? View.VISIBLE : View.GONE);
        this.navBar.setOnNavBarClick(this);
        CustomWebView customWebView = (CustomWebView) this.viewUtils.getView(R.id.Browser_WV);
        this.webView = customWebView;
        customWebView.setOnWebViewListener(this, this);
        if (this.cameraBean != null) {
            this.webView.setCamera(this.cameraBean);
            // Child id and child type take precedence when present; an empty child id or a null
            // child type falls back to the camera's own value.
            this.webView.setDeviceId(TextUtils.isEmpty(this.cameraBean.getChildDeviceId()) ? this.cameraBean.getCameraId() : this.cameraBean.getChildDeviceId());
            this.webView.setDeviceType(this.cameraBean.getChildDeviceType() == null ? this.cameraBean.getDeviceType() : this.cameraBean.getChildDeviceType());
        }
        if (!StringUtils.isEmpty(this.pageType)) {
            // pageType must be a decimal integer string; anything else throws
            // NumberFormatException.
            this.webView.setPageType(Integer.parseInt(this.pageType));
        }
        // This runs after the camera values are set, so a non-empty device id extra overrides the
        // id taken from cameraBean.
        if (!StringUtils.isEmpty(this.deviceId)) {
            this.webView.setDeviceId(this.deviceId);
        }
        this.webView.setIsSetWiFi(this.resetWifi);
    }

    @Override
    public void onPageFinished2(WebView webView, String url) {
        this.navBar.setVisibility(this.showTitle ? View.VISIBLE : View.GONE);
        this.viewUtils.setVisible(R.id.Browser_PB, false);
        if (this.webView.canGoBack()) {
            this.navBar.getViewHolder().setVisible(R.id.NavBar_RightText, false);
        }
        updateNetworkState(true);
    }

    @Override
    public void onReceivedTitle2(WebView webView, String title) {
        // A title equal to the page URL is ignored, and a title only replaces the nav bar title
        // when the app language is Chinese.
        if (webView.getUrl().equals(title)) {
            return;
        }
        if (LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.CHINESE) {
            this.navBar.setTitle(title);
        }
    }

    @Override
    public void onPageStarted2(WebView webView, String url, Bitmap bitmap) {
        this.navBar.setVisibility(this.showTitle ? View.VISIBLE : View.GONE);
        this.viewUtils.setVisible(R.id.Browser_PB, true);
        this.viewUtils.setProgress(R.id.Browser_PB, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 10001 is the request code onShowFileChooser2 passes to the gallery, so the picked image
        // goes back to the page's file chooser.
        if (requestCode == 10001) {
            this.webView.uploadImgFromSysPhotos(resultCode, intent);
        }
    }

    @Override
    public void onBackPressed() {
        goBackOrExit();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDateReceiver(NetEntity netEntity) {
        // On reconnect the stored URL is loaded again. When the connection is lost, the nav bar is
        // forced visible even if SHOW_TITLE was false.
        if ("NetWorkStateSucc".equals(netEntity.getTaskId())) {
            updateNetworkState(true);
            this.webView.loadUrl(this.url);
        } else if ("NetWorkStateFail".equals(netEntity.getTaskId())) {
            this.navBar.setVisibility(View.VISIBLE);
            updateNetworkState(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.webView.destroy();
        BaseContext.instance.removeNotifyListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // webView is only assigned in initView, so this null check covers any lifecycle call that
        // arrives before initView has assigned it.
        CustomWebView customWebView = this.webView;
        if (customWebView != null) {
            customWebView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CustomWebView customWebView = this.webView;
        if (customWebView != null) {
            customWebView.onResume();
        }
    }

    @Override
    public void onShowFileChooser2() {
        SystemUtils.openGallery(this, 10001);
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_browser;
    }
}
