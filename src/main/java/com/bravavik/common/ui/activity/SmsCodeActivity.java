/*
 * Runs the verification code step: the user receives a code by phone or email, enters it, and goes
 * on to set a password. ServerConfig.remindIndex picks the channel. When it equals DEFAULT_INDEX,
 * the phone from preferences is used with country code "86"; otherwise the email is used. A
 * 60-second countdown starts on entry and again after each successful send, and it locks the send
 * button while it runs. Completing the input calls verifyCode, whose reply goes to
 * handleVerifyResult or handleRegisterVerifyResult, and on success opens SetUserPwdActivity with
 * the code. Third-party login data is passed on when the registration type is 6.
 */
package com.bravavik.common.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;
import com.wynsbin.vciv.VerificationCodeInputView;

import app.net.DeviceApi;
import app.net.UserSessionManager;
import app.util.ClickThrottle;
import app.util.ServerConfig;

public class SmsCodeActivity extends BaseActivity {
    private final String TAG = SmsCodeActivity.class.getName();

    public static final int DEFAULT_INDEX = 0;

    // 发送验证码计时器
    private SendCodeTimer countDownTimer;
    // 验证码输入框
    private VerificationCodeInputView codeInput;
    //邮箱或手机号
    private String tel;
    private String email;

    //第三方登录数据
    private Bundle thirdPartyData;
    //第三方登录手机号是否已注册
    private boolean thirdPhoneRegistered;

    @Override
    protected int setContentById() {
        return R.layout.activity_sms_code;
    }

    @Override
    protected void initData() {
        // Filled only when the user arrives from a third-party login. handleVerifyResult forwards
        // this bundle to the password screen.
        thirdPartyData = getIntent().getBundleExtra("thirdData");
        thirdPhoneRegistered = getIntent().getBooleanExtra("thirdPhoneRegistered", false);
        if (null != thirdPartyData) {
            String openId = thirdPartyData.getString("openId");
            String unionId = thirdPartyData.getString("unionId");
            String loginType = thirdPartyData.getString("loginType");
            String nickname = thirdPartyData.getString("nickname");
            String profile = thirdPartyData.getString("profile");
            String aliRegId = thirdPartyData.getString("aliRegId");
        }

        // The hint and every later request use the same remindIndex test, so the wording always
        // matches the channel actually used.
        viewUtils.setText(R.id.email_tip, getString(ServerConfig.remindIndex == DEFAULT_INDEX ?
                R.string.hint_authorize_code_send_to_phone : R.string.hint_authorize_code_send_to_email));

        viewUtils.setOnClickListener(R.id.send_code, this);
        viewUtils.setOnClickListener(R.id.un_code, this);
    }

    @Override
    protected void initView() {
        CommonNavBar navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0, "");
        navBar.setOnNavBarClick(new NavBarClickListener4(this));

        codeInput = (VerificationCodeInputView) viewUtils.getView(R.id.code_edt);
        // Verification starts as soon as the user has filled every box; there is no separate
        // submit button.
        codeInput.setOnInputListener(new VerificationCodeInputView.OnInputListener() {
            @Override
            public void onComplete(String code) {
                verifyCode(SmsCodeActivity.this, code);
            }
        });

        // 启动发送授权码倒计时
        countDownTimer = new SendCodeTimer(60000, 1000);
        // The countdown starts as soon as the screen opens, so the send button stays locked for 60
        // seconds on entry.
        countDownTimer.start();

        // Read once here, and used later by both the send and the verify requests.
        email = ProjectContext.sharedPreferUtils.getString("email");
        tel = ProjectContext.sharedPreferUtils.getString("tel");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The 1000 ms throttle is checked before the id, so it covers both the send and the help
        // buttons.
        if (ClickThrottle.getInstance().isRapid(1000)) {
            return;
        }
        if (id == R.id.send_code) {
            showLoadingDialog();

            // The phone path sends the stored tel with country code "86" and no email, and the
            // email path sends only the email. Listener flags 0 and 1 record which path was used.
            if (ServerConfig.remindIndex == DEFAULT_INDEX) {
                DeviceApi.getInstance().verifyAccount(TAG, null, tel, "86",
                        new SmsCodeSendNetReturnListener(this, 0));
            } else {
                DeviceApi.getInstance().verifyAccount(TAG, email, null, null,
                        new SmsCodeSendNetReturnListener(this, 1));
            }
        } else if (id == R.id.un_code) {
            Intent mIntent = new Intent(this, BrowserActivity.class);

            // Appends a channel number to the forgot-password page: 2 for phone and 1 for email.
            String url = DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().forgetPasswordPageUrl) +
                    (ServerConfig.remindIndex == DEFAULT_INDEX ? 2 : 1);

