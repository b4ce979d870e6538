/*
 * Lists scheduled voice, video or text messages for one device. Each row shows the title, a type
 * icon, an enable switch and a time line, plus a nickname for smart locks or a repeat-day summary
 * for other devices. The deviceType given to the constructor selects between two record shapes
 * (usNewProxy) that use different field names and server calls. Row taps go to an optional
 * OnVoiceItemClickListener with the layout position. A long press asks for confirmation and then
 * posts a delete, and the switch posts the new on/off state; these go through helper listener
 * objects and the static methods below.
 */
package app.ui.adapter;

import static com.norbenia.projectframe.utils.ResultUtils.getIntFromResult;
import static com.norbenia.projectframe.utils.ResultUtils.getStringFromResult;
import static com.bravavik.common.bean.DeviceType.isSmartLock;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Switch;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.ActivityUtils;
import com.norbenia.projectframe.utils.DateUtils;
import com.norbenia.projectframe.utils.LanguageUtil;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.DeviceType;
import com.prideria.yuankeshi.R;

import app.net.ApiClient;
import app.net.DeviceApi;
import app.util.DialogManager;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VoiceMessageAdapter extends BaseUniversalAdapter {
    /**
     * Display names for weekdays, indexed by the digit codes found in a message's cycle field.
     */
    private final String[] weekTitles;

    private final Activity activity;
    private final String deviceId;
    private final DeviceType deviceType;

    public VoiceMessageAdapter(Activity context, String deviceId, DeviceType deviceType) {
        super(context, R.layout.adapter_voice);
        activity = context;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        // English uses calendar_title_en and every other app language uses calendar_title, so
        // cycle digits are always indexed into one array chosen when the adapter is built.
        weekTitles = context.getResources().getStringArray(LanguageUtil.getInstance().getCurrentAppLanguage()== LanguageUtil.LANGUAGE_APP.ENGLISH? R.array.calendar_title_en:R.array.calendar_title);

        Activity currentActivity = ActivityUtils.getInstanse().currentActivity();
        if (null == currentActivity) {
            String appTag = BaseContext.appTag;
        } else {
            currentActivity.getLocalClassName();
        }
    }

    /**
     * The dialog result goes to onDeleteConfirmed, which sends a delete only when the RIGHT button
     * was pressed.
     */
    public static boolean showDeleteDialog(VoiceMessageAdapter voiceMessageAdapter, Map item, View it) {
        DialogManager.getInstance().showTitledDialog(voiceMessageAdapter.activity, null
                , voiceMessageAdapter.activity.getString(R.string.lock_hint_confirm_delete_msg)
                , voiceMessageAdapter.activity.getString(R.string.global_cancel)
                , voiceMessageAdapter.activity.getString(R.string.global_confirm)
                , position -> onDeleteConfirmed(voiceMessageAdapter, item, position));
        // 消费事件
        return true;
    }

    @Override
    protected void convert(ViewHolder holder, Object itemO) {
        Map item = (Map) itemO;
        holder.setText(R.id.voice_content, getStringFromResult(item, "title"));
        boolean usNewProxy = DeviceType.usNewProxy(deviceType);
        // The type field must parse as an integer. 1 shows the voice icon, 2 the video icon, and
        // any other number, such as 0 or 3, the text icon.
        if (1 == Integer.parseInt(getStringFromResult(item,usNewProxy? "play_type" : "msg_type"))) {
            holder.setImageResource(R.id.iv_type, R.drawable.mes_icon_voice);
        } else if (2 == Integer.parseInt(getStringFromResult(item, DeviceType.usNewProxy(deviceType) ? "play_type" : "msg_type"))) {
            holder.setImageResource(R.id.iv_type, R.drawable.mes_icon_video);
        }else {
            holder.setImageResource(R.id.iv_type, R.drawable.mes_icon_text);
        }

        // The switch is checked only when the value is exactly "1". Any other value, or an empty
        // one, leaves it unchecked.
        if ("1".equals(getStringFromResult(item, DeviceType.usNewProxy(deviceType)?"status":"switch"))) {
            ((Switch) holder.getView(R.id.switch_open)).setChecked(true);

        } else {
            ((Switch) holder.getView(R.id.switch_open)).setChecked(false);
        }
        // The switch is hidden for the S50/F5 series, I10M and OneKey. Only OneKey rows show the
        // arrow in its place.
        final boolean switchVisible = !DeviceType.isS50OrF5Series(deviceType) && DeviceType.I10M != deviceType && DeviceType.OneKey != deviceType;
        holder.setVisible(R.id.switch_open, switchVisible);
        holder.setVisible(R.id.iv_arrow, DeviceType.OneKey == deviceType);

        // Smart locks use voice_date for the nickname and hide the repeat text. Every other type
        // does the reverse.
        holder.setVisible(R.id.voice_date, isSmartLock(deviceType));
        holder.setVisible(R.id.tip_type, !isSmartLock(deviceType));
        if (isSmartLock(deviceType)) {
            String nickname = getStringFromResult(item, "nickname");
            holder.setText(R.id.voice_date, nickname);
            if (DeviceType.usNewProxy(deviceType)) {
                // 将固定日期数字转成日期格式显示
                String fixedDate = getStringFromResult(item, "fixed_date");
                if (!TextUtils.isEmpty(fixedDate)) {
                    // fixed_date is expected as eight digits. For example, "12345678" becomes
                    // "1234-5678" after the first insert and "1234-56-78" after the second. A
                    // value shorter than six characters makes the second insert throw.
                    StringBuilder sb = new StringBuilder(fixedDate);
                    sb.insert(4, "-");
                    sb.insert(7, "-");
                    holder.setText(R.id.voice_time, activity.getString(R.string.message_remind_time_x, sb.toString()));
                }
            } else {
                // Older lock records prefer s_data, formatted as yyyy-MM-dd, and fall back to the
                // raw trigger_time when s_data is empty.
                String triggerTime = TextUtils.isEmpty(getStringFromResult(item, "s_data")) ? getStringFromResult(item, "trigger_time") : DateUtils.formatTime(getStringFromResult(item, "s_data"), "yyyy-MM-dd");
                holder.setText(R.id.voice_time, activity.getString(R.string.message_remind_time_x, triggerTime));
            }
        } else if (DeviceType.OneKey == deviceType) {
            // OneKey joins the formatted s_data date and trigger_time with a space.
            String triggerTime = DateUtils.formatTime(getStringFromResult(item, "s_data"), "yyyy-MM-dd") + " " + getStringFromResult(item, "trigger_time");
            holder.setText(R.id.voice_time, activity.getString(R.string.message_remind_time_x, triggerTime));
        } else {
            String triggerTime = getStringFromResult(item, "trigger_time");
            holder.setText(R.id.voice_time, activity.getString(R.string.message_remind_time_x, triggerTime));

            // 设置提醒周期：每天、周末、工作日或具体星期
            String cycle = getStringFromResult(item, "cycle");
            // An empty cycle leaves tip_type as it was. Any non-empty value must be at least two
            // characters long, because its first and last characters are cut off before splitting.
            if (!cycle.isEmpty()) {
                // For example, "[0, 6]" becomes "0, 6", which splits into "0" and " 6". Trimming
                // those gives weeks = [0, 6], so the row shows the weekend text.
                String[] s = cycle.substring(1, cycle.length() - 1).split(",");
                ArrayList<String> weeks = new ArrayList<>();
                for (String k : s) {
                    weeks.add(k.trim());
                }
                // Day codes 0 to 6 are tested as a set, so order and duplicates don't matter.
                // Everyday needs all seven, weekend needs exactly 0 and 6, and workday needs
                // exactly 1 to 5.
                if (weeks.contains("0") && weeks.contains("1") && weeks.contains("2") && weeks.contains("3") && weeks.contains("4") && weeks.contains("5") && weeks.contains("6")) {
                    holder.setText(R.id.tip_type, context.getString(R.string.global_everyday));
                } else if (weeks.contains("0") && weeks.contains("6") && !weeks.contains("1") && !weeks.contains("2") && !weeks.contains("3") && !weeks.contains("4") && !weeks.contains("5")) {
                    holder.setText(R.id.tip_type, context.getString(R.string.global_weekend));
                } else if (weeks.contains("1") && weeks.contains("2") && weeks.contains("3") && weeks.contains("4") && weeks.contains("5") && !weeks.contains("0") && !weeks.contains("6")) {
                    holder.setText(R.id.tip_type, context.getString(R.string.global_workday));
                } else {
                    // Other sets are spelled out day by day in cycle order, using the untrimmed
                    // split parts.
                    StringBuilder msg = new StringBuilder();
                    for (String k : s) {
                            if (!StringUtils.isEmpty(k)) {
                                // A one-character part is used as the index directly. A longer
                                // part drops its first character, which is the space left after a
                                // comma. For example, " 3" becomes index 3. Each index must fall
                                // within weekTitles.
                                if(k.length() == 1){
                                    msg.append(weekTitles[Integer.parseInt(k)]).append(" ");
                                }else{
                                    msg.append(weekTitles[Integer.parseInt(k.substring(1))]).append(" ");
                                }
                            }
                    }
                    holder.setText(R.id.tip_type, msg.toString());
                }
            }
        }
        // The long press (for deletion) and the two taps get separate listener objects, each
        // holding this adapter and the row's map. The two taps are told apart by the last
        // argument, 0 for the row and 1 for the switch.
        holder.setOnLongClickListener(R.id.voiceLayout, new RowLongClickListener(this, item));

        holder.getView(R.id.voiceLayout).setOnClickListener(new HolderClickListener(this, item, holder, 0));

        holder.setOnClickListener(R.id.switch_open, new HolderClickListener(this, item, holder, 1));
    }

    /**
     * 处理Item条目点击监听的方法
     */
    public void setOnItemClickListener(OnVoiceItemClickListener listener) {
        mListener = listener;
    }

    private OnVoiceItemClickListener mListener;

    public interface OnVoiceItemClickListener {
        void onItemClick(Map<String, Object> resultObj, int position);
    }

    public static void onSwitchChanged(VoiceMessageAdapter adapter, Map item, ViewHolder holder, View itSwitch) {
        // Sends 1 when the switch is checked and 0 otherwise. id and msg_type must parse as
        // integers. New-proxy messages carry neither: they are saved whole under their leave_key,
        // the switch as status, as the message form saves them.
        if (DeviceType.usNewProxy(adapter.deviceType)) {
            DeviceApi.getInstance().updateLeaveMessage("VoiceMessageActivity", adapter.deviceId, getStringFromResult(item, "title"), ((Switch) itSwitch).isChecked() ? 1 : 0
                    , getStringFromResult(item, "user_num"), getIntFromResult(item, "replay"), getStringFromResult(item, "fixed_date"), getIntFromResult(item, "play_type")
                    , getStringFromResult(item, "play_content"), getIntFromResult(item, "play_time"), getStringFromResult(item, "leave_key"), new SwitchToggleCallback(holder, itSwitch, 4));
            return;
        }
        // The older record shape sends the numeric id and msg_type, with the lock user and the new
        // switch value. Every other schedule field is left null or empty.
        DeviceApi.getInstance().updateSchedule("VoiceMessageActivity", Integer.parseInt(getStringFromResult(item, "id"))
                , adapter.deviceId, getStringFromResult(item, "lock_user_id"), null, null, null
                , null, null, ((Switch) itSwitch).isChecked() ? 1 : 0
                , Integer.parseInt(getStringFromResult(item, "msg_type")), null, "", "", new SwitchToggleCallback(holder, itSwitch, 4));
    }

    public static void onDeleteConfirmed(VoiceMessageAdapter adapter, Map item, DialogManager.ButtonPosition it) {
        if(it == DialogManager.ButtonPosition.RIGHT){
            DeviceApi deviceApi = DeviceApi.getInstance();
            // New-proxy records are identified by leave_key and older ones by id. The same key
            // name is used in the request body.
            String voiceId = getStringFromResult(item, DeviceType.usNewProxy(adapter.deviceType) ? "leave_key" : "id");
            DispatchResultListener handler = new DispatchResultListener(adapter, item);
            // For example, a new-proxy record posts {device_id, leave_key} to leaveMsgDelUrl, and
            // an older one posts {device_id, id} to timerVoiceDelUrl. The result handler is given
            // this adapter and the row's map.
            HashMap params = MapBuilder.of("device_id", adapter.deviceId);
            if (DeviceType.usNewProxy(adapter.deviceType)) {
                params.put("leave_key", voiceId);
            } else {
                params.put("id", voiceId);
            }
            deviceApi.requestPost("VoiceMessageActivity", DeviceType.usNewProxy(adapter.deviceType) ? deviceApi.leaveMsgDelUrl : deviceApi.timerVoiceDelUrl, params, handler);
        }
    }

    public static void onItemClick(VoiceMessageAdapter adapter, Map item, ViewHolder holder, View it) {
        // The position comes from the holder at tap time, not from when the row was bound. With no
        // listener set, the tap does nothing.
        if (null != adapter.mListener)
            adapter.mListener.onItemClick(item, holder.getLayoutPosition());
    }
}
