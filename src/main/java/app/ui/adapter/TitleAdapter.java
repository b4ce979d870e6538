/*
 * Tab-style title list: each row shows a category name, and the row at selectedPosition gets a
 * white background, a visible marker and 14sp dark text, while the others get the default
 * background, a hidden marker and 12sp grey text. onTitleClick either reports the item's position
 * value to the listener or, when none is set, selects the tapped row itself and redraws every row.
 * With a listener set, the highlight moves only when the caller calls setSelectedPosition.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import java.util.Map;

public class TitleAdapter extends BaseUniversalAdapter {
    /**
     * Starts at 0, so the first row is highlighted before any click.
     */
    private int selectedPosition = 0;
    private OnTitleSelectListener listener;

    public interface OnTitleSelectListener {
        void onSelected(int position);
    }

    public TitleAdapter(Context context) {
        super(context, R.layout.device_title_item_view);
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        Map<String, Object> listObject = (Map<String, Object>) item;
        String attributeType = ResultUtils.getStringFromResult(listObject, "cate_name");
        holder.setText(R.id.tv_title, attributeType);

        // 设置点击监听器
        holder.itemView.setOnClickListener(new AdapterClickListener(this, listObject, holder));

        // 根据选中状态更新样式
        if (selectedPosition == holder.getCurrentPosition()) {
            holder.setBackgroundRes(R.id.title_lay, R.color.color_white);
            holder.setVisible(R.id.img_title, true);
            ((TextView) holder.getView(R.id.tv_title)).setTextSize(14);
            holder.setTextColor(R.id.tv_title, this.context.getColor(R.color.color_333333));
        } else {
            holder.setBackgroundRes(R.id.title_lay, R.color.default_bg_color);
            holder.setVisible(R.id.img_title, false);
            ((TextView) holder.getView(R.id.tv_title)).setTextSize(12);
            holder.setTextColor(R.id.tv_title, this.context.getColor(R.color.color_999999));
        }
    }

    // 设置监听器
    public void setListener(OnTitleSelectListener listener) {
        this.listener = listener;
    }

    // 处理点击事件
    public static void onTitleClick(TitleAdapter adapter, Map listObject, ViewHolder holder, View view) {
        if (adapter.listener != null) {
            // The listener gets the item's own position field, not the adapter position, and the
            // highlight does not move here.
            adapter.listener.onSelected(ResultUtils.getIntFromResult(listObject, "position"));
        } else {
            // 如果没有设置监听器，直接处理选中状态
            adapter.selectedPosition = holder.getCurrentPosition();
            // Rebinding every row clears the old highlight as well as drawing the new one.
            adapter.notifyDataSetChanged();
        }
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

}
