/*
 * Drives registration and password reset through Robolectric-built screens, with the app's
 * requests answered by the TestCloud rule. Robolectric only records the intents an activity
 * starts, so each step fills and clicks a screen, waits with waitFor on nextScreen or the shadow's
 * started intents, and then builds the next activity itself. SMS codes are read back from
 * cloud.store().lastSmsCode after the app has asked for one, so asking always comes before
 * reading. askCode returns null when a toast shows before any navigation, and the refused-number
 * test relies on that.
 */
package com.prideria.yuankeshi.account;

import static com.prideria.yuankeshi.TestCloud.TEL;
import static com.prideria.yuankeshi.TestCloud.nextScreen;
import static com.prideria.yuankeshi.TestCloud.toast;
import static com.prideria.yuankeshi.TestCloud.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bravavik.common.ui.activity.HomeActivity;
import com.bravavik.common.ui.activity.LoginForeignActivity;
import com.bravavik.common.ui.activity.RegisterForeignActivity;
import com.bravavik.common.ui.activity.SetUserPwdActivity;
import com.bravavik.common.ui.activity.SmsCodeActivity;
import com.norbenia.projectframe.base.ProjectContext;
import com.prideria.yuankeshi.R;
import com.prideria.yuankeshi.TestCloud;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/**
 * Registration from the login screen: account check, SMS code (read from the cloud stand-in),
 * password, then a login with the new account; a wrong code and a taken number are refused. A forgotten password goes
 * the same way from the login screen's link.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRegisterTest {
    /**
     * A number the demo account does not hold, so registering it is accepted; the refusal test
     * uses TEL, which is already registered.
     */
    private static final String NEW_TEL = "13700000002";
    @Rule
    public final TestCloud cloud = TestCloud.demoAccount();

    /** Login → register → the number is checked and a code sent → the code screen. */
    private SmsCodeActivity askCode(String tel) throws Exception {
        // setup() runs create, start and resume, so the screen's click listeners are in place
        // before the click.
        LoginForeignActivity login = Robolectric.buildActivity(LoginForeignActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        // nextScreen only reports the started intent; the register screen is then built separately
        // below.
        assertEquals(RegisterForeignActivity.class.getName(), nextScreen(login));
        // Built without the recorded intent, so any extras it carried are not passed on; this flow
        // only needs the typed fields.
        RegisterForeignActivity register = Robolectric.buildActivity(RegisterForeignActivity.class).setup().get();
        ((CheckBox) register.findViewById(R.id.register_cb)).setChecked(true);
        ((EditText) register.findViewById(R.id.registerAccount)).setText(tel);
        // The account check and the code request answer asynchronously, hence the wait that
        // follows.
        register.findViewById(R.id.get_code).performClick();
        // A one-element array lets the lambda store its result, since locals captured by a lambda
        // must be effectively final.
        String[] next = new String[1];
        // Each poll reassigns next[0], and polling stops at whichever comes first: a started
        // screen or a toast such as a refusal.
        waitFor(() -> (next[0] = nextScreen(register)) != null || toast() != null);
        // No next screen means the toast came first; the caller reads that toast itself.
        if (next[0] == null) {
            return null;
        }
        // Only the code screen is accepted as a successful outcome.
        assertEquals(SmsCodeActivity.class.getName(), next[0]);
        return Robolectric.buildActivity(SmsCodeActivity.class).setup().get();
    }

    /**
     * Returns the first EditText child of code_edt; the whole code is typed into that single
     * field, and an AssertionError is thrown if the container has none.
     */
    private static EditText codeBoxes(Activity a) {
        ViewGroup view = a.findViewById(R.id.code_edt);
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
        }
        throw new AssertionError("no input in the code boxes");
    }

    @Test
    public void newUserRegistersWithTheSmsCodeAndLogsIn() throws Exception {
        SmsCodeActivity sms = askCode(NEW_TEL);
        assertNotNull(sms);
        // Setting the full code is enough to trigger the check; no button is clicked.
        codeBoxes(sms).setText(cloud.store().lastSmsCode(NEW_TEL));
        // peek leaves the intent queued so the next line can take it with getNextStartedActivity.
        waitFor(() -> shadowOf(sms).peekNextStartedActivity() != null);
        Intent toPassword = shadowOf(sms).getNextStartedActivity();
        assertEquals(SetUserPwdActivity.class.getName(), toPassword.getComponent().getClassName());
        // The verified code travels on to the password screen as the "CODE" extra.
        assertEquals(cloud.store().lastSmsCode(NEW_TEL), toPassword.getStringExtra("CODE"));

        // Built with toPassword so the "CODE" extra reaches the screen.
        SetUserPwdActivity pwd = Robolectric.buildActivity(SetUserPwdActivity.class, toPassword).setup().get();
        ((EditText) pwd.findViewById(R.id.Login_Pwd)).setText("abc123");
        pwd.findViewById(R.id.done_tv).performClick();
        // The password screen finishing is taken as the sign that the new password was saved.
        waitFor(pwd::isFinishing);

        LoginForeignActivity login = Robolectric.buildActivity(LoginForeignActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.caet_phone)).setText(NEW_TEL);
        ((EditText) login.findViewById(R.id.caet_password)).setText("abc123");
        ((CheckBox) login.findViewById(R.id.cb_login_privacy)).setChecked(true);
        login.findViewById(R.id.atv_login).performClick();
        // A non-empty token marks the login as done; the next screen is checked only after that.
        waitFor(() -> !ProjectContext.sharedPreferUtils.getString("token").isEmpty());
        assertEquals(HomeActivity.class.getName(), nextScreen(login));
        assertEquals(NEW_TEL, ProjectContext.sharedPreferUtils.getString("tel"));
    }

    @Test
    public void aWechatLoginBindsANewPhoneByRegisteringItAndEndsLoggedIn() throws Exception {
        // WeChat's answer for an account bound to no phone yet, as WXEntryActivity hands it to the login screen
        Bundle wechat = new Bundle();
        wechat.putString("openid", "wx-open-1");
        wechat.putString("unionid", "wx-union-1");
        wechat.putString("nickname", "Wei");
        // Keeps the controller so a second intent can be delivered to the running screen.
        ActivityController<LoginForeignActivity> login = Robolectric.buildActivity(LoginForeignActivity.class).setup();
        // newIntent hands the bundle to the already resumed login screen, the way a returning
        // third-party login would, and that screen then opens the phone-binding screen.
        login.newIntent(new Intent().putExtra("thirdData", wechat));
        // Here waitFor returns the value it waited for, the intent that opens the register screen
        // with the third-party data.
        Intent bind = waitFor(() -> shadowOf(login.get()).getNextStartedActivity());
        RegisterForeignActivity phone = Robolectric.buildActivity(RegisterForeignActivity.class, bind).setup().get();
        ((EditText) phone.findViewById(R.id.registerAccount)).setText(NEW_TEL);
        phone.findViewById(R.id.get_code).performClick();
        // Each next screen is built from the intent the previous one started, so extras carried
        // along the chain are kept.
        SmsCodeActivity sms = Robolectric.buildActivity(SmsCodeActivity.class, waitFor(() -> shadowOf(phone).getNextStartedActivity())).setup().get();
        codeBoxes(sms).setText(cloud.store().lastSmsCode(NEW_TEL));
        SetUserPwdActivity pwd = Robolectric.buildActivity(SetUserPwdActivity.class, waitFor(() -> shadowOf(sms).getNextStartedActivity())).setup().get();
        ((EditText) pwd.findViewById(R.id.Login_Pwd)).setText("abc123");
        pwd.findViewById(R.id.done_tv).performClick();

        // In this flow the password screen goes straight to home instead of just finishing.
        assertEquals(HomeActivity.class.getName(), waitFor(() -> nextScreen(pwd)));
        assertEquals(NEW_TEL, ProjectContext.sharedPreferUtils.getString("tel"));
        assertFalse(ProjectContext.sharedPreferUtils.getString("token").isEmpty());
        // the WeChat data went with the registration: the new account has the WeChat nickname
        assertEquals("Wei", ProjectContext.sharedPreferUtils.getString("nickname"));
    }

    @Test
    public void aForgottenPasswordIsSetAgainWithTheSmsCode() throws Exception {
        LoginForeignActivity login = Robolectric.buildActivity(LoginForeignActivity.class).setup().get();
        login.findViewById(R.id.tv_forgot_pwd).performClick();
        // The forgotten-password link reuses the register screen.
        assertEquals(RegisterForeignActivity.class.getName(), nextScreen(login));
        // Built without the intent; the test relies on the screen's default state for this entry
        // path.
        RegisterForeignActivity account = Robolectric.buildActivity(RegisterForeignActivity.class).setup().get();
        // isShown is false when the checkbox or any parent is not visible.
        assertFalse("only registering asks to agree", account.findViewById(R.id.register_cb).isShown());
        ((EditText) account.findViewById(R.id.registerAccount)).setText(TEL);
        account.findViewById(R.id.get_code).performClick();
        // Waits until the code screen is started, rather than reading nextScreen once.
        waitFor(() -> SmsCodeActivity.class.getName().equals(nextScreen(account)));

        // TEL is registered, so the code is read for it, not for NEW_TEL.
        SmsCodeActivity sms = Robolectric.buildActivity(SmsCodeActivity.class).setup().get();
        codeBoxes(sms).setText(cloud.store().lastSmsCode(TEL));
        waitFor(() -> shadowOf(sms).peekNextStartedActivity() != null);
        SetUserPwdActivity pwd = Robolectric.buildActivity(SetUserPwdActivity.class, shadowOf(sms).getNextStartedActivity()).setup().get();
        ((EditText) pwd.findViewById(R.id.Login_Pwd)).setText("xyz789");
        pwd.findViewById(R.id.done_tv).performClick();
        // back to the login screen below: every other screen is closed
        waitFor(pwd::isFinishing);
        // All screens above the login screen are finishing once the new password is set.
        assertTrue(account.isFinishing() && sms.isFinishing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongCodeShowsTheErrorAndClearsTheBoxes() throws Exception {
        SmsCodeActivity sms = askCode(NEW_TEL);
        // Chooses a code that surely differs from the real one: if the sent code is "000000" then
        // "111111" is typed, otherwise "000000".
        String wrong = "000000".equals(cloud.store().lastSmsCode(NEW_TEL)) ? "111111" : "000000";
        codeBoxes(sms).setText(wrong);
        waitFor(() -> "Wrong verification code".equals(toast()));
        // A wrong code leaves the user on the code screen.
        assertNull(nextScreen(sms));
        // The field is emptied so the user can type the code again.
        assertEquals("", codeBoxes(sms).getText().toString());
    }

    @Test
    public void aRegisteredNumberIsRefused() throws Exception {
        // Null means the toast came before any navigation.
        assertNull(askCode(TEL));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.user_hint_phone_already_exists), toast());
        // A refused number never gets a code, so no code is stored for it.
        assertNull(cloud.store().lastSmsCode(TEL));
    }
}
