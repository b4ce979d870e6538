/*
 * Shows a ringing call screen for a device and leads into the intercom screen. The icon and name
 * come from the device-type extra, and the phone vibrates in a repeating pattern until the screen
 * pauses. For a "CALL" call type, a task queued in onResume connects by itself after 3 seconds if
 * the microphone permission is already granted. Connect, permission grant and that timeout all
 * lead to startIntercom, which cancels the timeout, opens IntercomActivity and closes this screen.
 */
package com.bravavik.common.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CallView;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;

public class CallActivity extends BaseActivity {

    private CallView mCallView;
    private TextView tvDeviceName;

    @Override
    protected int setContentById() {
        return R.layout.activity_call;
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        setStatusBarColor(R.color.color_000000);
        // Call type from the intent. The connect button is shown only for "DOORBELL", and the
        // 3-second auto-connect runs only for "CALL".
        callType = getIntent().getStringExtra("intent_string");
    }

    private String callType;
    /**
     * Runs the auto-connect timeout. It is set to null once a "CALL" is hung up, so every later
     * use checks for null first.
     */
    private Handler handler = new Handler();
    private Vibrator vibrator;
    private final Runnable startCallViewRunnable = new Runnable() {
        @Override
        public void run() {
            startCallView(CallActivity.this);
        }
    };
    /**
     * The auto-connect task: queued in onResume for "CALL" calls and removed on pause, hang-up and
     * connect so it can't fire twice.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            autoConnect(CallActivity.this);
        }
    };

    @Override
    protected void initView() {
        mCallView = (CallView) viewUtils.getView(R.id.call_view);
        tvDeviceName = (TextView) viewUtils.getView(R.id.tv_device_name);
        // Device type is read from the same extra for each check, in order: doorbell, QT2, one-key
        // (which also shows the device name), and the lock icon for anything else.
        if (DeviceType.isDoorbell(DeviceType.getDeviceType(getIntent().getStringExtra("DEVICE_TYPE")))) {
            mCallView.setImageRes(R.drawable.call_icon_doorbell);
        } else if (DeviceType.isQT2(DeviceType.getDeviceType(getIntent().getStringExtra("DEVICE_TYPE")))) {
            mCallView.setImageRes(R.drawable.call_icon_q2);
        } else if (DeviceType.OneKey == DeviceType.getDeviceType(getIntent().getStringExtra("DEVICE_TYPE"))) {
            mCallView.setImageRes(R.drawable.call_icon_onekey);
            tvDeviceName.setText(getIntent().getStringExtra("intent_device_name"));
            tvDeviceName.setVisibility(View.VISIBLE);
        } else {
            mCallView.setImageRes(R.drawable.call_icon_lock);
        }
        viewUtils.setOnClickListener(R.id.tv_call_disconnect, this);
        viewUtils.setOnClickListener(R.id.tv_call_connect, this);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern alternates 800 ms off and 1000 ms on. A repeat index of 1 makes it loop from
        // the first on-phase, so it keeps vibrating until cancel() is called in onPause.
        vibrator.vibrate(new long[]{800, 1000, 800, 1000, 800, 1000}, 1);

        if ("DOORBELL".equals(callType)) {
            viewUtils.setVisible(R.id.tv_call_connect, true);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_call_disconnect == id) {
            if ("CALL".equals(callType) && null != handler) {
                handler.removeCallbacks(timeoutTask);
                handler = null;
            }
            finish();

        } else if (R.id.tv_call_connect == id) {
            // With no microphone permission, nothing happens here. A grant that comes back with
            // request code 1 is handled in onRequestPermissionsResult, which then connects.
            if (!isPermissionGranted(1, Manifest.permission.RECORD_AUDIO)) {
                return;
            }
            startIntercom();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops the vibration and the pending auto-connect. onResume queues the
        // auto-connect again for "CALL".
        vibrator.cancel();
        if (null != handler) {
            handler.removeCallbacks(timeoutTask);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && permissions.length > 0 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startIntercom();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The call animation starts 1 second after the screen resumes.
        mCallView.postDelayed(startCallViewRunnable, 1000);
        if ("CALL".equals(callType)) {
            // For "CALL", connects by itself 3 seconds after resuming unless the user has hung up
            // or connected first.
            handler.postDelayed(timeoutTask, 3000);
        }
    }

    // Connects automatically once the microphone permission is granted.
    public static void autoConnect(CallActivity activity) {
        if (activity.isPermissionGranted(1, Manifest.permission.RECORD_AUDIO)) {
            activity.startIntercom();
        }
    }

    /**
     * Called from startCallViewRunnable to start the CallView animation.
     */
    public static void startCallView(CallActivity activity) {
        activity.mCallView.start();
    }

    private void startIntercom() {
        // The timeout is removed first so a pending auto-connect can't open a second intercom
        // screen after this one.
        if (null != handler) {
            handler.removeCallbacks(timeoutTask);
        }
        Intent intent = new Intent(this, IntercomActivity.class);
        DeviceBean deviceBean = new DeviceBean();
        deviceBean.setCameraId(getIntent().getStringExtra("intent_device_Id"));
        deviceBean.setCameraName(getIntent().getStringExtra("intent_device_name"));
        // The intercom screen gets a new DeviceBean built from this screen's extras: camera id,
        // name and device type, plus the same call type.
        deviceBean.setTypeId(getIntent().getStringExtra("DEVICE_TYPE"));
        intent.putExtra("intent_bean", deviceBean);
        intent.putExtra("intent_string", callType);
        startActivity(intent);
        // Finishing here means Back from the intercom screen does not return to the ringing
        // screen.
        finish();
    }
}
