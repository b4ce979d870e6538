package com.prideria.yuankeshi.adddevice;

import static com.prideria.yuankeshi.adddevice.AddDeviceTestSupport.advance;
import static com.prideria.yuankeshi.adddevice.AddDeviceTestSupport.className;
import static com.prideria.yuankeshi.adddevice.AddDeviceTestSupport.nextScreen;
import static com.prideria.yuankeshi.TestCloud.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.ui.activity.DeviceCheckBindActivity;
import com.bravavik.common.ui.activity.DeviceSonicWaveSendActivity;
import com.bravavik.common.ui.activity.SelectSceneActivity;
import com.prideria.yuankeshi.R;
import com.prideria.yuankeshi.TestCloud;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import app.net.SessionManager;
import app.util.ServerConfig;
import devices.SoundWaveCamera;

/** Wi-Fi set-up by sound: the Wi-Fi is played to the camera, and once the user confirms the beep the camera that heard it is bound. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceSoundWaveTest {
    @Rule
    public final TestCloud cloud = TestCloud.loggedIn();

    @Test
    public void theCameraThatHeardTheSoundIsNamedAfterTheUserConfirmsTheBeep() {
        SessionManager.getInstance().setUser(DeviceType.Q1);
        try (SoundWaveCamera camera = new SoundWaveCamera(cloud.store(), "Q1", "Q1CAM0001")) {
            Intent opener = new Intent().putExtra(DeviceSonicWaveSendActivity.EXTRA_SSID, "HomeNet")
                    .putExtra(DeviceSonicWaveSendActivity.EXTRA_SSID_PWD, "secret88");
            DeviceSonicWaveSendActivity wave = Robolectric.buildActivity(DeviceSonicWaveSendActivity.class, opener).setup().get();
            wave.findViewById(R.id.SonicWare_Send).performClick();
            // once played, the screen offers to play it again
            waitFor(() -> wave.findViewById(R.id.SonicWare_ReSend).getVisibility() == View.VISIBLE);
            // its title keeps its own casing; "Resend" in it is marked whatever its case
            assertEquals("Wave resend", ((TextView) wave.findViewById(R.id.tv_sound_wave_title)).getText().toString());
            assertEquals(Arrays.asList("HomeNet", "secret88", cloud.uid, ServerConfig.productKey), camera.heard());
            View next = wave.findViewById(R.id.SonicWare_Next);
            assertFalse(next.isEnabled());

            wave.findViewById(R.id.ll_sound_wave_check).performClick();
            next.performClick();
            Intent bindWait = nextScreen(wave);
            assertEquals(DeviceCheckBindActivity.class.getName(), className(bindWait));
            // the camera joined the cloud for the user it heard: the screen's poll (each second) finds it
            DeviceCheckBindActivity check = Robolectric.buildActivity(DeviceCheckBindActivity.class, bindWait).setup().get();
            Intent scene = waitFor(() -> {
                advance(Duration.ofMillis(500));
                return nextScreen(check);
            });
            assertEquals(SelectSceneActivity.class.getName(), className(scene));
            assertEquals("Q1CAM0001", scene.getStringExtra("intent_string"));
        }
    }
}
