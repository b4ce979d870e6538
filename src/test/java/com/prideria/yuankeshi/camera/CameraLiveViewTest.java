package com.prideria.yuankeshi.camera;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bravavik.common.app.BaseContext;
import com.bravavik.common.ui.activity.DeviceInfoActivity;
import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.utils.ResultUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import app.device3.DeviceBean;

/**
 * J17: the home list opens a camera's live page; the page links to the camera over P2P and plays
 * its video (through the video layer's stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class CameraLiveViewTest {

    @Test
    public void anOnlineCameraLinksAndPlaysLive() throws Exception {
        // Logged in: the session holds the video auth token the link needs.
        ProjectContext.sharedPreferUtils.putString2("auth_token", "auth-live");
        // The video SDK, started as BaseContext starts it.
        BaseContext.instance.initMediaSdk();
        // A row of the home device list, as RoomAdapter hands it on.
        Map<String, Object> row = new HashMap<>();
        row.put("device_id", "CAM-LIVE");
        row.put("device_name", "Porch");
        row.put("device_type", "Q1");
        row.put("online", "1");
        row.put("device_state", "1");
        row.put("is_share", "0");
        row.put("permission", "1");
        DeviceBean camera = ResultUtils.mapToBean(row, DeviceBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceInfoActivity.class).putExtra("intent_bean", camera);

        ActivityController<DeviceInfoActivity> controller = Robolectric.buildActivity(DeviceInfoActivity.class, intent).setup();
        DeviceInfoActivity page = controller.get();
        // The link starts on the page's worker thread and answers on the main thread.
        for (int i = 0; i < 100 && !page.videoPlayer.getIsPlaying(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(page.isP2PPlaying);
        assertTrue(page.videoPlayer.getIsPlaying());
        controller.pause().stop().destroy();
    }
}
