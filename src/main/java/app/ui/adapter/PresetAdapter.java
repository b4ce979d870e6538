package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import app.util.ImageLoader;
import dialog.FunctionsDialog;

/**
 * Grid of a pan/tilt camera's preset positions on the live page: each tile shows the position's
 * picture (key "", a URL, or a drawable id for the trailing "add" tile) and its name. A tap
 * turns the camera to the position (or adds one); a long press offers edit or delete
 * (DeviceInfoCallback).
 */
public class PresetAdapter extends BaseUniversalAdapter<Map<String, Object>> {

    public interface OnPresetListener {
        void onPresetItemClick(Map<String, Object> data, int position);

        void applyPreset(Map<String, Object> map, int position);
    }

    OnPresetListener listener;
    /**
     * The tile last long-pressed and its position.
     */
    Map map;
    int position;

    public PresetAdapter(Context context) {
        super(context, R.layout.item_preset);
    }

    public void setOnPresetListener(OnPresetListener listener) {
        this.listener = listener;
    }

    @Override
    public ArrayList<Map<String, Object>> getAllData() {
        return new ArrayList<>(super.getAllData());
    }

    @Override
    protected void convert(ViewHolder holder, Map<String, Object> item) {
        holder.setText(R.id.tv_preset_name, ResultUtils.getStringFromResult(item, "name"));
        Object image = item.get("");
        if (image instanceof Integer) {
            holder.setImageResource(R.id.iv_preset_image, (Integer) image);
        } else {
            ImageLoader.loadImageWithPlaceholder((ImageView) holder.getView(R.id.iv_preset_image), image,
                    R.color.color_dddddd, R.color.color_dddddd, R.color.color_dddddd);
        }
        holder.getView().setOnClickListener(v -> {
            if (listener != null) {
                listener.onPresetItemClick(item, holder.getCurrentPosition());
            }
        });
        holder.getView().setOnLongClickListener(new PresetLongClickListener(this, item, holder));
    }

    /**
     * A saved position (not the "add" tile) offers edit (0) and delete (1).
     */
    public static void handleLongClick(PresetAdapter adapter, Map map, ViewHolder holder, View view) {
        if (map.get("preset_id") == null) {
            return;
        }
        adapter.map = map;
        adapter.position = holder.getCurrentPosition();
        Context context = view.getContext();
        new FunctionsDialog(context, null, new ArrayList<>(Arrays.asList(
                new FunctionsDialog.FunctionItem(context.getString(R.string.global_edit), 0, false),
                new FunctionsDialog.FunctionItem(context.getString(R.string.global_delete), 1, false))),
                new DeviceInfoCallback(adapter)).show();
    }
}
