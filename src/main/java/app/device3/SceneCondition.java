/*
 * A serializable trigger condition of a scene, read from one result map or left with empty
 * defaults; Mission builds one per entry of its conditions list. The display name depends on the
 * app language at construction time, so a later language switch does not change objects already
 * built.
 */
package app.device3;

import com.norbenia.projectframe.utils.LanguageUtil;
import com.norbenia.projectframe.utils.ResultUtils;

import java.io.Serializable;
import java.util.Map;

public class SceneCondition implements Serializable {

    public String conditionName;

    public String conditionIcon;

    public String conditionDeviceId;

    public String conditionDeviceName;

    public String conditionDeviceType;

    public String conditionCondition;

    public String conditionValue;

    /**
     * Every field starts as an empty string, so nothing is null before it is set.
     */
    public SceneCondition() {
        conditionName = "";
        conditionIcon = "";
        conditionDeviceId = "";
        conditionDeviceName = "";
        conditionDeviceType = "";
        conditionCondition = "";
        conditionValue = "";
    }

    @Override
    public String toString() {
        return "\n     MissionConditionBean{" +
                "conditionName='" + conditionName + '\'' +
                ", conditionIcon='" + conditionIcon + '\'' +
                ", conditionDeviceId='" + conditionDeviceId + '\'' +
                ", conditionDeviceName='" + conditionDeviceName + '\'' +
                ", conditionDeviceType='" + conditionDeviceType + '\'' +
                ", conditionCondition='" + conditionCondition + '\'' +
                '}';
    }

    public SceneCondition(Map<String, Object> result) {
        // Reads brief_en when the app language is English and brief otherwise; the chosen text
        // becomes conditionName.
        this.conditionName = ResultUtils.getStringFromResult(result, LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH ? "brief_en" : "brief");
        this.conditionIcon = ResultUtils.getStringFromResult(result, "icon");
        this.conditionDeviceId = ResultUtils.getStringFromResult(result, "device_id");
        this.conditionDeviceName = ResultUtils.getStringFromResult(result, "device_name");
        this.conditionDeviceType = ResultUtils.getStringFromResult(result, "device_type");
        // The condition and value keys are kept as strings with no parsing.
        this.conditionCondition = ResultUtils.getStringFromResult(result, "condition");
        this.conditionValue = ResultUtils.getStringFromResult(result, "value");
    }
}
