package com.bravavik.common.ui.activity;

import android.view.View;

import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;

/**
 * Only the left nav button is handled; any other nav action is ignored.
 */
public class HelpActivity extends BaseActivity implements CommonNavBar.OnNavBarClickListener {
    private CommonNavBar navBar;
    private DeviceBean deviceBean;

    @Override
    public void onNavBarClick(CommonNavBar.NavBarItem action) {
        if (action == CommonNavBar.NavBarItem.LEFT_FIRST) finish();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_help;
    }

    @Override
    protected void initView() {
        navBar = viewUtils.getView(R.id.navBar);
        // deviceBean is filled in setContentViewAfter, so that must run before initView. Only
        // HUA6 gets the air detector help and every other type falls back to the water purifier
        // help.
        if (deviceBean.getDeviceType() == DeviceType.HUA6) {
            navBar.setDefaultIcon(R.drawable.select_btn_nav_back, "", getString(R.string.air_detector_help_title)); //帮助文档
            viewUtils.setVisible(R.id.sv_air_detector, true); //空气检测仪帮助文档内容
        } else {
            navBar.setDefaultIcon(R.drawable.select_btn_nav_back, "", getString(R.string.global_look_for_help)); //帮助文档
            viewUtils.setVisible(R.id.sv_water_purifier, true); //净水器帮助文档内容
        }
        navBar.setOnNavBarClick(this);
    }

    @Override
    protected void initData() {

    }
    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        // No null check here, and initView dereferences the bean, so the "intent_bean" extra is
        // required.
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
    }
}
