/*
 * Supplies the rows of an adapter-backed list from a list of maps, each read for "server_id" and
 * "name". getView reuses recycled rows through a holder kept in the view's tag. The entry whose
 * server_id equals ApiClient.regionCode is colored and shown through the "current server" string;
 * every other entry shows its plain name. Count, item and id come straight from the backing list
 * and the position.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;
import app.net.ApiClient;

import java.util.List;
import java.util.Map;

/**
 * 选择国家列表
 *
 */
public class CountryListAdapter extends BaseAdapter {

    /**
     * Kept by reference, so later changes to the caller's list show up only after
     * notifyDataSetChanged is called.
     */
    private final List<Map<String, Object>> lists;

    private final Context context;

    public CountryListAdapter(List<Map<String, Object>> lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an entry when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountryViewHolder holder;
        final Map<String, Object> map = lists.get(position);
        if (convertView == null) {
            holder = new CountryViewHolder();
            // Inflating with a null root means the layout's root layout params are not applied by
            // a parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_select_country, null);
            holder.letter = convertView.findViewById(R.id.tv_item_letter);
            holder.countryName = convertView.findViewById(R.id.countryName);
            holder.countryCode = convertView.findViewById(R.id.countryCode);
            // Storing the holder as the tag lets a recycled convertView skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (CountryViewHolder) convertView.getTag();
        }
        // 当前服务器
        if (ResultUtils.getStringFromResult(map, "server_id").equals(ApiClient.regionCode)) {
            holder.countryName.setTextColor(context.getColor(R.color.color_1ea3ff));
            holder.countryName.setText(context.getString(R.string.login_current_server, ResultUtils.getStringFromResult(map, "name")));
        } else {
            int color = context.getColor(R.color.app_main_text_color);
            holder.countryName.setTextColor(color);
            holder.countryName.setText(ResultUtils.getStringFromResult(map, "name"));
        }

        return convertView;
    }

    static class CountryViewHolder {
        TextView letter;
        TextView countryName;
        TextView countryCode;
    }
}
