/*
 * Settings screen for a lock's force-open alarm. The phone row opens InputActivity (request 100)
 * and shows the returned MOBILE text; the fingerprint and password rows open StressActivity with
 * TYPE 0 or 1 (request 101). The device and the optional sensor id come from the intent before the
 * layout is set, and the lock state is re-read on every resume and after a StressActivity result.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;
import app.net.DeviceApi;
import app.util.FastClickGuard;
import app.util.StringUtils;

public class OpenLockCallActivity extends BaseActivity{

    public static final int DEFAULT_VALUE = 0;

    /**
     * Used as the request tag for the device-info call.
     */
    private final String TAG = OpenLockCallActivity.class.getName();

    private CommonNavBar navBar;
    private DeviceBean camera;
    private String sensorId;

    @Override
    protected void initView() {
        navBar = viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, null, getString(R.string.lock_force_open_alarm));
        navBar.setOnNavBarClick(new NavBarClickListener5(this));
        viewUtils.setOnClickListener(R.id.ev_pressing_phone, this);
        viewUtils.setOnClickListener(R.id.et_stress_finger, this);
        viewUtils.setOnClickListener(R.id.et_stress_password, this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // Read before the layout is set, so the views set up later can rely on them.
        camera = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        sensorId = getIntent().getStringExtra("intent_sensor_id");
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_open_lock_call;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 100) {
            if (data != null) {
                String mobile = data.getStringExtra("MOBILE");
                EntryView pressingPhone = viewUtils.getView(R.id.ev_pressing_phone);
                pressingPhone.setRightMoreText(mobile);
            }
        } else if (requestCode == 101) {
            // A StressActivity result triggers a refresh here, and the following onResume
            // refreshes again.
            if (camera != null) {
                refreshLockState();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The debounce covers all three rows, so a quick double tap cannot start two activities.
        if (FastClickGuard.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.ev_pressing_phone){
            Intent inputIntent = new Intent(this, InputActivity.class);
            inputIntent.putExtra("intent_bean", camera);
            startActivityForResult(inputIntent, 100);
        } else if (id == R.id.et_stress_finger) {
            Intent stressIntent = new Intent(this, StressActivity.class);
            stressIntent.putExtra("intent_bean", camera);
            stressIntent.putExtra("TYPE", 0);
            // The sensor id is only forwarded when non-empty, so StressActivity sees no extra
            // otherwise.
            if (!StringUtils.isEmpty(sensorId)){
                stressIntent.putExtra("intent_sensor_id", sensorId);
            }
            startActivityForResult(stressIntent, 101);
        }else if (id == R.id.et_stress_password) {
            Intent stressIntent = new Intent(this, StressActivity.class);
            stressIntent.putExtra("intent_bean", camera);
            stressIntent.putExtra("TYPE", 1);
            if (!StringUtils.isEmpty(sensorId)){
                stressIntent.putExtra("intent_sensor_id", sensorId);
            }
            startActivityForResult(stressIntent, 101);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (camera != null) {
            refreshLockState();
        }
    }

    private void refreshLockState(){
        showLoadingDialog();
        // The child device id is preferred; the camera id is used only when the child id is empty.
        String forceAlarmId = TextUtils.isEmpty(camera.getChildDeviceId()) ? camera.getCameraId() : camera.getChildDeviceId();
        // The reply goes to the shared dispatch listener, which routes it back to this activity.
        DeviceApi.getInstance().getDeviceInfo(TAG, forceAlarmId, new ActivityNetDispatchListener(this));
    }
}
