/*
 * Binds timer-task rows for one device into a list item layout, turning each task map's "time",
 * "enable", "week" and first "exc" action into display text and switch state. A806/G806 devices
 * take their own branch first, and then a shared section runs for every device type and re-renders
 * time, switch and week. Row position is the shared key: the timerKeys list set through
 * setTimerKeys must stay index-aligned with the adapter's items, because the switch, delete and
 * click handlers look up a task by the holder's position. Network results come back through
 * onOperationResult, which either notifies the OnPlanActionListener or shows a toast.
 */
package app.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Switch;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.ActivityUtils;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.LanguageUtil;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.DeviceType;
import com.prideria.yuankeshi.R;

import app.device2.CallbackRouter;
import app.net.DeviceApi;
import app.util.DialogManager;
import app.util2.SubstringUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimerTaskAdapter extends BaseUniversalAdapter {

    /**
     * Used both as the view context and as the owner of the delete confirmation dialog.
     */
    private final Activity activity;
    /**
     * Sent as the device id in every timer request this adapter makes.
     */
    private final String deviceId;
    /**
     * Compared against DeviceType tags to choose between the A806/G806 rendering and the generic
     * rendering.
     */
    private final String deviceTag;
    /**
     * Parallel to the adapter's items by index; may be null, and only the A806/G806 bind path
     * checks for that.
     */
    private List<String> timerKeys;
    /**
     * Passed as the first argument of every DeviceApi call; the constructor always replaces this
     * default.
     */
    private String pageName = TimerTaskAdapter.class.getName();
    /**
     * Optional; both callbacks are skipped while it is null.
     */
    private OnPlanActionListener listener;

    // Localized weekday labels, English or default depending on the app language.
    private final String[] weekNames;

    /**
     * Callbacks to the hosting screen: onPlanChanged after a successful operation, onPlanItemClick
     * when a row body is tapped.
     */
    public interface OnPlanActionListener {
        void onPlanChanged();   // 定时任务状态发生变化

        void onPlanItemClick(Map<String, Object> data, int position);   // 点击定时任务
    }

    /**
     * Reads the weekday labels once, so a language change takes effect only for adapters created
     * afterwards.
     */
    public TimerTaskAdapter(Activity mActivity, String mDeviceId, String mDeviceTag) {
        super(mActivity, R.layout.rv_go_home_plan_item_view);
        this.activity = mActivity;
        this.deviceId = mDeviceId;
        this.deviceTag = mDeviceTag;
        // Arrays.asList wraps the same array, so the rotate below reorders weekNames itself: [Sun,
        // Mon, …, Sat] becomes [Mon, …, Sat, Sun], and index i then matches character i of the
        // week string.
        this.weekNames = mActivity.getResources().getStringArray(
                LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH
                        ? R.array.week_en : R.array.week);
        // The arrays start with Sunday, as the lock password and go-home plan lists read them; the
        // week string starts with Monday (AddTimingActivity), so Sunday moves to the end.
        Collections.rotate(Arrays.asList(this.weekNames), -1);
        // Falls back to BaseContext.TAG when no current activity is reported.
        Activity mCurrentActivity = ActivityUtils.getInstanse().currentActivity();
        pageName = (mCurrentActivity == null ? BaseContext.TAG : mCurrentActivity.getLocalClassName());
    }

    public void setTimerKeys(List<String> timerKeys) {
        this.timerKeys = timerKeys;
    }

    public void setListener(OnPlanActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        // Each item must be a Map; anything else throws ClassCastException here.
        Map<String, Object> map = (Map<String, Object>) item;
        String time = ResultUtils.getStringFromResult(map, "time");
        if (deviceTag.equals(DeviceType.A806.getDeviceTAG())
                || deviceTag.equals(DeviceType.G806.getDeviceTAG())) {
            List<Map<String, Object>> list = ResultUtils.getListFromResult(map, "exc");
            String spv = "0";
            // With no action, spv stays "0" and the icon and action views keep whatever visibility
            // the recycled holder had.
            if (list.size() > 0) {
                spv = ResultUtils.getStringFromResult(list.get(0), "spv");
                holder.setVisible(R.id.iv_icon, true);
                holder.setVisible(R.id.tv_action, true);
                holder.setText(R.id.tv_action, context.getString("1".equals(spv) ? R.string.global_switch_open_tip : R.string.global_switch_close_tip));
            }

            // Expects at least four characters: "0830" shows as "08:30", "083015" as "08:30:15"; a
            // shorter string throws.
            String timeStr = ResultUtils.getStringFromResult(map, "time");
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(timeStr.substring(0, 2));
            stringBuilder.append(":");
            stringBuilder.append(timeStr.substring(2, 4));
            if (timeStr.length() > 4) {
                stringBuilder.append(":");
                stringBuilder.append(timeStr.substring(4));
            }
            holder.setText(R.id.user_name, stringBuilder.toString());

            // Only the exact string "1" turns the switch on; any other value turns it off.
            String enable = ResultUtils.getStringFromResult(map, "enable");
            if (enable.equals("1")) {
                holder.setChecked(R.id.switch_open, true);
            } else {
                holder.setChecked(R.id.switch_open, false);
            }

            final String week = ResultUtils.getStringFromResult(map, "week");
            // Week is a seven-character 0/1 string, Monday first; all zeros means a one-time task.
            if (!week.equals("0000000")) {
                String week1 = week.substring(0, 1);
                String week2 = week.substring(1, 2);
                String week3 = week.substring(2, 3);
                String week4 = week.substring(3, 4);
                String week5 = week.substring(4, 5);
                String week6 = week.substring(5, 6);
                String week7 = week.substring(6);
                // Fixed patterns get a single label: "1111111" everyday, "0000011" weekend,
                // "1111100" workday.
                if (week1.equals("1") && week2.equals("1") && week3.equals("1") && week4.equals("1") && week5.equals("1") && week6.equals("1") && week7.equals("1")) {
                    holder.setText(R.id.voice_date, context.getString(R.string.global_everyday));
                } else if (week1.equals("0") && week2.equals("0") && week3.equals("0") && week4.equals("0") && week5.equals("0") && week6.equals("1") && week7.equals("1")) {
                    holder.setText(R.id.voice_date, context.getResources().getString(R.string.global_weekend));
                } else if (week1.equals("1") && week2.equals("1") && week3.equals("1") && week4.equals("1") && week5.equals("1") && week6.equals("0") && week7.equals("0")) {
                    holder.setText(R.id.voice_date, context.getResources().getString(R.string.global_workday));
                } else {
                    // Any other pattern lists the chosen days, e.g. "1010000" gives Mon;Wed;
                    // before the ending below.
                    StringBuilder sb = new StringBuilder();
                    if (week1.equals("1")) {
                        sb.append(weekNames[0]);
                        sb.append(";");
                    }
                    if (week2.equals("1")) {
                        sb.append(weekNames[1]);
                        sb.append(";");
                    }
                    if (week3.equals("1")) {
                        sb.append(weekNames[2]);
                        sb.append(";");
                    }
                    if (week4.equals("1")) {
                        sb.append(weekNames[3]);
                        sb.append(";");
                    }
                    if (week5.equals("1")) {
                        sb.append(weekNames[4]);
                        sb.append(";");
                    }
                    if (week6.equals("1")) {
                        sb.append(weekNames[5]);
                        sb.append(";");
                    }
                    if (week7.equals("1")) {
                        sb.append(weekNames[6]);
                        sb.append(";");
                    }
                    String weekValue = sb.toString();
                    // Only text that ends in ";" goes through SubstringUtils.substringRange; an
                    // empty result is shown unchanged.
                    if (weekValue.length() > 0 && weekValue.substring(weekValue.length() - 1).equals(";")) {
                        weekValue = SubstringUtils.substringRange(weekValue, 1, 0);
                    }
                    holder.setText(R.id.voice_date, weekValue);
                }

            } else {
                holder.setText(R.id.voice_date, context.getResources().getString(R.string.socket_switch_execute_one));
            }


            String timerKey = "";
            // Without keys the switch listener receives an empty timer key.
            if (null != timerKeys){

                timerKey = timerKeys.get(holder.getCurrentPosition());
            }

            // The raw time string, week, first action value and key are captured now, so the
            // switch handler sends the values shown at bind time.
            holder.setOnClickListener(R.id.switch_open, new CompositeClickListener(this, timeStr, week, spv, timerKey, holder));
        } else {
            // 执行动作
            List<Map<String, Object>> list = ResultUtils.getListFromResult(map, "exc");
            // Rows with no action leave tv_status unchanged.
            if (list.size() != 0) {
                String spv = ResultUtils.getStringFromResult(list.get(0), "spv");
                if (!TextUtils.isEmpty(spv)) {
                    if (DeviceType.isSceneSwitch(DeviceType.getDeviceType(deviceTag))) {
                        holder.setText(R.id.tv_status, context.getString(R.string.global_execute_tip));
                    } else if (DeviceType.GRM.getDeviceTAG().equals(deviceTag)) {
                        // Both "1" and "up" count as the positive state; any other non-empty value
                        // selects the down or close text.
                        holder.setText(R.id.tv_status, context.getString("1".equals(spv) || "up".equals(spv) ? R.string.global_up_tip : R.string.global_down_tip));
                    } else {
                        holder.setText(R.id.tv_status, context.getString("1".equals(spv) || "up".equals(spv) ? R.string.global_open_tip : R.string.global_close_tip));
                    }
                }
            }
        }

        // 时间
        if (!TextUtils.isEmpty(time)) {
            // Runs for every device type, so for A806/G806 it replaces the text set above; here a
            // "0830" time becomes "08:30".
            StringBuilder sb = new StringBuilder(time);
            sb.insert(2, ":");
            // A time longer than four digits also gets seconds, e.g. "083015" to "08:30:15".
            if (sb.length() > 5) {
                sb.insert(5, ":");
            }
            holder.setText(R.id.user_name, sb.toString());
        }

        // 开关
        if (map.get("enable") != null) {
            holder.setChecked(R.id.switch_open , ResultUtils.getIntFromResult(map, "enable") ==  1);
        }

        // 执行时间
        String week = ResultUtils.getStringFromResult(map, "week");
        // Same week formatting as the A806/G806 branch, repeated for all devices so it overwrites
        // that branch's label.
        if (!week.equals("0000000")) {
            String week1 = week.substring(0, 1);
            String week2 = week.substring(1, 2);
            String week3 = week.substring(2, 3);
            String week4 = week.substring(3, 4);
            String week5 = week.substring(4, 5);
            String week6 = week.substring(5, 6);
            String week7 = week.substring(6);
            if (week1.equals("1") && week2.equals("1") && week3.equals("1") && week4.equals("1") && week5.equals("1") && week6.equals("1") && week7.equals("1")) {
                holder.setText(R.id.voice_date, context.getString(R.string.global_everyday));
            } else if (week1.equals("0") && week2.equals("0") && week3.equals("0") && week4.equals("0") && week5.equals("0") && week6.equals("1") && week7.equals("1")) {
                holder.setText(R.id.voice_date, context.getResources().getString(R.string.global_weekend));
            } else if (week1.equals("1") && week2.equals("1") && week3.equals("1") && week4.equals("1") && week5.equals("1") && week6.equals("0") && week7.equals("0")) {
                holder.setText(R.id.voice_date, context.getResources().getString(R.string.global_workday));
            } else {
                StringBuilder sb = new StringBuilder();
                if (week1.equals("1")) {
                    sb.append(weekNames[0]);
                    sb.append(";");
                }
                if (week2.equals("1")) {
                    sb.append(weekNames[1]);
                    sb.append(";");
                }
                if (week3.equals("1")) {
                    sb.append(weekNames[2]);
                    sb.append(";");
                }
                if (week4.equals("1")) {
                    sb.append(weekNames[3]);
                    sb.append(";");
                }
                if (week5.equals("1")) {
                    sb.append(weekNames[4]);
                    sb.append(";");
                }
                if (week6.equals("1")) {
                    sb.append(weekNames[5]);
                    sb.append(";");
                }
                if (week7.equals("1")) {
                    sb.append(weekNames[6]);
                    sb.append(";");
                }
                String weekValue = sb.toString();
                if (weekValue.length() > 0 && weekValue.substring(weekValue.length() - 1).equals(";")) {
                    weekValue = SubstringUtils.substringRange(weekValue, 1, 0);
                }
                holder.setText(R.id.voice_date, weekValue);
            }
        } else {
            holder.setText(R.id.voice_date, context.getResources().getString(R.string.socket_switch_execute_one));
        }
        // A806/G806 rows already got their switch listener in their own branch; every other device
        // gets the action-based handler here.
        if (!deviceTag.equals(DeviceType.A806.getDeviceTAG())
                && !deviceTag.equals(DeviceType.G806.getDeviceTAG())) {
            holder.setOnClickListener(R.id.switch_open, new ActionClickListener(this, map, time,week, holder));
        }
        // Long-pressing the row and tapping it are wired for every device type.
        holder.setOnLongClickListener(R.id.voiceLayout, new RowLongClickListener(this, holder));
        holder.getView(R.id.voiceLayout).setOnClickListener(new AdapterClickListener(this, map, holder));
    }

    /**
     * 处理操作结果并通知监听器
     */
    public static void onOperationResult(TimerTaskAdapter adapter, Cfg.OperationResultType type) {
        // Only SUCCESS reaches the listener; every other result shows the type's message as a
        // toast and leaves the list as it is.
        switch (type) {
            case SUCCESS:
                if (adapter.listener != null) {
                    adapter.listener.onPlanChanged();
                }
                break;
            default:
                ToastUtils.getInstance().showOneToast(type.getMessage());
                break;
        }
    }

    /**
     * 确认删除定时任务
     */
    public static boolean confirmDelete(TimerTaskAdapter adapter, ViewHolder holder, View anchor) {
        // Only shows the dialog; the button choice reaches CallbackRouter with this adapter and
        // holder, and nothing is deleted here.
        DialogManager.getInstance().showTitledDialog(
                adapter.activity,
                null,
                adapter.activity.getResources().getString(R.string.lock_hint_confirm_delete_time_task),
                adapter.activity.getResources().getString(R.string.global_cancel),
                adapter.activity.getResources().getString(R.string.global_confirm),
                new CallbackRouter(adapter, holder));
                // Returns true as soon as the dialog is shown, before the user has chosen.
                return true;
    }

    /**
     * 切换定时任务开关（电源开关）
     */
    public static void onSwitchToggled(TimerTaskAdapter adapter, String time, String week, String spv, String timerKey, ViewHolder holder, View anchor) {
        // The switch's checked state after the tap becomes the enable value (1 or 0), and the
        // request always uses "power_switch" with empty para.
        DeviceApi.getInstance().setTimerTask(adapter.pageName, adapter.deviceId, ((Switch) anchor).isChecked() ? 1 : 0, time, week, "power_switch", "", spv, timerKey,
                new SwitchToggleCallback(holder, anchor, 3));
    }

    /**
     * 切换定时任务开关，使用任务中的执行动作
     */
    public static void onDeviceSwitchChecked(TimerTaskAdapter adapter, Map<String, Object> map, String time, String week, ViewHolder holder, View anchor) {
        // A task without an action sends nothing, so the switch keeps its new visual state without
        // a request.
        List<Map<String, Object>> list = ResultUtils.getListFromResult(map, "exc");
        if (list.size() == 0) {
            return;
        }
        // Reuses the first action's sid, para and spv so that only the enable flag changes on the
        // server.
        String sid = ResultUtils.getStringFromResult(list.get(0), "sid");
        String para = ResultUtils.getStringFromResult(list.get(0), "para");
        String spv = ResultUtils.getStringFromResult(list.get(0), "spv");
        // Needs timerKeys set and aligned with the items; unlike the A806/G806 path there is no
        // null check here.
        DeviceApi.getInstance().setTimerTask(adapter.pageName, adapter.deviceId, ((Switch) anchor).isChecked() ? 1 : 0, time, week, sid, para, spv,
                adapter.timerKeys.get(holder.getCurrentPosition()),
                new SwitchToggleCallback(holder, anchor, 2));
    }

    /**
     * 删除定时任务请求
     */
    public static void onSwipeDelete(TimerTaskAdapter adapter, ViewHolder holder, DialogManager.ButtonPosition position) {
        // Any button other than RIGHT, such as cancel, ends without a request.
        if (position == DialogManager.ButtonPosition.RIGHT) {
            int layoutPosition = holder.getCurrentPosition();
            DeviceApi api = DeviceApi.getInstance();
            // The key is looked up by the holder's current position at the moment of confirmation.
            String timerKey = adapter.timerKeys.get(layoutPosition);
            AsyncTaskUtils.OnNetReturnListener[] listeners = {new NetReturnDispatcher(adapter)};
            // The delete request carries only the device id and the timer key.
            HashMap params = MapBuilder.createMap(api, "device_id", adapter.deviceId, "timer_key", timerKey);
            api.requestPost(adapter.pageName, api.timerDelUrl, params, listeners);
        }
    }

    /**
     * 点击定时任务
     */
    public static void onItemClick(TimerTaskAdapter adapter, Map<String, Object> data, ViewHolder holder, View anchor) {
        // Hands over the row's map and its layout position; nothing happens without a listener.
        if (adapter.listener != null) {
            adapter.listener.onPlanItemClick(data, holder.getLayoutPosition());
        }
    }
}