            mIntent.putExtra("intent_string", url);
            mIntent.putExtra("IS_SCREAM", false);
            startActivity(mIntent);
        }
    }

    /**
     * Handles a verification reply. On failure it shows the message and clears the boxes so the
     * user can type the code again.
     */
    public static void handleVerifyResult(SmsCodeActivity activity, String code, Cfg.OperationResultType resultType) {
        activity.dismissLoadingDialog();
        // 验证码验证通过，跳转到设置密码页面
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            // A third-party login (type 6) whose phone is already registered returns here, before
            // any navigation, with the loading dialog shown again.
            if (6 == UserSessionManager.getInstance().getUserRegister()
                    && activity.thirdPhoneRegistered) { //第三方登录手机已注册
                activity.showLoadingDialog();
                ProjectContext.sharedPreferUtils.getString("tel");
                return;
            }

            // The verified code goes on as "CODE", so the password screen can send it with the new
            // password.
            Intent intent = new Intent(activity, SetUserPwdActivity.class);
            intent.putExtra("CODE", code);

            //第三方登录
            if (6 == UserSessionManager.getInstance().getUserRegister()) {
                // Attaches the third-party bundle only for type 6, for the password screen to use.
                intent.putExtra("thirdData", activity.thirdPartyData);
            }

            activity.startActivity(intent);
        } else {
            ToastUtils.getInstance().showOneToast(resultType.getMessage());
            // Clearing the boxes lets onComplete fire again on the next full entry.
            activity.codeInput.clearCode();
        }
    }

    /**
     * On success the countdown restarts, locking the button for 60 seconds. The server message is
     * shown as a toast either way.
     */
    public static void handleSendResult(SmsCodeActivity activity, Cfg.OperationResultType resultType ) {
        activity.dismissLoadingDialog();
        // 设置toast信息
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            // Restarting the same timer instance keeps one countdown driving the button and the
            // label.
            activity.countDownTimer.start();
        }
        ToastUtils.getInstance().showOneToast(resultType.getMessage());
    }

    /**
     * Same as handleVerifyResult, but without the third-party handling.
     */
    public static void handleRegisterVerifyResult( SmsCodeActivity activity, String code , Cfg.OperationResultType resultType) {
        activity.dismissLoadingDialog();
        // 验证码验证通过，跳转到设置密码页面
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            Intent intent = new Intent(activity, SetUserPwdActivity.class);
            intent.putExtra("CODE", code);
            activity.startActivity(intent);
        } else {
            ToastUtils.getInstance().showOneToast(resultType.getMessage());
            activity.codeInput.clearCode();
        }
    }

    /**
     * Same as handleSendResult. Both restart the countdown only on success.
     */
    public static void handleResendResult( SmsCodeActivity activity, Cfg.OperationResultType resultType) {
        activity.dismissLoadingDialog();
        //验证码发送成功，倒计时
        if (Cfg.OperationResultType.SUCCESS == resultType) {
            activity.countDownTimer.start();
        }
        ToastUtils.getInstance().showOneToast(resultType.getMessage());
    }

    /**
     * 验证验证码
     */
    static void verifyCode( SmsCodeActivity activity, String code) {
        // The loading dialog is hidden again in the result handlers.
        activity.showLoadingDialog();

        // Uses the same channel and the same tel or email as the send request, so the code is
        // checked against the address it was sent to.
        if (ServerConfig.remindIndex == DEFAULT_INDEX) {
            DeviceApi.getInstance().verifyCode(activity.TAG, null, "86", activity.tel, code,
                    new SmsCodeNetReturnListener(activity,code,0));
        } else {
            DeviceApi.getInstance().verifyCode(activity.TAG, activity.email, null, null, code,
                    new SmsCodeNetReturnListener(activity,code,1));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from updating this screen's views after it is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 验证码倒计时
     */
    class SendCodeTimer extends CountDownTimer {

        /**
         * initView creates it with 60000 ms in total and a 1000 ms tick.
         */
        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Unlocks the send button, hides the seconds label and restores the normal color.
         */
        @Override
        public void onFinish() {
            // 倒计时结束
            viewUtils.setEnabled(R.id.send_code, true);
            viewUtils.setVisible(R.id.send_code_time, false);
            viewUtils.setTextColorRes(R.id.send_code, R.color.app_main_color);
        }

        /**
         * Each tick relocks the button and greys both views, so a restart after onFinish locks it
         * again.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            //计时过程中
            viewUtils.setEnabled(R.id.send_code, false);
            viewUtils.setVisible(R.id.send_code_time, true);
            viewUtils.setTextColorRes(R.id.send_code, R.color.color_999999);
            viewUtils.setTextColorRes(R.id.send_code_time, R.color.color_999999);
            // Integer division rounds down. For example, 59,400 ms remaining shows "(59s)".
            viewUtils.setText(R.id.send_code_time, "(" + (millisUntilFinished / 1000) + "s)");
        }
    }
}
