/*
 * Binds device log rows from maps, letting the supplied MultiItemTypeSupport decide each row's
 * kind. Kind 2 rows show create_time as hours and minutes plus the msg text. Kind 1 rows are day
 * headers showing create_time as month and day. Rows of any other kind are left unbound.
 */
package app.ui.adapter;

import android.content.Context;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.adapter.recyclerview.MultiItemTypeSupport;
import com.norbenia.projectframe.utils.DateUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import java.util.Map;

public class DeviceLogAdapter extends BaseUniversalAdapter {

    public DeviceLogAdapter(Context context,MultiItemTypeSupport<Map<String, Object>> multiItemTypeSupport) {
        super(context, null,multiItemTypeSupport);
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        Map<String, Object> listBean = (Map<String, Object>) item;
        // The view type is asked again in the else branch, with the same position and item, rather
        // than stored once.
        if(multiItemTypeSupport.getItemViewType(holder.getCurrentPosition(),listBean)==2){
            holder.setText(R.id.tv_time, DateUtils.formatTime(ResultUtils.getStringFromResult(listBean,"create_time"),"HH:mm"));
            holder.setText(R.id.tv_msg,ResultUtils.getStringFromResult(listBean, "msg"));
        }else if(multiItemTypeSupport.getItemViewType(holder.getCurrentPosition(), listBean)==1){
            holder.setText(R.id.tv_head, DateUtils.formatTime(ResultUtils.getStringFromResult(listBean,"create_time"),"MM月dd日"));
        }
    }
}
