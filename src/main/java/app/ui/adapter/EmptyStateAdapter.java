/*
 * Shows one empty-state row per item. Each item is a map whose "Type" entry must hold an
 * EmptyLayout.EmptyType, which is set on the row's EmptyLayout.
 */
package app.ui.adapter;

import android.content.Context;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.bravavik.common.widget.EmptyLayout;
import com.prideria.yuankeshi.R;

import java.util.Map;

/**
 * Description: [列表空状态适配器]
 */
public class EmptyStateAdapter extends BaseUniversalAdapter {

    public EmptyStateAdapter(Context mContext) {
        super(mContext, R.layout.list_empty_adapte);
    }

    @Override
    protected void convert(ViewHolder helper, Object o) {
        Map<String, Object> result = (Map<String, Object>) o;
        EmptyLayout emptyLayout = (EmptyLayout) helper.getView(R.id.emptyItemLayout);
        // Any other value type under "Type" makes this cast throw ClassCastException.
        emptyLayout.setType((EmptyLayout.EmptyType) result.get("Type"));
        emptyLayout.setOnClickListener(v -> {

        });
    }
}
