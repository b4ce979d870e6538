package app.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.adapter.recyclerview.MultiItemTypeSupport;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import java.util.Map;

/**
 * 健康统计列表适配器
 *
 */
public class HealthStatisticsAdapter extends BaseUniversalAdapter {

    private final Context context;
    /**
     * Static, so the listener from the most recently constructed adapter receives clicks from the
     * rows of every instance.
     */
    private static ItemActionListener itemListener;

    public HealthStatisticsAdapter(final Context mContext, MultiItemTypeSupport<Map> multiItemTypeSupport, ItemActionListener listener) {
        // No single layout id; item layouts come from multiItemTypeSupport.
        super(mContext, null, multiItemTypeSupport);
        context = mContext;
        itemListener = listener;
    }

    public static void handleClick(ViewHolder holder, View v) {
        if (itemListener != null) {
            // Reads the holder's position when the click happens, not when the row was bound.
            itemListener.onItemClick(holder.getCurrentPosition());
        }
    }

    /**
     * Always returns true, so the long press is consumed even when no listener is set.
     */
    public static boolean handleLongClick(ViewHolder holder, View v) {
        if (itemListener != null) {
            itemListener.onItemLongClick(holder.getCurrentPosition());
        }
        return true;
    }

    @Override
    protected void convert(ViewHolder holder, Object data) {

        final Map resultMap = (Map) data;

        // Without create_date the title text is not set on this bind.
        if (resultMap.get("create_date") != null) {
            holder.setText(R.id.tv_multiplex_text, resultMap.get("create_date") + " " + context.getString(R.string.radar_health_statistics));
        }
        // 已查看/未查看
        int status = 0;
        // status defaults to 0 when missing. Only 1 shows the grey dot; every other value shows
        // the red one.
        if (resultMap.get("status") != null) {
            status = ResultUtils.getIntFromResult(resultMap, "status");
        }
        if (status == 1) {
            holder.setImageDrawable(R.id.iv_multiplex_point, ContextCompat.getDrawable(context, R.drawable.shape_dddddd_oval));
        } else {
            holder.setImageDrawable(R.id.iv_multiplex_point, ContextCompat.getDrawable(context, R.drawable.shape_red_ff6b4a_oval));
        }
        holder.setOnClickListener(R.id.ll_multiplex_item, new TargetClickListener(holder));
        holder.setOnLongClickListener(R.id.ll_multiplex_item, new ItemLongClickListener(holder));
    }

    public interface ItemActionListener {
        void onItemLongClick(int position);

        void onItemClick(int position);
    }
}
