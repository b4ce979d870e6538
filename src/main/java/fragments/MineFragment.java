/*
 * Shows the user profile page: the cached avatar and nickname at setup, a fresh account query on
 * every start, and entry points to other screens. Each request made here carries a
 * NetReturnCallback whose action picks the handler. Action 1 (the account query) ends in
 * updateProfile, and action 0 (4G flow) ends in openBrowserWithToken, because NetReturnCallback
 * swaps the numbers when it builds the OperationCallback. The 4G flow path shows a loading state
 * in onClick, and openBrowserWithToken ends it.
 */
package fragments;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.ui.activity.BrowserActivity;
import com.bravavik.common.ui.activity.HomeActivity;
import com.bravavik.common.ui.activity.MyQrCodeActivity;
import com.bravavik.common.ui.activity.PersonalCenterActivity;
import com.bravavik.common.ui.activity.SettingActivity;
import com.bravavik.common.ui.activity.ShareActivity;
import com.bravavik.common.ui.activity.SmartActivity;
import com.prideria.yuankeshi.R;

import alarm.message.BaseAppFragment;
import app.net.DeviceApi;
import app.net.UserSessionManager;
import app.ui.adapter.MapFactory;
import app.util.FastClickGuard;
import app.util.ImageLoader;
import app.util.ServerConfig;

public class MineFragment extends BaseAppFragment implements View.OnClickListener {
    /**
     * Called with the reply to the 4G flow request. Loading stops first, so the indicator ends on
     * every outcome, even when the activity is already gone. On success the reply's operate_token
     * is appended to planListPageUrl after a fixed iccid parameter, and the page opens in
     * BrowserActivity with its title shown. On failure the result message is toasted.
     */
    public static void openBrowserWithToken(MineFragment fragment, final NetEntity data, Cfg.OperationResultType type) {
        fragment.stopLoading();
        if (type == Cfg.OperationResultType.SUCCESS) {
            if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            final String tokenInfo = ResultUtils.getStringFromResult(data.getResultMap(), "operate_token");
            final String url = DeviceApi.getInstance().planListPageUrl + "iccid=8986000000000000000&operate_token=" + tokenInfo;
            final Intent intent = new Intent(fragment.activity, BrowserActivity.class);
            intent.putExtra("intent_string", url);
            intent.putExtra("SHOW_TITLE", true);
            fragment.startActivity(intent);
        } else {
            ToastUtils.getInstance().showOneToast(type.getMessage());
        }
    }

    /**
     * Host activity cached in initView and used to build intents. It stays null if initView ran
     * while the fragment was detached.
     */
    private Activity activity;

    /**
     * Request tag for this fragment's calls, and it names HomeActivity.
     */
    public static final String tag = HomeActivity.class.getName();

    @Override
    protected int setLayoutById() {
        return R.layout.mine_fargment;
    }

    @Override
    protected void initData() {
        // The avatar is loaded only when ServerConfig.remindIndex is 0. The nickname is set only
        // when non-empty, so otherwise the layout's default text stays.
        if (ServerConfig.remindIndex == 0) {
            ImageLoader.loadImage((ImageView) viewUtils.getView(R.id.iv_mine_image), ProjectContext.sharedPreferUtils.getString("profile"));
        }
        String nickName = ProjectContext.sharedPreferUtils.getString("nickname");
        if (!TextUtils.isEmpty(nickName)) {
            viewUtils.setText(R.id.tv_user_name, nickName);
        }
    }

    @Override
    protected void initView() {
        // The host is cast to HomeActivity to switch to a light status bar, so this fragment
        // expects that host.
        activity = getActivity();
        if (activity != null) {
            HomeActivity home = (HomeActivity) activity;
            home.setTransparentStatusBar(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        viewUtils.setOnClickListener(R.id.rl_head_lay, this);
        viewUtils.setOnClickListener(R.id.ev_scene, this);
        viewUtils.setOnClickListener(R.id.ev_setting, this);
        viewUtils.setOnClickListener(R.id.ev_device_share, this);
        viewUtils.setOnClickListener(R.id.ev_cloud_service, this);
        viewUtils.setOnClickListener(R.id.tv_us, this);
        viewUtils.setOnClickListener(R.id.ev_4g_flow, this);
        viewUtils.setOnClickListener(R.id.ev_user_qrcode, this);
    }

    @Override
    public void onClick(View v) {

        // FastClickGuard drops clicks that come too soon after the previous one, so a double tap
        // opens one screen or sends one request.
        if (FastClickGuard.isFastClick())
            return;

        int id = v.getId();
        if (id == R.id.rl_head_lay) {
            // 个人中心
            startActivity(new Intent(activity, PersonalCenterActivity.class));
        } else if (id == R.id.ev_4g_flow) {//4G流量管理
            // The request is tagged action 0, which leads to openBrowserWithToken, and that method
            // stops the loading started here.
            startLoading();
            DeviceApi.getInstance().requestPost(tag, DeviceApi.getInstance().proxyPasswordUrl, MapFactory.newSingleEntryMap(DeviceApi.getInstance(), "partner_mobile", "13000000000"), new NetReturnCallback(this, 0));
        } else if (id == R.id.ev_user_qrcode) {
            viewUtils.intent(activity, MyQrCodeActivity.class);
        } else if (id == R.id.ev_scene) {
            viewUtils.intent(activity, SmartActivity.class);
        } else if (id == R.id.ev_setting) {//系统设置
            viewUtils.intent(activity, SettingActivity.class);
        } else if (id == R.id.ev_device_share) {//设备分享
            viewUtils.intent(activity, ShareActivity.class);
        } else if (id == R.id.ev_cloud_service) {//云服务
            Intent intent = new Intent(activity, BrowserActivity.class);
            // The cloud service and help pages go through resolveUrl before opening, unlike the 4G
            // flow URL.
            intent.putExtra("intent_string", DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().cloudServicePageUrl));
            startActivity(intent);
        } else if (id == R.id.tv_us) {//了解我们
            Intent intent = new Intent(activity, BrowserActivity.class);
            intent.putExtra("intent_string", DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().helpPageUrl));
            startActivity(intent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the profile is fetched again each time the page becomes visible.
        // The reply goes through action 1 to updateProfile.
        viewUtils.setText(R.id.tv_user_id, "ID: "+UserSessionManager.getInstance().getUserId());
        DeviceApi.getInstance().queryAccount(tag, new NetReturnCallback(this, 1));
    }

    /**
     * Applies an account reply. The profile value is saved, and it is shown when remindIndex is 0.
     * The nickname is saved and shown only when non-empty, so a blank one keeps the old name. A
     * failed reply changes nothing and shows no message.
     */
    public static void updateProfile(MineFragment fragment, NetEntity data, Cfg.OperationResultType type) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        if (type == Cfg.OperationResultType.SUCCESS) {
            final String profile = ResultUtils.getStringFromResult(data.getResultMap(), "profile");
            ProjectContext.sharedPreferUtils.putString2("profile", profile);
            if (ServerConfig.remindIndex == 0) {
                ImageLoader.loadImage((ImageView) fragment.viewUtils.getView(R.id.iv_mine_image), profile);
            }
            String nickName = ResultUtils.getStringFromResult(data.getResultMap(), "nickname");
            if (!TextUtils.isEmpty(nickName)) {
                ProjectContext.sharedPreferUtils.putString2("nickname", nickName);
                fragment.viewUtils.setText(R.id.tv_user_name, nickName);
            }
        }
    }
}
