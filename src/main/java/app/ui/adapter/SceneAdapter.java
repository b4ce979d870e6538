package app.ui.adapter;

import android.content.Context;
import android.view.View;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import java.util.Map;

/**
 * One-pick list of scenes (rows carry "name"); the picked row shows the check mark. The shared
 * AdapterClickListener (kind 7) hands it the tapped row. Nothing in the app builds one yet.
 */
public class SceneAdapter extends BaseUniversalAdapter {
    private int selectedPosition = -1;

    public SceneAdapter(Context context) {
        super(context, R.layout.item_select_scenes);
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        Map<String, Object> map = (Map<String, Object>) item;
        holder.setText(R.id.tv_scenes, ResultUtils.getStringFromResult(map, "name"));
        holder.setVisible(R.id.cb_iv, holder.getCurrentPosition() == selectedPosition);
        holder.setOnClickListener(R.id.rl_scenes, new AdapterClickListener(this, map, holder));
    }

    public static void onItemClick(SceneAdapter adapter, Map data, ViewHolder holder, View view) {
        adapter.selectedPosition = holder.getCurrentPosition();
        adapter.notifyDataSetChanged();
    }
}
