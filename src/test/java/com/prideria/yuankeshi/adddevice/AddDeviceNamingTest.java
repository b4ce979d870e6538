/*
 * Drives the naming screen with a serial and a name, presses its confirm control, then asks the
 * test cloud through DeviceApi whether that serial is now bound and under what name. nameAndBind
 * opens SelectSceneActivity in bind mode and does the clicks; deviceInfo makes the device/info
 * query, checks that it succeeded, and returns the data only when it is bound. Q1 is put into the
 * session before each test.
 */
package com.prideria.yuankeshi.adddevice;

import static com.prideria.yuankeshi.TestCloud.waitFor;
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
import com.prideria.yuankeshi.TestCloud;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.net.DeviceApi;
import app.net.SessionManager;

/** The wizard's last step: the new device is named and bound to the account. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceNamingTest {
    @Rule
    public final TestCloud cloud = TestCloud.loggedIn();

    @Before
    public void open() throws Exception {
        // Puts Q1 in the session as the type being added, standing in for what the wizard's
        // earlier steps leave there.
        SessionManager.getInstance().setUser(DeviceType.Q1);
    }

    /** The device as the cloud reports it to the app (device/info), or null while it is not bound. */
    private static Map<String, Object> deviceInfo(String id) {
        NetEntity reply = TestCloud.reply(l -> DeviceApi.getInstance().getDeviceConfig("test", id, l));
        Cfg.OperationResultType[] type = new Cfg.OperationResultType[1];
        // dispatchResult reports its verdict through a callback, so the one-element array carries
        // it out of the lambda.
        DeviceApi.getInstance().dispatchResult(reply, t -> type[0] = t);
        // Requires a successful query, so that a null result later means "not bound" and not "the
        // query failed".
        assertSame(Cfg.OperationResultType.SUCCESS, type[0]);
        Map<String, Object> data = ResultUtils.getMapFromResult(reply.getResultMap(), "data");
        // is_bind "1" returns the whole data map; any other value, or none, gives null.
        return "1".equals(ResultUtils.getStringFromResult(data, "is_bind")) ? data : null;
    }

    private SelectSceneActivity nameAndBind(String id, String name) {
        // intent_string carries the serial and IS_BIND true opens the screen in bind mode, as the
        // scan screens open it.
        Intent opener = new Intent().putExtra("intent_string", id).putExtra("IS_BIND", true);
        SelectSceneActivity scene = Robolectric.buildActivity(SelectSceneActivity.class, opener).setup().get();
        // a use scene fills in its name; the user may change it
        scene.findViewById(R.id.tv_watch_pets).performClick();
        ((EditText) scene.findViewById(R.id.et_device_name)).setText(name);
        // Submits the name; the bind request goes out only if the screen accepts the name.
        scene.findViewById(R.id.WDevice_GLW).performClick();
        return scene;
    }

    @Test
    public void theNamedDeviceIsBoundToTheAccount() throws Exception {
        nameAndBind("Q1NEW0001", "Porch cam");
        // Binding completes asynchronously, so the query is repeated until the device shows as
        // bound.
        waitFor(() -> deviceInfo("Q1NEW0001") != null);
        assertEquals("Porch cam", deviceInfo("Q1NEW0001").get("device_name"));
    }

    @Test
    public void aNameWithSymbolsSendsNothing() throws Exception {
        nameAndBind("Q1NEW0002", "Porch/cam!");
        // Gives any bind request that was sent time to reach the cloud before checking that
        // nothing was bound.
        Thread.sleep(300);
        assertSame(null, deviceInfo("Q1NEW0002"));
    }
}
