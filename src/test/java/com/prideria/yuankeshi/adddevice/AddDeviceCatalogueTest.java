/*
 * Robolectric tests of the add-device catalogue served by the logged-in cloud, and of where each
 * choice leads. The catalogue and search lists fill asynchronously, so tests poll row(). row()
 * lays out the list at a fixed large size and finds the child whose name label matches. A click
 * starts an Intent that nextScreen() returns and className() names. The guide-page test takes the
 * JavaScript bridge registered on the page's WebView and calls its routing method for each model
 * tag. webView() and recycler() walk the view tree depth-first and return the first match.
 */
package com.prideria.yuankeshi.adddevice;

import static com.prideria.yuankeshi.adddevice.AddDeviceTestSupport.className;
import static com.prideria.yuankeshi.adddevice.AddDeviceTestSupport.nextScreen;
import static com.prideria.yuankeshi.TestCloud.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravavik.common.ui.activity.BleLockConnectedActivity;
import com.bravavik.common.ui.activity.BrowserActivity;
import com.bravavik.common.ui.activity.DeviceESPWifiSetActivity;
import com.bravavik.common.ui.activity.DeviceWifiAPSetActivity;
import com.bravavik.common.ui.activity.DeviceWifiSetActivity;
import com.bravavik.common.ui.activity.DeviceListActivity;
import com.bravavik.common.ui.activity.DeviceScanCodeActivity;
import com.bravavik.common.ui.activity.SearchActivity;
import com.prideria.yuankeshi.R;
import com.prideria.yuankeshi.TestCloud;
import com.prideria.yuankeshi.ui.activity.DeviceAddListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.web.JsBridge;

