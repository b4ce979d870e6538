/*
 * Adapter for the item_member_info row layout; its convert method treats each item as a map.
 */
package app.ui.adapter;

import android.content.Context;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.prideria.yuankeshi.R;

import java.util.Map;

/**
 * @description 成员信息 适配器
 */
public class MemberInfoAdapter extends BaseUniversalAdapter {

    public MemberInfoAdapter(Context context) {
        super(context, R.layout.item_member_info);
        // Notifies observers right after construction, before any list has been given through this
        // constructor.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        Map map = (Map) item;


    }




}
