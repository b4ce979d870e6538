/*
 * RecyclerView adapter over SensorItem objects, where each row is either a section title or a
 * selectable air-sensor entry; both come from the item_textview_choose layout, with the unused
 * part hidden. Air-sensor rows get an icon, device and group names, a select mark and a
 * SensorClickListener that toggles selection in place and notifies OnSelectionListener. The list
 * is kept by reference, so selection changes land in the caller's own items.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravavik.common.ui.activity.SettingsIntelligentLinkageActivity;
import com.prideria.yuankeshi.R;

import app.util.ImageLoader;

import java.util.List;

public class SensorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<SettingsIntelligentLinkageActivity.SensorItem> items;
    /**
     * Package-private so SensorClickListener can read it; it may be null, which that class checks
     * before calling.
     */
    final OnSelectionListener listener;

    public interface OnSelectionListener {
        void onSelectionChanged(int position, boolean selected);
    }

    public SensorListAdapter(Context context, List<SettingsIntelligentLinkageActivity.SensorItem> items,
                             OnSelectionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SensorViewHolder viewHolder = (SensorViewHolder) holder;
        SettingsIntelligentLinkageActivity.SensorItem item = items.get(position);

        // All rows share one view type, so a recycled holder may have shown either kind; both
        // branches set both visibilities to undo the previous binding.
        if (item.isAirSensor()) {
            viewHolder.titleView.setVisibility(View.GONE);
            viewHolder.infoLayout.setVisibility(View.VISIBLE);

            // 加载图标
            ImageLoader.loadUrlImage(viewHolder.iconView, item.getIcon());

            viewHolder.text1.setText(item.getDeviceName());
            viewHolder.text2.setText(item.getGroupName());
            viewHolder.selectIcon.setVisibility(
                    item.isSelected() ? View.VISIBLE : View.INVISIBLE);

            // 点击事件处理
            viewHolder.infoLayout.setOnClickListener(
                    new SensorClickListener(this, item, viewHolder, position));
        } else {
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.infoLayout.setVisibility(View.GONE);
            viewHolder.titleView.setText(item.getTitle());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_textview_choose, parent, false);
        // viewType is ignored because this class does not override getItemViewType, so every row
        // uses this one holder.
        return new SensorViewHolder(view);
    }

    /**
     * Caches the lookups for both row forms, so binding never calls findViewById again.
     */
    static class SensorViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        RelativeLayout infoLayout;
        ImageView iconView;
        TextView text1;
        TextView text2;
        ImageView selectIcon;

        public SensorViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_item_title);
            infoLayout = itemView.findViewById(R.id.rl_item_information);
            iconView = itemView.findViewById(R.id.iv_item_pic);
            text1 = itemView.findViewById(R.id.tv_item_text1);
            text2 = itemView.findViewById(R.id.tv_item_text2);
            selectIcon = itemView.findViewById(R.id.iv_item_select);
        }
    }
}
