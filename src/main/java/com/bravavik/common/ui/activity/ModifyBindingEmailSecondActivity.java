/*
 * Second step of changing the bound email: it shows the stored email partly masked, takes a new
 * email and a code, and submits the change. Sending a code calls registerByUsername for the new
 * address, and onEmailCodeResult handles that result. If the server marks the address as existing,
 * it stops there. Otherwise it starts the 60-second countdown and calls verifyAccount. The finish
 * button is enabled only while neither of two shared flags, set by the two fields' length
 * callbacks, reports a wrong length. initData relies on sendCodeView and helpView, which initView
 * looks up.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.ui.adapter.MapBuilder;
import dialog.EditTextHelper;
import app.net.DeviceApi;
import app.util.ServerConfig;
import app.util.VerifyCodeTimer;
import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.StringMatchUtils;
import com.norbenia.projectframe.utils.TextColorUtil;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.widget.ClearAbleEditText;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import java.util.HashMap;

public class ModifyBindingEmailSecondActivity extends BaseActivity {
    /**
     * Used as the request tag for every DeviceApi call on this screen, including the verifyAccount
     * call made from the static onEmailCodeResult.
     */
    public static final String TAG = ModifyBindingEmailSecondActivity.class.getName();

    private ClearAbleEditText emailInput, codeInput;
    private TextView sendCodeView, helpView;

    private VerifyCodeTimer countDownTimer;
    /**
     * Both start false and are only changed by the length callbacks below; tv_accomplish is
     * enabled exactly when neither is true.
     */
    private boolean emailWrongLength, codeWrongLength;

    @Override
    protected int setContentById() {
        return R.layout.activity_modify_binding_email_second;
    }

    @Override
    protected void initView() {
        //弹出软键盘时,窗口界面往上顶
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        CommonNavBar commonNavBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        commonNavBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0,
                getString(R.string.user_change_email));
        commonNavBar.setOnNavBarClick(new NavBarClickListener5(this));

        // Despite its id, this field holds the new email address, and onClick checks it with the
        // EMAIL format.
        emailInput = (ClearAbleEditText) viewUtils.getView(R.id.caet_new_phone);
        codeInput = (ClearAbleEditText) viewUtils.getView(R.id.caet_code);
        sendCodeView = (TextView) viewUtils.getView(R.id.tv_send_new_code);
        helpView = (TextView) viewUtils.getView(R.id.tv_help);

        emailInput.setOnEditTextCallback(new ClearAbleEditText.OnEditTextCallback() {
            @Override
            public void wrongLengthTrigger(boolean wrongLength) {
                // Each callback stores its own flag and then recomputes the button state from both
                // flags, so a change in either field can enable or disable the button.
                emailWrongLength = wrongLength;
                viewUtils.setEnabled(R.id.tv_accomplish, !emailWrongLength && !codeWrongLength);
            }

            @Override
            public void reportInputContent(String inputContent) {
            }
        });

        codeInput.setOnEditTextCallback(new ClearAbleEditText.OnEditTextCallback() {
            @Override
            public void wrongLengthTrigger(boolean wrongLength) {
                codeWrongLength = wrongLength;
                viewUtils.setEnabled(R.id.tv_accomplish, !codeWrongLength && !emailWrongLength);
            }

            @Override
            public void reportInputContent(String inputContent) {
            }
        });
        //初始化输入框状态
        emailInput.setText("");
    }

    @Override
    protected void initData() {
        // The currently bound email comes from shared preferences under "email"; only its masked
        // form is shown in the tip.
        String accountText = ProjectContext.sharedPreferUtils.getString("email");
        // Masks only when the stored email contains "@" and a local part of at least 4 characters,
        // because the masking below cuts 3 from the front and 4 from the end.
        String[] account = accountText.split("@");
        if (account.length >= 2 && account[0].length() > 3) {
            accountText = account[0].substring(0, 3) + "******" + account[0].substring(account[0].length() - 4);
            accountText = accountText + "@" + account[1];
        }
        accountText = getString(R.string.user_email_change_tip, accountText);
        viewUtils.setText(R.id.tv_email_change_tip, accountText);
        // A 60000 ms countdown ticking every 1000 ms on sendCodeView; it is only started from
        // onEmailCodeResult, once the new email is not reported as existing.
        countDownTimer = new VerifyCodeTimer(this, 60000L, 1000L, sendCodeView);
        TextColorUtil.TextClick textClick = new TextColorUtil.TextClick() {
            @Override
            public void onClickEvent() {
                Intent intent = new Intent(ModifyBindingEmailSecondActivity.this, BrowserActivity.class);
                // Appends 2 to the resolved page URL when ServerConfig.remindIndex is 0 and 1
                // otherwise; for example, remindIndex 0 gives the URL followed by "2".
                intent.putExtra("intent_string",
                        DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().forgetPasswordPageUrl)
                                + (ServerConfig.remindIndex == 0 ? 2 : 1));
                intent.putExtra("IS_SCREAM", false);
                startActivity(intent);
            }
        };
        // helpView gets the hint text, the help phrase, the color and textClick; textClick is what
        // opens the browser page built above.
        TextColorUtil.matcherAllSearchText(helpView, getColor(R.color.color_ff5656), textClick, getResources().getString(R.string.hint_long_time_not_receive), getResources().getString(R.string.global_look_for_help));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_new_code:
                // Returns without any request when the field has no text object or the text fails
                // the EMAIL format check.
                if (emailInput.getText() == null) {
                    return;
                }
                String email = EditTextHelper.getText(emailInput);
                if (StringMatchUtils.isEditTextContentWrongFormat(StringMatchUtils.EditType.EMAIL, email)) {
                    return;
                }
                showLoadingDialog();
                // The zone argument is null for an email, and the listener is given the email and
                // the value 1.
                DeviceApi.getInstance().registerByUsername(TAG, email, null,
                        new ModifyEmailSecondNetListener(this, email, 1));
                break;
            case R.id.tv_accomplish:
                if (emailInput.getText() == null) {
                    return;
                }
                if (codeInput.getText() == null) {
                    return;
                }
                // The variable named phone holds the new email address here.
                String phone = EditTextHelper.getText(emailInput);
                String code = EditTextHelper.getText(codeInput);
                if (StringMatchUtils.isEditTextContentWrongFormat(StringMatchUtils.EditType.EMAIL, phone)) {
                    return;
                }
                if (StringMatchUtils.isEditTextContentWrongFormat(StringMatchUtils.EditType.VERIFICATION_CODE, code)) {
                    return;
                }
                showLoadingDialog();
                DeviceApi deviceApi = DeviceApi.getInstance();
                AsyncTaskUtils.OnNetReturnListener[] listeners = {new ModifyEmailSecondNetListener(this, phone, 0)};
                // Posts the new email and the code to userChangeEmailUrl; this listener gets the
                // value 0, whereas the send-code path uses 1.
                HashMap map = MapBuilder.createMap(deviceApi, "email", phone, "code", code);
                deviceApi.requestPost(TAG, deviceApi.userChangeEmailUrl, map, listeners);
                break;
        }
    }

    /**
     * 邮箱验证结果
     * @param activity
     * @param entity
     * @param email
     */
    public static void onEmailCodeResult(ModifyBindingEmailSecondActivity activity, NetEntity entity, String email, Cfg.OperationResultType type) {
        // Closes the loading dialog shown before registerByUsername on every outcome.
        activity.dismissLoadingDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            String exist = ResultUtils.getStringFromResult(entity.getResultMap(), "exist");
            // An exist value of "1" shows the already-exists hint, so no further request is made
            // and the countdown stays idle.
            if (exist.equals("1")) {
                ToastUtils.getInstance().showOneToast(activity.getString(R.string.user_hint_email_already_exists));
            } else {
                activity.showToast(type.getMessage());
                // The countdown starts before verifyAccount is sent, and a new loading dialog
                // covers that request; ActivityNetDispatchListener receives its response.
                activity.countDownTimer.start();
                activity.showLoadingDialog();
                DeviceApi.getInstance().verifyAccount(TAG, email, null, null, new ActivityNetDispatchListener(activity));
            }
        } else {
            ToastUtils.getInstance().showOneToast(type.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // countDownTimer is still null if the activity is destroyed before initData created it;
        // otherwise the countdown is cancelled before the activity goes away.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
