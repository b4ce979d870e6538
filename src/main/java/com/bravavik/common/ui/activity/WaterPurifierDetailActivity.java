/*
 * Shows details for one water filter chosen from the list and start index passed by the main
 * purifier screen. Five tab views select index 0 to 4, and refreshFilterViews greys every tab,
 * highlights the chosen one and fills the state, name and description from that list entry. The
 * reset button opens a confirmation dialog.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import app.util.DialogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 滤芯详情页面
 */
public class WaterPurifierDetailActivity extends BaseActivity implements CommonNavBar.OnNavBarClickListener {
	private CommonNavBar navBar;
	private TextView filterTab1, filterTab2, filterTab3, filterTab4, filterTab5;
	private TextView filterState, filterName, filterDescription;
	private Button resetButton;

	/**
	 * Index into filters; refreshFilterViews turns any value outside 1 to 4 into 0.
	 */
	private int selectedIndex = 0;
	private List<WaterPurifierActivity.WaterFilter> filters;

	@Override
	protected int setContentById() {
		return R.layout.activity_water_purifier_detail;
	}

	@Override
	protected void initView() {
		navBar = viewUtils.getView(R.id.navBar);
		navBar.setDefaultIcon(R.drawable.select_btn_nav_back, "",
				getString(R.string.water_purifier_filter_state_title));
		navBar.setOnNavBarClick(this);
		filterTab1 = viewUtils.getView(R.id.tv_water_filter1);
		filterTab2 = viewUtils.getView(R.id.tv_water_filter2);
		filterTab3 = viewUtils.getView(R.id.tv_water_filter3);
		filterTab4 = viewUtils.getView(R.id.tv_water_filter4);
		filterTab5 = viewUtils.getView(R.id.tv_water_filter5);
		filterState = viewUtils.getView(R.id.tv_filter_state);
		filterName = viewUtils.getView(R.id.tv_filter_name);
		filterDescription = viewUtils.getView(R.id.tv_filter_description);
		resetButton = viewUtils.getView(R.id.btn_reset_filter);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		// The list must hold an entry at every index a tab can select, 0 to 4, since
		// refreshFilterViews calls get with it.
		filters = (ArrayList) intent.getSerializableExtra("water_filter_list");
		// Falls back to the first filter when no start position was passed.
		selectedIndex = intent.getIntExtra("water_filter_position", 0);
		refreshFilterViews();
		filterTab1.setOnClickListener(this);
		filterTab2.setOnClickListener(this);
		filterTab3.setOnClickListener(this);
		filterTab4.setOnClickListener(this);
		filterTab5.setOnClickListener(this);
		resetButton.setOnClickListener(this);
	}

	/**
	 * Greys all five tabs first, so only the newly selected tab keeps the highlight.
	 */
	private void refreshFilterViews() {
		filterTab1.setTextColor(Color.parseColor("#CACACA"));
		filterTab2.setTextColor(Color.parseColor("#CACACA"));
		filterTab3.setTextColor(Color.parseColor("#CACACA"));
		filterTab4.setTextColor(Color.parseColor("#CACACA"));
		filterTab5.setTextColor(Color.parseColor("#CACACA"));
		filterTab1.setBackgroundResource(R.drawable.new_shape_grey_cacaca_ring);
		filterTab2.setBackgroundResource(R.drawable.new_shape_grey_cacaca_ring);
		filterTab3.setBackgroundResource(R.drawable.new_shape_grey_cacaca_ring);
		filterTab4.setBackgroundResource(R.drawable.new_shape_grey_cacaca_ring);
		filterTab5.setBackgroundResource(R.drawable.new_shape_grey_cacaca_ring);
		// An out-of-range start position such as 7 falls into the default case and is stored as 0
		// before the list lookup.
		switch (selectedIndex) {
			case 1:
				filterTab2.setTextColor(getColor(R.color.app_main_color));
				filterTab2.setBackgroundResource(R.drawable.new_shape_appcolor_ring);
				break;
			case 2:
				filterTab3.setTextColor(getColor(R.color.app_main_color));
				filterTab3.setBackgroundResource(R.drawable.new_shape_appcolor_ring);
				break;
			case 3:
				filterTab4.setTextColor(getColor(R.color.app_main_color));
				filterTab4.setBackgroundResource(R.drawable.new_shape_appcolor_ring);
				break;
			case 4:
				filterTab5.setTextColor(getColor(R.color.app_main_color));
				filterTab5.setBackgroundResource(R.drawable.new_shape_appcolor_ring);
				break;
			case 0:
			default:
				selectedIndex = 0;
				filterTab1.setTextColor(getColor(R.color.app_main_color));
				filterTab1.setBackgroundResource(R.drawable.new_shape_appcolor_ring);
				break;
		}
		WaterPurifierActivity.WaterFilter filter = filters.get(selectedIndex);
		if (filter.isFilterInstall()) {
			int percent = filter.getIntPercent();
			int lastDays = filter.getLastDay();
			// At 0 percent the state reads as expired in red; 1 to 10 percent is amber with the
			// remaining days; above 10 uses the main colour. For example type "2" at 8 percent
			// shows 360 * 8 / 100 = 28 days in amber.
			if (percent == 0) {
				filterState.setTextColor(Color.parseColor("#FF5050"));
				filterState.setText(getString(R.string.water_purifier_filter_percent_last_expire, filter.getStringPercent()));
			} else {
				if (percent <= 10) {
					filterState.setTextColor(Color.parseColor("#FDB04F"));
					filterState.setText(getString(R.string.water_purifier_filter_percent_last_predict, filter.getStringPercent(), lastDays));
				} else {
					filterState.setTextColor(getColor(R.color.app_main_color));
					filterState.setText(getString(R.string.water_purifier_filter_percent_last_predict, filter.getStringPercent(), lastDays));
				}
			}
		} else {
			// A filter that is not installed shows the not-installed text in red whatever its
			// percentage.
			filterState.setTextColor(Color.parseColor("#FF5050"));
			filterState.setText(getString(R.string.water_purifier_filter_not_install));
		}
		filterName.setText(filter.getName());
		filterDescription.setText(filter.getDescription());
	}

	@Override
	public void onNavBarClick(CommonNavBar.NavBarItem navItem) {
		if (navItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab stores its index and redraws all views from the same list entry.
		if (v.getId() == R.id.tv_water_filter1) {
			selectedIndex = 0;
			refreshFilterViews();
		} else if (v.getId() == R.id.tv_water_filter2) {
			selectedIndex = 1;
			refreshFilterViews();
		} else if (v.getId() == R.id.tv_water_filter3) {
			selectedIndex = 2;
			refreshFilterViews();
		} else if (v.getId() == R.id.tv_water_filter4) {
			selectedIndex = 3;
			refreshFilterViews();
		} else if (v.getId() == R.id.tv_water_filter5) {
			selectedIndex = 4;
			refreshFilterViews();
		} else if (v.getId() == R.id.btn_reset_filter) {
			// Asks for confirmation with cancel on the left and confirm on the right; only the
			// right position is checked in the callback.
			DialogManager.getInstance().showTitledDialog(this,
					null,
					getString(R.string.water_purifier_reset_dialog),
					getString(R.string.global_cancel),
					getString(R.string.global_confirm2),
					new DialogManager.ButtonCallback() {
						@Override public void onButtonClick(DialogManager.ButtonPosition position) {
							if (position == DialogManager.ButtonPosition.RIGHT) {
							}
						}
					});
		}
	}
}
