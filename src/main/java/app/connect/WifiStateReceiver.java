/*
 * Runs on each connectivity broadcast while a BleLinker callback is set. When WiFi is connected,
 * it works out the current network's SSID from up to three sources in turn: the WifiManager
 * connection info, then the NetworkInfo extra text, then the saved configuration whose network id
 * matches.
 */
package app.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.util2.BleUtils;

import java.util.List;
import java.util.Objects;

// 当前连接 WiFi 状态通知监听器
class WifiStateReceiver extends BroadcastReceiver {

    private final BleLinker host;

    WifiStateReceiver(BleLinker host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent i) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Nothing happens when the WiFi NetworkInfo is unavailable or no callback is registered.
        if (wifiInfo == null || host.callback == null)
            return;
        if (wifiInfo.isConnected()) {
            WifiInfo w = host.wifiManager.getConnectionInfo();
            String currentSsid = w == null ? null : w.getSSID();
            // Falls back to the NetworkInfo extra text when the connection info gives no usable
            // SSID.
            if (BleUtils.isUnknownSsid(currentSsid))
                currentSsid = wifiInfo.getExtraInfo();
            // Last resort, reached only when connection info exists. It looks the saved network up
            // by id and leaves the SSID null if the id is -1 or no saved entry matches.
            if (BleUtils.isUnknownSsid(currentSsid) && w != null) {
                // 获取当前连接网络 ID
                int currentNetId = w.getNetworkId();
                // 未在已保存的 WiFi 中找到时为空
                currentSsid = null;
                if (currentNetId != -1) {
                    // 已保存的 WiFi 列表
                    List<WifiConfiguration> configs = ((WifiManager)
                            context.getSystemService(Context.WIFI_SERVICE)).getConfiguredNetworks();
                    if (configs != null) {
                        // Stops at the first saved configuration with the same network id.
                        for (WifiConfiguration config : configs)
                            if (config.networkId == currentNetId) {
                                currentSsid = config.SSID;
                                break;
                            }
                    }
                }
            }
            try {
                BleUtils.stripQuotes(currentSsid);
                Objects.requireNonNull(host.callback);
            } catch (Exception e) { e.printStackTrace(); }
        } else {
            try {
                Objects.requireNonNull(host.callback);
            } catch (Exception e) { e.printStackTrace(); }
        }
    }
}
