package com.prideria.yuankeshi.appliance;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.device3.DeviceBean;
import app.net.ApiClient;
import app.net.DeviceApi;
import cloud.CloudServer;

/**
 * The cloud stand-in with a logged-in demo account, for the appliance screen tests.
 */
final class ApplianceCloud {
    static final String TEL = "13800000000";
    final CloudServer server;
    final String gateway;

    ApplianceCloud() throws Exception {
        server = CloudServer.start();
        String uid = (String) server.store().seedDemoAccount(TEL).get("user_id");
        gateway = "GW" + uid + "01";
        // The API's URLs are built from the default host when it is first created; requests swap
        // that default for ApiClient.host, so the host is set only after creation.
        DeviceApi api = DeviceApi.getInstance();
        ApiClient.host = server.baseUrl();
        Map<String, Object> params = new HashMap<>();
        params.put("username", TEL);
        params.put("password", "encrypted");
        NetEntity[] reply = new NetEntity[1];
        api.requestPost("login", api.userLoginUrl, params, e -> reply[0] = e);
        await(() -> reply[0] != null);
        ProjectContext.sharedPreferUtils.putString2("token", ResultUtils.getStringFromResult(reply[0].getResultMap(), "token"));
    }

    /** An IR sub-device of the demo gateway, as the device list would give it. */
    DeviceBean irDevice(String deviceId, String type, String kfid) {
        Map<String, Object> m = new HashMap<>();
        m.put("device_id", deviceId);
        m.put("device_name", "Remote");
        m.put("device_type", type);
        m.put("gateway_id", gateway);
        m.put("kfid", kfid);
        m.put("online", "1");
        return ResultUtils.mapToBean(m, DeviceBean.class);
    }

    /** The data of the commands the app sent to the gateway, in order. */
    String commandsToGateway() {
        StringBuilder sb = new StringBuilder();
        for (Map<String, Object> c : server.store().commandsOf(gateway)) {
            sb.append(c.get("data")).append('\n');
        }
        return sb.toString();
    }

    /** Runs the main looper until the condition holds (replies arrive on worker threads). */
    static void await(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met within 10 s; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), condition.getAsBoolean());
    }

    void stop() {
        server.stop();
    }
}
