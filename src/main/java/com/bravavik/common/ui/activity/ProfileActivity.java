/*
 * Hosts two tabs, photos and videos, in a pager that cannot be swiped, switched by a radio group,
 * with a delete button that toggles selection mode. currentPage tracks the open tab and decides
 * which fragment the delete button affects. Radio checks move the pager; page changes check the
 * matching radio, leave selection mode and pause or resume the fragments by direct calls.
 */
package com.bravavik.common.ui.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bravavik.common.widget.NoScrollViewPager;
import com.prideria.yuankeshi.R;

import java.util.ArrayList;

import app.ui.adapter.HomeFragmentPagerAdapter;
import alarm.message.BaseAppFragment;
import alarm.message.PhotosFragment;
import alarm.message.VideoSelectFragment;

public class ProfileActivity extends BaseActivity {

    /**
     * List order is the pager order: index 0 is photos and 1 is videos, matching currentPage.
     */
    public ArrayList<BaseAppFragment> fragments = new ArrayList<>();
    private int currentPage = 0;

    private RadioButton leftRadio;
    private RadioButton rightRadio;

    private PhotosFragment photosFragment;
    private VideoSelectFragment videosFragment;
    private NoScrollViewPager viewPager;
    private TextView deleteView;
    private boolean selectMode = false;

    @Override
    protected int setContentById() {
        return R.layout.activity_profile;
    }

    @Override
    protected void initView() {

        deleteView = (TextView) viewUtils.getView(R.id.tv_delete);
        viewPager = (NoScrollViewPager) viewUtils.getView(R.id.cotentView);
        // With swiping off, pages change only through the radio buttons.
        viewPager.setScroll(false);

        RadioGroup radioGroup = (RadioGroup) viewUtils.getView(R.id.fragment_rg);
        leftRadio = (RadioButton) viewUtils.getView(R.id.fragment_rb_left);
        rightRadio = (RadioButton) viewUtils.getView(R.id.fragment_rb_right);
        // Checked before the listener is attached, so the initial check triggers no callback.
        leftRadio.setChecked(true);
        currentPage = 0;
        radioGroup.setOnCheckedChangeListener(new RadioCheckedListener(this));
        photosFragment = new PhotosFragment();
        videosFragment = new VideoSelectFragment();
        fragments.add(photosFragment);
        fragments.add(videosFragment);
        viewPager.setAdapter(new HomeFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new PageChangeListener());
        viewPager.setCurrentItem(currentPage);
    }

    public static void onRadioChecked(ProfileActivity activity, RadioGroup group, int checkedId) {
        // Left maps to page 0 and right to page 1; any other id keeps currentPage and sets the
        // same page again.
        if (checkedId == R.id.fragment_rb_left) {
            activity.currentPage = 0;
        } else if (checkedId == R.id.fragment_rb_right) {
            activity.currentPage = 1;
        }
        activity.viewPager.setCurrentItem(activity.currentPage);
    }

    @Override
    protected void initData() {
        // Only the delete button's listener is set here.
        deleteView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.NavBar_LeftFirst) {
            finish();
        } else if (id == R.id.tv_delete) {
            // Each tap flips the mode and the button text and updates only the fragment on the
            // current page.
            if (selectMode) {
                deleteView.setText(getString(R.string.global_delete));
                selectMode = false;
                if (currentPage == 0 && photosFragment != null) {
                    photosFragment.setSelectMode(false);
                } else if (currentPage == 1 && videosFragment != null) {
                    videosFragment.setSelectMode(false);
                }
            } else {
                deleteView.setText(getString(R.string.global_cancel));
                selectMode = true;
                if (currentPage == 0 && photosFragment != null) {
                    photosFragment.setSelectMode(true);
                } else if (currentPage == 1 && videosFragment != null) {
                    videosFragment.setSelectMode(true);
                }
            }
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Leaving selection mode before the switch stops either fragment from staying in it on
            // a page the user can no longer see.
            if (selectMode) {
                exitSelectMode();
            }
            switch (position) {
                case 0:
                    leftRadio.setChecked(true);
                    if (videosFragment != null) {
                        // The fragments' lifecycle methods are called directly to pause the hidden
                        // tab and resume the visible one.
                        videosFragment.onPause();
                    }
                    if (photosFragment != null) {
                        photosFragment.onResume();
                    }
                    break;
                case 1:
                    rightRadio.setChecked(true);
                    if (photosFragment != null) {
                        photosFragment.onPause();
                    }
                    if (videosFragment != null) {
                        videosFragment.onResume();
                    }
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Unlike the delete toggle, this resets both fragments whatever the current page.
     */
    public void exitSelectMode() {
        selectMode = false;
        deleteView.setText(getString(R.string.global_delete));
        if (photosFragment != null) {
            photosFragment.setSelectMode(false);
        }
        if (videosFragment != null) {
            videosFragment.setSelectMode(false);
        }
    }
}
