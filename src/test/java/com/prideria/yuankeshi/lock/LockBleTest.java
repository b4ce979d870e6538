/*
 * Drives the Bluetooth lock screens under Robolectric against StandInLock objects. Each test adds
 * a lock with its own address, or takes the first of StandInLock.all(). It opens a screen from an
 * Intent, taps its views and idles the main looper so the screen's queued work runs, then checks
 * both the views and the lock's own state. The @Before step declares BLE support, switches the
 * shadow adapter on and names each lock's remote device. openLock and boundLock build the
 * bound-lock Intent, whose extras carry the admin key as hex and the address. Most tests end by
 * pausing, stopping and destroying the device screen's controller.
 */
package com.prideria.yuankeshi.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.ui.activity.BleLockConnectedActivity;
import com.bravavik.common.ui.activity.BleLockMemberActivity;
import com.bravavik.common.ui.activity.BleLockRecordActivity;
import com.bravavik.common.ui.activity.LockBleActivity;
import com.bravavik.common.ui.activity.LockSettingsActivity;
import com.bravavik.common.widget.EntryView;
import com.bravavik.common.ui.activity.SelectSceneActivity;
import com.norbenia.projectframe.utils.DateUtils;
import com.prideria.yuankeshi.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import app.device3.DeviceBean;
import app.net.SessionManager;
import app.util.PrefsStore;
import bleclient.StandInLock;
import crypto.HexUtils;
import esp.ble.JsonHelper;
import com.prideria.yuankeshi.TestCloud;

/**
 * Bluetooth locks through the lock stand-in at the app's BLE seam (bleclient.StandInLock): a
 * bound lock's screen connects, authorises with the admin key and reads the lock; its settings
 * switch an option on the lock; its unlock records are shown offline by day; a new lock is found,
 * paired and given its admin password.
 */
