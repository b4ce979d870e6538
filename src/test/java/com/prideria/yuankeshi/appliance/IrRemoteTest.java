package com.prideria.yuankeshi.appliance;

import static com.prideria.yuankeshi.TestCloud.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravavik.common.ui.activity.BrandListActivity;
import com.bravavik.common.adapter.ChildDeviceAdapter;
import com.bravavik.common.ui.activity.CustomControlActivity;
import com.bravavik.common.ui.activity.CustomRemoteActivity;
import com.bravavik.common.ui.activity.InfraredActivity;
import com.bravavik.common.ui.activity.InfraredDeviceActivity;
import com.bravavik.common.ui.activity.InfraredEleActivity;
import com.prideria.yuankeshi.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import app.device3.DeviceBean;
import app.ui.adapter.InfraredAdapter;

/**
 * IR remotes through the cloud stand-in's code library: pressing a key of a bound remote, stepping
 * through a brand's models while adding one, and picking a brand.
 */
@RunWith(RobolectricTestRunner.class)
public class IrRemoteTest {
    /**
     * A fresh ApplianceCloud for each test; cloud.gateway has a value only once the rule's
     * before() has run.
     */
    @Rule
    public final ApplianceCloud cloud = new ApplianceCloud();

    /**
     * Reads a field declared on the object's own runtime class; a field that only a superclass
     * declares throws NoSuchFieldException.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void aKeyOfABoundRemoteSendsItsCodeThroughTheBlaster() throws Exception {
        // kfid I-TV-1-1 names the code set the bound remote uses, and its key codes come from that
        // set.
        Intent intent = new Intent().putExtra("intent_bean", cloud.irDevice("IR7", "I-TV", "I-TV-1-1"));
        InfraredDeviceActivity screen = Robolectric.buildActivity(InfraredDeviceActivity.class, intent).setup().get();
        // keyList turns non-null once the remote's keys have loaded; a reflection failure is
        // rethrown as an AssertionError so the test fails instead of waiting on.
        waitFor(() -> {
            try {
                return field(screen, "keyList") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        assertFalse(screen.findViewById(R.id.iv_next).isShown());  // a bound remote has no models to step through
        screen.findViewById(R.id.iv_power).performClick();

        // 电源 is key 0 of the code set; the library's code for it goes to the gateway.
        String code = String.format("%08x", ("I-TV-1-1/0").hashCode());
        // The code for key 0 must appear in the gateway's command log.
        waitFor(() -> cloud.commandsToGateway().contains(code));
        // The code is sent with the send_infrared action.
        assertTrue(cloud.commandsToGateway().contains("send_infrared"));
    }

    @Test
    public void aBrandsModelsAreSteppedThroughAndTheLastOffersACustomRemote() {
        // Adding a remote: a brand id and name with no bound device, so the screen steps through
        // that brand's models for an air conditioner.
        Intent intent = new Intent().putExtra("device_id", cloud.gateway).putExtra("device_type", "I-AC")
                .putExtra("brand_id", "1").putExtra("brand_name", "Brand A");
        InfraredEleActivity screen = Robolectric.buildActivity(InfraredEleActivity.class, intent).setup().get();
        TextView title = screen.findViewById(R.id.CommonNavBar).findViewById(R.id.NavBar_Title);
        // The title is the brand, the model's number, then its place and the count: Brand A 1(1/2)
        // is the first of two models.
        waitFor(() -> "Brand A 1(1/2)".contentEquals(title.getText()));

        screen.findViewById(R.id.iv_next).performClick();
        // Next moves to the second and last model, 2(2/2).
        waitFor(() -> "Brand A 2(2/2)".contentEquals(title.getText()));

        // Past the last model a sheet offers a custom remote for the same blaster.
        screen.findViewById(R.id.iv_next).performClick();
        // The custom remote entry on the sheet that opens after the last model.
        View custom = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_remote);
        custom.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CustomControlActivity.class.getName(), next.getComponent().getClassName());
        // The custom remote is made for the same blaster, whose id is passed on as
        // intent_device_Id.
        assertEquals(cloud.gateway, next.getStringExtra("intent_device_Id"));
    }

    @Test
    public void onlyAnAirConditionersRemoteShowsItsModeSpeedAndDirection() {
        // Both types run in one test; the type is passed as the assertion message, so a failure
        // names which type broke.
        for (String type : new String[]{"I-AC", "I-TV"}) {
            Intent intent = new Intent().putExtra("device_id", cloud.gateway).putExtra("device_type", type)
                    .putExtra("brand_id", "1").putExtra("brand_name", "Brand A");
            InfraredEleActivity screen = Robolectric.buildActivity(InfraredEleActivity.class, intent).setup().get();
            // The expected visibility is true only for I-AC, so the mode and direction keys must
            // show for it and stay hidden for I-TV.
            assertEquals(type, "I-AC".equals(type), screen.findViewById(R.id.tv_air_mode).isShown());
            assertEquals(type, "I-AC".equals(type), screen.findViewById(R.id.tv_air_direction).isShown());
        }
    }

    @Test
    public void aPickedBrandIsHandedToTheRemote() {
        Map<String, Object> item = new HashMap<>();
        item.put("device_type", "I-TV");
        // The gateway itself is passed as a GW device, with the appliance type in DEVICE_ITEM and
        // action_opera 2.
        Intent intent = new Intent().putExtra("intent_bean", cloud.irDevice(cloud.gateway, "GW", ""))
                .putExtra("DEVICE_ITEM", (Serializable) item).putExtra("action_opera", 2);
        BrandListActivity screen = Robolectric.buildActivity(BrandListActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The list counts as loaded at four rows, letter headers included.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);

        // Row 0 is the letter header "B"; row 1 is Brand A.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(InfraredDeviceActivity.class.getName(), next.getComponent().getClassName());
        // The picked brand's id and name travel on as extras to InfraredDeviceActivity.
        assertEquals("1", next.getStringExtra("brand_id"));
        assertEquals("Brand A", next.getStringExtra("brand_name"));
    }

    @Test
    public void theBlastersRemotesAreListedAndOneOpensItsPanel() {
        // The store gets a blaster and a TV whose fifth argument is the blaster's id, and the test
        // expects it to list as the blaster's one remote.
        cloud.store().addDevice(cloud.uid, null, null, "IRB" + cloud.uid, null, "IR01", "Blaster");
        cloud.store().addDevice(cloud.uid, null, null, "TV" + cloud.uid, "IRB" + cloud.uid, "I-TV", "Living TV");
        DeviceBean blaster = cloud.irDevice("IRB" + cloud.uid, "IR01", "");
        InfraredActivity screen = Robolectric.buildActivity(InfraredActivity.class, new Intent().putExtra("intent_bean", blaster)).setup().get();
        // recycler_view is not taken to be the RecyclerView itself; the helper searches inside it.
        RecyclerView remotes = recycler(screen.findViewById(R.id.recycler_view));
        // The instanceof test guards the cast while the adapter is still some other type, and one
        // row means the TV has been listed.
        waitFor(() -> remotes.getAdapter() instanceof InfraredAdapter && ((InfraredAdapter) remotes.getAdapter()).getAllData().size() == 1);
        remotes.measure(0, 0);
        remotes.layout(0, 0, 1000, 2000);
        remotes.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(InfraredDeviceActivity.class.getName(), next.getComponent().getClassName());
        // The bean handed on carries the TV's device id as its camera id.
        assertEquals("TV" + cloud.uid, ((DeviceBean) next.getSerializableExtra("intent_bean")).getCameraId());
    }

    @Test
    public void aCustomRemoteGetsTheApplianceTypePicked() {
        CustomControlActivity screen = Robolectric.buildActivity(CustomControlActivity.class,
                new Intent().putExtra("intent_device_Id", cloud.gateway)).setup().get();
        RecyclerView types = screen.findViewById(R.id.recycle_view);
        // Next stays disabled until a type has been picked.
        assertTrue(!screen.findViewById(R.id.tv_next).isEnabled());
        waitFor(() -> types.getAdapter().getItemCount() > 0);
        types.measure(0, 0);
        // Laid out 20000 tall so that every row gets a view holder, wherever the I-TV row falls.
        types.layout(0, 0, 1000, 20000);
        // Stays -1 if no row has type I-TV; then no view holder is found and the click below
        // throws.
        int tv = -1;
        for (int i = 0; i < types.getAdapter().getItemCount(); i++) {
            if ("I-TV".equals(((ChildDeviceAdapter) types.getAdapter()).getData().get(i).get("device_type"))) {
                tv = i;
            }
        }
        types.findViewHolderForAdapterPosition(tv).itemView.performClick();
        screen.findViewById(R.id.tv_next).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CustomRemoteActivity.class.getName(), next.getComponent().getClassName());
        // The picked type and the blaster id are handed on to the custom remote screen.
        assertEquals("I-TV", next.getStringExtra("device_type_str"));
        assertEquals(cloud.gateway, next.getStringExtra("intent_device_Id"));
    }

    /**
     * Depth-first search in child order: returns the view itself if it is a RecyclerView,
     * otherwise the first one found among its descendants, or null.
     */
    private static RecyclerView recycler(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = recycler(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
