/*
 * Collects the Wi-Fi name and password a device will be set up with, then hands them to the next
 * step for the current device type. initData builds the scan lists and helpers, initView wires the
 * fields and buttons, and onStart starts a Wi-Fi scan, schedules a refresh three seconds later and
 * pre-fills the network the phone is on. Each name change re-runs updateNextButtonState, which
 * checks the name against the latest scan lists and the "_5g" suffix rule to enable the next
 * button or show the 5G warning. Pressing next checks length and Bluetooth, stores the pair in the
 * Wi-Fi history and either uploads a SET_WIFI command or opens the matching setup screen.
 */
package com.bravavik.common.ui.activity;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.provider.Settings;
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
import com.norbenia.projectframe.utils.StringMatchUtils;
import com.norbenia.projectframe.utils.SystemUtils;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;
import app.connect.BleLinker;
import app.device3.WifiScanner;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.net.SessionManager;
import app.net.UserSessionManager;
import app.util.DialogManager;
import app.util.ServerConfig;
import app.util.StringUtils;
import app.util2.SubstringUtils;
import app.wifi.ApWifiHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *  填写wifi信息
 **/
public class DeviceWifiSetActivity extends BaseActivity {

    public static final int DEFAULT_TYPE = 0;

    /**
     * Used as the request tag for the gateway SET_WIFI upload in onClick.
     */
    private static final String TAG = DeviceWifiSetActivity.class.getName();

    /**
     * Set to this in initView and used as the launch context for the help browser.
     */
    private Context activity;
    private DeviceType deviceType;
    private EditText wifiNameEdit, wifiPwdEdit;
    private TextView warning5gText;
    private TextView nextStepView;
    /**
     * Read from the "intent_string" extra in initData and passed unchanged to uploadDeviceData for
     * gateway and G3 devices.
     */
    private String intentString;

    /**
     * The refresh task is posted 3000 ms after each startScan in onStart and removed in onDestroy,
     * so a pending refresh cannot run after the screen is destroyed.
     */
    private Handler handler;
    private Runnable scanRefreshTask;
    private DialogManager dialogManager;

    private ApWifiHelper wifiHistoryStore;
    private WifiManager wifiManager;
    private WifiScanner  wifiScanHelper; // 2.4GHZ or 5GHZ
    private List<ScanResult> scanResults;
    /**
     * A match in this list makes a name valid; it is checked after scanResultsTwo and overrides
     * it.
     */
    private List<ScanResult> scanResultsOne;
    /**
     * A match in this list shows the 5G warning and disables the next button, unless
     * scanResultsOne also contains the name.
     */
    private List<ScanResult> scanResultsTwo;

    private BleLinker bleManager = null;//原生蓝牙配网管理类

    /**
     * 更新wifi扫描的列表数据
     */
    public static void refreshWifiScanResults(DeviceWifiSetActivity activity) {
        // getScanResults can return null, which is replaced by an empty list so the helper and the
        // later loops always get a list.
        activity.scanResults = activity.wifiManager.getScanResults();
        if (activity.scanResults == null) {
            activity.scanResults = new ArrayList<>();
        }
        // Clearing before adding keeps only the latest scan in the helper, so networks that have
        // disappeared stop affecting validation.
        activity.wifiScanHelper.clearAll();
        activity.wifiScanHelper.addResults(activity.scanResults);
        activity.scanResultsOne = activity.wifiScanHelper.collectResults(true, false);
        activity.scanResultsTwo = activity.wifiScanHelper.collectResults(false, true);

        // The list fields are rebuilt on the calling thread and the view work is posted to the UI
        // thread.
        activity.runOnUiThread(new DeviceWifiSetRunnable(activity, 1));
    }

    public static void closeOnConfirm(DeviceWifiSetActivity activity, DialogManager.ButtonPosition buttonPosition) {
        // The dialog is dismissed before finish so it does not outlive the activity.
        activity.dialogManager.dismissDialog();
        activity.finish();
    }

    public static void onWifiNameChanged(DeviceWifiSetActivity activity) {
        String content = activity.wifiNameEdit.getText().toString();
        activity.updateNextButtonState(content);
    }

