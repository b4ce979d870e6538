/*
 * Second step of changing the bound phone: it shows the current number masked, takes a new number
 * and a code, and submits them. Both buttons first call registerByUsername for the new number.
 * Sending passes ModifyBindingPhoneListener, and finishing passes NetReturnCallback, which holds
 * both the number and the code. onPhoneCodeResult handles a code result: it stops when the number
 * is reported as existing, and otherwise starts the countdown and calls verifyAccount. The finish
 * button is enabled only once both length flags, which start true, have been cleared by the field
 * callbacks.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import dialog.EditTextHelper;
import app.net.DeviceApi;
import app.ui.adapter.NetReturnCallback;
import app.util.ServerConfig;
import app.util.VerifyCodeTimer;
import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.StringMatchUtils;
import com.norbenia.projectframe.utils.TextColorUtil;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.widget.ClearAbleEditText;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

public class ModifyBindingPhoneSecondActivity extends BaseActivity {
    public static final String TAG = ModifyBindingPhoneSecondActivity.class.getName();

    private ClearAbleEditText newPhoneInput, codeInput;
    private TextView sendNewCodeView, helpView;

    private VerifyCodeTimer countDownTimer;
    /**
     * Both start true, so tv_accomplish stays disabled until each field's callback has reported a
     * correct length at least once.
     */
    private boolean phoneWrongLength = true, codeWrongLength = true;

    @Override
    protected int setContentById() {
        return R.layout.activity_modify_binding_phone_second;
    }

    @Override
    protected void initView() {
        //弹出软键盘时,窗口界面往上顶
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        CommonNavBar commonNavBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        commonNavBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0,
                getString(R.string.user_change_phone));
        commonNavBar.setOnNavBarClick(new NavBarClickListener5(this));

        newPhoneInput = (ClearAbleEditText) viewUtils.getView(R.id.caet_new_phone);
        codeInput = (ClearAbleEditText) viewUtils.getView(R.id.caet_code);
        sendNewCodeView = (TextView) viewUtils.getView(R.id.tv_send_new_code);
        helpView = (TextView) viewUtils.getView(R.id.tv_help);

        newPhoneInput.setOnEditTextCallback(new ClearAbleEditText.OnEditTextCallback() {
            @Override
            public void wrongLengthTrigger(boolean wrongLength) {
                phoneWrongLength = wrongLength;
                // Each callback stores its own flag and recomputes tv_accomplish from both, so a
                // wrong length in either field disables the button.
                viewUtils.setEnabled(R.id.tv_accomplish, !phoneWrongLength && !codeWrongLength);
            }

            @Override
            public void reportInputContent(String inputContent) {
            }
        });

        codeInput.setOnEditTextCallback(new ClearAbleEditText.OnEditTextCallback() {
            @Override
            public void wrongLengthTrigger(boolean wrongLength) {
                codeWrongLength = wrongLength;
                viewUtils.setEnabled(R.id.tv_accomplish, !codeWrongLength && !phoneWrongLength);
            }

            @Override
            public void reportInputContent(String inputContent) {
            }
        });
        //初始化输入框状态
        newPhoneInput.setText("");
    }

    @Override
    protected void initData() {
        String phone = ProjectContext.sharedPreferUtils.getString("tel");
        // Masking runs only for a stored number longer than 3 characters; otherwise
        // tv_phone_change_tip is not set here.
        if (phone != null && phone.length() > 3) {
            String phoneStr = "+";
            String phone1="86";
            phoneStr = phoneStr + phone1 + " ";
            // Example: "13812345678" gives "+86 138****5678", keeping the first three digits and
            // everything from index 7 on.
            phoneStr = phoneStr + phone.substring(0, 3) + "****" + phone.substring(7);
            phoneStr = getString(R.string.user_phone_change_tip, phoneStr);
            viewUtils.setText(R.id.tv_phone_change_tip, phoneStr);
        }
        // A 60000 ms countdown ticking every 1000 ms on sendNewCodeView; it is only started from
        // onPhoneCodeResult when the number is not reported as existing.
        countDownTimer = new VerifyCodeTimer(this, 60000L, 1000L, sendNewCodeView);
        //长时间收不到验证码时提示客服帮助
        TextColorUtil.TextClick textClickCustomer = new TextColorUtil.TextClick() {
            @Override
            public void onClickEvent() {
                Intent intent = new Intent(ModifyBindingPhoneSecondActivity.this, BrowserActivity.class);
                // Appends 2 to the resolved page URL when ServerConfig.remindIndex is 0 and 1
                // otherwise.
                intent.putExtra("intent_string", DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().forgetPasswordPageUrl)
                        + (ServerConfig.remindIndex == 0 ? 2 : 1));
                intent.putExtra("IS_SCREAM", false);
                startActivity(intent);
            }
        };
        TextColorUtil.matcherAllSearchText(helpView, getColor(R.color.color_ff5656), textClickCustomer, getResources().getString(R.string.hint_long_time_not_receive), getResources().getString(R.string.global_look_for_help));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_new_code:
                if (newPhoneInput.getText() == null) {
                    return;
                }
                String phone = EditTextHelper.getText(newPhoneInput);
                // Returns without a request if the new number fails the PHONE format check.
                if (StringMatchUtils.isEditTextContentWrongFormat(StringMatchUtils.EditType.PHONE, phone)) {
                    return;
                }
                showLoadingDialog();
                // Checks the new number in zone "86"; the listener gets the number and the value
                // 0.
                DeviceApi.getInstance().registerByUsername(TAG, phone, "86",
                        new ModifyBindingPhoneListener(this, phone, 0));
                break;
            case R.id.tv_accomplish:
                if (newPhoneInput.getText() == null) {
                    return;
                }
                if (codeInput.getText() == null) {
                    return;
                }
                String phoneStr = EditTextHelper.getText(newPhoneInput);
                String code = EditTextHelper.getText(codeInput);
                if (StringMatchUtils.isEditTextContentWrongFormat(StringMatchUtils.EditType.PHONE, phoneStr)) {
                    return;
                }
                if (StringMatchUtils.isEditTextContentWrongFormat(StringMatchUtils.EditType.VERIFICATION_CODE, code)) {
                    return;
                }
                showLoadingDialog();
                // Finishing also goes through registerByUsername for the new number;
                // NetReturnCallback receives both the number and the typed code.
                DeviceApi.getInstance().registerByUsername(TAG, phoneStr, "86",
                        new NetReturnCallback(this, phoneStr, code));
                break;
        }
    }

    public static void onPhoneCodeResult(ModifyBindingPhoneSecondActivity activity, NetEntity netEntity, String phone, Cfg.OperationResultType type) {
        // Closes the loading dialog shown by the send-code click on every outcome.
        activity.dismissLoadingDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            String exist = ResultUtils.getStringFromResult(netEntity.getResultMap(), "exist");
            // An exist value of "1" shows the already-exists hint, so no code is requested and the
            // countdown stays idle.
            if (exist.equals("1")) {
                ToastUtils.getInstance().showOneToast(activity.getString(R.string.user_hint_phone_already_exists));
            } else {
                activity.showToast(type.getMessage());
                // The countdown starts before verifyAccount is sent; no loading dialog is shown
                // for that request.
                activity.countDownTimer.start();
                // The lambda forwards the verifyAccount response to dispatchResult with a new
                // ActivityCallback for this activity.
                DeviceApi.getInstance().verifyAccount(ModifyBindingPhoneSecondActivity.TAG, null, phone, "86", entity -> DeviceApi.getInstance().dispatchResult(entity, new ActivityCallback(activity)));
            }
        } else {
            ToastUtils.getInstance().showOneToast(type.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // Skips the cancel when initData never created the countdown; otherwise it stops it before
        // the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
