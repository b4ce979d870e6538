/*
 * Lets the user pick a count of 1, 2 or 3, or 4 for the unlimited row, marks the chosen row with a
 * check icon, and hands the number back as the integer SUM extra when leaving through the back
 * key. The nav bar back item closes without a result.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.view.View;

import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;

public class ValidSumActivity extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;

    private CommonNavBar navBar;

    /**
     * Chosen count, 1 to 3, or 4 for the unlimited row; it starts at 4.
     */
    private int selectedOption = 4;

    @Override
    protected void initView() {
        DeviceBean deviceBean = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        navBar = (CommonNavBar) viewUtils.getView(R.id.navBar);

        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0, getString(R.string.lock_pwd_valid_sum));

        navBar.setOnNavBarClick(this::handleNavBarClick);
        viewUtils.setOnClickListener(R.id.tv_one, this);
        viewUtils.setOnClickListener(R.id.tv_two, this);
        viewUtils.setOnClickListener(R.id.tv_three, this);
        viewUtils.setOnClickListener(R.id.tv_unlimited, this);
        // With the field's starting value of 4, this marks the unlimited row.
        if (1 == selectedOption) {
            viewUtils.setTextDraw(R.id.tv_one, 0, 0, R.drawable.equipment_icon_select, 0);
        } else if (2 == selectedOption) {
            viewUtils.setTextDraw(R.id.tv_two, 0, 0, R.drawable.equipment_icon_select, 0);

        } else if (3 == selectedOption) {
            viewUtils.setTextDraw(R.id.tv_three, 0, 0, R.drawable.equipment_icon_select, 0);

        } else if (4 == selectedOption) {
            viewUtils.setTextDraw(R.id.tv_unlimited, 0, 0, R.drawable.equipment_icon_select, 0);
        }
    }

    @Override
    protected void initData() {

    }

    private void handleNavBarClick(CommonNavBar.NavBarItem navBarItem) {
        if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
            // Closes without setting a result, so only the back key path returns SUM.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Returns the chosen count, for example 4 when no row was tapped.
        intent.putExtra("SUM", selectedOption);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // All four marks are cleared first, so after a tap on any row exactly that row is marked.
        viewUtils.setTextDraw(R.id.tv_one, 0, 0, 0, 0);
        viewUtils.setTextDraw(R.id.tv_two, 0, 0, 0, 0);
        viewUtils.setTextDraw(R.id.tv_three, 0, 0, 0, 0);
        viewUtils.setTextDraw(R.id.tv_unlimited, 0, 0, 0, 0);
        if (vid == R.id.tv_one) {
            selectedOption = 1;
            viewUtils.setTextDraw(R.id.tv_one, 0, 0, R.drawable.equipment_icon_select, 0);

        } else if (vid == R.id.tv_two) {
            selectedOption = 2;
            viewUtils.setTextDraw(R.id.tv_two, 0, 0, R.drawable.equipment_icon_select, 0);

        } else if (vid == R.id.tv_three) {
            selectedOption = 3;
            viewUtils.setTextDraw(R.id.tv_three, 0, 0, R.drawable.equipment_icon_select, 0);

        } else if (vid == R.id.tv_unlimited) {
            selectedOption = 4;
            viewUtils.setTextDraw(R.id.tv_unlimited, 0, 0, R.drawable.equipment_icon_select, 0);

        }
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_valid_sum;
    }
}