    public static void togglePasswordVisibility(DeviceWifiSetActivity activity, CompoundButton compoundButton, boolean isShow) {
        activity.wifiPwdEdit.setTransformationMethod(isShow ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        // 切换后将EditText光标置于末尾
        EditText pwdEdit = activity.wifiPwdEdit;
        // Moves the cursor to the end after the transformation method is replaced, so typing
        // continues after the last character.
        pwdEdit.setSelection(pwdEdit.length());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_help) {
            Intent intent = new Intent(activity, BrowserActivity.class);
            intent.putExtra("intent_string", DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().configHelpPageUrl));
            intent.putExtra("IS_SCREAM", false);
            startActivity(intent);
        } else if (id == R.id.iv_wifi_list) {
            // Opening system Wi-Fi settings is only offered while connected to Wi-Fi; otherwise a
            // tip is shown.
            if (!SystemUtils.isWifiConnected(this)) {
                showToast(getString(R.string.connect_device_network_problem_tip));
            } else if (isPermissionGranted(4371, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        } else if (id == R.id.tv_next_step) {
            // The budget is productKey length plus user id length plus GBK byte counts of the
            // trimmed name (doubled when it contains Chinese) and the untrimmed password; e.g. key
            // 10 + id 8 + "home" 4 + "12345678" 8 = 30, under the limit of 68. If GBK encoding
            // throws before the sum is set, num stays 0 and the length check passes.
            int num = 0;
            try {
                byte[] bs = wifiPwdEdit.getText().toString().getBytes("GBK");
                num = ServerConfig.productKey.length() + UserSessionManager.getInstance().getUserId().length();
                if (StringMatchUtils.isContainChinese(wifiNameEdit.getText().toString())) {
                    num = num + (wifiNameEdit.getText().toString().trim().getBytes("GBK").length * 2) + bs.length;
                } else {
                    num = num + wifiNameEdit.getText().toString().trim().getBytes("GBK").length + bs.length;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The empty-name check runs after the byte count, so an empty name is reported as
            // empty, not as too long.
            if (StringUtils.isEmpty(wifiNameEdit.getText())) {
                showToastById(R.string.wifi_hint_name_not_null);
                return;
            } else if (num >= 68) {
                showToastById(R.string.wifi_hint_name_password_too_long);
                return;
            }

            // For A806 a disabled adapter blocks the step only when a BleLinker was created in
            // onStart.
            if (DeviceType.A806 == deviceType) {
                if (bleManager != null && !bleManager.isBluetoothEnabled()) {
                    showToast(getResources().getString(R.string.blelinker_bluetooth_disabled));
                    return;
                }
            }

            // Gateway and G3 devices get the trimmed name and password as a SET_WIFI action over
            // the network and return early, so these pairs are never written to the Wi-Fi history.
            if (DeviceType.isGateway(deviceType) || DeviceType.isG3Series(deviceType)) {
                String wifi_name = wifiNameEdit.getText().toString().trim();
                String wifi_pwd = wifiPwdEdit.getText().toString().trim();
                showLoadingDialog();
                DeviceApi.getInstance().uploadDeviceData(TAG, intentString,
                        CommandBuilder.buildActionMap("SET_WIFI", new String[]{"wifi_name", "wifi_pwd"}, wifi_name, wifi_pwd),
                        new MultiActivityNetReturnCallback(this));
                return;
            }

            // 是否在历史记录中有wifiname
            boolean hasWifiName = false;
            // An exact, untrimmed name match against each entry's "ssidName" decides between
            // updating the saved password and adding a new entry.
            ArrayList<Map<String, Object>> wifiMaps = wifiHistoryStore.getWifiList();
            for (int i = 0; i < wifiMaps.size(); i++) {
                if (wifiNameEdit.getText().toString().equals(wifiMaps.get(i).get("ssidName"))) {
                    hasWifiName = true;
                    break;
                }
            }
            // 2、选定了Wifi用户输入添加到文件中
            String savedWifiPwd = wifiPwdEdit.getText().toString();
            String foreWifiName = wifiNameEdit.getText().toString();

            // 1、历史记录中存在用户名，那么更新密码
            if (hasWifiName) {
                // updatePassword takes the password first and the name second, the reverse of
                // saveWifi.
                wifiHistoryStore.updatePassword(wifiPwdEdit.getText().toString(), wifiNameEdit.getText().toString());
            } else {
                wifiHistoryStore.saveWifi(foreWifiName, savedWifiPwd);
            }

            // Bluetooth is released before leaving for the next screen; onDestroy releases it
            // again if the object is still held.
            if (bleManager != null) {
                bleManager.release();
            }

            if (DeviceType.isSmartConfig(deviceType)) {

                WifiInfo wifiInfo = SystemUtils.getCurrentWIFIInfo(BaseContext.instance);
                // WifiInfo reports the frequency in MHz, so only the 2.4 GHz band passes: 2437
                // (channel 6) opens smart connect, while 5180 shows the "no 5G" tip and stays on
                // this screen.
                int band = wifiInfo.getFrequency();
                if (band > 2400 && band < 2500) {
                    Intent intent = new Intent(DeviceWifiSetActivity.this, DeviceSmartConnectActivity.class);
                    intent.putExtra("wifi_name", wifiNameEdit.getText().toString().trim());
                    intent.putExtra("wifi_pwd", wifiPwdEdit.getText().toString().trim());
                    if (DeviceType.A806 == deviceType) {
                        // The bind type tells the smart connect screen whether A806 should be
                        // bound over Bluetooth or the normal way.
                        intent.putExtra("bind_type", "ble_bind");
                    } else {
                        intent.putExtra("bind_type", "normal_bind");
                    }
                    startActivity(intent);
                } else {
                    showToast(getString(R.string.connect_device_hint_wifi_no_5g));
                }

            } else if (DeviceType.isBindBleEspRadarSeries(deviceType)) {

                // The Bluetooth device chosen earlier arrives as an intent extra and is forwarded
                // unchanged with the ESP bind type.
                BluetoothDevice mDevice = getIntent().getParcelableExtra("Bluetooth_device");
                Intent intent = new Intent(DeviceWifiSetActivity.this, DeviceSmartConnectActivity.class);
                intent.putExtra("wifi_name", wifiNameEdit.getText().toString().trim());
                intent.putExtra("wifi_pwd", wifiPwdEdit.getText().toString().trim());
                intent.putExtra("Bluetooth_device", mDevice);
                intent.putExtra("bind_type", "ble_bind_esp");
                startActivity(intent);

            } else if (DeviceType.isQrCode(deviceType)) {

                Intent intent = new Intent(DeviceWifiSetActivity.this, DeviceWifiQrCodeActivity.class);
                // The QR code and sound wave paths pass the untrimmed name and password, while the
                // smart connect paths trim them.
                intent.putExtra(DeviceSonicWaveSendActivity.EXTRA_SSID, wifiNameEdit.getText().toString());
                intent.putExtra(DeviceSonicWaveSendActivity.EXTRA_SSID_PWD, wifiPwdEdit.getText().toString());
                startActivity(intent);

            } else {
                Intent intent = new Intent(DeviceWifiSetActivity.this, DeviceSonicWaveSendActivity.class);
                intent.putExtra(DeviceSonicWaveSendActivity.EXTRA_SSID, wifiNameEdit.getText().toString());
                intent.putExtra(DeviceSonicWaveSendActivity.EXTRA_SSID_PWD, wifiPwdEdit.getText().toString());
                startActivity(intent);
            }
        } else if (id == R.id.iv_wifi_pwd_clear) {
            wifiPwdEdit.setText("");
            // Hiding the clear icon after clearing matches the empty field.
            viewUtils.setVisible(R.id.iv_wifi_pwd_clear, false);
        }
    }

    /**
     * Decides from the name alone plus the two scan lists; later rules override earlier ones.
     * Example: "Home_5G" ends with "_5g", so it starts invalid, stays invalid if it is in
     * scanResultsTwo, and becomes valid again if scanResultsOne has it.
     */
    final void updateNextButtonState(String ssid) {
        if (!TextUtils.isEmpty(ssid)) {
            boolean isValid = true;

            // Lowercasing makes "_5G", "_5g" and "_5G" suffixes count the same.
            final boolean isEndFrom5g = ssid.toLowerCase().endsWith("_5g");
            // 以"_5g"结尾且不含"_5g_"的名称视为5G wifi
            final boolean isIncludes5g = ssid.toLowerCase().contains("_5g_");

            // A name like "a_5g_b_5g" ends with "_5g" but also contains "_5g_", so it is not
            // rejected by this rule.
            if (isEndFrom5g && !isIncludes5g) {
                isValid = false;
            }

            // The lists start empty in initData, so before the first scan refresh only the suffix
            // rule applies.
            if (scanResultsTwo.size() > 0) {
                for (final ScanResult result : scanResultsTwo) {
                    if (result.SSID.equals(ssid)) {
                        isValid = false;
                        break;
                    }
                }
            }

            if (scanResultsOne.size() > 0) {
                for (final ScanResult result : scanResultsOne) {
                    if (result.SSID.equals(ssid)) {
                        isValid = true;
                        break;
                    }
                }
            }
            warning5gText.setVisibility(isValid ? View.GONE : View.VISIBLE);
            nextStepView.setEnabled(isValid);
        } else {
            // An empty name hides the warning and keeps the next button disabled.
            warning5gText.setVisibility(View.GONE);
            nextStepView.setEnabled(false);
        }
    }

    /**
     * An empty ssid leaves the current name in place, but the button state is still re-evaluated
     * from whatever the field holds.
     */
    private void fillWifiInfo(String ssid) {
        if (!StringUtils.isEmpty(ssid)) {
            wifiNameEdit.setText(ssid);
        }
        updateNextButtonState(wifiNameEdit.getText().toString());

        // A saved password is filled only when one exists, so a typed password is kept for
        // networks without history.
        String pwd = wifiHistoryStore.getPassword(ssid);
        if (!StringUtils.isEmpty(pwd)) {
            wifiPwdEdit.setText(pwd);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(scanRefreshTask);
        if (bleManager != null) {
            bleManager.release();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 4371) {
            boolean permissionACK = true;
            // An empty grantResults array leaves permissionACK true.
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    permissionACK = false;
                    break;
                }
            }

            if (permissionACK) {
                // Smart config devices go to Wi-Fi settings; other devices only refresh the name
                // from the current connection.
                if (DeviceType.isSmartConfig(deviceType)) {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                } else {
                    WifiInfo wifiInfo = SystemUtils.getCurrentWIFIInfo(BaseContext.instance);
                    if (wifiInfo != null) {
                        // getSSID reports a decodable name wrapped in double quotes, e.g. "Home"
                        // with quotes, which is why the raw value goes through substringRange
                        // before filling the field.
                        String currentSSID = SubstringUtils.substringRange(wifiInfo.getSSID(), 1, 1);
                        fillWifiInfo(currentSSID);
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The null check keeps the BLE helper from being created again each time the screen
        // returns to the foreground.
        if (deviceType == DeviceType.A806 && bleManager == null) {
            bleManager = BleLinker.getInstance(this);
            if (!bleManager.isBleSupported()) {
                // When BLE is unsupported, a single-button dialog is shown and its answer goes to
                // DeviceWifiSetResultListener.
                this.dialogManager.showSimpleDialog(this, null,
                        getResources().getString(R.string.blelinker_ble_not_supported), getResources()
                                .getString(R.string.global_confirm2), new DeviceWifiSetResultListener(this, 0));
            } else {
                if (!bleManager.isBluetoothEnabled()) {
                    showToast(getResources().getString(R.string.blelinker_bluetooth_disabled));
                }
            }
        }

        // Each start triggers a new scan, empties the old results and schedules the refresh after
        // 3000 ms, giving the scan time to produce results.
        wifiManager.startScan();
        scanResults.clear();
        handler.postDelayed(scanRefreshTask, 3000);

        // The name is re-filled on every start, so after coming back from Wi-Fi settings the field
        // shows the newly joined network.
        WifiInfo wifiInfo = SystemUtils.getCurrentWIFIInfo(BaseContext.instance);
        if (wifiInfo != null) {
            String currentSSID = SubstringUtils.substringRange(wifiInfo.getSSID(), 1, 1);
            fillWifiInfo(currentSSID);
        }
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_device_wifiset;
    }

    @Override
    protected void initData() {
        // The device type comes from the session, not the intent, and selects every branch in
        // onClick, onStart and onRequestPermissionsResult.
        deviceType = SessionManager.getInstance().getUser();
        intentString = getIntent().getStringExtra("intent_string");
        handler = new Handler();
        scanRefreshTask = new DeviceWifiSetRunnable(this, 0);

        wifiHistoryStore = new ApWifiHelper(this);
        // The application context is used, so the WifiManager does not hold this activity.
        wifiManager = (WifiManager) BaseContext.instance.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiScanHelper = new WifiScanner();
        scanResults = new ArrayList<>();
        // Created empty so updateNextButtonState can loop over them before any scan has finished.
        scanResultsOne = new ArrayList<>();
        scanResultsTwo = new ArrayList<>();
        dialogManager = DialogManager.getInstance();
    }

    @Override
    protected void initView() {
        // The keyboard is forced visible so the name and password can be typed right away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        activity = this;

        CommonNavBar commonNavBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        commonNavBar.setWhiteIcon(R.drawable.select_btn_nav_back, "", "");
        commonNavBar.setOnNavBarClick(new NavBarClickListener(this));

        wifiNameEdit = (EditText) viewUtils.getView(R.id.et_wifi_name);
        wifiPwdEdit = (EditText) viewUtils.getView(R.id.et_wifi_pwd);
        warning5gText = (TextView) viewUtils.getView(R.id.tv_5g_warning);
        nextStepView = (TextView) viewUtils.getView(R.id.tv_next_step);
        LanguageUtil.LANGUAGE_APP currentAppLanguage = LanguageUtil.getInstance().getCurrentAppLanguage();

        // English uses its own 2.4 GHz picture; every other language uses the default one.
        viewUtils.setImageDrawable(R.id.iv_device_wifi_pic,
                currentAppLanguage == LanguageUtil.LANGUAGE_APP.ENGLISH ?
                        ContextCompat.getDrawable(this, R.drawable.wifi_pic_24g_eng) :
                        ContextCompat.getDrawable(this, R.drawable.wifi_pic_24g));

        // Next starts disabled until a name passes updateNextButtonState.
        viewUtils.setEnabled(R.id.tv_next_step, false);
        viewUtils.setOnClickListener(R.id.iv_wifi_pwd_clear, this);
        viewUtils.setOnClickListener(R.id.tv_help, this);
        viewUtils.setOnClickListener(R.id.iv_wifi_list, this);
        nextStepView.setOnClickListener(this);
        viewUtils.setOnCheckedChangeListener(R.id.chk_show_pwd, new WifiSwitchListener(this));


        wifiNameEdit.addTextChangedListener(new WifiNameWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Inside the anonymous watcher, this is the watcher, not the activity; the
                // runnable reaches the screen through the watcher's activity field.
                runOnUiThread(new ActivityDataDispatchRunnable(this, charSequence));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || s.length() == 0) {
                    return;
                }
                // A cursor left at 0 on a non-empty field, for example after setText in
                // fillWifiInfo, is moved to the end.
                int selecttion = wifiNameEdit.getSelectionStart();
                if (selecttion == 0) {
                    wifiNameEdit.setSelection(s.length());
                }
            }
        });
        wifiPwdEdit.addTextChangedListener(new WifiPasswordWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // The same dispatch runnable is used for the password field, which also receives
                // the watcher as its first argument.
                runOnUiThread(new ActivityDataDispatchRunnable(this, charSequence));
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || s.length() == 0) {
                    return;
                }
                // Same cursor rule as the name field, so a pre-filled saved password is edited
                // from its end.
                int selecttion = wifiPwdEdit.getSelectionStart();
                if (selecttion == 0) {
                    wifiPwdEdit.setSelection(s.length());
                }
            }
        });
    }

    /** The Wi-Fi name field's watcher; its runnable reaches this screen through activity. */
    abstract class WifiNameWatcher implements TextWatcher {
        /**
         * Captured when the watcher is created, because this inside its anonymous subclass would
         * refer to the watcher.
         */
        final DeviceWifiSetActivity activity = DeviceWifiSetActivity.this;
    }

    /** The password field's watcher; its runnable reaches this screen through activity. */
    abstract class WifiPasswordWatcher implements TextWatcher {
        /**
         * Gives the password watcher's runnable the same access to the enclosing screen as the
         * name watcher's.
         */
        final DeviceWifiSetActivity activity = DeviceWifiSetActivity.this;
    }
}
