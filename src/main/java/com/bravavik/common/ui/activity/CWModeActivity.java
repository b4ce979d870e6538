/*
 * Shows one lighting mode of a colour-temperature light for editing and uploads the result.
 * initView builds a new LightMode from the one passed in the intent, and the rename dialog and
 * both seek bars change that instance directly. initData shows its image, name and percentages.
 * The upload button posts every field of that instance to the device API and leaves the response
 * to a shared network callback.
 */
package com.bravavik.common.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.LanguageUtil;
import com.norbenia.projectframe.utils.StringMatchUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import java.util.HashMap;

import dialog.EditDialog;
import app.device3.DeviceBean;
import app.net.DeviceApi;
import app.ui.adapter.MapFactory;

public class CWModeActivity extends BaseActivity implements CommonNavBar.OnNavBarClickListener,
        SeekBar.OnSeekBarChangeListener {
    public static final String TAG = CWModeActivity.class.getName();

    private ImageView tvMode;
    private RelativeLayout rlModeName;
    private TextView tvModeName;
    private TextView tvLightPercent;
    private SeekBar sbLightStrength;
    private TextView tvColorPercent;
    private SeekBar sbColorStrength;
    private TextView tvUpload;
    private EditDialog modifyNameDialog;
    /**
     * Working mode object: changed by the rename dialog and the seek bars, and read field by field
     * when uploading.
     */
    private CWLightActivity.LightMode modeBean;

    @Override
    protected int setContentById() {
        return R.layout.activity_cw_mode_edit;
    }

    @Override
    protected void initView() {
        DeviceBean mDeviceBean = (DeviceBean) this.getIntent().getSerializableExtra("intent_bean");
        modeBean = (CWLightActivity.LightMode) getIntent().getSerializableExtra("cw_mode");
        // A missing "cw_mode" extra means there is nothing to edit, so the user is told that
        // loading failed and the screen is closed.
        if (null != modeBean) {
            modeBean = new CWLightActivity.LightMode(modeBean);
        } else {
            showToast(getString(R.string.hint_get_data_fail));
            finish();
        }

        CommonNavBar navBar = (CommonNavBar) viewUtils.getView(R.id.navBar);
        navBar.setDefaultIcon(R.drawable.select_btn_nav_back_white, "", getResources().getString(R.string.cw_mode_manage));
        navBar.setTitleColor(R.color.app_white_text_color);
        navBar.setBG(R.color.color_5bc6f0);
        navBar.setOnNavBarClick(this);

        tvMode = (ImageView) viewUtils.getView(R.id.iv_mode);
        rlModeName = (RelativeLayout) viewUtils.getView(R.id.rl_mode_name);
        tvModeName = (TextView) viewUtils.getView(R.id.tv_mode_name);
        sbLightStrength = (SeekBar) viewUtils.getView(R.id.sb_light_strength);
        tvLightPercent = (TextView) viewUtils.getView(R.id.tv_light_percent);
        sbColorStrength = (SeekBar) viewUtils.getView(R.id.sb_color_strength);
        tvColorPercent = (TextView) viewUtils.getView(R.id.tv_color_percent);
        tvUpload = (TextView) viewUtils.getView(R.id.tv_upload);
        // Only the right-hand (confirm) button does anything; cancel and the length callback are
        // left empty, so the dialog just closes.
        modifyNameDialog = new EditDialog(StringMatchUtils.EditType.NONE, CWModeActivity.this,
                getString(R.string.global_edit_name),
                null, null,
                getString(R.string.global_cancel), getString(R.string.global_confirm2),
                -1, -1, new EditDialog.EditListener() {
            @Override
            public void wrongLengthTrigger(boolean isWrongLength) {

            }

            @Override
            public void onLeftConfirmed(String text) {

            }

            @Override
            public void onRightConfirmed(String text) {
                // The typed name replaces only the name for the current app language: English
                // edits nameEn and any other language edits name, so the other field keeps its old
                // value.
                if (LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH) {
                    modeBean.setNameEn(text);
                } else {
                    modeBean.setName(text);
                }
                tvModeName.setText(text);
            }
        });
    }

    @Override
    protected void initData() {
        rlModeName.setOnClickListener(this);
        sbLightStrength.setOnSeekBarChangeListener(this);
        sbColorStrength.setOnSeekBarChangeListener(this);
        tvUpload.setOnClickListener(this);

        // Picks the picture for mode values 1 to 4; any other value leaves the ImageView with its
        // layout default.
        switch (modeBean.getMode()) {
            case 1://阅读
                tvMode.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cw_pic_reading2));
                break;
            case 2://工作
                tvMode.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cw_pic_work2));
                break;
            case 3://睡眠
                tvMode.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cw_pic_sleep2));
                break;
            case 4://休闲
                tvMode.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cw_pic_play2));
                break;
        }
        // The label uses the same language rule as the rename dialog, so a rename always shows in
        // the field it changed.
        if (LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH) {
            tvModeName.setText(modeBean.getNameEn());
        } else {
            tvModeName.setText(modeBean.getName());
        }
        // The seek bar listeners are already registered above, so these calls can be reported back
        // through onProgressChanged, which writes the same values into modeBean again.
        sbLightStrength.setProgress(modeBean.getLightBrightness());
        tvLightPercent.setText(modeBean.getLightBrightness() + "%");
        sbColorStrength.setProgress(modeBean.getColorTemperature());
        tvColorPercent.setText(modeBean.getColorTemperature() + "%");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_mode_name) {
            modifyNameDialog.dismissIfShowing();
            modifyNameDialog.show();

        } else if (v.getId() == R.id.tv_upload) {
            // The check reads the label, not modeBean, so only the name for the current language
            // must be non-empty. Both name and nameEn are still sent whatever they hold.
            if ("".equals(tvModeName.getText().toString())) {
                showToast(getString(R.string.hint_add_name_first));
                return;
            }
            showLoadingDialog();
            DeviceApi deviceApi = DeviceApi.getInstance();
            String deviceId = modeBean.getDeviceId();
            int mode = modeBean.getMode();
            String name = modeBean.getName();
            String nameEn = modeBean.getNameEn();
            int lightBrightness = modeBean.getLightBrightness();
            int colorTemperature = modeBean.getColorTemperature();
            // The upload reply goes to this callback, not to this method, and the loading dialog
            // opened above is left for it to handle.
            AsyncTaskUtils.OnNetReturnListener[] listeners = {new MultiActivityNetReturnCallback(this)};
            // The request body starts with device_id, and the mode number, both names, brightness
            // and colour temperature are added to it, all taken from modeBean.
            HashMap params = MapFactory.newSingleEntryMap(deviceApi, "device_id", deviceId);
            params.put("mode", mode);
            params.put("name", name);
            params.put("name_en", nameEn);
            params.put("light_brightness", lightBrightness);
            params.put("color_temperature", colorTemperature);
            deviceApi.requestPost(TAG, deviceApi.lightModeUpdateUrl, params, listeners);
        }
    }

    @Override
    public void onNavBarClick(CommonNavBar.NavBarItem item) {
        // Leaving through the back item closes the screen without uploading, so any edits made to
        // the copy are dropped.
        if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
            finish();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int p, boolean fromUser) {
        if (seekBar.getId() == R.id.sb_light_strength) {
            // Brightness can't go below 1. Dragging to 0 sets the bar back to 1, which can call
            // this method again with 1, and modeBean and the label then hold 1 and "1%" in both
            // cases.
            if (p < 1) {
                p = 1;
                sbLightStrength.setProgress(p);
            }
            modeBean.setLightBrightness(p);
            tvLightPercent.setText(p + "%");

        } else if (seekBar.getId() == R.id.sb_color_strength) {
            // Colour temperature has no lower limit, so 0 is stored as it is and shown as "0%".
            modeBean.setColorTemperature(p);
            tvColorPercent.setText(p + "%");

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        // Sets the status bar colour once the content view exists.
        setStatusBarColor(R.color.color_202a4e);
    }
}
