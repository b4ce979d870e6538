/*
 * Sets up a members screen whose navigation bar shows a back icon, a save label and a plan title.
 * Taps on the bar go to a CommonNavBarListener bound to this activity. initView also looks up the
 * member list view from the layout and creates a SelectDeviceAdapter with this activity as its
 * context.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import app.ui.adapter.SelectDeviceAdapter;

import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.universallist.view.UniversalRecycleView;
import com.prideria.yuankeshi.R;

import java.util.ArrayList;

public class SelectMembersActivity extends BaseActivity implements SelectDeviceAdapter.SelectionListener {
    public static final int RESERVED = 0;

    @Override
    protected int setContentById() {
        return R.layout.activity_select_members;
    }

    @Override
    protected void initView() {
        CommonNavBar navBar = (CommonNavBar) viewUtils.getView(R.id.navBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, getString(R.string.global_save), getString(R.string.global_plan));
        navBar.setOnNavBarClick(new CommonNavBarListener(this));
        UniversalRecycleView memberList = (UniversalRecycleView) viewUtils.getView(R.id.menber_list);//成员列表
        new SelectDeviceAdapter(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onSelectionChanged(ArrayList list) {
    }
}
