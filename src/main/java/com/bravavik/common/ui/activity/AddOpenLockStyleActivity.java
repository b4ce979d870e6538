/*
 * Starts enrolling an unlock method for one lock user: password (1), fingerprint (2) or door card
 * (3), chosen by the ACTION_TYPE extra. initView reads the device bean, the user number and the
 * type from the Intent, and registers a notify listener with BaseContext. onDestroy removes that
 * listener. initData sends user_num and add_type to the device in one of two formats, chosen by
 * DeviceType.useOldProxy. An incoming UPDATEUSER push with update_type "1" opens AddNameActivity
 * with the device, type, user id and type_id, then closes this screen.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.view.View;

import com.norbenia.projectframe.utils.JsonUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.alipush.PushLog;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.device3.DeviceBean;
import app.util.ToastHelper;

import java.util.Map;

import org.json.JSONException;

public class AddOpenLockStyleActivity extends BaseActivity {

    public static final int RESULT_NONE = 0;

    private static final String TAG = AddOpenLockStyleActivity.class.getName();
    private CommonNavBar navBar;
    private String lockUserId;
    private DeviceBean lockInfoBean;
    private int actionType;// 1密码，2指纹，3门卡
    /**
     * Keeps a reference to this activity. The same instance is added in initView and removed in
     * onDestroy, so it must not be replaced in between.
     */
    private final ActivityNotifyListener notifyListener = new ActivityNotifyListener(this);

    @Override
    protected int setContentById() {
        return R.layout.activity_open_lock_style;
    }

    @Override
    protected void initView() {
        lockInfoBean = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        lockUserId = getIntent().getStringExtra("LOCK_USER_ID");
        BaseContext.instance.addNotifyListener(notifyListener);
        actionType = getIntent().getIntExtra("ACTION_TYPE", 0);
        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setOnNavBarClick(new NavBarClickListener3(this));
        // Any other ACTION_TYPE, including the default 0, leaves the title, image and tip at their
        // layout defaults.
        if (2 == actionType) {
            ///指纹
            navBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0, getString(R.string.lock_add_fingerprint));
            viewUtils.setImageResource(R.id.iv_style, R.drawable.add_icon_fingerprint);
            viewUtils.setText(R.id.tv_style_tips, R.string.lock_add_fingerprint_tip);
        } else if (1 == actionType) {
            navBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0, getString(R.string.lock_add_pwd));
            viewUtils.setImageResource(R.id.iv_style, R.drawable.add_icon_password);
            viewUtils.setText(R.id.tv_style_tips, R.string.lock_add_pwd_tip);
        } else if (3 == actionType) {
            navBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0, getString(R.string.lock_add_door_card));
            viewUtils.setImageResource(R.id.iv_style, R.drawable.add_icon_card);
            viewUtils.setText(R.id.tv_style_tips, R.string.lock_add_door_card_tip);
        }
    }

    @Override
    protected void initData() {
        viewUtils.setOnClickListener(R.id.iv_style, this);
        showLoadingDialog();

        String data;
        // Old-proxy devices get the two fields wrapped in a SET_LOCK_USER_INFO_ADD action. Other
        // devices get just the field map. Both send the values as strings, so type 2 becomes
        // add_type "2".
        if (DeviceType.useOldProxy(lockInfoBean.getDeviceType())) {
            data = CommandBuilder.buildActionMap("SET_LOCK_USER_INFO_ADD",
                    new String[]{"user_num", "add_type"},
                    lockUserId,
                    String.valueOf(actionType));
        } else {
            data = CommandBuilder.buildMapFromArrays(
                    new String[]{"user_num", "add_type"},
                    lockUserId,
                    String.valueOf(actionType));
        }

        // The command goes to the device identified by lockInfoBean.getCameraId(). The reply is
        // handled by a MultiActivityNetReturnCallback bound to this screen.
        DeviceApi.getInstance()
                .uploadDeviceData(TAG, lockInfoBean.getCameraId(),
                        data,
                        new MultiActivityNetReturnCallback(this));
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseContext.instance.removeNotifyListener(notifyListener);
    }

    // 接收到UPDATEUSER消息，跳转到设置名称界面
    public static void onUserUpdateMessage(AddOpenLockStyleActivity activity, String msg) {
        // Logs the raw push payload before it is parsed.
        PushLog.log("msg: ", msg, TAG);

        try {
            final Map map = JsonUtils.jsonToMap(msg);
            // Uses equals on the raw value, so a missing or non-string "type" never matches. A
            // message that is not valid JSON is logged and dropped through the catch below.
            if ("UPDATEUSER".equals(map.get("type"))) {
                Map<String, Object> data = (Map<String, Object>) map.get("data");
                if (data != null && !data.isEmpty()) {
                    activity.openAddNameActivity(data);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void openAddNameActivity(Map<String, Object> data) {
        // update_type must be the string "1". A numeric 1 does not match, and nothing happens.
        if ("1".equals(data.get("update_type"))) {
            runOnUiThread(new ActivityDispatchRunnable(this));

            Intent intent = new Intent(this, AddNameActivity.class);
            intent.putExtra("intent_bean", lockInfoBean);
            intent.putExtra("ACTION_TYPE", actionType);
            intent.putExtra("user_id", lockUserId);// 用户id，家庭成员id
            // type_id is read through ResultUtils and forwarded as STYLE_TYPE_ID.
            String typeId = ResultUtils.getStringFromResult(data, "type_id");
            intent.putExtra("STYLE_TYPE_ID", typeId);
            startActivity(intent);
            // Closes this screen so that going back from AddNameActivity does not return here.
            finish();
        }
    }

    // 显示添加成功弹窗
    public static void showWriteUserSuccess(AddOpenLockStyleActivity activity) {
        String typeString;
        // Any actionType other than 1 or 2, including 0, is labelled as a door card.
        if (1 == activity.actionType) {
            typeString = activity.getString(R.string.global_password);
        } else if (2 == activity.actionType) {
            typeString = activity.getString(R.string.global_fingerprint);
        } else {
            typeString = activity.getString(R.string.global_door_card);
        }

        // The label is inserted into lock_write_user_success and shown with a success icon.
        ToastHelper.showVerticalToast(
                activity,
                R.drawable.pop_icon_success,
                activity.getString(R.string.lock_write_user_success, typeString));
    }
}
