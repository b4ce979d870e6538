/*
 * Runs a login screen with three routes: phone plus SMS code, phone or email plus password, and
 * WeChat sign-in, whose result is handled in onNewIntent. onStart decides which fields show from
 * ServerConfig.remindIndex: 0 gives the phone form and any other value the email form. After that,
 * the tv_login_type toggle flips isCodeLogin and calls resetLoginForm. Length callbacks on each
 * input set the three invalid flags, which together enable the login button. onClick checks the
 * input and builds a parameter map around DeviceApi, then posts it to the matching login URL with
 * a LoginForeignNetListener or WechatLoginNetListener to handle the reply.
 */
package com.bravavik.common.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.utils.LanguageUtil;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.StringMatchUtils;
import com.norbenia.projectframe.utils.SystemUtils;
import com.norbenia.projectframe.utils.TextColorUtil;
import com.norbenia.projectframe.widget.CustomCheckBox;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.widget.ClearAbleEditText;
import com.prideria.yuankeshi.R;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

import app.ui.adapter.MapBuilder;
import app.ui.adapter.MapFactory;
import app.net.ApiClient;
import app.net.DeviceApi;
import dialog.EditTextHelper;
import app.util.PrefsStore;
import app.util.ServerConfig;
import app.util.VerifyCodeTimer;
import wechat.WechatLoginManager;

/**
 * 描述:登录界面
 */
public class LoginForeignActivity extends BaseActivity {
    /**
     * Passed as the first argument of every DeviceApi request made from this screen.
     */
    public static final String className = LoginForeignActivity.class.getName();
    private ClearAbleEditText phoneEdit;
    private ClearAbleEditText emailEdit;
    private ClearAbleEditText passwordEdit;
    private ClearAbleEditText codeEdit;
    private CustomCheckBox passwordHiddenBox;
    /**
     * Created in initData and started when a code request is sent; cancelled in onDestroy.
     */
    private VerifyCodeTimer sendCodeTimer;//发送验证码倒计时
    //登录类型：是否获取验证码登录
    private boolean isCodeLogin = false;
    /**
     * Set by the account, password and code length callbacks; the login button is enabled only
     * when the account flag and the active credential's flag are both false.
     */
    private boolean accountInvalid = false;
    private boolean passwordInvalid = false;
    private boolean codeInvalid = false;
    /**
     * True only in the email form that onStart shows when ServerConfig.remindIndex is not 0; it
     * decides which field onClick reads as the user name.
     */
    private boolean isEmailLogin;

    @Override
    protected int setContentById() {
        return R.layout.activity_login_foreign;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // Pans the window instead of resizing it when the keyboard opens, so the focused field
        // stays in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        setStatusBarColor(R.color.color_white);
    }

