/*
 * Shows a startup image, chosen by app language, and then routes to the home, welcome or login
 * screen. Each time the activity resumes, it shows a privacy agreement dialog until the
 * ISAUTHORIZATION preference is set; once it is set, it posts countdownTask instead. That task
 * ticks once a second on handler and calls goToNextPage when the count drops below zero. Agreeing
 * stores the flag, starts push and navigates at once, while disagreeing exits the app.
 */
package com.bravavik.common.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;

import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.utils.ActivityUtils;
import com.norbenia.projectframe.utils.LanguageUtil;
import com.norbenia.projectframe.utils.TextColorUtil;
import com.bravavik.common.app.BaseContext;
import com.prideria.yuankeshi.R;

import app.net.UserSessionManager;
import app.util.DialogManager;
import app.util.StringUtils;

public class SplashActivity extends BaseActivity {
    private final Handler handler = new Handler();
    /**
     * Starting at 2, the task runs when posted (2 to 1), again after 1 s (1 to 0) and after
     * another 1 s (0 to -1), so navigation comes about 2 seconds after the first post.
     */
    private int countdown = 2;
    Context context;
    private final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if (countdown < 0) {
                // Removes any other queued copies of the task, such as one posted by a later
                // resume, before leaving.
                handler.removeCallbacks(countdownTask);
                goToNextPage();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected int setContentById() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        viewUtils.setImageResource(R.id.start_up,
                LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH
                        ? R.drawable.startup_page_en : R.drawable.startup_page);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending countdown so that a destroyed splash never navigates.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so it cannot leave the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goToNextPage() {
        // A session counts as logged in only with a non-empty user id; otherwise the first-run
        // flag decides between the welcome guide and login.
        if (UserSessionManager.getInstance().isLoggedIn() && !StringUtils.isEmpty(UserSessionManager.getInstance().getUserId())) {
            viewUtils.intent(SplashActivity.this, HomeActivity.class, true);
        } else if (!ProjectContext.sharedPreferUtils.getBoolean("NOT_FIRST")) {
            // First run: the welcome guide, which sets NOT_FIRST and goes on to login.
            viewUtils.intent(SplashActivity.this, WelcomeActivity.class, true);
        } else {
            viewUtils.intent(SplashActivity.this, LoginForeignActivity.class, true);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * RIGHT is the agree button and LEFT is disagree. Agreeing navigates directly without the
     * countdown, and any other position does nothing.
     */
    public static void onAuthorizationResult(SplashActivity activity, DialogManager.ButtonPosition buttonPosition) {
        if (buttonPosition == DialogManager.ButtonPosition.RIGHT) {
            ProjectContext.sharedPreferUtils.putBoolean("ISAUTHORIZATION", true);
            BaseContext.instance.initPush(true);
            activity.goToNextPage();
        } else if (buttonPosition == DialogManager.ButtonPosition.LEFT) {
            ActivityUtils.getInstanse().AppExit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Until agreement is stored, each resume shows the dialog instead of starting the
        // countdown; the protocol and privacy names inside the message are coloured and made
        // clickable.
        if (!ProjectContext.sharedPreferUtils.getBoolean("ISAUTHORIZATION")) {
            String tip = getString(R.string.app_privacy_content_part);
            SpannableString spannableString = new SpannableString(tip);
            TextColorUtil.getMatchedSpannable(spannableString, tip, getString(R.string.app_protocol1),
                    getColor(R.color.color_1ea3ff), new SplashPrivacyClick(this), 3);
            TextColorUtil.getMatchedSpannable(spannableString, tip, getString(R.string.app_privacy1),
                    getColor(R.color.color_1ea3ff), new PrivacyLinkClick(this), 4);
            DialogManager dialogManager = DialogManager.getInstance();
            dialogManager.showMessageDialog(this,
                    getResources().getString(R.string.app_tip),
                    spannableString,
                    getResources().getString(R.string.app_disagree),
                    getResources().getString(R.string.app_agree),
                    new ActivityCallback(this));
        } else {
            handler.post(countdownTask);
        }
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        context = this;
        setStatusBarColor(R.color.transparent);
    }
}
