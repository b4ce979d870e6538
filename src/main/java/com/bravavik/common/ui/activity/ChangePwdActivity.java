/*
 * Lets the user set a new password, and also asks for the current one when the stored
 * "set_password" value is "1"; otherwise the old-password field and its divider are hidden.
 * initView attaches a length callback to each field so the done button is enabled only while none
 * of the three length flags is set. onClick reruns the format checks and compares the fields. It
 * then RSA-encrypts the passwords with an embedded Base64 X.509 public key and posts them to the
 * reset-password endpoint. The reply goes to a MultiActivityNetReturnCallback bound to this
 * activity.
 */
package com.bravavik.common.ui.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;

import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.StringMatchUtils;
import com.bravavik.common.widget.ClearAbleEditText;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import app.net.DeviceApi;
import app.net.RsaEncryptor;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;

import javax.crypto.Cipher;

public class ChangePwdActivity extends BaseActivity{

    /**
     * Fully qualified class name, passed as the tag of the reset-password request.
     */
    public static final String className = ChangePwdActivity.class.getName();

    private ClearAbleEditText oldPasswordField,newPasswordField,confirmPasswordField;

    /**
     * All three flags start false and are written only by the field callbacks below, and the done
     * button is enabled exactly when all three are false.
     */
    private boolean oldPasswordWrongLength=false;       // 旧密码长度有误
    private boolean newPasswordWrongLength=false;       // 新密码长度有误
    private boolean confirmPasswordWrongLength=false;   // 确认密码长度有误