@RunWith(RobolectricTestRunner.class)
public class LockBleTest {
    /**
     * The Robolectric application context. The setup, the Intent builder and the string lookups in
     * the asserts all share it.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test. It declares the BLE system feature and enables the shadow adapter, so
     * the screens under test see Bluetooth as present and switched on.
     */
    @Before
    public void bluetoothOn() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        shadowOf(manager.getAdapter()).setEnabled(true);
        // Each StandInLock gets its name set on the remote device for its address. A device looked
        // up by that MAC then reports the same name the lock carries.
        for (StandInLock lock : StandInLock.all()) {
            shadowOf(manager.getAdapter().getRemoteDevice(lock.getAddress())).setName(lock.getName());
        }
    }

    /** The app drops a tap that comes within a second (wall clock) of the last one (FastClickGuard). */
    private static void pastFastClickGuard() {
        // 1100 ms clears the one-second window with a 100 ms margin.
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so the runner can still see the interruption; the
            // wait is simply cut short.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Runs the tasks queued on the paused main looper, so work the screens post has landed before
     * the next assertion reads the views.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device entry of a bound BLE lock, as the device list gives it. */
    /** Opens the device screen of the bound lock and lets its first replies in. */
    private ActivityController<LockBleActivity> openLock(StandInLock lock) {
        // setup() runs create, start and resume. The lock's DeviceBean goes in under
        // "intent_string", the key LockBleActivity is given its device by here.
        ActivityController<LockBleActivity> controller = Robolectric.buildActivity(LockBleActivity.class,
                new Intent(app, LockBleActivity.class).putExtra("intent_string", boundLock(lock))).setup();
        idle();
        return controller;
    }

    /**
     * The device id is "BLE" plus the MAC with its colons removed: C0:4B:5A:10:00:21 gives
     * BLEC04B5A100021. The extras field is a JSON string with AdminKey (the lock's key as hex) and
     * Address, the same two fields the pairing test later reads from SelectSceneActivity's extras.
     */
    private static DeviceBean boundLock(StandInLock lock) {
        return TestCloud.deviceBean("device_id", "BLE" + lock.getAddress().replace(":", ""), "device_name", "Back door", "device_type", DeviceType.M30.getDeviceTAG(), "extras", "{\"AdminKey\":\"" + HexUtils.toHex(lock.getAdminKey()) + "\",\"Address\":\"" + lock.getAddress() + "\"}");
    }

    /**
     * A battery of 60 set on the lock before the screen opens must read "60%", with the status
     * reading connected.
     */
    @Test
    public void boundLockConnectsReadsBatteryAndResetsTheTemporaryPasswords() {
        StandInLock lock = StandInLock.add("C0:4B:5A:10:00:21", "YN5009");
        lock.setBattery(60);
        ActivityController<LockBleActivity> controller = openLock(lock);
        LockBleActivity activity = controller.get();
        assertEquals(app.getString(R.string.global_connected), ((TextView) activity.findViewById(R.id.cb_online_status)).getText().toString());
        assertEquals("60%", ((TextView) activity.findViewById(R.id.cb_percent)).getText().toString());

        // Temporary password tile, then reset: the passwords cached are the ones the lock now takes.
        activity.findViewById(R.id.radio_button_0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog.findViewById(R.id.tv_password).isShown());  // connected, it offers the reset: no cached password
        // tv_opera asks for the reset. After the idle, the lock holds seven temporary passwords.
        dialog.findViewById(R.id.tv_opera).performClick();
        idle();
        assertEquals(7, lock.getTempPasswords().size());
        // The cache key is "lock_temp_password" followed by the address, e.g.
        // lock_temp_passwordC0:4B:5A:10:00:21. Its value is a JSON list that must equal the lock's
        // list, order included.
        String cached = PrefsStore.getInstance(activity).getString("lock_temp_password" + lock.getAddress());
        assertEquals(lock.getTempPasswords(), JsonHelper.parseList(cached));
        // The device screen is taken through pause, stop and destroy before the test returns.
        controller.pause().stop().destroy();
    }

    /**
     * The settings screen is reached through the device screen's nav bar, so it is built from the
     * very Intent the device screen started.
     */
    @Test
    public void unlockToneSwitchedOffInTheSettingsReachesTheLock() {
        StandInLock lock = StandInLock.add("C0:4B:5A:10:00:22", "YN5009");
        ActivityController<LockBleActivity> controller = openLock(lock);
        // The wait puts the nav bar tap more than a second after any earlier tap the guard
        // counted.
        pastFastClickGuard();
        controller.get().findViewById(R.id.NavBar_RightFirst).performClick();
        // getNextStartedActivity takes the queued Intent off Robolectric's list. The settings
        // screen is then built from that Intent, so it gets the extras the device screen passed.
        Intent settings = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LockSettingsActivity.class.getName(), settings.getComponent().getClassName());

        // A separate idle after setup lets the settings screen's first read of the lock's options
        // land before the switch is checked.
        LockSettingsActivity screen = Robolectric.buildActivity(LockSettingsActivity.class, settings).setup().get();
        idle();
        EntryView tone = screen.findViewById(R.id.open_lock_volume);
        assertTrue(tone.isShown());  // the Bluetooth lock's block of settings
        assertTrue("the lock's options are read on opening", tone.getSwitchChecked());
        pastFastClickGuard();
        tone.findViewById(R.id.switchRight).performClick();
        idle();
        // The test takes bit 0x40 of options[2] as the tone's flag. The switch started checked, so
        // the tap turns it off, and the lock's bit must be cleared.
        assertEquals(0, lock.getOptions()[2] & 0x40);
        assertFalse(tone.getSwitchChecked());
        controller.pause().stop().destroy();
    }

    /**
     * Two LockSettingsActivity instances share one Intent. The first is destroyed before the
     * second changes the tone and reads again, and the first one's switch must stay checked. A
     * destroyed screen is therefore not updated by replies that arrive for the live one.
     */
    @Test
    public void aClosedSettingsScreenTakesNoMoreOfTheLocksReplies() {
        StandInLock lock = StandInLock.add("C0:4B:5A:10:00:25", "YN5009");
        ActivityController<LockBleActivity> controller = openLock(lock);
        pastFastClickGuard();
        controller.get().findViewById(R.id.NavBar_RightFirst).performClick();
        Intent settings = shadowOf(controller.get()).getNextStartedActivity();
        // The first settings screen is kept as a controller so its views can still be read after
        // it is destroyed.
        ActivityController<LockSettingsActivity> closed = Robolectric.buildActivity(LockSettingsActivity.class, settings).setup();
        idle();
        // Destroyed before the second screen is built, so every later reply comes after it is
        // gone.
        closed.pause().stop().destroy();
        // opened again, the tone is switched off there, and the screen reads the lock's options once more on coming back
        ActivityController<LockSettingsActivity> again = Robolectric.buildActivity(LockSettingsActivity.class, settings).setup();
        idle();
        pastFastClickGuard();
        again.get().findViewById(R.id.open_lock_volume).findViewById(R.id.switchRight).performClick();
        idle();
        again.pause().resume();
        idle();
        // The closed screen still shows the tone on, although the lock now has it off and the live
        // screen has re-read the options.
        assertTrue(((EntryView) closed.get().findViewById(R.id.open_lock_volume)).getSwitchChecked());
        controller.pause().stop().destroy();
    }

    /**
     * Pairing starts from BleLockConnectedActivity with no Intent extras. The lock is found by
     * scanning, authorised, and given a password typed twice.
     */
    @Test
    public void newLockIsFoundPairedAndGetsTheAdminPassword() throws Exception {
        SessionManager.getInstance().setUser(DeviceType.M30);
        // The first lock from StandInLock.all() is used, not one added here. The final asserts
        // check its admin key, address, passwords and paired flag.
        StandInLock lock = StandInLock.all().get(0);
        ActivityController<BleLockConnectedActivity> controller = Robolectric.buildActivity(BleLockConnectedActivity.class).setup();
        idle();
        BleLockConnectedActivity activity = controller.get();
        // The activity is laid out as on a screen; before that the RecyclerView has no children to
        // count.
        TestCloud.layOutOnScreen(activity);  // the search arc gives way to the locks found
        assertTrue(((RecyclerView) activity.findViewById(R.id.recycle_view)).getChildCount() > 0);
        assertFalse(activity.findViewById(R.id.pb_next).isShown());  // until Next is tapped
        activity.findViewById(R.id.ll_next).performClick();
        idle();

        // Authorised: the dialog asks for the admin credential; a password typed twice is enrolled.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Before a credential type is chosen, neither the password field nor the tips are showing.
        assertFalse(dialog.findViewById(R.id.et_password).isShown() || dialog.findViewById(R.id.tv_tips).isShown());
        dialog.findViewById(R.id.cb_number).performClick();
        assertTrue(dialog.findViewById(R.id.et_password).isShown() && !dialog.findViewById(R.id.cb_fingerprint).isShown());
        ((EditText) dialog.findViewById(R.id.et_password)).setText("135790");
        ((EditText) dialog.findViewById(R.id.et_password_ag)).setText("135790");
        // Both fields match, so the next button submits the password. After the idle the app
        // starts the scene screen.
        dialog.findViewById(R.id.tv_input_password_next).performClick();
        idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectSceneActivity.class.getName(), next.getComponent().getClassName());
        // The scene screen receives the lock's extras as a JSON string. AdminKey must be the hex
        // of the lock's key and Address its MAC: the same shape boundLock builds for a lock that
        // is already bound.
        JSONObject extras = new JSONObject(next.getStringExtra("extras"));
        assertEquals(HexUtils.toHex(lock.getAdminKey()), extras.getString("AdminKey"));
        assertEquals(lock.getAddress(), extras.getString("Address"));
        assertTrue(lock.getPasswords().contains("135790"));
        // The lock itself now holds the password and reports itself paired.
        assertTrue(lock.isPaired());
    }

    /**
     * The record screen is built only after the device screen is destroyed, so its rows come from
     * whatever the device screen left behind for it.
     */
    @Test
    public void unlockRecordsReadFromTheLockAreShownOfflineUnderTheirDay() {
        StandInLock lock = StandInLock.add("C0:4B:5A:10:00:23", "YN5009");
        // Epoch seconds one minute ago: seconds = now - 60. This is the time of the one entry the
        // test adds.
        long seconds = System.currentTimeMillis() / 1000 - 60;
        // The last assertion expects this entry to read as family user 5 with the fingerprint
        // label.
        lock.addLog(1, 5, seconds);
        ActivityController<LockBleActivity> controller = openLock(lock);
        // The records tile starts BleLockRecordActivity; the Intent is taken off the queue for the
        // record screen built below.
        controller.get().findViewById(R.id.radio_button_2).performClick();
        Intent records = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(BleLockRecordActivity.class.getName(), records.getComponent().getClassName());
        controller.pause().stop().destroy();

        // setup() alone, with no idle: the rows are read straight after create, start and resume.
        BleLockRecordActivity screen = Robolectric.buildActivity(BleLockRecordActivity.class, records).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Measuring with 0 (UNSPECIFIED) and then laying out at 1000x2000 px makes the
        // RecyclerView create and bind its rows. Without a layout getChildAt finds none.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The lock sends its last two entries: one of its own an hour ago, then this one; oldest first, each day under its date.
        assertEquals(DateUtils.formatTime((seconds - 3540) * 1000, "yyyy-MM-dd"), ((TextView) list.getChildAt(0).findViewById(R.id.tv_head)).getText().toString());
        // The last row is the newest entry. Its text is the family_user label, a space, 5, two
        // spaces, then the fingerprint label.
        assertEquals(app.getString(R.string.family_user) + " 5  " + app.getString(R.string.global_fingerprint),
                ((TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tv_msg)).getText().toString());
    }

    /**
     * The member and record screens are each built from the Intent the device screen's tile
     * started. They are laid out on a real-sized screen so every row exists as a child.
     */
    @Test
    public void theLocksUsersAndUnlockRecordsShowAllTheirRowsOnTheDeviceScreen() {
        StandInLock lock = StandInLock.add("C0:4B:5A:10:00:24", "YN5009");
        ActivityController<LockBleActivity> controller = openLock(lock);
        LockBleActivity activity = controller.get();
        activity.findViewById(R.id.radio_button_1).performClick();
        idle();
        // The Intent is taken off the queue and used straight away to build the member screen.
        BleLockMemberActivity members = Robolectric.buildActivity(BleLockMemberActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        TestCloud.layOutOnScreen(members);
        RecyclerView users = members.findViewById(R.id.recycle_view);
        // The lock has three users, and all three rows are laid out.
        assertEquals(3, users.getChildCount());
        assertFalse(members.findViewById(R.id.temp_lay).isShown());  // the empty note is for an empty list
        users.getChildAt(2).findViewById(R.id.item_view).performClick();  // a user's rename
        // The rename dialog opens for the third user without its warning showing.
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ios_edit_warning).isShown());
        activity.findViewById(R.id.radio_button_1).performClick();  // asked for again, each user is listed once
        idle();
        BleLockMemberActivity again = Robolectric.buildActivity(BleLockMemberActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The second member screen also has 3 items, not 6: asking again does not stack a second
        // copy of the users onto the first list.
        assertEquals(3, ((RecyclerView) again.findViewById(R.id.recycle_view)).getAdapter().getItemCount());

        // The records tile is tapped with no idle or guard wait before it; its Intent builds the
        // record screen below.
        activity.findViewById(R.id.radio_button_2).performClick();
        BleLockRecordActivity records = Robolectric.buildActivity(BleLockRecordActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        TestCloud.layOutOnScreen(records);
        RecyclerView entries = records.findViewById(R.id.recycler_view);
        assertEquals(entries.getAdapter().getItemCount(), entries.getChildCount());  // the day's header and the lock's two entries
        controller.pause().stop().destroy();
    }
}
