/*
 * Lists the conditions a device offers and turns a tapped one into a condition map for the
 * listener. Rows with no max, or a max of 0, are submitted at once. Other rows open a WheelDialog
 * numeric picker bounded by min, max and sep; its confirm goes through ValueInputCallback, which
 * stores the picked value in the row map and calls submitCondition. submitCondition copies device
 * fields from conditionData and row fields from the item, then turns away a condition already in
 * the mission condition list.
 */
package app.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.LanguageUtil;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.ui.activity.AddSubconditionActivity;
import com.prideria.yuankeshi.R;

import androidx.core.content.ContextCompat;

import app.net.CommandHelper;
import app.device3.SceneCondition;
import dialog.WheelDialog;
import app.util.ClickThrottle;

import java.util.HashMap;
import java.util.Map;

public class SubconditionAdapter extends BaseUniversalAdapter {
    private final Activity activity;
    /**
     * At most one picker dialog is kept; a new tap dismisses the previous one first.
     */
    private WheelDialog inputDialog;

    /**
     * Holds the last picked value; it is written by ValueInputCallback, which sits in the same
     * package.
     */
    String inputValue;
    private ConditionAddedListener listener;
    /**
     * Device-level data shared by every row: device id, name, icon and an optional cnd_id.
     */
    private final Map<String, Object> conditionData;
    /**
     * A value of -1 means no row has been tapped, so every row starts with the unselected icon.
     */
    private int selectedPosition = -1;

    public SubconditionAdapter(Activity activity, Map<String, Object> data) {
        super(activity, R.layout.add_subtask_item);
        this.activity = activity;
        this.conditionData = data;
    }

    public void setListener(ConditionAddedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, Object t) {
        Map<String, Object> item = (Map<String, Object>) t;
        // The right-hand icon is chosen from selectedPosition on each bind.
        if (selectedPosition == holder.getCurrentPosition()) {
            holder.setImageDrawable(R.id.iv_right_btn, ContextCompat.getDrawable(activity, R.drawable.list_icon_sle));
        } else {
            holder.setImageDrawable(R.id.iv_right_btn, ContextCompat.getDrawable(activity, R.drawable.list_icon_dx));
        }
        ResultUtils.getStringFromResult(item, "device_type");
        String brief = ResultUtils.getStringFromResult(item, LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH ? "brief_en" : "brief");
        String condition = ResultUtils.getStringFromResult(item, "condition");
        String unit = ResultUtils.getStringFromResult(item, "unit");
        String min = ResultUtils.getStringFromResult(item, "min");
        String max = ResultUtils.getStringFromResult(item, "max");
        String sep = ResultUtils.getStringFromResult(item, "sep");
        holder.setText(R.id.tv_device_name, brief);
        holder.setOnClickListener(R.id.add_item, v -> {
            // Taps that ClickThrottle judges rapid for 800 are ignored.
            if (!ClickThrottle.getInstance().isRapid(800)) {
                selectedPosition = holder.getCurrentPosition();
                // An empty or zero max submits directly, e.g. max "0", while max "40" opens the
                // picker; max text that is not numeric throws NumberFormatException.
                if (TextUtils.isEmpty(max) || Float.parseFloat(max) == 0) {
                    submitCondition(item);
                } else {
                    float fMin = Float.parseFloat(min);
                    float fMax = Float.parseFloat(max);
                    // Once max is nonzero, min and sep must also parse as floats.
                    float fMiddle = Float.parseFloat(sep);
                    WheelDialog.WheelData wheelData = new WheelDialog.WheelData(brief, this.context.getString(R.string.global_cancel), this.context.getString(R.string.global_confirm2), -1, -1, null, null, -1, -1, unit, -1);
                    if (inputDialog != null) {
                        inputDialog.dismissIfShowing();
                    }
                    // ValueInputCallback receives this row's map, so the picked value is written
                    // into the adapter's own item.
                    inputDialog = new WheelDialog(this.context, wheelData, 17, new ValueInputCallback(this, item));
                    // Note the argument order: max comes before min.
                    inputDialog.setWheelNumStyle(1, fMax, fMin, fMiddle);
                    inputDialog.show();
                }
            }
        });
    }

    /**
     * Builds a fresh map, so fields are copied rather than shared; cnd_id, value and unit are
     * added only when present, so an empty value leaves out the key.
     */
    public void submitCondition(Map<String, Object> item) {
        Map<String, Object> data = new HashMap<>();
        if (conditionData.containsKey("cnd_id")) {
            data.put("cnd_id", conditionData.get("cnd_id"));
        }
        data.put("brief", ResultUtils.getStringFromResult(item, "brief"));
        data.put("brief_en", ResultUtils.getStringFromResult(item, "brief_en"));
        data.put("icon", conditionData.get("icon"));
        data.put("device_id", conditionData.get("device_id"));
        data.put("device_name", conditionData.get("device_name"));
        data.put("device_type", ResultUtils.getStringFromResult(item, "device_type"));
        data.put("condition", ResultUtils.getStringFromResult(item, "condition"));
        if (!TextUtils.isEmpty(ResultUtils.getStringFromResult(item, "value"))) {
            data.put("value", ResultUtils.getStringFromResult(item, "value"));
        }
        if (!TextUtils.isEmpty(ResultUtils.getStringFromResult(item, "unit"))) {
            data.put("unit", ResultUtils.getStringFromResult(item, "unit"));
        }
        //用来判断当前条件是否存在了
        boolean exist = false;
        // A duplicate is a match on both device id and condition anywhere in the list; the loop
        // keeps going after a match.
        for (SceneCondition sceneCondition : CommandHelper.getInstance().getSettings().missionConditionList) {
            if (sceneCondition.conditionDeviceId.equals(conditionData.get("device_id")) && sceneCondition.conditionCondition.equals(ResultUtils.getStringFromResult(item, "condition"))) {
                exist = true;
            }
        }
        // A duplicate shows a toast through AddSubconditionActivity, so the activity passed in
        // must be one; otherwise the listener, if set, receives the data.
        if (exist) {
            ((AddSubconditionActivity) activity).showToast(activity.getString(R.string.smart_condition_exist));
        } else {
            if (listener != null)
                listener.onConditionAdded(data);
        }
    }

    public interface ConditionAddedListener {
        void onConditionAdded(Map<String, Object> condition);
    }
}
