/*
 * Binds alert-message rows from raw Map items into adapter_alert_msg views: the alert time, a text
 * picked by the event type, a preview picture, and a highlight on the row whose video is selected.
 * The selection state lives in playingPosition and playing. It is set from outside through
 * setPlayingVideo or by onAlertClick, and convert reads it on every bind. A non-empty keyword
 * makes convert rewrite each item's video_url. The click handlers pass that same item map on to
 * the listener, which they cast to AlarmVideoFragment.
 */
package app.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.DateUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import java.util.Map;

import alarm.message.AlarmVideoFragment;
import app.util.ClickThrottle;
import app.util.ImageLoader;
import app.util.StringUtils;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestOptions;

public class AlertMsgAdapter extends BaseUniversalAdapter {

    private final Context context;

    private AlertItemListener listener;

    /**
     * The empty default leaves video_url untouched in convert; any non-empty value becomes the
     * prefix of the rebuilt URL.
     */
    private String keyword = "";

    /**
     * Holds a video_id, not a list index, because convert compares it with each row's video_id.
     * The start value is -1, so no row is highlighted until one is chosen, unless an item's
     * video_id is also -1.
     */
    private int playingPosition = -1;

    /**
     * Only affects the highlighted row's icon: the pause drawable when true, the play drawable
     * when false.
     */
    private boolean playing;

    public AlertMsgAdapter(Context context) {
        super(context, R.layout.adapter_alert_msg);
        this.context = context;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Only stores the values; rows change on their next bind, so the caller has to refresh the
     * list after calling this.
     */
    public void setPlayingVideo(int playingPosition, boolean playing) {
        this.playingPosition = playingPosition;
        this.playing = playing;
    }

    /**
     * The click handlers cast this listener to AlarmVideoFragment, so any other implementation
     * throws ClassCastException when a row is clicked.
     */
    public void setListener(AlertItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, Object o) {
        Map data = (Map)o;
        // Null or empty items return before any view is touched.
        if(data == null || data.size() == 0){
            return;
        }

        int videoId = ResultUtils.getIntFromResult(data, "video_id");
        // Highlighted row: blue time and message text and the _h type icon; the icon shows pause
        // only while playing is true.
        if (playingPosition == videoId) {
            ImageView ivPlay = (ImageView) holder.getView(R.id.iv_play_pause);
            ivPlay.setImageDrawable(playing ? ContextCompat.getDrawable(context, R.drawable.list_icon_suspend) :
                    ContextCompat.getDrawable(context, R.drawable.list_icon_play));
            holder.setTextColor(R.id.tv_alert_time, context.getColor(R.color.color_1ea3ff));
            holder.setTextColor(R.id.tv_alert_msg, context.getColor(R.color.color_1ea3ff));
            holder.setImageDrawable(R.id.iv_alert_type,
                    ContextCompat.getDrawable(context, R.drawable.list_icon_zhence_h));
        } else {
            ImageView ivPlay = (ImageView) holder.getView(R.id.iv_play_pause);
            ivPlay.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.list_icon_play));
            holder.setTextColor(R.id.tv_alert_time, context.getColor(R.color.color_333333));
            holder.setTextColor(R.id.tv_alert_msg, context.getColor(R.color.color_666666));
            holder.setImageDrawable(R.id.iv_alert_type,
                    ContextCompat.getDrawable(context, R.drawable.list_icon_zhence_n));
        }

        // The position is read at bind time and handed, with the item, to both click listeners.
        final int position = holder.getCurrentPosition();
        holder.setText(R.id.tv_alert_time, DateUtils.formatTime(ResultUtils.getStringFromResult(data, "event_time"), "HH:mm:ss"));
        // Unknown or missing type values fall through to an empty string.
        holder.setText(R.id.tv_alert_msg,
                "MOVE".equals(data.get("type")) ? context.getString(R.string.message_move_detect) :
                "CRY".equals(data.get("type")) ? context.getString(R.string.message_cry_detect) :
                "VOICE".equals(data.get("type")) ? context.getString(R.string.message_voice_detect) :
                "LINGER".equals(data.get("type")) ? context.getString(R.string.message_stay_alarm) :
                "LONGLINGER".equals(data.get("type"))? context.getString(R.string.message_long_stay_alarm) :
                "VIDEO_UPLOAD".equals(data.get("type")) ? context.getString(R.string.message_video_msg) : "");

