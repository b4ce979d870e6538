/*
 * Collects a new password after the verification code step, then either registers the account or
 * resets its password, depending on the session's register mode. initView binds the input, the
 * visibility toggle and the Done button. initData then reads the phone or email account, the
 * optional zone, the code from the intent and any third-party login data from the "thirdData"
 * bundle. Done validates the password, RSA-encrypts it and posts a register or reset request. The
 * static result handlers then close the loading dialog and either move on or clear the field for
 * another try.
 */
package com.bravavik.common.ui.activity;

import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ActivityUtils;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.StringMatchUtils;
import com.norbenia.projectframe.widget.CustomCheckBox;
import com.bravavik.common.widget.ClearAbleEditText;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;

import javax.crypto.Cipher;

import dialog.EditTextHelper;
import app.net.ApiClient;
import app.net.DeviceApi;
import app.net.UserSessionManager;
import app.util.ServerConfig;

public class SetUserPwdActivity extends BaseActivity {
    private final String TAG = SetUserPwdActivity.class.getName();
    public static final int DEFAULT_INT = 0;

    private CustomCheckBox hiddenCheckBox;
    private ClearAbleEditText passwordInput;

    /**
     * Phone number when ServerConfig.remindIndex is 0, otherwise the email address; both are read
     * from shared preferences in initData.
     */
    private String accountValue;
    private String zoneCode;
    private String verifyCode;
    private String aliRegId;
    /**
     * Third-party login values copied from the "thirdData" intent bundle; they all keep their null
     * defaults when that bundle is absent.
     */
    private String openId, unionId, loginType, nickname, profile;

    /**
     * Shows the outcome of a register request and also serves onWechatRegResult's failure path. It
     * always hides the loading dialog and toasts the result's message. On success it hands
     * LoginForeignActivity to finishAllOtherActivity; on failure it empties the password field for
     * a new entry.
     */
    public static void onSetPwdResult(SetUserPwdActivity activity, Cfg.OperationResultType type) {
        activity.dismissLoadingDialog();
        activity.showToast(type.getMessage());
        if (type == Cfg.OperationResultType.SUCCESS) {
            //注册成功，跳到国外的登录界面
            ActivityUtils.getInstanse().finishAllOtherActivity(LoginForeignActivity.class);
        } else {
            activity.passwordInput.setText("");
        }
    }

    /**
     * Handles the register result of a WeChat login (mode 6): the reply is the new account's
     * login, which is saved before the home screen opens, as a WeChat login of a bound account does.
     */
    public static void onWechatRegResult(SetUserPwdActivity activity, NetEntity entity, Cfg.OperationResultType type) {
        // Failures reuse the plain register handling, which toasts the message and clears the
        // field.
        if (type != Cfg.OperationResultType.SUCCESS) {
            onSetPwdResult(activity, type);
            return;
        }
        activity.dismissLoadingDialog();
        // The login is saved before HomeActivity is started, and HomeActivity is then the class
        // passed to finishAllOtherActivity.
        UserSessionManager.getInstance().saveLoginInfo(entity);
        activity.viewUtils.intent(activity, HomeActivity.class);
        ActivityUtils.getInstanse().finishAllOtherActivity(HomeActivity.class);
    }

    /**
     * Same flow as onSetPwdResult, but for the reset request: dismiss, toast, then
     * LoginForeignActivity on success or a cleared field on failure.
     */
    public static void onResetPwdResult(SetUserPwdActivity activity, Cfg.OperationResultType type) {
        activity.dismissLoadingDialog();
        activity.showToast(type.getMessage());
        if (type == Cfg.OperationResultType.SUCCESS) {
            //重设密码成功
            ActivityUtils.getInstanse().finishAllOtherActivity(LoginForeignActivity.class);
        } else {
            activity.passwordInput.setText("");
        }
    }

