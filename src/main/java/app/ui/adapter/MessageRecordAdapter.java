/*
 * Lists lock message records with two row kinds chosen by the supplied MultiItemTypeSupport: kind
 * 1 is a date header and kind 2 is a timed message. Message rows whose type is 8, 10 or 11 and
 * that carry a non-zero video_id get an arrow icon and a click listener. onVideoClick then formats
 * the record's date and passes it, with the video URL and the id, to the listener, which must be a
 * LockRecordFragment.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.adapter.recyclerview.MultiItemTypeSupport;
import com.norbenia.projectframe.utils.DateUtils;
import com.norbenia.projectframe.utils.LanguageUtil;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import alarm.message.LockRecordFragment;

import java.util.Map;

/**
 * 消息记录适配器
 */
public class MessageRecordAdapter extends BaseUniversalAdapter {
    public interface VideoClickListener {

    }

    private VideoClickListener listener;

    public MessageRecordAdapter(Context context, MultiItemTypeSupport<Map<String, Object>> mMultiItemTypeSupport2) {
        super(context, null, mMultiItemTypeSupport2);
    }

    public static void onVideoClick(MessageRecordAdapter adapter, Map map, int videoId, View view) {
        VideoClickListener listener = adapter.listener;
        if (listener != null) {
            // The date passed on is formatted from the record's create_time as yyyy-MM-dd, which
            // differs from the HH:mm shown in the row.
            String date = DateUtils.formatTime(ResultUtils.getStringFromResult(map, "create_time"), "yyyy-MM-dd");
            String videoUrl = ResultUtils.getStringFromResult(map, "video_url");
            ((LockRecordFragment) listener).playVideo(date, videoUrl, videoId);
        }
    }

    public void setListener(VideoClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder viewHolder, final Object o) {
        final Map<String, Object> map = (Map<String, Object>) o;
        if (multiItemTypeSupport.getItemViewType(viewHolder.getCurrentPosition(), map) == 2) {
            viewHolder.setText(R.id.tv_time, DateUtils.formatTime(ResultUtils.getStringFromResult(map, "create_time"), "HH:mm"));
            viewHolder.setText(R.id.tv_msg, ResultUtils.getStringFromResult(map, "msg"));
            // video_id defaults to 0 when it is absent, and 0 is treated as having no video, so
            // such rows get no arrow.
            final int videoId = ResultUtils.getIntFromResult(map, "video_id", 0);
            int type = ResultUtils.getIntFromResult(map, "type");
            if ((8 == type || 10 == type || 11 == type) && 0 != videoId) {
                viewHolder.setTextDraw(R.id.tv_msg, 0, 0, R.drawable.right_btn, 0);
                viewHolder.setOnClickListener(R.id.tv_msg, new ClickDispatcher(this, map, videoId));
            } else {
                // The arrow and listener are cleared explicitly because view holders are reused.
                // Otherwise a plain message could keep the link from a previous row.
                viewHolder.setTextDraw(R.id.tv_msg, 0, 0, 0, 0);
                viewHolder.setOnClickListener(R.id.tv_msg, null);
            }
        } else if (multiItemTypeSupport.getItemViewType(viewHolder.getCurrentPosition(), map) == 1) {
            // English uses MM-dd and every other app language uses MM月dd日. For example, a March 5
            // record shows as 03-05 in English and as 03月05日 otherwise.
            viewHolder.setText(R.id.tv_head, DateUtils.formatTime(ResultUtils.getStringFromResult(map, "create_time"), LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH ? "MM-dd" : "MM月dd日"));
        }

    }

}
