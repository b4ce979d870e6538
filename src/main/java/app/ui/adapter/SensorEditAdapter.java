/*
 * Lists sensors for single selection: each row shows its name and a selected or unselected icon
 * depending on whether its id equals selectedId. onSensorClick moves the selection, redraws every
 * row and hands the row's map to the listener.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;

import app.util.ClickThrottle;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import java.util.Map;

public class SensorEditAdapter extends BaseUniversalAdapter {
    private OnSensorSelectedListener listener;
    private String selectedId;


    public SensorEditAdapter(Activity context, String id) {
        super(context, R.layout.adapter_senor_edit);
        // selectedId must not be null, as convert calls equals on it for every row.
        this.selectedId = id;
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        Map<String, Object> devMap = (Map<String, Object>) item;
        holder.setText(R.id.tv_sensor_name, ResultUtils.getStringFromResult(devMap, "name"));

        holder.setBackgroundRes(R.id.tv_sensor_img, selectedId.equals(ResultUtils.getStringFromResult(devMap, "id")) ?
                R.drawable.list_icon_sle : R.drawable.list_icon_dx);
        holder.setOnClickListener(R.id.sensor_item,new RowClickDispatcher(this,devMap));
    }

    public static void onSensorClick(SensorEditAdapter adapter, Map<String, Object> devMap, View view) {
        // Returns early when ClickThrottle reports a rapid click for the 800 argument, so a quick
        // repeat tap does not select again.
        if (ClickThrottle.getInstance().isRapid(800)) return;
        adapter.selectedId = ResultUtils.getStringFromResult(devMap, "id");
        adapter.notifyDataSetChanged();
        // There is no null check, so setListener must be called before any row is tapped.
        adapter.listener.onSensorSelected(devMap);
    }

    public void setListener(OnSensorSelectedListener listener) {
        this.listener = listener;
    }
    public interface OnSensorSelectedListener {
        void onSensorSelected(Map<String, Object> map);
    }

}
