package com.prideria.yuankeshi.adddevice;

import static com.prideria.yuankeshi.adddevice.AddDeviceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.widget.EditText;

import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.ui.activity.SelectSceneActivity;
import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.net.DeviceApi;
import app.net.SessionManager;
import cloud.CloudServer;

/** The wizard's last step: the new device is named and bound to the account. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceNamingTest {
    private CloudServer cloud;

    @Before
    public void open() throws Exception {
        cloud = AddDeviceTestSupport.startCloudLoggedIn();
        SessionManager.getInstance().setUser(DeviceType.Q1);
    }

    @After
    public void stop() throws Exception {
        AddDeviceTestSupport.stopCloud(cloud);
    }

    /** The device as the cloud reports it to the app (device/info), or null while it is not bound. */
    private static Map<String, Object> deviceInfo(String id) throws InterruptedException {
        NetEntity[] reply = new NetEntity[1];
        DeviceApi.getInstance().getDeviceConfig("test", id, e -> reply[0] = e);
        waitFor(() -> reply[0] != null);
        Cfg.OperationResultType[] type = new Cfg.OperationResultType[1];
        DeviceApi.getInstance().dispatchResult(reply[0], t -> type[0] = t);
        assertSame(Cfg.OperationResultType.SUCCESS, type[0]);
        Map<String, Object> data = ResultUtils.getMapFromResult(reply[0].getResultMap(), "data");
        return "1".equals(ResultUtils.getStringFromResult(data, "is_bind")) ? data : null;
    }

    private SelectSceneActivity nameAndBind(String id, String name) {
        Intent opener = new Intent().putExtra("intent_string", id).putExtra("IS_BIND", true);
        SelectSceneActivity scene = Robolectric.buildActivity(SelectSceneActivity.class, opener).setup().get();
        // a use scene fills in its name; the user may change it
        scene.findViewById(R.id.tv_watch_pets).performClick();
        ((EditText) scene.findViewById(R.id.et_device_name)).setText(name);
        scene.findViewById(R.id.WDevice_GLW).performClick();
        return scene;
    }

    @Test
    public void theNamedDeviceIsBoundToTheAccount() throws Exception {
        nameAndBind("Q1NEW0001", "Porch cam");
        waitFor(() -> {
            try {
                return deviceInfo("Q1NEW0001") != null;
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("Porch cam", deviceInfo("Q1NEW0001").get("device_name"));
    }

    @Test
    public void aNameWithSymbolsSendsNothing() throws Exception {
        nameAndBind("Q1NEW0002", "Porch/cam!");
        Thread.sleep(300);
        assertSame(null, deviceInfo("Q1NEW0002"));
    }
}
