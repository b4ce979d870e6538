/*
 * Lists a lock's temporary passwords with pull-to-refresh and offers a menu to add one or delete
 * them. initView reads the id extras and swaps them when a device_id extra is present. onResume
 * reloads the list each time the screen returns. The manage item on the nav bar opens a popup
 * whose two entries go through onClick. Static result methods receive the activity to refresh the
 * list or leave the screen. Adapter rows call back to copy a password text to the clipboard.
 */
package com.bravavik.common.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.prideria.yuankeshi.R;

import app.ui.adapter.TemporaryPasswordAdapter;
import app.net.DeviceApi;
import request.ListRequest;
import app.util.DensityUtils;
import app.util.DialogManager;

import java.util.Map;

/**
 * description:临时授权密码
 */
public class TemporaryAuthorizationPwdActivity extends BaseActivity implements TemporaryPasswordAdapter.TemporaryPasswordListener {
    private static final String CLASS_NAME = TemporaryAuthorizationPwdActivity.class.getName();
    public static final int ZERO_CODE = 0;

    private UniversalRVWithPullToRefresh passwordList;
    private TemporaryPasswordAdapter passwordAdapter;

    private PopupWindow moreMenu;

    private IWXAPI wxApi;
    private ClipboardManager clipboard;

    private String intentBean, deviceId;

    @Override
    protected int setContentById() {
        return R.layout.activity_temporary_authorization_password;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {

        intentBean = getIntent().getStringExtra("intent_bean");
        deviceId = getIntent().getStringExtra("device_id");
        // Example: intent_bean "A" and device_id "B" give intentBean "B" and deviceId "A". Without
        // device_id, intentBean keeps the intent_bean value and deviceId stays null.
        if (deviceId != null) {
            String temp = intentBean;
            intentBean = deviceId;
            deviceId = temp;
        }

        //顶部导航条
        CommonNavBar navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, getString(R.string.global_manage), getString(R.string.lock_temporary_pwd));
        navBar.setOnNavBarClick(new NavBarClickListener4(this));

        passwordList = (UniversalRVWithPullToRefresh) viewUtils.getView(R.id.recycler_view);
        // The adapter receives intentBean after the swap, the same id used for the list and delete
        // requests.
        passwordAdapter = new TemporaryPasswordAdapter(this, intentBean);
        passwordAdapter.setListener(this);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

    }

    /**
     * 复制密码
     *
     * @param view    Item子View
     * @param feature 密码数据
     */
    public void copyPasswordToClipboard(final View view, Map<String, Object> feature) {
        int viewId = view.getId();
        String password = ResultUtils.getStringFromResult(feature, "password");
        // The copied text is the unlock-password label, the password, a comma, and the valid-time
        // string built from the row's date and time values.
        String s = getString(R.string.lock_unlock_pwd) + password + " ," + getResources().getString(R.string.global_valid_time_x_y, feature.get("date"), feature.get("time"));
        // Only the copy view writes to the clipboard; any other view id leaves it unchanged.
        if (viewId == R.id.tv_copy_content) {//复制
            ClipData clipData = ClipData.newPlainText("text", s);
            clipboard.setPrimaryClip(clipData);
            ToastUtils.getInstance().showOneToast(getResources().getString(R.string.global_copy_success));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_add_new_password) {//新增临时密码
            Intent intent = new Intent(this, AddTemporaryPasswordActivity.class);
            intent.putExtra("intent_bean", intentBean);
            startActivity(intent);
            // These clicks come only from the popup, which onNavBarAction creates before wiring
            // them, so moreMenu is set by the time they arrive.
            moreMenu.dismiss();
        } else if (view.getId() == R.id.tv_del_password) {//删除所有密码
            DialogManager.getInstance().showLoadingDialog(this);
            // The loading dialog opened here is closed in onDeletePasswords, which refreshes the
            // list on success.
            DeviceApi.getInstance().deleteDeviceRecord(CLASS_NAME, intentBean, null, new TemporaryAuthNetListener(this, 0));
            moreMenu.dismiss();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A new paged request is built on each resume, so the list reloads on every return. Rows
        // come from the data key, paging uses the page key, and the empty view uses the
        // password-list empty type.
        ListRequest request = new ListRequest();
        request.setEmptyType(EmptyLayout.EmptyType.NO_LIST_DATA_PWD);
        request.setUrl(DeviceApi.getInstance().lockPasswordListUrl);
        // Both ids are sent, in their post-swap roles.
        request.setParams(DeviceApi.getInstance().buildDevIdParams(intentBean, deviceId));
        request.setDataKey("data");
        request.setPageKey("page");
        request.setTag(CLASS_NAME);
        request.setAutoLoad(true);

        request.setCallback(new TemporaryAuthNetListener(this, 1));

        showLoadingDialog();
        passwordList.loadData(request, passwordAdapter);
    }

    public static void onDeletePasswords(TemporaryAuthorizationPwdActivity activity, Cfg.OperationResultType resultType) {
        DialogManager.getInstance().dismissDialog();
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            activity.passwordList.setRefresh();
        } else {
            ToastUtils.getInstance().showOneToast(resultType.getMessage());
        }
    }

    public static void onNavBarAction(TemporaryAuthorizationPwdActivity activity, CommonNavBar.NavBarItem action) {
        if (action == CommonNavBar.NavBarItem.LEFT_FIRST) {
            // Going back reports RESULT_OK to the caller in every case.
            activity.setResult(RESULT_OK);
            activity.finish();
        } else if (action == CommonNavBar.NavBarItem.RIGHT_TEXT) {
            View view = LayoutInflater.from(activity).inflate(R.layout.door_lock_popup_view, null);
            activity.moreMenu = new PopupWindow(activity);
            activity.moreMenu.setContentView(view);
            // The popup is rebuilt on each tap at 160 x 116 dp. Because it is focusable and
            // outside-touchable, a tap outside dismisses it.
            activity.moreMenu.setWidth(DensityUtils.dp2px(activity, 160));
            activity.moreMenu.setHeight(DensityUtils.dp2px(activity, 116));
            activity.moreMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            activity.moreMenu.setOutsideTouchable(true);
            activity.moreMenu.setFocusable(true);

            view.findViewById(R.id.tv_add_new_password).setOnClickListener(activity);
            view.findViewById(R.id.tv_del_password).setOnClickListener(activity);

            activity.moreMenu.setOnDismissListener(new PopupDismissListener(activity));
            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            // Dims the screen to half opacity while the menu is open; PopupDismissListener was
            // attached just before this.
            layoutParams.alpha = 0.5f;
            activity.getWindow().setAttributes(layoutParams);
            // The menu is shifted 10 dp left, and Gravity.RIGHT aligns it to the nav bar's right
            // edge.
            activity.moreMenu.showAsDropDown(activity.viewUtils.getView(R.id.CommonNavBar), DensityUtils.dp2px(activity, -10), 0, Gravity.RIGHT);
        }
    }
}
