package com.prideria.yuankeshi.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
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
import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.device3.DeviceBean;
import app.net.ApiClient;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.ui.adapter.LockMemberAdapter;
import app.ui.adapter.MessageRecordAdapter;
import cloud.CloudServer;

/**
 * The Wi-Fi lock jobs from their screens against the cloud stand-in (the demo account's I9M lock):
 * a temporary password whose key the lock library makes, the lock's users and the way to add one,
 * the lock's records by day, and a lock setting sent to the lock.
 */
@RunWith(RobolectricTestRunner.class)
public class LockCloudTest {
    private static final String TEL = "13800000000";
    private final DeviceApi api = DeviceApi.getInstance();
    private CloudServer cloud;
    private String lockId;

    @Before
    public void startCloud() throws Exception {
        cloud = CloudServer.start();
        lockId = "LOCK" + cloud.store().seedDemoAccount(TEL).get("user_id") + "01";
        ApiClient.host = cloud.baseUrl();
        ProjectContext.sharedPreferUtils.clear();
        Map<String, Object> params = new HashMap<>();
        params.put("username", TEL);
        params.put("password", "encrypted");
        NetEntity login = post(api.userLoginUrl, params);
        ProjectContext.sharedPreferUtils.putString2("token", ResultUtils.getStringFromResult(login.getResultMap(), "token"));
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    private NetEntity post(String url, Map<String, Object> params) {
        NetEntity[] reply = new NetEntity[1];
        api.requestPost("test", url, params, e -> reply[0] = e);
        waitFor(() -> reply[0] != null);
        return reply[0];
    }

    /** The app drops a tap that comes within a second (wall clock) of the last one (FastClickGuard). */
    private static void pastFastClickGuard() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void waitFor(BooleanSupplier condition) {
        boolean met = false;
        for (int i = 0; i < 500 && !(met = condition.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("not within 5 s; last toast: " + (ShadowToast.getLatestToast() == null ? null : latestToast()), met);
    }

    /** The text of the latest toast (the app's toasts carry their own view). */
    private static String latestToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_text)).getText().toString();
    }

    private DeviceBean lock() {
        Map<String, Object> m = new HashMap<>();
        m.put("device_id", lockId);
        m.put("device_name", "Front door lock");
        m.put("device_type", "I9M");
        m.put("online", "1");
        return ResultUtils.mapToBean(m, DeviceBean.class);
    }

    private List<Map<String, Object>> records(String path) {
        NetEntity[] reply = new NetEntity[1];
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", lockId);
        api.requestGet("test", ApiClient.host + "/api/v1/" + path, params, e -> reply[0] = e);
        waitFor(() -> reply[0] != null);
        return ResultUtils.getListFromResult(reply[0].getResultMap(), "data");
    }

    @Test
    public void temporaryPasswordIsTheLockLibrarysKeyAndIsSetOnTheLock() {
        Activity screen = Robolectric.buildActivity(IntelligentDoorLockDetailsActivity.class,
                new Intent().putExtra("intent_string", lock())).setup().get();
        screen.findViewById(R.id.tv_complete).performClick();
        assertEquals(screen.getString(R.string.hint_password_not_null), latestToast());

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
        user.put("device_id", lockId);
        user.put("nickname", "Grandma");
        user.put("finger", 1);
        user.put("user_num", 3);
        post(ApiClient.host + "/api/v1/lockUsersNew", user);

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
        NetEntity[] arranged = new NetEntity[1];
        api.uploadDeviceData("test", lockId, CommandBuilder.setSimpleFieldValue("c_pwd_switch", 0), e -> arranged[0] = e);
        waitFor(() -> arranged[0] != null);

        Activity screen = Robolectric.buildActivity(LockSwitchActivity.class, new Intent()
                .putExtra("intent_bean", lock()).putExtra("intent_string", "VIRTUAL_PASSWORD")).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        EntryView entry = screen.findViewById(R.id.ev_lock_switch);
        assertFalse(entry.getSwitchChecked());

        pastFastClickGuard();
        entry.findViewById(R.id.switchRight).performClick();
        waitFor(entry::getSwitchChecked);

        NetEntity[] status = new NetEntity[1];
        api.syncDeviceData("test", lockId, CommandBuilder.getSimpleField("c_pwd_switch"), e -> status[0] = e);
        waitFor(() -> status[0] != null);
        assertEquals("1", ResultUtils.getStringFromResult(status[0].getResultMap(), "c_pwd_switch"));
    }
}