        int visible = ResultUtils.getIntFromResult(data, "visible");
        holder.setVisible(R.id.iv_play_pause, visible == 1);
        // The progress view is always hidden on bind; visible == 1 shows the play icon and
        // tv_video_last, and any other value hides them.
        holder.setVisible(R.id.apv_video_progress, false);

        holder.setVisible(R.id.tv_video_last, visible == 1);

        if (!TextUtils.isEmpty(keyword)) {
            // The window is widened by 12 on each side: event_start 1000 and event_end 1030 give
            // keyword&start_time=988&end_time=1042. The result is written back into the item map,
            // so the click handlers see the rebuilt video_url. It is rebuilt from event_start and
            // event_end on each bind, so rebinding does not widen it further.
            int start = ResultUtils.getIntFromResult(data, "event_start") - 12;
            int end = ResultUtils.getIntFromResult(data, "event_end") + 12;
            data.put("video_url", new StringBuilder().append(keyword).append("&start_time=")
                    .append(start).append("&end_time=").append(end).toString());
        }

        // Preview order: video_image if present; otherwise, for visible rows, Glide loads
        // video_url; otherwise the default picture.
        String url = ResultUtils.getStringFromResult(data, "video_image");
        if (TextUtils.isEmpty(url)) {
            if (visible == 1) {
                url = ResultUtils.getStringFromResult(data, "video_url");
                if (TextUtils.isEmpty(url)) {
                    holder.setImageResource(R.id.iv_video_preview, R.drawable.news_pic_default);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !StringUtils.isEmpty(url)) {
                        if (url.startsWith("http://")) {
                            url = "https://" + url.substring("http://".length());
                        }
                    }
                    ImageView icon = (ImageView) holder.getView(R.id.iv_video_preview);
                    // RGB_565 decoding uses 2 bytes per pixel instead of the 4 of ARGB_8888. The
                    // same default picture stands in while loading, on error and for a null URL.
                    Glide.with(icon.getContext())
                            .asDrawable()
                            .load(url)
                            .apply(new RequestOptions()
                            .set(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_RGB_565)
                            .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_RGB_565)
                            .centerCrop()
                            .placeholder(R.drawable.news_pic_default)
                            .error(R.drawable.news_pic_default)
                            .fallback(R.drawable.news_pic_default))
                            .into(icon);
                }
            } else {
                holder.setImageResource(R.id.iv_video_preview, R.drawable.news_pic_default);
            }

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !StringUtils.isEmpty(url)) {
                if (url.startsWith("http://")) {
                    url = "https://" + url.substring("http://".length());
                }
            }
            ImageLoader.loadImageWithPlaceholder((ImageView)holder.getView(R.id.iv_video_preview), url,
                    R.color.color_dddddd, R.color.color_dddddd, R.color.color_dddddd);
        }

        holder.setOnClickListener(R.id.alert_item, new DispatchClickListener(this, videoId, position, data));
        holder.setOnLongClickListener(R.id.alert_item, new AlertMsgLongClickListener(this, position, data));
    }

    /**
     * Acts only when ClickThrottle does not report a rapid repeat within 300, and then asks the
     * listener to show its delete dialog for this row. Returns true in every case.
     */
    public static boolean onPlayClick(AlertMsgAdapter adapter, int position, Map data, View v) {
        if (!ClickThrottle.getInstance().isRapid(300)) {
            if (adapter.listener != null) {
                ((AlarmVideoFragment)adapter.listener).showDeleteDialog(position, data);
            }
        }
        return true;
    }

    public static void onAlertClick(AlertMsgAdapter adapter, int videoId, int position, Map data, View v) {
        if (!ClickThrottle.getInstance().isRapid(300)) {
            // Only a change of the selected video triggers a full refresh, so the old row rebinds
            // to normal colors and the new one to the highlight; playing is left as it was.
            if (adapter.playingPosition != videoId) {
                adapter.playingPosition = videoId;
                adapter.notifyDataSetChanged();
            }
            if (adapter.listener != null) {
                ((AlarmVideoFragment)adapter.listener).playVideo(position, data);
            }
        }
    }

    public interface AlertItemListener {

    }
}
