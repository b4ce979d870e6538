/*
 * Binds sub-task maps to entry rows, showing sub_name as the main text and mission_name, when
 * present, on the right; each row gets a GatewayKeysClickListener built from this adapter and that
 * row's map.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import java.util.Map;

public class BottomListAdapter extends BaseUniversalAdapter {

    /**
     * Package-visible, and null until setListener is called.
     */
    BottomListListener listener;

    public BottomListAdapter(Context context) {
        super(context, R.layout.adapter_dialog_bottom_list);
    }

    public void setListener(BottomListListener listener) {
        this.listener = listener;
    }


    @Override
    protected void convert(ViewHolder viewHolder, Object item) {
        Map<String, Object> subTask = (Map<String, Object>) item;

        EntryView entryView = (EntryView) viewHolder.getView(R.id.item_ev);
        entryView.setSingleMainText(ResultUtils.getStringFromResult(subTask, "sub_name"));
        if (!TextUtils.isEmpty(ResultUtils.getStringFromResult(subTask, "mission_name"))) {
            entryView.setRightMoreText(ResultUtils.getStringFromResult(subTask, "mission_name"));
        } else {
            // An empty mission_name is written as "" so a reused row view does not keep the
            // previous item's text.
            entryView.setRightMoreText("");
        }

        entryView.setOnClickListener(new GatewayKeysClickListener(this, subTask));
    }

    public interface BottomListListener {
        void onBottomListItemClick(Map<String, Object> map);
    }
}