    @Override
    protected void initData()
    {
        // remindIndex 0 selects phone mode, with the account from "tel" and zone "86". Any other
        // value selects email mode, with the "email" account and no zone.
        accountValue = ServerConfig.remindIndex == 0
                ? ProjectContext.sharedPreferUtils.getString("tel")
                : ProjectContext.sharedPreferUtils.getString("email");

        zoneCode = (ServerConfig.remindIndex == 0 ? "86" : null);

        // The verification code from the previous step, sent as "code"; it is null if the extra is
        // missing.
        verifyCode = getIntent().getStringExtra("CODE");

        // Only present for third-party logins; without it the WeChat fields stay null.
        Bundle bundle = getIntent().getBundleExtra("thirdData");
        if (bundle != null) {
            openId = bundle.getString("openId");
            unionId = bundle.getString("unionId");
            loginType = bundle.getString("loginType");

            nickname = bundle.getString("nickname");
            profile = bundle.getString("profile");

            aliRegId = bundle.getString("aliRegId");
        }

        // passwordInput is assigned in initView, so this relies on initView having run first. The
        // callback keeps done_tv disabled for as long as ClearAbleEditText reports a wrong length.
        passwordInput.setOnEditTextCallback(new ClearAbleEditText.OnEditTextCallback() {
            @Override
            public void wrongLengthTrigger(boolean isWrongLength) {
                viewUtils.setEnabled(R.id.done_tv, !isWrongLength);
            }

            @Override
            public void reportInputContent(String content) {

            }
        });
    }

    @Override
    protected void initView()
    {
        CommonNavBar navBar = (CommonNavBar)viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, DEFAULT_INT, "");

        navBar.setOnNavBarClick(new CommonNavBarListener(this));


        passwordInput = (ClearAbleEditText)viewUtils.getView(R.id.Login_Pwd);

        hiddenCheckBox = (CustomCheckBox)viewUtils.getView(R.id.register_pwd_hidden_iv);

