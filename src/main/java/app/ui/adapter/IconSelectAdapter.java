/*
 * Shows named icons from maps that hold an icon URL and a name, and hands each tap to a
 * MissionConfirmListener built from this adapter, the name and the URL; the item list is held as
 * the reference it was given.
 */
package app.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import app.util.ImageLoader;

import java.util.List;
import java.util.Map;

public class IconSelectAdapter extends RecyclerView.Adapter {

    /**
     * Must not be null, since getItemCount reads its size.
     */
    private List<Map<String, Object>> items;
    final Activity activity;

    public IconSelectAdapter(Activity activity, List<Map<String, Object>> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Only swaps the reference; the caller must notify the adapter before the shown rows change.
     */
    public void setItems(List<Map<String, Object>> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, as RecyclerView expects.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_select_icon, parent, false);

        return new IconViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IconViewHolder scene = (IconViewHolder) holder;

        Map<String, Object> item = items.get(position);
        String icon = ResultUtils.getStringFromResult(item, "icon");
        // With an empty URL nothing is loaded, and the view shows the placeholder colour.
        if (!TextUtils.isEmpty(icon)) {
            // The same colour resource is passed for all three image fallbacks.
            ImageLoader.loadImageWithPlaceholder(scene.iconView, icon, R.color.color_dddddd, R.color.color_dddddd, R.color.color_dddddd);
        } else {
            scene.iconView.setImageResource(R.color.color_dddddd);
        }
        String sceneName = ResultUtils.getStringFromResult(item, "name");
        scene.nameView.setText(sceneName);

        // Each bind makes a new listener carrying this row's name and URL, so a reused holder
        // never keeps a stale item.
        scene.container.setOnClickListener(new MissionConfirmListener(this, sceneName, icon));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class IconViewHolder extends RecyclerView.ViewHolder {

        /**
         * These views are looked up once per holder, so each bind skips findViewById.
         */
        LinearLayout container;
        ImageView iconView;
        TextView nameView;

        public IconViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_scene);
            iconView = itemView.findViewById(R.id.iv_scene_icon);
            nameView = itemView.findViewById(R.id.tv_scene_name);
        }
    }
}
