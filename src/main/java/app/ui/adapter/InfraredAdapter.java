/*
 * Lists infrared devices as DeviceBean rows with an online-state dot, an icon, a name and a room,
 * and opens the matching control screen when a row is tapped. convert binds the row and installs a
 * RowClickDispatcher, while onItemClick, static with the adapter passed in, builds the Intent. The
 * listener must be an InfraredActivity, because it is cast to one and used to start the screen.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.ui.activity.CustomRemoteActivity;
import com.bravavik.common.ui.activity.InfraredActivity;
import com.bravavik.common.ui.activity.InfraredDeviceActivity;
import com.bravavik.common.ui.activity.InfraredEleActivity;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;
import app.util.FastClickGuard;
import app.util.ImageLoader;

public class InfraredAdapter extends BaseUniversalAdapter {

    /**
     * Null until setListener is called; while it is null, taps do nothing.
     */
    private InfraredListener listener;

    public interface InfraredListener {

    }

    public InfraredAdapter(Context context) {
        super(context, R.layout.rv_infrared_item_view);
    }

    public static void onItemClick(InfraredAdapter adapter, DeviceBean deviceBean, View v) {
        InfraredListener listener = adapter.listener;
        if (listener != null) {
            Activity activity = (InfraredActivity) listener;
            // FastClickGuard ignores repeated taps that come in quick succession.
            if (!FastClickGuard.isFastClick()) {
                Intent intent = new Intent();
                intent.putExtra("intent_bean", deviceBean);
                // The remote flag wins over device type: a bean whose isRemote is "1" opens
                // CustomRemoteActivity whatever its type. A non-null isRemote must hold an integer
                // string, or parseInt throws.
                if (deviceBean.getIsRemote() != null && 1 == Integer.parseInt(deviceBean.getIsRemote())) {
                    intent.setClass(activity, CustomRemoteActivity.class);
                } else if (DeviceType.isInfraredEle(deviceBean.getDeviceType())) {
                    intent.setClass(activity, InfraredEleActivity.class);
                } else if (DeviceType.isInfraredDevice(deviceBean.getDeviceType())) {
                    intent.setClass(activity, InfraredDeviceActivity.class);
                }
                activity.startActivity(intent);
            }
        }
    }

    public void setListener(InfraredListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder viewHolder, Object item) {
        DeviceBean deviceBean = (DeviceBean) item;
        // The online string maps "0" to offline, "1" to online and "2" to sleep; any other value,
        // null included, clears the image with resource 0.
        if ("0".equals(deviceBean.getOnline())) {
            viewHolder.setImageResource(R.id.iv_device_status, R.drawable.shape_offline_dot);
        } else if ("1".equals(deviceBean.getOnline())) {
            viewHolder.setImageResource(R.id.iv_device_status, R.drawable.shape_online_dot);
        } else if ("2".equals(deviceBean.getOnline())) {
            viewHolder.setImageResource(R.id.iv_device_status, R.drawable.shape_sleep_dot);
        } else {
            viewHolder.setImageResource(R.id.iv_device_status, 0);
        }

        ImageLoader.loadUrlImage((ImageView) viewHolder.getView(R.id.iv_device_type), deviceBean.getIcon());
        // The row name comes from getCameraName and the room from getGroupName.
        viewHolder.setText(R.id.tv_device_name, deviceBean.getCameraName());
        viewHolder.setText(R.id.tv_room, deviceBean.getGroupName());

        // The whole row is clickable and hands the bean to RowClickDispatcher.
        viewHolder.getView().setOnClickListener(new RowClickDispatcher(this, deviceBean));
    }
}
