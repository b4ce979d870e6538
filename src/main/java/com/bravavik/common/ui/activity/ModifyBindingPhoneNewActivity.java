/*
 * Screen that binds a new phone number: the user enters a number, requests a code, then confirms
 * with both. Sending calls registerByUsername, and onSendCodeResult handles its result, starting
 * the 60-second countdown only on success. Confirming posts username, zone and code to
 * userAccountBindUrl. The confirm button depends on two length flags updated by the field
 * callbacks, and initView turns it off at the start.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.net.DeviceApi;
import app.ui.adapter.MapFactory;
import app.util.ServerConfig;
import app.util.VerifyCodeTimer;
import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.StringMatchUtils;
import com.norbenia.projectframe.utils.TextColorUtil;
import com.bravavik.common.widget.ClearAbleEditText;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import java.util.HashMap;

public class ModifyBindingPhoneNewActivity extends BaseActivity {
    public static final String TAG = ModifyBindingPhoneNewActivity.class.getName();

    private ClearAbleEditText phoneInput, codeInput;
    private TextView sendCodeView, helpView;

    private VerifyCodeTimer countDownTimer;
    private boolean phoneWrongLength = false, codeWrongLength = false;

    @Override
    protected int setContentById() {
        return R.layout.activity_modify_binding_phone_new;
    }

    @Override
    protected void initView() {
        //弹出软键盘时,窗口界面往上顶
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        CommonNavBar commonNavBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        // This screen passes an empty title to the nav bar.
        commonNavBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0, "");
        commonNavBar.setOnNavBarClick(new NavBarClickListener5(this));
        phoneInput = (ClearAbleEditText) viewUtils.getView(R.id.caet_phone);
        codeInput = (ClearAbleEditText) viewUtils.getView(R.id.caet_code);
        sendCodeView = (TextView) viewUtils.getView(R.id.tv_send_code);
        helpView = (TextView) viewUtils.getView(R.id.tv_help);
        phoneInput.setOnEditTextCallback(new ClearAbleEditText.OnEditTextCallback() {
            @Override
            public void wrongLengthTrigger(boolean wrongLength) {
                phoneWrongLength = wrongLength;
                // Each callback stores its own flag and recomputes atv_confirm from both, so the
                // button is enabled only when neither field reports a wrong length.
                viewUtils.setEnabled(R.id.atv_confirm, !phoneWrongLength && !codeWrongLength);
            }

            @Override
            public void reportInputContent(String inputContent) {
            }
        });
        codeInput.setOnEditTextCallback(new ClearAbleEditText.OnEditTextCallback() {
            @Override
            public void wrongLengthTrigger(boolean wrongLength) {
                codeWrongLength = wrongLength;
                viewUtils.setEnabled(R.id.atv_confirm, !codeWrongLength && !phoneWrongLength);
            }

            @Override
            public void reportInputContent(String inputContent) {
            }
        });
        // Both flags start false, which would count as valid, so the button is switched off here
        // until the callbacks report real lengths.
        viewUtils.setEnabled(R.id.atv_confirm, false);
        // Both buttons are routed to this activity's onClick; the send button is wired through a
        // method reference.
        sendCodeView.setOnClickListener(this::onClick);
        viewUtils.setOnClickListener(R.id.atv_confirm, this);
    }

    @Override
    protected void initData() {
        countDownTimer = new VerifyCodeTimer(this, 60000L, 1000L, sendCodeView);
        //长时间收不到验证码时提示客服帮助
        TextColorUtil.TextClick textClickCustomer = new TextColorUtil.TextClick() {
            @Override
            public void onClickEvent() {
                Intent intent = new Intent(ModifyBindingPhoneNewActivity.this, BrowserActivity.class);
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
            case R.id.atv_confirm:
                if (phoneInput.getText() == null || codeInput.getText() == null) {
                    return;
                }
                // Values are read straight from the fields' text; the null checks above guard
                // these toString calls.
                String phone = phoneInput.getText().toString();
                if (StringMatchUtils.isEditTextContentWrongFormat(StringMatchUtils.EditType.PHONE, phone)) {
                    return;
                }
                String code = codeInput.getText().toString();

                if (StringMatchUtils.isEditTextContentWrongFormat(StringMatchUtils.EditType.VERIFICATION_CODE, code)) {
                    return;
                }
                showLoadingDialog();
                DeviceApi deviceApi = DeviceApi.getInstance();
                AsyncTaskUtils.OnNetReturnListener[] listeners = {new ModifyPhoneNetListener(this, phone, 0)};
                // The map starts with username; zone "86" is always added because the checked
                // literal is never empty, then code. The result is username = phone, zone = "86",
                // code = code, alongside whatever MapFactory puts in from deviceApi.
                HashMap map = MapFactory.newSingleEntryMap(deviceApi, "username", phone);
                if (!TextUtils.isEmpty("86")) {
                    map.put("zone", "86");
                }
                map.put("code", code);
                // The response goes to a ModifyPhoneNetListener built with the phone and the value
                // 0.
                deviceApi.requestPost(TAG, deviceApi.userAccountBindUrl, map, listeners);

                break;
            case R.id.tv_send_code: {
                if (phoneInput.getText() == null) {
                    return;
                }
                String phone2 = phoneInput.getText().toString();
                if (StringMatchUtils.isEditTextContentWrongFormat(StringMatchUtils.EditType.PHONE, phone2)) {
                    return;
                }
                // No loading dialog is shown before this request; the listener gets the value 1,
                // which sets it apart from the bind request.
                DeviceApi.getInstance().registerByUsername(TAG, phone2, "86",
                        new ModifyPhoneNetListener(this, phone2, 1));
                break;
            }
        }
    }

    /**
     * 手机验证码结果
     *
     * @param type
     */
    public static void onSendCodeResult(ModifyBindingPhoneNewActivity activity, Cfg.OperationResultType type) {
        // The countdown begins only on SUCCESS, but the result message is toasted for every
        // outcome.
        activity.dismissLoadingDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            activity.countDownTimer.start();
        }
        activity.showToast(type.getMessage());
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            // Stops the countdown created in initData so it no longer runs against sendCodeView
            // after the screen is destroyed.
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
