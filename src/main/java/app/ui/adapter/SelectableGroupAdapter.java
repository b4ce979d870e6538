/*
 * Single-choice group list. Each row shows "group_name" and a check mark only when its "id" equals
 * selectedId. A tap goes through SelectionClickDispatcher to selectItem, which stores that id and
 * rebinds every row so the old mark clears. Callers read the choice through getSelectedId.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import java.util.Map;

/**
 * 分组选择列表适配器
 *
 */
public class SelectableGroupAdapter extends BaseUniversalAdapter {

    // 当前选中
    private int selectedId;

    public SelectableGroupAdapter(Context context, int mSelectedId) {
        super(context, R.layout.rv_stress_item_view);
        selectedId = mSelectedId;
    }

    public int getSelectedId() {
        return selectedId;
    }

    @Override
    protected void convert(ViewHolder holder, Object data) {

        final Map resultMap = (Map) data;
        holder.setText(R.id.user_name, ResultUtils.getStringFromResult(resultMap, "group_name"));
        // For example, with selectedId 3 and rows with ids 1 and 3, only the second row shows the
        // mark.
        final int id = ResultUtils.getIntFromResult(resultMap, "id");
        // 选中显示
        holder.setVisible(R.id.iv_isCheck, selectedId == id);
        holder.getView().setOnClickListener(new SelectionClickDispatcher(this, id));
    }

    public static void selectItem(SelectableGroupAdapter adapter, int id, View v) {
        adapter.selectedId = id;
        // Rebinding every row is needed so the previously marked row hides its check.
        adapter.notifyDataSetChanged();
    }
}
