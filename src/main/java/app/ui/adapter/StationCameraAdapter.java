/*
 * Binds camera rows under a base station: each row shows the name, a state text and color from
 * beat_status, and a battery bar from electricity_value. Long presses go through
 * RowLongClickListener kind 6 to handleLongClick, and onItemClick forwards a tap the same way with
 * the holder's position. Both helpers cast the StationListener, which declares no methods, to
 * StationCameraListActivity, so a listener of any other type throws ClassCastException.
 */
package app.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.ui.activity.StationCameraListActivity;
import com.prideria.yuankeshi.R;

import java.util.Map;

/**
 * 基站下的摄像机列表
 */
public class StationCameraAdapter extends  BaseUniversalAdapter {
    private final Activity activity;
    private final StationListener listener;

    public StationCameraAdapter(Activity context, StationListener listener) {
        super(context, R.layout.adapter_station_camera_list_item);
        this.activity = context;
        this.listener = listener;
    }

    @Override
    protected void convert(final ViewHolder holder, Object item) {
        final Map<String, Object> data = (Map<String, Object>) item;
        TextView cameraNameTv = (TextView) holder.getView(R.id.station_camera_name_tv);
        TextView tv_camera_state = (TextView) holder.getView(R.id.station_camera_state_tv);
        RelativeLayout rl_item = (RelativeLayout) holder.getView(R.id.camera_list_item);

        // Status 3 and 0 get grey text, and any other value is shown as online in the main color.
        if ("3".equals(ResultUtils.getStringFromResult(data,"beat_status"))){//3 sleep; 0 offline
            tv_camera_state.setText(R.string.global_sleep);
            tv_camera_state.setTextColor(activity.getResources().getColor(R.color.default_UnClick1));
        }else if ("0".equals(ResultUtils.getStringFromResult(data,"beat_status"))){
            tv_camera_state.setText(R.string.device_special_offline);
            tv_camera_state.setTextColor(activity.getResources().getColor(R.color.default_UnClick1));
        }else {
            tv_camera_state.setText(R.string.device_special_online);
            tv_camera_state.setTextColor(activity.getResources().getColor(R.color.app_main_color));
        }

        ProgressBar progressBar = (ProgressBar) holder.getView(R.id.pgb_electricity);
        String electricity_value = ResultUtils.getStringFromResult(data, "electricity_value");
        int electricityValue;
        // Empty, the text null, or anything above 100 is drawn as 100, e.g. "250" gives 100 and
        // "40" gives 40; non-numeric text throws NumberFormatException, and negative values reach
        // setProgress as they are.
        if (TextUtils.isEmpty(electricity_value) || electricity_value.equals("null") || Integer.parseInt(electricity_value) > 100) {
            electricityValue = 100;
        } else {
            electricityValue = Integer.parseInt(electricity_value);
        }
        progressBar.setProgress(electricityValue);

        String name = ResultUtils.getStringFromResult(data, "name");
        cameraNameTv.setText(name);
        rl_item.setOnClickListener(new RowClickDispatcher(this, holder));
        rl_item.setOnLongClickListener(new RowLongClickListener(this, holder));

    }

    public static void onItemClick(StationCameraAdapter adapter, ViewHolder holder, View view){
        if (adapter.listener != null) {
            int position = holder.getPosition();
            ((StationCameraListActivity) adapter.listener).onItemClick(view, position);
        }
    }

    public static boolean handleLongClick(StationCameraAdapter adapter, ViewHolder holder, View view) {
        if (adapter.listener != null) {
            int position = holder.getPosition();

            ((StationCameraListActivity) adapter.listener).onItemLongClick(view, position);
        }
        // RowLongClickListener kind 6 ignores this result and returns true itself.
        return true;
    }

    public interface StationListener {

    }

}
