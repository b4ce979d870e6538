/*
 * Shows a lock's operation records in a two-tab pager backed by one LockRecordFragment. For I9MAX
 * and I10M-series devices it also keeps the device awake while the screen is visible.
 * setContentViewAfter reads the device and the starting tab from the intent, and initView relies
 * on both. The radio buttons and the pager follow each other through onTabChanged and
 * PageChangeListener. The keep-wakeup loop starts in onResume and stops in onPause or onDestroy.
 */
package com.bravavik.common.ui.activity;

import android.os.Handler;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.NoScrollViewPager;
import com.prideria.yuankeshi.R;

import alarm.message.BaseAppFragment;
import alarm.message.LockRecordFragment;
import app.device3.DeviceBean;
import app.net.DeviceApi;
import app.ui.adapter.HomeFragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Operations record
 * <p>
 * <p>
 * 操作记录
 */
public class LockRecordActivity extends BaseActivity {
    private static final String TAG = LockRecordActivity.class.getName();
    public static final int LEFT_TAB = 0;

    private RadioGroup tabGroup;
    private RadioButton leftRadio;
    private RadioButton rightRadio;
    private NoScrollViewPager contentPager;
    private LockRecordFragment recordFragment;

    private DeviceBean device;
    @Override
    protected int setContentById() {
        return R.layout.activity_lock_record;
    }

    @Override
    protected void initView() {
        // Doorbell devices hide the tab group, show a titled nav bar instead and force tabMode 2,
        // so the right tab and page 1 are chosen below.
        if (DeviceType.isDoorbell(device.getDeviceType())) {
            viewUtils.setVisible(R.id.fragment_rg, false);
            viewUtils.setText(R.id.NavBar_Title, getString(R.string.lock_doorbell_record));
            viewUtils.setVisible(R.id.NavBar_Title, true);
            tabMode = 2;
        }

        contentPager = viewUtils.getView(R.id.contentView);
        contentPager.setScroll(false);
        tabGroup = viewUtils.getView(R.id.fragment_rg);

        leftRadio = viewUtils.getView(R.id.fragment_rb_left);
        rightRadio = viewUtils.getView(R.id.fragment_rb_right);

        // tabMode 1 selects the left tab and page 0. Any other value (2 from a message intent or a
        // doorbell) selects the right tab and page 1.
        if (tabMode == 1) {
            leftRadio.setChecked(true);
            currentIndex = 0;
        } else {
            rightRadio.setChecked(true);
            currentIndex = 1;
        }

        // The listener is attached after the initial setChecked call, so choosing the start tab
        // does not run onTabChanged.
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> onTabChanged(this, group, checkedId));

        recordFragment = new LockRecordFragment();
        fragments.add(recordFragment);
        contentPager.setAdapter(new HomeFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        contentPager.addOnPageChangeListener(new PageChangeListener());
        contentPager.setCurrentItem(currentIndex);
    }

    /**
     * Maps the checked radio id to page 0 or 1 and moves the pager there. An unknown id keeps
     * currentIndex and re-selects the current page.
     */
    static void onTabChanged(LockRecordActivity activity, RadioGroup group, int checkedId) {
        if (checkedId == R.id.fragment_rb_left) {
            activity.currentIndex = 0;
        } else if (checkedId == R.id.fragment_rb_right) {
            activity.currentIndex = 1;
        }
        activity.contentPager.setCurrentItem(activity.currentIndex);
    }

    public String pageTitle;
    public String pageSubtitle;

    private Handler handler = new Handler();
    /**
     * Sends SET_KEEP_WAKEUP, then re-posts itself every 5000 ms. The loop ends when onPause removes
     * the pending post, or when onDestroy sets handler to null, because the null check then skips
     * the next post.
     */
    public static void sendKeepWakeup(LockRecordActivity activity) {
        DeviceApi.getInstance().uploadDeviceData(TAG, activity.device.getCameraId(), "{\"ACTION\":\"SET_KEEP_WAKEUP\"}", ModuleNetReturnListener.LOCK_RECORD_LISTENER);
        if (activity.handler != null)
            activity.handler.postDelayed(activity.keepAliveTask, 5000);
    }
    /**
     * Held in a field so the same Runnable instance can be removed by removeCallbacks in onPause
     * and onDestroy.
     */
    private final Runnable keepAliveTask = () -> sendKeepWakeup(this);
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Callbacks are removed before handler is nulled, so no pending send runs after destroy.
        if (handler != null) {
            handler.removeCallbacks(keepAliveTask);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only I9MAX and I10M-series devices start the loop. The first send runs 1000 ms after
        // resume, and sendKeepWakeup repeats it every 5000 ms after that.
        if (DeviceType.isI9MAX(device.getDeviceType()) || (DeviceType.isI10MSeries(device.getDeviceType()))) {
            if (handler != null)
                handler.postDelayed(keepAliveTask, 1000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            // Stops the loop while paused, and the next onResume starts it again. Other messages
            // on the handler are kept until onDestroy clears them.
            handler.removeCallbacks(keepAliveTask);
        }
    }

    @Override
    protected void initData() {
        showLoadingDialog();
        DeviceApi.getInstance().getDeviceNotice(TAG, device.getCameraId(), new MultiActivityNetReturnCallback(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.NavBar_LeftFirst:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    private int currentIndex = 0;
    public ArrayList<BaseAppFragment> fragments = new ArrayList<>();
    private int tabMode = 1;

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Keeps the radio buttons in step with the page. Page 0 pauses the record fragment and
         * page 1 resumes it.
         */
        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case LEFT_TAB:
                    leftRadio.setChecked(true);
                    if (recordFragment != null) {
                        recordFragment.onPause();
                    }
                    break;
                case 1:
                    rightRadio.setChecked(true);
                    if (recordFragment != null) {
                        recordFragment.onResume();
                    }
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        // Read here because initView, onResume and initData all dereference device.
        device = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        if ("MSG".equals(getIntent().getStringExtra("intent_string"))) { // opened from a message: start on the right tab
            tabMode = 2;
        }
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK on both the system back key and the nav bar back button, so the caller
        // sees the same result either way.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
