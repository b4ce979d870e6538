/*
 * Walks the startup screens from the launcher to login or home, starting each test from empty
 * preferences. next() advances the main looper by 4 s, so timed splash steps run, and returns the
 * class of the next started activity or null. The route depends on the keys ISAUTHORIZATION,
 * NOT_FIRST, token and user_id in ProjectContext.sharedPreferUtils: consent opens the guide on
 * first run, and the guide ends at login. Each screen is built by hand from the class that next()
 * reports.
 */
package com.prideria.yuankeshi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.bravavik.common.ui.activity.HomeActivity;
import com.bravavik.common.ui.activity.LoginForeignActivity;
import com.bravavik.common.ui.activity.LogoSplashActivity;
import com.bravavik.common.ui.activity.SplashActivity;
import com.bravavik.common.ui.activity.WelcomeActivity;
import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.utils.SharedPreferUtils;
import com.prideria.yuankeshi.R;
import com.prideria.yuankeshi.TestCloud;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.util.PrefsStore;

/**
 * The program's start: launcher → splash with the first-run consent dialog → welcome guide (first
 * run) → login, or straight to home for a saved session.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountStartTest {

    /**
     * Runs before each test, so every test starts from a fresh install.
     */
    @Before
    public void freshInstall() {
        // PrefsStore (which WelcomeActivity writes) and SharedPreferUtils (which SplashActivity reads) are singletons
        // over the preferences of the application that first asked, an earlier test's: give both this one's
        ReflectionHelpers.setStaticField(PrefsStore.class, "instance", null);
        ReflectionHelpers.setStaticField(SharedPreferUtils.class, "instance", null);
        // A new instance bound to this test's application, emptied so no key from an earlier test
        // is left.
        ProjectContext.sharedPreferUtils = SharedPreferUtils.getInstanse(RuntimeEnvironment.getApplication());
        ProjectContext.sharedPreferUtils.clear();
    }

    private static Class<?> next(Activity a) {
        // Four seconds of looper time, enough for the splash timers these tests rely on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent intent = shadowOf(a).getNextStartedActivity();
        // Null both when nothing was started and when the intent names no component.
        return intent == null ? null : intent.getComponent() == null ? null : classOf(intent);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into a test failure so callers declare nothing.
            throw new AssertionError(e);
        }
    }

    /**
     * Fails the test unless a dialog is showing, and returns the latest one shown.
     */
    private static Dialog consentDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("consent dialog", dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void launcherOpensSplashAndAgreeGoesOnThroughWelcomeToLogin() {
        LogoSplashActivity logo = Robolectric.buildActivity(LogoSplashActivity.class).setup().get();
        // The launcher screen opens the splash and finishes itself.
        assertEquals(SplashActivity.class, next(logo));
        assertTrue(logo.isFinishing());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing moves on while the consent is open.
        assertNull(next(splash));
        consentDialog().findViewById(R.id.MessageDialog_RightBtn).performClick();
        // Agreeing stores ISAUTHORIZATION as true before moving on.
        assertTrue(ProjectContext.sharedPreferUtils.getBoolean("ISAUTHORIZATION"));
        assertEquals(WelcomeActivity.class, next(splash));

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.tv_skip).performClick();
        // Skipping the guide marks the first run as done with NOT_FIRST.
        assertTrue(ProjectContext.sharedPreferUtils.getBoolean("NOT_FIRST"));
        assertEquals(LoginForeignActivity.class, next(welcome));
    }

    @Test
    public void theGuidesLastPageShowsEndWhichOpensLogin() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager guide = welcome.findViewById(R.id.vp_guide);
        // Laid out on screen so that isShown reflects each view's real visibility.
        TestCloud.layOutOnScreen(welcome);
        // On a middle page the end button stays hidden.
        guide.setCurrentItem(1, false);  // where a swipe leaves it
        assertFalse(welcome.findViewById(R.id.tv_end).isShown());
        // The last page is at index count - 1.
        guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
        assertTrue(welcome.findViewById(R.id.tv_end).isShown());
        welcome.findViewById(R.id.tv_end).performClick();
        assertEquals(LoginForeignActivity.class, next(welcome));
    }

    @Test
    public void disagreeExitsTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        consentDialog().findViewById(R.id.MessageDialog_LeftBtn).performClick();
        // ShadowProcess records the kill instead of ending the test process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(ProjectContext.sharedPreferUtils.getBoolean("ISAUTHORIZATION"));
        // After disagreeing, no screen is started.
        assertNull(next(splash));
    }

    @Test
    public void afterConsentTheCountdownPicksLoginOrTheSavedSession() {
        // With consent and the first run both done, no dialog shows and the guide is skipped.
        ProjectContext.sharedPreferUtils.putBoolean("ISAUTHORIZATION", true);
        ProjectContext.sharedPreferUtils.putBoolean("NOT_FIRST", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LoginForeignActivity.class, next(splash));

        // A token without a user id is no session.
        ProjectContext.sharedPreferUtils.putString2("token", "t");
        assertEquals(LoginForeignActivity.class, next(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        ProjectContext.sharedPreferUtils.putString2("user_id", "7");
        // Only a token together with a user id opens home.
        assertEquals(HomeActivity.class, next(Robolectric.buildActivity(SplashActivity.class).setup().get()));
    }
}
