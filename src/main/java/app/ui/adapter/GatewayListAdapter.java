/*
 * Lists gateway devices with an icon and a name, and styles each row by its "online" field. Only
 * the string "1" counts as online: it gives dark text, the online label, a white background and an
 * enabled row. Any other value gives grey text, the offline label and a disabled row.
 * openDeviceBrowser uses the listener, cast to GatewayListActivity, to open BrowserActivity with
 * the row's device id and a help page URL built from the current user's device tag.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.ui.activity.BrowserActivity;
import com.bravavik.common.ui.activity.GatewayListActivity;
import com.prideria.yuankeshi.R;

import app.net.DeviceApi;
import app.net.SessionManager;
import app.util.ImageLoader;

import java.util.Map;

/**
 * @description 设备列表
 */
public class GatewayListAdapter extends BaseUniversalAdapter {
    private final Context mContext;


    private DeviceSelectListener mListener;


    public interface DeviceSelectListener {

    }

    public GatewayListAdapter(Context context) {
        super(context, R.layout.gateway_item_view);
        mContext=context;
    }

    public void setListener(DeviceSelectListener listener) {
        mListener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        Map map=(Map)item;
        ImageLoader.loadUrlImage((ImageView) holder.getView(R.id.iv_device_image), ResultUtils.getStringFromResult(map,"icon"));
        holder.setText(R.id.tv_device_name, ResultUtils.getStringFromResult(map,"device_name"));
        holder.getView().setOnClickListener(new RowClickDispatcher(this, map));

        String online = ResultUtils.getStringFromResult(map, "online");
        // equals is called on online here and in the lines below, so the result helper must return
        // a non-null string for this key.
        holder.setTextColor(R.id.tv_device_name, mContext.getColor(online.equals("1")?R.color.color_333333:R.color.color_949596));
        holder.setText(R.id.tv_device_online,online.equals("1")?mContext.getString(R.string.global_online):mContext.getString(R.string.global_offline));
        holder.setTextColor(R.id.tv_device_online, mContext.getColor(online.equals("1")?R.color.color_666666:R.color.color_BBBCBD));
        holder.setEnabled(R.id.ll_device, online.equals("1"));
        holder.setBackgroundRes(R.id.ll_device, online.equals("1")?R.color.color_ffffff:R.color.color_fafbfc);
    }

    public static void openDeviceBrowser(GatewayListAdapter adapter, Map map, View view) {
        DeviceSelectListener listener = adapter.mListener;
        // Without a listener the click does nothing.
        if (null != listener) {
            Activity activity = (GatewayListActivity) listener;
            Intent intent = new Intent(activity, BrowserActivity.class);
            intent.putExtra("intent_device_Id", ResultUtils.getStringFromResult(map,"device_id"));
            // The F5P tag is sent as "F5Pro"; any other user tag is sent as it is.
            String device_tag = DeviceType.F5P.getDeviceTAG().equals(SessionManager.getInstance().getUser().getDeviceTAG()) ? "F5Pro" : SessionManager.getInstance().getUser().getDeviceTAG();
            // The URL is joined as resolved help-page base, then the tag, then "&pid=", then the
            // raw device_id from the map, with no encoding of either value.
            intent.putExtra("intent_string", DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().networkHelpPageUrl) + device_tag + "&pid=" + map.get("device_id"));
            activity.startActivity(intent);
        }
    }
}
