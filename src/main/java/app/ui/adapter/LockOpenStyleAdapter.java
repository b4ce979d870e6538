/*
 * Binds unlock-style rows showing "name" and spaces them into groups by comparing each row's
 * "type" with the row before it. Every row's rl_layout gets a RowClickDispatcher holding the
 * adapter and the map. onItemClick takes that pair and passes the map to the OpenStyleListener set
 * through setCallback, doing nothing before one is set.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import app.util.DensityUtils;

import java.util.Map;

/**
 * Lists unlock styles grouped by "type". Each row compares its type with the type of the item
 * before it in the list.
 */
public class LockOpenStyleAdapter extends BaseUniversalAdapter {
    private OpenStyleListener callback;
    public LockOpenStyleAdapter(Context context){
        super(context, R.layout.member_open_lock_item);
    }

    public static void onItemClick(LockOpenStyleAdapter adapter, Map map, View view) {
        OpenStyleListener callback = adapter.callback;
        if (callback != null) {
            callback.onStyleSelected(map);
        }
    }

    public void setCallback(OpenStyleListener callback) {
        this.callback = callback;
    }

    @Override
    protected void convert(ViewHolder viewHolder, final Object item) {
        Map<String, Object> map = (Map<String, Object>) item;
        // This position is also used to read the previous item from the adapter's data.
        int position = viewHolder.getCurrentPosition();
        viewHolder.setText(R.id.tv_open_style, ResultUtils.getStringFromResult(map, "name"));
        // Row 0, or a row whose type equals the previous row's, gets no top margin. For example,
        // types A, A, B give margins 0, 0 and 10dp, with the v_line divider visible, hidden and
        // visible.
        if (position == 0 || ResultUtils.getStringFromResult((Map) getItem(position - 1), "type").equals(ResultUtils.getStringFromResult(map, "type"))) { // 每组第一条消息顶上留空
            RelativeLayout rlLayout = (RelativeLayout) viewHolder.getView(R.id.rl_layout);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rlLayout.getLayoutParams();
            // The cast requires rl_layout's params to be RecyclerView.LayoutParams, that is,
            // rl_layout sits directly in the RecyclerView.
            layoutParams.topMargin = 0;
            rlLayout.setLayoutParams(layoutParams);
            if (position == 0) {
                viewHolder.setVisible(R.id.v_line, true);
            } else {
                viewHolder.setVisible(R.id.v_line, false);
            }
        } else {
            RelativeLayout rlLayout = (RelativeLayout) viewHolder.getView(R.id.rl_layout);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rlLayout.getLayoutParams();
            // Both branches write the margin and the divider because recycled views keep the
            // previous row's values.
            layoutParams.topMargin = DensityUtils.dp2px(context, 10.0F);
            rlLayout.setLayoutParams(layoutParams);
            viewHolder.setVisible(R.id.v_line, true);
        }
        // A row with a "type_id" is one enrolled way to open; a group's header (no "type_id") adds
        // one more of its kind.
        viewHolder.setOnClickListener(R.id.rl_layout, new RowClickDispatcher(this, map));
    }

    public interface OpenStyleListener{
        void onStyleSelected(Map<String,Object> map);
    }
}
