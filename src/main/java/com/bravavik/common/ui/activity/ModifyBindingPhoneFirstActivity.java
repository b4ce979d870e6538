/*
 * First step of changing the bound phone: it shows the stored number masked, sends a code to it,
 * and checks the code the user types. initData keeps the stored number in a field, and both
 * buttons reuse it with the fixed zone "86". When no number is stored, a relogin dialog is shown
 * instead, and neither the countdown nor the help link is set up. The next button follows only the
 * code field's length callback.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import dialog.EditTextHelper;
import app.util.DialogManager;
import app.util.ServerConfig;
import app.util.VerifyCodeTimer;
import app.net.DeviceApi;
import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.utils.StringMatchUtils;
import com.norbenia.projectframe.utils.TextColorUtil;
import com.bravavik.common.widget.ClearAbleEditText;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

/**
 * @description 修改手机号第一部界面, 验证当前已绑定手机号
 */
public class ModifyBindingPhoneFirstActivity extends BaseActivity {
    public static final String TAG = ModifyBindingPhoneFirstActivity.class.getName();

    private ClearAbleEditText codeInput;
    private TextView sendCodeView, helpView;

    private VerifyCodeTimer countDownTimer;

    /**
     * Holds the bound number read in initData; it stays null or empty when initData takes the
     * dialog branch.
     */
    private String phone;

    @Override
    protected int setContentById() {
        return R.layout.activity_modify_binding_phone_first;
    }

    @Override
    protected void initView() {
        //弹出软键盘时,窗口界面往上顶
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        CommonNavBar commonNavBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        commonNavBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0,
                getString(R.string.user_change_phone));
        commonNavBar.setOnNavBarClick(new NavBarClickListener5(this));

        codeInput = (ClearAbleEditText) viewUtils.getView(R.id.caet_code);
        sendCodeView = (TextView) viewUtils.getView(R.id.tv_send_code);
        helpView = (TextView) viewUtils.getView(R.id.tv_help);

        codeInput.setOnEditTextCallback(new ClearAbleEditText.OnEditTextCallback() {
            @Override
            public void wrongLengthTrigger(boolean wrongLength) {
                viewUtils.setEnabled(R.id.tv_next, !wrongLength);
            }

            @Override
            public void reportInputContent(String inputContent) {
            }
        });
        //初始化输入框状态
        codeInput.setText("");
    }

    @Override
    protected void initData() {
        phone = ProjectContext.sharedPreferUtils.getString("tel");
        // With no stored number there is nothing to verify, so a dialog offers the relogin action
        // through ModifyBindingPhoneResultListener with the value 0.
        if (TextUtils.isEmpty(phone)) {
            String content = getString(R.string.user_hint_no_bind_phone);
            DialogManager.getInstance().showSimpleDialog(this, null, content,
                    getString(R.string.relogin), new ModifyBindingPhoneResultListener(this, 0));
        } else {
            String phoneStr = "+";
            String phone1 = "86";
            phoneStr = phoneStr + phone1 + " ";
            // Example: "13812345678" gives "+86 " + "138" + "****" + "5678" = "+86 138****5678";
            // the first three digits and everything from index 7 on stay visible.
            phoneStr = phoneStr + phone.substring(0, 3) + "****" + phone.substring(7);
            phoneStr = getString(R.string.user_phone_change_tip, phoneStr);
            viewUtils.setText(R.id.tv_phone, phoneStr);
            // The countdown is created only in this branch, which is why onDestroy checks it for
            // null.
            countDownTimer = new VerifyCodeTimer(this, 60000L, 1000L, sendCodeView);
            TextColorUtil.TextClick textClick = new TextColorUtil.TextClick() {
                @Override
                public void onClickEvent() {
                    Intent intent = new Intent(ModifyBindingPhoneFirstActivity.this, BrowserActivity.class);
                    intent.putExtra("intent_string", DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().forgetPasswordPageUrl)
                            + (ServerConfig.remindIndex == 0 ? 2 : 1));
                    intent.putExtra("IS_SCREAM", false);
                    startActivity(intent);
                }
            };
            TextColorUtil.matcherAllSearchText(helpView, getColor(R.color.color_ff5656), textClick, getResources().getString(R.string.hint_long_time_not_receive), getResources().getString(R.string.global_look_for_help));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                if (codeInput.getText() == null) {
                    return;
                }
                String code = EditTextHelper.getText(codeInput);
                if (StringMatchUtils.isEditTextContentWrongFormat(StringMatchUtils.EditType.VERIFICATION_CODE, code)) {
                    return;
                }
                showLoadingDialog();
                // Verifies the typed code against the stored number in zone "86"; this listener
                // gets the value 1, while sending a code uses 0.
                DeviceApi.getInstance().verifyCode(TAG, null, "86", phone, code,
                        new ModifyBindingPhoneNetReturnListener(this, 1));
                break;
            case R.id.tv_send_code:
                // On this screen the countdown starts as soon as the button is tapped, before the
                // send request returns.
                countDownTimer.start();
                showLoadingDialog();
                DeviceApi.getInstance().verifyAccount(TAG, null, phone, "86",
                        new ModifyBindingPhoneNetReturnListener(this, 0));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            // Cancels the countdown only when initData created it; the no-phone branch leaves it
            // null.
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
