/*
 * Reads the device's night_view_model value and lets the user switch night vision off or pick one
 * of three modes. Value 0 unchecks the switch and hides the mode rows; values 1 to 3 show the rows
 * and mark one as selected. Each change uploads the new value, and only a successful reply redraws
 * the icons with the value that was sent. initData uses camera, so it relies on initView having
 * read the intent first.
 */
package com.bravavik.common.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;
import app.net.CommandBuilder;
import app.net.DeviceApi;

import java.util.Map;

public class NightModeActivity extends BaseActivity implements EntryView.SwitchCheckListener {

    public static final int DEFAULT_VALUE = 0;

    private final static String TAG = NightModeActivity.class.getName();

    private DeviceBean camera;
    private EntryView nightWatchEntry;
    private ImageView modeAutoIcon, modeAllColorIcon, modeIntelligentIcon;

    @Override
    protected int setContentById() {
        return R.layout.activity_night_mode;
    }

    @Override
    protected void initData() {
        // Asks only for night_view_model, wrapped in a sub-device id list with an empty id.
        String command = CommandBuilder.buildSubdevIdList("", new String[]{"night_view_model"});
        showLoadingDialog();
        // The reply goes through the dispatch listener; onNightModeLoaded dismisses the loading
        // dialog in both outcomes.
        DeviceApi.getInstance().syncDeviceData(TAG, camera.getDeviceOrChildId(), command, new ActivityNetDispatchListener(this));
    }

    @Override
    protected void initView() {
        camera = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        CommonNavBar navBar = viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, "", getString(R.string.setting_night_mode));
        navBar.setOnNavBarClick(new NavBarClickListener5(this));
        nightWatchEntry = viewUtils.getView(R.id.ev_night_watch);
        modeAutoIcon = viewUtils.getView(R.id.iv_mode_auto);
        modeAllColorIcon = viewUtils.getView(R.id.iv_mode_all_color);
        modeIntelligentIcon = viewUtils.getView(R.id.iv_mode_intelligent);

        nightWatchEntry.setSwitchCheckListener(this);
        viewUtils.setOnClickListener(R.id.rl_mode_auto, this);
        viewUtils.setOnClickListener(R.id.rl_mode_all_color, this);
        viewUtils.setOnClickListener(R.id.rl_mode_intelligent, this);
    }

    @Override
    public void onSwitchCheckChanged(View switchButton, boolean isChecked) {
        int id = switchButton.getId();
        if (id == R.id.ev_night_watch) {
            // Turning the switch on selects mode 1 (auto); turning it off sends 0.
            setNightMode(isChecked ? 1 : 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_mode_auto) {//自动
            setNightMode(1);
        } else if (id == R.id.rl_mode_all_color){//全彩
            setNightMode(2);
        } else if (id == R.id.rl_mode_intelligent) {//智能
            setNightMode(3);
        }
    }

    private void setNightMode(final int mode) {
        String command = CommandBuilder.buildSingle("night_view_model", mode);
        showLoadingDialog();
        // The requested mode travels with the handler, so a successful reply can redraw without
        // querying again.
        DeviceApi.getInstance().uploadDeviceData(TAG, camera.getDeviceOrChildId(), command, new ConfigHandler(this, mode));
    }

    /**
     * Marks exactly one row as selected; for example, mode 2 gives the selected icon to all-colour
     * and the plain icon to auto and intelligent.
     */
    private void updateModeIcons(int nightMode) {
        if (nightMode == 0) {// 关闭
            setModeVisible(false);
        } else {
            setModeVisible(true);
            modeAutoIcon.setImageDrawable(nightMode == 1 ? ContextCompat.getDrawable(this, R.drawable.list_icon_sle) : ContextCompat.getDrawable(this, R.drawable.list_icon_dx));
            modeAllColorIcon.setImageDrawable(nightMode == 2 ? ContextCompat.getDrawable(this, R.drawable.list_icon_sle) : ContextCompat.getDrawable(this, R.drawable.list_icon_dx));
            modeIntelligentIcon.setImageDrawable(nightMode == 3 ? ContextCompat.getDrawable(this, R.drawable.list_icon_sle) : ContextCompat.getDrawable(this, R.drawable.list_icon_dx));
        }
    }

    private void setModeVisible(boolean show) {
        // Keeps the switch in step with the rows: checked while a mode is shown, unchecked when
        // off.
        nightWatchEntry.setSwitchChecked(show);
        viewUtils.setVisible(R.id.rl_mode_auto, show);
        viewUtils.setVisible(R.id.rl_mode_all_color, show);
        viewUtils.setVisible(R.id.rl_mode_intelligent, show);
    }

    public static void onNightModeLoaded(NightModeActivity activity, NetEntity result, Cfg.OperationResultType resultType) {
        activity.dismissLoadingDialog();
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            // The value sits in a nested "data" map, and a missing key leaves the view unchanged.
            Map<String, Object> netEntity = ResultUtils.getMapFromResult(result.getResultMap(), "data");
            if (netEntity.get("night_view_model") != null) {
                int nightMode = ResultUtils.getIntFromResult(netEntity, "night_view_model");
                activity.updateModeIcons(nightMode);
            }
        } else {
            activity.showToast(resultType.getMessage());
        }
    }

    /**
     * mode is the value that was sent, not one read back from the device.
     */
    public static void onNightModeSet(NightModeActivity activity, int mode, Cfg.OperationResultType resultType) {
        activity.dismissLoadingDialog();
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            activity.updateModeIcons(mode);
        }
        // The result toast is shown on both success and failure.
        activity.showToast(resultType.getMessage());
    }


}
