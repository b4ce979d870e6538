package com.prideria.yuankeshi.appliance;

import com.prideria.yuankeshi.TestCloud;

import java.util.Map;

import app.device3.DeviceBean;

/**
 * The cloud stand-in with a logged-in demo account, and its gateway, for the appliance screen tests.
 */
final class ApplianceCloud extends TestCloud {
    String gateway;

    ApplianceCloud() {
        super(true);
    }

    @Override
    protected void before() throws Throwable {
        super.before();
        gateway = "GW" + uid + "01";
    }

    /** An IR sub-device of the demo gateway, as the device list would give it. */
    DeviceBean irDevice(String deviceId, String type, String kfid) {
        return TestCloud.deviceBean("device_id", deviceId, "device_name", "Remote", "device_type", type, "gateway_id", gateway, "kfid", kfid, "online", "1");
    }

    /** The data of the commands the app sent to the gateway, in order. */
    String commandsToGateway() {
        StringBuilder sb = new StringBuilder();
        for (Map<String, Object> c : store().commandsOf(gateway)) {
            sb.append(c.get("data")).append('\n');
        }
        return sb.toString();
    }
}
