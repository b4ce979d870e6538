/*
 * First step of changing the bound email: the user proves control of the current address with a
 * verification code. initData reads the stored email, shows a masked form of it, and creates the
 * resend countdown. With no stored email it shows a re-login dialog and returns before the timer
 * is made. Send and next both call DeviceApi under TAG with the same listener class, tagged 1 for
 * sending the code and 0 for checking it.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.utils.StringMatchUtils;
import com.norbenia.projectframe.utils.TextColorUtil;
import com.bravavik.common.widget.ClearAbleEditText;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import app.net.DeviceApi;
import dialog.EditTextHelper;
import app.util.DialogManager;
import app.util.ServerConfig;
import app.util.VerifyCodeTimer;

//修改帐号第一步
public class ModifyBindingEmailFirstActivity extends BaseActivity {
    public static final String TAG = ModifyBindingEmailFirstActivity.class.getName();
    private VerifyCodeTimer countDownTimer;
    private String email;
    private TextView helpView;
    private TextView sendCodeView;
    private ClearAbleEditText codeEdit;

    @Override
    protected int setContentById() {
        return R.layout.activity_modify_binding_email_first;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_next) {//下一步
            Editable text = codeEdit.getText();
            // A code that is empty or in the wrong format stops here without any request.
            if (text == null) return;
            String code = EditTextHelper.getText(codeEdit);
            if (StringMatchUtils.isEditTextContentWrongFormat(StringMatchUtils.EditType.VERIFICATION_CODE, code)) return;
            showLoadingDialog();
            DeviceApi.getInstance().verifyCode(TAG, email, null, null, code, new ModifyEmailReturnListener(this, 0));
        } else if (id == R.id.tv_send_code) {
            // The countdown starts before the send request, so the button counts down even if
            // sending fails.
            countDownTimer.start();
            showLoadingDialog();
            //发送验证码
            DeviceApi.getInstance().verifyAccount(TAG, email, null, null, new ModifyEmailReturnListener(this, 1));
        }
    }

    @Override
    protected void initData() {
        email = ProjectContext.sharedPreferUtils.getString("email");
        if (TextUtils.isEmpty(email)) {
            String errMsg = getString(R.string.user_hint_no_bind_email);
            DialogManager.getInstance().showSimpleDialog(this, null, errMsg, getString(R.string.relogin), new ModifyEmailFirstListener(this, 0));
            return;
        }

        // Masking keeps the first 3 and last 4 characters of the local part around six asterisks.
        // For "abcdefgh@host" that is "abc******efgh". A short part overlaps, so "ab" becomes
        // "ab******ab".
        String[] split = email.split("@");
        String subTemp = split[0].substring(0, Math.min(3, split[0].length())) + "******" + split[0].substring(Math.max(0, split[0].length() - 4));
        // 用户帐号
        StringBuilder sb = new StringBuilder();
        sb.append(subTemp);
        sb.append("@");
        sb.append(split[1]);
        String hintTitle = getString(R.string.user_email_change_tip, sb.toString());
        viewUtils.setText(R.id.tv_email_change_tip, hintTitle);
        // A 60-second countdown in 1-second ticks, shown on the send-code view. initView must have
        // run first, because sendCodeView is assigned there.
        countDownTimer = new VerifyCodeTimer(this, 60000L, 1000L, sendCodeView);

        TextColorUtil.matcherAllSearchText(helpView, getColor(R.color.color_ff5656), new TextColorUtil.TextClick() {
            @Override
            public void onClickEvent() {//点击时事件
                Intent intent1 = new Intent(ModifyBindingEmailFirstActivity.this, BrowserActivity.class);
                // The help page URL ends in 2 when remindIndex is 0 and in 1 otherwise.
                intent1.putExtra("intent_string", DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().forgetPasswordPageUrl) + (ServerConfig.remindIndex == 0 ? 2 : 1));
                intent1.putExtra("IS_SCREAM", false);
                startActivity(intent1);
            }
        }, getResources().getString(R.string.hint_long_time_not_receive), getResources().getString(R.string.global_look_for_help));
    }

    @Override
    protected void initView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        CommonNavBar navBar = viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0, getString(R.string.user_change_email));
        navBar.setOnNavBarClick(new NavBarClickListener5(this));
        codeEdit = viewUtils.getView(R.id.code_edt);
        sendCodeView = viewUtils.getView(R.id.tv_send_code);
        helpView = viewUtils.getView(R.id.tv_help);

        codeEdit.setOnEditTextCallback(new ClearAbleEditText.OnEditTextCallback() {

            @Override
            public void reportInputContent(String content) {
            }

            /**
             * 设置按钮可点击状态
             * @param isWrongLength true:长度不够 false:长度够
             */
            @Override
            public void wrongLengthTrigger(boolean isWrongLength) {
                // Next is enabled only while the code length is valid. Clearing the field at the
                // end of initView runs this check once at startup.
                viewUtils.setEnabled(R.id.tv_next, !isWrongLength);
            }
        });
        codeEdit.setText("");
    }

    @Override
    protected void onDestroy() {
        // The timer is null when initData returned early for a missing email, so it is cancelled
        // only if it was created.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
