/*
 * Binds share-invitation rows, each a map of strings, into a recycler list, showing the device
 * name, the sender's nickname, an avatar and the share status. Rows still pending show accept and
 * refuse buttons whose click listeners carry that row's map. The static click handlers then pass
 * the decision, true for accept and false for refuse, together with the map to
 * ShareDeviceFragment.updateShareStatus. Clicks do nothing until a listener is set with
 * setListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import alarm.message.ResultRefreshListener;
import alarm.message.ShareDeviceFragment;

import java.util.Map;

public class AcceptDeviceAdapter extends BaseUniversalAdapter {
    /**
     * At run time this must be a ResultRefreshListener, because both click handlers cast it to
     * reach its owner.
     */
    private AcceptListener listener;
    private final Context context;

    public AcceptDeviceAdapter(Context context) {
        super(context, R.layout.rv_accept_device_item_view);
        this.context = context;
    }

    public static void onRefuseClick(AcceptDeviceAdapter adapter, Map map, View view) {
        AcceptListener listener = adapter.listener;
        if (listener != null) {
            ShareDeviceFragment.updateShareStatus(((ResultRefreshListener) listener).owner, false, map);
        }
    }

    public static void onAcceptClick(AcceptDeviceAdapter adapter, Map map, View view) {
        AcceptListener listener = adapter.listener;
        if (listener != null) {
            ShareDeviceFragment.updateShareStatus(((ResultRefreshListener) listener).owner, true, map);
        }
    }

    public void setListener(AcceptListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder viewHolder, final Object o) {
        Map map = (Map) o;
        // A null or empty map returns early, so the recycled row keeps whatever it showed before.
        if (map == null || map.size() == 0) return;
        viewHolder.setText(R.id.device_name, ResultUtils.getStringFromResult(map, "device_name"));
        // The user_from text holds a {s} placeholder, which is replaced with the sender's
        // nickname.
        viewHolder.setText(R.id.device_num, context.getString(R.string.user_from).replace("{s}", ResultUtils.getStringFromResult(map, "nickname")));
        Glide.with(context).load(ResultUtils.getStringFromResult(map, "icon")).into((ImageView) viewHolder.getView(R.id.iv_user_photo));
        // status为 0未处理 1同意 2拒绝
        String statusStr = ResultUtils.getStringFromResult(map, "status");
        // Status 0 means pending, so both action buttons are shown only then, and the status label
        // is hidden in that case.
        viewHolder.setVisible(R.id.tv_receive_accept, statusStr.equals("0"));
        viewHolder.setVisible(R.id.tv_receive_refuse, statusStr.equals("0"));

        if (statusStr.equals("0")) {
            viewHolder.setVisible(R.id.tv_receive_status, false);
        } else {
            viewHolder.setVisible(R.id.tv_receive_status, true);
            // Status 1 sets the agreed text on the status label and status 2 sets the refused
            // text.
            if (statusStr.equals("1")) {
                viewHolder.setText(R.id.tv_receive_status, context.getString(R.string.global_agreed));
            } else if (statusStr.equals("2")) {
                viewHolder.setText(R.id.tv_receive_status, context.getString(R.string.global_refused));
            }
        }
        // Both listeners are rebound on every bind, so a recycled row acts on its current map and
        // not on an earlier one.
        viewHolder.setOnClickListener(R.id.tv_receive_accept, new MapClickListener(this, map, 1));
        viewHolder.setOnClickListener(R.id.tv_receive_refuse, new MapClickListener(this, map, 0));

    }

    /**
     * This marker type has no methods. The click handlers depend on the listener's runtime class,
     * not on this interface.
     */
    public interface AcceptListener {}
}
