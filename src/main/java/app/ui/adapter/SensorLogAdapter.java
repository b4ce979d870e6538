/*
 * Binds a date-grouped message list. Type 2 rows show create_time as HH:mm together with the
 * message text. Type 1 header rows show the month and day of create_time, in an English or Chinese
 * pattern chosen by the app language.
 */
package app.ui.adapter;

import android.content.Context;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.adapter.recyclerview.MultiItemTypeSupport;
import com.norbenia.projectframe.utils.DateUtils;
import com.norbenia.projectframe.utils.LanguageUtil;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import java.util.Map;

//消息中心
public class SensorLogAdapter extends BaseUniversalAdapter {
    public SensorLogAdapter(Context context, MultiItemTypeSupport<Map<String, Object>> multiItemTypeSupport) {
        // The adapter starts with a null data list and keeps no context field of its own.
        super(context, null, multiItemTypeSupport);
    }

    @Override
    protected void convert(ViewHolder holder, Object t) {
        Map<String, Object> map = (Map<String, Object>) t;
        // Rows of any type other than 1 or 2 are left as they were laid out.
        if (multiItemTypeSupport.getItemViewType(holder.getCurrentPosition(), map) == 2) {//内容
            holder.setText(R.id.tv_time, DateUtils.formatTime(ResultUtils.getStringFromResult(map, "create_time"), "HH:mm"));
            holder.setText(R.id.tv_msg, ResultUtils.getStringFromResult(map, "msg"));
        } else if (multiItemTypeSupport.getItemViewType(holder.getCurrentPosition(), map) == 1) {//标题
            // English uses MM-dd, and any other language uses the Chinese month-day form.
            holder.setText(R.id.tv_head, DateUtils.formatTime(ResultUtils.getStringFromResult(map, "create_time"), LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH ? "MM-dd" : "MM月dd日"));
        }
    }
}
