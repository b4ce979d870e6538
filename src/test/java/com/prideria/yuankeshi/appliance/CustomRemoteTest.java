/*
 * Covers the custom IR remote screen, CustomRemoteActivity, in two setups. One is a new remote for
 * a gateway, given only its id and an appliance type; the other is a bound remote passed as a
 * DeviceBean. Adding a key opens a name dialog and then starts SmartMateActivity for a result. In
 * the first test the learned code comes back as irdata, is sent to the blaster when the key row is
 * tapped, and goes into SelectSceneActivity's key_list when the remote is saved. In the second
 * test the learning screen really runs against the demo hub, and the saved key is read back from
 * the store's ir/diykey records.
 */
package com.prideria.yuankeshi.appliance;

import static com.prideria.yuankeshi.TestCloud.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.ui.activity.CustomRemoteActivity;
import com.bravavik.common.ui.activity.SelectSceneActivity;
import com.bravavik.common.ui.activity.SmartMateActivity;
import com.prideria.yuankeshi.R;
import com.prideria.yuankeshi.TestCloud;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.device3.DeviceBean;
import app.net.SessionManager;
import dialog.EditDialog;

/**
 * A new custom IR remote: a key is named, learned through SmartMateActivity, tried on the blaster
 * and saved with the remote; a key learned for a bound custom remote is saved with the code the IR hub caught.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomRemoteTest {
    @Rule
    public final ApplianceCloud cloud = new ApplianceCloud();

    @Test
    public void aLearnedKeyIsTriedAndSavedWithTheNewRemote() {
        // No intent_bean is passed, so the screen starts a new remote for this gateway with the
        // type given as device_type_str.
        Intent intent = new Intent().putExtra("intent_device_Id", cloud.gateway).putExtra("device_type_str", "I-TV");
        CustomRemoteActivity screen = Robolectric.buildActivity(CustomRemoteActivity.class, intent).setup().get();

        // Add opens the name dialog, and its right button confirms the typed name.
        screen.findViewById(R.id.btn_add).performClick();
        EditDialog name = CustomRemoteActivity.getDialog(screen);
        ((EditText) name.findViewById(R.id.et_dialog_ios_edit_input)).setText("Play");
        name.findViewById(R.id.tv_dialog_ios_edit_right).performClick();

        // Confirming the name starts learning for a result, with action_opera 1 and the key name
        // as ir_key.
        Intent learn = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SmartMateActivity.class.getName(), learn.getComponent().getClassName());
        assertEquals(1, learn.getIntExtra("action_opera", 0));
        assertEquals("Play", learn.getStringExtra("ir_key"));
        // The result is delivered in the shape SmartMateActivity returns it: RESULT_OK with the
        // code under irdata.
        shadowOf(screen).receiveResult(learn, Activity.RESULT_OK, new Intent().putExtra("irdata", "c0de"));

        RecyclerView keys = screen.findViewById(R.id.recycler_view);
        keys.measure(0, 0);
        keys.layout(0, 0, 1000, 1000);
        assertEquals(1, keys.getAdapter().getItemCount());
        // The save button stays disabled until a learned key has been tried on the blaster.
        assertTrue(!screen.findViewById(R.id.tv_result).isEnabled());
        // Tapping the key row sends its code to the gateway, and the save button is enabled once
        // that has happened.
        keys.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> screen.findViewById(R.id.tv_result).isEnabled());
        assertTrue(cloud.commandsToGateway().contains("c0de"));

        // Saving hands the remote on to SelectSceneActivity with IS_BIND set, the gateway as
        // device_id and the keys as JSON, one object per key.
        screen.findViewById(R.id.tv_result).performClick();
        Intent save = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectSceneActivity.class.getName(), save.getComponent().getClassName());
        assertTrue(save.getBooleanExtra("IS_BIND", false));
        assertEquals(cloud.gateway, save.getStringExtra("device_id"));
        assertEquals("[{\"keyname\":\"Play\",\"irdata\":\"c0de\"}]", save.getStringExtra("key_list"));
        assertEquals(DeviceType.ITV, SessionManager.getInstance().getUser());
    }

    @Test
    public void aKeyLearnedForACustomRemoteIsSavedWithTheCodeTheHubCaught() throws Exception {
        // The learning screen finishes only when the hub reports a caught code, so the demo
        // reports must be running.
        cloud.startReports();
        // The demo custom remote, on the demo IR hub (which has the user's TV remote held up to it).
        DeviceBean remote = TestCloud.deviceBean("device_id", "DIY" + cloud.uid + "01", "device_name", "Custom remote", "device_type", "I-TV",
                "gateway_id", "IRH" + cloud.uid + "01", "kfid", "DIY-" + cloud.uid, "is_remote", "1", "online", "1");
        // The remote comes in as a DeviceBean, so the screen works on this existing remote,
        // identified by its kfid, rather than a new one.
        CustomRemoteActivity screen = Robolectric.buildActivity(CustomRemoteActivity.class, new Intent().putExtra("intent_bean", remote)).setup().get();
        screen.findViewById(R.id.btn_add).performClick();
        EditDialog name = CustomRemoteActivity.getDialog(screen);
        ((EditText) name.findViewById(R.id.et_dialog_ios_edit_input)).setText("Play");
        name.findViewById(R.id.tv_dialog_ios_edit_right).performClick();

        // The learning screen is built from the intent the remote screen started, then waits until
        // it closes by itself on the hub's report.
        SmartMateActivity learn = Robolectric.buildActivity(SmartMateActivity.class, shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        waitFor(learn::isFinishing);
        // The key caught is the first of the TV remote's code set; it is kept with the custom remote's keys.
        Map<String, Object> key = cloud.store().records("ir/diykey").stream().filter(k -> "Play".equals(k.get("keyname"))).findFirst().get();
        assertEquals("DIY-" + cloud.uid, key.get("kfid"));
        // The stored code is the library's code for key 0 of the I-TV-2-1 set: the hash of
        // "I-TV-2-1/0" as eight hex digits.
        assertEquals(String.format("%08x", "I-TV-2-1/0".hashCode()), key.get("irdata"));
    }
}
