package com.norbenia.projectframe.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.broadcast.MsgHandler;
import com.norbenia.projectframe.broadcast.Receiver;
import com.norbenia.projectframe.utils.ActivityUtils;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens. onCreate runs setContentViewBefore, sets the content (the view
 * binding's root, else the layout setContentById names), setContentViewAfter, initView and
 * initData. The screen is on the ActivityUtils stack while it lives, hears the in-app broadcast
 * in onDateReceiver, can take request replies in onDateReturn and clicks in onClick.
 */
public abstract class ProjectActivity extends AppCompatActivity
        implements AsyncTaskUtils.OnNetReturnListener, Receiver.OnBroadcastReceiverListener, View.OnClickListener {
    /**
     * Helpers over the content view.
     */
    public ViewHolder viewUtils;
    /**
     * This screen, as a Context for helpers that hold the screen.
     */
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ActivityUtils.getInstanse().addActivity(this);
        setContentViewBefore();
        ViewBinding binding = setContentByViewBinding();
        if (binding != null)
            setContentView(binding.getRoot());
        else
            setContentView(setContentById());
        viewUtils = new ViewHolder(this, getWindow().getDecorView());
        setContentViewAfter();
        MsgHandler.getInstance().addReceiver(this);
        initView();
        initData();
    }

    /**
     * The content layout, used when setContentByViewBinding gives no binding.
     */
    protected int setContentById() {
        return 0;
    }

    /**
     * The content as a view binding; null to use setContentById.
     */
    protected ViewBinding setContentByViewBinding() {
        return null;
    }

    protected void setContentViewBefore() {
    }

    protected void setContentViewAfter() {
    }

    protected abstract void initView();

    protected abstract void initData();

    /**
     * True when every permission is granted; otherwise asks for the missing ones (the answer
     * comes to onRequestPermissionsResult with requestCode) and returns false.
     */
    public boolean isPermissionGranted(int requestCode, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        }
        if (missing.isEmpty())
            return true;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), requestCode);
        return false;
    }

    /**
     * Clicks of the views a screen hands itself to (setOnClickListener(this)).
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDateReturn(NetEntity entity) {
    }

    @Override
    public void onDateReceiver(NetEntity entity) {
    }

    @Override
    protected void onDestroy() {
        MsgHandler.getInstance().removeReceiver(this);
        ActivityUtils.getInstanse().removeActivity(this);
        super.onDestroy();
    }
}
