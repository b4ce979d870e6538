/*
 * Shows a three-page first-run guide with a dot indicator and, once the user taps skip or end,
 * records that the guide was seen and moves to the login screen. initView looks up the pager, the
 * dot container and the redPoint view and attaches layout, page-change and click listeners.
 * initData then builds one map per page for WelcomePagerAdapter and one dot view per page.
 * initData uses viewPager and pointsLayout, so it relies on initView having run first.
 */
package com.bravavik.common.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import app.ui.adapter.WelcomePagerAdapter;
import app.util.DensityUtils;
import app.util.PrefsStore;
import app.util.StringUtils;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.widget.NoPreloadViewPager;
import com.prideria.yuankeshi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WelcomeActivity extends BaseActivity {

    private NoPreloadViewPager viewPager;
    LinearLayout pointsLayout;
    View redPoint;
    List<Map<String,Object>>pageItems;
    int currentPosition;
    int pointIndex;

    /**
     * The three arrays are read with the same index up to guideImages.length, so they must stay
     * the same length; a shorter title or description array would throw.
     */
    private final int [] guideImages = new int[]{R.raw.welcome_01,R.raw.welcome_02,R.raw.welcome_03};
    private final int [] guideTitles = new int[]{R.string.app_welcome_title1,R.string.app_welcome_title2,R.string.app_welcome_title3};
    private final int [] guideDescriptions = new int[]{R.string.app_welcome_dec1,R.string.app_welcome_dec2,R.string.app_welcome_dec3};

    @Override
    protected int setContentById() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initData() {
        pageItems = new ArrayList<>();
        for (int i = 0; i < guideImages.length; i++) {
            Map<String,Object> data = new HashMap<>();
            // Each page map holds resource ids, not loaded images or strings, under the keys gif,
            // title and dec.
            data.put("gif",guideImages[i]);
            data.put("title",guideTitles[i]);
            data.put("dec",guideDescriptions[i]);
            pageItems.add(data);
            View point = new View(getApplicationContext());
            point.setBackgroundResource(R.drawable.shape_blue_radius);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 10), DensityUtils.dp2px(this, 10));
            // Dots are 10 dp square but spaced with a raw 47-pixel margin from the second dot on,
            // so on a 3x screen the dots start at 0, 77 and 154 px.
            if (i != 0)
                layoutParams.leftMargin = 47;
            // 设置圆点的大小
            point.setLayoutParams(layoutParams);
            pointsLayout.addView(point);
        }
        WelcomePagerAdapter adapter = new WelcomePagerAdapter(this,pageItems);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void initView() {
        viewPager = (NoPreloadViewPager) viewUtils.getView(R.id.vp_guide);
        redPoint = viewUtils.getView(R.id.v_guide_redpoint);
        pointsLayout = (LinearLayout) viewUtils.getView(R.id.ll_guide_points);
        // A new random 32-character string overwrites the MAC preference every time this screen's
        // views are set up.
        PrefsStore.getInstance(BaseContext.instance).putString("MAC", StringUtils.randomString(32));
        // 获取View的布局监听器，当视图树开始渲染的时候执行
        redPoint.getViewTreeObserver().addOnGlobalLayoutListener(new WelcomeLayoutListener(this));
        // 给ViewPager设置滑动监听器
        viewPager.setOnPageChangeListener(new WelcomeActivityPageListener(this));
        viewUtils.setOnClickListener(R.id.tv_skip, this);
        viewUtils.setOnClickListener(R.id.tv_end, this);

    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        setStatusBarColor(R.color.transparent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_skip:
            case R.id.tv_end:
                // Both buttons take the same path: the NOT_FIRST flag is set to true, then
                // LoginForeignActivity is opened with a true flag.
                PrefsStore.getInstance(BaseContext.instance).putBoolean("NOT_FIRST",true);
                viewUtils.intent(this, LoginForeignActivity.class,true);
                break;
        }
    }
}
