/*
 * Exercises each account-settings screen as the app opens it, against the TestCloud rule, which
 * starts every test logged in. The helpers userInfo and logIn call DeviceApi directly through
 * TestCloud.reply, so a test can change the server's state or switch accounts without a screen and
 * then compare what a screen did with what the server holds. Being logged out is read as an empty
 * "token" in ProjectContext.sharedPreferUtils. Several tests set the static fields
 * FastClickGuard.lastClickTime or ClickThrottle.lastTime to 0 right before a guarded click, so an
 * earlier click in the same process does not cancel it.
 */
package com.prideria.yuankeshi.account;

import static com.prideria.yuankeshi.TestCloud.TEL;
import static com.prideria.yuankeshi.TestCloud.nextScreen;
import static com.prideria.yuankeshi.TestCloud.reply;
import static com.prideria.yuankeshi.TestCloud.toast;
import static com.prideria.yuankeshi.TestCloud.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravavik.common.app.BaseContext;
import com.bravavik.common.ui.activity.AboutActivity;
import com.bravavik.common.ui.activity.ChangePwdActivity;
import com.bravavik.common.ui.activity.DeleteAccountActivity;
import com.bravavik.common.ui.activity.DeviceInfoActivity;
import com.bravavik.common.ui.activity.HomeActivity;
import com.bravavik.common.ui.activity.LoginForeignActivity;
import com.bravavik.common.ui.activity.ModifyBindingEmailFirstActivity;
import com.bravavik.common.ui.activity.ModifyBindingEmailSecondActivity;
import com.bravavik.common.ui.activity.ModifyBindingPhoneFirstActivity;
import com.bravavik.common.ui.activity.ModifyBindingPhoneNewActivity;
import com.bravavik.common.ui.activity.ModifyBindingPhoneSecondActivity;
import com.bravavik.common.ui.activity.PersonalCenterActivity;
import com.bravavik.common.ui.activity.SettingActivity;
import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.utils.LanguageUtil;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.SharedPreferUtils;
import com.prideria.yuankeshi.R;
import com.prideria.yuankeshi.TestCloud;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.devicecontrol.DeviceInfoController;
import app.net.DeviceApi;
import app.net.UserSessionManager;
import app.util.ClickThrottle;
import app.util.DialogManager;
import app.util.FastClickGuard;
import app.util.ServerConfig;

