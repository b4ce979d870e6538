/*
 * Shows a list of strings in popup rows; handleClick reports a row tap to the
 * OnItemLongClickListener from setListener through its onItemClick method, passing the row's
 * layout position.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.prideria.yuankeshi.R;

import app.web.OnItemLongClickListener;

public class PopupAdapter extends BaseUniversalAdapter {

    public PopupAdapter(Context context) {
        super(context, R.layout.popup_rv_item_view);

    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        String msg = (String) item;
        holder.setText(R.id.tv_name,msg);
        holder.setOnClickListener(R.id.rl_item,new RowClickDispatcher(this, holder));
    }

    /**
     * Does nothing when no listener is set; getLayoutPosition gives the row's place in the current
     * layout, which can differ from its adapter position while updates are pending.
     */
    public static void handleClick(PopupAdapter adapter, ViewHolder holder, View view){
        if (null != adapter.onItemLongClickListener) {
            int position = holder.getLayoutPosition();
            adapter.onItemLongClickListener.onItemClick(view, position);
        }
    }

    private OnItemLongClickListener onItemLongClickListener;

    public void setListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }
}
