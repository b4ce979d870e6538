/*
 * Collects a phone number or an email for one of several account flows, chosen by
 * UserSessionManager's userRegister value. The shown branches treat 5 as register, 4 as password
 * recovery and 6 as third-party login, and give any other value the bind-phone title. Tapping
 * get-code validates the input (phone when ServerConfig.remindIndex is 0, otherwise email) and
 * saves it to shared preferences. In modes 4, 5 and 6 it first checks whether the account exists
 * through registerByUsername, and handleAccountCheckResult then decides from the "exist" field
 * whether to send the code. handleSendResult opens the SMS code screen on success, forwarding the
 * third-party data in mode 6.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ActivityUtils;
import com.norbenia.projectframe.utils.LanguageUtil;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.StringMatchUtils;
import com.norbenia.projectframe.utils.TextColorUtil;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.widget.ClearAbleEditText;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import java.util.Map;

import app.net.ApiClient;
import app.net.DeviceApi;
import app.net.UserSessionManager;
import app.util.DialogManager;
import app.util.ServerConfig;
import dialog.EditTextHelper;

public class RegisterForeignActivity extends BaseActivity {
    public static final String TAG = RegisterForeignActivity.class.getName();

	private ClearAbleEditText accountEdit;
	/**
	 * Null when the launching intent had no "thirdData" bundle; it is forwarded to SmsCodeActivity
	 * only in mode 6.
	 */
	private Bundle thirdPartyData; // 第三方登录回传的信息
    /**
     * Set by the existence check in mode 6 and forwarded with the third-party data.
     */
    private boolean thirdPhoneRegistered = false; // 第三方登录时该账号是否已注册

	@Override
	protected void initData() {
        thirdPartyData = getIntent().getBundleExtra("thirdData");// 获取第三方数据
		viewUtils.setOnClickListener(R.id.tv_choose_server, this);
        viewUtils.setOnClickListener(R.id.get_code, this);
	}

	@Override
	protected void initView() {
		//顶部标题栏
		CommonNavBar navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
		navBar.setWhiteIcon(R.drawable.select_btn_nav_back,0,"");
		navBar.setOnNavBarClick(new NavBarClickListener5(this));
		// The agreement checkbox row is shown only in register mode 5, which is also the only mode
		// that checks it.
		viewUtils.setVisible(R.id.register_arg_lay, 5 == UserSessionManager.getInstance().getUserRegister());
		// The title is register for 5, forgot-password for 4, and bind-phone for every other
		// value.
		viewUtils.setText(R.id.register_title_tv, getString(5 == UserSessionManager.getInstance().getUserRegister()?R.string.login_register:4 == UserSessionManager.getInstance().getUserRegister()?R.string.login_forgot_pwd:R.string.user_bind_phone));
		accountEdit = viewUtils.getView(R.id.registerAccount);
		// The region chooser stays visible only in modes 4 and 5.
		if(!(UserSessionManager.getInstance().getUserRegister() == 4 || UserSessionManager.getInstance().getUserRegister() == 5)) {
            viewUtils.setVisible(R.id.tv_choose_server, false);
        }

        //隐私保护政策
        TextColorUtil.matcherAllSearchTexts(viewUtils.getView(R.id.agree_text),
                new int[]{getColor(R.color.color_1ea3ff),getColor(R.color.color_1ea3ff)},
                new TextColorUtil.TextClick[]{new TextColorUtil.TextClick() {
                    @Override
                    public void onClickEvent() {
                        // The first highlighted phrase opens the user protocol page; the click
                        // handlers pair in order with the two phrase strings passed last.
                        Intent intent = new Intent(RegisterForeignActivity.this, BrowserActivity.class);
                        String url = DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().protocolYksPageUrl);
                        intent.putExtra("intent_string",url);
                        startActivity(intent);
                    }
                },
                new TextColorUtil.TextClick() {
                    @Override
                    public void onClickEvent() {
                        // The second highlighted phrase opens the privacy policy page.
                        Intent intent = new Intent(RegisterForeignActivity.this, BrowserActivity.class);
                        String url = DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().privacyPublicPageUrl);
                        intent.putExtra("intent_string",url);
                        startActivity(intent);
                    }
                }},getString(R.string.app_agree_protocol_privacy),
                new String[]{getString(R.string.app_protocol2),getString(R.string.app_privacy2)});
    }

	@Override
	protected int setContentById() {
		return R.layout.activity_register_foreign;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is the region picker. Picking a region always clears the typed account.
		if (requestCode == 1 && resultCode == RESULT_OK) { // 选择地区
			accountEdit.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.get_code: // 获取验证码
				// Returns without doing anything when the field has no text object.
				if (this.accountEdit.getText() == null ) return;
				String account = EditTextHelper.getText(this.accountEdit);
				// Defaults to true so that modes other than 5 skip the agreement check.
				boolean useragree = true;
				if(UserSessionManager.getInstance().getUserRegister() == 5) {
					CheckBox checkBox = viewUtils.getView(R.id.register_cb);
					useragree = checkBox.isChecked();
					if (!useragree) {
						showToast(getString(R.string.app_not_check_protocol_privacy));
						return;
					}
				}
				// remindIndex 0 means phone: the account is validated as a phone number and stored
				// under "tel". Otherwise it is validated as an email and stored under "email". A
				// format failure returns here with no request, and the value is saved before any
				// network call.
				if(ServerConfig.remindIndex == 0) { //手机号注册
					if(StringMatchUtils.isEditTextContentWrongFormat(StringMatchUtils.EditType.PHONE, account)) return;
					ProjectContext.sharedPreferUtils.putString2("tel",account);
				}else {
					if(StringMatchUtils.isEditTextContentWrongFormat(StringMatchUtils.EditType.EMAIL, account)) return;
					ProjectContext.sharedPreferUtils.putString2("email",account);
				}
				if (UserSessionManager.getInstance().getUserRegister() == 5 ||  // 注册
						UserSessionManager.getInstance().getUserRegister() == 4 ||  // 找回密码
						UserSessionManager.getInstance().getUserRegister() == 6) { // 第三方登录
					showLoadingDialog();
					// The country code is "86" for phone accounts and null for email. The loading
					// dialog opened here is closed in handleAccountCheckResult.
					DeviceApi.getInstance().registerByUsername(TAG, account, ServerConfig.remindIndex == 0? "86" : null, new DelayedSwitchCallback(this, account));
				}else {
					// Modes other than 4, 5 and 6 skip the existence check and request the code
					// directly.
					sendVerificationCode(account);
				}
				break;
			case R.id.tv_choose_server: // 选择地区
				Intent intent = new Intent(this, SelectServerActivity.class);
				// Request code 1 is the one onActivityResult matches.
				this.startActivityForResult(intent, 1);
				break;
			default:
				break;
		}
	}

	/**
	 * The loading dialog is dismissed first, whatever the status. On success, exist equal to "1"
	 * means the account is taken. Register mode then refuses with a toast, third-party mode asks
	 * the user, and the final branch (mode 4, the other mode routed here) proceeds only when the
	 * account exists. For example, mode 4 with exist "0" shows the not-bound toast.
	 */
	public static void handleAccountCheckResult(RegisterForeignActivity activity, NetEntity returnData, String account, Cfg.OperationResultType status) {
		activity.dismissLoadingDialog();
		if (status == Cfg.OperationResultType.SUCCESS) {
			Map<String, Object> resultMap = returnData.getResultMap();
			String exist = ResultUtils.getStringFromResult(resultMap, "exist");
			if (5 == UserSessionManager.getInstance().getUserRegister()) {
				// equals is called on exist, so the response must contain an "exist" field.
				if (exist.equals("1")) {
					activity.showToast(activity.getString(0 == ServerConfig.remindIndex ? R.string.user_hint_phone_already_exists : R.string.user_hint_email_already_exists));
				} else {
					activity.sendVerificationCode(account);
				}
			}else if (6 == UserSessionManager.getInstance().getUserRegister()) { // 第三方登录
				if (exist.equals("1")) {
					// Records that the bound account already exists so the SMS screen receives it.
					activity.thirdPhoneRegistered = true;
					DialogManager.getInstance().showTitledDialog(activity, null,
							activity.getString(R.string.user_account_bind_tip),
							activity.getString(R.string.user_account_change),
							activity.getString(R.string.user_account_continue_bind), new OperationResultHandler(activity, account));
				} else {
					activity.thirdPhoneRegistered = false;
					activity.sendVerificationCode(account);
				}
			} else {
				if (exist.equals("1")) {
					activity.sendVerificationCode(account);
				} else {
					activity.showToast(activity.getString(0 == ServerConfig.remindIndex ? R.string.user_hint_phone_not_bind : R.string.user_hint_email_not_bind));
				}
			}
		}else {
			ToastUtils.getInstance().showOneToast((status.getMessage()));
		}
	}

	/**
	 * RIGHT sends the code for the existing account. LEFT finishes every activity except
	 * LoginForeignActivity. Any other position does nothing.
	 */
	public static void handleDialogAction(RegisterForeignActivity activity, String account, DialogManager.ButtonPosition position) {
		if (position == DialogManager.ButtonPosition.RIGHT) { // 点击了“继续绑定”按钮
			activity.sendVerificationCode(account);
		}else if (position == DialogManager.ButtonPosition.LEFT) { // 回到登录页面
			ActivityUtils.getInstanse().finishAllOtherActivity(LoginForeignActivity.class);
		}
	}

	// 发送验证码
	private void sendVerificationCode(String account) {
		// The field not in use is sent as an empty string, and the country code is "86" only for
		// phone numbers.
		String countryCode = "";
		String tel = "";
		String email = "";
		if (0 == ServerConfig.remindIndex) { // 是否是手机号注册
			countryCode = "86";
			tel = account;
		}else {
			email = account;
		}
		// This dialog is closed in handleSendResult.
		showLoadingDialog();
		DeviceApi.getInstance().verifyAccount(TAG, email, tel, countryCode, new ActivityNetDispatchListener(this));
	}

	/**
	 * Dismisses the loading dialog, then opens the SMS code screen on success or shows the failure
	 * message.
	 */
	public static void handleSendResult(RegisterForeignActivity activity, Cfg.OperationResultType status) {
		activity.dismissLoadingDialog();
		if (status == Cfg.OperationResultType.SUCCESS) {
			Intent intent = new Intent(activity, SmsCodeActivity.class);
			if (6 == UserSessionManager.getInstance().getUserRegister()) { // 第三方登录时
				intent.putExtra("thirdData", activity.thirdPartyData);
				intent.putExtra("thirdPhoneRegistered", activity.thirdPhoneRegistered);
			}
			activity.startActivity(intent);
		}else {
			ToastUtils.getInstance().showOneToast((status.getMessage()));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so the region label reflects a choice made in SelectServerActivity
		// once the user returns. English shows the country name; other languages show the region
		// name.
		viewUtils.setTextColor(R.id.tv_choose_server, getColor(R.color.color_333333));
		if (LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH) {
			viewUtils.setText(R.id.tv_choose_server, ApiClient.countryName);
		}else {
			viewUtils.setText(R.id.tv_choose_server, ApiClient.regionName);
		}
		// The input type is reset to phone or email from remindIndex each time the screen starts.
		accountEdit.setEditText((0 == ServerConfig.remindIndex ? StringMatchUtils.EditType.PHONE : StringMatchUtils.EditType.EMAIL), true);
		accountEdit.setOnEditTextCallback(new ClearAbleEditText.OnEditTextCallback() {
			@Override
			public void reportInputContent(String wholeString) {

			}

			@Override
			public void wrongLengthTrigger(boolean nowWrong) {
				// Get-code stays disabled while the field reports a wrong length.
				viewUtils.setEnabled(R.id.get_code, !nowWrong);
			}
		});
	}

	@Override
	protected void setContentViewAfter() {
		super.setContentViewAfter();
		// 在内容布局显示之后调用：防止键盘顶起布局
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}
}