/**
 * The account's own settings, each from its screen as the app opens it, against the cloud stand-in: the Me tab, change the
 * password, delete the account, rename and log out in the account centre, change the bound phone or e-mail, bind a
 * phone, check for a newer version, show my QR code, switch the
 * language.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
    /**
     * Starts each test with a saved session; passwordChecksStopTheChangeBeforeAnyRequest asserts
     * that it is still logged in.
     */
    @Rule
    public final TestCloud cloud = TestCloud.loggedIn();
    /**
     * The shared DeviceApi from getInstance, used for direct requests outside any screen.
     */
    private final DeviceApi api = DeviceApi.getInstance();

    /** The logged-in user as the cloud keeps it. */
    private Map<String, Object> userInfo() {
        // reply hands a listener to the request and returns its result; the user fields sit under
        // the result's "data" key.
        return ResultUtils.getMapFromResult(reply(l -> api.requestGet("info", api.userInfoUrl, new HashMap<>(), l)).getResultMap(), "data");
    }

    /**
     * Logs in and saves the returned session through UserSessionManager, switching accounts
     * without the login screen; the password is sent as the literal shown.
     */
    private void logIn(String username) {
        Map<String, Object> login = new HashMap<>();
        login.put("username", username);
        login.put("password", "encrypted");
        UserSessionManager.getInstance().saveLoginInfo(reply(l -> api.requestPost("login", api.userLoginUrl, login, l)));
    }

    /**
     * An empty saved token is what these tests count as logged out.
     */
    private static boolean loggedOut() {
        return ProjectContext.sharedPreferUtils.getString("token").isEmpty();
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void theMeTabShowsTheCloudsNicknameAndOpensTheAccountCentre() {
        Map<String, Object> rename = new HashMap<>();
        rename.put("nickname", "Grandpa");
        reply(l -> api.requestPost("update", api.userUpdateUrl, rename, l));
        TestCloud.serveNotifyService();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // radio_button_2 opens the Me tab, which loads the user and fills tv_user_name.
        home.findViewById(R.id.radio_button_2).performClick();
        TextView name = home.findViewById(R.id.tv_user_name);
        waitFor(() -> "Grandpa".contentEquals(name.getText()));
        assertEquals("Grandpa", ProjectContext.sharedPreferUtils.getString("nickname"));
        // Reset so the tap on the header is not dropped by the click guard.
        ReflectionHelpers.setStaticField(FastClickGuard.class, "lastClickTime", 0L);
        home.findViewById(R.id.rl_head_lay).performClick();
        assertEquals(PersonalCenterActivity.class.getName(), nextScreen(home));
    }

    @Test
    public void leavingTheHomeScreenBeforeThe4gFlowTokenComesOpensNothing() {
        TestCloud.serveNotifyService();
        // The controller is kept so the screen can be taken through pause, stop and destroy while
        // the request is still pending.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        home.findViewById(R.id.radio_button_2).performClick();
        ReflectionHelpers.setStaticField(FastClickGuard.class, "lastClickTime", 0L);
        home.findViewById(R.id.ev_4g_flow).performClick();
        // The screen is destroyed before the 4G-flow reply arrives.
        controller.pause().stop().destroy();
        waitFor(() -> ReflectionHelpers.getField(DialogManager.getInstance(), "currentDialog") == null);  // the token came
        // A reply that arrives after destroy must not start a screen from the destroyed activity.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void changingThePasswordSendsItAndEndsTheSession() throws Exception {
        ChangePwdActivity screen = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        type(screen, R.id.ChangePwd_Old, "abc123");
        type(screen, R.id.ChangePwd_New, "abc1234");
        type(screen, R.id.ChangePwd_New2, "abc1234");
        screen.findViewById(R.id.change_pwd_done).performClick();
        // Changing the password ends the session, which is read as an empty token.
        waitFor(AccountSettingsTest::loggedOut);
        assertEquals(LoginForeignActivity.class.getName(), nextScreen(screen));
    }

    @Test
    public void passwordChecksStopTheChangeBeforeAnyRequest() {
        ChangePwdActivity screen = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        // The nonce of the last request sent; if it is unchanged after both clicks, no request
        // went out.
        String headersBefore = cloud.lastHeaders().get("nonce");
        type(screen, R.id.ChangePwd_Old, "abc123");
        // New password equal to the old one, which the first check rejects.
        type(screen, R.id.ChangePwd_New, "abc123");
        type(screen, R.id.ChangePwd_New2, "abc123");
        screen.findViewById(R.id.change_pwd_done).performClick();
        assertEquals(screen.getString(R.string.hint_old_new_password_no_same), toast());
        type(screen, R.id.ChangePwd_New, "abc1234");
        // New password and its confirmation differ, which the second check rejects.
        type(screen, R.id.ChangePwd_New2, "abc1235");
        screen.findViewById(R.id.change_pwd_done).performClick();
        assertEquals(screen.getString(R.string.hint_two_new_password_no_same), toast());
        // Both checks stop on the screen, before any request.
        assertEquals(headersBefore, cloud.lastHeaders().get("nonce"));
        assertTrue(!loggedOut());
    }

    @Test
    public void anAccountWithDevicesIsNotDeletedAndOneWithoutIs() throws Exception {
        DeleteAccountActivity screen = Robolectric.buildActivity(DeleteAccountActivity.class).setup().get();
        // deviceNum is private and read reflectively; it turns positive once the device list has
        // come back from the server.
        waitFor(() -> (int) ReflectionHelpers.getField(screen, "deviceNum") > 0);
        screen.findViewById(R.id.atv_logout).performClick();
        // With devices, a dialog shows instead of the deletion, and the session stays.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!loggedOut());
        ShadowDialog.getLatestDialog().dismiss();

        // An account of its own without devices.
        cloud.store().addUser("13900000001", "86");
        logIn("13900000001");
        DeleteAccountActivity empty = Robolectric.buildActivity(DeleteAccountActivity.class).setup().get();
        // Waits until the device count from the server has come back as zero.
        waitFor(() -> (int) ReflectionHelpers.getField(empty, "deviceNum") == 0);
        empty.findViewById(R.id.atv_logout).performClick();
        waitFor(AccountSettingsTest::loggedOut);
        Map<String, Object> login = new HashMap<>();
        login.put("username", "13900000001");
        // After deletion the server no longer knows the number.
        assertEquals("The account does not exist",
                reply(l -> api.requestPost("login", api.userLoginUrl, login, l)).getResultMap().get("message"));
    }

    @Test
    public void theAccountCentreRenamesTheUserAndLogsOut() throws Exception {
        PersonalCenterActivity screen = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        screen.findViewById(R.id.ev_modify_nickname).performClick();
        // The rename dialog is the latest one shown.
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_dialog_ios_edit_input)).setText("Grandma");
        rename.findViewById(R.id.tv_dialog_ios_edit_right).performClick();
        // The local nickname changes first; the server copy is checked afterwards.
        waitFor(() -> "Grandma".equals(ProjectContext.sharedPreferUtils.getString("nickname")));
        assertEquals("Grandma", userInfo().get("nickname"));

        ReflectionHelpers.setStaticField(FastClickGuard.class, "lastClickTime", 0L);
        screen.findViewById(R.id.tv_logout).performClick();
        // btn2 in the latest dialog confirms the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        waitFor(AccountSettingsTest::loggedOut);
        assertEquals(LoginForeignActivity.class.getName(), nextScreen(screen));
    }

    @Test
    public void afterALocksPageTheUserLogsOutAndAnotherAccountLogsIn() throws Exception {
        // The media SDK is initialised before the lock's device page is built.
        BaseContext.instance.initMediaSdk();
        // deviceBean takes key and value pairs; the device id is built from the user's uid.
        ActivityController<DeviceInfoActivity> lockPage = Robolectric.buildActivity(DeviceInfoActivity.class, new Intent().putExtra("intent_bean",
                TestCloud.deviceBean("device_id", "LOCK" + cloud.uid + "01", "device_name", "Front door lock", "device_type", "I9M", "online", "1"))).setup();
        // Waits until the page has polled the lock's status at least once.
        waitFor(() -> ReflectionHelpers.<DeviceInfoController>getField(lockPage.get(), "devicePresenter").onlineNotified);  // its status is polled
        // Finishing before the lifecycle teardown matches a user leaving the screen.
        lockPage.get().finish();  // the user leaves it
        lockPage.pause().stop().destroy();
        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        ReflectionHelpers.setStaticField(FastClickGuard.class, "lastClickTime", 0L);
        centre.findViewById(R.id.tv_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        waitFor(AccountSettingsTest::loggedOut);
        assertEquals(LoginForeignActivity.class.getName(), nextScreen(centre));

        cloud.store().addUser("13900000002", "86");
        LoginForeignActivity login = Robolectric.buildActivity(LoginForeignActivity.class).setup().get();
        // Advances the main looper's clock by 4 s, so any timed poll the lock page scheduled would
        // run now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));  // past the lock page's poll interval
        // Twenty rounds of 50 ms real time and an idle, about one second, let a background reply
        // arrive and run its callbacks on the main looper.
        for (int i = 0; i < 20; i++) {  // and its reply, if one was sent
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A late reply from the closed lock page must not close the new login screen.
        assertFalse(login.isFinishing());
        type(login, R.id.caet_phone, "13900000002");
        // The password of users added through addUser, as this test uses it.
        type(login, R.id.caet_password, "abc12345");
        ((CheckBox) login.findViewById(R.id.cb_login_privacy)).setChecked(true);
        login.findViewById(R.id.atv_login).performClick();
        // The saved "tel" switching to the new number marks the second account's login.
        waitFor(() -> "13900000002".equals(ProjectContext.sharedPreferUtils.getString("tel")));
        assertEquals(HomeActivity.class.getName(), nextScreen(login));
    }

    @Test
    public void theBoundPhoneIsChangedWithACodeToTheOldAndOneToTheNewNumber() throws Exception {
        String newTel = "13700000003";
        ModifyBindingPhoneFirstActivity first = Robolectric.buildActivity(ModifyBindingPhoneFirstActivity.class).setup().get();
        first.findViewById(R.id.tv_send_code).performClick();
        // Here waitFor polls until the supplier returns a non-null code.
        waitFor(() -> cloud.store().lastSmsCode(TEL));
        // The first code goes to the old number, TEL.
        type(first, R.id.caet_code, cloud.store().lastSmsCode(TEL));
        first.findViewById(R.id.tv_next).performClick();
        waitFor(() -> ModifyBindingPhoneSecondActivity.class.getName().equals(nextScreen(first)));

        ModifyBindingPhoneSecondActivity second = Robolectric.buildActivity(ModifyBindingPhoneSecondActivity.class).setup().get();
        type(second, R.id.caet_new_phone, newTel);
        second.findViewById(R.id.tv_send_new_code).performClick();
        // The second code goes to the new number typed above.
        waitFor(() -> cloud.store().lastSmsCode(newTel));
        type(second, R.id.caet_code, cloud.store().lastSmsCode(newTel));
        second.findViewById(R.id.tv_accomplish).performClick();
        // The change must reach both the server and the locally saved "tel".
        waitFor(() -> newTel.equals(userInfo().get("tel")));
        waitFor(() -> newTel.equals(ProjectContext.sharedPreferUtils.getString("tel")));
    }

    @Test
    public void anAccountWithoutAPhoneBindsOne() throws Exception {
        String tel = "13700000004";
        // An e-mail account with an empty country code has no phone, so the binding screen is the
        // path to add one.
        cloud.store().addUser("someone@mail.test", "");
        logIn("someone@mail.test");
        ModifyBindingPhoneNewActivity screen = Robolectric.buildActivity(ModifyBindingPhoneNewActivity.class).setup().get();
        type(screen, R.id.caet_phone, tel);
        screen.findViewById(R.id.tv_send_code).performClick();
        waitFor(() -> cloud.store().lastSmsCode(tel));
        type(screen, R.id.caet_code, cloud.store().lastSmsCode(tel));
        screen.findViewById(R.id.atv_confirm).performClick();
        // The bound number has to reach both the server and the local "tel".
        waitFor(() -> tel.equals(userInfo().get("tel")));
        waitFor(() -> tel.equals(ProjectContext.sharedPreferUtils.getString("tel")));
    }

    @Test
    public void theBoundEmailIsChangedWithACodeToTheOldAndOneToTheNewAddress() throws Exception {
        String old = "someone@mail.test", newEmail = "other@mail.test";
        cloud.store().addUser(old, "");
        logIn(old);
        // Set before the e-mail screens are built.
        ServerConfig.remindIndex = 1;

        ModifyBindingEmailFirstActivity first = Robolectric.buildActivity(ModifyBindingEmailFirstActivity.class).setup().get();
        first.findViewById(R.id.tv_send_code).performClick();
        waitFor(() -> cloud.store().lastSmsCode(old));
        // On this screen code_edt is the code field itself.
        type(first, R.id.code_edt, cloud.store().lastSmsCode(old));
        first.findViewById(R.id.tv_next).performClick();
        waitFor(() -> ModifyBindingEmailSecondActivity.class.getName().equals(nextScreen(first)));

        ModifyBindingEmailSecondActivity second = Robolectric.buildActivity(ModifyBindingEmailSecondActivity.class).setup().get();
        // The new-address field reuses the id caet_new_phone.
        type(second, R.id.caet_new_phone, newEmail);
        second.findViewById(R.id.tv_send_new_code).performClick();
        waitFor(() -> cloud.store().lastSmsCode(newEmail));
        type(second, R.id.caet_code, cloud.store().lastSmsCode(newEmail));
        second.findViewById(R.id.tv_accomplish).performClick();
        // The local "email" changes first; the server copy is checked afterwards.
        waitFor(() -> newEmail.equals(ProjectContext.sharedPreferUtils.getString("email")));
        assertEquals(newEmail, userInfo().get("email"));

        // an address whose name has three letters opens both screens too
        cloud.store().addUser("bob@mail.test", "");
        logIn("bob@mail.test");
        ModifyBindingEmailFirstActivity shortName = Robolectric.buildActivity(ModifyBindingEmailFirstActivity.class).setup().get();
        // The tip must still contain the domain when the part before "@" is only three letters.
        assertTrue(((TextView) shortName.findViewById(R.id.tv_email_change_tip)).getText().toString().contains("@mail.test"));
        // Building the second screen without an exception is the check here.
        Robolectric.buildActivity(ModifyBindingEmailSecondActivity.class).setup();
    }

    @Test
    public void tappingTheVersionAfterTheCheckFoundNothingNewerSaysSo() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // netEntity is set once the version check has answered; waitFor waits until it is
        // non-null.
        waitFor(() -> ReflectionHelpers.getField(about, "netEntity"));
        // Reset so the click on the version row is not throttled.
        ReflectionHelpers.setStaticField(ClickThrottle.class, "lastTime", 0L);
        about.findViewById(R.id.settings_version_lay).performClick();
        // The dialog is read from the activity's private field, not from ShadowDialog.
        Dialog noUpdate = ReflectionHelpers.getField(about, "noUpdateDialog");
        assertTrue(noUpdate.isShowing());
        java.util.ArrayList<View> says = new java.util.ArrayList<>();
        // findViewsWithText collects every view in the dialog whose text matches, so exactly one
        // match is expected.
        noUpdate.getWindow().getDecorView().findViewsWithText(says, about.getString(R.string.about_hint_latest_version), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, says.size());
        // The update marker stays invisible when nothing newer was found.
        assertEquals(View.INVISIBLE, about.findViewById(R.id.update_ship_iv).getVisibility());
    }

    @Test
    public void myQrCodeCarriesTheUserIdThatTheShareScannerReads() throws Exception {
        // The greedy ".*user_" removes everything up to the last "user_", leaving only the user
        // id.
        assertEquals(cloud.uid, TestCloud.myQrCode().replaceAll(".*user_", ""));
    }

    @Test
    public void pickingAnotherLanguageSavesItAndRestartsHome() {
        // The current language is saved and restored in finally so later tests keep their
        // language.
        LanguageUtil.LANGUAGE_APP before = LanguageUtil.getInstance().getLanguageApp();
        try {
            SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
            screen.findViewById(R.id.ev_change_language).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            RecyclerView items = dialog.findViewById(R.id.rv_dialog_ios_functions);
            // Measuring and laying out the list makes the RecyclerView bind its rows; without this
            // findViewHolderForAdapterPosition would return null.
            items.measure(0, 0);
            items.layout(0, 0, 1080, 2000);
            // Row 0 is picked unless the current language is ENGLISH, in which case row 1 is
            // picked.
            int pick = before == LanguageUtil.LANGUAGE_APP.ENGLISH ? 0 : 1;
            View tapped = items.findViewHolderForAdapterPosition(pick).itemView.findViewById(R.id.tv_item_ios_text);
            while (!tapped.hasOnClickListeners() && tapped.getParent() instanceof View) tapped = (View) tapped.getParent();  // a tap on the text reaches the row that holds it
            // The click goes to the nearest view with a listener, found by walking up from the
            // text.
            tapped.performClick();

            // Row 0 saves 1 and row 1 saves 2 under "language_app".
            assertEquals(pick == 0 ? 1 : 2, SharedPreferUtils.getInstanse(screen).getInt("language_app"));
            Intent restart = shadowOf(screen).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
            // FLAG_ACTIVITY_CLEAR_TASK makes the restarted home screen replace the whole task.
            assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            assertTrue(screen.isFinishing());
        } finally {
            // Restored even when an assertion above fails.
            LanguageUtil.getInstance().setAppLanguage(org.robolectric.RuntimeEnvironment.getApplication(), before);
        }
    }
}