/** The add-device catalogue from the cloud, and where picking a model leads. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceCatalogueTest {
    /**
     * The catalogue and the account's gateway both come from this logged-in cloud.
     */
    @Rule
    public final TestCloud cloud = TestCloud.loggedIn();

    /** The catalogue row showing this model name, once the list is laid out. */
    private static View row(RecyclerView list, String name) {
        // Exact specs of 1080 by 8000 make the RecyclerView bind enough children for every
        // catalogue row to be found; a small height would bind only the first few.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.tv_device_name);
            // contentEquals compares the CharSequence label directly; children without a name
            // label are skipped.
            if (label != null && name.contentEquals(label.getText())) {
                return list.getChildAt(i);
            }
        }
        // A null result, before the list loads or when no label matches, is what keeps the waitFor
        // conditions polling.
        return null;
    }

    @Test
    public void aPickedModelLeadsToItsGuideTheCodeScanOrItsGatewaysPairingPage() throws Exception {
        DeviceListActivity catalogue = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        RecyclerView list = catalogue.findViewById(R.id.recycler_view_content);
        // Polls until the catalogue reply has been bound into rows.
        waitFor(() -> row(list, "Q1 Pro") != null);

        // A model with a guide opens the browser on guide.html with its type tag as the query.
        row(list, "Q1 Pro").performClick();
        Intent guide = nextScreen(catalogue);
        assertEquals(BrowserActivity.class.getName(), className(guide));
        assertTrue(guide.getStringExtra("intent_string").endsWith("guide.html?type=Q1P"));

        // the Bluetooth locks stand beside the smart locks, each leading to its guide
        row(list, "M30").performClick();
        // The Bluetooth lock row also leads to its own guide page.
        assertTrue(nextScreen(catalogue).getStringExtra("intent_string").endsWith("guide.html?type=M30"));

        // The gateway row leads to the code scanner, typed GW.
        row(list, "Gateway").performClick();
        Intent scan = nextScreen(catalogue);
        assertEquals(DeviceScanCodeActivity.class.getName(), className(scan));
        assertEquals("GW", scan.getStringExtra("device_type_str"));

        // a gateway's sub-device, once the account's one gateway is known: that gateway's pairing page
        Intent pairing = waitFor(() -> {
            // The click is repeated inside the poll because the sub-device row only leads
            // somewhere once the gateway lookup has finished; waitFor retries until nextScreen
            // yields an Intent.
            row(list, "Wall switch").performClick();
            return nextScreen(catalogue);
        });
        assertEquals(BrowserActivity.class.getName(), className(pairing));
        // The pairing URL ends with the sub-device tag and a pid made of "GW", the account uid and
        // "01".
        assertTrue(pairing.getStringExtra("intent_string").endsWith("G-K2&pid=GW" + cloud.uid + "01"));
    }

    @Test
    public void aSearchedGatewayLeadsToTheCodeScanAndASearchedSwitchToItsPairingPage() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("gateway", true);
        // recycler() returns the view itself if it is a RecyclerView, else the first one beneath
        // it.
        RecyclerView list = recycler(search.findViewById(R.id.recycler_view));
        // The submitted query filters asynchronously, so the poll waits for the gateway row.
        waitFor(() -> row(list, "Gateway") != null);
        row(list, "Gateway").performClick();
        Intent scan = nextScreen(search);
        assertEquals(DeviceScanCodeActivity.class.getName(), className(scan));
        assertEquals("GW", scan.getStringExtra("device_type_str"));

        ((SearchView) search.findViewById(R.id.search_view)).setQuery("switch", true);
        Intent pairing = waitFor(() -> {
            // After the new query the filtered row may not be bound yet, so it is clicked only
            // when present and the poll tries again.
            if (row(list, "Wall switch") != null) {
                row(list, "Wall switch").performClick();
            }
            return nextScreen(search);
        });
        assertEquals(BrowserActivity.class.getName(), className(pairing));
        assertTrue(pairing.getStringExtra("intent_string").endsWith("G-K2&pid=GW" + cloud.uid + "01"));
    }

    @Test
    public void theGuidePageOpensTheSetupFormItsModelNeeds() {
        // The guide URL is built on the cloud's base URL with a model type in the query.
        Intent opener = new Intent().putExtra("intent_string", cloud.baseUrl() + "/html/zshsea/add_to/guide.html?type=Q1");
        BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class, opener).setup().get();
        // The bridge is the object the page registered under the name JSInterface; calling it
        // directly stands in for the page's script.
        JsBridge js = (JsBridge) shadowOf(webView(page.getWindow().getDecorView())).getJavascriptInterface("JSInterface");
        // Each pair maps a model tag to the setup screen it must open.
        String[][] routes = {{"Q1", DeviceWifiSetActivity.class.getName()}, {"D3P", DeviceWifiAPSetActivity.class.getName()},
                {"R-D02", DeviceESPWifiSetActivity.class.getName()}, {"M30", BleLockConnectedActivity.class.getName()}};
        for (String[] route : routes) {
            js.toWifiPager(route[0]);
            // The tag is the failure message, so a broken route names its model.
            assertEquals(route[0], route[1], className(nextScreen(page)));
        }
    }

    /**
     * Pre-order depth-first search; the loop condition also stops at once for views that are not
     * groups.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        // The first WebView found in child order is returned.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    private static RecyclerView recycler(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        // Same walk as webView(), stopping at the first RecyclerView.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = recycler(((ViewGroup) v).getChildAt(i));
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void theEntryScreenOffersTheSetupKindsTheCatalogueHas() throws Exception {
        DeviceAddListActivity entry = Robolectric.buildActivity(DeviceAddListActivity.class).setup().get();
        // The options are shown only once the catalogue has loaded, so the test waits for the
        // hotspot option before checking the others.
        waitFor(() -> entry.findViewById(R.id.rl_hotspot_connect).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, entry.findViewById(R.id.rl_intelligent_scan).getVisibility());
        entry.findViewById(R.id.rl_hotspot_connect).performClick();
        // The hotspot option opens a browser page rather than a set-up form.
        assertEquals(BrowserActivity.class.getName(), className(nextScreen(entry)));
    }
}
