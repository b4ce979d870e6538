/*
 * Radar and IR blaster settings under Robolectric, checked through the commands the app logs for
 * the demo gateway. The radar test picks a stay time from a FunctionsDialog, then waits for the
 * command and for the label the screen shows once it is accepted. The SmartMateActivity tests
 * cover three things. In learning mode a DEVICECHANGE message carrying a code ends the screen with
 * that code as its result. Destroying the screen leaves BaseContext's base listener list at its
 * earlier size. In matching mode the hub's reports lead to InfraredDeviceActivity opening with the
 * matched model.
 */
package com.prideria.yuankeshi.appliance;

import static com.prideria.yuankeshi.TestCloud.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.ui.activity.InfraredDeviceActivity;
import com.bravavik.common.ui.activity.RadarAlarmSceneActivity;
import com.bravavik.common.ui.activity.SmartMateActivity;
import com.prideria.yuankeshi.R;
import com.prideria.yuankeshi.TestCloud;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.device3.DeviceBean;
import dialog.FunctionsDialog;

/**
 * Appliance settings sent as device commands: a radar's alarm stay time, an IR key learned at
 * the blaster and handed back to the custom remote, and keys caught at the blaster matched to their model.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplianceControlTest {
    /**
     * A fresh ApplianceCloud for each test; its gateway id exists only once before() has run.
     */
    @Rule
    public final ApplianceCloud cloud = new ApplianceCloud();

    @Test
    public void aRadarsStayTimeIsSentAndShownOnceAccepted() {
        // The camera and gateway ids are both the gateway, so the radar's commands land in the log
        // that commandsToGateway reads.
        DeviceBean radar = new DeviceBean();
        radar.setCameraId(cloud.gateway);
        radar.setGatewayId(cloud.gateway);
        radar.setChildDeviceId("RA" + cloud.gateway);
        radar.setChildDeviceType(DeviceType.RF01);
        radar.setOnline("1");
        RadarAlarmSceneActivity screen = Robolectric.buildActivity(RadarAlarmSceneActivity.class,
                new Intent().putExtra("intent_bean", radar)).setup().get();
        // The scene entry row must be hidden on this screen.
        assertFalse("the alarm settings show no scene entries", screen.findViewById(R.id.ev_radar_scene_app_control).isShown());

        screen.findViewById(R.id.ev_radar_stop_alarm).performClick();
        FunctionsDialog stayTimes = (FunctionsDialog) ShadowDialog.getLatestDialog();
        // Item 3 is tapped through the dialog's static click handler. The test expects it to be
        // sent as radar_stay_switch 3 and shown as the 45 minute text.
        FunctionsDialog.onItemClick(stayTimes, 3);

        // The braces around the field make the check match only a command whose whole data is this
        // one field.
        waitFor(() -> cloud.commandsToGateway().contains("{\"radar_stay_switch\":3}"));
        android.widget.TextView shown = screen.findViewById(R.id.ev_radar_stop_alarm).findViewById(R.id.tvRightText);
        // The label is waited for after the command, because the screen changes it only once the
        // setting is accepted.
        waitFor(() -> screen.getString(R.string.radar_alarm_45min).contentEquals(shown.getText()));
    }

    @Test
    public void aLearnedCodeIsHandedBackToTheRemote() {
        // With action_opera 1 and a key name, the screen learns one key for a remote instead of
        // matching a model.
        Intent intent = new Intent().putExtra("intent_device_Id", cloud.gateway).putExtra("action_opera", 1).putExtra("ir_key", "Play");
        SmartMateActivity screen = Robolectric.buildActivity(SmartMateActivity.class, intent).setup().get();
        // The blaster is asked to learn, then reports the code it caught.
        waitFor(() -> cloud.commandsToGateway().contains("Learn_infrared"));
        // The matched key buttons stay hidden while a single key is being learned.
        assertFalse("learning shows no matched keys", screen.findViewById(R.id.tv_btn_0).isShown());

        SmartMateActivity.onSocketMessage(screen,
                "{\"type\":\"DEVICECHANGE\",\"device_id\":\"" + cloud.gateway + "\",\"data\":{\"code\":\"c0de\"}}");

        // The code ends the screen at once: it finishes with RESULT_OK and hands the code back in
        // the irdata extra.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("c0de", shadowOf(screen).getResultIntent().getStringExtra("irdata"));
    }

    @Test
    public void aLeftLearningScreenLeavesTheAppsSocketListeners() {
        // BaseContext's baseListeners list is read by reflection to count the socket listeners
        // registered before the screen opens.
        List<?> listeners = ReflectionHelpers.getField(BaseContext.instance, "baseListeners");
        int before = listeners.size();
        Intent intent = new Intent().putExtra("intent_device_Id", cloud.gateway).putExtra("action_opera", 1).putExtra("ir_key", "Play");
        // setup registers the screen; the count only matches if destroy takes its listener out
        // again.
        Robolectric.buildActivity(SmartMateActivity.class, intent).setup().pause().stop().destroy();
        assertEquals(before, listeners.size());
    }

    @Test
    public void theKeysCaughtAtTheBlasterMatchTheirRemotesModel() throws Exception {
        // The matching below depends on the demo hub's reports, which carry the codes of the keys
        // pressed.
        cloud.startReports();
        // The demo IR hub, with the user's TV remote held up to it: asked to match, it reports the code of each key pressed.
        Intent intent = new Intent().putExtra("intent_device_Id", "IRH" + cloud.uid + "01").putExtra("DEVICE_ITEM", (Serializable) new HashMap<>(Map.of("device_type", "I-TV")));
        SmartMateActivity screen = Robolectric.buildActivity(SmartMateActivity.class, intent).setup().get();
        // The sixth key button turning visible is the point this test treats as matching done.
        waitFor(() -> screen.findViewById(R.id.tv_btn_5).getVisibility() == android.view.View.VISIBLE);

        // Next closes the matching screen and opens the remote panel.
        screen.findViewById(R.id.tv_next).performClick();
        waitFor(screen::isFinishing);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(InfraredDeviceActivity.class.getName(), open.getComponent().getClassName());
        // smart_data is a list of maps, and its first entry names the matched model I-TV-2-1.
        assertEquals("I-TV-2-1", ((Map<?, ?>) ((List<?>) open.getSerializableExtra("smart_data")).get(0)).get("id"));
    }
}
