package com.prideria.yuankeshi.lock;

import static com.prideria.yuankeshi.TestCloud.reply;
import static com.prideria.yuankeshi.TestCloud.toast;
import static com.prideria.yuankeshi.TestCloud.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravavik.common.ui.activity.AddMemberActivity;
import com.bravavik.common.ui.activity.IntelligentDoorLockDetailsActivity;
import com.bravavik.common.ui.activity.LockMemActivity;
import com.bravavik.common.ui.activity.LockRecordActivity;
import com.bravavik.common.ui.activity.LockSwitchActivity;
import com.bravavik.common.ui.activity.TemporaryPasswordActivity;
import com.bravavik.common.widget.EntryView;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.galsania.locklib.smartlock.SmartLockNative;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;
import com.prideria.yuankeshi.TestCloud;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.device3.DeviceBean;
import app.net.ApiClient;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.ui.adapter.LockMemberAdapter;
import app.ui.adapter.MessageRecordAdapter;

/**
 * The Wi-Fi lock jobs from their screens against the cloud stand-in (the demo account's I9M lock):
 * a temporary password whose key the lock library makes, the lock's users and the way to add one,
 * the lock's records by day, and a lock setting sent to the lock.
 */
@RunWith(RobolectricTestRunner.class)
public class LockCloudTest {
    @Rule
    public final TestCloud cloud = TestCloud.loggedIn();
    private final DeviceApi api = DeviceApi.getInstance();

    private String lockId() {
        return "LOCK" + cloud.uid + "01";
    }

    /** The app drops a tap that comes within a second (wall clock) of the last one (FastClickGuard). */
    private static void pastFastClickGuard() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private DeviceBean lock() {
        Map<String, Object> m = new HashMap<>();
        m.put("device_id", lockId());
        m.put("device_name", "Front door lock");
        m.put("device_type", "I9M");
        m.put("online", "1");
        return ResultUtils.mapToBean(m, DeviceBean.class);
    }

    private List<Map<String, Object>> records(String path) {
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", lockId());
        return ResultUtils.getListFromResult(reply(l -> api.requestGet("test", ApiClient.host + "/api/v1/" + path, params, l)).getResultMap(), "data");
    }

    @Test
    public void temporaryPasswordIsTheLockLibrarysKeyAndIsSetOnTheLock() {
        Activity screen = Robolectric.buildActivity(IntelligentDoorLockDetailsActivity.class,
                new Intent().putExtra("intent_string", lock())).setup().get();
        screen.findViewById(R.id.tv_complete).performClick();
        assertEquals(screen.getString(R.string.hint_password_not_null), toast());

        ((EditText) screen.findViewById(R.id.et_user_name_input)).setText("Guest");
        ((EditText) screen.findViewById(R.id.et_pass_input)).setText("246810");
        screen.findViewById(R.id.tv_complete).performClick();
        Intent[] shown = new Intent[1];
        waitFor(() -> (shown[0] = shadowOf(screen).getNextStartedActivity()) != null);

        List<Map<String, Object>> set = records("lockPassword");
        assertEquals(1, set.size());
        long begin = Long.parseLong(ResultUtils.getStringFromResult(set.get(0), "begin"));
        String key = String.format("%10s", SmartLockNative.SmartLock_CRYPTkey("246810", 6, begin)).replace(' ', '0');
        assertEquals("Guest", ResultUtils.getStringFromResult(set.get(0), "username"));
        assertEquals(TemporaryPasswordActivity.class.getName(), shown[0].getComponent().getClassName());
        assertEquals(key, shown[0].getStringExtra("pwd"));
    }

    @Test
    public void lockUsersAreListedAndAddAsksForTheRoleFirst() {
        Map<String, Object> user = new HashMap<>();
        user.put("device_id", lockId());
        user.put("nickname", "Grandma");
        user.put("finger", 1);
        user.put("user_num", 3);
        reply(l -> api.requestPost("test", ApiClient.host + "/api/v1/lockUsersNew", user, l));

        Activity screen = Robolectric.buildActivity(LockMemActivity.class, new Intent().putExtra("intent_bean", lock())).setup().get();
        RecyclerView list = ((UniversalRVWithPullToRefresh) screen.findViewById(R.id.recycleView)).recyclerView;
        waitFor(() -> list.getAdapter() instanceof LockMemberAdapter && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("Grandma", ((TextView) list.getChildAt(0).findViewById(R.id.tv_user_name)).getText().toString());

        screen.findViewById(R.id.tv_add_member).performClick();
        Dialog roles = ShadowDialog.getLatestDialog();
        RecyclerView items = roles.findViewById(R.id.rv_dialog_ios_functions);
        items.measure(0, 0);
        items.layout(0, 0, 1000, 1000);
        items.getChildAt(1).findViewById(R.id.ll_item_ios).performClick();
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddMemberActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(1, add.getIntExtra("ACTION_TYPE", -1));
    }

    @Test
    public void lockRecordsAreListedUnderTheirDay() {
        Activity screen = Robolectric.buildActivity(LockRecordActivity.class, new Intent().putExtra("intent_bean", lock())).setup().get();
        RecyclerView list = ((UniversalRVWithPullToRefresh) screen.findViewById(R.id.recycle_view)).recyclerView;
        waitFor(() -> list.getAdapter() instanceof MessageRecordAdapter && ((MessageRecordAdapter) list.getAdapter()).getAllData().size() == 2);
        List<?> rows = ((MessageRecordAdapter) list.getAdapter()).getAllData();
        assertEquals("1", ((Map<?, ?>) rows.get(0)).get("mIsHead"));
        assertEquals("2", ((Map<?, ?>) rows.get(1)).get("mIsHead"));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertNotNull(list.getChildAt(0).findViewById(R.id.tv_head));
        assertEquals("Door unlocked by fingerprint", ((TextView) list.getChildAt(1).findViewById(R.id.tv_msg)).getText().toString());
    }

    @Test
    public void virtualPasswordSwitchIsSentToTheLock() {
        reply(l -> api.uploadDeviceData("test", lockId(), CommandBuilder.setSimpleFieldValue("c_pwd_switch", 0), l));

        Activity screen = Robolectric.buildActivity(LockSwitchActivity.class, new Intent()
                .putExtra("intent_bean", lock()).putExtra("intent_string", "VIRTUAL_PASSWORD")).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        EntryView entry = screen.findViewById(R.id.ev_lock_switch);
        assertFalse(entry.getSwitchChecked());

        pastFastClickGuard();
        entry.findViewById(R.id.switchRight).performClick();
        waitFor(entry::getSwitchChecked);

        NetEntity status = reply(l -> api.syncDeviceData("test", lockId(), CommandBuilder.getSimpleField("c_pwd_switch"), l));
        assertEquals("1", ResultUtils.getStringFromResult(status.getResultMap(), "c_pwd_switch"));
    }
}
