package com.prideria.yuankeshi.adddevice;

import static com.prideria.yuankeshi.adddevice.AddDeviceTestSupport.className;
import static com.prideria.yuankeshi.adddevice.AddDeviceTestSupport.nextScreen;
import static com.prideria.yuankeshi.TestCloud.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravavik.common.ui.activity.BrowserActivity;
import com.bravavik.common.ui.activity.DeviceListActivity;
import com.bravavik.common.ui.activity.DeviceScanCodeActivity;
import com.prideria.yuankeshi.R;
import com.prideria.yuankeshi.TestCloud;
import com.prideria.yuankeshi.ui.activity.DeviceAddListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The add-device catalogue from the cloud, and where picking a model leads. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceCatalogueTest {
    @Rule
    public final TestCloud cloud = TestCloud.loggedIn();

    /** The catalogue row showing this model name, once the list is laid out. */
    private static View row(RecyclerView list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.tv_device_name);
            if (label != null && name.contentEquals(label.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aPickedModelLeadsToItsGuideOrToTheCodeScan() throws Exception {
        DeviceListActivity catalogue = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        RecyclerView list = catalogue.findViewById(R.id.recycler_view_content);
        waitFor(() -> row(list, "Q1 Pro") != null);

        row(list, "Q1 Pro").performClick();
        Intent guide = nextScreen(catalogue);
        assertEquals(BrowserActivity.class.getName(), className(guide));
        assertTrue(guide.getStringExtra("intent_string").endsWith("guide.html?type=Q1P"));

        row(list, "Gateway").performClick();
        Intent scan = nextScreen(catalogue);
        assertEquals(DeviceScanCodeActivity.class.getName(), className(scan));
        assertEquals("GW", scan.getStringExtra("device_type_str"));
    }

    @Test
    public void theEntryScreenOffersTheSetupKindsTheCatalogueHas() throws Exception {
        DeviceAddListActivity entry = Robolectric.buildActivity(DeviceAddListActivity.class).setup().get();
        waitFor(() -> entry.findViewById(R.id.rl_hotspot_connect).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, entry.findViewById(R.id.rl_intelligent_scan).getVisibility());
        entry.findViewById(R.id.rl_hotspot_connect).performClick();
        assertEquals(BrowserActivity.class.getName(), className(nextScreen(entry)));
    }
}
