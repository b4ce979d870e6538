/*
 * Handles the device-status reply from the connector's polling: once the device reports status "1"
 * and polling is not stopped, it cancels the pending re-poll and saves the device uuid.
 */
package device.wifi;

import device.model.ApiResponse;
import net.NetRequestHelper;
import app.smartconnect.UuidStore;
import com.norbenia.projectframe.utils.ResultUtils;

class DeviceStatusCallback implements NetRequestHelper.ResultCallback {
    final WifiApConnector owner;

    DeviceStatusCallback(WifiApConnector owner) {
        this.owner = owner;
    }

    @Override
    public void Fail(int code, String message) {
    }

    @Override
    public void Success(Object object) {
        if (!this.owner.stopped && "1".equals(ResultUtils.getStringFromResult(((ApiResponse) object).getResultMap(), "device_status"))) {
            WifiApConnector connector = this.owner;
            connector.handler.removeCallbacks(connector.timeoutTask);
            new UuidStore().setUUID(owner.uuid);
        }
    }
}
