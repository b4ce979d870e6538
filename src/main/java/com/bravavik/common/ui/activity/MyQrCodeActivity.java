/*
 * Shows the signed-in user's nickname and avatar, which are read from shared preferences. It also
 * passes a QR payload, built from a fixed prefix plus the session user id, to a runnable started
 * on a new thread. showQrBitmap puts a bitmap into the image view that initView binds, so initView
 * must have run before it is called.
 */
package com.bravavik.common.ui.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.norbenia.projectframe.base.ProjectContext;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import app.net.UserSessionManager;
import app.util.ImageLoader;

public class MyQrCodeActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    private ImageView qrCodeView;

    @Override
    protected int setContentById() {
        return R.layout.activity_my_qrcode;
    }
    @Override
    protected void initView() {
        CommonNavBar navBar = viewUtils.getView(R.id.CommonNavBar);
        navBar.setDefaultIcon(R.drawable.select_btn_nav_back, DEFAULT_VALUE, getString(R.string.user_mine_qrcode));
        navBar.setOnNavBarClick(new NavBarClickListener5(this));
        qrCodeView = ((ImageView) viewUtils.getView(R.id.iv_qrcode));
    }

    @Override
    protected void initData() {
        String userName = ProjectContext.sharedPreferUtils.getString("nickname");
        String userId = UserSessionManager.getInstance().getUserId();
        //设置用户昵称
        if (!TextUtils.isEmpty(userName)) {
            viewUtils.setText(R.id.tv_name, userName);
        }
        ImageLoader.loadBitmap((ImageView) viewUtils.getView(R.id.iv_head), ProjectContext.sharedPreferUtils.getString("profile"));
        //在后台线程生成当前用户的二维码并显示
        String content = "zhidekanzhishenghuouser_" + userId;
        new Thread(new ActivityDataDispatchRunnable(this, content)).start();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Writes straight to the view, so it must run on the UI thread after initView; Android views
     * may only be touched from the thread that created them.
     */
    public static void showQrBitmap(MyQrCodeActivity myQrCodeActivity, Bitmap bitmap) {
        myQrCodeActivity.qrCodeView.setImageBitmap(bitmap);
    }

}
