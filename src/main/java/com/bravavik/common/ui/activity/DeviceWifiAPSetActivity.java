/*
 * Runs a two-step screen for putting a device onto the user's Wi-Fi through the device's own
 * hotspot. In step 1 the user enters a network name and password; Wi-Fi scan results are split
 * into 2.4 GHz and 5 GHz lists, and checkWifiName uses them to decide whether the name is
 * accepted. A GBK byte-length limit is also enforced before moving on. In step 2 the phone must be
 * joined to a hotspot whose SSID starts with "wja_" and the user must tick a confirmation; the
 * credentials are then stored through ApWifiHelper and DeviceSmartConnectActivity is started. The
 * step field drives back navigation, onStart, onResume and refreshConnectPage, so each of them
 * must see it set before the panels change.
 */
package com.bravavik.common.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norbenia.projectframe.utils.LanguageUtil;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.StringMatchUtils;
import com.norbenia.projectframe.utils.SystemUtils;
import com.norbenia.projectframe.utils.TextColorUtil;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import dialog.ConfirmDialog;
import event.EventDispatcher;
import app.net.DeviceApi;
import app.net.SessionManager;
import app.net.UserSessionManager;
import app.device3.WifiScanner;
import app.wifi.ApWifiHelper;
import app.util2.SubstringUtils;
import app.util.ServerConfig;
import app.util.StringUtils;
import device.wifi.WifiApConnector;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceWifiAPSetActivity extends BaseActivity implements WifiApConnector.ActivityCallback {

    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
    }

    private Context context;
    private int step = 1;

    private WifiScanner wifiScanner;
    private WifiManager wifiManager;
    private List<ScanResult> scanResults;
    private Handler handler;
    private Runnable scanTask;
    private List<ScanResult> results5g;
    private List<ScanResult> results24g;

    private EditText wifiNameEdit;
    private EditText wifiPwdEdit;
    private TextView fiveGWarning;
    private TextView nextStep1;
    private boolean confirmChecked = false;

    private TextView nextStep2;
    private TextView deviceConnectTip;
    private DeviceType connectConfig;
    private ConfirmDialog tipDialog;
    private String currentSsid;
    private ApWifiHelper apWifiHelper;

    /**
     * When checked, the password is shown as plain text; otherwise it is masked. The caret is then
     * moved back to the end of the text after the switch.
     */
    public static void onShowPasswordChecked(DeviceWifiAPSetActivity activity, CompoundButton button, boolean checked) {
        activity.wifiPwdEdit.setTransformationMethod(checked ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        activity.wifiPwdEdit.setSelection(activity.wifiPwdEdit.length());
    }

    /**
     * The left nav button behaves like onBackPressed: in step 2 it only returns to step 1, and in
     * step 1 it hides the keyboard and closes the screen.
     */
    public static void onNavBarClicked(DeviceWifiAPSetActivity activity, CommonNavBar.NavBarItem type) {
        if (type == CommonNavBar.NavBarItem.LEFT_FIRST) {
            if (activity.step == 2) {
                activity.resetToWifiSetStep();
            } else {
                SystemUtils.closeKeyboard(activity);
                activity.finish();
            }
        }
    }

    public static void recheckWifiName(DeviceWifiAPSetActivity activity) {
        activity.checkWifiName(activity.wifiNameEdit.getText().toString());
    }

    // Splits the latest scan results into 2.4 GHz and 5 GHz networks
    public static void updateScanResults(DeviceWifiAPSetActivity activity) {
        // A null scan result is replaced by an empty list, so the scanner and both band lists are
        // always filled from a list.
        activity.scanResults = activity.wifiManager.getScanResults();
        if (activity.scanResults == null) {
            activity.scanResults = new ArrayList<>();
        }
        // Clearing before adding means each call replaces the band lists with the latest scan
        // only, instead of adding to earlier scans.
        activity.wifiScanner.clearAll();
        activity.wifiScanner.addResults(activity.scanResults);
        activity.results24g = activity.wifiScanner.collectResults(true, false);
        activity.results5g = activity.wifiScanner.collectResults(false, true);
        activity.runOnUiThread(new WifiApSetRunnable(activity, 1));
    }

    @Override
    protected void initData() {
        // connectConfig is read later in onRequestPermissionsResult to choose between opening
        // system Wi-Fi settings and refreshing this page.
        this.apWifiHelper = new ApWifiHelper(this);
        this.connectConfig = SessionManager.getInstance().getUser();
        handler = new Handler();
        scanTask = new WifiApSetRunnable(this, 0);
        wifiManager = (WifiManager)BaseContext.instance.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiScanner = new WifiScanner();
        scanResults = new ArrayList<>();
        results5g = new ArrayList<>();
        results24g = new ArrayList<>();
        // This registration is balanced by the unregister call in onDestroy.
        EventDispatcher.getInstance().register(this);

        // When no server URL is configured, a fixed default host is used. Either way the same
        // saved token is sent and this activity receives the result as the ActivityCallback.
        if(TextUtils.isEmpty(ServerConfig.serverUrl)){
            WifiApConnector.getInstance().fetchCipher("https://iot.vendor.example",
                    UserSessionManager.getInstance().getPreferenceString("auth_token"),
                    this);
        }else {
            WifiApConnector.getInstance().fetchCipher(ServerConfig.serverUrl,
                    UserSessionManager.getInstance().getPreferenceString("auth_token"),
                    this);
        }
    }

    @Override
    protected void initView() {
        context = this;
        // Keeps the soft keyboard open so the name and password fields can be typed into straight
        // away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        CommonNavBar CommonNavBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        CommonNavBar.setWhiteIcon(R.drawable.select_btn_nav_back, "", "");
        CommonNavBar.setBG(R.color.color_ffffff);

        CommonNavBar.setOnNavBarClick(new NavBarClickListener(this));

        wifiNameEdit = (EditText) viewUtils.getView(R.id.et_wifi_name);
        wifiPwdEdit = (EditText) viewUtils.getView(R.id.et_wifi_pwd);
        fiveGWarning = (TextView) viewUtils.getView(R.id.tv_5g_warning);
        nextStep1 = (TextView) viewUtils.getView(R.id.tv_next_step1);
        nextStep2 = (TextView) viewUtils.getView(R.id.tv_next_step2);
        deviceConnectTip = (TextView) viewUtils.getView(R.id.tv_device_connect_tip);

        viewUtils.setOnCheckedChangeListener(R.id.chk_show_pwd, new WifiSwitchListener(this));
        viewUtils.setOnClickListener(R.id.iv_wifi_list, this);
        viewUtils.setOnClickListener(R.id.iv_wifi_pwd_clear, this);
        viewUtils.setOnClickListener(R.id.tv_help, this);
        nextStep1.setOnClickListener(this);
        viewUtils.setOnClickListener(R.id.ll_confirm_operation, this);
        nextStep2.setOnClickListener(this);

        // Step 2's button stays disabled until the confirmation row is ticked in onClick.
        nextStep2.setEnabled(false);

        viewUtils.setImageDrawable(R.id.iv_device_wifi_pic, ContextCompat.getDrawable(this,
                LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH ?
                        R.drawable.wifi_pic_device_eng : R.drawable.wifi_pic_device));
        viewUtils.setImageDrawable(
                R.id.iv_wifi_pic,
                ContextCompat.getDrawable(
                        this,
                        LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH ? R.drawable.wifi_pic_24g_eng : R.drawable.wifi_pic_24g));

        wifiNameEdit.addTextChangedListener(new WifiNameWatcher(){
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DeviceWifiAPSetActivity.this.runOnUiThread(new ActivityDataDispatchRunnable(this, s));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text put in with setText, for example by refreshConnectPage, can leave the caret
                // at position 0. In that case the caret is moved to the end of the text, but only
                // when the field is not empty.
                if (s != null && s.length() != 0) {
                    if (wifiNameEdit.getSelectionStart() == 0) {
                        wifiNameEdit.setSelection(s.length());
                    }
                }
            }
        });
        wifiPwdEdit.addTextChangedListener(new WifiPasswordWatcher(){
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DeviceWifiAPSetActivity.this.runOnUiThread(new ActivityDataDispatchRunnable(this, s));
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() != 0) {
                    if (wifiPwdEdit.getSelectionStart() == 0) {
                        wifiPwdEdit.setSelection(s.length());
                    }
                }
            }
        });
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_device_wifi_ap;
    }

    @Override
    public void onBackPressed() {
        if (step == 2) {
            resetToWifiSetStep();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        if (R.id.tv_help == view.getId()) {
            intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("intent_string", DeviceApi.getInstance()
                    .resolveUrl(DeviceApi.getInstance().configHelpPageUrl));
            intent.putExtra("IS_SCREAM", false);
            startActivity(intent);
        } else if (R.id.iv_wifi_list == view.getId()) {
            // The Wi-Fi list button works only while Wi-Fi is connected and the location
            // permissions are held. The same request code 4371 is handled in
            // onRequestPermissionsResult.
            if (!SystemUtils.isWifiConnected(this)) {
                showToast(getString(R.string.connect_device_network_problem_tip));
            } else if (isPermissionGranted(4371, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                startActivity(new Intent("android.settings.WIFI_SETTINGS"));
            }
        } else if (R.id.tv_next_step1 == view.getId()) {
            // GBK byte length of user id, wifi name and password; the device accepts less than 68 bytes
            int length = 0;
            try {
                // All three values are counted in GBK bytes. For example, user id "12345" (5) plus
                // name "Home" (4) plus password "abcdefgh" (8) gives 17, which passes. A name with
                // Chinese characters counts double, so "家" (2 GBK bytes) adds 4.
                byte[] tempPwd = wifiPwdEdit.getText().toString().getBytes("GBK");
                byte[] userId = UserSessionManager.getInstance().getUserId().getBytes("GBK");
                length = 0 + userId.length;
                if (StringMatchUtils.isContainChinese(wifiNameEdit.getText().toString())) {
                    length += wifiNameEdit.getText().toString().getBytes("GBK").length * 2;
                } else {
                    length += wifiNameEdit.getText().toString().getBytes("GBK").length;
                }
                length += tempPwd.length;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // An empty name is reported before the length limit. A sum of 67 bytes is the largest
            // value that passes.
            if (StringUtils.isEmpty(wifiNameEdit.getText())) {
                showToastById(R.string.wifi_hint_name_not_null);
            } else if (length >= 68) {
                showToastById(R.string.wifi_hint_name_password_too_long);
            } else {
                step = 2;
                viewUtils.setVisible(R.id.ll_wifi_set, false);
                viewUtils.setVisible(R.id.ll_device_connect, true);
                SystemUtils.closeKeyboard(this);
                // Called after step is set to 2, so it updates the hotspot tip instead of
                // refilling the name field.
                refreshConnectPage();
            }
        } else if (view.getId() == R.id.iv_wifi_pwd_clear) {
            wifiPwdEdit.setText("");
            // Clearing the password also hides this clear button itself.
            viewUtils.setVisible(R.id.iv_wifi_pwd_clear, false);
        } else if (R.id.ll_confirm_operation == view.getId()) {
            // Ticking and unticking the confirmation row switches its icon and enables or disables
            // step 2's button to match.
            if (confirmChecked) {
                confirmChecked = false;
                viewUtils.setImageDrawable(R.id.iv_confirm_operation,
                        ContextCompat.getDrawable(this, R.drawable.list_icon_dx));
                nextStep2.setEnabled(false);
            } else {
                confirmChecked = true;
                viewUtils.setImageDrawable(R.id.iv_confirm_operation,
                        ContextCompat.getDrawable(this, R.drawable.list_icon_sle));
                nextStep2.setEnabled(true);
            }
        } else if (R.id.tv_next_step2 == view.getId()) {
            // The current SSID is read again here because the user may have switched networks
            // since step 2 was opened. This check uses only the "wja_" prefix, while the tip in
            // refreshConnectPage uses the stricter pattern.
            refreshConnectPage();
            if (!TextUtils.isEmpty(currentSsid) && currentSsid.startsWith("wja_")) {
                // Without fine location permission this branch does nothing, and neither the
                // dialog nor the next screen appears.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission
                        .ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Both values are trimmed before they are saved and passed on, while the
                    // length check in step 1 counted the untrimmed text.
                    String wifiName = wifiNameEdit.getText().toString().trim();
                    String wifiPwd = wifiPwdEdit.getText().toString().trim();
                    // 如果添加过，就修改密码
                    ArrayList<Map<String, Object>> knownNets = apWifiHelper.getWifiList();
                    boolean added = false;
                    // The loop does not stop at the first match; it only records whether any saved
                    // entry has the same ssidName.
                    for (int index = 0; index < knownNets.size(); ++index) {
                        if (wifiName.equals(ResultUtils.getStringFromResult(knownNets.get(index), "ssidName"))) {
                            added = true;
                        }
                    }
                    if (added) {
                        apWifiHelper.updatePassword(wifiPwd, wifiName);
                    } else {
                        apWifiHelper.saveWifi(wifiName, wifiPwd);
                    }

                    intent = new Intent(this, DeviceSmartConnectActivity.class);
                    intent.putExtra("wifi_name", wifiName);
                    intent.putExtra("wifi_pwd", wifiPwd);
                    intent.putExtra("bind_type", "ap_bind");
                    startActivity(intent);
                }
            } else {
                // The dialog is built once and reused. It cannot be cancelled by back or outside
                // taps, and the "wja_" prefix is highlighted in its text.
                if (tipDialog == null) {
                    tipDialog = new ConfirmDialog(this, null,
                            getString(R.string.connect_ap_wja_tips),
                            getString(R.string.global_cancel),
                            null, getString(R.string.connect_go_connect), new
                            ActivityNetCallback(this));
                    tipDialog.setCancelable(false);
                    tipDialog.highlightText("wja_",
                            R.color.color_fb2a2d, null);
                }
                tipDialog.show();
            }
        }
    }

    /**
     * Besides switching panels, the confirmation is cleared, so coming back to step 2 means
     * ticking it again.
     */
    private void resetToWifiSetStep() {
        step = 1;
        viewUtils.setVisible(R.id.ll_wifi_set, true);
        viewUtils.setVisible(R.id.ll_device_connect, false);
        confirmChecked = false;
        viewUtils.setImageDrawable(R.id.iv_confirm_operation,
                ContextCompat.getDrawable(this, R.drawable.list_icon_dx));
        nextStep2.setEnabled(false);
    }

    private void refreshConnectPage() {
        // The raw SSID is passed through SubstringUtils before any comparison with "wja_".
        currentSsid = SystemUtils.getCurrentWIFIInfo(BaseContext.instance).getSSID();
        currentSsid = SubstringUtils.substringRange(currentSsid, 1, 1);
        if (step == 2) {
            // The pattern must match the whole SSID: "wja_A1B2" matches, but "wja_" alone or
            // "wja_ab-c" does not. Those get the generic tip with "wja_" highlighted.
            if (Pattern.compile("^wja_[a-zA-Z0-9]+").matcher(currentSsid).matches()) {
                deviceConnectTip.setText(getString(R.string.connect_ap_tip1) + currentSsid);
            } else {
                String tipText = getString(R.string.connect_ap_tip1) +
                        getString(R.string.connect_ap_tip2);
                TextColorUtil.matcherOneSearchText(deviceConnectTip,
                        getColor(R.color.color_fb2a2d),
                        null, tipText, "wja_");

            }
            return;
        }
        // In step 1 the name field is filled from the connected network only when an SSID was
        // read. The name is then revalidated, and any password ApWifiHelper stored for that SSID
        // is filled in.
        if (!StringUtils.isEmpty(currentSsid)) {
            wifiNameEdit.setText(currentSsid);
        }
        checkWifiName(wifiNameEdit.getText().toString());
        String manualSetPwd = apWifiHelper.getPassword(currentSsid);
        if (!StringUtils.isEmpty(manualSetPwd)) {
            wifiPwdEdit.setText(manualSetPwd);
            wifiPwdEdit.setSelection(wifiPwdEdit.length());
        }
    }

    /**
     * Despite its name, error5g ends up true when the name is accepted. The warning is shown only
     * when it is false, and step 1's button is enabled only when it is true.
     */
    final void checkWifiName(String text) {
        boolean visible = true;
        if (TextUtils.isEmpty(text)) {
            fiveGWarning.setVisibility(View.GONE);
            nextStep1.setEnabled(false);
            return;
        }
        // Names ending in "_5g" count as 5 GHz unless the scan results say otherwise
        boolean error5g = !text.toLowerCase().endsWith("_5g") ||
                text.toLowerCase().contains("_5g_");
        if (results5g.size() > 0) {
            for (ScanResult scanResult : results5g) {

                // SSIDs are compared exactly, so case differences do not match.
                if (scanResult.SSID.equals(text)) {
                    error5g = false;
                    break;
                }
            }
        }
        // The 2.4 GHz list is checked last, so it wins. "Home_5G" with no scan match is rejected,
        // "Home" seen only in the 5 GHz list is rejected, and "Home_5G" also seen at 2.4 GHz is
        // accepted.
        if (results24g.size() > 0) {
            for (ScanResult scanResult : results24g) {
                if (scanResult.SSID.equals(text)) {
                    error5g = true;
                    break;
                }
            }
        }
        TextView textView = fiveGWarning;
        if (error5g) {
            visible = false;
        }
        textView.setVisibility(visible ? View.VISIBLE : View.GONE);
        nextStep1.setEnabled(error5g);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any scan task still pending from onStart, so it does not run after the screen is
        // destroyed.
        handler.removeCallbacks(scanTask);
        EventDispatcher.getInstance().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 4371) {
            boolean hasNeverAsk = false;
            // A result of -1 equals PackageManager.PERMISSION_DENIED, so any single denial skips
            // the follow-up. An empty results array counts as granted.
            for (int result : grantResults) {
                if (result == -1) {
                    hasNeverAsk = true;
                    break;
                }
            }
            if (!hasNeverAsk) {
                // Smart-config device types go straight to system Wi-Fi settings. Other types
                // reload the current SSID and saved password instead.
                if (DeviceType.isSmartConfig(connectConfig)) {
                    startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                    return;
                }
                refreshConnectPage();

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Panel visibility is restored from step every time the screen resumes. In step 1 the name
        // is checked again, since the scan lists or the field may have changed while the screen
        // was away.
        if (this.step == 1) {
            this.viewUtils.setVisible(R.id.ll_wifi_set, true);
            this.viewUtils.setVisible(R.id.ll_device_connect, false);
            checkWifiName(this.wifiNameEdit.getText().toString());
            return;
        }
        this.viewUtils.setVisible(R.id.ll_wifi_set, false);
        this.viewUtils.setVisible(R.id.ll_device_connect, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only step 1 starts a scan and posts the scan task to run after 3000 ms.
        // refreshConnectPage runs in both steps, before onResume validates the name.
        if (this.step == 1) {
            this.wifiManager.startScan();
            this.scanResults.clear();
            this.handler.postDelayed(this.scanTask, 3000);
        }
        refreshConnectPage();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the hotspot tip so it is not left showing while the screen is stopped. The kept
        // instance is shown again on the next tap.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(com.espressif.provisioning.DeviceConnectionEvent event) {
        Objects.requireNonNull(event);
        throw null;
    }

    /** The Wi-Fi name field's watcher; its runnable reaches this screen through activity. */
    abstract class WifiNameWatcher implements TextWatcher {
        final DeviceWifiAPSetActivity activity = DeviceWifiAPSetActivity.this;
    }

    /** The password field's watcher; its runnable reaches this screen through activity. */
    abstract class WifiPasswordWatcher implements TextWatcher {
        final DeviceWifiAPSetActivity activity = DeviceWifiAPSetActivity.this;
    }
}
