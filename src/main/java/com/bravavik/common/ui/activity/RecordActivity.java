/*
 * Hosts the recording screen for one device, showing either a cloud-recording list or a
 * card-recording list in a pager that cannot be swiped. initView reads the device, string and type
 * extras and titles the nav bar from the type. It then builds exactly one fragment and hands it
 * the device and string through a shared argument Bundle. The nav bar's right action opens a
 * browser page for the cloud purchase URL and carries the device along with it. Back presses are
 * offered to the fragments before the activity closes.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.NoScrollViewPager;
import com.prideria.yuankeshi.R;

import java.util.ArrayList;

import alarm.message.BaseAppFragment;
import alarm.message.CameraRecordFragment;
import alarm.message.TfRecordFragment;
import app.device3.DeviceBean;
import app.net.DeviceApi;
import app.ui.adapter.HomeFragmentPagerAdapter;
import app.util.FastClickGuard;
import app.util.FragmentBackHelper;

public class RecordActivity extends BaseActivity {
    /**
     * Holds the single fragment created in initView; the pager adapter is built over this list.
     */
    public ArrayList<BaseAppFragment> fragments = new ArrayList<>();
    private int currentPage = 0;
    /**
     * 1 selects cloud recordings and is the default when the extra is missing; any other value
     * selects card recordings.
     */
    private int intentType;
    private String intentString;
    private DeviceBean deviceBean;
    private CameraRecordFragment cameraRecordFragment;
    private TfRecordFragment tfRecordFragment;
    @Override
    protected void initData() {

    }

    /**
     * LEFT_FIRST closes the screen. RIGHT_FIRST opens the browser unless FastClickGuard reports a
     * repeated tap. It reads deviceBean, so it needs initView to have run first.
     */
    public static void handleNavBarAction(RecordActivity activity, CommonNavBar.NavBarItem which) {
        if(which == CommonNavBar.NavBarItem.LEFT_FIRST) {
            activity.finish();
        }else if (which == CommonNavBar.NavBarItem.RIGHT_FIRST) {
            if (!FastClickGuard.isFastClick()) {
                Intent intent = new Intent(activity, BrowserActivity.class);
                String url = DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().cloudBuyPayPageUrl);
                intent.putExtra("intent_string", url);
                intent.putExtra("intent_boolean", true);
                intent.putExtra("intent_type", "2");
                intent.putExtra("intent_bean", activity.deviceBean);
                intent.putExtra("intent_device_Id", activity.deviceBean.getCameraId());
                activity.startActivity(intent);
            }
        }
    }

    @Override
    protected void initView() {
        // The device extra is required: deviceBean is dereferenced a few lines below without a
        // null check.
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        intentString = getIntent().getStringExtra("intent_string");
        intentType = getIntent().getIntExtra("intent_type",1);//默认是云存储
        //顶部标题栏
        CommonNavBar navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        // The title follows intentType, so a missing extra shows the cloud-storage title.
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0, (intentType==1?getString(R.string.global_cloud_storage):getString(R.string.global_card_video)));
        navBar.setOnNavBarClick(new NavBarClickListener5(this));
        // For TMC1 devices the title is replaced with the cloud replay text and currentPage stays
        // 0.
        if(DeviceType.TMC1 == deviceBean.getDeviceType()) {
            navBar.setTitle(getString(R.string.device_cloud_replay));
        }else {
            if(intentType==1) {
                currentPage = 0;
            }else {
                currentPage = 1;
            }
        }
        //Fragments区域
        NoScrollViewPager contentView = viewUtils.getView(R.id.cotentView);
        // Paging by swipe is turned off; only setCurrentItem moves the pager.
        contentView.setScroll(false);
        // Fragment arguments reuse the same keys as this activity's own extras.
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_bean", deviceBean);
        bundle.putString("intent_string", intentString);
        if(intentType==1) {
            cameraRecordFragment = new CameraRecordFragment();
            cameraRecordFragment.setArguments(bundle);
            fragments.add(cameraRecordFragment);
        }else {
            tfRecordFragment = new TfRecordFragment();
            tfRecordFragment.setArguments(bundle);
            fragments.add(tfRecordFragment);
        }
        contentView.setAdapter(new HomeFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        contentView.setCurrentItem(currentPage);
    }

    @Override
    public void onBackPressed() {
        // 仅当 Fragment 处理了拦截时，才不结束 Activity
        if (!FragmentBackHelper.consumeBack(getSupportFragmentManager())) {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The fragment references are released in onDestroy, after the superclass has finished its
        // own teardown.
        cameraRecordFragment = null;
        tfRecordFragment = null;
    }

    @Override
    protected int setContentById() {
        return R.layout.record_activity;
    }

    @Override
    public void onClick(View v) {

    }
}
