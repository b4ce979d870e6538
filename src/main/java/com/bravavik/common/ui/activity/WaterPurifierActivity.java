/*
 * Shows a water purifier device screen that reads its device from the "intent_bean" extra, draws
 * source and filtered TDS readings, a device status line, daily and monthly water use and five
 * filter rows. initView binds the views and reads the device, initData fills the filter list and
 * adapter, and onResume sends the status and water-count requests again on every return to the
 * screen. The static handlers take the activity as a parameter and write results into its fields
 * and views. The same filter list feeds the adapter and is handed to the detail screen when a row
 * is tapped.
 */
package com.bravavik.common.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;
import app.net.DeviceApi;
import app.ui.adapter.WaterFilterAdapter;
import app.util.DialogManager;
import app.util.FastClickGuard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 净水器
 */
public class WaterPurifierActivity extends BaseActivity implements CommonNavBar.OnNavBarClickListener {
	/** 日志打印tag */
	public static final String TAG = WaterPurifierActivity.class.getName();

	private CommonNavBar navBar;
	private RelativeLayout bgLayout;
	private TextView deviceStatus, beforePurify, tdsHundred, tdsTen, tdsOne, suggest;
	private RecyclerView filterList;
	private WaterFilterAdapter adapter;
	private Context context;
	/**
	 * Read in initView and dereferenced without a null check by the nav bar, API calls and
	 * navigation, so the launching Intent must carry it.
	 */
	private DeviceBean bean;
	private List<WaterFilter> filters;

	/**
	 * Last TDS values received; kept so a failed status request can still redraw the source and
	 * advice labels with the previous numbers.
	 */
	private int beforeTds = 0;
	private int afterTds = 0;
	/**
	 * Decimal digits of afterTds as last drawn; the hundreds digit is kept only as a local in the
	 * status handler.
	 */
	private int tensDigit = 0;
	private int onesDigit = 0;
	private TextView waterDetail;
	private TextView waterUseDay;
	private TextView waterUseMonth;
	/**
	 * Last parsed daily and monthly water counts, used only for the log line in
	 * handleWaterCountResult.
	 */
	private int dayWater = 0;
	private int monthWater = 0;

	@Override
	protected int setContentById() {
		return R.layout.activity_water_purifier;
	}

	@Override
	protected void setContentViewAfter() {
		super.setContentViewAfter();
		// Same colour the nav bar uses while the filtered TDS reading is in the good range.
		setStatusBarColor(R.color.color_5bc6f0);
	}

	@Override
	protected void initView() {
		context = this;
		// Needed before anything else in this class, since initData, onResume and every click path
		// dereference it.
		bean = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
		navBar = viewUtils.getView(R.id.navBar);
		// The right icon is delete for a shared device and settings otherwise; the title falls
		// back to the default string only when the camera name is exactly empty.
		navBar.setDefaultIcon(R.drawable.select_btn_nav_back_white,
				bean.getIsShare() ? R.drawable.select_btn_nav_delete_white : R.drawable.selector_setting_opera_white,
				"".equals(bean.getCameraName()) ? getString(R.string.water_purifier_title) : bean.getCameraName());
		navBar.setTitleColor(R.color.app_white_text_color);
		navBar.setBG(R.color.color_5bc6f0);
		navBar.setOnNavBarClick(this);
		bgLayout = viewUtils.getView(R.id.rl_bg_water);
		deviceStatus = viewUtils.getView(R.id.tv_device_status);
		beforePurify = viewUtils.getView(R.id.tv_before_purify);
		tdsHundred = viewUtils.getView(R.id.tv_tds_hundred);
		tdsTen = viewUtils.getView(R.id.tv_tds_ten);
		tdsOne = viewUtils.getView(R.id.tv_tds_one);
		suggest = viewUtils.getView(R.id.tv_suggest);
		filterList = viewUtils.getView(R.id.rv_filter_elements);
		waterDetail = viewUtils.getView(R.id.tv_water_detail);
		waterUseDay = viewUtils.getView(R.id.tv_water_use_day);
		waterUseMonth = viewUtils.getView(R.id.tv_water_use_month);
	}

