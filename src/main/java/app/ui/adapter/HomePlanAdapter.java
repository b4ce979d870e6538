/*
 * Binds go-home plan rows: nickname, the begin-end time, an on/off switch and a day label built
 * from the "cycle" string. The row tap, the switch tap and the long press each get a listener
 * built from the adapter and the row map. The static handlers below take the same adapter and map:
 * onPlanClick opens editing with the map and the layout position, onDeleteRequested shows a
 * cancel/confirm dialog, onDeleteResult posts a delete only for the RIGHT button, and
 * onSwitchChanged posts the switch's new state.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.Switch;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.LanguageUtil;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.ui.activity.GoHomePlanActivity;
import com.prideria.yuankeshi.R;

import app.net.ApiClient;
import app.net.DeviceApi;
import app.util.DialogManager;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePlanAdapter extends BaseUniversalAdapter {

    private HomePlanCallback callback;
    /**
     * Used as the request tag for both posts below; it names GoHomePlanActivity, not this adapter.
     */
    private final String className = GoHomePlanActivity.class.getName();
    private final Activity activity;
    /**
     * Day names indexed by cycle digits 0 to 6; the English array is picked only when the app
     * language is English.
     */
    private final String[] weekNames;

    public HomePlanAdapter(Activity context) {
        super(context, R.layout.rv_go_home_plan_item_view);
        this.activity = context;
        weekNames = context.getResources().getStringArray(LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH ? R.array.week_en : R.array.week);
    }

    public void setCallback(HomePlanCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void convert(final ViewHolder viewHolder, final Object item) {
        final Map<String, Object> map = (Map<String, Object>) item;
        viewHolder.setText(R.id.user_name, ResultUtils.getStringFromResult(map, "nickname"));
        viewHolder.setText(R.id.voice_time, ResultUtils.getStringFromResult(map, "begin") + "-" + ResultUtils.getStringFromResult(map, "end"));
        // Only an int 1 turns the switch on; any other value sets it off, which also resets
        // recycled rows.
        if (1 == ResultUtils.getIntFromResult(map, "switch")) {
            viewHolder.setChecked(R.id.switch_open, true);
        } else {
            viewHolder.setChecked(R.id.switch_open, false);
        }
        /*最后显示的时间*/
        String lastTime = "";
        String cycleStr = ResultUtils.getStringFromResult(map, "cycle");//周期
        // An empty cycle leaves voice_date untouched.
        if (!cycleStr.isEmpty()) {
            String[] timeItem = cycleStr.substring(1, cycleStr.length() - 1).split(",");//先去头和脚[]然后分隔
            List<String> cycleArrs = new ArrayList<>();//存储周期
            // For example, cycle "[1, 3]" gives items "1" and " 3", which are trimmed to "1" and
            // "3".
            for (String aTimeItem : timeItem) {
                cycleArrs.add(aTimeItem.trim());
            }

            // All seven digits give the every-day label; extra or repeated entries do not stop the
            // match.
            if (cycleArrs.contains("0") && cycleArrs.contains("1") && cycleArrs.contains("2") && cycleArrs.contains("3") && cycleArrs.contains("4") && cycleArrs.contains("5") && cycleArrs.contains("6")) {

                lastTime = context.getString(R.string.global_everyday);
            } else if (cycleArrs.contains("0") && cycleArrs.contains("6") && !cycleArrs.contains("1") && !cycleArrs.contains("2") && !cycleArrs.contains("3") && !cycleArrs.contains("4") && !cycleArrs.contains("5")) {
                lastTime = context.getString(R.string.global_weekend);
            } else if (cycleArrs.contains("1") && cycleArrs.contains("2") && cycleArrs.contains("3") && cycleArrs.contains("4") && cycleArrs.contains("5") && !cycleArrs.contains("0") && !cycleArrs.contains("6")) {
                lastTime = context.getString(R.string.global_workday);
            } else {
                // Any other mix lists day names in their original order, each followed by a space,
                // so "[1, 3]" yields weekNames[1] + " " + weekNames[3] + " ".
                StringBuilder buffer = new StringBuilder();
                for (String item1 : timeItem) {
                    if (!StringUtils.isEmpty(item1)) {
                        // Single-character items index weekNames directly; longer ones, such as "
                        // 3" or "\"3\"", have their quotes and spaces stripped first. A non-digit
                        // throws NumberFormatException and a value past the array end throws
                        // ArrayIndexOutOfBoundsException.
                        if (item1.length() == 1) {
                            buffer.append(weekNames[Integer.parseInt(item1)]);
                            buffer.append(" ");
                        } else {
                            int position = Integer.parseInt(item1.replace("\"", "").trim());
                            buffer.append(weekNames[position]);
                            buffer.append(" ");
                        }
                    }
                }
                lastTime = buffer.toString();
            }
            viewHolder.setText(R.id.voice_date, lastTime);
        }

        viewHolder.setOnLongClickListener(R.id.voiceLayout, new RowLongClickListener(this, map));

        // The trailing 0 and 1 are the only difference between the row listener and the switch
        // listener.
        viewHolder.getView(R.id.voiceLayout).setOnClickListener(new AdapterActionClickListener(this, map, viewHolder, 0));
        viewHolder.setOnClickListener(R.id.switch_open, new AdapterActionClickListener(this, map, viewHolder, 1));
    }

    public static void onPlanClick(HomePlanAdapter adapter, Map map, ViewHolder holder, View view) {
        HomePlanCallback callback = adapter.callback;
        if (callback != null) {
            // Read at click time rather than captured at bind time.
            int layoutPosition = holder.getLayoutPosition();
            ((GoHomePlanActivity) callback).startEditPlan(map, layoutPosition);
        }
    }

    public static void onDeleteResult(HomePlanAdapter adapter, Map map, DialogManager.ButtonPosition position) {
        // Any other button position does nothing.
        if (position == DialogManager.ButtonPosition.RIGHT) {//点击确定删除
            ApiClient api = DeviceApi.getInstance();
            String tag = adapter.className;
            String id = ResultUtils.getStringFromResult(map, "id");
            // The response goes to DispatchResultListener with the adapter and the deleted row's
            // map.
            DispatchResultListener handler = new DispatchResultListener(adapter, map);
            HashMap params = MapBuilder.of("id", id);
            api.requestPost(tag, api.lockPlanDelUrl, params, handler);
        }
    }

    public static boolean onDeleteRequested(HomePlanAdapter adapter, Map map, View view) {
        DialogManager.getInstance().showTitledDialog(adapter.activity, null, adapter.activity.getString(R.string.lock_hint_confirm_delete_home_plan), adapter.activity.getString(R.string.global_cancel), adapter.activity.getString(R.string.global_confirm), new HomePlanDeleteCallback(adapter, map, 0));
        return true;
    }

    public static void onSwitchChanged(HomePlanAdapter adapter, Map map, ViewHolder holder, View view) {
        ApiClient api = DeviceApi.getInstance();
        String className = adapter.className;
        String stringFromResult = ResultUtils.getStringFromResult(map, "id");
        // A Switch has already toggled when its click listener runs, so the current state is the
        // new value: on is sent as 1, off as 0.
        int checked = ((Switch) view).isChecked() ? 1 : 0;
        SwitchToggleCallback handler = new SwitchToggleCallback(holder, view, 1);
        HashMap params = MapBuilder.of("id", stringFromResult);
        // Params are id as a string plus switch as an Integer; this put needs the mutable map that
        // MapBuilder.of returns.
        params.put("switch", checked);
        api.requestPost(className, api.lockPlanUpdateUrl, params, handler);
    }

    /**
     * Marker type; onPlanClick casts the instance to GoHomePlanActivity.
     */
    public interface HomePlanCallback {
    }
}
