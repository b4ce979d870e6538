/*
 * Turns task command items into JSON strings for devices and keeps one shared Mission that the
 * update methods edit in place. The static settings field is created together with the singleton
 * in getInstance. Instance methods act on that Mission until resetSettings or setSettings replaces
 * it, and every caller of getInstance shares the same object.
 */
package app.net;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.device3.Mission;
import app.device3.TaskItem;
import esp.ble.JsonHelper;

public class CommandHelper {
    /**
     * volatile makes the instance built inside the lock visible to threads that pass the
     * unsynchronized null check.
     */
    private static volatile CommandHelper instance;
    private static Mission settings;

    public static CommandHelper getInstance() {
        if (instance == null) {
            synchronized (CommandHelper.class) {
                if (instance == null) {
                    instance = new CommandHelper();
                    settings = new Mission();
                }
            }
        }
        return instance;
    }

    private CommandHelper() {
    }

    /**
     * Builds a flat object from one command. delay is written as a string, and an empty or null
     * unit falls back to "s", so delay 5 with unit "" yields "delay":"5" and "unit":"s". Returns
     * "{}" if a JSONException is thrown.
     */
    public static String toCommandJson(TaskItem.CommandItem commandItem) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("command", commandItem.command);
            jsonObject.put("value", commandItem.value);
            jsonObject.put("vunit", commandItem.valueUnit);
            jsonObject.put("delay", "" + commandItem.delay);
            jsonObject.put("unit", TextUtils.isEmpty(commandItem.unit) ? "s" : commandItem.unit);

            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "{}";
    }

    /**
     * Produces one string per TaskItem in input order, each holding device_id and the commands
     * from toCommandJson. The commands list holds already-serialized strings rather than
     * JSONObjects. An item that throws JSONException keeps its position as "{}".
     */
    public static List<String> toDeviceCommandsJson(List<TaskItem> beans) {
        ArrayList<String> jsonList = new ArrayList<>();
        for (TaskItem bean : beans) {
            JSONObject jsonObject = new JSONObject();
            String jStr;
            try {
                jsonObject.put("device_id", bean.deviceId);

                ArrayList<String> commandsJson = new ArrayList<>();
                for (TaskItem.CommandItem commandsBean : bean.commands) {
                    String cj = toCommandJson(commandsBean);
                    commandsJson.add(cj);
                }
                jsonObject.put("commands", commandsJson);
                jStr = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                jStr = "{}";
            }

            jsonList.add(jStr);
        }
        return jsonList;
    }

    public void resetSettings() {
        settings = new Mission();
    }

    public Mission getSettings() {
        return settings;
    }

    public void setSettings(Mission settings) {
        CommandHelper.settings = settings;
    }

    /**
     * Leaves missionBeginTime, missionEndTime and missionMeetCondition unchanged. The booleans are stored as 1 or 0.
     */
    public void updateFilter(String condition, List<String> weekDays, boolean active) {
        settings.missionTriggerTime = condition;
        settings.missionCycle = JsonHelper.toJson(weekDays);
        settings.missionRepeat = active ? 1 : 0;
    }

    /**
     * Unlike updateFilter, this sets the begin and end times and missionMeetCondition but leaves
     * missionTriggerTime unchanged. The weekday list is stored as JSON text.
     */
    public void updateConfig(List<String> weekDays, String fromTime, String toTime, boolean active, boolean multiCondition) {
        settings.missionCycle = JsonHelper.toJson(weekDays);
        settings.missionBeginTime = fromTime;
        settings.missionEndTime = toTime;
        settings.missionRepeat = active ? 1 : 0;
        settings.missionMeetCondition = multiCondition ? 1 : 0;
    }
}
