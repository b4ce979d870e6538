/*
 * Runs the login screen against the local test cloud with the demo account, starting logged out.
 * open() builds LoginForeignActivity through setup, and submit fills the phone, password and
 * privacy box, then clicks login. Successful logins are judged by the screen started next and by
 * the token, tel and user_id saved to the shared preferences. Failed ones are judged by the last
 * toast, by no screen starting and by no saved token. The WeChat tests play WeChat's side
 * themselves: they install its package and build WXEntryActivity from an auth reply. The
 * form-check test proves through the server's recorded headers that no request was sent.
 */
package com.prideria.yuankeshi.account;

import static com.prideria.yuankeshi.TestCloud.TEL;
import static com.prideria.yuankeshi.TestCloud.nextScreen;
import static com.prideria.yuankeshi.TestCloud.toast;
import static com.prideria.yuankeshi.TestCloud.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bravavik.common.ui.activity.HomeActivity;
import com.bravavik.common.ui.activity.LoginForeignActivity;
import com.norbenia.projectframe.base.ProjectContext;
import com.prideria.yuankeshi.R;
import com.prideria.yuankeshi.TestCloud;
import com.prideria.yuankeshi.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


/** Log in with phone and password, or with WeChat, against the cloud stand-in, and the form's checks before any request. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    @Rule
    public final TestCloud cloud = TestCloud.demoAccount();
    /**
     * Rebuilt for each test by open().
     */
    private LoginForeignActivity login;

    @Before
    public void open() throws Exception {
        login = Robolectric.buildActivity(LoginForeignActivity.class).setup().get();
    }

    private void submit(String phone, String password, boolean privacyTicked) {
        ((EditText) login.findViewById(R.id.caet_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.caet_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_login_privacy)).setChecked(privacyTicked);
        // The click only starts the request; its result arrives on the main looper, hence the
        // waitFor calls that follow.
        login.findViewById(R.id.atv_login).performClick();
    }

    @Test
    public void unknownAccountShowsTheCloudsError() throws Exception {
        submit("13900000001", "abc123", true);
        // waitFor idles the main looper until the cloud's error toast shows, for at most 10 s.
        waitFor(() -> "The account does not exist".equals(toast()));
        // nextScreen consumes the next started intent; null means the login screen opened nothing.
        assertNull(nextScreen(login));
        // An empty token means no session was saved.
        assertEquals("", ProjectContext.sharedPreferUtils.getString("token"));
    }

    @Test
    public void goodAccountSavesTheSessionAndOpensHome() throws Exception {
        submit(TEL, "abc123", true);
        // The token is the last sign to wait for; once it is saved, the home screen must already
        // have been started.
        waitFor(() -> !ProjectContext.sharedPreferUtils.getString("token").isEmpty());
        assertEquals(HomeActivity.class.getName(), nextScreen(login));
        assertEquals(TEL, ProjectContext.sharedPreferUtils.getString("tel"));
        assertFalse(ProjectContext.sharedPreferUtils.getString("user_id").isEmpty());
    }

    @Test
    @Config(instrumentedPackages = "com.tencent.mm.opensdk")
    public void weChatSignInLogsIntoTheAccountTheWeChatUserIsBoundTo() throws Exception {
        // Installs a package with WeChat's name so the app offers WeChat sign-in.
        TestCloud.installWechat();
        // The controller is kept, not only the activity, so that newIntent can later hand it
        // WXEntryActivity's result.
        ActivityController<LoginForeignActivity> screen = Robolectric.buildActivity(LoginForeignActivity.class).setup();
        ((CheckBox) screen.get().findViewById(R.id.cb_login_privacy)).setChecked(true);
        screen.get().findViewById(R.id.iv_wechat).performClick();
        // WeChat answers with the code of its user "demo", whom the demo account has bound
        WXEntryActivity wechat = Robolectric.buildActivity(WXEntryActivity.class, TestCloud.wechatAuthReply("demo")).setup().get();
        // WXEntryActivity is expected to start an activity carrying the sign-in result; waitFor
        // returns that intent.
        Intent back = waitFor(() -> shadowOf(wechat).getNextStartedActivity());
        // Delivers the result to the open login screen as a new intent, the path a running
        // activity gets it by.
        screen.newIntent(back);
        // Home opens only after the bound account's login reply has been handled.
        waitFor(() -> HomeActivity.class.getName().equals(nextScreen(screen.get())));
        assertEquals(TEL, ProjectContext.sharedPreferUtils.getString("tel"));
    }

    @Test
    @Config(instrumentedPackages = "com.tencent.mm.opensdk")
    public void cancellingWeChatSignInSignsNoOneIn() throws Exception {
        TestCloud.installWechat();
        ((CheckBox) login.findViewById(R.id.cb_login_privacy)).setChecked(true);
        login.findViewById(R.id.iv_wechat).performClick();
        // the user cancels in WeChat: its reply carries the cancel code and no code to exchange
        Intent cancel = TestCloud.wechatAuthReply(null).putExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_USER_CANCEL);
        // Only WXEntryActivity is built here; the login screen never gets an intent.
        WXEntryActivity wechat = Robolectric.buildActivity(WXEntryActivity.class, cancel).setup().get();
        // With no event to wait for, this idles the main looper for about 100 × 20 ms = 2 s, then
        // checks that nothing happened.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(nextScreen(wechat));
        assertNull(toast());
    }

    @Test
    public void theLoginTypeShowsThePasswordRowOrTheCodeRowAlone() {
        // By default only the password row is shown.
        assertTrue(login.findViewById(R.id.caet_password).isShown() && login.findViewById(R.id.ccb_password_hidden).isShown());
        assertFalse(login.findViewById(R.id.caet_code).isShown() || login.findViewById(R.id.tv_send_code).isShown());
        // One tap on the login-type switch swaps the password row for the code row.
        login.findViewById(R.id.tv_login_type).performClick();
        assertTrue(login.findViewById(R.id.caet_code).isShown() && login.findViewById(R.id.tv_send_code).isShown());
        assertFalse(login.findViewById(R.id.caet_password).isShown() || login.findViewById(R.id.ccb_password_hidden).isShown());
    }

    @Test
    public void formChecksStopTheLoginBeforeAnyRequest() {
        // The unticked privacy box is checked before anything else, even with a valid phone and
        // password.
        submit(TEL, "abc123", false);
        assertEquals(login.getString(R.string.app_not_check_protocol_privacy), toast());
        // A 7-digit phone number fails the format check.
        submit("1380000", "abc123", true);
        assertEquals(login.getString(R.string.hint_phone_format_error), toast());
        // 6-20 letters and digits with at least one of each.
        submit(TEL, "123456", true);
        // "123456" has digits but no letter, so it is rejected.
        assertEquals(login.getString(R.string.login_hint_pwd_error_input_again), toast());
        submit(TEL, "", true);
        // An empty password gets its own message.
        assertEquals(login.getString(R.string.hint_password_not_null), toast());
        assertNull(nextScreen(login));
        // The server recorded no headers, so none of the four submits sent a request.
        assertTrue("no request was sent", cloud.lastHeaders().isEmpty());
    }
}
