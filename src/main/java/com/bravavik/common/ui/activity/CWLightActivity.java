/*
 * Shows and controls a connected light's power, brightness and colour temperature, plus four
 * preset modes that the server stores. The activity reads its DeviceBean from the launching
 * Intent. initData wires the controls, and onResume (online devices only) requests the current
 * status and the mode list. The static handlers near the end take the activity and a request
 * outcome. Every handler, and every local gesture, funnels into applyLightState. That method
 * compares each requested value with a cached field and touches only the widgets whose value
 * changed. Slider drags preview locally, and the device command is sent only when the drag ends.
 */
package com.bravavik.common.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.LanguageUtil;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.widget.ArcSeekBar;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.RoundColorView;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.ui.adapter.MapFactory;
import app.util.ColorGradient;
import app.util.DialogManager;
import app.util.DialogManager.ButtonPosition;
import app.util.FastClickGuard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CWLightActivity extends BaseActivity implements CommonNavBar.OnNavBarClickListener, SeekBar.OnSeekBarChangeListener, ArcSeekBar.OnProgressChangeListener{
    public static final String TAG = CWLightActivity.class.getName();
    private CommonNavBar navBar;
    private RelativeLayout offlineLayout;

    private RelativeLayout lightAreaLayout;

    private ArcSeekBar arcSeekBar;
    private RoundColorView roundColorView;

    private ImageView offLightIcon;
    private ImageView onLightIcon;

    private LinearLayout strengthControl;
    private SeekBar strengthSeekBar;
    private TextView percentText;

    private RelativeLayout modeArea;
    private TextView editText;
    private ImageView currentModeImage;
    private LinearLayout readModeLayout;
    private LinearLayout workModeLayout;
    private LinearLayout sleepModeLayout;
    private LinearLayout playModeLayout;
    private ImageView readModeImage;
    private ImageView workModeImage;
    private ImageView sleepModeImage;
    private ImageView playModeImage;
    private ImageView powerImage;
    private TextView modeText;
    private TextView timingText;

    private DeviceBean device;

    private ColorGradient colorHelper;
    //暖-白-冷蓝
    private final int[] arcColors = new int[]{0xFFFFE5B1, 0xFFFFFFFF, 0xFFD3EFFF};
    private final float[] arcPositions = new float[]{0f, 0.5f, 1f};

    /**
     * Colour temperature divided by 100, from 0 to 1. The default 0.5 matches the default
     * colorTemperature of 50.
     */
    private float colorRatio = 0.5f;
    /**
     * Brightness percent divided by 100. ColorGradient uses it as the second argument of colorAt.
     */
    private float brightnessRatio = 1.0f;

    /**
     * Cached power state (0 off, 1 on) that applyLightState diffs against. Because it starts at 0,
     * a first status of "off" changes no widgets, so the layout's initial visibility must already
     * match the off state.
     */
    private int lightStatus = 0;
    private int brightness = 100;
    private int colorTemperature = 50;
    /**
     * Which panel is shown: 0 is the light sliders area, 1 is the mode area. Only applyLightState
     * changes it.
     */
    private int panelState = 0;

    /**
     * 1-based mode number from 1 to 4. It indexes modes as currentMode - 1.
     */
    private int currentMode = 1;
    /**
     * Presets in server order, rebuilt by onModesLoaded. The UI assumes index 0..3 means read,
     * work, sleep, play.
     */
    private List<LightMode> modes;


    @Override
    protected int setContentById() {
        return R.layout.activity_cw_light;
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        setStatusBarColor(R.color.color_202a4e);
    }

    @Override
    protected void initView() {
        // The launching Intent must carry a DeviceBean under "intent_bean". Every later method
        // reads this field without checking it.
        device = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        navBar = viewUtils.getView(R.id.navBar);
        // The right nav icon depends on getIsShare(). The title falls back to the default string
        // only when the camera name is exactly empty.
        navBar.setDefaultIcon(R.drawable.select_btn_nav_back_white, device.getIsShare() ?
                        R.drawable.select_btn_nav_delete_white : R.drawable.selector_setting_opera_white,
                "".equals(device.getCameraName()) ? getString(R.string.cw_title) : device.getCameraName());
        navBar.setTitleColor(R.color.app_white_text_color);
        navBar.setBG(R.color.color_202a4e);
        navBar.setOnNavBarClick(this);

        offlineLayout = viewUtils.getView(R.id.rl_offline);
        lightAreaLayout = viewUtils.getView(R.id.rl_light_area);
        arcSeekBar = viewUtils.getView(R.id.arc_light_seek_bar);
        roundColorView = viewUtils.getView(R.id.round_color);

        offLightIcon = viewUtils.getView(R.id.iv_off_light);
        onLightIcon = viewUtils.getView(R.id.iv_on_light);

        strengthControl = viewUtils.getView(R.id.ll_light_strength_control);
        strengthSeekBar = viewUtils.getView(R.id.sb_light_strength);
        percentText = viewUtils.getView(R.id.tv_light_percent);

        modeArea = viewUtils.getView(R.id.rl_mode_area);
        editText = viewUtils.getView(R.id.tv_edit);
        currentModeImage = viewUtils.getView(R.id.iv_current_mode);
        readModeLayout = viewUtils.getView(R.id.ll_mode_read);
        workModeLayout = viewUtils.getView(R.id.ll_mode_work);
        sleepModeLayout = viewUtils.getView(R.id.ll_mode_sleep);
        playModeLayout = viewUtils.getView(R.id.ll_mode_play);
        readModeImage = viewUtils.getView(R.id.iv_mode_read);
        workModeImage = viewUtils.getView(R.id.iv_mode_work);
        sleepModeImage = viewUtils.getView(R.id.iv_mode_sleep);

        playModeImage = viewUtils.getView(R.id.iv_mode_play);
        powerImage = viewUtils.getView(R.id.iv_light);
        modeText = viewUtils.getView(R.id.tv_mode);
        timingText = viewUtils.getView(R.id.tv_timing);
    }

    @Override
    public void onNavBarClick(CommonNavBar.NavBarItem navBarItem) {
        if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
            finish();
        } else if (navBarItem ==CommonNavBar.NavBarItem.RIGHT_FIRST) {
            // Ignores rapid repeated taps, so at most one dialog or one settings screen opens per
            // burst.
            if (FastClickGuard.isFastClick()) {
                return;
            }
            if ("1".equals(device.getShare())) {
                //共享：解绑
                DialogManager.getInstance().showTitledDialog(CWLightActivity.this,
                        null,
                        getResources().getString(R.string.device_unbind_title),
                        getResources().getString(R.string.global_cancel),
                        getResources().getString(R.string.global_confirm),
                        new CWLightListener(this, 0));
            } else {
                //非共享：设置
                Intent intent = new Intent(CWLightActivity.this, DeviceSettingsActivity.class);
                intent.putExtra("intent_bean", device);
                startActivity(intent);
            }
        }
    }

    /**
     * Handler for the unbind dialog: only the RIGHT button, which carries the confirm label, sends
     * the request. Any other button simply lets the dialog close. The outcome returns through a
     * listener built with code 2.
     */
    public static void onUnbindConfirmed(CWLightActivity cwLightActivity, ButtonPosition buttonPosition) {
        if (buttonPosition == ButtonPosition.RIGHT) {
            // 调用解绑
            cwLightActivity.showLoadingDialog();
            DeviceApi.getInstance().shareDevice(TAG, cwLightActivity.device.getCameraId(),
                    "", new CWLightNetReturnListener(cwLightActivity, 2));
        }
    }

    @Override
    protected void initData() {
        // Built here, before any network result can reach applyLightState, because every
        // brightness or colour change calls colorHelper.
        colorHelper = new ColorGradient(arcColors, arcPositions);
        // Created empty so that onModesLoaded can clear and refill it, and the size guard in
        // onClick sees 0 until the first load.
        modes = new ArrayList<>();
        arcSeekBar.setOnProgressChangeListener(this);
        strengthSeekBar.setOnSeekBarChangeListener(this);
        editText.setOnClickListener(this);
        readModeLayout.setOnClickListener(this);
        workModeLayout.setOnClickListener(this);
        sleepModeLayout.setOnClickListener(this);
        playModeLayout.setOnClickListener(this);
        powerImage.setOnClickListener(this);
        modeText.setOnClickListener(this);
        timingText.setOnClickListener(this);

        //设备离线状态
        if (device.getOnline().equals("0")) {
            offlineLayout.setVisibility(View.VISIBLE);
            powerImage.setEnabled(false);
            modeText.setEnabled(false);
            modeText.setTextColor(getColor(R.color.color_50ffffff));
            timingText.setEnabled(false);
            timingText.setTextColor(getColor(R.color.color_50ffffff));
        } else {
            offlineLayout.setVisibility(View.GONE);
            powerImage.setEnabled(true);
            modeText.setEnabled(false);
            modeText.setTextColor(getColor(R.color.color_50ffffff));
            timingText.setEnabled(true);
            timingText.setTextColor(getColor(R.color.color_ffffff));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //设备离线状态下不调用设备状态查询接口
        if (!device.getOnline().equals("0")) {
            // Asks for the same three keys that onStatusLoaded parses.
            String gdcArray = CommandBuilder.buildGdcArray("power_switch", "light_brightness", "cct_value");
            DeviceApi.getInstance().syncDeviceData(TAG, device.getCameraId(), gdcArray, new CWLightNetReturnListener(this, 0));

            // The loading dialog is shown only around the mode-list request. onModesLoaded
            // dismisses it, and the status result does not.
            showLoadingDialog();
            DeviceApi.getInstance().requestGet(TAG, DeviceApi.getInstance().lightModeUrl,
                    MapFactory.newSingleEntryMap(DeviceApi.getInstance(), "device_id", device.getCameraId()),
                    new CWLightNetReturnListener(this, 1));
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private synchronized void applyLightState(int newLightStatus, int newPercent, int newColor, int newUserChoice, int newCurrentMode) {
        LogAppUtils.debug(TAG + "\nnewLightStatus="+newLightStatus+"\nnewLightPercent="+newPercent+"\nnewLightColor="+newColor
                +"\nnewCurrentMode="+newCurrentMode);
        // The mode panel can't be shown while the light is off, so an off status always returns to
        // the light area.
        if (newLightStatus == 0) {
            newUserChoice = 0;
        }
        if (newUserChoice != panelState) {
            panelState = newUserChoice;
            if (newUserChoice == 0) {
                lightAreaLayout.setVisibility(View.VISIBLE);
                modeArea.setVisibility(View.GONE);
                modeText.setTextColor(getResources().getColor(R.color.color_ffffff));
            } else if (newUserChoice == 1) {
                lightAreaLayout.setVisibility(View.GONE);
                modeArea.setVisibility(View.VISIBLE);
                modeText.setTextColor(getResources().getColor(R.color.color_1ea3ff));
            }
        }

        // The chosen mode gets its "_h" thumbnail and a large picture, and the other three get
        // "_n". A value outside 1..4 is cached but changes no images.
        if (newCurrentMode != currentMode) {
            currentMode = newCurrentMode;
            if (newCurrentMode == 1) {
                currentModeImage.setImageDrawable(getResources().getDrawable(R.drawable.cw_pic_reading2, null));
                readModeImage.setImageDrawable(getResources().getDrawable(R.drawable.cw_pic_reading1_h, null));
                workModeImage.setImageDrawable(getResources().getDrawable(R.drawable.cw_pic_work1_n, null));
                sleepModeImage.setImageDrawable(getResources().getDrawable(R.drawable.cw_pic_sleep1_n, null));
                playModeImage.setImageDrawable(getResources().getDrawable(R.drawable.cw_pic_play1_n, null));
            } else if (newCurrentMode == 2) {
                currentModeImage.setImageDrawable(getResources().getDrawable(R.drawable.cw_pic_work2, null));
                readModeImage.setImageDrawable(getResources().getDrawable(R.drawable.cw_pic_reading1_n, null));
                workModeImage.setImageDrawable(getResources().getDrawable(R.drawable.cw_pic_work1_h, null));
                sleepModeImage.setImageDrawable(getResources().getDrawable(R.drawable.cw_pic_sleep1_n, null));
                playModeImage.setImageDrawable(getResources().getDrawable(R.drawable.cw_pic_play1_n, null));
            } else if (newCurrentMode == 3) {
                currentModeImage.setImageDrawable(getResources().getDrawable(R.drawable.cw_pic_sleep2, null));
                readModeImage.setImageDrawable(getResources().getDrawable(R.drawable.cw_pic_reading1_n, null));
                workModeImage.setImageDrawable(getResources().getDrawable(R.drawable.cw_pic_work1_n, null));
                sleepModeImage.setImageDrawable(getResources().getDrawable(R.drawable.cw_pic_sleep1_h, null));
                playModeImage.setImageDrawable(getResources().getDrawable(R.drawable.cw_pic_play1_n, null));
            } else if (newCurrentMode == 4) {
                currentModeImage.setImageDrawable(getResources().getDrawable(R.drawable.cw_pic_play2, null));
                readModeImage.setImageDrawable(getResources().getDrawable(R.drawable.cw_pic_reading1_n, null));
                workModeImage.setImageDrawable(getResources().getDrawable(R.drawable.cw_pic_work1_n, null));
                sleepModeImage.setImageDrawable(getResources().getDrawable(R.drawable.cw_pic_sleep1_n, null));
                playModeImage.setImageDrawable(getResources().getDrawable(R.drawable.cw_pic_play1_h, null));
            }
        }

        // Turning off hides the sliders and colour disc and disables the mode switch. Turning on
        // restores them and recolours the mode text to match the current panel.
        if (newLightStatus != lightStatus) {
            lightStatus = newLightStatus;
            if (newLightStatus == 0) {
                powerImage.setImageDrawable(getResources().getDrawable(R.drawable.cw_btn_power_n, null));
                modeText.setEnabled(false);
                modeText.setTextColor(getColor(R.color.color_50ffffff));
                offLightIcon.setVisibility(View.VISIBLE);
                arcSeekBar.setVisibility(View.INVISIBLE);
                roundColorView.setVisibility(View.INVISIBLE);
                onLightIcon.setVisibility(View.INVISIBLE);
                strengthControl.setVisibility(View.INVISIBLE);
            } else if (newLightStatus == 1) {
                powerImage.setImageDrawable(getResources().getDrawable(R.drawable.cw_btn_power_h, null));
                modeText.setEnabled(true);
                if (panelState == 0) {
                    modeText.setTextColor(getColor(R.color.color_ffffff));
                } else if (panelState == 1) {
                    modeText.setTextColor(getColor(R.color.color_1ea3ff));
                }

                offLightIcon.setVisibility(View.GONE);
                arcSeekBar.setVisibility(View.VISIBLE);
                roundColorView.setVisibility(View.VISIBLE);
                onLightIcon.setVisibility(View.VISIBLE);
                strengthControl.setVisibility(View.VISIBLE);
            }
        }

        // The cache is written before setProgress. If the seek bar reports the change back through
        // onProgressChanged, the re-entrant call sees an equal value and does nothing. Example: 40
        // shows "40%" and sets brightnessRatio to 0.4.
        if (newPercent != brightness) {
            brightness = newPercent;
            strengthSeekBar.setProgress(newPercent);
            percentText.setText(brightness + "%");
            brightnessRatio = (float) brightness / 100;
            roundColorView.setRoundViewColor(colorHelper.colorAt(colorRatio, brightnessRatio));
        }

        // The same cache-first order applies to the arc bar. For example, 75 gives colorRatio
        // 0.75, halfway between the white stop and the cool-blue stop. The disc is repainted with
        // the current brightnessRatio.
        if (newColor != colorTemperature) {
            colorTemperature = newColor;
            arcSeekBar.setProgress(newColor);
            colorRatio = (float) colorTemperature / 100;
            roundColorView.setRoundViewColor(colorHelper.colorAt(colorRatio, brightnessRatio));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_edit) {
            // Opens the editor only when the current mode has a loaded entry. For example,
            // currentMode 3 needs at least three presets before modes.get(2) is read.
            if (modes != null && modes.size() >= currentMode) {
                Intent intent = new Intent(CWLightActivity.this, CWModeActivity.class);
                intent.putExtra("intent_bean", device);
                intent.putExtra("cw_mode", modes.get(currentMode - 1));
                startActivity(intent);
            }
        } else if (v.getId() == R.id.ll_mode_read) {
            selectMode(1);
        } else if (v.getId() == R.id.ll_mode_work) {
            selectMode(2);
        } else if (v.getId() == R.id.ll_mode_sleep) {
            selectMode(3);
        } else if (v.getId() == R.id.ll_mode_play) {
            selectMode(4);
        } else if (v.getId() == R.id.iv_light) {
            // Tapping power only sends the command. lightStatus flips in onPowerSet after the
            // server reports success.
            if (lightStatus == 0) {
                switchPower(1);
            } else if (lightStatus == 1) {
                switchPower(0);
            }
        } else if (v.getId() == R.id.tv_mode) {
            // Toggles the panel locally with no request. Every other value is passed through
            // unchanged.
            if (panelState == 0) {
                applyLightState(lightStatus, brightness, colorTemperature, 1, currentMode);
            } else if (panelState == 1) {
                applyLightState(lightStatus, brightness, colorTemperature, 0, currentMode);
            }
        } else if (v.getId() == R.id.tv_timing) {
            //定时
            Intent intent =  new Intent(this, TimingDeviceActivity.class);
            intent.putExtra("intent_bean", device);
            startActivity(intent);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.sb_light_strength) {
            applyLightState(lightStatus, progress, colorTemperature, panelState, currentMode);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Brightness is never sent below 1. A drag to 0 sends "1", and on success onBrightnessSet
        // applies 1. Until then the preview still shows 0%.
        int progress = seekBar.getProgress();
        if (progress < 1) {
            progress = 1;
        }

        //调用设置亮度接口
        showLoadingDialog();
        // The listener is built with the sent value and code 0, so the confirmed value comes back
        // to onBrightnessSet.
        DeviceApi.getInstance().uploadDeviceData(TAG, device.getCameraId(),
                CommandBuilder.buildMap(new String[]{"light_brightness"}, progress + ""),
                new CWLightPositionNetReturnListener(this, progress, 0));
    }

    /**
     * Asks the server to run preset mode 1..4. onModeApplied later reads modes.get(mode - 1), so
     * this relies on the list having been loaded.
     */
    private void selectMode(int mode) {
        showLoadingDialog();
        HashMap map = MapFactory.newSingleEntryMap(DeviceApi.getInstance(), "device_id", device.getCameraId());
        map.put("mode", mode);
        DeviceApi.getInstance().requestGet(TAG, DeviceApi.getInstance().lightModeRunUrl,
                map,
                new CWLightPositionNetReturnListener(this, mode, 3));
    }

    private void switchPower(int status) {
        showLoadingDialog();
        // Sends "0" or "1" for power_switch. The listener carries the requested status and code 1.
        DeviceApi.getInstance().uploadDeviceData(TAG, device.getCameraId(),
                CommandBuilder.buildMap(new String[]{"power_switch"}, status + ""),
                new CWLightPositionNetReturnListener(this, status, 1));
    }

    @Override
    public void onArcProgressChanged(ArcSeekBar arcSeekBar, int progress, boolean fromUser) {
        if (arcSeekBar.getId() == R.id.arc_light_seek_bar) {
            applyLightState(lightStatus, brightness, progress, panelState, currentMode);
        }
    }

    @Override
    public void onArcTrackingStopped(ArcSeekBar arcSeekBar) {
        // Sends the raw arc progress, 0 included. The listener carries it with code 2.
        int progress = arcSeekBar.getProgress();
        showLoadingDialog();
        DeviceApi.getInstance().uploadDeviceData(TAG, device.getCameraId(),
                CommandBuilder.buildMap(new String[]{"cct_value"}, progress + ""),
                new CWLightPositionNetReturnListener(this, progress, 2));
    }

    /**
     * One server preset. It is Serializable so that onClick can pass it to the mode editor as the
     * "cw_mode" extra.
     */
    public static class LightMode implements Serializable {
        private String deviceId;
        private int mode;
        private String name;
        private String nameEn;
        private int lightBrightness;
        private int colorTemperature;
        /**
         * 1 marks the preset currently active on the device. onModesLoaded reads it to pick
         * currentMode.
         */
        private int selected;

        public LightMode(String deviceId, int mode, String name, String nameEn, int lightBrightness, int colorTemperature, int selected) {
            this.deviceId = deviceId;
            this.mode = mode;
            this.name = name;
            this.nameEn = nameEn;
            this.lightBrightness = lightBrightness;
            this.colorTemperature = colorTemperature;
            this.selected = selected;
        }

        /**
         * Field-by-field copy, so edits to the copy leave the source preset unchanged.
         */
        public LightMode(LightMode oldDetail){
            this.deviceId = oldDetail.getDeviceId();
            this.mode = oldDetail.getMode();
            this.name= oldDetail.getName();
            this.nameEn = oldDetail.getNameEn();
            this.lightBrightness = oldDetail.getLightBrightness();
            this.colorTemperature = oldDetail.getColorTemperature();
            this.selected = oldDetail.getSelected();
        }

        public int getColorTemperature() {
            return colorTemperature;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public int getLightBrightness() {
            return lightBrightness;
        }

        public int getMode() {
            return mode;
        }

        public String getName() {
            return name;
        }

        public String getNameEn() {
            return nameEn;
        }

        public int getSelected() {
            return selected;
        }

        public void setColorTemperature(int colorTemperature) {
            this.colorTemperature = colorTemperature;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setLightBrightness(int lightBrightness) {
            this.lightBrightness = lightBrightness;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNameEn(String nameEn) {
            this.nameEn = nameEn;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }
    }

    /**
     * Empty or missing values read as 0, so a response without power_switch renders the light as
     * off. The panel and mode are kept as they are. Text that isn't numeric would throw from
     * parseInt.
     */
    public static void onStatusLoaded(CWLightActivity cwLightActivity, NetEntity netEntity, Cfg.OperationResultType operationResultType) {
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            Map<String, Object> result = ResultUtils.getMapFromResult(netEntity.getResultMap(), "data");
            String landPower = ResultUtils.getStringFromResult(result, "power_switch");
            int lightSwitch = TextUtils.isEmpty(landPower) ? 0 : Integer.parseInt(landPower);
            String landPercent = ResultUtils.getStringFromResult(result, "light_brightness");
            int percent = TextUtils.isEmpty(landPercent) ? 0 : Integer.parseInt(landPercent);
            String landTemper = ResultUtils.getStringFromResult(result, "cct_value");
            int temperature = TextUtils.isEmpty(landTemper) ? 0 : Integer.parseInt(landTemper);
            cwLightActivity.applyLightState(lightSwitch, percent, temperature, cwLightActivity.panelState, cwLightActivity.currentMode);
        } else {
            ToastUtils.getInstance().showOneToast(operationResultType.getMessage());
        }
    }

    /**
     * Rebuilds the preset list on each load and closes the loading dialog that onResume opened.
     * Empty fields default to mode 1, brightness 1, temperature 0 and not selected. If several
     * entries have selected = 1, the last one wins. If none does, the mode falls back to 1.
     */
    public static void onModesLoaded(CWLightActivity cwLightActivity, NetEntity netEntity, Cfg.OperationResultType operationResultType){
        cwLightActivity.dismissLoadingDialog();
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            List<Map<String, Object>> resultList = ResultUtils.getListFromResult(netEntity.getResultMap(), "data");
            cwLightActivity.modes.clear();
            int currentMode = 0;
            for (Map<String, Object> result : resultList) {
                String mode = ResultUtils.getStringFromResult(result, "mode");
                String brightness = ResultUtils.getStringFromResult(result, "light_brightness");
                String temperature = ResultUtils.getStringFromResult(result, "color_temperature");
                String selected = ResultUtils.getStringFromResult(result, "selected");

                LightMode lightMode = new LightMode(ResultUtils.getStringFromResult(result, "device_id"), Integer.parseInt(
                        TextUtils.isEmpty(mode) ? "1" : mode),
                        ResultUtils.getStringFromResult(result, "name"),
                        ResultUtils.getStringFromResult(result, "name_en"),
                        Integer.parseInt(TextUtils.isEmpty(brightness) ? "1" : brightness),
                        Integer.parseInt(TextUtils.isEmpty(temperature) ? "0" : temperature),
                        Integer.parseInt(TextUtils.isEmpty(selected) ? "0" : selected));
                cwLightActivity.modes.add(lightMode);

                if (lightMode.getSelected() == 1) {
                    currentMode = lightMode.getMode();
                }
            }
            // Labels are filled by position, so the response must hold at least four presets in
            // read, work, sleep, play order. Fewer would make get(3) throw.
            if(LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH){
                ((TextView)cwLightActivity.viewUtils.getView(R.id.tv_mode_read)).setText(cwLightActivity.modes.get(0).getNameEn());
                ((TextView)cwLightActivity.viewUtils.getView(R.id.tv_mode_work)).setText(cwLightActivity.modes.get(1).getNameEn());
                ((TextView)cwLightActivity.viewUtils.getView(R.id.tv_mode_sleep)).setText(cwLightActivity.modes.get(2).getNameEn());
                ((TextView)cwLightActivity.viewUtils.getView(R.id.tv_mode_play)).setText(cwLightActivity.modes.get(3).getNameEn());
            }else{
                ((TextView)cwLightActivity.viewUtils.getView(R.id.tv_mode_read)).setText(cwLightActivity.modes.get(0).getName());
                ((TextView)cwLightActivity.viewUtils.getView(R.id.tv_mode_work)).setText(cwLightActivity.modes.get(1).getName());
                ((TextView)cwLightActivity.viewUtils.getView(R.id.tv_mode_sleep)).setText(cwLightActivity.modes.get(2).getName());
                ((TextView)cwLightActivity.viewUtils.getView(R.id.tv_mode_play)).setText(cwLightActivity.modes.get(3).getName());
            }
            // Re-applies the cached light values, so only the mode highlight can change here.
            cwLightActivity.applyLightState(cwLightActivity.lightStatus, cwLightActivity.brightness, cwLightActivity.colorTemperature, cwLightActivity.panelState,
                    currentMode != 0 ? currentMode : 1);
        } else {
            ToastUtils.getInstance().showOneToast(operationResultType.getMessage());
        }
    }

    /**
     * status is the value that switchPower sent. The UI changes only on success. On failure a
     * toast appears and the power icon keeps its old state.
     */
    public static void onPowerSet(CWLightActivity cwLightActivity, int status, Cfg.OperationResultType operationResultType) {
        cwLightActivity.dismissLoadingDialog();
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            cwLightActivity.applyLightState(status, cwLightActivity.brightness, cwLightActivity.colorTemperature, cwLightActivity.panelState,
                    cwLightActivity.currentMode);
        } else {
            ToastUtils.getInstance().showOneToast(operationResultType.getMessage());
        }
    }

    /**
     * Takes the preset's stored brightness and colour temperature, so the sliders jump to mode 2's
     * values after mode 2 runs. The mode must be 1 up to the list size.
     */
    public static void onModeApplied(CWLightActivity cwLightActivity, int mode, Cfg.OperationResultType operationResultType) {
        cwLightActivity.dismissLoadingDialog();
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            LightMode lightMode = cwLightActivity.modes.get(mode-1);
            cwLightActivity.applyLightState(cwLightActivity.lightStatus, lightMode.getLightBrightness(), lightMode.getColorTemperature(), cwLightActivity.panelState,
                    mode);
        } else {
            ToastUtils.getInstance().showOneToast(operationResultType.getMessage());
        }
    }

    /**
     * On success the clamped value that was sent becomes the displayed value. On failure only a
     * toast appears, and the slider keeps its dragged preview.
     */
    public static void onBrightnessSet(CWLightActivity cwLightActivity, int brightness, Cfg.OperationResultType operationResultType) {
        cwLightActivity.dismissLoadingDialog();
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            cwLightActivity.applyLightState(cwLightActivity.lightStatus, brightness, cwLightActivity.colorTemperature,
                    cwLightActivity.panelState, cwLightActivity.currentMode);
        } else {
            ToastUtils.getInstance().showOneToast(operationResultType.getMessage());
        }
    }

    /**
     * Confirms the colour temperature that was sent. As with brightness, a failure leaves the
     * previewed arc position and colour on screen.
     */
    public static void onColorTempSet(CWLightActivity cwLightActivity, int colorTemperature, Cfg.OperationResultType operationResultType) {
        cwLightActivity.dismissLoadingDialog();
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            cwLightActivity.applyLightState(cwLightActivity.lightStatus, cwLightActivity.brightness, colorTemperature, cwLightActivity.panelState,
                    cwLightActivity.currentMode);
        } else {
            ToastUtils.getInstance().showOneToast(operationResultType.getMessage());
        }
    }
}
