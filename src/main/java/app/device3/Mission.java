/*
 * Models a scene mission: a set of scalar settings plus a list of trigger conditions and a list of
 * device tasks. It is built either empty with defaults or from one result map. The map constructor
 * reads each scalar by key, then hands the "conditions" and "directions" lists to parseConditions
 * and parseTasks. Those two methods replace their lists rather than append, and parseTasks splits
 * each device's commands into separate TaskItem entries of one command each. toString prints every
 * field, nesting the conditions' and tasks' own text.
 */
package app.device3;

import com.norbenia.projectframe.utils.LanguageUtil;
import com.norbenia.projectframe.utils.ResultUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Mission {

    public int missionId;

    public String missionName;

    public String missionIcon;

    public int missionSwitch;

    public int missionType;

    public String missionTriggerTime;

    public int missionRepeat;

    public String missionCycle;

    public int missionWholeDay;

    public String missionBeginTime;

    public String missionEndTime;

    public int missionMeetCondition;

    public List<SceneCondition> missionConditionList;

    public List<TaskItem> missionTaskList;

    /**
     * Defaults leave no field null: strings and lists start empty, and missionType -1 and
     * missionWholeDay 1 are the only non-zero numeric defaults.
     */
    public Mission() {
        missionId = 0;
        missionName = "";
        missionIcon = "";
        missionSwitch = 0;
        missionType = -1;
        missionTriggerTime = "";
        missionRepeat = 0;
        missionCycle = "";
        missionWholeDay = 1;
        missionBeginTime = "";
        missionEndTime = "";
        missionMeetCondition = 0;
        missionConditionList = new ArrayList<>();
        missionTaskList = new ArrayList<>();
    }

    @Override
    public String toString() {
        // The list parts call each element's own toString, and the embedded line breaks put them
        // on separate lines.
        return "MissionBean{" +
                "missionId=" + missionId +
                ", missionName='" + missionName + '\'' +
                ", missionIcon='" + missionIcon + '\'' +
                ", missionSwitch=" + missionSwitch +
                ", missionType=" + missionType +
                ", missionTriggerTime='" + missionTriggerTime + '\'' +
                ", missionRepeat=" + missionRepeat +
                ", missionCycle='" + missionCycle + '\'' +
                ", missionWholeDay=" + missionWholeDay +
                ", missionBeginTime='" + missionBeginTime + '\'' +
                ", missionEndTime='" + missionEndTime + '\'' +
                ", missionMeetCondition=" + missionMeetCondition + "\n" +
                ", missionConditionList=" + missionConditionList.toString() + "\n" +
                ", missionTaskList=" + missionTaskList.toString() +
                '}';
    }

    /**
     * Scalars are read by key through ResultUtils, with whole feeding missionWholeDay and fulfill
     * feeding missionMeetCondition; the two lists are parsed last.
     */
    public Mission(Map<String, Object> result) {
        this.missionId = ResultUtils.getIntFromResult(result, "id");
        this.missionName = ResultUtils.getStringFromResult(result, "name");
        this.missionIcon = ResultUtils.getStringFromResult(result, "icon");
        this.missionSwitch = ResultUtils.getIntFromResult(result, "switch");
        this.missionType = ResultUtils.getIntFromResult(result, "type");
        this.missionTriggerTime = ResultUtils.getStringFromResult(result, "trigger_time");
        this.missionRepeat = ResultUtils.getIntFromResult(result, "repeat");
        this.missionCycle = ResultUtils.getStringFromResult(result, "cycle");
        this.missionWholeDay = ResultUtils.getIntFromResult(result, "whole");
        this.missionBeginTime = ResultUtils.getStringFromResult(result, "begin_time");
        this.missionEndTime = ResultUtils.getStringFromResult(result, "end_time");
        this.missionMeetCondition = ResultUtils.getIntFromResult(result, "fulfill");
        this.parseConditions(ResultUtils.getListFromResult(result, "conditions"));
        this.parseTasks(ResultUtils.getListFromResult(result, "directions"));
    }

    /**
     * Starts a new list on each call, so calling it twice keeps only the second input; each map
     * becomes one SceneCondition, and an empty input leaves an empty list.
     */
    public void parseConditions(List<Map<String, Object>> infoList) {
        this.missionConditionList = new ArrayList<>();
        for (Map<String, Object> item : infoList) {
            this.missionConditionList.add(new SceneCondition(item));
        }
    }

    /**
     * Flattens devices into tasks: a device with three commands yields three TaskItems sharing its
     * id, name and type, each holding one command, while a device with no commands yields one
     * TaskItem with an empty command list. The result can therefore hold several entries for one
     * device, unlike the TaskItem map constructor, which keeps all of a device's commands in one
     * item. The list is rebuilt on each call.
     */
    public void parseTasks(List<Map<String, Object>> infoList) {
        this.missionTaskList = new ArrayList<>();
        for (Map<String, Object> item : infoList) {
            String taskDeviceId = ResultUtils.getStringFromResult(item, "device_id");
            String taskDeviceName = ResultUtils.getStringFromResult(item, "device_name");
            String taskDeviceType = ResultUtils.getStringFromResult(item, "device_type");
            List<Map<String, Object>> commandList = ResultUtils.getListFromResult(item, "commands");
            if (commandList.size() > 0) {
                // one task entry per command of the device
                for (Map<String, Object> commandItem : commandList) {
                    TaskItem taskItem = new TaskItem();
                    taskItem.deviceId = taskDeviceId;
                    taskItem.deviceName = taskDeviceName;
                    taskItem.deviceType = taskDeviceType;
                    taskItem.commands = new ArrayList<>();
                    TaskItem.CommandItem command = new TaskItem.CommandItem();
                    command.title = ResultUtils.getStringFromResult(commandItem, "title");
                    // The brief text is taken from brief_en when the app language is English and
                    // from brief otherwise.
                    command.brief = ResultUtils.getStringFromResult(commandItem, LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH ? "brief_en" : "brief");
                    command.command = ResultUtils.getStringFromResult(commandItem, "command");
                    command.icon = ResultUtils.getStringFromResult(commandItem, "icon");
                    command.value = ResultUtils.getStringFromResult(commandItem, "value");
                    // The vunit key fills valueUnit, separate from the unit key read after delay.
                    command.valueUnit = ResultUtils.getStringFromResult(commandItem, "vunit");
                    command.delay = ResultUtils.getIntFromResult(commandItem, "delay");
                    command.unit = ResultUtils.getStringFromResult(commandItem, "unit");
                    taskItem.commands.add(command);
                    this.missionTaskList.add(taskItem);
                }
            } else {
                // Id, name and type are copied here, as for devices with commands.
                TaskItem taskItem = new TaskItem();
                taskItem.deviceId = taskDeviceId;
                taskItem.deviceName = taskDeviceName;
                taskItem.deviceType = taskDeviceType;
                taskItem.commands = new ArrayList<>();
                this.missionTaskList.add(taskItem);
            }
        }
    }
}
