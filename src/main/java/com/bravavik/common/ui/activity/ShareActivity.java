/*
 * Shows two share lists in a pager that cannot be swiped: page 0 holds ShareListFragment and page
 * 1 ShareDeviceFragment. Pages change only when the user taps the two text labels; each tap sets
 * currentTab, moves the pager and restyles both labels. A page-change listener pauses the fragment
 * being left and resumes the one shown by calling their lifecycle methods directly. The labels
 * rely on initView having bound them before any click arrives.
 */
package com.bravavik.common.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.NoScrollViewPager;
import com.prideria.yuankeshi.R;
import app.ui.adapter.HomeFragmentPagerAdapter;
import alarm.message.BaseAppFragment;
import alarm.message.ShareDeviceFragment;
import alarm.message.ShareListFragment;

import java.util.ArrayList;

/* 分享页：“我分享的”与“我收到的”双列表切换
 * */
public class ShareActivity extends BaseActivity {
    private NoScrollViewPager viewPager;
    private TextView tvMyShared;
    private TextView tvMyReceived;
    /**
     * Insertion order fixes the page indices that onClick and PageChangeListener switch on.
     */
    public ArrayList<BaseAppFragment> fragments = new ArrayList<>();
    private ShareListFragment shareListFragment;
    private ShareDeviceFragment shareDeviceFragment;
    /**
     * The page shown first; currentTab starts here and later mirrors the last tapped label.
     */
    public static final int DEFAULT_TAB = 0;
    private int currentTab = DEFAULT_TAB;

    @Override
    protected int setContentById() {
        return R.layout.activity_share;
    }

    @Override
    protected void initView() {
        CommonNavBar CommonNavBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);//获取nav -取得自定义View
        CommonNavBar.setWhiteIcon(
            R.drawable.select_btn_nav_back,
            0,
                getString(R.string.setting_device_share));
        CommonNavBar.setBG(R.color.color_ffffff);
		CommonNavBar.setOnNavBarClick(new CommonNavBarListener(this));


        viewPager = (NoScrollViewPager) viewUtils.getView(R.id.cotentView);
        // Swiping is off, so the page changes only through setCurrentItem calls in onClick.
        viewPager.setScroll(false);
        shareListFragment = new ShareListFragment();
        shareDeviceFragment = new ShareDeviceFragment();
        fragments.add(shareListFragment);
        fragments.add(shareDeviceFragment);
        viewPager.setAdapter(new HomeFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // The listener is registered before setCurrentItem so that later page moves reach it.
        viewPager.addOnPageChangeListener(new PageChangeListener());
        viewPager.setCurrentItem(currentTab);
        tvMyShared = (TextView) viewUtils.getView(R.id.tv_my_shared);
        tvMyReceived = (TextView) viewUtils.getView(R.id.tv_my_received);

        // Both labels route to this activity's onClick.
        tvMyShared.setOnClickListener(this);
        tvMyReceived.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch sets currentTab first, because updateTabStyles reads it to decide which
        // label to highlight.
        if (v.getId() == R.id.tv_my_shared) {
            currentTab = 0;
            if (viewPager != null)
                viewPager.setCurrentItem(0);
            updateTabStyles();
        } else if (v.getId() == R.id.tv_my_received) {
            currentTab = 1;
            if (viewPager != null)
                viewPager.setCurrentItem(1);
            updateTabStyles();
        }
    }

    /**
     * The selected label gets 22 and a dark color, the other 18 and grey: currentTab 1 makes
     * "received" 22 dark and "shared" 18 grey. Only tab clicks call this, so the first look comes
     * from the layout.
     */
    private void updateTabStyles() {
        tvMyShared.setTextSize(currentTab == 0 ? 22 : 18);
        tvMyShared.setTextColor(currentTab == 0 ? getColor(R.color.color_333333) : getColor(R.color.color_999999));
        tvMyReceived.setTextSize(currentTab == 0 ? 18 : 22);
        tvMyReceived.setTextColor(currentTab == 0 ? getColor(R.color.color_999999) : getColor(R.color.color_333333));
    }

    @Override
    protected void initData() {

    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {}

        @Override
        public void onPageSelected(int i) {
            // onPause and onResume are called directly on the fragments; indices other than 0 and
            // 1 change nothing.
            switch (i) {
                case 0:
                    if (shareDeviceFragment != null) {
                        shareDeviceFragment.onPause();
                    }
                    if (shareListFragment != null) {
                        shareListFragment.onResume();
                    }
                    break;
                case 1:
                    if (shareListFragment != null) {
                        shareListFragment.onPause();
                    }
                    if (shareDeviceFragment != null) {
                        shareDeviceFragment.onResume();
                    }
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {}
    }

}
