/*
 * Shows and edits the signed-in user's profile: nickname, bound email or phone, password status,
 * avatar and account location. initView binds the rows, and initData builds the nickname dialog
 * and avatar picker, shows the email or the phone row according to ServerConfig.remindIndex, and
 * starts an account query. onStart reloads the row texts from shared preferences each time the
 * screen becomes visible, and also sets the phone field that onClick uses to pick a flow. A new
 * avatar goes through the picker, then onActivityResult, then an upload. onAccountLoaded and
 * onAvatarUploaded are static handlers that receive the activity explicitly.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.StringMatchUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import java.io.ByteArrayOutputStream;

import app.ui.adapter.CallbackDispatcher;
import dialog.ConfirmDialog;
import dialog.EditDialog;
import app.net.CosUploader;
import app.net.DeviceApi;
import app.net.UserSessionManager;
import app.util.AvatarPicker;
import app.util.FastClickGuard;
import app.util.ImageLoader;
import app.util.ServerConfig;
import app.util.StringUtils;

public class PersonalCenterActivity extends BaseActivity {
    public static final String TAG = PersonalCenterActivity.class.getName();

    EntryView nicknameView;
    private EntryView emailView, phoneView, passwordView;
    private ImageView avatarView;
    private EntryView locationView;

    /**
     * Holds the bound phone when remindIndex is 0 and the bound email otherwise (see onStart);
     * onClick treats an empty value as nothing bound.
     */
    private String phone;
    private EditDialog nicknameDialog;
    private ConfirmDialog bindPhoneDialog;
    private AvatarPicker avatarPicker;

    public static void onAccountLoaded(PersonalCenterActivity activity, NetEntity netEntity, Cfg.OperationResultType resultType) {
        // The location row changes only on SUCCESS with a non-empty "country" value; any other
        // result leaves its text as it was.
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            String country = ResultUtils.getStringFromResult(netEntity.getResultMap(), "country");
            if (!StringUtils.isEmpty(country)) {
                activity.locationView.setRightMoreText(country);
            }
        }
    }

    /**
     * The toast shows for every result type, and picName is stored under "profile" only on
     * SUCCESS, so onStart loads that name on the next visit.
     */
    public static void onAvatarUploaded(PersonalCenterActivity activity, String picName, Cfg.OperationResultType resultType) {
        activity.showToast(resultType.getMessage());
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            ProjectContext.sharedPreferUtils.putString2("profile", picName);
        }
        // Unlike the stored name, the view is reloaded with picName for any result type, as long
        // as the activity is not finishing, the view exists and remindIndex is 0.
        if (!activity.isFinishing()) {
            ImageView avatarView = activity.avatarView;
            if (avatarView != null && ServerConfig.remindIndex == 0) {
                ImageLoader.loadImage(avatarView, picName);
            }
        }
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_personal_center;
    }

    @Override
    protected void initView() {
        CommonNavBar navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0, getString(R.string.user_center));
        // Only the left nav item is handled; it closes the screen.
        navBar.setOnNavBarClick(navBarItem -> {
            if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                finish();
            }
        });

        avatarView = (ImageView) viewUtils.getView(R.id.iv_photo);

        locationView = (EntryView) viewUtils.getView(R.id.ev_account_location);

        // 用户名
        nicknameView = (EntryView) viewUtils.getView(R.id.ev_modify_nickname);
        emailView = (EntryView) viewUtils.getView(R.id.ev_modify_binding_email);
        phoneView = (EntryView) viewUtils.getView(R.id.ev_modify_binding_phone);
        passwordView = (EntryView) viewUtils.getView(R.id.ev_change_login_password);
    }

    @Override
    protected void initData() {
        // Built once here and reused on every nickname tap; its listener holds the activity.
        nicknameDialog = new EditDialog(StringMatchUtils.EditType.NICK_NAME, this,
                getString(R.string.family_nickname), null, null,
                getString(R.string.global_cancel), getString(R.string.global_confirm2),
                -1, -1,
                new NicknameListener(this)
        );

        avatarPicker = new AvatarPicker(this);

        // The same remindIndex test gates avatar picking, the bind-phone dialog and the avatar and
        // phone loading in onStart: 0 shows the phone row, any other value shows the email row.
        int remindIndex = ServerConfig.remindIndex;
        emailView.setVisibility(remindIndex == 0 ? View.GONE : View.VISIBLE);
        phoneView.setVisibility(remindIndex == 0 ? View.VISIBLE : View.GONE);

        DeviceApi.getInstance().queryAccount(TAG, new ActivityNetDispatchListener(this));
    }

    @Override
    public void onClick(View view) {
        // Repeated taps inside FastClickGuard's window are dropped before any branch runs.
        if (FastClickGuard.isFastClick()) {
            return;
        }

        int id = view.getId();
        if (id == R.id.ev_change_login_password) {
            // A bound account opens the password screen; otherwise the user is sent to bind a
            // phone or, in email mode, told to bind an email first.
            if (!TextUtils.isEmpty(phone)) {
                viewUtils.intent(this, ChangePwdActivity.class);
            } else {
                if (ServerConfig.remindIndex == 0) {
                    // The dialog is created lazily on first need and kept, and the isShowing check
                    // stops a second tap from showing it twice.
                    if (bindPhoneDialog == null) {
                        bindPhoneDialog = new ConfirmDialog(
                                this, null, getString(R.string.hint_bind_phone_to_use),
                                getString(R.string.global_cancel), null, getString(R.string.global_bind),
                                new ActivityCallback(this));
                    }
                    if (!bindPhoneDialog.isShowing()) bindPhoneDialog.show();
                } else {
                    showToast(getString(R.string.hint_bind_email_first));
                }
            }
        } else if (id == R.id.ev_modify_nickname) {
            // Dismissing first resets a dialog that is still open before it is shown again.
            nicknameDialog.dismissIfShowing();
            nicknameDialog.show();
        } else if (id == R.id.ev_modify_binding_email) {
            viewUtils.intent(this, ModifyBindingEmailFirstActivity.class);
        } else if (id == R.id.ev_modify_binding_phone) {
            // Picks between two binding screens by whether a phone is currently bound.
            if (TextUtils.isEmpty(phone)) {
                viewUtils.intent(this, ModifyBindingPhoneNewActivity.class);
            } else {
                viewUtils.intent(this, ModifyBindingPhoneFirstActivity.class);
            }
        } else if (id == R.id.camera_setting) {
            // Avatar changes are offered only when remindIndex is 0.
            if (ServerConfig.remindIndex == 0) {
                avatarPicker.showPicker();
            }
        } else if (id == R.id.tv_logout) {
            UserSessionManager.getInstance().showSignOutDialog(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the picker; the callback receives the cropped
        // bitmap, its file name and its uri.
        avatarPicker.onActivityResult(requestCode, resultCode, data,
                new AvatarPicker.ImageResultCallback() {
                    @Override
                    public void onImageCropped(Bitmap bmp, String picName, Uri path) {
                        if (bmp != null) {
                            ByteArrayOutputStream itemBaos = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality value 100 has no effect; the bytes
                            // give an immediate preview before the upload finishes.
                            bmp.compress(Bitmap.CompressFormat.PNG, 100, itemBaos);
                            byte[] bytes = itemBaos.toByteArray();

                            ImageLoader.loadImage(avatarView, bytes);

                            // 上传图片
                            if (!TextUtils.isEmpty(picName)) {
                                // For example, picName "a.png" is uploaded to
                                // "User/headers/a.png"; without a name nothing is uploaded and
                                // only the preview changes.
                                String remoteFilePath = "User/headers/" + picName;
                                CosUploader.getInstance().uploadFile(remoteFilePath, picName,
                                        new CallbackDispatcher(PersonalCenterActivity.this, path, picName));
                            }
                        }
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen, so values changed in other screens appear here
        // without a new query.
        nicknameView.setRightMoreText(ProjectContext.sharedPreferUtils.getString("nickname"));
        emailView.setRightMoreText(ProjectContext.sharedPreferUtils.getString("email"));
        if (ServerConfig.remindIndex == 0) {
            String profile = ProjectContext.sharedPreferUtils.getString("profile");
            if (!TextUtils.isEmpty(profile)) {
                ImageLoader.loadImage(avatarView, profile);
            }
            phone = ProjectContext.sharedPreferUtils.getString("tel");
            if (TextUtils.isEmpty(phone)) {
                phoneView.setRightMoreText(getString(R.string.user_tel_unbind));
            } else {
                phoneView.setRightMoreText(phone);
            }
        } else {
            // In email mode the phone field holds the email, so the password and phone branches of
            // onClick test the email binding instead.
            phone = ProjectContext.sharedPreferUtils.getString("email");
        }

        String pwd = ProjectContext.sharedPreferUtils.getString("set_password");
        // 1 设置过 0 未设置过
        if (pwd.equals("1")) {
            passwordView.setRightMoreText(getString(R.string.user_psw_has_been_set));
        } else {
            passwordView.setRightMoreText(getString(R.string.user_psw_not_set));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the picker sheet and the bind dialog whenever the screen leaves view.
        avatarPicker.dismissSheet();
        if (bindPhoneDialog != null && bindPhoneDialog.isShowing()) {
            bindPhoneDialog.dismiss();
        }
    }

    /**
     * The nickname dialog's listener: confirm sends the new nickname; the reply comes back to
     * ActivityResultCallback, which shows it on {@code activity}.
     */
    static class NicknameListener implements EditDialog.EditListener {
        final PersonalCenterActivity activity;

        NicknameListener(PersonalCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRightConfirmed(String nickname) {
            // Only the nickname is sent; the other profile arguments are null or -1.
            DeviceApi.getInstance().updateUserProfile(TAG, null, nickname, null,
                    null, -1, -1, null, null, new DelayedSwitchCallback(this, nickname));
        }

        @Override
        public void onLeftConfirmed(String originText) {
        }

        @Override
        public void wrongLengthTrigger(boolean isFocusable) {
        }
    }
}
