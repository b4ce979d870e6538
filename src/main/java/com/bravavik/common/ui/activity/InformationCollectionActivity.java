/*
 * Sets up the titles and texts of an information-collection screen from the "collection" intent
 * extra. A value of 1 gives the fingerprint-entry title, and 2 gives the door-card title plus its
 * tip and start texts. Any other value leaves the title empty and the layout's own texts in place.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

/**
 * @ClassName InformationCollectionActivity
 * @Description 信息录入:录入指纹
     信息采集:采集门禁卡
 */
public class InformationCollectionActivity extends BaseActivity {

    public static final int DEFAULT_FLAG = 0;
    /**
     * Stays "" unless collection is 1 or 2, so an unknown mode shows an empty nav bar title.
     */
    private String title = "";

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // A missing extra defaults to 0, which matches neither branch.
        int collection = getIntent().getIntExtra("collection",0);
        if (1 == collection){
            title = getString(R.string.user_fingerprint_enter);
        } else if (2 == collection){
            title = getString(R.string.user_door_card_collect);
            viewUtils.setText(R.id.tv_tips,getString(R.string.user_door_card_collect_tip));
            viewUtils.setText(R.id.tv_start,getString(R.string.user_start_collecting));
        }
        CommonNavBar view = viewUtils.getView(R.id.CommonNavBar);
        // The right side of the nav bar shows a save label next to the mode title.
        view.setWhiteIcon(R.drawable.select_btn_nav_back, getString(R.string.global_save), title);
        view.setOnNavBarClick(new NavBarClickListener2(this));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int setContentById() {
        return R.layout.activity_information_collection;
    }
}
