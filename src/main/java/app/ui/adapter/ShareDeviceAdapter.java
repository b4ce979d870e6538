/*
 * Lists shareable devices grouped under home headers, with the MultiItemTypeSupport deciding each
 * row's kind. Kind 2 rows show the device name, an icon loaded by Glide and the share count put in
 * place of {s} in user_shared_people; kind 1 rows are headers showing home_name.
 * onShareDeviceClick packs the row's device_id, device_name and device_type into a DeviceBean and
 * opens FamilyListActivity with it.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.adapter.recyclerview.MultiItemTypeSupport;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.ui.activity.FamilyListActivity;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;

import java.util.Map;

public class ShareDeviceAdapter extends BaseUniversalAdapter {
    /**
     * Kept because the static click handler needs a Context to build and start the Intent.
     */
    private final Context context;

    public ShareDeviceAdapter(Context context, MultiItemTypeSupport<Map<String, Object>> disMultiSupport) {
        super(context, null, disMultiSupport);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        Map<String, Object> listBean = (Map<String, Object>) item;
        int position = holder.getCurrentPosition();
        // Null or empty maps return before any view is set, so no click listener is attached
        // either.
        if (listBean == null || listBean.size() == 0) return;
        if (multiItemTypeSupport.getItemViewType(position, listBean) == 2) {
            holder.setText(R.id.device_name, ResultUtils.getStringFromResult(listBean,"device_name"));
            // String.replace swaps every {s}; e.g. share_cnt "3" puts 3 wherever {s} appears.
            holder.setText(R.id.device_num, context.getString(R.string.user_shared_people).replace("{s}",ResultUtils.getStringFromResult(listBean,"share_cnt")) );

            Glide.with(context)
                    .load(ResultUtils.getStringFromResult(listBean, "icon"))
                    .into((ImageView) holder.getView(R.id.iv_user_photo));

            holder.setOnClickListener(R.id.item_view,new RowClickDispatcher(this, listBean));
        } else if (multiItemTypeSupport.getItemViewType(position, listBean) == 1) {
            holder.setText(R.id.tv_head, ResultUtils.getStringFromResult(listBean, "home_name"));
            holder.setBackgroundRes(R.id.tv_head, R.color.default_bg_color);
        }
    }

    public static void onShareDeviceClick(ShareDeviceAdapter adapter, Map<String, Object> listBean, View v) {
        Intent intent = new Intent(adapter.context, FamilyListActivity.class);
        DeviceBean deviceBean = new DeviceBean();
        deviceBean.setCameraId(ResultUtils.getStringFromResult(listBean, "device_id"));
        deviceBean.setCameraName(ResultUtils.getStringFromResult(listBean, "device_name"));
        deviceBean.setTypeId(ResultUtils.getStringFromResult(listBean, "device_type"));
        // Only the id, name and type are set on the bean before it is passed under the
        // intent_string key.
        intent.putExtra("intent_string",deviceBean);
        adapter.context.startActivity(intent);
    }
}
