package com.bravavik.common.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.ui.adapter.NetReturnCallback;

import java.util.ArrayList;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Grid of the units of a central air conditioner (CenterACActivity). Each row is the status map of
 * one unit ("key" such as "air3", "name", "temp_v", "switch"). The power icon switches that unit;
 * a tap on the row hands its key to the listener, which opens the unit's screen.
 */
public class CenterAirAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {
    private static final String TAG = CenterAirAdapter.class.getName();
    private String gatewayId;
    private String childDeviceId;
    private Function1<? super String, Unit> listener;

    public CenterAirAdapter() {
        super(R.layout.rv_center_air_item, new ArrayList<>());
    }

    public void setDeviceInfo(String gatewayId, String childDeviceId) {
        this.gatewayId = gatewayId;
        this.childDeviceId = childDeviceId;
    }

    public void setListener(Function1<? super String, Unit> listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, Object> item) {
        boolean on = Boolean.TRUE.equals(item.get("switch"));
        helper.setText(R.id.tv_name, ResultUtils.getStringFromResult(item, "name"));
        helper.setText(R.id.tv_temp, ResultUtils.getStringFromResult(item, "temp_v") + "℃");
        helper.setImageResource(R.id.iv_switch, on ? R.drawable.accontrol_icon_close_h : R.drawable.accontrol_icon_close_n);
        helper.setOnClickListener(R.id.iv_switch, v -> onSwitchClick(this, item, v));
        helper.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.invoke(ResultUtils.getStringFromResult(item, "key"));
            }
        });
    }

    /**
     * Sends the opposite of the unit's switch state. The row changes only when the gateway
     * accepts it (CallbackDispatcher writes the new state into the row's map).
     */
    public static void onSwitchClick(CenterAirAdapter adapter, Map<String, Object> item, View view) {
        Boolean value = !Boolean.TRUE.equals(item.get("switch"));
        DeviceApi.getInstance().uploadDeviceData(TAG, adapter.gatewayId,
                CommandBuilder.buildSubdevField(ResultUtils.getStringFromResult(item, "key"), adapter.childDeviceId, "switch", value),
                new NetReturnCallback(adapter, item, value));
    }

    /**
     * Marker type of the screen-side listener (ActivityNetCallback implements it).
     */
    public interface AdapterListener {
    }
}
