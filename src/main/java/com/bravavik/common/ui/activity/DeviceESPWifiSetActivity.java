/*
 * Scans over BLE for devices whose names begin with "R-D", lists them for selection, and on "next
 * step" opens DeviceWifiSetActivity with the chosen device and the incoming intent_string.
 * Scanning starts in onStart once permission request 1 is granted and stops in onStop, when
 * leaving, or after 120 seconds. A loop on a single-thread executor wakes once a second, posts the
 * countdown ring value and a UI refresh to the main thread, and shows the finished panel on
 * timeout. The scan callback appends each new device to bleDevices, which is the list given to the
 * adapter, using bleDeviceNames to skip names already seen.
 */
package com.bravavik.common.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.BleDeviceSelectAdapter;
import app.util2.BleUtils;

import com.norbenia.projectframe.utils.SystemUtils;
import com.norbenia.projectframe.utils.TextColorUtil;
import com.bravavik.common.widget.ArcProgressView;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DeviceESPWifiSetActivity extends BaseActivity {
    public static final int DEFAULT_STATE = 0;

    /**
     * The same instance is given to the adapter in initView and is only cleared and appended in
     * place, never reassigned.
     */
    private List<BluetoothDevice> bleDevices;
    /**
     * Kept alongside bleDevices for de-duplication by name, so a second device advertising an
     * identical name is never listed.
     */
    private List<String> bleDeviceNames;
    private BleDeviceSelectAdapter bleDeviceAdapter;
    private BleScanCallback scanCallback;
    /**
     * Future of the countdown loop; cancel(true) interrupts it, which ends the loop and stops the
     * scanner.
     */
    private Future scanTask;
    /**
     * With a single thread, a newly submitted loop only runs after the previous one has ended.
     */
    private ExecutorService executor;
    /**
     * State of the confirmation tick box; the next step is refused while it is false.
     */
    private boolean checked = false;
    private TextView hintText;
    private ArcProgressView progressView;
    private String intentString;

    @Override
    protected int setContentById() {
        return R.layout.activity_device_wm_wifiset;
    }

    @Override
    protected void initData() {

        // Relies on initView having already assigned progressView and hintText.
        progressView.setProgress(120.0F);
        // The highlighted "R-D" is the same prefix that handleScanResult requires.
        TextColorUtil.matcherOneSearchText(hintText, getColor(R.color.color_FF3333), null, getString(R.string.blelinker_hint_winnnermicro_ble), "R-D");

    }

    @Override
    protected void initView() {
        intentString = getIntent().getStringExtra("intent_string");

        CommonNavBar navBar = viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, "", "");
        navBar.setOnNavBarClick(navBarItem -> {
            if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                finish();
            }
        });

        RecyclerView recyclerView = viewUtils.getView(R.id.rv_ble);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        bleDevices = new ArrayList<>();
        bleDeviceNames = new ArrayList<>();
        bleDeviceAdapter = new BleDeviceSelectAdapter(this, bleDevices);
        recyclerView.setAdapter(bleDeviceAdapter);
        scanCallback = new BleScanCallback();
        executor = Executors.newSingleThreadExecutor();

        hintText = viewUtils.getView(R.id.tv_ble_hint);

        LinearLayout linearLayout = viewUtils.getView(R.id.ll_ble_checked);
        linearLayout.setOnClickListener(this);

        viewUtils.setOnClickListener(R.id.tv_ble_next_step, this);

        progressView = viewUtils.getView(R.id.apv_time);
        progressView.setArcTextUnit("s");
        progressView.setArcTextSize(28);
        // A maximum of 120 matches the loop's 120-second limit, so a full ring means the whole
        // scan time is left.
        progressView.setMaxProgress(120.0F);
        progressView.setStartAngle(90);
        progressView.setSweepAngle(360);

        SystemUtils.closeKeyboard(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_ble_checked) {
            checked = !checked;
            if (checked) {
                viewUtils.setImageDrawable(R.id.iv_ble_checked, ContextCompat.getDrawable(this, R.drawable.equipment_icon_select));
            } else {
                viewUtils.setImageDrawable(R.id.iv_ble_checked, ContextCompat.getDrawable(this, R.drawable.equipment_icon_gray));
            }
        } else if (id == R.id.tv_ble_next_step) {
            // Two gates in order: first the confirmation tick, then a selected device.
            if (!checked) {
                showToast(getString(R.string.blelinker_hint_check_ble));
                return;
            }
            if (bleDeviceAdapter.getSelectedDevice() == null) {
                showToast(getString(R.string.blelinker_hint_winnnermicro_ble));
                return;
            }
            // Stops the scan before leaving; onStop would also stop it when the new screen covers
            // this one.
            stopScan();
            Intent intent = new Intent(this, DeviceWifiSetActivity.class);
            intent.putExtra("intent_string", intentString);
            intent.putExtra("Bluetooth_device", bleDeviceAdapter.getSelectedDevice());
            startActivity(intent);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the one onStart passes to isPermissionGranted. An empty result array
        // leaves allResult true.
        if (requestCode == 1) {
            boolean allResult = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allResult = false;
                    break;
                }
            }
            if (allResult) {
                // startScan checks again and shows a toast if Bluetooth is still not on.
                if (!BleUtils.isBluetoothLeEnabled(this)) {
                    BleUtils.enableBluetoothLe(this);
                }
                startScan();
            }
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void onStart() {
        super.onStart();
        if (isPermissionGranted(1,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (!BleUtils.isBluetoothLeEnabled(this)) {
                BleUtils.enableBluetoothLe(this);
            }
            startScan();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping here and restarting in onStart clears and refills the list on each return to
        // the screen.
        stopScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts a loop that is still running, so it stops the scanner and exits.
        executor.shutdownNow();
    }

    @SuppressLint("MissingPermission")
    private void startScan() {
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = mAdapter.getBluetoothLeScanner();
        // getBluetoothLeScanner returns null while Bluetooth is off, so both checks guard the same
        // case.
        if (!mAdapter.isEnabled() || scanner == null) {
            showToast("蓝牙未开启");
            return;
        }

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Location services must be on for BLE scans to report results on many Android versions.
        boolean isEnabled = locationManager != null && LocationManagerCompat.isLocationEnabled(locationManager);
        if (!isEnabled) {
            showToast("定位未开启");
            return;
        }
        // Results from a previous scan are dropped; the adapter is redrawn on the next result or
        // tick.
        bleDevices.clear();
        bleDeviceNames.clear();
        viewUtils.setVisible(R.id.rl_search_finish, false);
        viewUtils.setVisible(R.id.ll_searching, true);
        // elapsedRealtime is unaffected by wall-clock changes, so the 120-second limit cannot be
        // stretched by setting the clock.
        long startTime = SystemClock.elapsedRealtime();

        ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        // With no filters every advertiser is reported; filtering by name happens in
        // handleScanResult.
        scanner.startScan(null, scanSettings, scanCallback);

        // 每秒刷新倒计时和设备列表，超过 120 秒或被中断后停止扫描
        scanTask = executor.submit(new DelayedActionRunnable(this, startTime));
    }

    /**
     * The scan loop, run on the executor from startTime (elapsedRealtime at the scan's start).
     */
    public static void updateCountdown(DeviceESPWifiSetActivity activity, long startTime) {
        // Ends when interrupted by cancel(true) or shutdownNow, or when the time runs out.
        while (!Thread.currentThread().isInterrupted()) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Catching the exception clears the interrupt flag, so the break is what ends the
                // loop.
                break;
            }
            // The cast applies to the difference before dividing, so 65_400 ms gives 65 seconds.
            int elapsed = (int) (SystemClock.elapsedRealtime() - startTime) / 1000;
            // Time runs out on the first wake with more than 120 seconds elapsed; before that the
            // ring shows 120 minus elapsed, for example 119 after one second and 0 after 120.
            if (elapsed > 120) {
                activity.runOnUiThread(() -> checkConnectState(activity));
                break;
            }
            activity.runOnUiThread(new CountdownTickRunnable(activity, 120 - elapsed));
            activity.runOnUiThread(new ESPWifiSetRunnable(activity, 0));
        }
        // On timeout the scan is stopped here and the finished panel is shown from the loop
        // above.
        BluetoothLeScanner leScanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        // Runs after either exit from the loop, so the scanner is stopped on timeout and on
        // interruption.
        if (leScanner != null) {
            leScanner.stopScan(activity.scanCallback);
        }
    }

    /** One countdown tick: the ring shows the seconds left. */
    public static void onCountdownTick(DeviceESPWifiSetActivity activity, int seconds) {
        // The int is widened to float; the ring's maximum is 120.
        activity.progressView.setProgress(seconds);
    }

    /** Redraws the list of devices found so far. */
    public static void refreshWifiState(DeviceESPWifiSetActivity activity) {
        activity.bleDeviceAdapter.notifyDataSetChanged();
    }

    /** The scan has stopped: the ring is emptied and the finished panel replaces the searching one. */
    public static void checkConnectState(DeviceESPWifiSetActivity activity) {
        activity.progressView.setProgress(0.0F);
        activity.viewUtils.setVisible(R.id.ll_searching, false);
        activity.viewUtils.setVisible(R.id.rl_search_finish, true);
    }

    private void stopScan() {
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner mScanner = mAdapter.getBluetoothLeScanner();
        if (mScanner != null) {
            // Stopped with the same callback instance that startScan registered.
            mScanner.stopScan(scanCallback);
            runOnUiThread(new ESPWifiSetRunnable(this, 1));
        }
        if (null != scanTask) {
            // Null until the first startScan; cancelling interrupts the loop's sleep.
            scanTask.cancel(true);
        }
    }

    private class BleScanCallback extends ScanCallback {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            handleScanResult(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                handleScanResult(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }

        @SuppressLint("MissingPermission")
        private void handleScanResult(ScanResult result) {
            String name = result.getDevice().getName();
            // Names of four characters or fewer are rejected before the three-character prefix
            // check, so "R-D1" is skipped and "R-D12" is kept.
            if (name == null || name.length() <= 4) {
                return;
            }
            if (!result.getDevice().getName().substring(0, 3).equals("R-D")) {
                return;
            }
            // De-duplication is by advertised name, not by device address.
            if (bleDeviceNames.contains(name)) {
                return;
            }
            bleDeviceNames.add(name);
            bleDevices.add(result.getDevice());
            bleDeviceAdapter.notifyDataSetChanged();
        }
    }

}
