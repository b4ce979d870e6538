/*
 * Runs the lock binding flow: a scan with a 120-second countdown fills a device list, and Next
 * connects to the selected lock. A key exchange then runs over BLE frames, handled by the listener
 * callbacks. Encrypted frames with function 1 and 17 deliver the admin key, or put the screen into
 * a waiting state with a 60-second timer. A decrypted 0x13 frame is checked against that admin key
 * to derive the session key. After that, the flow either goes straight to scene selection or opens
 * a dialog for enrolling a fingerprint, password or card (reply 0x31). The key fields, authPending
 * and resumed are shared state: adminKey must be set before 0x13 arrives, and sessionKey before
 * any enrollment command or gotoSelectScene.
 */
package com.bravavik.common.ui.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.TextColorUtil;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.ArcProgressView;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;
import app.ui.adapter.DeviceSelectAdapter;
import app.net.BleController;
import app.net.SessionManager;
import crypto.CryptoUtils;
import crypto.HexUtils;
import dialog.ViewHolderDialogBuilder;
import app.device3.DeviceItem;
import app.util2.BleUtils;
import app.util.DensityUtils;
import app.util.ToastHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BleLockConnectedActivity extends BaseActivity implements BleController.BleListener {
    public static final int DEFAULT_STATE = 0x00;

    private static final String TAG = BleLockConnectedActivity.class.getName();
    private Handler handler = new Handler();
    private ViewHolderDialogBuilder inputStyleDialog;
    private ViewHolderDialogBuilder loadingDialog;

    private DeviceType deviceInfo;
    private ArcProgressView progressView;
    private BleController bleManager;
    private DeviceSelectAdapter deviceAdapter;

    private CountDownTimer countDownTimer;
    /**
     * Seconds left in the search; it starts at 120 to match the arc's max progress, and
     * timeoutRunnable lowers it by one per tick.
     */
    private int remainingSeconds = 120;
    /**
     * Tracked by onResume/onPause so that a dropped link opens the failure screen only while this
     * screen is in front.
     */
    private boolean resumed;
    /**
     * Mirrors the adapter's rows in the same order, because onClick indexes this list with the
     * adapter's selected position; both are cleared and added together.
     */
    private List<DeviceItem> foundDevices;
    /**
     * Set when a 17 reply carries status 1; after a successful 0x13 it makes the flow jump to
     * scene selection instead of opening the input dialog.
     */
    private boolean authPending = false;
    /**
     * True while the dialog shows one chosen input method, so the cancel icon steps back to the
     * method list instead of closing.
     */
    private boolean styleSelected = false;

    /**
     * Filled from a successful 17 reply; it verifies the 0x13 challenge, derives sessionKey and is
     * passed on as hex in the extras JSON.
     */
    private byte[] adminKey;
    /**
     * Null until a 0x13 reply passes verification; it encrypts the signature packet and every
     * enrollment command.
     */
    private byte[] sessionKey;

    /**
     * Shared end point for scan timeout, link loss, controller errors and the 60-second auth
     * timer; it forwards the device tag and closes this screen.
     */
    private void gotoBindFail() {
        Intent intent = new Intent(BleLockConnectedActivity.this, BindFailActivity.class);
        intent.putExtra("device_type_str", deviceInfo.getDeviceTAG());
        startActivity(intent);
        finish();
    }

    /**
     * Removing pending ticks before posting keeps a single countdown chain, so a retry restarts at
     * 120 instead of running two chains that count down twice as fast.
     */
    private void startSearch() {
        deviceAdapter.clear();
        foundDevices.clear();
        viewUtils.setEnabled(R.id.ll_next, false);
        bleManager.init(this);
        remainingSeconds = 120;
        progressView.setProgress(remainingSeconds);
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, 1000);
    }

    private void gotoSelectScene() {
        //随机签名包，用会话密钥加密后发送
        byte[] sigData = new byte[16];
        byte[] random = new byte[15];
        CryptoUtils.fillRandom(random);
        sigData[0] = 36;
        System.arraycopy(random, 0, sigData, 1, 15);
        BleUtils.logSig("BleSig", HexUtils.toHex(sigData, true));
        bleManager.sendData(CryptoUtils.encrypt(sessionKey, sigData), false);
        Intent intent = new Intent(this, SelectSceneActivity.class);
        intent.putExtra("device_type_str", deviceInfo.getDeviceTAG());
        intent.putExtra("IS_BIND", true);
        // The name and value arrays are paired by index; a JSONException on one field is only
        // logged, and that field is left out of the JSON.
        String[] fieldNames = new String[]{"AdminKey", "Address"};
        String[] fieldVals = new String[]{HexUtils.toHex(adminKey), bleManager.getDeviceAddress()};
        JSONObject json = new JSONObject();
        for (int i = 0; i < fieldNames.length; i++) {
            try {
                json.put(fieldNames[i], fieldVals[i]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String jsonString = json.toString();

        // The next screen gets the device tag, IS_BIND, the MAC and a JSON string holding the
        // AdminKey hex and the Address.
        intent.putExtra("mac", bleManager.getDeviceAddress());
        intent.putExtra("extras", jsonString);
        startActivity(intent);
        finish();
    }

    /**
     * Each tick lowers the count and reposts itself one second later; from 120 it reaches 0 after
     * 120 ticks and opens the failure screen. onDeviceFound removes it, which freezes the arc.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            remainingSeconds--;
            progressView.setProgress(remainingSeconds);
            if (remainingSeconds <= 0) {
                gotoBindFail();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * One tick of the search countdown posted to the handler: the same step as timeoutRunnable.
     */
    static void runPostedTask(BleLockConnectedActivity activity) {
        activity.remainingSeconds--;
        activity.progressView.setProgress(activity.remainingSeconds);
        if (activity.remainingSeconds <= 0) {
            activity.gotoBindFail();
        } else {
            // Reposts timeoutRunnable rather than a call to this method, so later ticks run
            // through the runnable.
            activity.handler.postDelayed(activity.timeoutRunnable, 1000);
        }
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_ble_connected;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // Keeps the display on, because the search can run two minutes and authorization adds up
        // to a further 60 seconds.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void initView() {
        // Supplies the device name shown in each list row and the tag forwarded to the failure and
        // scene screens.
        deviceInfo = SessionManager.getInstance().getUser();

        //初始化头部
        CommonNavBar commonNavBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        commonNavBar.setWhiteIcon(R.drawable.select_btn_nav_back, R.drawable.select_btn_nav_icon_home, getString(R.string.ble_find_device));
        commonNavBar.setOnNavBarClick(new NavBarClickListener3(this));
        viewUtils.setOnClickListener(R.id.ll_next, this);
        viewUtils.setOnClickListener(R.id.tv_search_retry, this);
        progressView = (ArcProgressView) viewUtils.getView(R.id.apv_time);
        progressView.setArcTextUnit("s");
        progressView.setArcTextSize(28);
        // With a max of 120 and remainingSeconds starting at 120, the arc starts full and empties
        // as the countdown reaches zero.
        progressView.setMaxProgress(120);
        progressView.setStartAngle(90);
        progressView.setSweepAngle(360);

        foundDevices = new ArrayList<>();
        deviceAdapter = new DeviceSelectAdapter(this);
        deviceAdapter.setDeviceName(getResources().getString(deviceInfo.getDeviceName()));
        RecyclerView recyclerView = (RecyclerView) viewUtils.getView(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(deviceAdapter);

        //输入方式选择框
        inputStyleDialog = new ViewHolderDialogBuilder(this, R.layout.ble_input_syle);
        inputStyleDialog.getViewAt(R.id.iv_cancel).setOnClickListener(v -> {
            if (styleSelected) {
                inputStyleDialog.setVisibilityAt(R.id.ll_style, true);
                inputStyleDialog.setVisibilityAt(R.id.iv_in_style_image, false);
                inputStyleDialog.setVisibilityAt(R.id.tv_tips, false);
                inputStyleDialog.setVisibilityAt(R.id.ll_password, false);
                inputStyleDialog.setTextAt(R.id.tv_ble_title, getString(R.string.ble_hint_choose_key_type));
                styleSelected = false;
            } else {
                //关闭开锁方式窗口
                inputStyleDialog.dismiss();
            }
        });
        inputStyleDialog.getViewAt(R.id.cb_fingerprint).setOnClickListener(this);
        inputStyleDialog.getViewAt(R.id.cb_number).setOnClickListener(this);
        inputStyleDialog.getViewAt(R.id.cb_card).setOnClickListener(this);
        inputStyleDialog.getViewAt(R.id.tv_input_password_next).setOnClickListener(this);

        AppCompatCheckBox checkBox = (AppCompatCheckBox) inputStyleDialog.getViewAt(R.id.cb_password);
        checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, 0));
        AppCompatCheckBox checkBox1 = (AppCompatCheckBox) inputStyleDialog.getViewAt(R.id.cb_password_ag);
        checkBox1.setOnCheckedChangeListener(new CheckedChangeListener(this, 1));

        loadingDialog = new ViewHolderDialogBuilder(this, R.layout.loading_lock_ble_auth, false);

    }

    /**
     * The show-password box of the first password entry.
     */
    static void onSwitchChanged(BleLockConnectedActivity activity, CompoundButton buttonView, boolean isChecked) {
        // A checked box shows the password as plain text; an unchecked box masks it.
        EditText editView = (EditText) activity.inputStyleDialog.getViewAt(R.id.et_password);
        editView.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
    }

    /**
     * The show-password box of the repeated entry.
     */
    static void onOptionSwitchChanged(BleLockConnectedActivity activity, CompoundButton buttonView, boolean isChecked) {
        EditText editView = (EditText) activity.inputStyleDialog.getViewAt(R.id.et_password_ag);
        editView.setTransformationMethod(
                isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
    }

    @Override
    protected void initData() {
        // Colors the substring "120" inside the searching tip.
        TextColorUtil.matcherOneSearchText((TextView) viewUtils.getView(R.id.tv_smart_title),
                getColor(R.color.color_1ea3ff), null, getString(R.string.connect_searching_tip_new), "120");

        // Only onFinish does any work: if authorization has not finished 60 seconds after a 17
        // status-1 reply starts this timer, the loading dialog closes and binding fails. Success
        // and link loss cancel it.
        countDownTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                gotoBindFail();
            }
        };
        bleManager = BleController.getInstance();
        // The listener is registered before startSearch so that scan results and link events reach
        // this screen.
        bleManager.addListener(this);
        startSearch();
    }

    @Override
    public void onStatus(int state) {
        //连接断开时关闭授权进度框，页面可见时跳转绑定失败页
        LogAppUtils.logD(TAG, "connect status: " + state);
        // Cancelling the timer and stopping the scan first means neither can fire after the link
        // is gone; the failure screen opens only when resumed is true.
        if (-1 == state) {
            loadingDialog.dismiss();
            countDownTimer.cancel();
            bleManager.stopBle();
            if (resumed) {
                gotoBindFail();
            }

        }
    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void onError(int errorCode,String msg) {
        gotoBindFail();
    }

    @Override
    public void onEncryptedData(byte[] data) {
        // Byte 0 picks the handler; this callback receives the encrypted-phase frames with
        // function 1 and 17.
        byte functionId = data[0];
        byte[] decryptedData;
        LogAppUtils.logD(TAG, " receive data: " + HexUtils.toHex(data, true));
        // Function 1 reply: a random 8-byte challenge goes through transform with the controller
        // key. Bytes 8..15 of that result plus the challenge form 16 bytes, which are encrypted
        // into command bytes 1..16 after header byte 17. If encryption throws, those bytes stay
        // zero and the command is still sent.
        if (1 == functionId) {
            byte[] command;
            byte[] data1, unencryptedData;
            byte[] challenge = new byte[8];
            decryptedData = bleManager.getSessionKey();
            unencryptedData = new byte[16];
            CryptoUtils.fillRandom(challenge);
            data1 = CryptoUtils.transform(decryptedData, challenge);
            command = new byte[17];
            command[0] = 17;
            System.arraycopy(data1, 8, unencryptedData, 0, 8);
            System.arraycopy(challenge, 0, unencryptedData, 8, 8);
            try {
                byte[] encryptedData = CryptoUtils.encrypt(decryptedData, unencryptedData);
                System.arraycopy(encryptedData, 0, command, 1, 16);
            } catch (Exception e) {
                Log.e("Blue-D:  ", "UnsupportedEncodingException ");
            }
            bleManager.sendData(command, true);

        } else if (17 == functionId) {
            byte[] mKey;
            // Success reply: bytes 2..17 hold the encrypted admin key, so data must be at least 18
            // bytes. A reply that fails to decrypt is dropped.
            if (data[1] == 0) {
                LogAppUtils.logD(TAG, "配对成功！");
                byte[] encryptedData = new byte[16];
                System.arraycopy(data, 2, encryptedData, 0, 16);
                mKey = bleManager.getSessionKey();
                try {
                    decryptedData = CryptoUtils.decrypt(mKey, encryptedData);
                } catch (Exception e) {
                    Log.e("Blue-D:  ", "decrypt GeneralSecurityException ", e);
                    return;
                }
                adminKey = decryptedData;
                LogAppUtils.logD(TAG, " admin key received");
                // Answers the lock with a packet built from the admin key and the current
                // controller key.
                byte[] command = BleUtils.buildSecondaryPacket(adminKey, bleManager.getSessionKey());
                bleManager.sendData(command, false);
            } else if (1 == data[1]) {
                // Status 1 puts the screen into a waiting state: the spinner is hidden and a
                // dialog is shown at screen width minus 24dp by 120dp. The 60-second timer then
                // bounds the wait.
                authPending = true;
                viewUtils.setVisible(R.id.pb_next, false);
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                loadingDialog.showWithSize(displayMetrics.widthPixels - DensityUtils.dp2px(this, 24), DensityUtils.dp2px(this, 120));
                countDownTimer.start();
            }
        }
    }

    @Override
    public void onDecryptedData(byte[] data) {
        byte functionId = data[0];
        LogAppUtils.logD(TAG, " receive data: " + HexUtils.toHex(data, true));
        // 0x13 status 0: bytes 2..9 are the lock's challenge and bytes 10..15 are six check bytes.
        // Bytes 8..15 of transform(adminKey, check bytes) must equal the challenge, so a mismatch
        // leaves everything unchanged. The frame needs at least 16 bytes and adminKey must already
        // be set.
        if (0x13 == functionId) {
            if (data[1] == 0) {
                byte[] challenge = new byte[8];
                byte[] expected = new byte[8];
                byte[] sigExpected = new byte[6];
                System.arraycopy(data, 2, challenge, 0, 8);
                System.arraycopy(data, 10, sigExpected, 0, 6);
                System.arraycopy(CryptoUtils.transform(adminKey, sigExpected), 8, expected, 0, 8);
                if (!Arrays.equals(challenge, expected)) {
                    LogAppUtils.logE(TAG, "auth is fail");
                    return;
                }
                // The session key is derived from the same admin key and the verified challenge;
                // handing it to the controller switches later traffic to it.
                sessionKey = CryptoUtils.transform(adminKey, challenge);
                bleManager.setEncryptKey(sessionKey);
                LogAppUtils.logD(TAG, "授权成功！");
                if (viewUtils.getView(R.id.pb_next).getVisibility() == View.VISIBLE) {
                    viewUtils.setVisible(R.id.pb_next, false);
                }
                // In the waiting path the loading dialog is already up, so success closes it and
                // goes to scene selection. Otherwise the user first picks an input method.
                if (authPending) {
                    loadingDialog.dismiss();
                    countDownTimer.cancel();
                    ToastHelper.showImageToast(this, R.drawable.tost_icon_successful, getString(R.string.global_authorize_success), 80, 1);
                    gotoSelectScene();
                } else {
                    inputStyleDialog.showAtBottom();
                }
            }
        } else if (0x31 == functionId) {
            // Enrollment result: status 0 finishes binding and status 3 asks for another finger
            // press. The other listed codes are only logged, and unlisted codes are ignored.
            switch (data[1]) {
                case 0:
                    gotoSelectScene();
                    break;
                case 1:
                    LogAppUtils.logD(TAG, "等待按指纹");
                    break;
                case 3:
                    LogAppUtils.logD(TAG, "继续按指纹");
                    showToast(getString(R.string.ble_hint_push_finger));
                    break;
                case 0x14:
                    LogAppUtils.logD(TAG, "管理员已满");
                    break;
                case 0x1f:
                    LogAppUtils.logD(TAG, "密码已存在");
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_next) {
            // With nothing found, Next only shows a toast and no connection is attempted.
            if (foundDevices.size() == 0) {
                showToast(getResources().getString(R.string.connect_not_find_around_device));
                return;
            }
            // The scan and any old link are stopped before the selected address is set and a new
            // connection starts.
            bleManager.stopBle();
            bleManager.disconnect();
            bleManager.setDeviceAddress(foundDevices.get(deviceAdapter.getSelectedPosition()).getAddress());
            viewUtils.setVisible(R.id.pb_next, true);
            bleManager.connect();
        } else if (id == R.id.tv_search_retry) {
            viewUtils.setVisible(R.id.ll_search, true);
            viewUtils.setVisible(R.id.ll_search_nothing, false);
            startSearch();
        } else if (id == R.id.cb_fingerprint) {
            styleSelected = true;
            inputStyleDialog.setVisibilityAt(R.id.ll_style, false);
            inputStyleDialog.setVisibilityAt(R.id.iv_in_style_image, true);
            inputStyleDialog.setVisibilityAt(R.id.tv_tips, true);
            inputStyleDialog.setTextAt(R.id.tv_ble_title, getString(R.string.ble_enter_fingerprint_title));
            inputStyleDialog.setImageResourceAt(R.id.iv_in_style_image, R.drawable.lock_pic_figerprint);
            inputStyleDialog.setTextAt(R.id.tv_tips, getString(R.string.ble_enter_fingerprint_tip));
            // Fingerprint enrollment sends command type 1 with no payload; card uses type 3 and
            // password uses type 2 with the text, all encrypted with sessionKey.
            bleManager.sendData(BleUtils.buildCommandPacket(sessionKey, 1, 1, null), false);
        } else if (id == R.id.cb_number) {
            styleSelected = true;
            inputStyleDialog.setVisibilityAt(R.id.ll_style, false);
            inputStyleDialog.setVisibilityAt(R.id.iv_in_style_image, false);
            inputStyleDialog.setVisibilityAt(R.id.tv_tips, false);
            inputStyleDialog.setVisibilityAt(R.id.ll_password, true);
            inputStyleDialog.setTextAt(R.id.tv_ble_title, getString(R.string.ble_enter_pwd_title));
        } else if (id == R.id.cb_card) {
            styleSelected = true;
            inputStyleDialog.setVisibilityAt(R.id.ll_style, false);
            inputStyleDialog.setVisibilityAt(R.id.iv_in_style_image, true);
            inputStyleDialog.setVisibilityAt(R.id.tv_tips, true);
            inputStyleDialog.setTextAt(R.id.tv_ble_title, getString(R.string.ble_enter_lock_card_title));
            inputStyleDialog.setImageResourceAt(R.id.iv_in_style_image, R.drawable.lock_pic_card);
            inputStyleDialog.setTextAt(R.id.tv_tips, getString(R.string.ble_enter_lock_card_tip));
            bleManager.sendData(BleUtils.buildCommandPacket(sessionKey, 3, 1, null), false);
        } else if (id == R.id.tv_input_password_next) {
            CharSequence password = inputStyleDialog.getTextAt(R.id.et_password);
            CharSequence password2 = inputStyleDialog.getTextAt(R.id.et_password_ag);
            String pwd = "";     //管理员密码
            String pwd2 = "";

            // The password is sent only if both fields are filled, each has at least 6 characters
            // and they match. For example, "12345" is rejected as too short, and "123456" against
            // "123457" is rejected as different.
            if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(password2)) {
                pwd = password.toString();
                pwd2 = password2.toString();
            } else {
                showToast(getString(R.string.hint_enter_password));
                return;
            }
            if (pwd.length() < 6 || pwd2.length() < 6) {
                showToast(getString(R.string.hint_password_format_error));
                return;
            }
            if (!pwd.equals(pwd2)) {
                showToast(getString(R.string.hint_two_new_password_no_same));
                return;
            }
            bleManager.sendData(BleUtils.buildCommandPacket(sessionKey, 2, 1, pwd), false);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown stops the tick chain and the auth timer and releases the controller; after this
        // the handler field is null.
        super.onDestroy();
        if (timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if(bleManager != null){
            bleManager.release();
        }
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onDeviceFound(BluetoothDevice device) {
        //搜索到设备时停止倒计时
        if (null != timeoutRunnable) {
            handler.removeCallbacks(timeoutRunnable);
        }
        LogAppUtils.logD(TAG, "name: " + device.getName() + "  addr: " + device.getAddress());
        // Duplicate advertisements of an address already listed return here, after the countdown
        // has already been stopped.
        for (int i = 0; i < foundDevices.size(); i++) {
            if (foundDevices.get(i).getAddress().equals(device.getAddress())) {
                return;
            }
        }
        // The first new device hides the searching indicator and enables Next; each new address
        // adds one row to both lists.
        viewUtils.setVisible(R.id.ll_searching, false);
        viewUtils.setVisible(R.id.tv_search_finish, true);
        viewUtils.setEnabled(R.id.ll_next, true);
        DeviceItem deviceEntry = new DeviceItem();
        deviceEntry.setName(device.getName());
        deviceEntry.setAddress(device.getAddress());
        foundDevices.add(deviceEntry);
        deviceAdapter.add(deviceEntry);
    }

    @Override
    public void onConnected() {
        // A connection callback with an empty list swaps in the nothing-found panel;
        // tv_search_retry swaps it back and restarts the scan.
        if (foundDevices.size() == 0) {
            viewUtils.setVisible(R.id.ll_search, false);
            viewUtils.setVisible(R.id.ll_search_nothing, true);
        }
    }

}
