/*
 * Shows a water purifier's filters in a RecyclerView, one row per WaterFilter in the given list.
 * FilterViewHolder looks up the row views once. onBindViewHolder then puts each filter in one of
 * four states: not installed, expired, low or normal. It sets visibility, colors and texts for
 * that state and attaches a FilterItemClickListener that reports taps through the adapter's
 * listener. The list is read directly, so changes to it show on the next bind.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravavik.common.ui.activity.WaterPurifierActivity;
import com.prideria.yuankeshi.R;

import java.util.List;

public class WaterFilterAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<WaterPurifierActivity.WaterFilter> filters;

    /**
     * Package-visible so FilterItemClickListener can read it; when it is null, taps are ignored.
     */
    final FilterActionListener listener;

    public WaterFilterAdapter(Context context, List<WaterPurifierActivity.WaterFilter> filterList, FilterActionListener filterActionListener) {
        this.context = context;
        this.filters = filterList;
        this.listener = filterActionListener;
    }

    @Override
    public int getItemCount() {
        return this.filters.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder filterHolder = (FilterViewHolder) holder;
        // Each state sets every property that it shows, because holders are reused across filters.
        WaterPurifierActivity.WaterFilter filter = this.filters.get(position);
        filterHolder.idText.setText(filter.getType());
        filterHolder.nameText.setText(filter.getName());
        if (filter.isFilterInstall()) {
            filterHolder.notInstalledIcon.setVisibility(View.GONE);
            filterHolder.percentText.setVisibility(View.VISIBLE);
            filterHolder.lastDayText.setVisibility(View.VISIBLE);
            int percentVal = filter.getIntPercent();
            // A value of 0 gets the expire text and the replace hint; e.g. 8 takes the low branch
            // with the hint shown, and 50 takes the normal branch with it hidden.
            if (percentVal == 0) {
                filterHolder.percentText.setTextColor(Color.parseColor("#FF5050"));
                filterHolder.lastDayText.setTextColor(Color.parseColor("#FF5050"));
                filterHolder.percentText.setText(filter.getStringPercent());
                filterHolder.lastDayText.setText(context.getString(R.string.water_purifier_filter_expire));
                filterHolder.replaceText.setVisibility(View.VISIBLE);
            } else {
                // Values from 1 to 10 inclusive count as low.
                if (percentVal <= 10) {
                    filterHolder.percentText.setTextColor(Color.parseColor("#FDB04F"));
                    filterHolder.lastDayText.setTextColor(Color.parseColor("#FDB04F"));
                    filterHolder.replaceText.setVisibility(View.VISIBLE);
                } else {
                    filterHolder.percentText.setTextColor(context.getColor(R.color.app_main_color));
                    filterHolder.lastDayText.setTextColor(Color.parseColor("#888888"));
                    filterHolder.replaceText.setVisibility(View.GONE);
                }
                filterHolder.percentText.setText(filter.getStringPercent());
                // The remaining days are formatted into the string resource; the 0 case shows the
                // expire text instead.
                filterHolder.lastDayText.setText(context.getString(R.string.water_purifier_filter_day_last, filter.getLastDay()));
            }
        } else {
            // When the filter is not installed only the icon shows; the percent, days and replace
            // hint are hidden.
            filterHolder.notInstalledIcon.setVisibility(View.VISIBLE);
            filterHolder.percentText.setVisibility(View.GONE);
            filterHolder.lastDayText.setVisibility(View.GONE);
            filterHolder.replaceText.setVisibility(View.GONE);
        }
        // A new listener is created on each bind; it reads the position at click time.
        filterHolder.root.setOnClickListener(new FilterItemClickListener(this, filterHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_water_purifier_filter, parent, false);
        return new FilterViewHolder(view);
    }

    /**
     * It declares no methods; FilterItemClickListener casts it to WaterPurifierCallback to reach
     * the activity.
     */
    public interface FilterActionListener {
    }

    /**
     * Static, so it holds no reference to the adapter; the views are found once, when the holder
     * is created.
     */
    static class FilterViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;

        TextView idText;

        TextView replaceText;

        TextView nameText;

        ImageView notInstalledIcon;

        TextView percentText;

        TextView lastDayText;

        public FilterViewHolder(View view) {
            super(view);
            root = view.findViewById(R.id.rl_item_water_filter);
            idText = view.findViewById(R.id.tv_item_water_filter_id);
            replaceText = view.findViewById(R.id.tv_item_water_filter_replace);
            nameText = view.findViewById(R.id.tv_item_water_filter_name);
            notInstalledIcon = view.findViewById(R.id.iv_item_water_filter_not_install);
            percentText = view.findViewById(R.id.tv_item_water_filter_percent);
            lastDayText = view.findViewById(R.id.tv_item_water_filter_last_day);
        }
    }
}
