/*
 * Screen for viewing and editing a device's detection rectangle. initData loads detection_area
 * from the device, and CoordinateView reports the drawn corners through setDetectArea. The nav
 * bar's right text switches between edit and save, and the corners are uploaded on save.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import app.net.CommandBuilder;
import app.net.DeviceApi;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.CoordinateView;
import com.prideria.yuankeshi.R;
import app.device3.DeviceBean;

/**
 * 检测区域设置
 */
public class DetectionAreaActivity extends BaseActivity implements CoordinateView.CoordinateListener {
    private static final String TAG = DetectionAreaActivity.class.getName();

    public static final int DEFAULT_VALUE = 0;

    private CommonNavBar navBar;
    private CoordinateView coordinateView;
    private DeviceBean deviceBean; // 设备信息

    /**
     * The corners last reported by setDetectArea: (x1,y1) is the start and (x2,y2) the end. All
     * four stay 0 until a report arrives.
     */
    private float x1, y1, x2, y2;

    @Override
    protected void initData() {
        // deviceBean is assigned in initView, so initView must run before this request.
        String areaCmd = CommandBuilder.getSimpleField("detection_area");
        DeviceApi.getInstance().syncDeviceData(TAG, deviceBean.getCameraId(), areaCmd, new DetectionAreaNetReturnListener(this, 0));
    }

    @Override
    protected void initView() {
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        navBar = (CommonNavBar) viewUtils.getView(R.id.navBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, getString(R.string.global_edit), getString(R.string.sensor_detect_area));
        navBar.setOnNavBarClick(new NavBarClickListener(this));
        coordinateView = (CoordinateView) viewUtils.getView(R.id.coordinator);
        coordinateView.setListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The parameter names shift: x and y become fields x1 and y1, and parameters x1 and y1 become
     * fields x2 and y2.
     */
    public void setDetectArea(float x, float y, float x1, float y1, boolean reset) {
        this.x1 = x;
        this.y1 = y;
        this.x2 = x1;
        this.y2 = y1;
    }

    public static void onNavBarAction(DetectionAreaActivity activity, CommonNavBar.NavBarItem item) {
        if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
            activity.finish();
        } else if (item == CommonNavBar.NavBarItem.RIGHT_TEXT) {
            // The label follows the mode being left. When editing it turns back to Edit as the
            // save is sent; otherwise it becomes Save.
            activity.navBar.setRightText(activity.getString(activity.coordinateView.isEdit() ? R.string.global_edit : R.string.global_save));
            if (activity.coordinateView.isEdit()) {
                // 检测到1区域无区域，点击保存，提示
                if (activity.x1 == 0 && activity.x2 == 0) {
                    activity.showToast(activity.getString(R.string.sensor_hint_least_one_detect_area));
                    return;
                }
                float startX = activity.x1;
                float endX = activity.x2;
                float startY = activity.y1;
                float endY = activity.y2;
                activity.showLoadingDialog();
                // Listener code 1 separates this save reply from the code-0 load started in
                // initData.
                DeviceApi.getInstance().uploadDeviceData(TAG, activity.deviceBean.getCameraId(), CommandBuilder.setDetectionArea(startX, startY, endX, endY), new DetectionAreaNetReturnListener(activity, 1));
            }
            // The edit mode flips only after any save has been sent, because the checks above read
            // the old mode.
            activity.coordinateView.setEdit(!activity.coordinateView.isEdit());
        }
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_detection_area;
    }
}
