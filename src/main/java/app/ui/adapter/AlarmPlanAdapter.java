/*
 * Binds alarm plan rows. Each row map gives a start and end time in minutes, shown as an
 * "HH:MM-HH:MM" range, and a comma-separated list of weekday indexes, turned into names from the
 * alarm_plan string array. A long press on the row, or a call to confirmDelete, opens a titled
 * cancel/confirm dialog. The answer to that dialog goes to a CallbackRouter built from the adapter
 * and the row map.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import app.device2.CallbackRouter;
import app.device3.DeviceBean;
import app.util.DialogManager;

import java.util.Map;

/**
 * Description: [方案列表适配器]
 */
public class AlarmPlanAdapter extends BaseUniversalAdapter {
    private final Activity activity;

    public AlarmPlanAdapter(Activity activity, DeviceBean device) {
        super(activity, R.layout.alarm_paln_item);
        this.activity = activity;
    }


    @Override
    protected void convert(ViewHolder helper, Object o) {
        Map<String, Object> result = (Map<String, Object>) o;
        // Times are counted in minutes; a missing or non-numeric field makes parseInt throw
        // NumberFormatException.
        Integer start_time = Integer.parseInt(ResultUtils.getStringFromResult(result, "start_time"));
        Integer end_time = Integer.parseInt(ResultUtils.getStringFromResult(result, "end_time"));
        String week = ResultUtils.getStringFromResult(result, "weekdays");
        String weekNames;
        // Each index picks one name from the alarm_plan array, and the names are joined with no
        // separator, so "1,3" gives name 1 followed directly by name 3; an index outside the array
        // throws.
        String[] dayIndexes = week.split(",");
        StringBuffer buffer = new StringBuffer();
        for (String dayIndex : dayIndexes) {
            buffer.append(activity.getResources().getStringArray(R.array.alarm_plan)[Integer.parseInt(dayIndex)]);
        }
        weekNames = buffer.toString();
        // Example: start_time 510 and end_time 1050 give "08:30-17:30", since 510/60 = 8 and
        // 510%60 = 30.
        helper.setText(R.id.plan_time, String.format("%02d:%02d", start_time / 60, start_time % 60) + "-" + String.format("%02d:%02d", end_time / 60, end_time % 60) + "");
        helper.setText(R.id.plan_week, weekNames);
        helper.setOnLongClickListener(R.id.plan_item, v -> {
            DialogManager.getInstance().showTitledDialog(activity, null, activity.getString(R.string.message_hint_delete_plan),
                    activity.getString(R.string.global_cancel),
                    activity.getString(R.string.global_confirm), new CallbackRouter(this, result));
            // Returning false reports the long press as not consumed.
            return false;
        });
        helper.setOnClickListener(R.id.plan_item, v -> {
        });
    }

    /**
     * A plan's long press (RowLongClickListener kind 0): asks before deleting the plan, as the
     * row's own long-click listener in convert does.
     */
    public static void confirmDelete(AlarmPlanAdapter adapter, Map<String, Object> result, View v) {
        DialogManager.getInstance().showTitledDialog(adapter.activity, null, adapter.activity.getString(R.string.message_hint_delete_plan),
                adapter.activity.getString(R.string.global_cancel),
                adapter.activity.getString(R.string.global_confirm), new CallbackRouter(adapter, result));
    }

}
