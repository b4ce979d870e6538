package com.prideria.yuankeshi.adddevice;

import static com.prideria.yuankeshi.adddevice.AddDeviceTestSupport.className;
import static com.prideria.yuankeshi.adddevice.AddDeviceTestSupport.nextScreen;
import static com.prideria.yuankeshi.TestCloud.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.ui.activity.DeviceCheckBindActivity;
import com.bravavik.common.ui.activity.DeviceSonicWaveSendActivity;
import com.prideria.yuankeshi.R;
import com.prideria.yuankeshi.TestCloud;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.net.SessionManager;

/** Wi-Fi set-up by sound: the Wi-Fi is played to the camera, and the wizard goes on once the user confirms the beep. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceSoundWaveTest {
    @Rule
    public final TestCloud cloud = TestCloud.loggedIn();

    @Test
    public void afterTheSoundTheUserConfirmsTheBeepAndTheBindWaitStarts() {
        SessionManager.getInstance().setUser(DeviceType.Q1);
        Intent opener = new Intent().putExtra(DeviceSonicWaveSendActivity.EXTRA_SSID, "HomeNet")
                .putExtra(DeviceSonicWaveSendActivity.EXTRA_SSID_PWD, "secret88");
        DeviceSonicWaveSendActivity wave = Robolectric.buildActivity(DeviceSonicWaveSendActivity.class, opener).setup().get();
        wave.findViewById(R.id.SonicWare_Send).performClick();
        // once played, the screen offers to play it again
        waitFor(() -> wave.findViewById(R.id.SonicWare_ReSend).getVisibility() == View.VISIBLE);
        View next = wave.findViewById(R.id.SonicWare_Next);
        assertFalse(next.isEnabled());

        wave.findViewById(R.id.ll_sound_wave_check).performClick();
        next.performClick();
        assertEquals(DeviceCheckBindActivity.class.getName(), className(nextScreen(wave)));
    }
}