    @Override
    protected void initView() {
        // Pan mode shifts the window instead of resizing it when the keyboard opens, so the three
        // fields keep their layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        CommonNavBar commonNavBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        commonNavBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0,"");
        commonNavBar.setOnNavBarClick(new NavBarClickListener(this));

        oldPasswordField = (ClearAbleEditText) viewUtils.getView(R.id.ChangePwd_Old);
        newPasswordField = (ClearAbleEditText) viewUtils.getView(R.id.ChangePwd_New);
        confirmPasswordField = (ClearAbleEditText) viewUtils.getView(R.id.ChangePwd_New2);

        // HideReturnsTransformationMethod takes the place of password masking, so typed characters
        // are displayed as entered.
        oldPasswordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        newPasswordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        confirmPasswordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        // The old-password field takes part only when the stored value is exactly "1"; any other
        // result hides it, and its flag then stays false so it never blocks the done button.
        if ("1".equals(ProjectContext.sharedPreferUtils.getString("set_password"))) {
            oldPasswordField.setOnEditTextCallback(new ClearAbleEditText.OnEditTextCallback() {
                @Override
                public void wrongLengthTrigger(boolean wrongLength) {
                    oldPasswordWrongLength = wrongLength;
                    // Recomputed from all three flags, so fixing one field does not re-enable the
                    // button while another is still wrong; for example old false, new true,
                    // confirm false keeps it disabled.
                    viewUtils.setEnabled(R.id.change_pwd_done,
                            !oldPasswordWrongLength && !newPasswordWrongLength && !confirmPasswordWrongLength);
                }

                @Override
                public void reportInputContent(String content) {

                }
            });
        } else {
            oldPasswordField.setVisibility(View.GONE);
            viewUtils.setVisible(R.id.v_changePwd_old,false);
        }
        newPasswordField.setOnEditTextCallback(new ClearAbleEditText.OnEditTextCallback() {
            @Override
            public void wrongLengthTrigger(boolean wrongLength) {
                newPasswordWrongLength = wrongLength;
                viewUtils.setEnabled(R.id.change_pwd_done,
                        !newPasswordWrongLength && !oldPasswordWrongLength && !confirmPasswordWrongLength);
            }

            @Override
            public void reportInputContent(String content) {

            }
        });

        confirmPasswordField.setOnEditTextCallback(new ClearAbleEditText.OnEditTextCallback() {
            @Override
            public void wrongLengthTrigger(boolean wrongLength) {
                confirmPasswordWrongLength = wrongLength;
                viewUtils.setEnabled(R.id.change_pwd_done,
                        !confirmPasswordWrongLength && !oldPasswordWrongLength && !newPasswordWrongLength);
            }

            @Override
            public void reportInputContent(String content) {

            }
        });

        // Cleared after the callbacks are attached, so any length callback the widget raises for
        // this change reaches the flags.
        newPasswordField.setText("");
        confirmPasswordField.setText("");
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.change_pwd_done) {
                // Nothing happens if any field has no text object, since toString is called on all
                // three below.
                if (oldPasswordField.getText() == null ||
                        newPasswordField.getText() == null ||
                        confirmPasswordField.getText() == null) {
                    return;
                }
                String oldPwdContent = oldPasswordField.getText().toString();
                String newPwdContent = newPasswordField.getText().toString();
                String confirmPwdContent = confirmPasswordField.getText().toString();

                // Formats are checked again here because the button state reflects only the length
                // callbacks; a failure turns the tips text red instead of showing a toast.
                if ("1".equals(ProjectContext.sharedPreferUtils.getString("set_password"))) {
                    //有设置改密码的
                    if (StringMatchUtils.isEditTextContentWrongFormat(StringMatchUtils.EditType.PASSWORD, oldPwdContent)
                            || StringMatchUtils.isEditTextContentWrongFormat(StringMatchUtils.EditType.PASSWORD, newPwdContent)
                            || StringMatchUtils.isEditTextContentWrongFormat(StringMatchUtils.EditType.PASSWORD, confirmPwdContent)) {
                        viewUtils.setTextColor(R.id.tv_password_tips,getColor(R.color.color_FF3333));
                        return;
                    }
                    // For example, old "abc12345" and new "abc12345" stop here with a toast,
                    // before the new and confirmation values are compared.
                    if (oldPwdContent.equals(newPwdContent)) {
                        showToast(getResources().getString(R.string.hint_old_new_password_no_same));
                        return;
                    }
                }else{
                    //没有设置
                    if (StringMatchUtils.isEditTextContentWrongFormat(StringMatchUtils.EditType.PASSWORD, newPwdContent)
                            || StringMatchUtils.isEditTextContentWrongFormat(StringMatchUtils.EditType.PASSWORD, confirmPwdContent)) {
                        viewUtils.setTextColor(R.id.tv_password_tips,getColor(R.color.color_FF3333));
                        return;
                    }
                }

                // Runs after the format checks, so a malformed pair reports the format error
                // first; new "abc12345" with confirm "abc12346" shows the mismatch toast and sends
                // nothing.
                if (!newPwdContent.equals(confirmPwdContent)) {
                    showToast(getResources().getString(R.string.hint_two_new_password_no_same));
                    return;
                }

                // Stays empty when no password is set, which keeps the "old" key out of the params
                // entirely.
                String oldPass = "";
                if ("1".equals(ProjectContext.sharedPreferUtils.getString("set_password"))) {
                    oldPass = oldPwdContent;
                }
                // The dialog is shown before the key parsing and encryption steps, and the request
                // outcome is delivered through the listeners array.
                showLoadingDialog();
                DeviceApi deviceApi = DeviceApi.getInstance();
                AsyncTaskUtils.OnNetReturnListener[] listeners = {new MultiActivityNetReturnCallback(this)};
                HashMap params = new HashMap();
                if (oldPass != null && !oldPass.isEmpty()) {
                    // The old password is RSA-encrypted with the server's public key
                    PublicKey publicKey = KeyFactory.getInstance("RSA")
                            .generatePublic(new X509EncodedKeySpec(Base64.decode("MIIBITANBgkqhkiG9w0BAQEFAAOCAQ4AMIIBCQKCAQBuUsp5bsFQjuGEQ94QMp7H\nqJ5jeMGTgz54BIDfEGbOkAfguqg29jBCWXi08KTi7IXxMa8jaRWokGrowekWsIzh\nIm/7eaHS+UP6jPRX/ake1/wnQt/Vf6H62YBZ+gL9RilzTMHQ0lVadraGBa89P9RV\nQDqDBm2OHzl9S627BXeratCFrhk/W1S4PW8Yg42npK2E90AUkXZiLYsyKd/0zk5/\nqRCXWaXi/OGkEtz4f+eUdm4SJFMAdDwzNBBEpdHWBUs7QJg5wbK1WsWR7tHnE6U0\n+RSRNani/bdlV6e9+oUkQmrem96QU+qZJtwVW6UrkLJZpA1AVw/h42bAKhDrILUt\nAgMBAAE=",
                                    Base64.DEFAULT)));
                    // PKCS#1 v1.5 padding limits the plaintext to the key's byte length minus 11,
                    // so doFinal throws for an old password whose UTF-8 bytes exceed that.
                    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                    byte[] bytes = oldPass.getBytes(kotlin.text.Charsets.UTF_8);
                    // Base64.DEFAULT wraps long output with newlines, so the encoded ciphertext
                    // sent as "old" can span several lines.
                    String encryptedOld = Base64.encodeToString(cipher.doFinal(bytes), Base64.DEFAULT);
                    params.put("old", encryptedOld);
                }
                // The new and confirmation passwords go through RsaEncryptor with the same key
                // string, not through the inline Cipher code used for the old password.
                params.put("pass",
                        RsaEncryptor.encrypt(newPwdContent,
                        "MIIBITANBgkqhkiG9w0BAQEFAAOCAQ4AMIIBCQKCAQBuUsp5bsFQjuGEQ94QMp7H\nqJ5jeMGTgz54BIDfEGbOkAfguqg29jBCWXi08KTi7IXxMa8jaRWokGrowekWsIzh\nIm/7eaHS+UP6jPRX/ake1/wnQt/Vf6H62YBZ+gL9RilzTMHQ0lVadraGBa89P9RV\nQDqDBm2OHzl9S627BXeratCFrhk/W1S4PW8Yg42npK2E90AUkXZiLYsyKd/0zk5/\nqRCXWaXi/OGkEtz4f+eUdm4SJFMAdDwzNBBEpdHWBUs7QJg5wbK1WsWR7tHnE6U0\n+RSRNani/bdlV6e9+oUkQmrem96QU+qZJtwVW6UrkLJZpA1AVw/h42bAKhDrILUt\nAgMBAAE="));
                params.put("repass",
                        RsaEncryptor.encrypt(confirmPwdContent,
                        "MIIBITANBgkqhkiG9w0BAQEFAAOCAQ4AMIIBCQKCAQBuUsp5bsFQjuGEQ94QMp7H\nqJ5jeMGTgz54BIDfEGbOkAfguqg29jBCWXi08KTi7IXxMa8jaRWokGrowekWsIzh\nIm/7eaHS+UP6jPRX/ake1/wnQt/Vf6H62YBZ+gL9RilzTMHQ0lVadraGBa89P9RV\nQDqDBm2OHzl9S627BXeratCFrhk/W1S4PW8Yg42npK2E90AUkXZiLYsyKd/0zk5/\nqRCXWaXi/OGkEtz4f+eUdm4SJFMAdDwzNBBEpdHWBUs7QJg5wbK1WsWR7tHnE6U0\n+RSRNani/bdlV6e9+oUkQmrem96QU+qZJtwVW6UrkLJZpA1AVw/h42bAKhDrILUt\nAgMBAAE="));
                // Posts the two or three encrypted values to userResetPassUrl under the className
                // tag.
                deviceApi.requestPost(className, deviceApi.userResetPassUrl, params, listeners);
            }
        } catch (Throwable thrown) {
            // Key and cipher setup throw checked exceptions, and rethrow lets them leave onClick
            // unchanged without a throws clause.
            throw rethrow(thrown);
        }
    }

    @Override
    protected int setContentById() {
        // The layout must contain every view id looked up in initView and onClick.
        return R.layout.activity_change_pwd;
    }

    // Rethrows any throwable, checked ones included, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
