/*
 * Shows the family member management screen from the activity_membe_management layout. initView
 * titles the navigation bar, gives it a white back icon and a right-hand button, and routes bar
 * clicks to NavBarClickListener5 with this activity as its argument. The class also implements
 * OnItemLongClickListener for list rows.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.universallist.view.UniversalRecycleView;
import com.prideria.yuankeshi.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.adapter.MemberInfoAdapter;
import app.web.OnItemLongClickListener;

public class MembeManagementActivity extends BaseActivity implements OnItemLongClickListener {
    public static final int FLAG_DEFAULT = 0;

    public MembeManagementActivity() {
        new ArrayList<>();
        new HashMap<>();
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_membe_management;
    }

    @Override
    protected void initView() {

        CommonNavBar commonNavBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        // The arguments are the back drawable, the right-button drawable and the localized title
        // string.
        commonNavBar.setWhiteIcon(R.drawable.select_btn_nav_back, R.drawable.home_title_right_btn,
                getString(R.string.family_member_manage));
        // The listener is given this activity, so it can act on the screen when the back or right
        // button is pressed.
        commonNavBar.setOnNavBarClick(new NavBarClickListener5(this));
        final UniversalRecycleView recycleView = (UniversalRecycleView) viewUtils.getView(R.id.recycle_list);

        new MemberInfoAdapter(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
