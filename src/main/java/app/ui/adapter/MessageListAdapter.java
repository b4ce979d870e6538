/*
 * Renders a list of message maps with two row types chosen by the supplied MultiItemTypeSupport:
 * type 2 rows show a message with its clock time, and type 1 rows show a date header. The null
 * layout passed to the superclass leaves the choice of layout to that support object.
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

public class MessageListAdapter extends BaseUniversalAdapter {
    public MessageListAdapter(Context context, MultiItemTypeSupport<Map<String, Object>> support) {
        super(context, null, support);
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        Map<String, Object> msgMap = (Map<String, Object>) item;
        int pos = holder.getCurrentPosition();
        if (this.multiItemTypeSupport.getItemViewType(pos, msgMap) == 2) {
            holder.setText(R.id.tv_time, DateUtils.formatTime(ResultUtils.getStringFromResult(msgMap, "create_time"), "HH:mm"));
            holder.setText(R.id.tv_msg, ResultUtils.getStringFromResult(msgMap, "msg"));
        } else if (this.multiItemTypeSupport.getItemViewType(pos, msgMap) == 1) {
            // Headers use "MM-dd" when the app language is English and the Chinese month-day
            // pattern otherwise; rows of any other type get no text set here.
            holder.setText(R.id.tv_head, DateUtils.formatTime(ResultUtils.getStringFromResult(msgMap, "create_time"), LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH ? "MM-dd" : "MM月dd日"));
        }
    }
}
