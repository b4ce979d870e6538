/*
 * Describes a device task of a scene: the device's id, name and type plus a list of CommandItems,
 * each with title, localized brief, command, icon, value, value unit, delay and unit. Both classes
 * can be built empty, with empty strings, a zero delay and an empty list, or from a result map.
 * The map constructor here keeps every command of one device in one TaskItem, whereas
 * Mission.parseTasks builds TaskItems by hand with one command each.
 */
package app.device3;

import com.norbenia.projectframe.utils.LanguageUtil;
import com.norbenia.projectframe.utils.ResultUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TaskItem {

    public String deviceId;

    public String deviceName;

    public String deviceType;

    public List<CommandItem> commands;

    public TaskItem() {
        deviceId = "";
        deviceName = "";
        deviceType = "";
        commands = new ArrayList<>();
    }

    @Override
    public String toString() {
        // The command text comes from each CommandItem's own toString.
        return "\n     MissionTaskBean{" +
                "taskDeviceId='" + deviceId + '\'' +
                ", taskDeviceName='" + deviceName + '\'' +
                ", taskDeviceType='" + deviceType + '\'' +
                ", taskDeviceCommands=" + commands.toString() +
                '}';
    }

    /**
     * Commands are read from the commands list in order, one CommandItem per map.
     */
    public TaskItem(Map<String, Object> result) {
        this.deviceId = ResultUtils.getStringFromResult(result, "device_id");
        this.deviceName = ResultUtils.getStringFromResult(result, "device_name");
        this.deviceType = ResultUtils.getStringFromResult(result, "device_type");
        this.commands = new ArrayList<>();
        // The explicit type argument tells the generic getListFromResult what element type to
        // return, since the loop variable does not supply it.
        for (Map<String, Object> item : ResultUtils.<Map<String, Object>>getListFromResult(result, "commands")) {
            var commandItem = new CommandItem(item);
            this.commands.add(commandItem);
        }
    }

    public static class CommandItem {

        public String title;

        public String brief;

        public String command;

        public String icon;

        public String value;

        public String valueUnit;

        public int delay;

        public String unit;

        public CommandItem() {
            title = "";
            brief = "";
            command = "";
            icon = "";
            value = "";
            valueUnit = "";
            delay = 0;
            unit = "";
        }

        @Override
        public String toString() {
            return "TaskMission{" +
                    "taskMissionTitle='" + title + '\'' +
                    ", taskMissionName='" + brief + '\'' +
                    ", taskMissionCommand='" + command + '\'' +
                    ", taskMissionIcon='" + icon + '\'' +
                    ", taskMissionValue='" + value + '\'' +
                    ", taskMissionValueUnit='" + valueUnit + '\'' +
                    ", taskMissionDelay=" + delay + '\'' +
                    ", taskMissionUnit=" + unit + '}';
        }

        public CommandItem(Map<String, Object> result) {
            this.title = ResultUtils.getStringFromResult(result, "title");
            // brief_en is read for an English app language and brief for any other, fixed at
            // construction.
            this.brief = ResultUtils.getStringFromResult(result, LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH ? "brief_en" : "brief");
            this.command = ResultUtils.getStringFromResult(result, "command");
            this.icon = ResultUtils.getStringFromResult(result, "icon");
            this.value = ResultUtils.getStringFromResult(result, "value");
            // valueUnit comes from the vunit key and unit from the separate unit key.
            this.valueUnit = ResultUtils.getStringFromResult(result, "vunit");
            this.delay = ResultUtils.getIntFromResult(result, "delay");
            this.unit = ResultUtils.getStringFromResult(result, "unit");
        }
    }
}
