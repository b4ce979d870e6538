/*
 * Binds a date-grouped event log. Rows of type 2 show event_time as HH:mm and a message colored by
 * its msg_code. Rows of type 1 show the month and day of event_time, in an English or Chinese
 * pattern chosen by the app language. Any other type binds nothing.
 */
package app.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.adapter.recyclerview.MultiItemTypeSupport;
import com.norbenia.projectframe.utils.DateUtils;
import com.norbenia.projectframe.utils.LanguageUtil;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.bean.DeviceType;
import com.prideria.yuankeshi.R;

import java.util.Map;

//事件记录
public class EventLogAdapter extends BaseUniversalAdapter {
    private final Context context;

    public EventLogAdapter(Context context, DeviceType deviceType, MultiItemTypeSupport<Map<String, Object>> multiItemTypeSupport) {
        super(context, null, multiItemTypeSupport);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, Object t) {
        Map<String, Object> map = (Map<String, Object>) t;
        // The type is looked up again for the else branch; types other than 1 and 2 are left as
        // laid out.
        if (multiItemTypeSupport.getItemViewType(holder.getCurrentPosition(), map) == 2) {//内容
            holder.setText(R.id.tv_time, DateUtils.formatTime(ResultUtils.getStringFromResult(map, "event_time"), "HH:mm"));
            String msgCode = ResultUtils.getStringFromResult(map, "msg_code");
            // Two specific codes get their own colors and every other code gets the default color
            // resource; the color is set on each bind because recycled views keep the last one.
            if (msgCode.equals("4454")) {
                holder.setTextColor(R.id.tv_msg, context.getColor(R.color.color_fb2a2d));
            } else if (msgCode.equals("4455")) {
                holder.setTextColor(R.id.tv_msg, context.getColor(R.color.color_2ECC71));
            } else {
                holder.setTextColor(R.id.tv_msg, context.getColor(R.color.color_666666));
            }
            holder.setText(R.id.tv_msg, ResultUtils.getStringFromResult(map, "msg"));
            TextView msg = holder.getView(R.id.tv_msg);
            // Clearing the drawables and the click listener removes anything a reused view may
            // still carry.
            msg.setCompoundDrawables(null, null, null, null);
            holder.setOnClickListener(R.id.tv_msg, null);
        } else if (multiItemTypeSupport.getItemViewType(holder.getCurrentPosition(), map) == 1) {//标题
            // The header pattern is MM-dd in English and the Chinese month-day form otherwise,
            // e.g. 03-07 versus 03月07日.
            holder.setText(R.id.tv_head, DateUtils.formatTime(ResultUtils.getStringFromResult(map, "event_time"), LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH ? "MM-dd" : "MM月dd日"));
        }
    }
}
