/*
 * Hosts two lists of lock temporary passwords in a pager: one-time passwords at index 0 and period
 * passwords at index 1. A radio group chooses the page. A popup menu offers adding either kind or
 * deleting passwords. The device info string from "intent_bean" is passed to the add screen and to
 * the delete request. Radio changes move the pager; page changes check the matching radio and call
 * the fragments' onPause and onResume by hand. A successful delete refreshes both lists.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.widget.NoScrollViewPager;
import com.prideria.yuankeshi.R;

import app.ui.adapter.HomeFragmentPagerAdapter;
import alarm.message.BaseAppFragment;
import alarm.message.TempPasswordListFragment;
import alarm.message.PeriodPasswordListFragment;
import app.net.DeviceApi;
import app.util.DensityUtils;
import app.util.DialogManager;

import java.util.ArrayList;

/**
 * 临时密码
 */
public class TempPasswordActivity extends BaseActivity {
    private static final String TAG = TempPasswordActivity.class.getName();

    /**
     * Swiping is turned off, so only the radio buttons change the page.
     */
    private NoScrollViewPager viewPager;
    /**
     * The order must match pageIndex and the cases in onPageSelected: the one-time list first, the
     * period list second.
     */
    public ArrayList<BaseAppFragment> fragments = new ArrayList<>();
    private RadioGroup radioGroup;
    private RadioButton leftButton;
    private RadioButton rightButton;
    private int pageIndex = 0;
    private TempPasswordListFragment passwordFragment;
    private PeriodPasswordListFragment cyclePasswordFragment;
    /**
     * A new popup is made each time the menu opens; the menu item handlers dismiss the current
     * one.
     */
    private PopupWindow popupWindow;
    private String deviceInfo;

    public static final int defaultValue = 0;


    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        // Kept as the raw extra string and passed on unchanged to the add screen and the delete
        // call.
        deviceInfo = getIntent().getStringExtra("intent_bean");
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_temp_password;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        viewPager = (NoScrollViewPager) viewUtils.getView(R.id.contentView);
        viewPager.setScroll(false);
        radioGroup = (RadioGroup) viewUtils.getView(R.id.fragment_rg);
        leftButton = (RadioButton) viewUtils.getView(R.id.fragment_rb_left);
        rightButton = (RadioButton) viewUtils.getView(R.id.fragment_rb_right);
        viewUtils.setOnClickListener(R.id.tv_admin, this);

        // The radio is checked before the listener is attached, so this does not fire
        // onCheckedChanged, and pageIndex is set by hand.
        leftButton.setChecked(true);
        pageIndex = 0;

        radioGroup.setOnCheckedChangeListener((group, checkedId) -> onCheckedChanged(this, group, checkedId));
        passwordFragment = new TempPasswordListFragment();
        cyclePasswordFragment = new PeriodPasswordListFragment();

        fragments.add(passwordFragment);
        fragments.add(cyclePasswordFragment);
        HomeFragmentPagerAdapter pagerAdapter = new HomeFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        viewPager.setCurrentItem(pageIndex);
    }

    /**
     * Maps the left radio to page 0 and the right to 1; any other id leaves pageIndex as it was.
     */
    static void onCheckedChanged(TempPasswordActivity activity, RadioGroup group, int checkedId) {
        if (checkedId == R.id.fragment_rb_left) {
            activity.pageIndex = 0;
        } else if (checkedId == R.id.fragment_rb_right) {
            activity.pageIndex = 1;
        }
        activity.viewPager.setCurrentItem(activity.pageIndex);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    leftButton.setChecked(true);
                    if (cyclePasswordFragment != null) {
                        cyclePasswordFragment.onPause();
                    }
                    if (passwordFragment != null) {
                        passwordFragment.onResume();
                    }
                    break;
                case 1:
                    rightButton.setChecked(true);
                    if (passwordFragment != null) {
                        passwordFragment.onPause();
                    }
                    if (cyclePasswordFragment != null) {
                        cyclePasswordFragment.onResume();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_admin) {
            View view = LayoutInflater.from(this).inflate(R.layout.lock_temp_pass_view, null);
            //创建PopupWindow
            popupWindow = new PopupWindow(this);

            popupWindow.setContentView(view);

            // A 160dp square with a transparent background that closes on an outside touch. It is
            // focusable, so it takes input while open.
            popupWindow.setWidth(DensityUtils.dp2px(this, 160f));
            popupWindow.setHeight(DensityUtils.dp2px(this, 160f));

            //设置PopupWindow透明背景
            Drawable background = new ColorDrawable(Color.TRANSPARENT);
            popupWindow.setBackgroundDrawable(background);

            //点击外部消失
            popupWindow.setOutsideTouchable(true);
            //设置可以获取焦点
            popupWindow.setFocusable(true);

            // The menu items route back into this same onClick.
            view.findViewById(R.id.tv_temp_password).setOnClickListener(this);
            view.findViewById(R.id.tv_cycle_password).setOnClickListener(this);
            view.findViewById(R.id.tv_del_password).setOnClickListener(this);
            // Restores full window alpha on any dismissal, undoing the 0.5 dim set just before
            // showing.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                }
            });
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.5f;
            getWindow().setAttributes(lp);
            // Anchored below the nav bar, 10dp to the left, with right gravity.
            popupWindow.showAsDropDown(viewUtils.getView(R.id.NavBar), DensityUtils.dp2px(this, -10f), 0, Gravity.RIGHT);

        } else if (v.getId() == R.id.NavBar_LeftFirst) {
            finish();
        } else if (v.getId() == R.id.tv_temp_password) {
            // ACTION_TYPE 0 opens the add screen for a one-time password; 2 opens it for a period
            // password.
            Intent intent = new Intent(this, AddTempPassActivity.class);
            intent.putExtra("intent_bean", deviceInfo);
            intent.putExtra("ACTION_TYPE", 0);
            startActivity(intent);
            popupWindow.dismiss();
        } else if (v.getId() == R.id.tv_cycle_password) {
            Intent intent = new Intent(this, AddTempPassActivity.class);
            intent.putExtra("intent_bean", deviceInfo);
            intent.putExtra("ACTION_TYPE", 2);
            startActivity(intent);
            popupWindow.dismiss();


        } else if (v.getId() == R.id.tv_del_password) {
            // The popup closes at once, while the loading dialog stays until onDeleteResult
            // handles the outcome.
            DialogManager.getInstance().showLoadingDialog(this);
            DeviceApi.getInstance().deleteDeviceRecord(TAG, deviceInfo, null,
                    netEntity -> DeviceApi.getInstance().dispatchResult(netEntity, operationResultType -> onDeleteResult(this, operationResultType)));
            popupWindow.dismiss();

        }
    }

    /**
     * Dismisses the loading dialog. On success both lists reload if their fragments exist; on
     * failure it shows the result type's message.
     */
    public static void onDeleteResult(TempPasswordActivity self, Cfg.OperationResultType operationResultType) {
        DialogManager.getInstance().dismissDialog();
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            if (self.passwordFragment != null) {
                self.passwordFragment.refresh();
            }
            if (self.cyclePasswordFragment != null) {
                self.cyclePasswordFragment.refreshList();
            }
        } else {
            ToastUtils.getInstance().showOneToast(operationResultType.getMessage());
        }
    }

}
