/*
 * Runs a control screen for a Bluetooth lock. initView reads the lock's address and admin key from
 * the device's extras JSON, along with any lists cached under that address, and initData then
 * connects through the shared BleController and registers this activity as its listener. initData
 * uses address to connect, so it must run after initView has set it. Lock replies arrive in
 * onDecryptedData, which dispatches on the first byte. After the handshake, each reply in the
 * chain sends the next encrypted 16-byte command. The connected flag, sessionKey and the cached
 * lists are shared between the click handlers and these callbacks, and the lists are saved in
 * onPause or when specific replies arrive.
 */
package com.bravavik.common.ui.activity;

import android.bluetooth.BluetoothDevice;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.device3.DeviceBean;
import app.net.BleController;
import app.util2.BleUtils;
import crypto.CharTable;
import crypto.CryptoUtils;
import crypto.HexUtils;
import crypto.KeyItem;
import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.utils.DateUtils;
import com.norbenia.projectframe.utils.JsonUtils;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.alipush.PushLog;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.NavView;
import com.prideria.yuankeshi.R;
import dialog.ViewHolderDialogBuilder;
import app.util.FastClickGuard;
import esp.ble.JsonHelper;
import app.util.PrefsStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class LockBleActivity extends BaseActivity implements BleController.BleListener {

    private static final String TAG = LockBleActivity.class.getName();

    /**
     * Entries are comma-joined strings of user id, key bit 0 and key high nibble, built from the
     * 0x35 and 0x36 replies and saved only when a list ends.
     */
    private final List<String> userList = new ArrayList<>();
    /**
     * Holds "type,userId,timestampMillis" for log entries of type 1 to 3 from the 0x41 reply.
     */
    private final List<String> recordList = new ArrayList<>();
    /**
     * Holds entries of type 21 to 23 and 31 to 33 from the 0x41 reply, in the same format as
     * recordList.
     */
    private final List<String> logList = new ArrayList<>();

    /**
     * True only after onStatus reports 1. It decides between resetting and copying temporary
     * passwords, and between querying members over Bluetooth and opening the member screen
     * directly.
     */
    private boolean connected;

    /**
     * Stays null when Bluetooth LE could not be enabled, so onDestroy checks it before releasing.
     */
    private BleController bleClient;

    /**
     * Every key is concatenated with the device address so each lock gets its own entries; a null
     * address yields keys ending in "null".
     */
    private final static String SP_TEMP_PWD_KEY = "lock_temp_password";
    private final static String SP_USER_KEY = "ble_lock_user";
    private final static String SP_RECORD_KEY = "ble_lock_record";
    private final static String SP_LOG_KEY = "ble_lock_logs";


    //设备信息
    private DeviceBean device;
    //设备的 Mac 地址，通过设备信息的 extras 字段读取
    private String address;
    //硬件版本号
    private String hardwareVersion;
    //设备密钥
    private byte[] adminKey;
    //会话密钥
    private byte[] sessionKey;

    /**
     * 重置临时密码时生成的临时密码缓存
     * 用于查看本地缓存的临时密码，一次有效
     */
    private List<String> tempPasswords;
    /**
     * Password shown in the dialog while disconnected; it is what the copy button puts on the
     * clipboard and it outlives its removal from tempPasswords.
     */
    private  String tempPassword;
    /**
     * Copy of the 15 random bytes sent with the 0x28 command, needed to parse the 0x28 reply in
     * parseKeyList.
     */
    private byte[] randomKey;


    /**
     * The operation button of this dialog is routed to onClick, where one button either resets or
     * copies depending on connected.
     */
    private ViewHolderDialogBuilder tempDialog;
    private CommonNavBar navBar;

    @Override
    protected int setContentById() {
        return R.layout.activity_lock_ble;
    }


    @Override
    protected void initData() {
        /////////////////////////////////////////////////////////////
        // 初始化临时密码对话框
        /////////////////////////////////////////////////////////////
        tempDialog = new ViewHolderDialogBuilder(this, R.layout.dialog_temp_pwd);
        // Cancel only closes the dialog; no state changes.
        tempDialog.getViewAt(R.id.tv_cancel).setOnClickListener(view -> tempDialog.dismiss());
        // Handled by the tv_opera branch of onClick.
        tempDialog.getViewAt(R.id.tv_opera).setOnClickListener(this);

        /////////////////////////////////////////////////////////////
        // 连接蓝牙锁，连接后获取设备电量，硬件版本
        /////////////////////////////////////////////////////////////
        if (BleUtils.enableBluetoothLe(this)) {
            // The controller is a shared instance, so this activity adds itself as a listener here
            // and releases it in onDestroy.
            bleClient = BleController.getInstance();
            bleClient.setDeviceAddress(address);
            bleClient.addListener(this);
            // Results come back asynchronously through onStatus, onEncryptedData and
            // onDecryptedData.
            bleClient.connect();
        }

        /////////////////////////////////////////////////////////////
        // 从本地获取临时密码缓存信息
        /////////////////////////////////////////////////////////////
        String tempPwd = PrefsStore.getInstance(this).getString(SP_TEMP_PWD_KEY + address);
        // With no cached string tempPasswords stays null, which the dialog code treats the same as
        // an empty cache.
        if (!TextUtils.isEmpty(tempPwd)) {
            tempPasswords = JsonHelper.parseList(tempPwd);
        }

        ///////////////////////////////////////////////////////////////////
        // 从本地获取最新的设备电量，硬件版本信息
        ///////////////////////////////////////////////////////////////////
        int percent = ProjectContext.sharedPreferUtils.getInt("percent");
        // A stored -1 is displayed as 100 percent.
        percent = -1 == percent ? 100 : percent;
        viewUtils.setText(R.id.cb_percent, percent + "%");
        // Above 75 picks the full icon, 51 to 75 the 75 icon, 26 to 50 the 50 icon, 11 to 25 the
        // 25 icon, else the empty one; for example 60 shows battery75 and 10 shows battery0.
        Drawable d = ContextCompat.getDrawable(this, 75 < percent ? R.drawable.lock_icon_battery100 : 50 < percent ? R.drawable.lock_icon_battery75 : 25 < percent ? R.drawable.lock_icon_battery50
                : 10 < percent ? R.drawable.lock_icon_battery25 : R.drawable.lock_icon_battery0);
        setTextDrawable(R.id.cb_percent, d);

        // Value saved by the last 0x25 reply, forwarded to LockSettingsActivity.
        hardwareVersion = ProjectContext.sharedPreferUtils.getString("Version");
    }

    /**
     * setCompoundDrawables does not size a drawable itself, so bounds are set from its minimum
     * size first; a null drawable clears the top slot.
     */
    public void setTextDrawable(int id, Drawable drawbale) {
        TextView textView = (TextView) viewUtils.getView(id);
        if (drawbale != null) {
            drawbale.setBounds(0, 0, drawbale.getMinimumWidth(), drawbale.getMinimumHeight());
        }
        textView.setCompoundDrawables(null, drawbale, null, null);
    }

    @Override
    protected void initView() {
        device = (DeviceBean) getIntent().getSerializableExtra("intent_string");

        //noinspection ConstantConditions
        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.pic_icon_back_n, R.drawable.selector_setting_opera_white, device.getCameraName());
        navBar.setTitleColor(R.color.color_white);
        // Back and settings taps go to onNavBarClick.
        navBar.setOnNavBarClick(this::onNavBarClick);

        viewUtils.setOnClickListener(R.id.ll_temp_password, this);
        //设置设备信息：获取设备key
        if (null != device) {
            // The extras JSON carries the admin key as hex under "AdminKey" and the lock address
            // under "Address".
            String extras = device.getExtras();
            if (!TextUtils.isEmpty(extras)) {
                try {
                    HashMap<String, Object> map = JsonUtils.jsonToMap(extras);
                    String keyStr = ResultUtils.getStringFromResult(map, "AdminKey");
                    address = ResultUtils.getStringFromResult(map, "Address");
                    if (!TextUtils.isEmpty(keyStr)) {
                        // adminKey stays null when absent; the handshake in onDecryptedData and
                        // onEncryptedData uses it.
                        adminKey = HexUtils.fromHex(keyStr);
                    }
                    // Only whether the key exists is logged, never its bytes.
                    LogAppUtils.logD(TAG, "AdminKey: " + (null != adminKey ? "******" : "null") + "  Address: " + address);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //读取这个设备的用户信息
                String usrList = PrefsStore.getInstance(this).getString(SP_USER_KEY + address);
                if (!TextUtils.isEmpty(usrList)) {
                    ArrayList<String> _list = JsonHelper.parseList(usrList);
                    if (!_list.isEmpty()) {
                        userList.addAll(_list);
                    }
                }

                //读取这个设备的开锁记录
                String recordStr = PrefsStore.getInstance(this).getString(SP_RECORD_KEY + address);
                if (!TextUtils.isEmpty(recordStr)) {
                    ArrayList<String> _list = JsonHelper.parseList(recordStr);
                    if (!_list.isEmpty()) {
                        recordList.addAll(_list);
                    }
                }

                //读取这个设备的操作日志
                String logsStr = PrefsStore.getInstance(this).getString(SP_LOG_KEY + address);
                if (!TextUtils.isEmpty(logsStr)) {
                    ArrayList<String> _list = JsonHelper.parseList(logsStr);
                    if (!_list.isEmpty()) {
                        logList.addAll(_list);
                    }
                }

            }
        }
        // Tab changes pass only the position to onNavChecked; the checked flag is ignored.
        NavView navView = (NavView) viewUtils.getView(R.id.nav_view);
        navView.setOnCheckedChangeListener((pos, isChecked) -> onNavChecked(pos));

    }

    /**
     * Forwards to onNavChecked with the position only, dropping isChecked.
     */
    static void onNavViewCheckedChanged(LockBleActivity activity, int pos, boolean isChecked) {
        activity.onNavChecked(pos);
    }

    /**
     * Position 0 opens the temporary password dialog as the ll_temp_password click does, 1 shows
     * lock members and 2 opens the record screen.
     */
    private void onNavChecked(int pos) {
        if(pos == 0){ //锁密码
            if (null != tempDialog) {
                // Connected shows the reset form; disconnected shows the newest cached password
                // with a copy button.
                if (connected) {
                    tempDialog.setTextAt(R.id.tv_opera, getString(R.string.global_reset));
                    tempDialog.setVisibilityAt(R.id.ll_reset_password, true);
                } else {
                    if (null != tempPasswords && !tempPasswords.isEmpty()) {
                        // The newest password is the last list element.
                        tempPassword = tempPasswords.get(tempPasswords.size() - 1);
                        tempDialog.setTextAt(R.id.tv_password, tempPassword);
                    }
                    tempDialog.setTextAt(R.id.tv_opera, getString(R.string.global_copy));
                    tempDialog.setVisibilityAt(R.id.ll_reset_password, false);
                    tempDialog.setVisibilityAt(R.id.ll_temp_password, true);
                }

                //点击临时密码一直显示本地缓存的密码，蓝牙则显示重置密码
                if (connected) {
                    // While connected the dialog always opens so a reset can be requested.
                    tempDialog.showAtBottom();
                } else {
                    if (null != tempPasswords && !tempPasswords.isEmpty()) {
                        // After showing, the shown password is removed so each cached one is
                        // displayed once; with [A, B, C] it shows C and leaves [A, B], and onPause
                        // saves the shorter list.
                        tempDialog.showAtBottom();
                        //清空之前的缓存
                        tempPasswords.remove( tempPasswords.size() - 1 );
                    } else {
                        showToast(getString(R.string.lock_hint_reset_temporary_pwd));
                    }
                }
            }
        } else if(pos == 1){ //锁成员
            // userList is cleared because each 0x35 reply appends to it; the member screen opens
            // only when a reply with count 0 ends the list.
            if (connected) {
                showLoadingDialog();
                userList.clear();
                // Layout used by every query here: opcode in byte 0, 15 random bytes in bytes 1 to
                // 15, encrypted with sessionKey.
                byte[] command = new byte[16];
                byte[] random = new byte[15];
                CryptoUtils.fillRandom(random);
                command[0] = 0x35;
                System.arraycopy(random, 0, command, 1, 15);
                BleUtils.logSig("BleSig", HexUtils.toHex(command, true));
                bleClient.sendData(CryptoUtils.encrypt(sessionKey, command), false);
            } else {
                // Without a connection the member screen receives only the address.
                Intent intent = new Intent(this, BleLockMemberActivity.class);
                intent.putExtra("address", address);
                startActivity(intent);
            }
        } else if(pos == 2){
            // The record screen opens regardless of connection and receives only the address.
            Intent intent = new Intent(this, BleLockRecordActivity.class);
            intent.putExtra("address", address);
            startActivity(intent);
        }
    }

    /**
     * The left item closes the screen. The right item opens settings with the device, cached
     * hardware version and sessionKey, which is still null before the handshake completes.
     */
    void onNavBarClick(CommonNavBar.NavBarItem item) {
        if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
            finish();
        } else if (item == CommonNavBar.NavBarItem.RIGHT_FIRST) {
            // Skips the launch when isFastClick reports a repeated tap.
            if (!FastClickGuard.isFastClick()) {
                Intent intent = new Intent(this, LockSettingsActivity.class);
                intent.putExtra("intent_bean", device);
                intent.putExtra("hardwareVersion", hardwareVersion);
                intent.putExtra("sessionKey", sessionKey);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        // Default colour; onStatus switches it while connected.
        setStatusBarColor(R.color.lock_default_bg_color);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Same dialog logic as position 0 of onNavChecked, including removing the shown cached
        // password.
        if (R.id.ll_temp_password == id) {  // 显示临时密码对话框
            if (null != tempDialog) {
                if (connected) {
                    tempDialog.setTextAt(R.id.tv_opera, getString(R.string.global_reset));
                    tempDialog.setVisibilityAt(R.id.ll_reset_password, true);
                } else {
                    if (null != tempPasswords && !tempPasswords.isEmpty()) {
                        tempPassword = tempPasswords.get(tempPasswords.size() - 1);
                        tempDialog.setTextAt(R.id.tv_password, tempPassword);
                    }
                    tempDialog.setTextAt(R.id.tv_opera, getString(R.string.global_copy));
                    tempDialog.setVisibilityAt(R.id.ll_reset_password, false);
                    tempDialog.setVisibilityAt(R.id.ll_temp_password, true);
                }

                //点击临时密码一直显示本地缓存的密码，蓝牙则显示重置密码
                if (connected) {
                    tempDialog.showAtBottom();
                } else {
                    if (null != tempPasswords && !tempPasswords.isEmpty()) {
                        tempDialog.showAtBottom();
                        //清空之前的缓存
                        tempPasswords.remove( tempPasswords.size() - 1 );
                    } else {
                        showToast(getString(R.string.lock_hint_reset_temporary_pwd));
                    }
                }
            }

        } else if (R.id.tv_opera == id) { // 蓝牙连接：重置临时密码    蓝牙未连接：复制本地临时密码
            // Connected requests new temporary passwords with opcode 0x28; the reply is handled in
            // onDecryptedData.
            if (connected) {
                byte[] command = new byte[16];
                byte[] random = new byte[15];
                CryptoUtils.fillRandom(random);
                // The random bytes must be kept because the 0x28 reply is decoded against them.
                randomKey = random.clone();
                command[0] = 0x28;
                System.arraycopy(random, 0, command, 1, 15);
                BleUtils.logSig("BleSig", "packet built, length " + command.length);
                bleClient.sendData(CryptoUtils.encrypt(sessionKey, command), false);
            } else {
                // Copies only if a password was picked when the dialog opened.
                if (!TextUtils.isEmpty(tempPassword)) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("text", tempPassword));
                    ToastUtils.getInstance().showOneToast(getString(R.string.lock_temporary_pwd_clipboard));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the shared controller after the activity is torn down.
        super.onDestroy();
        if (null != bleClient) {
            bleClient.release();
        }
    }

    @Override
    protected void onPause() {
        // tempPasswords is saved even when emptied so removals persist, while records and logs are
        // written only when non-empty, so an empty list never overwrites a saved one.
        super.onPause();
        //保存这个设备的临时密码到本地
        if (null != tempPasswords) {
            String tempPassStr = JsonHelper.toJson(tempPasswords);
            PrefsStore.getInstance(this).putString(SP_TEMP_PWD_KEY + address, tempPassStr);
        }
        //保存这个设备的开锁记录
        if(!recordList.isEmpty()){
            String recordStr = JsonHelper.toJson(recordList);
            PrefsStore.getInstance(this).putString(SP_RECORD_KEY + address, recordStr);
        }
        //保存这个设备的操作日志
        if(!logList.isEmpty()){
            String logsStr = JsonHelper.toJson(logList);
            PrefsStore.getInstance(this).putString(SP_LOG_KEY + address, logsStr);
        }
    }

    /**
     * No work here; the screen reacts to onStatus and the data callbacks instead.
     */
    @Override
    public void onConnected() {

    }

    @Override
    public void onDecryptedData(byte[] data) {
        // Casting keeps the sign, but every opcode compared here is below 0x80, so matching is
        // unaffected.
        int val = (int) data[0];
        if (0x13 == val) { // 0x13 以下开始是 附近设备蓝牙授权，建立连接
            if (data[1] == 0) {
                // The 0x13 reply carries eight bytes in positions 2 to 9 and six bytes in
                // positions 10 to 15.
                byte[] uuid0 = new byte[8];
                byte[] uuid1 = new byte[6];
                System.arraycopy(data, 2, uuid0, 0, 8);
                System.arraycopy(data, 10, uuid1, 0, 6);
                byte[] tmp = new byte[8];
                // The lock is accepted only if bytes 8 to 15 of transform(adminKey, uuid1) equal
                // uuid0; on a mismatch no session key is set and the chain stops.
                byte[] authResp = CryptoUtils.transform(adminKey, uuid1);
                System.arraycopy(authResp, 8, tmp, 0, 8);
                if (!Arrays.equals(uuid0, tmp)) {
                    LogAppUtils.logE(TAG, "auth is fail");
                    dismissLoadingDialog();
                    return;
                }
                // The session key is derived from adminKey and uuid0 and set on the controller so
                // later packets use it.
                sessionKey = CryptoUtils.transform(adminKey, uuid0);

                bleClient.setEncryptKey(sessionKey);
                LogAppUtils.logD(TAG, "授权成功！  sessionKey： " + sessionKey);

                byte[] command = new byte[16];
                byte[] random = new byte[11];
                // Seconds since the epoch, of which only the low 32 bits are sent, in
                // little-endian order; 0x65A1B2C3 becomes C3 B2 A1 65 in bytes 1 to 4, and 11
                // random bytes fill bytes 5 to 15.
                long timestamp = System.currentTimeMillis() / 1000;
                CryptoUtils.fillRandom(random);
                command[0] = 0x22;
                // 时间戳（秒），小端序
                command[1] = (byte) (timestamp & 0xFF);
                command[2] = (byte) ((timestamp >> 8) & 0xFF);
                command[3] = (byte) ((timestamp >> 16) & 0xFF);
                command[4] = (byte) ((timestamp >> 24) & 0xFF);
                System.arraycopy(random, 0, command, 5, 11);
                BleUtils.logSig("BleSig", HexUtils.toHex(command, true));
                bleClient.sendData(CryptoUtils.encrypt(sessionKey, command), false);
            }
        } else if (0x22 == val) {  // 0x22 获取设备电量
            if (data[1] == 0) {
                // The percent byte is read unsigned, cached for initData and shown with the same
                // icon thresholds.
                int percent = data[2] & 0xFF;
                LogAppUtils.logD(TAG, "percent: " + percent);

                ProjectContext.sharedPreferUtils.putInt("percent", percent);
                viewUtils.setText(R.id.cb_percent, percent + "%");
                Drawable d = ContextCompat.getDrawable(this, 75 < percent ? R.drawable.lock_icon_battery100 : 50 < percent ? R.drawable.lock_icon_battery75 : 25 < percent ? R.drawable.lock_icon_battery50
                        : 10 < percent ? R.drawable.lock_icon_battery25 : R.drawable.lock_icon_battery0);
                setTextDrawable(R.id.cb_percent, d);
            }
            // Sent even when the 0x22 reply reports failure, so the version query always follows.
            byte[] command = new byte[16];
            byte[] random = new byte[15];
            CryptoUtils.fillRandom(random);
            command[0] = 0x25;
            System.arraycopy(random, 0, command, 1, 15);
            BleUtils.logSig("BleSig", HexUtils.toHex(command, true));
            bleClient.sendData(CryptoUtils.encrypt(sessionKey, command), false);
        } else if (0x25 == val) {   // 0x25 获取设备版本号
            if (data[1] == 0) {
                // Hardware version is taken from bytes 2 to 8 and software version from bytes 9 to
                // 15, each decoded by decodeVersion; only the hardware one is cached.
                int valIndex = 0;
                byte[] hardVersion = new byte[7];
                byte[] softVersion = new byte[7];
                System.arraycopy(data, 2 + valIndex, hardVersion, 0, 7);
                valIndex += 7;
                System.arraycopy(data, 2 + valIndex, softVersion, 0, 7);
                hardwareVersion = CryptoUtils.decodeVersion(hardVersion);
                String softwareVersion = CryptoUtils.decodeVersion(softVersion);
                ProjectContext.sharedPreferUtils.putString2("Version", hardwareVersion);
                byte[] command = new byte[16];
                byte[] random = new byte[15];
                CryptoUtils.fillRandom(random);
                // Next step requests the operation logs with opcode 0x41.
                command[0] = 0x41;
                System.arraycopy(random, 0, command, 1, 15);
                BleUtils.logSig("BleSig", HexUtils.toHex(command, true));
                bleClient.sendData(CryptoUtils.encrypt(sessionKey, command), false);
            }
        } else if (0x41 == val) {   //获取 用户操作日志
            if (data[1] == 0) {
                dismissLoadingDialog();
                LogAppUtils.logD(TAG, "log 日志");
                // Two 7-byte entries follow byte 1: a type byte, a little-endian 16-bit user id
                // and a little-endian 32-bit timestamp in seconds; entry 0 spans bytes 2 to 8,
                // entry 1 bytes 9 to 15.
                for (int i = 0; i < 2; i++) {
                    int pos = i * 7;
                    //开锁类型
                    byte operationType = data[2 + pos];
                    LogAppUtils.logD(TAG, "log 日志 operaType: " + operationType);
                    //用户Id
                    int a1 = (data[3 + pos] & 0xFF | ((data[4 + pos] & 0xFF) << 8) );
                    int a2 = ((data[5 + pos] & 0xFF | ((data[6 + pos] & 0xFF) << 8)) | ((data[7 + pos] & 0xFF) << 16) );
                    // Multiplying by 1000L turns seconds into milliseconds for DateUtils and the
                    // stored strings.
                    long timestamp = ( (a2 | ((data[8 + pos] & 0xFF) << 24) ) )  * 1000L; //毫秒

                    LogAppUtils.logD(TAG, "开锁类型: " + operationType + "  用户编号: " + a1 + "  时间: "+ DateUtils.formatTime(timestamp, "yyyy-MM-dd HH:mm:ss"));
                    // Types outside these ranges, such as 0, are dropped.
                    if (1 == operationType || 2 == operationType || 3 == operationType) {
                        recordList.add(operationType + "," + a1 + "," + timestamp);
                    } else if(21 == operationType || 22 == operationType || 23 == operationType ||
                            31 == operationType || 32 == operationType || 33 == operationType){
                        logList.add(operationType + "," + a1  + "," + timestamp);
                    }
                }
            }
        } else if (0x27 == val) {  //  设备获取信息指令
            if (data[1] == 0) {
                byte[] timeData = new byte[4];
                System.arraycopy(data, 2, timeData, 0, 4);
            }
        } else if (0x28 == val) {  //  重置临时密码
            // The 14 bytes after the status byte are parsed with randomKey into key items. Each
            // key's hex is transformed with that 14-byte block, and the first 13 result bytes are
            // mapped through CharTable.ALPHABET into a 13-character password.
            if (data[1] == 0) {
                int valIndex = 0;
                int keyLen = 14;
                byte[] randomData = new byte[keyLen];
                System.arraycopy(data, 2 + valIndex, randomData, 0, keyLen);
                String keystr = HexUtils.toHex(randomData);

                PushLog.log("hardwareVersion: ", keystr, TAG);
                List<KeyItem> keys = CryptoUtils.parseKeyList(randomData, randomKey);
                // The new list replaces any cached passwords and is saved at once.
                tempPasswords = new ArrayList<>();
                for (int i = 0; i < keys.size(); i++) {
                    // Decoding keystr again yields the same bytes as randomData for every key.
                    byte[] key0 = HexUtils.fromHex(keystr);
                    byte[] t = CryptoUtils.transform(key0, HexUtils.fromHex(keys.get(i).getKeyHex()));
                    byte[] pwdkey = new byte[13];
                    for (int j = 0; j < pwdkey.length; j++) {
                        // The index ranges from 0 to 255, so lookups depend on ALPHABET covering
                        // every value transform returns.
                        int pos = t[j] & 0xFF;
                        pwdkey[j] = CharTable.ALPHABET[pos];
                    }
                    tempPasswords.add(new String(pwdkey));
                }
                //点击临时密码一直显示本地缓存的密码
                if (!tempPasswords.isEmpty()) {
                    String tempStr = JsonHelper.toJson(tempPasswords);
                    PrefsStore.getInstance(this).putString(SP_TEMP_PWD_KEY + address, tempStr);
                }
                // The dialog closes after a successful reset.
                showToast(getString(R.string.lock_hint_reset_pwd_success));
                if (null != tempDialog) {
                    tempDialog.dismiss();
                }
            }
        } else if (0x35 == val) {   // 获取用户的信息
            // Byte 2 is the entry count, followed by 3-byte entries: attribute byte, then user id
            // low and high bytes. The loop also stops at the packet end, so a 16-byte packet
            // yields at most four entries.
            if (data[1] == 0) {
                int count = data[2];
                if (0 < count) {
                    for (int i = 0; i < count && 3 + i * 3 + 2 < data.length; i++) {
                        int pos = i * 3;
                        //低8位的值
                        int a0 = data[3 + pos + 1] & 0xFF;
                        //高8位的值
                        int a1 = (data[3 + pos + 2] & 0xFF) << 8;
                        //用户Id
                        int uidx = a0 | a1;
                        int a2 = data[3 + pos];
                        // High nibble is keyType and bit 0 keyProperty; for example 0x91 gives 9
                        // and 1, since masking undoes sign extension.
                        int keyType = (a2 >> 4) & 0xF;
                        int keyProperty = a2 & 1;
                        LogAppUtils.logD(TAG, "uidx: " + uidx + "  keyProperty: " + keyType + "  keyPropertyx: " + keyProperty + "  keyType: " + ((a2 >> 1) & 1));
                        userList.add(uidx + "," + keyProperty + "," + keyType);
                    }
                } else {
                    dismissLoadingDialog();
                    // A reply with count 0 ends the list: it is saved if non-empty and the member
                    // screen opens.
                    if (!userList.isEmpty()) {
                        String userStr = JsonHelper.toJson(userList);
                        PrefsStore.getInstance(this).putString(SP_USER_KEY + address, userStr);
                    }
                    Intent intent = new Intent(this, BleLockMemberActivity.class);
                    intent.putExtra("address", address);
                    startActivity(intent);
                }
            }
        } else if (0x36 == val) {
            if (data[1] == 0) {
                int count = data[2];
                if (0 < count) {
                    for (int i = 0; i < count && 3 + i * 3 + 2 < data.length; i++) {
                        int pos = i * 3;
                        //低8位的值
                        int a0 = data[3 + pos + 1] & 0xFF;
                        //高8位的值
                        int a1 = (data[3 + pos + 2] & 0xFF) << 8;
                        //用户Id
                        int uidx = a0 | a1;
                        int a2 = data[3 + pos];
                        // Names are swapped against the 0x35 branch, but the stored string keeps
                        // the same order: id, bit 0, high nibble.
                        int keyProperty = (a2 >> 4) & 0xF;
                        int keyType = a2 & 1;
                        LogAppUtils.logD(TAG, "uidx: " + uidx + "  keyProperty: " + keyType + "  keyType: " + keyProperty);
                        userList.add(uidx + "," + keyType + "," + keyProperty);
                    }
                } else {
                    dismissLoadingDialog();
                    if (!userList.isEmpty()) {
                        String userStr = JsonHelper.toJson(userList);
                        PrefsStore.getInstance(this).putString(SP_USER_KEY + address, userStr);
                    }
                    Intent intent = new Intent(this, BleLockMemberActivity.class);
                    intent.putExtra("address", address);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onEncryptedData(byte[] encryptedValue) {
        int val = encryptedValue[0] & 0xFF;    //将byte类型转成int类型
        if (0x01 == val) {  // 0x01 附近设备蓝牙授权，建立连接
            // Answers 0x01 with a packet built from adminKey and the controller's session key,
            // which starts the handshake that ends in the 0x13 reply.
            bleClient.sendData(BleUtils.buildSecondaryPacket(adminKey, bleClient.getSessionKey()), false);
        }
    }

    @Override
    public void onStateChanged(int rssi) {
        LogAppUtils.logD(TAG, "rssi: " + rssi);
    }

    /**
     * 蓝牙连接状态回调
     */
    @Override
    public void onStatus(int status) {
        connected = (1 == status);
        if (connected) {
            showLoadingDialog();
            this.setStatusBarColor(R.color.end_gradient_color_f);
            viewUtils.setBackgroundRes(R.id.ll_bg, R.drawable.shape_lock_bg_f);
        } else {
            dismissLoadingDialog();
            this.setStatusBarColor(R.color.lock_default_bg_color);
            viewUtils.setBackgroundRes(R.id.ll_bg, R.color.lock_default_bg_color);
        }

        Drawable d = ContextCompat.getDrawable(this, 1 == status ? R.drawable.lock_icon_connect : status == 0 ? R.drawable.lock_icon_connecting : R.drawable.lock_icon_unconnect);
        setTextDrawable(R.id.cb_online_status, d);
        viewUtils.setText(R.id.cb_online_status, getString(1 == status ? R.string.global_connected : status == 0 ? R.string.global_connecting : R.string.global_not_connect));
    }

    @Override
    public void onError(int code, final String message) {

    }

    @Override
    public void onDeviceFound(BluetoothDevice device) {

    }
}
