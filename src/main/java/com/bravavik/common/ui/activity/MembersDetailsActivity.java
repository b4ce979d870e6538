/*
 * Shows the signed-in user's stored avatar under a plain back-navigation bar. initView must run
 * before initData, because photoView is assigned in initView and read when the stored "profile"
 * URL is loaded.
 */
package com.bravavik.common.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.norbenia.projectframe.base.ProjectContext;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import app.util.ImageLoader;

public class MembersDetailsActivity extends BaseActivity {

    private ImageView photoView;

    /**
     * Passed as the nav bar's right-side item.
     */
    public static final int DEFAULT_VALUE = 0;

    @Override
    protected int setContentById() {
        return R.layout.activity_members_details;
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    protected void initData() {
        String profile = ProjectContext.sharedPreferUtils.getString("profile");
        ImageLoader.loadUrlImage(photoView,profile);
    }

    @Override
    protected void initView() {

        CommonNavBar navBar = viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back,DEFAULT_VALUE,getString(R.string.family_member_detail));
        navBar.setOnNavBarClick(new NavBarClickListener5(this));
        photoView = viewUtils.getView(R.id.iv_photo);

    }
}
