/*
 * Runs the main screen: three fragments (home, messages, mine, in that order) sit in a ViewPager2
 * with swiping turned off, and the bottom nav reports tab picks to this activity. The live
 * activity is kept in the static INSTANCE from initView until onDestroy. Push text from the notify
 * service is passed to the home fragment at index 0. dealAliMsgNotification takes at most one
 * cached push message per call and routes it by its type field to a dialog, a home change
 * broadcast, a camera selection or a new screen.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ActivityUtils;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.alipush.PushMessageCache;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.service.NotifyService;
import com.bravavik.common.widget.BottomNavView;
import com.prideria.yuankeshi.R;

import java.util.ArrayList;
import java.util.Map;

import adapter.HomeFragmentAdapter;
import dialog.ConfirmDialog;
import fragments.HomeFragment;
import fragments.MineFragment;
import alarm.message.MessageFragment;
import app.net.CosUploader;
import app.net.UserSessionManager;
import app.util.ClickThrottle;

public class HomeActivity extends BaseActivity implements BottomNavView.TabSelectListener, NotifyService.MessageListener {

    /**
     * Log tag, read from the static dealAliMsgNotification, where no instance field is reachable.
     */
    private static final String TAG = HomeActivity.class.getName();

    /**
     * Tab checked in the bottom nav when the view is built; 0 is the home fragment's page.
     */
    public static final int defaultTab = 0;

    private ViewPager2 viewPager;
    public BottomNavView bottomNav;
    private ConfirmDialog notifyDialog;

    /**
     * The home screen while it exists (null otherwise), and its count of unread app messages,
     * which the message center resets when it is read.
     */
    public static HomeActivity INSTANCE;
    public int newAppMessageCount;

    /**
     * The message is dropped quietly when the pager or its adapter isn't set yet or the fragment
     * at index 0 is not available, so pushes that arrive before initView are lost.
     */
    @Override
    public void onMessageReceived(String msg) {
        if (viewPager != null && viewPager.getAdapter() != null) {
            HomeFragmentAdapter adapter = (HomeFragmentAdapter) viewPager.getAdapter();
            HomeFragment homeFragment = (HomeFragment) adapter.getFragment(0); // 0为HomeFragment位置
            if (homeFragment != null) {
                homeFragment.onPushMessage(msg);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_home;
    }

    @Override
    protected void initData() {
        BaseContext.instance.registerPush();
        // Push registration runs first; the dispatch runnable is posted 500 ms later on a Handler
        // of the current thread's looper.
        new Handler().postDelayed(new ActivityDispatchRunnable(this), 500);
    }

    @Override
    protected void initView() {
        // Set before the pager is built so other code can reach this activity; onDestroy clears it
        // only if it still points here, so destroying an older home screen doesn't wipe a newer
        // one.
        INSTANCE = this;
        viewPager = viewUtils.getView(R.id.container);
        bottomNav = viewUtils.getView(R.id.bottom_nav_view);
        bottomNav.setVisDot(false);  // 点 关 闭
        bottomNav.setOnCheckedChangeListener(this);
        bottomNav.setItemTabCheck(defaultTab);
        // This order fixes the indexes used elsewhere: 0 for the home fragment in
        // onMessageReceived and dealAliMsgNotification, and 1 for the message fragment in
        // onResume.
        ArrayList<Fragment> fList = new ArrayList<>();
        fList.add(new HomeFragment());
        fList.add(new MessageFragment());
        fList.add(new MineFragment());
        HomeFragmentAdapter adapter = new HomeFragmentAdapter(this, fList);
        // With user input disabled and the offscreen limit equal to the list size (3), every page
        // is kept alive, and page changes come from code such as switchToTab and onResume rather
        // than from swipes.
        viewPager.setAdapter(adapter);
// 禁用滑动
        viewPager.setUserInputEnabled(false);
// 设置缓存（更好保留）
        viewPager.setOffscreenPageLimit(fList.size());

    }

    /**
     * Jumps straight to a page (0 home, 1 messages, 2 mine) with no slide animation.
     */
    public void switchToTab(int position) {
        viewPager.setCurrentItem(position, false); // false 取消滑动动画
    }

    // 添加网络状态监听，接收到网络已经是连通状态广播时才能获取到COS配置
    @Override
    public void onDateReceiver(NetEntity netEntity) {
        // Only the NetWorkStateSucc task matters here, and config is asked for only while the
        // uploader isn't ready, so network events after a successful setup do nothing.
        if ("NetWorkStateSucc".equals(netEntity.getTaskId())) {
            if (!CosUploader.getInstance().isReady()) {
                CosUploader.getInstance().requestConfig(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the addNotifyListener call made in dealAliMsgNotification.
        BaseContext.instance.removeNotifyListener(this);
        if (INSTANCE == this) {
            INSTANCE = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here. When isRapid(1500) is false only the exit hint is
        // shown; when it is true, every activity tracked by ActivityUtils is finished, not just
        // this one.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (!ClickThrottle.getInstance().isRapid(1500))
                showToast(getString(R.string.app_exit_tip)); //再按一次退出...
            else
                ActivityUtils.getInstanse().finishAllActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        BaseContext.instance.bindNotifyService();
        BaseContext.instance.retryPushChannel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The mall extra is a one-shot trigger: it is overwritten with an empty string so later
        // resumes of the same intent skip this block. Example: with intent_start_mall "x" and
        // intent_string "abc", the message fragment gets args {intent_string: abc} and tab 1 is
        // shown; the next onResume finds the extra empty and does nothing.
        String msg = getIntent().getStringExtra("intent_start_mall");
        if (msg != null && !msg.isEmpty()) {
            getIntent().putExtra("intent_start_mall", "");
            Bundle args = new Bundle();
            if (!TextUtils.isEmpty(getIntent().getStringExtra("intent_string")))
                args.putString("intent_string", getIntent().getStringExtra("intent_string"));
            // 确保ViewPager已经初始化且适配器可用
            if (viewPager.getAdapter() != null) {
                // 获取消息Fragment并设置参数
                HomeFragmentAdapter adapter = (HomeFragmentAdapter) viewPager.getAdapter();
                Fragment messageFragment = adapter.getFragment(1);
                messageFragment.setArguments(args);

                // 切换ViewPager到消息Fragment
                viewPager.setCurrentItem(1, false);
                // 更新底部导航状态
                bottomNav.setItemTabCheck(1);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 判断是否提示用户设置通知
        if (!NotificationManagerCompat.from(BaseContext.instance).areNotificationsEnabled()) {
            // The dialog is built once and reused; it is shown on each start while notifications
            // are off, and onStop dismisses it so it doesn't stay up while the activity is hidden.
            if (notifyDialog == null) {
                notifyDialog = new ConfirmDialog(this, null
                        , getString(R.string.hint_not_open_notify)
                        , getString(R.string.global_cancel)//"取消"
                        , null
                        , getString(R.string.global_go_set)//"去设置"
                        , new ActivityNetCallback(this));
            }
            notifyDialog.show();
        }
        // 判断是否需要刷新数据
        if (BaseContext.instance.isIdle()) {
            // The shared HomeRefreshTask runnable is posted 2 s after start, and only while
            // BaseContext reports idle.
            new Handler().postDelayed(HomeRefreshTask.instance, 2000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (notifyDialog != null) {
            notifyDialog.dismiss();
        }
    }

    /**
     * 处理阿里云发送过来的通知
     */
    public static void dealAliMsgNotification(HomeActivity activity) {

        // 创建COS上传实例
        CosUploader.getInstance().requestConfig(activity);
        // 添加网络状态监听，接收到网络已经是连通状态广播时才能获取到COS配置
        BaseContext.instance.addNotifyListener(activity);

        // At most one message is polled per call, even when more are waiting; a null poll result
        // does nothing.
        if (PushMessageCache.getInstance().hasPendingMessages()) {
            Map<String, Object> aliData = PushMessageCache.getInstance().pollMessage();
            if (aliData != null) {
                LogAppUtils.logD(TAG, "dealAliMsgNotification isAliMsgStandby(): true, aliData: " + aliData.toString());
                // Types 3 and 9 show the share dialog. Type 10 saves a new default home and
                // broadcasts change_home. Type 4 selects a camera on the home fragment for the
                // listed device kinds. Types 5 and 6 open the call screen for certain devices, and
                // type 8 opens the pushed url in the browser screen. Any other type is dropped.
                String msgType = ResultUtils.getStringFromResult(aliData, "type");
                Intent intent = new Intent();
                if ("3".equals(msgType) || "9".equals(msgType) || "10".equals(msgType)) {
                    //设备共享或作为通知处理
                    if ("3".equals(msgType) || "9".equals(msgType)) {
                        String deviceShareName = ResultUtils.getStringFromResult(aliData, "msg");
                        String shareId = ResultUtils.getStringFromResult(aliData, "share_id");
                        BaseContext.instance.showPushDialog(msgType, shareId, deviceShareName);
                    } else {
                        //更改用户默认home
                        UserSessionManager.getInstance().saveDefaultHome(ResultUtils.getStringFromResult(aliData, "home_id")
                                , ResultUtils.getStringFromResult(aliData, "home_name")
                                , ResultUtils.getStringFromResult(aliData, "areaid")
                                , ResultUtils.getStringFromResult(aliData, "countyname"), false);
                        //home切换，发广播通知刷新
                        NetEntity entity = new NetEntity();
                        // Receivers of change_home get the area id as the result string, not the
                        // home id.
                        entity.setTaskId("change_home");
                        entity.setResultString(ResultUtils.getStringFromResult(aliData, "areaid"));
                        BaseContext.instance.sendBroadcast(entity);
                    }

                } else if ("4".equals(msgType)) {
                    DeviceType deviceType = DeviceType.getDeviceType(ResultUtils.getStringFromResult(aliData, "device_type"));
                    if (DeviceType.isCameraDevice(deviceType)
                            || DeviceType.isI10MSeries(deviceType)
                            || DeviceType.isDoorbell(deviceType)
                            || DeviceType.isI9MAX(deviceType)) {
                        // The camera id is set only when the pager, adapter and home fragment
                        // exist; otherwise the polled message is used up with no effect.
                        if (activity.viewPager != null && activity.viewPager.getAdapter() != null) {
                            HomeFragmentAdapter adapter = (HomeFragmentAdapter) activity.viewPager.getAdapter();
                            HomeFragment homeFragment = (HomeFragment) adapter.getFragment(0);
                            if (homeFragment != null) {
                                homeFragment.setSelectedCameraId(ResultUtils.getStringFromResult(aliData, "device_id"));
                            }
                        }
                    }
                } else if ("5".equals(msgType)) {
                    //直接进入呼叫页面
                    String devType = ResultUtils.getStringFromResult(aliData, "device_type");
                    // Type 5 accepts I9MAX, I10M series and OneKey devices, while type 6 accepts
                    // only OneKey; both start CallActivity with the same extras and the DOORBELL
                    // marker.
                    if (DeviceType.isI9MAX(DeviceType.getDeviceType(devType))
                            || DeviceType.isI10MSeries(DeviceType.getDeviceType(devType))
                            || DeviceType.OneKey == DeviceType.getDeviceType(devType)) {
                        intent.setClass(activity, CallActivity.class);
                        intent.putExtra("intent_device_Id", ResultUtils.getStringFromResult(aliData, "device_id"));
                        intent.putExtra("intent_device_name", ResultUtils.getStringFromResult(aliData, "device_name"));
                        intent.putExtra("DEVICE_TYPE", ResultUtils.getStringFromResult(aliData, "device_type"));
                        intent.putExtra("intent_string", "DOORBELL");
                        // NEW_TASK lets the start come from this static path. CLEAR_TOP closes any
                        // activities above an existing CallActivity in its task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                    }
                } else if ("6".equals(msgType)) {
                    //直接进入呼叫页面
                    String devType = ResultUtils.getStringFromResult(aliData, "device_type");
                    if (DeviceType.OneKey == DeviceType.getDeviceType(devType)) {
                        intent.setClass(activity, CallActivity.class);
                        intent.putExtra("intent_device_Id", ResultUtils.getStringFromResult(aliData, "device_id"));
                        intent.putExtra("intent_device_name", ResultUtils.getStringFromResult(aliData, "device_name"));
                        intent.putExtra("DEVICE_TYPE", ResultUtils.getStringFromResult(aliData, "device_type"));
                        intent.putExtra("intent_string", "DOORBELL");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                    }
                } else if ("8".equals(msgType)) {//跳转三方
                    intent.setClass(activity, BrowserActivity.class);
                    intent.putExtra("intent_string", ResultUtils.getStringFromResult(aliData, "url"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                }
            }
        }

    }
}