	@Override
	protected void initData() {
		// Placeholders of zero until the network replies in onResume arrive.
		beforePurify.setText(getString(R.string.water_purifier_before_tds, beforeTds));
		waterUseDay.setText(String.valueOf(dayWater));
		waterUseMonth.setText(String.valueOf(monthWater));
		waterDetail.setOnClickListener(this);
		// Order matters: index i is filled from wp_cwf_(i+1) in handleWaterStatusResult. Every
		// entry starts installed at 100 percent, so the not-installed dialog in onResume stays
		// hidden unless an entry's install flag changes.
		filters = new ArrayList<>();
		filters.add(new WaterFilter(getString(R.string.water_purifier_filter1_num), getString(R.string.water_purifier_filter1),
				true, 100, getString(R.string.water_purifier_filter1_description)));
		filters.add(new WaterFilter(getString(R.string.water_purifier_filter2_num), getString(R.string.water_purifier_filter2),
				true, 100, getString(R.string.water_purifier_filter2_description)));
		filters.add(new WaterFilter(getString(R.string.water_purifier_filter3_num), getString(R.string.water_purifier_filter3),
				true, 100, getString(R.string.water_purifier_filter3_description)));
		filters.add(new WaterFilter(getString(R.string.water_purifier_filter4_num), getString(R.string.water_purifier_filter4),
				true, 100, getString(R.string.water_purifier_filter4_description)));
		filters.add(new WaterFilter(getString(R.string.water_purifier_filter5_num), getString(R.string.water_purifier_filter5),
				true, 100, getString(R.string.water_purifier_filter5_description)));
		adapter = new WaterFilterAdapter(context, filters, new WaterPurifierCallback(this,1));
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
			@Override public boolean canScrollVertically() {
				// 列表自身不纵向滚动
				return false;
			}
		};
		filterList.setLayoutManager(linearLayoutManager);
		filterList.setAdapter(adapter);
	}

	@Override
	public void onNavBarClick(CommonNavBar.NavBarItem navItem) {
		if (navItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
			finish();
		} else if (navItem == CommonNavBar.NavBarItem.RIGHT_FIRST) {
			// Drops repeated taps so only one dialog or settings screen opens.
			if (FastClickGuard.isFastClick()) {
				return;
			}
			// A share value of "1" gets an unbind confirmation whose callback has id 0; any other
			// value opens device settings with the same device.
			if ("1".equals(bean.getShare())) {
				DialogManager.getInstance().showTitledDialog(this,
						null,
						getResources().getString(R.string.device_unbind_title),
						getResources().getString(R.string.global_cancel),
						getResources().getString(R.string.global_confirm),
						new WaterPurifierCallback(this,0));
			} else {
				Intent intent = new Intent(this, DeviceSettingsActivity.class);
				intent.putExtra("intent_bean", bean);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_water_detail) {
			// Opens the chart screen for this device with the type code 7.
			Intent intent = new Intent(this, AirStatisticalChartActivity.class);
			intent.putExtra("intent_bean", bean);
			intent.putExtra("DATA_TYPE", 7);
			startActivity(intent);
		}
	}
	@Override protected void onResume() {
		super.onResume();
		// Both requests run on every resume, so values refresh after returning from the settings,
		// chart or detail screens.
		DeviceApi.getInstance().deviceRunLogs(TAG, bean.getCameraId(), new WaterPurifierNetListener(this,0));
		DeviceApi.getInstance().deviceRunLogsWater(TAG, bean.getCameraId(), new WaterPurifierNetListener(this,1));
		if (filters != null && filters.size() > 0) {
			LogAppUtils.debug(TAG + "--" + "净水器各滤芯状态：" + filters.toString());

			StringBuilder sb = new StringBuilder();
			// Collects the names of filters not installed, each followed by "、"; for two missing
			// filters named A and B this gives "A、B、", and the trailing separator is removed
			// below.
			for (WaterPurifierActivity.WaterFilter filter : filters) {
				if (!filter.isFilterInstall()) {
					sb.append(filter.getName()).append("、");
				}
			}
			// A non-empty builder means at least one filter is missing, so the dialog is shown
			// with the joined names.
			if (sb.length() >= 1) {
				sb.deleteCharAt(sb.length() - 1);
				DialogManager.getInstance().showSimpleDialog(this, null,
						getString(R.string.water_purifier_filter_not_install_dialog, sb.toString()),
						getString(R.string.global_i_see), ActivityCloseCallback.WATER_PURIFIER_EVENT);
			}
		} else {
			LogAppUtils.error(TAG + "--" + "净水器的滤芯未初始化，无数据");
		}
	}

	/**
	 * On success reads the nested "data" map from the first entry of the "data" list; on failure
	 * keeps the stored values, resets the digits to 000 and shows the error message.
	 */
	public static void handleWaterStatusResult(WaterPurifierActivity activity, NetEntity result, Cfg.OperationResultType resultType) {
		if (resultType == Cfg.OperationResultType.SUCCESS) {
			List<Map<String, Object>> list = ResultUtils.getListFromResult(result.getResultMap(), "data");
			// An empty list leaves every view as it was.
			if (list.size() > 0) {
//				wp_cwf_1 ~ wp_cwf_5：净水器第一至第五级滤芯百分比
//				wp_error：净水器状态码(0:待机,1:正常制水,2:水满,3:冲洗,4:缺水,5:超时,6:漏水)
//				water_in：净水器进水TDS值（未过滤源水TDS值）
//				water_out：净水器出水TDS值（过滤后的TDS最终水质）

				Map<String, Object> dataMap = ResultUtils.getMapFromResult(list.get(0), "data");
				String logMessage = TAG + "获得的净水器数值：" + dataMap.toString();
				LogAppUtils.debug(logMessage);
				String waterIn = ResultUtils.getStringFromResult(dataMap, "water_in");
				String waterOut = ResultUtils.getStringFromResult(dataMap, "water_out");
				String cwf_1 = ResultUtils.getStringFromResult(dataMap, "wp_cwf_1");
				String cwf_2 = ResultUtils.getStringFromResult(dataMap, "wp_cwf_2");
				String cwf_3 = ResultUtils.getStringFromResult(dataMap, "wp_cwf_3");
				String cwf_4 = ResultUtils.getStringFromResult(dataMap, "wp_cwf_4");
				String cwf_5 = ResultUtils.getStringFromResult(dataMap, "wp_cwf_5");
				String wpErrorStr = ResultUtils.getStringFromResult(dataMap, "wp_error");
				// A missing status code becomes -1, which hides the status line below; non-numeric
				// text here or in the fields below would throw NumberFormatException from
				// parseInt.
				int wpError = (wpErrorStr == null || "".equals(wpErrorStr)) ? -1 : Integer.parseInt(wpErrorStr);
				// Blank readings default to "0" so the parses below succeed and the view shows
				// zero.
				if (waterIn == null || "".equals(waterIn)) {
					waterIn = "0";
				}
				if (waterOut == null || "".equals(waterOut)) {
					waterOut = "0";
				}
				if (cwf_1 == null || "".equals(cwf_1)) {
					cwf_1 = "0";
				}
				if (cwf_2 == null || "".equals(cwf_2)) {
					cwf_2 = "0";
				}
				if (cwf_3 == null || "".equals(cwf_3)) {
					cwf_3 = "0";
				}
				if (cwf_4 == null || "".equals(cwf_4)) {
					cwf_4 = "0";
				}
				if (cwf_5 == null || "".equals(cwf_5)) {
					cwf_5 = "0";
				}

				activity.beforeTds = Integer.parseInt(waterIn);
				activity.beforePurify.setText(activity.getString(R.string.water_purifier_before_tds, activity.beforeTds));
				activity.afterTds = Integer.parseInt(waterOut);
				// Filtered TDS above 50 switches advice, background and nav bar to the warning
				// style; 50 or below uses the normal style. For example 51 warns and 50 does not.
				if (activity.afterTds > 50) {
					activity.suggest.setText(activity.getString(R.string.water_purifier_after_tds_bad));
					activity.bgLayout.setBackgroundResource(R.drawable.shape_bg_water_purifier_error);
					activity.navBar.setBG(R.color.color_EB984E);
				} else {
					activity.suggest.setText(activity.getString(R.string.water_purifier_after_tds_good));
					activity.bgLayout.setBackgroundResource(R.drawable.shape_bg_water_purifier_normal);
					activity.navBar.setBG(R.color.color_5bc6f0);
				}
				// Example: afterTds 47 gives digits 0, 4, 7 with only the hundreds dimmed; 5 gives
				// 0, 0, 5 with the first two dimmed; 0 dims all three. A value of 1234 gives a
				// hundreds digit of 12, shown as "12".
				int hundredDigit = activity.afterTds / 100;
				activity.tensDigit = (activity.afterTds % 100) / 10;
				activity.onesDigit = activity.afterTds % 10;
				// A leading zero is written as 0 in translucent white.
				showTdsDigit(activity.tdsHundred, hundredDigit, hundredDigit != 0);
				showTdsDigit(activity.tdsTen, activity.tensDigit, activity.tensDigit != 0 || hundredDigit != 0);
				// The ones digit dims only when the whole reading is zero, so a single 0 is never
				// shown lit.
				showTdsDigit(activity.tdsOne, activity.onesDigit, activity.afterTds != 0);

				// Index i takes wp_cwf_(i+1); an index past 4 would keep 0. setPercent also
				// recomputes the remaining days shown by each row.
				for (int i = 0; i < activity.filters.size(); i++) {
					int percent = 0;
					switch (i) {
						case 0:
							percent = Integer.parseInt(cwf_1);
							break;
						case 1:
							percent = Integer.parseInt(cwf_2);
							break;
						case 2:
							percent = Integer.parseInt(cwf_3);
							break;
						case 3:
							percent = Integer.parseInt(cwf_4);
							break;
						case 4:
							percent = Integer.parseInt(cwf_5);
							break;
					}
					activity.filters.get(i).setPercent(percent);
				}
				activity.adapter.notifyDataSetChanged();

				// Codes 0 to 6 each map to their status string as listed in the comment above; any
				// other code hides the status line.
				if (wpError >= 0 && wpError <= 6) {
					activity.deviceStatus.setVisibility(View.VISIBLE);
					switch (wpError) {
						case 0:
							activity.deviceStatus.setText(activity.getResources().getString(R.string.water_purifier_standby));
							break;
						case 1:
							activity.deviceStatus.setText(activity.getResources().getString(R.string.water_purifier_making_water));
							break;
						case 2:
							activity.deviceStatus.setText(activity.getResources().getString(R.string.water_purifier_water_full));
							break;
						case 3:
							activity.deviceStatus.setText(activity.getResources().getString(R.string.water_purifier_wash));
							break;
						case 4:
							activity.deviceStatus.setText(activity.getResources().getString(R.string.water_purifier_water_shortage));
							break;
						case 5:
							activity.deviceStatus.setText(activity.getResources().getString(R.string.water_purifier_water_timeout));
							break;
						case 6:
							activity.deviceStatus.setText(activity.getResources().getString(R.string.water_purifier_leak_water));
							break;
						default:
							break;
					}
				} else {
					activity.deviceStatus.setVisibility(View.GONE);
				}
			}
		} else {
			// The advice still follows the stored afterTds while the digits below are forced to a
			// dimmed 000, so the two can disagree after a failure.
			activity.beforePurify.setText(activity.getString(R.string.water_purifier_before_tds, activity.beforeTds));
			if (activity.afterTds > 50) {
				activity.suggest.setText(activity.getString(R.string.water_purifier_after_tds_bad));
			} else {
				activity.suggest.setText(activity.getString(R.string.water_purifier_after_tds_good));
			}
			activity.tensDigit = 0;
			activity.onesDigit = 0;
			activity.tdsHundred.setText(String.valueOf(0));
			activity.tdsHundred.setTextColor(Color.parseColor("#30FFFFFF"));
			activity.tdsTen.setText(String.valueOf(activity.tensDigit));
			activity.tdsTen.setTextColor(Color.parseColor("#30FFFFFF"));
			activity.tdsOne.setText(String.valueOf(activity.onesDigit));
			activity.tdsOne.setTextColor(Color.parseColor("#30FFFFFF"));

			activity.showToast(resultType.getMessage());
		}
	}

	/**
	 * Writes one digit and colours it full white when lit, otherwise translucent white.
	 */
	private static void showTdsDigit(TextView digitView, int digit, boolean lit) {
		digitView.setText(String.valueOf(digit));
		digitView.setTextColor(Color.parseColor(lit ? "#FFFFFF" : "#30FFFFFF"));
	}

	/**
	 * Reads "water_count" and "month_water_count" from the top-level result map; blank values
	 * become "0", and the text is set before parsing so the label shows the raw string.
	 */
	public static void handleWaterCountResult(WaterPurifierActivity activity,NetEntity result, Cfg.OperationResultType resultType){
		if (resultType == Cfg.OperationResultType.SUCCESS) {
			String dayCount = ResultUtils.getStringFromResult(result.getResultMap(), "water_count");
			if (dayCount == null || "".equals(dayCount)) {
				dayCount = "0";
			}
			activity.waterUseDay.setText(dayCount);
			activity.dayWater = Integer.parseInt(dayCount);
			String monthCount = ResultUtils.getStringFromResult(result.getResultMap(), "month_water_count");
			if (monthCount == null || "".equals(monthCount)) {
				monthCount = "0";
			}
			activity.waterUseMonth.setText(monthCount);
			activity.monthWater = Integer.parseInt(monthCount);
			String logMessage = TAG + "--日用水量：" + activity.dayWater + "，月用水量：" + activity.monthWater;
			LogAppUtils.debug(logMessage);
		} else {
			activity.showToast(resultType.getMessage());
		}
	}

	/**
	 * Only the right-hand confirm button proceeds; the loading dialog is shown before the request
	 * so it covers the wait, and the reply goes to a listener with id 2.
	 */
	public static void onRightDialogClick(WaterPurifierActivity activity,DialogManager.ButtonPosition position) {
		if (position == DialogManager.ButtonPosition.RIGHT) {
			activity.showLoadingDialog();
			//删除
			DeviceApi.getInstance().shareDevice(TAG, activity.bean.getCameraId(), "", new WaterPurifierNetListener(activity,2));
		}
	}

	/** 点击滤芯，打开滤芯详情页面 */
	public static void onFilterItemClick(WaterPurifierActivity activity, int position) {
		// Sends the whole filter list and the tapped index; the detail screen uses the index to
		// pick its initial tab.
		Intent intent = new Intent(activity, WaterPurifierDetailActivity.class);
		intent.putExtra("water_filter_list", (Serializable) activity.filters);
		intent.putExtra("water_filter_position", position);
		activity.startActivity(intent);
	}

	/**
	 * Serializable so the list can travel as an Intent extra to the detail screen.
	 */
	public static class WaterFilter implements Serializable {
		/** 滤芯序号 */
		private String mType;
		/** 滤芯名字 */
		private String mName;
		/** 滤芯是否安装 */
		private boolean mIsInstall;
		/** 剩余使用百分比 */
		private int mPercent;
		/** 预计剩余使用天数 */
		private int mLastDay;
		/** 滤芯详情描述 */
		private String mDescription;

		/**
		 * 滤芯数据
		 * @param type        序号
		 * @param name        名字
		 * @param isInstall   是否安装
		 * @param percent     剩余使用百分比
		 * @param description 详情描述
		 */
		public WaterFilter(String type, String name, boolean isInstall, int percent, String description) {
			this.mType = type;
			this.mName = name;
			this.mIsInstall = isInstall;
			this.mPercent = percent;
			// calcLastDay switches on mType, so the type must be assigned before this call; a null
			// type throws NullPointerException in the string switch.
			this.mLastDay = calcLastDay(percent);
			this.mDescription = description;
		}

		/**
		 * 根据使用百分比，计算预计剩余使用天数
		 * @param percent 剩余使用百分比
		 * @return 剩余使用天数
		 */
		private int calcLastDay(int percent) {
			int lastDay = 0;
			// Full life in days: type "1" is 180, types "2", "3" and "5" are 360, type "4" is 720,
			// and any other type gives 0. Integer division truncates: type "1" at 37 percent gives
			// 180 * 37 / 100 = 66.
			switch (mType) {
				case "1":
					lastDay = 180 * percent / 100;
					break;
				case "2":
				case "3":
					lastDay = 360 * percent / 100;
					break;
				case "4":
					lastDay = 720 * percent / 100;
					break;
				case "5":
					lastDay = 360 * percent / 100;
					break;
			}
			return lastDay;
		}

		public String getDescription() {
			return mDescription;
		}

		/** 获得剩余使用百分比整型数据 */
		public int getIntPercent() {
			return mPercent;
		}

		/** 预计剩余使用天数 */
		public int getLastDay() {
			return mLastDay;
		}

		/** 获得滤芯名字 */
		public String getName() {
			return mName;
		}

		/** 获得剩余使用百分比字符串，带"%" */
		public String getStringPercent() {
			// For example 37 gives "37%".
			return mPercent + "%";
		}

		/** 获得滤芯序号 */
		public String getType() {
			return mType;
		}

		/** 滤芯是否安装 */
		public boolean isFilterInstall() {
			return mIsInstall;
		}

		public void setDescription(String description) {
			this.mDescription = description;
		}

		public void setIsInstall(boolean isInstall) {
			this.mIsInstall = isInstall;
		}

		public void setName(String name) {
			this.mName = name;
		}

		public void setPercent(int percent) {
			this.mPercent = percent;
			// Keeps the remaining days in step with the new percentage.
			this.mLastDay = calcLastDay(percent);
		}

		public void setType(String type) {
			// The remaining days are not recomputed here; they change only on the next setPercent.
			this.mType = type;
		}

		@Override public String toString() {
			return "WaterFilter{" + "mType=" + mType + ", mName='" + mName + '\'' + ", mIsInstall=" + mIsInstall + ", mPercent=" + mPercent + "%" + ", mLastDay=" + mLastDay + '}';
		}
	}
}