        // Done and the visibility toggle both route into onClick, which tells them apart by view
        // id.
        viewUtils.setOnClickListener(R.id.done_tv, this);
        viewUtils.setOnClickListener(R.id.register_pwd_hidden_iv, this);
    }

    @Override
    protected int setContentById()
    {
        return R.layout.activity_set_user_pwd;
    }

    @Override
    public void onClick(View v)
    {
        // Returns before either button is handled, so a null Editable also blocks the visibility
        // toggle.
        if (passwordInput.getText() == null)
            return;

        String passwordStr = EditTextHelper.getText(passwordInput);

        int id = v.getId();

        if(id==R.id.done_tv){
            // 完成
            if (StringMatchUtils.isEditTextContentWrongFormat(StringMatchUtils.EditType.PASSWORD, passwordStr)) {
                viewUtils.setTextColor(R.id.tv_password_tips, getColor(R.color.color_FF3333));
                return;
            }

            // Any session type other than 5, 6 or 4 makes Done do nothing after validation.
            if (5 == UserSessionManager.getInstance().getUserRegister() || 6 == UserSessionManager.getInstance().getUserRegister()) {
                //注册 (6: a WeChat login registers the phone with the WeChat account)
                showLoadingDialog();
                ApiClient apiClient = DeviceApi.getInstance();
                // regionCode is read once here and is sent as an integer server_id only when it is
                // non-empty.
                String serverId = ApiClient.regionCode;
                HashMap<String, Object> params = new HashMap<>();
                params.put("username", accountValue);
                // PKCS#1 v1.5 padding limits the UTF-8 password to the key's modulus size minus 11
                // bytes. Base64.DEFAULT output includes line breaks, and these become part of the
                // sent value.
                try {
                    // RSA-encrypt the password with the server's public key
                    PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode("MIIBITANBgkqhkiG9w0BAQEFAAOCAQ4AMIIBCQKCAQBuUsp5bsFQjuGEQ94QMp7H\nqJ5jeMGTgz54BIDfEGbOkAfguqg29jBCWXi08KTi7IXxMa8jaRWokGrowekWsIzh\nIm/7eaHS+UP6jPRX/ake1/wnQt/Vf6H62YBZ+gL9RilzTMHQ0lVadraGBa89P9RV\nQDqDBm2OHzl9S627BXeratCFrhk/W1S4PW8Yg42npK2E90AUkXZiLYsyKd/0zk5/\nqRCXWaXi/OGkEtz4f+eUdm4SJFMAdDwzNBBEpdHWBUs7QJg5wbK1WsWR7tHnE6U0\n+RSRNani/bdlV6e9+oUkQmrem96QU+qZJtwVW6UrkLJZpA1AVw/h42bAKhDrILUt\nAgMBAAE=", Base64.DEFAULT)));

                    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                    String passwordRsa = Base64.encodeToString(cipher.doFinal(passwordStr.getBytes(kotlin.text.Charsets.UTF_8)), Base64.DEFAULT);
                    params.put("password", passwordRsa);
                } catch (Exception e) {
                    // Any key-parsing or cipher exception is rethrown unchecked out of onClick.
                    throw sneakyThrow(e);
                }

                // Example: remindIndex 0 gives zoneCode "86", which is sent as "zone". Email mode
                // leaves zoneCode null, so no zone key is added.
                if (!TextUtils.isEmpty(zoneCode)) {
                    params.put("zone", zoneCode);
                }
                params.put("code", verifyCode);

                if (serverId != null && !"".equals(serverId)) {
                    // A non-numeric regionCode throws NumberFormatException here.
                    params.put("server_id", Integer.parseInt(serverId));
                }
                if (!TextUtils.isEmpty(aliRegId)) {
                    params.put("ali_regid", aliRegId);
                }
                // The WeChat data, as the WeChat login sends it; null outside mode 6 and then not sent.
                params.put("open_id", openId);
                params.put("union_id", unionId);
                params.put("open_type", loginType);
                params.put("nickname", nickname);
                params.put("profile", profile);
                // Mode 6 hands the reply entity to onWechatRegResult, so the new login can be
                // saved. Mode 5 uses SetUserPwdNetListener with 0, where the reset request below
                // passes 1.
                apiClient.requestPost(TAG, apiClient.userRegUrl, params, new AsyncTaskUtils.OnNetReturnListener[]{6 == UserSessionManager.getInstance().getUserRegister()
                        ? entity -> apiClient.dispatchResult(entity, type -> onWechatRegResult(this, entity, type)) : new SetUserPwdNetListener(this, 0)});
            } else if (4 == UserSessionManager.getInstance().getUserRegister()) {
                //忘记密码
                showLoadingDialog();
                ApiClient apiClient = DeviceApi.getInstance();
                // Same zone rule as initData, recomputed from remindIndex: "86" in phone mode,
                // none in email mode.
                String zone = ServerConfig.remindIndex == 0 ? "86" : null;
                HashMap<String, Object> params = new HashMap<>();
                params.put("username", accountValue);
                try {
                    // RSA-encrypt the password with the server's public key
                    PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode("MIIBITANBgkqhkiG9w0BAQEFAAOCAQ4AMIIBCQKCAQBuUsp5bsFQjuGEQ94QMp7H\nqJ5jeMGTgz54BIDfEGbOkAfguqg29jBCWXi08KTi7IXxMa8jaRWokGrowekWsIzh\nIm/7eaHS+UP6jPRX/ake1/wnQt/Vf6H62YBZ+gL9RilzTMHQ0lVadraGBa89P9RV\nQDqDBm2OHzl9S627BXeratCFrhk/W1S4PW8Yg42npK2E90AUkXZiLYsyKd/0zk5/\nqRCXWaXi/OGkEtz4f+eUdm4SJFMAdDwzNBBEpdHWBUs7QJg5wbK1WsWR7tHnE6U0\n+RSRNani/bdlV6e9+oUkQmrem96QU+qZJtwVW6UrkLJZpA1AVw/h42bAKhDrILUt\nAgMBAAE=", Base64.DEFAULT)));

                    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                    String passwordRsa = Base64.encodeToString(cipher.doFinal(passwordStr.getBytes(kotlin.text.Charsets.UTF_8)), Base64.DEFAULT);
                    params.put("password", passwordRsa);
                } catch (Exception e) {
                    throw sneakyThrow(e);
                }
                params.put("code", verifyCode);

                if (! TextUtils.isEmpty(zone)) {
                    params.put("zone", zone);
                }

                // The reset request carries no server_id, ali_regid or third-party fields.
                apiClient.requestPost(TAG, apiClient.userResetPassUrl, params,
                        new AsyncTaskUtils.OnNetReturnListener[]{new SetUserPwdNetListener(this, 1)});
            }
        } else if(id==R.id.register_pwd_hidden_iv){
            //密码可见或者不可见
            if (hiddenCheckBox.isSelected()) {
                // Selected means the password is currently shown, so this branch masks it again;
                // the other branch switches to plain text.
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            // Flipped after the transformation is chosen, so the next click takes the other
            // branch.
            hiddenCheckBox.setSelected(! hiddenCheckBox.isSelected()); //设置图标显示
            passwordInput.postInvalidate();
            // Changing the transformation can move the cursor, so it is placed back at the end of
            // the text.
            Spannable spn = passwordInput.getText();
            if (spn != null)
                Selection.setSelection(spn , spn.length());
        }
    }

    // Rethrows any exception unchanged without having to declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
