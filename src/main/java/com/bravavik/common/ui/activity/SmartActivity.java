/*
 * Scene screen with two pages in a pager that cannot be swiped: page 0 is the user's task list and
 * page 1 the recommended scenes. Tapping a tab label restyles both labels and moves the pager,
 * while the page-change listener pauses the fragment being left and resumes the one shown by
 * calling their lifecycle methods directly. The back icon closes the screen, and the add icon
 * resets CommandHelper's settings before opening NewEditMissionActivity to create a new scene.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bravavik.common.widget.NoScrollViewPager;
import com.prideria.yuankeshi.R;
import app.ui.adapter.HomeFragmentPagerAdapter;
import alarm.message.BaseAppFragment;
import alarm.message.RecommendFragment;
import alarm.message.TaskListFragment;
import app.net.CommandHelper;

import java.util.ArrayList;

public class SmartActivity extends BaseActivity {
    private NoScrollViewPager viewPager;
    private TextView tvSceneMy;
    private TextView tvSceneRecommend;
    /**
     * Insertion order fixes page indices: task list first, recommendations second.
     */
    private final ArrayList<BaseAppFragment> fragments = new ArrayList<>();
    private TaskListFragment taskListFragment;//列表界面
    private RecommendFragment recommendFragment;
    private int currentTab = 0;

    @Override
    protected int setContentById() {
        return R.layout.activity_smart;
    }

    @Override
    protected void initView() {
        viewPager = (NoScrollViewPager) viewUtils.getView(R.id.content_view);
        viewPager.setScroll(false);
        tvSceneMy = (TextView) viewUtils.getView(R.id.tv_scene_my);
        tvSceneRecommend = (TextView) viewUtils.getView(R.id.tv_scene_recommend);
        tvSceneMy.setOnClickListener(this);
        tvSceneRecommend.setOnClickListener(this);
        // Reset to 0 before the pager is built so it opens on the task list.
        currentTab = 0;
        recommendFragment = new RecommendFragment();
        taskListFragment = new TaskListFragment();
        // The task list is added first and so becomes page 0, even though the recommend fragment
        // is created first.
        fragments.add(taskListFragment);
        fragments.add(recommendFragment);
        viewPager.setAdapter(new HomeFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new PageChangeListener());
        viewPager.setCurrentItem(currentTab);

        // The back and add icons also route to onClick.
        viewUtils.setOnClickListener(R.id.iv_back, this);

        viewUtils.setOnClickListener(R.id.iv_add_scene, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_add_scene) {
            // CommandHelper's settings are reset before NewEditMissionActivity opens, so each new
            // scene starts from that reset state.
            CommandHelper.getInstance().resetSettings();
            startActivity(new Intent(this, NewEditMissionActivity.class));
        } else if (v.getId() == R.id.tv_scene_my) {
            // The selected label gets size 24 and a dark color, the other 18 and grey; the
            // start-up look comes from the layout, not from here.
            tvSceneMy.setTextSize(24);
            tvSceneMy.setTextColor(getColor(R.color.color_333333));
            tvSceneRecommend.setTextSize(18);
            tvSceneRecommend.setTextColor(getColor(R.color.color_999999));
            currentTab = 0;
            viewPager.setCurrentItem(0);
        } else if (v.getId() == R.id.tv_scene_recommend) {
            tvSceneMy.setTextSize(18);
            tvSceneMy.setTextColor(getColor(R.color.color_999999));
            tvSceneRecommend.setTextSize(24);
            tvSceneRecommend.setTextColor(getColor(R.color.color_333333));
            currentTab = 1;
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    protected void initData() {
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            // onPause and onResume are invoked by hand on the fragments; indices other than 0 and
            // 1 change nothing.
            switch (i) {
                case 0:
                    if (recommendFragment != null) {
                        recommendFragment.onPause();
                    }
                    if (taskListFragment != null) {
                        taskListFragment.onResume();
                    }
                    break;
                case 1:
                    if (taskListFragment != null) {
                        taskListFragment.onPause();
                    }
                    if (recommendFragment != null) {
                        recommendFragment.onResume();
                    }
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }
}
