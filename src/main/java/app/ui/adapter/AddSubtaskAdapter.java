/*
 * Lists the commands one device can run and turns a tap on one into a sub-task description for the
 * caller. convert binds each command row and its click handler, which picks how a value is
 * obtained: no value at all, a seek-bar dialog, a number wheel, or a list of allowed values
 * fetched from the server through sendCommand and onCommandValues. Every path ends in
 * notifySelected. It packs the device fields read in the constructor, the chosen command and the
 * chosen value into two maps for the OnCommandSelectListener. The click handlers, the dialogs and
 * the static helpers share selectedPosition and selectedValue.
 */
package app.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.LanguageUtil;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.bean.DeviceType;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import com.prideria.yuankeshi.R;

import app.net.DeviceApi;
import app.util.ClickThrottle;
import dialog.ConfirmDialog;
import dialog.FunctionsDialog;
import dialog.ViewHolderDialogBuilder;
import dialog.WheelDialog;
import dialog.WheelDialog.WheelData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddSubtaskAdapter extends BaseUniversalAdapter {

    /**
     * The constructor replaces this with the host activity's local class name, and that name is
     * the tag passed with each server request.
     */
    private String tag = AddSubtaskAdapter.class.getSimpleName();
    private final Activity activity;
    private List<String> options;
    /**
     * Index of the chosen row, or -1 while none is chosen; convert sets it from the device's
     * current command and each click overwrites it.
     */
    private int selectedPosition = -1;
    private OnCommandSelectListener listener;
    private final String deviceId, deviceType, deviceName, command;
    private final Map<String, Object> deviceParams;
    /**
     * Holds only the latest wheel dialog, so a new one can close the one before it.
     */
    private WheelDialog dialog;
    private WheelData dialogOptions;
    /**
     * Package-visible so the static onSeekDone can write it; holds the value text of the last
     * confirmed seek bar or wheel.
     */
    String selectedValue; // 当前选中的值

    public interface OnCommandSelectListener {
        void onCommandSelected(Map<String, Object> deviceInfo, Map<String, Object> taskInfo);
    }

    /**
     * device_id, device_type, device_name and command are read from deviceParams once here, while
     * icon is read from the same map again on each notifySelected.
     */
    public AddSubtaskAdapter(Activity activity, Map<String, Object> deviceParams) {
        super(activity, R.layout.add_subtask_item);
        this.activity = activity;
        this.tag = activity.getLocalClassName();
        this.deviceParams = deviceParams;
        this.deviceId = ResultUtils.getStringFromResult(deviceParams, "device_id");
        this.deviceType = ResultUtils.getStringFromResult(deviceParams, "device_type");
        this.deviceName = ResultUtils.getStringFromResult(deviceParams, "device_name");
        this.command = ResultUtils.getStringFromResult(deviceParams, "command");
    }

    @Override
    protected void convert(ViewHolder viewHolder, Object item) {
        Map<String, Object> miniData = (Map<String, Object>) item;
        // The row label comes from brief_en when the app language is English, otherwise from
        // brief; unit, min, max and sep describe an optional numeric range.
        String brief = ResultUtils.getStringFromResult(miniData, LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH ? "brief_en" : "brief");
        String command = ResultUtils.getStringFromResult(miniData, "command");
        String vunit = ResultUtils.getStringFromResult(miniData, "unit");
        String min = ResultUtils.getStringFromResult(miniData, "min");
        String max = ResultUtils.getStringFromResult(miniData, "max");
        String sep = ResultUtils.getStringFromResult(miniData, "sep");


        // Only the first row whose command matches the device's current command is preselected;
        // once it is set, later matching rows leave it alone.
        if (selectedPosition == -1 && command.equals(this.command)) {
            selectedPosition = viewHolder.getCurrentPosition();
        }

        // The icon shows selectedPosition as it stands when this row is bound.
        if (selectedPosition == viewHolder.getCurrentPosition()) {
            viewHolder.setImageDrawable(R.id.iv_right_btn, ContextCompat.getDrawable(activity, R.drawable.list_icon_sle));
        } else {
            viewHolder.setImageDrawable(R.id.iv_right_btn, ContextCompat.getDrawable(activity, R.drawable.list_icon_dx));
        }

        viewHolder.setText(R.id.tv_device_name, brief);
        viewHolder.setOnClickListener(R.id.add_item, v -> {
            // A click that ClickThrottle reports as rapid (isRapid(800)) is dropped before any
            // state changes.
            if (ClickThrottle.getInstance().isRapid(800)) return;
            selectedPosition = viewHolder.getCurrentPosition();
            // Lamps, lights and light groups take their value from a seek bar, or from the
            // server's list of allowed values for the hue command and for commands with no range.
            if (
                    DeviceType.isLamp(DeviceType.getDeviceType(deviceType))
                            || DeviceType.isLight(DeviceType.getDeviceType(deviceType))
                            || DeviceType.isLightGroup(DeviceType.getDeviceType(deviceType))
            ) {
                // The hue command always uses the server list, even when the row has a range.
                if (command.equals("gateway_light_color_hue_new")) {
                    sendCommand(brief, command, vunit);
                } else if (!TextUtils.isEmpty(max) && 0 != Float.parseFloat(max)) {
                    float rMin = Float.parseFloat(min);
                    float rMax = Float.parseFloat(max);
                    float rSep = Float.parseFloat(sep);
                    ViewHolderDialogBuilder holderDialogBuilder = new ViewHolderDialogBuilder(activity, R.layout.dialog_light_seekbar);
                    holderDialogBuilder.setTextAt(R.id.tv_title, brief);
                    // The cast drops the fraction, so a min of "1.5" shows as "1" until the first
                    // drag.
                    holderDialogBuilder.setTextAt(R.id.tv_sec_title, (int) rMin + vunit);

                    IndicatorSeekBar indicatorSeekBar = (IndicatorSeekBar) holderDialogBuilder.getViewAt(R.id.seek_bar);
                    indicatorSeekBar.setMax(rMax);
                    indicatorSeekBar.setMin(rMin);
                    holderDialogBuilder.setClickListenerAt(R.id.btn_canlce, view -> holderDialogBuilder.dismiss());
                    // Confirming closes the dialog and reports the bar's progress; with brief
                    // "Brightness", progress 40 and unit "%", the title becomes "Brightness(40%)"
                    // and the value "40".
                    holderDialogBuilder.setClickListenerAt(R.id.btn_done, v1 -> {
                        holderDialogBuilder.dismiss();
                        selectedValue = String.valueOf(indicatorSeekBar.getProgress());
                        notifySelected(brief + "(" + selectedValue + vunit + ")", command, selectedValue, vunit);
                    });
                    holderDialogBuilder.showAtBottom();

                    // While the user drags, this keeps the subtitle at the current progress
                    // followed by the unit.
                    indicatorSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
                        @Override
                        public void onSeeking(SeekParams seekParams) {
                            holderDialogBuilder.setTextAt(R.id.tv_sec_title, seekParams.progress + vunit);
                        }

                        @Override
                        public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

                        }
                    });
                } else {
                    // Lamp commands without a range get their allowed values from the server.
                    sendCommand(brief, command, vunit);
                }
            } else if (!TextUtils.isEmpty(max) && Float.parseFloat(max) != 0) {
                // 用列表方式输入取值范围
                float rMin = Float.parseFloat(min);
                float rMax = Float.parseFloat(max);
                float rSep = Float.parseFloat(sep);
                // The wheel path serves devices outside the lamp, light and light-group types when
                // max is set and non-zero; the dialog is built from the brief, the cancel and
                // confirm labels and the unit.
                dialogOptions = new WheelData(brief, context.getString(R.string.global_cancel), context.getString(R.string.global_confirm2), -1, -1, null, null, -1, -1, vunit, -1);
                // Any earlier wheel dialog is closed before the field points at the new one, so an
                // old dialog is not left open with no reference to it.
                if (dialog != null) {
                    dialog.dismissIfShowing();
                }
                dialog = new WheelDialog(context, dialogOptions, Gravity.CENTER, new WheelDialog.WheelListener() {
                    @Override
                    public void onWheelsConfirmed(int index1, int index2, int index3, int index4, Object value1, Object value2, Object value3, Object value4) {
                        // The wheel's selected number becomes the task value unchanged.
                        selectedValue = String.valueOf(value1);
                        notifySelected(brief + "(" + selectedValue + vunit + ")", command, selectedValue, vunit);
                    }

                    @Override
                    public void onCancelled() {
                    }

                    @Override
                    public void onDismissed() {
                    }
                });
                // The wheel is filled from the range, with max passed before min and sep as the
                // step.
                dialog.setWheelNumStyle(1, rMax, rMin, rSep);
                dialog.show();
            } else {
                // With no range the command is reported at once, and taskInfo gets an empty value
                // and unit.
                notifySelected(brief, command, null, null);
            }
        });
    }

    private void sendCommand(String brief, String command, String vunit) {
        // GETs the allowed values for this device type and command; dispatchResult turns the
        // response into a result type, and onCommandValues shows either the list or a toast.
        DeviceApi.getInstance().requestGet(tag, DeviceApi.getInstance().missionDirValuesUrl,
                MapBuilder.createMap(DeviceApi.getInstance(), "device_type", deviceType, "command", command), netEntity -> DeviceApi.getInstance().dispatchResult(netEntity, resultType -> onCommandValues(this, netEntity, brief, command, vunit, resultType))
                );

    }

    /**
     * The allowed values of one command (sendCommand, NetReturnHandler kind 0) offered as a list.
     */
    public static void onCommandValues(AddSubtaskAdapter adapter, NetEntity netEntity, String brief, String command, String vunit, Cfg.OperationResultType resultType) {
        // Only a success shows a dialog; any other result shows the result type's message as a
        // toast.
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            List<Map<String, Object>> list = ResultUtils.getListFromResult(netEntity.getResultMap(), "data");
            // An empty list ends here with neither a dialog nor a toast.
            if (list.size() == 0) {
                return;
            }

            List<FunctionsDialog.FunctionItem> functionItems = new ArrayList<>();
            for (Map<String, Object> item : list) {
                // Each entry keeps its label at index 0 and its dir_value at index 1, and the pair
                // is attached as the item's tag so the click handler can read both back.
                Object[] array = new Object[2];
                array[0] = item.get(LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH ? "brief_en" : "brief");
                array[1] = item.get("dir_value");
                functionItems.add(new FunctionsDialog.FunctionItem((String) array[0], array, false));
            }

            FunctionsDialog dialog = new FunctionsDialog(adapter.activity, null, functionItems, new FunctionsDialog.FunctionsListener() {
                @Override
                public void onItemSelected(int position) {
                    Object[] attachedData = (Object[]) functionItems.get(position).getTag();
                    // The label goes in parentheses with no unit; for label "Red" and dir_value 3
                    // the title is "Red(3)" and the value "3".
                    adapter.notifySelected(brief + "(" + attachedData[0] + ")", command, String.valueOf(attachedData[1]), null);
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.show();
        } else {
            ToastUtils.getInstance().showOneToast(resultType.getMessage());
        }
    }

    /** The shared CompositeClickListener's mode 0: the seek-bar dialog's "done", as the dialog's own button does it. */
    public static void onSeekDone(AddSubtaskAdapter adapter, ViewHolderDialogBuilder builder, IndicatorSeekBar seekBar, String brief, String command, String vunit, View view) {
        // Does what the seek-bar dialog's own done handler does: dismiss, store the progress in
        // selectedValue, then report it with the unit.
        builder.dismiss();
        adapter.selectedValue = String.valueOf(seekBar.getProgress());
        adapter.notifySelected(brief + "(" + adapter.selectedValue + vunit + ")", command, adapter.selectedValue, vunit);
    }

    final void notifySelected(String brief, String command, String value, String vunit) {
        // Each call builds fresh maps, so nothing is shared between two selections.
        Map<String, Object> deviceInfo = new HashMap<>();
        Map<String, Object> taskInfo = new HashMap<>();

        deviceInfo.put("device_id", deviceId);
        deviceInfo.put("device_type", deviceType);
        deviceInfo.put("device_name", deviceName);

        // title, brief and brief_en all get the same display text, which already includes any
        // value and unit.
        taskInfo.put("title", brief);
        taskInfo.put("brief", brief);
        taskInfo.put("brief_en", brief);
        taskInfo.put("command", command);
        // The icon comes from the device map, not from the command row.
        taskInfo.put("icon", deviceParams.get("icon"));
        // A null or empty value or unit becomes an empty string, so the listener never sees null
        // for them.
        taskInfo.put("value", TextUtils.isEmpty(value) ? "" : value);
        taskInfo.put("vunit", TextUtils.isEmpty(vunit) ? "" : vunit);
        // If no listener is set, the selection is dropped silently.
        if (listener != null) {
            listener.onCommandSelected(deviceInfo, taskInfo);
        }
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public void setListener(OnCommandSelectListener listener) {
        this.listener = listener;
    }
}
