/*
 * Shows alarm messages or cloud-storage videos for one device, using a single AlarmVideoFragment
 * in a pager with swiping disabled. The device, page type and selected date come from the starting
 * intent. The nav bar title and optional clear button depend on device type and page type, and the
 * clear action deletes the device's videos and then reloads the fragment's list on success.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import app.device3.DeviceBean;
import app.ui.adapter.HomeFragmentPagerAdapter;

import alarm.message.AlarmVideoFragment;
import alarm.message.BaseAppFragment;

import com.norbenia.projectframe.Cfg;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.NoScrollViewPager;
import com.prideria.yuankeshi.R;

import app.net.DeviceApi;

import java.util.ArrayList;

public class EventMessageActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    private static final String CLASS_NAME = EventMessageActivity.class.getName();
    /**
     * Holds only the one AlarmVideoFragment; the pager adapter is built from this list.
     */
    public ArrayList<BaseAppFragment> fragments = new ArrayList<>();
    private AlarmVideoFragment currentFragment;
    private NoScrollViewPager pager;
    private DeviceBean device;
    private CommonNavBar navBar;
    /**
     * 0,告警消息; 1,云存储;
     */
    private int pageType;
    /**
     * Date passed in under "SEL_DATE"; it is null when the extra is absent and is exposed through
     * getSelectedDate.
     */
    private String selectedDate;

    @Override
    protected void initData() {
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_alert_msg;
    }

    @Override
    protected void initView() {
        device = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        pageType = getIntent().getIntExtra("PAGE_TYPE", 0);
        selectedDate = getIntent().getStringExtra("SEL_DATE");
        // Without a device the screen is left with no nav bar setup, pager or fragment.
        if (device == null) {
            return;
        }
        navBar = viewUtils.getView(R.id.CommonNavBar);
        // QT2 devices get neither a right-side action nor a title. Other devices get a clear
        // button only on 4G models, and the title follows pageType (1 for cloud storage, otherwise
        // alarm).
        if (DeviceType.isQT2(device.getDeviceType())) {
            navBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0, "");
        }else {
            navBar.setWhiteIcon(R.drawable.select_btn_nav_back, DeviceType.is4GDevice(device.getDeviceType()) ? getString(R.string.global_clear) : "",
                    getString(pageType == 1 ? R.string.global_cloud_storage : R.string.message_alarm));
        }
        navBar.setOnNavBarClick( new NavBarClickListener2(this));

        currentFragment = new AlarmVideoFragment();
        fragments.add(currentFragment);
        pager = viewUtils.getView(R.id.cotentView);
        pager.setScroll(false);
        pager.setAdapter(new HomeFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        pager.setCurrentItem(0);

        // Video info is requested only when "intent_int" is 0; it defaults to 1, so no request is
        // made without the extra.
        if (getIntent().getIntExtra("intent_int", 1) == 0) {
            String deviceId = device.getCameraId();
            DeviceApi.getInstance().getVideoInfo(CLASS_NAME, deviceId, -1, NetReturnDispatcher.INSTANCE_3);
        }
    }

    public static void handleNavBarClick(EventMessageActivity activity, CommonNavBar.NavBarItem navBarItem) {
        if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
            activity.setResult(RESULT_OK);
            activity.finish();
        } else if (navBarItem == CommonNavBar.NavBarItem.RIGHT_TEXT) {
            // The right text is the clear button, which only 4G devices show. The -1 and 0
            // arguments are passed through unchanged.
            DeviceApi.getInstance().deleteVideo(CLASS_NAME, activity.device.getCameraId(), -1, 0, new MultiActivityNetReturnCallback(activity));
        }
    }

    public static void handleActionResult(EventMessageActivity activity, Cfg.OperationResultType resultId) {
        // The message is shown for success and failure alike; only success reloads the list.
        activity.showToast(resultId.getMessage());
        if (resultId == Cfg.OperationResultType.SUCCESS && activity.currentFragment!=null)
            activity.currentFragment.reloadPlaybackList();
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    @Override
    public void onClick(View v) {
    }
}
