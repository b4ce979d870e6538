/*
 * Edits one name, either the member's nickname (ACTION_TYPE 4) or the name of one unlock style of
 * the user. Save sends updateDeviceUser, and leaving the screen always returns the current
 * nickname under intent_string with RESULT_OK.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;
import app.device3.DeviceBean;
import app.net.DeviceApi;

/**
 * 使用场景：指纹，密码，卡，用户昵称
 */
public class AddNameActivity extends BaseActivity {
    public static final String CLASS_NAME = AddNameActivity.class.getName();

    private EditText nameInput;
    private DeviceBean device;
    private int actionType;
    private String userId;
    private String styleTypeId;
    private String nickname;

    @Override
    protected int setContentById() {
        return R.layout.activity_add_name;
    }

    @Override
    protected void initView() {
        device = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        userId = getIntent().getStringExtra("user_id");
        actionType = getIntent().getIntExtra("ACTION_TYPE", 0);
        styleTypeId = getIntent().getStringExtra("STYLE_TYPE_ID");
        nickname = getIntent().getStringExtra("nickname");

        CommonNavBar navBar = viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, getString(R.string.global_save), getString(R.string.lock_add_user_name));
        navBar.setOnNavBarClick(this::handleNavBarClick);

        nameInput = viewUtils.getView(R.id.et_name);
        if(!TextUtils.isEmpty(nickname)){
            nameInput.setText(nickname);
        }
    }

    static void onNavBarClick(AddNameActivity activity, CommonNavBar.NavBarItem action) {
        activity.handleNavBarClick(action);
    }

    /**
     * Back leaves through onBackPressed so the result is always set. Save trims the input and only
     * sends the request when it is non-empty.
     */
    private void handleNavBarClick(CommonNavBar.NavBarItem action) {
        if (action == CommonNavBar.NavBarItem.LEFT_FIRST) {
            onBackPressed();
        }else if (action == CommonNavBar.NavBarItem.RIGHT_TEXT) {
            //1.1、名称设置
            nickname = nameInput.getText().toString().trim();
            if (TextUtils.isEmpty(nickname)) {
                ToastUtils.getInstance().showOneToast(getString(R.string.hint_new_nickname));
            } else {
                //2.显示加载框
                showLoadingDialog();
                //3.执行请求方法
                //名称设置请求
                DeviceApi.getInstance().updateDeviceUser(CLASS_NAME, device.getCameraId(), userId,
                        4 == actionType ? nickname:null, null, null,
                        null, 4 == actionType ? null : String.valueOf(actionType),
                        TextUtils.isEmpty(styleTypeId) ? null : styleTypeId,
                        4 == actionType ? null : nickname, new MultiActivityNetReturnCallback(this));
            }
        }
    }

    /**
     * nickname holds the incoming extra until save runs, then the trimmed input, even if the
     * request failed.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("intent_string", nickname);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
