/*
 * Shows the result of binding a smart gateway; its confirm button calls finishAllOtherActivity
 * with HomeActivity, and any click that reaches onClick then finishes this screen.
 */
package com.bravavik.common.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.norbenia.projectframe.utils.ActivityUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

public class BindSamrtGatewayResultActivity extends BaseActivity {

    public static final int FLAG_NONE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_bind_samrt_gateway_result;
    }

    @Override
    protected void initView() {
        CommonNavBar commonNavBar = (CommonNavBar)viewUtils.getView(R.id.CommonNavBar);
        // FLAG_NONE (0) is passed for both icon arguments, and only the title is given a value.
        commonNavBar.setWhiteIcon(FLAG_NONE, FLAG_NONE, getString(R.string.connect_bind_gateway));
        commonNavBar.setOnNavBarClick(new NavBarClickListener3(this));
        viewUtils.setOnClickListener(R.id.gateway_bind_suss, this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.gateway_bind_suss:
                // back to main
                ActivityUtils.getInstanse().finishAllOtherActivity(HomeActivity.class);
                break;
            default:
                break;
        }
        // finish runs after the switch for every click, including ids other than
        // gateway_bind_suss.
        finish();
    }
}
