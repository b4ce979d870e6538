/*
 * Shows whether a device is bound to a smart gateway and lets the user bind or unbind it. initView
 * reads the device and any bound gateway id from the intent and switches the UI to the bound state
 * when that id is set. initData requests the gateway list, and handleGatewayQueryResult stores its
 * "data" map in gatewayInfo for the bind path. A click on the bind button either confirms and
 * sends an unbind command through requestUnbind, whose outcome handleUnbindResult shows as the
 * unbound state, or, when unbound, branches on the gateway count. gatewayId is the shared state
 * that decides which of the two paths a click takes.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import dialog.ConfirmDialog;
import app.device3.DeviceBean;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.net.SessionManager;
import app.util.DialogManager;

import java.util.HashMap;
import java.util.Map;

public class BindSmartGatewayActivity extends BaseActivity {

    public static final int REQUEST_NONE = 0;

    private final String TAG = BindSmartGatewayActivity.class.getName();

    /**
     * Non-empty means bound; handleUnbindResult sets it to "" so the next click takes the bind
     * path.
     */
    private String gatewayId;
    private ConfirmDialog dialog;

    /**
     * Left unset until the gateway query succeeds, yet the bind path reads "cnt" from it.
     */
    private Map<String,Object> gatewayInfo;
    private DeviceBean deviceBean;

    @Override
    protected void initData() {
        // Inquire gateway
        showLoadingDialog();
        // The listener gets request code REQUEST_NONE (0), while requestUnbind builds the same
        // listener type with 1.
        DeviceApi.getInstance().requestGet(TAG,
                DeviceApi.getInstance().gatewayListUrl, new HashMap<String, Object>(),
                new BindGatewayListener(this, REQUEST_NONE));
    }

    public static void handleGatewayQueryResult(BindSmartGatewayActivity activity,NetEntity entity,Cfg.OperationResultType type){
        // The loading dialog shown by initData is closed whether the query succeeds or fails.
        activity.dismissLoadingDialog();
        if(type == Cfg.OperationResultType.SUCCESS) {
            activity.gatewayInfo = ResultUtils.getMapFromResult(entity.getResultMap(), "data");
        } else {
            activity.showToast(type.getMessage());
        }
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_bind_smart_gateway;
    }

    @Override
    protected void initView() {
        // Required, because several paths read deviceBean without a null check.
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        // id of the gateway already bound, if any
        gatewayId = getIntent().getStringExtra("intent_string");
        // bind gateway's ui
        if(!TextUtils.isEmpty(gatewayId)){
            viewUtils.setText(R.id.bind_img,getString(R.string.connect_bind));
            setBindImage(R.id.bind_img, ContextCompat.getDrawable(this,R.drawable.gateway_pic_bounded));
            viewUtils.setVisible(R.id.gateway_id_txt,!TextUtils.isEmpty(gatewayId));
            // The shown id prefers the device's own gateway id and falls back to the intent id
            // when that is empty; requestUnbind picks its target the same way.
            viewUtils.setText(R.id.gateway_id_txt,getString(R.string.connect_gateway_id,(TextUtils.isEmpty(deviceBean.getGatewayId())? gatewayId:deviceBean.getGatewayId())));
            viewUtils.setText(R.id.gateway_bind,getString(R.string.connect_resolve_bind));
            viewUtils.setBackgroundRes(R.id.gateway_bind,R.drawable.shape_btn_red);
        }
        CommonNavBar commonNavBar = (CommonNavBar)viewUtils.getView(R.id.CommonNavBar);
        commonNavBar.setWhiteIcon(R.drawable.select_btn_nav_back,0, getString(R.string.connect_bind_gateway));
        commonNavBar.setOnNavBarClick(new NavBarClickListener3(this));
        viewUtils.setOnClickListener(R.id.gateway_bind, this);
    }

    public void setBindImage(int textViewResId, Drawable drawable){
        TextView textView = (TextView)viewUtils.getView(textViewResId);
        if (drawable != null){
            // setCompoundDrawables draws with the drawable's current bounds, so they are set here
            // to its minimum size; without this it could draw at zero size.
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        }
        //  the left/top/right/bottom drawable
        textView.setCompoundDrawables(null,drawable,null,null);
    }

    @Override
    public void onBackPressed() {
        // Back returns RESULT_OK with no data, whether or not the binding changed.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.gateway_bind:
                // <resolve bind>
                if(!TextUtils.isEmpty(gatewayId)){
                    DialogManager.getInstance().showTitledDialog(
                            this, null, getString(R.string.connect_resolve_bind_tip),
                            getString(R.string.global_cancel), getString(R.string.global_confirm2),
                            new DialogManager.ButtonCallback() {
                                @Override
                                public void onButtonClick(DialogManager.ButtonPosition buttonPosition) {
                                    // Only the right (confirm) button dismisses and sends the
                                    // unbind; this callback takes no action for other buttons.
                                    if(buttonPosition == DialogManager.ButtonPosition.RIGHT){
                                        DialogManager.getInstance().dismissDialog();
                                        requestUnbind(BindSmartGatewayActivity.this);
                                    }
                                }
                            });
                } else {
                    // <bind>
                    String type = deviceBean.getTypeId();
                    // The count comes from "cnt" in gatewayInfo: 0 shows the add-gateway dialog, 1
                    // opens the help page for the single gateway, and 2 or more opens
                    // GatewayListActivity.
                    int count = ResultUtils.getIntFromResult(gatewayInfo, "cnt");
                    if (0 == count) {
                        // The dialog is built once and reused on later clicks; onStop dismisses it
                        // while it is showing.
                        if (dialog == null) {
                            dialog = new ConfirmDialog(BindSmartGatewayActivity.this, null, getString(R.string.hint_add_gateway_first), getString(R.string.global_cancel), null, getString(R.string.smart_go_add), new BindGatewayCallback(BindSmartGatewayActivity.this, REQUEST_NONE));
                            dialog.setCancelable(true);
                        }
                        dialog.show();
                    } else if (1 == count) {
                        // The single gateway's id is read from the first entry of "gateways"; this
                        // local shadows the field, so the bound state does not change.
                        String gatewayId = ResultUtils.getStringFromResult(ResultUtils.<Map<String, Object>>getListFromResult(gatewayInfo, "gateways").get(0), "device_id");
                        Intent intent = new Intent(BindSmartGatewayActivity.this, BrowserActivity.class);
                        intent.putExtra("intent_device_Id", gatewayId);
                        // The url is the resolved networkHelpPageUrl followed by "F5Pro", "&pid="
                        // and the gateway id, so an id G1 gives a url ending in F5Pro&pid=G1.
                        intent.putExtra("intent_string", DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().networkHelpPageUrl) +
                                "F5Pro" + "&pid=" + gatewayId);
                        startActivity(intent);
                    } else {
                        // Find the corresponding gateway
                        SessionManager.getInstance().setUser(DeviceType.getDeviceType(type));
                        viewUtils.intent(this, GatewayListActivity.class);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends bindSubdev with first argument 1 and the device's camera id to the gateway chosen as
     * in initView, and gives the listener request code 1.
     */
    static void requestUnbind(BindSmartGatewayActivity activity) {
        // unbind
        DeviceApi.getInstance().uploadDeviceData(activity.TAG,
                TextUtils.isEmpty(activity.deviceBean.getGatewayId())? activity.gatewayId :activity.deviceBean.getGatewayId(),
                CommandBuilder.bindSubdev(1,activity.deviceBean.getCameraId()),new BindGatewayListener(activity,1));

    }

    public static void handleUnbindResult(BindSmartGatewayActivity activity,Cfg.OperationResultType type){
        if(type == Cfg.OperationResultType.SUCCESS) {
            // Clearing gatewayId switches the next click to the bind path; the UI then shows the
            // unbound image, hides the id and relabels the button.
            activity.gatewayId = "";
            activity.viewUtils.setText(R.id.bind_img,activity.getString(R.string.connect_unbind));
            activity.setBindImage(R.id.bind_img,ContextCompat.getDrawable(activity,R.drawable.gateway_pic_unbounded));
            activity.viewUtils.setVisible(R.id.gateway_id_txt,false);
            activity.viewUtils.setText(R.id.gateway_bind,activity.getString(R.string.connect_bind_now));
            activity.viewUtils.setBackgroundRes(R.id.gateway_bind,R.drawable.shape_btn);
        } else {
            // On failure the state is kept and a fixed unbind-failed text is shown instead of the
            // result's message.
            activity.showToast(activity.getString(R.string.connect_unbind_fail));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a showing dialog is dismissed; the instance is kept for the next click.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