    @Override
    protected void initData() {
        // Total span 1000 * 60 = 60 000 ms with a tick every 1000 ms, driving the tv_send_code
        // label.
        sendCodeTimer = new VerifyCodeTimer(this, 1000 * 60, 1000, (TextView) viewUtils.getView(R.id.tv_send_code));
        // Colours two phrases inside the agreement sentence and makes each one clickable. The
        // colour, handler and phrase arrays are matched by index: entry 0 opens the protocol page
        // and entry 1 the privacy page in BrowserActivity through the "intent_string" extra.
        TextColorUtil.matcherAllSearchTexts((TextView) viewUtils.getView(R.id.tv_login_privacy)
                , new int[]{getColor(R.color.color_1ea3ff), getColor(R.color.color_1ea3ff)}
                , new TextColorUtil.TextClick[]{new TextColorUtil.TextClick() {
                    @Override
                    public void onClickEvent() {
                        Intent testIntent = new Intent(LoginForeignActivity.this, BrowserActivity.class);
                        testIntent.putExtra("intent_string", DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().protocolYksPageUrl));
                        startActivity(testIntent);
                    }
                }, new TextColorUtil.TextClick() {
                    @Override
                    public void onClickEvent() {
                        Intent testIntent = new Intent(LoginForeignActivity.this, BrowserActivity.class);
                        testIntent.putExtra("intent_string", DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().privacyPublicPageUrl));
                        startActivity(testIntent);
                    }
                }}, getString(R.string.app_agree_protocol_privacy), new String[]{getString(R.string.app_protocol2), getString(R.string.app_privacy2)});
    }

    /**
     * Puts the screen into phone mode. The phone field is refilled from the "tel" preference or
     * blanked, and the email field is hidden and cleared. The password row or the code row is
     * shown according to isCodeLogin. The type toggle is labelled with the mode it switches to, so
     * in code mode it shows the password label. Password and code are cleared on every call, so
     * toggling never carries an entry across modes.
     */
    private void resetLoginForm() {
        isEmailLogin = false;
        emailEdit.setText("");
        String phone = PrefsStore.getInstance(this).getString("tel");
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        } else {
            phoneEdit.setText("");
        }
        viewUtils.setVisible(R.id.caet_phone, true);
        viewUtils.setVisible(R.id.caet_email, false);
        viewUtils.setVisible(R.id.ll_pwd, isCodeLogin ? false : true);
        viewUtils.setVisible(R.id.ll_code, isCodeLogin ? true : false);
        viewUtils.setVisible(R.id.tv_forgot_pwd, true);
        viewUtils.setVisible(R.id.tv_login_type, true);
        viewUtils.setVisible(R.id.tv_forgot, false);
        viewUtils.setText(R.id.tv_login_type, getString(isCodeLogin ? R.string.login_password : R.string.login_authorize_code));
        passwordEdit.setText("");
        codeEdit.setText("");
    }

    @Override
    protected void initView() {
        //密码是否可见VS不可见
        passwordHiddenBox = (CustomCheckBox) viewUtils.getView(R.id.ccb_password_hidden);
        phoneEdit = (ClearAbleEditText) viewUtils.getView(R.id.caet_phone);
        emailEdit = (ClearAbleEditText) viewUtils.getView(R.id.caet_email);
        passwordEdit = (ClearAbleEditText) viewUtils.getView(R.id.caet_password);
        codeEdit = (ClearAbleEditText) viewUtils.getView(R.id.caet_code);
        // The phone field gets the PHONE edit type; the true flag is passed straight to
        // ClearAbleEditText.
        phoneEdit.setEditText(StringMatchUtils.EditType.PHONE, true);
        phoneEdit.setOnEditTextCallback(new ClearAbleEditText.OnEditTextCallback() {
            @Override
            public void reportInputContent(String content) {
            }

            @Override
            public void wrongLengthTrigger(boolean isTooShort) {
                // Recomputes the login button from the account flag and whichever credential flag
                // matches the current mode.
                accountInvalid = isTooShort;
                if (isCodeLogin) {
                    viewUtils.setEnabled(R.id.atv_login, !accountInvalid && !codeInvalid);
                } else {
                    viewUtils.setEnabled(R.id.atv_login, !accountInvalid && !passwordInvalid);
                }
            }
        });
        emailEdit.setEditText(StringMatchUtils.EditType.EMAIL, true);
        emailEdit.setOnEditTextCallback(new ClearAbleEditText.OnEditTextCallback() {
            @Override
            public void reportInputContent(String content) {
            }

            @Override
            public void wrongLengthTrigger(boolean isTooShort) {
                // Same rule as the phone field. Both fields write the single accountInvalid flag;
                // resetLoginForm and onStart show only one of them at a time.
                accountInvalid = isTooShort;
                if (isCodeLogin) {
                    viewUtils.setEnabled(R.id.atv_login, !accountInvalid && !codeInvalid);
                } else {
                    viewUtils.setEnabled(R.id.atv_login, !accountInvalid && !passwordInvalid);
                }
            }
        });
        passwordEdit.setOnEditTextCallback(new ClearAbleEditText.OnEditTextCallback() {
            @Override
            public void reportInputContent(String content) {

            }

            @Override
            public void wrongLengthTrigger(boolean isTooShort) {
                passwordInvalid = isTooShort;
                viewUtils.setEnabled(R.id.atv_login, !passwordInvalid && !accountInvalid);

            }
        });
        codeEdit.setOnEditTextCallback(new ClearAbleEditText.OnEditTextCallback() {
            @Override
            public void reportInputContent(String content) {

            }

            @Override
            public void wrongLengthTrigger(boolean isTooShort) {
                codeInvalid = isTooShort;
                viewUtils.setEnabled(R.id.atv_login, !codeInvalid && !accountInvalid);
            }
        });
        // This activity is the click listener for every control below, and onClick tells them
        // apart by view id.
        viewUtils.setOnClickListener(R.id.tv_choose_server, this);
        viewUtils.setOnClickListener(R.id.tv_login_type, this);
        viewUtils.setOnClickListener(R.id.tv_forgot, this);
        viewUtils.setOnClickListener(R.id.tv_forgot_pwd, this);
        viewUtils.setOnClickListener(R.id.atv_login, this);
        viewUtils.setOnClickListener(R.id.tv_register, this);
        viewUtils.setOnClickListener(R.id.tv_send_code, this);
        viewUtils.setOnClickListener(R.id.ccb_password_hidden, this);
        viewUtils.setOnClickListener(R.id.iv_wechat, this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The branches are separate ifs rather than else-ifs; since view ids differ, at most one
        // matches per click.
        if (id == R.id.tv_choose_server) {
            startActivity(new Intent(this, SelectServerActivity.class));
        }

        if (id == R.id.tv_login_type) {
            // Flips between code and password login, then rebuilds the phone form for the new
            // mode.
            isCodeLogin = !isCodeLogin;
            resetLoginForm();
        }

        if (id == R.id.iv_wechat) {
            // The agreement box must be ticked before WeChat login or account login goes ahead.
            if (!((CheckBox) viewUtils.getView(R.id.cb_login_privacy)).isChecked()) {
                showToast(getString(R.string.app_not_check_protocol_privacy));
                return;
            }
            // Checks that the WeChat app package is installed before starting the SDK login.
            if (!SystemUtils.isInstallApp(this, "com.tencent.mm")) {
                showToast(getString(R.string.app_wechat_not_install));
                return;
            }
            // Login type 2 is set before login() is called.
            WechatLoginManager.getInstance().setLoginType(2);
            WechatLoginManager.getInstance().login();
        }
        if (id == R.id.tv_forgot || id == R.id.tv_forgot_pwd) {
            // 忘记密码
            ProjectContext.sharedPreferUtils.putInt("user_register", 4);
            viewUtils.intent(this, RegisterForeignActivity.class);
        }

        if (id == R.id.atv_login) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is closed before any check, so it is gone even when validation fails
            // below.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            if (!((CheckBox) viewUtils.getView(R.id.cb_login_privacy)).isChecked()) {
                showToast(getString(R.string.app_not_check_protocol_privacy));
                return;
            }
            String userName;
            if (isEmailLogin) {
                // A null Editable is read as an empty string, which then fails the emptiness check
                // below.
                userName = emailEdit.getText() == null ? "" : EditTextHelper.getText(emailEdit);
            } else {
                userName = phoneEdit.getText() == null ? "" : EditTextHelper.getText(phoneEdit);
            }
            String pwd = passwordEdit.getText() == null ? "" : EditTextHelper.getText(passwordEdit);
            String code = codeEdit.getText() == null ? "" : EditTextHelper.getText(codeEdit);
            if (TextUtils.isEmpty(userName)) {
                // The empty-name hint follows the server type: the phone hint when remindIndex is
                // 0, the email hint otherwise.
                showToast(getString(ServerConfig.remindIndex == 0 ? R.string.hint_enter_phone : R.string.hint_enter_email));
                return;
            }
            if (isCodeLogin) {
                // Code login accepts only a phone number as the user name.
                if (!StringMatchUtils.isPhone(userName)) {
                    showToast(getString(R.string.hint_phone_format_error));
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    showToast(getString(R.string.hint_verify_code_not_null));
                    return;
                }
                ProjectContext.sharedPreferUtils.putInt("user_register", 2);
                showLoadingDialog();
                String regid = BaseContext.instance.getPushDeviceId();
                DeviceApi api = DeviceApi.getInstance();
                String serverId = ApiClient.regionCode;
                // Code login sends zone "86", username and code. ali_regid and server_id are added
                // only when non-empty, so blank values never appear as keys.
                HashMap params = MapBuilder.createMap(api, "zone", "86", "username", userName);
                params.put("code", code);
                if (!TextUtils.isEmpty(regid)) {
                    params.put("ali_regid", regid);
                }
                if (!TextUtils.isEmpty(serverId)) {
                    params.put("server_id", serverId);
                }
                // The listener is built with 1 here, 2 for password login and 0 for the code
                // request.
                api.requestPost(className, api.userSmsLoginUrl, params, new LoginForeignNetListener(this, 1));
            } else {
                // In password mode the account must match the server type: a phone number when
                // remindIndex is 0, an email otherwise.
                if (ServerConfig.remindIndex == 0) {
                    if (!StringMatchUtils.isPhone(userName)) {
                        showToast(getString(R.string.hint_phone_format_error));
                        return;
                    }
                } else {
                    if (!StringMatchUtils.isEmail(userName)) {
                        showToast(getString(R.string.hint_email_format_error));
                        return;
                    }
                }
                if (TextUtils.isEmpty(pwd)) {
                    showToast(getString(R.string.hint_password_not_null));
                    return;
                }
                // Requires 6 to 20 ASCII letters or digits with at least one letter and one digit,
                // checked on the trimmed text. "abc123" passes; "abcdef" (no digit), "123456" (no
                // letter) and "ab12" (too short) are rejected.
                if (!Pattern.compile("^(?![^a-zA-Z]+$)(?!\\D+$)[0-9a-zA-Z]{6,20}$").matcher(pwd.trim()).matches()) {
                    showToast(getString(R.string.login_hint_pwd_error_input_again));
                    return;
                }
                ProjectContext.sharedPreferUtils.putInt("user_register", 2);
                showLoadingDialog();
                String regid = BaseContext.instance.getPushDeviceId();
                DeviceApi api = DeviceApi.getInstance();
                // Zone is "86" only for remindIndex 0. For other servers it is null, which
                // TextUtils.isEmpty treats as empty, so no zone key is added.
                String zone = ServerConfig.remindIndex == 0 ? "86" : null;
                HashMap params = MapFactory.newSingleEntryMap(api, "username", userName);
                if (!TextUtils.isEmpty(zone)) {
                    params.put("zone", zone);
                }
                // 使用RSA公钥加密密码
                String encryptedPwd;
                try {
                    // Builds an RSA public key from the embedded Base64 X.509
                    // SubjectPublicKeyInfo; Base64.DEFAULT decoding accepts the newlines inside
                    // the string.
                    PublicKey publicKey = KeyFactory.getInstance("RSA")
                            .generatePublic(new X509EncodedKeySpec(Base64.decode("MIIBITANBgkqhkiG9w0BAQEFAAOCAQ4AMIIBCQKCAQBuUsp5bsFQjuGEQ94QMp7H\nqJ5jeMGTgz54BIDfEGbOkAfguqg29jBCWXi08KTi7IXxMa8jaRWokGrowekWsIzh\nIm/7eaHS+UP6jPRX/ake1/wnQt/Vf6H62YBZ+gL9RilzTMHQ0lVadraGBa89P9RV\nQDqDBm2OHzl9S627BXeratCFrhk/W1S4PW8Yg42npK2E90AUkXZiLYsyKd/0zk5/\nqRCXWaXi/OGkEtz4f+eUdm4SJFMAdDwzNBBEpdHWBUs7QJg5wbK1WsWR7tHnE6U0\n+RSRNani/bdlV6e9+oUkQmrem96QU+qZJtwVW6UrkLJZpA1AVw/h42bAKhDrILUt\nAgMBAAE=",
                                    Base64.DEFAULT)));
                    // PKCS#1 v1.5 padding adds random bytes, so the same password gives a
                    // different ciphertext on each login. The input is the password's UTF-8 bytes,
                    // and the output is encoded with Base64.DEFAULT, which inserts line breaks.
                    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                    byte[] bytes = pwd.getBytes(StandardCharsets.UTF_8);
                    encryptedPwd = Base64.encodeToString(cipher.doFinal(bytes), Base64.DEFAULT);
                } catch (Exception e) {
                    // sneakyThrow never returns. Wrapping it in throw tells the compiler this path
                    // ends, so encryptedPwd is definitely assigned afterwards. Any key or cipher
                    // failure is rethrown unchanged and unchecked.
                    throw sneakyThrow(e);
                }
                params.put("password", encryptedPwd);
                if (!TextUtils.isEmpty(regid)) {
                    params.put("ali_regid", regid);
                }
                api.requestPost(className, api.userLoginUrl, params, new LoginForeignNetListener(this, 2));
            }
        }

        if (id == R.id.tv_send_code) {
            // Reads the email field in email mode and the phone field otherwise. Either way the
            // value must pass the phone check below, and the code is requested with zone "86".
            String phone = isEmailLogin ? emailEdit.getText() == null ? "" : EditTextHelper.getText(emailEdit)
                    : phoneEdit.getText() == null ? "" : EditTextHelper.getText(phoneEdit);
            if (TextUtils.isEmpty(phone)) {
                showToast(getString(R.string.hint_phone_not_null));
                return;
            }
            if (!StringMatchUtils.isPhone(phone)) {
                showToast(getString(R.string.hint_phone_format_error));
                return;
            }
            // The countdown starts before the request is sent.
            sendCodeTimer.start();
            // 发送验证码
            DeviceApi.getInstance().verifyAccount(className, null, phone, "86", new LoginForeignNetListener(this, 0));
        }

        if (id == R.id.tv_register) {
            ProjectContext.sharedPreferUtils.putInt("user_register", 5);
            viewUtils.intent(this, RegisterForeignActivity.class);
        }

        if (id == R.id.ccb_password_hidden) {
            // A selected box means the password is currently visible. If selected,
            // PasswordTransformationMethod hides the text; otherwise
            // HideReturnsTransformationMethod shows it in plain form. The selected state is then
            // flipped to match.
            if (passwordHiddenBox.isSelected()) {
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            passwordHiddenBox.setSelected(!passwordHiddenBox.isSelected());
            passwordEdit.postInvalidate();
            // Puts the caret back at the end of the text after the transformation changes.
            Spannable e = passwordEdit.getText();
            if (e != null) {
                Selection.setSelection(e, e.length());
            }
        }
    }

    /**
     * Runs each time the screen becomes visible, for example after SelectServerActivity closes, so
     * the server label and the form are rebuilt from the current ApiClient and ServerConfig
     * values.
     */
    @Override
    protected void onStart() {
        super.onStart();

        viewUtils.setTextColor(R.id.tv_choose_server, getColor(R.color.color_333333));
        // An English UI shows countryName; any other language shows regionName.
        if (LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH)
            viewUtils.setText(R.id.tv_choose_server, ApiClient.countryName);
        else
            viewUtils.setText(R.id.tv_choose_server, ApiClient.regionName);

        // Debug dump of the active server configuration.
        LogAppUtils.debug("请 \t"
                + "服务器地址: " + ApiClient.host
                + "\t" + "APPID: " + ServerConfig.appKey
                + "\t" + "是否国内服务器: " + ServerConfig.remindIndex
                + "\t" + "国家/地区的服务器ID: " + ApiClient.regionCode
                + "\n\t" + "国家地区en_name: " + ApiClient.countryName
                + "\t" + "国家地区cn_name: " + ApiClient.regionName
                + "\n\t" + "SOUND_APP_ID: " + ServerConfig.productKey
                + "\t" + "鉴权地址auth_url: " + ServerConfig.authUrl
                + "\n\t" + "视频服务器地址: " + ServerConfig.mqttHost
                + "\t" + "视频服务器返回地址: " + ServerConfig.turnHost
                + "\n\t" + "视频端口: " + ServerConfig.mqttPort
                + "\t" + "视频返回端口: " + ServerConfig.turnPort
                + "\n\t" + "IOT地址: " + ServerConfig.serverUrl
        );

        // remindIndex 0 gives the phone form through resetLoginForm. Any other value forces email
        // plus password, prefilled from the "email" preference. It also hides the type toggle, the
        // code row and the other-login section, and shows tv_forgot instead of tv_forgot_pwd.
        if (ServerConfig.remindIndex == 0) {
            resetLoginForm();
        } else {
            isEmailLogin = true;
            // Code login is forced off so that a code mode left over from the phone form does not
            // apply to email login.
            isCodeLogin = false;
            phoneEdit.setText("");
            String email = PrefsStore.getInstance(this).getString("email");
            if (!TextUtils.isEmpty(email)) {
                emailEdit.setText(email);
            } else {
                emailEdit.setText("");
            }
            viewUtils.setVisible(R.id.caet_phone, false);
            viewUtils.setVisible(R.id.caet_email, true);
            viewUtils.setVisible(R.id.ll_pwd, true);
            viewUtils.setVisible(R.id.ll_code, false);
            viewUtils.setVisible(R.id.tv_forgot_pwd, false);
            viewUtils.setVisible(R.id.tv_login_type, false);
            viewUtils.setVisible(R.id.tv_forgot, true);
            viewUtils.setVisible(R.id.ll_other_login, false);
            passwordEdit.setText("");
            codeEdit.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against a timer that was never created.
        if (null != sendCodeTimer) {
            sendCodeTimer.cancel();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent carrying a "thirdData" bundle starts a login here; any other new intent
        // only reaches super.
        Bundle bundleExtra = intent.getBundleExtra("thirdData");
        if (bundleExtra != null) {
            String openId = bundleExtra.getString("openid");
            String unionId = bundleExtra.getString("unionid");
            String nickName = bundleExtra.getString("nickname");
            String imagePhotoUrl = bundleExtra.getString("headimgurl");

            showLoadingDialog();
            String regid = BaseContext.instance.getPushDeviceId();
            DeviceApi api = DeviceApi.getInstance();
            String serverId = ApiClient.regionCode;
            // open_id is the base entry and open_type is always "wx". union_id, nickname, profile,
            // ali_regid and server_id are added only when non-empty.
            HashMap params = MapFactory.newSingleEntryMap(api, "open_id", openId);
            if (!TextUtils.isEmpty(unionId)) {
                params.put("union_id", unionId);
            }
            params.put("open_type", "wx");
            if (!TextUtils.isEmpty(nickName)) {
                params.put("nickname", nickName);
            }
            if (!TextUtils.isEmpty(imagePhotoUrl)) {
                params.put("profile", imagePhotoUrl);
            }
            if (!TextUtils.isEmpty(regid)) {
                params.put("ali_regid", regid);
            }
            if (!TextUtils.isEmpty(null)) {
                params.put("invite_code", null);
            }
            if (!TextUtils.isEmpty(serverId)) {
                params.put("server_id", serverId);
            }
            api.requestPost(className, api.userOauthLoginUrl, params,
                    new WechatLoginNetListener(this, openId, unionId, "wx", nickName, imagePhotoUrl, regid));
        }
    }

    // 将受检异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Casting to the caller's type variable T lets a checked exception escape without a throws
        // clause. The cast is erased at runtime, so the original exception object is thrown
        // unchanged.
        throw (T) thrown;
    }
}
