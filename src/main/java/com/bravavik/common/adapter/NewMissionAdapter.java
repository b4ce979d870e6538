/*
 * Builds the rows of a scene editor list: each outer row holds an inner RecyclerView of text chips
 * laid out by AutoLineChangeLayoutManager, plus a delay view and a delete icon. Rows come from the
 * given Mission: either its trigger (one row in modes 0 and 1, one row per condition otherwise) or
 * its task list. onBindViewHolder turns a row into a list of strings and hands it to a fresh
 * SubItemAdapter, which styles the leading entries as plain labels and the rest as tappable chips.
 * Chip taps, delay taps and delete taps all reach the MissionListener with the outer row position.
 */
package com.bravavik.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenia.projectframe.utils.TextColorUtil;
import com.bravavik.common.widget.AutoLineChangeLayoutManager;
import com.prideria.yuankeshi.R;

import app.ui.adapter.AdapterClickDispatcher;
import app.ui.adapter.SelectionClickDispatcher;

import app.device3.Mission;
import app.device3.SceneCondition;
import app.device3.TaskItem;
import esp.ble.JsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows conditions when type is 1 and actions otherwise; that choice is fixed at construction,
 * while the Mission behind it can be swapped with setScene.
 */
public class NewMissionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 上下文
    private final Context context;
    /**
     * Sent to MissionListener when a chip is tapped. TIMER only comes from a delay chip of an
     * action row.
     */
    public enum TriggerType {TIMER, NORMAL}

    // 任务数据
    private Mission scene;
    /**
     * These fields hold references to the Mission's own lists, so changes made through
     * getConditions or getActions change the scene itself.
     */
    private List<SceneCondition> conditions;
    private List<TaskItem> actions;
    // 1:条件 其他:任务
    private final int type;
    // 触发类型：定时/手动
    private int mode; // 0手动场景 1自动定时场景 2自动条件场景
    // 显示延时设置
    private final boolean showDelay;
    // 显示删除按钮
    private final boolean showDelete;
    /**
     * May be null; every callback path checks it before use.
     */
    final MissionListener listener;

    /**
     * 创建适配器实例
     * @param context 上下文
     * @param scene 任务/场景
     * @param type 1:条件 其他:任务
     * @param showDelay 显示延时设置
     * @param showDelete 显示删除按钮
     * @param listener 适配器回调
     */
    public NewMissionAdapter(Context context, Mission scene, int type, boolean showDelay, boolean showDelete, MissionListener listener) {
        // scene is dereferenced right away, so it must be non-null, and whichever list the current
        // type and mode read must be non-null by the time getItemCount runs.
        this.context = context;
        this.scene = scene;
        this.conditions = scene.missionConditionList;
        this.actions = scene.missionTaskList;
        this.type = type;
        this.mode = scene.missionType;
        this.showDelay = showDelay;
        this.showDelete = showDelete;
        this.listener = listener;
    }

    public List<SceneCondition> getConditions() {
        return conditions;
    }

    public List<TaskItem> getActions() {
        return actions;
    }

    /**
     * Replaces the backing data but calls no notify method, so rows on screen change only after
     * the caller notifies the adapter.
     */
    public void setScene(Mission scene) {
        this.scene = scene;
        this.conditions = scene.missionConditionList;
        this.actions = scene.missionTaskList;
        this.mode = scene.missionType;
    }

    @Override
    public int getItemCount() {
        // In condition view, manual (0) and timed (1) modes show a single summary row whatever the
        // condition list holds; any other mode shows one row per condition.
        if (type == 1) {
            if (mode == 0 || mode == 1) {
                return 1;
            } else {
                return conditions.size();
            }
        } else {
            return actions.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MissionViewHolder viewHolder = (MissionViewHolder) holder;
        // items gets the text of this row's chips in display order; delayPositions records which
        // indexes in items are delay chips.
        ArrayList<String> items = new ArrayList<>();
        ArrayList<Integer> delayPositions = new ArrayList<>();
        if (type == 1) {
            // Only the first condition row starts with the "when" label, and SubItemAdapter picks
            // its styling by checking for that label at index 0.
            if (position == 0) {
                items.add(context.getString(R.string.global_when));
            }
            if (mode == 0) {
                items.add(context.getString(R.string.smart_click_scene));
            } else if (mode == 1) {
                StringBuilder sb = new StringBuilder();
                // Day labels are added only for a repeating schedule; otherwise the chip holds the
                // trigger time alone.
                if (scene.missionRepeat == 1) {
                    ArrayList<String> weekDays = JsonHelper.parseList(scene.missionCycle);
                    // Group names take precedence: any seven entries give every day, exactly "6"
                    // and "0" give weekend, and "1" to "5" give workdays. Example: ["1","3"] falls
                    // through to the per-day labels and yields Monday then Wednesday, each
                    // followed by a comma.
                    if (weekDays.size() == 7)
                        sb.append(context.getString(R.string.global_everyday)).append(",");
                    else if (weekDays.size() == 2 && weekDays.contains("6") && weekDays.contains("0"))
                        sb.append(context.getString(R.string.global_weekend)).append(",");
                    else if (weekDays.size() == 5 && weekDays.contains("1") && weekDays.contains("2") && weekDays.contains("3") && weekDays.contains("4") && weekDays.contains("5"))
                        sb.append(context.getString(R.string.global_workday)).append(",");
                    else {
                        if (weekDays.contains("1")) sb.append(context.getString(R.string.global_monday)).append(",");
                        if (weekDays.contains("2")) sb.append(context.getString(R.string.global_tuesday)).append(",");
                        if (weekDays.contains("3")) sb.append(context.getString(R.string.global_wednesday)).append(",");
                        if (weekDays.contains("4")) sb.append(context.getString(R.string.global_thursday)).append(",");
                        if (weekDays.contains("5")) sb.append(context.getString(R.string.global_friday)).append(",");
                        if (weekDays.contains("6")) sb.append(context.getString(R.string.global_saturday)).append(",");
                        if (weekDays.contains("0")) sb.append(context.getString(R.string.global_sunday)).append(",");
                    }
                }
                // The trigger time follows the day labels in the same chip. When it is empty, the
                // text ends with a comma.
                if (!TextUtils.isEmpty(scene.missionTriggerTime))
                    sb.append(scene.missionTriggerTime);
                items.add(sb.toString());
            } else {
                // In condition mode the row position indexes conditions directly, so condition 0
                // gets the "when" label ahead of its device name and its name-and-value chip.
                SceneCondition condition = conditions.get(position);
                items.add(condition.conditionDeviceName);
                items.add(condition.conditionName + " " + condition.conditionValue);
            }
        } else {
            // An action row is the device name followed, for each command, by an optional delay
            // chip and then the command's brief text.
            TaskItem taskItem = actions.get(position);
            items.add(taskItem.deviceName);
            for (TaskItem.CommandItem commandItem : taskItem.commands) {
                if (commandItem.delay != 0) {
                    // Recorded before the add, so the value is the index the delay chip takes.
                    // Example: the device name sits at 0; a first command with a 5 minute delay
                    // puts its delay chip at 1 and its brief at 2; a second command without delay
                    // puts its brief at 3; delayPositions ends as [1].
                    delayPositions.add(items.size());
                    // equals is called on unit itself, so unit must be non-null whenever delay is
                    // non-zero; "m" and "s" get the localized minute and second words, and any
                    // other unit is appended as it is.
                    if (commandItem.unit.equals("m"))
                        items.add(context.getString(R.string.smart_x_time_later, commandItem.delay + context.getString(R.string.global_minute2)));
                    else if (commandItem.unit.equals("s"))
                        items.add(context.getString(R.string.smart_x_time_later, commandItem.delay + context.getString(R.string.global_second2)));
                    else
                        items.add(context.getString(R.string.smart_x_time_later, commandItem.delay + commandItem.unit));
                }
                items.add(commandItem.brief);
            }
        }
        // A new inner adapter is made on every bind; its callback reports the outer row position,
        // not the index of the tapped chip.
        SubItemAdapter adapter = new SubItemAdapter(context, items, new SubItemAdapter.SubItemCallback() {
            @Override
            public void onItemSelected(TriggerType type) {
                if (listener != null) listener.onTriggerChanged(position, type);
            }
        });
        // Filled before setAdapter, so onSubItemClick can tell delay chips (TIMER) from the others
        // (NORMAL) as soon as the chips show.
        adapter.timerPositions.addAll(delayPositions);
        // Each bind installs its own layout manager and adapter on the row's inner list.
        AutoLineChangeLayoutManager manager = new AutoLineChangeLayoutManager();
        viewHolder.recyclerView.setLayoutManager(manager);
        viewHolder.recyclerView.setAdapter(adapter);

        // showDelay and showDelete are final, so every row of one adapter gets the same
        // visibility; the click listeners are set whether or not the views show.
        if (showDelay) viewHolder.delayView.setVisibility(View.VISIBLE);
        // The dispatcher gets this adapter, the row position and 0 for the delay view; the delete
        // view below gets 1.
        viewHolder.delayView.setOnClickListener(new AdapterClickDispatcher(this, position, 0));
        if (!showDelete) viewHolder.deleteView.setVisibility(View.GONE);
        viewHolder.deleteView.setOnClickListener(new AdapterClickDispatcher(this, position, 1));
    }

    /**
     * Forwards a delay tap to the listener with the row position; the view argument is not used.
     */
    public static void onDelayClick(NewMissionAdapter adapter, int position, View view) {
        if (adapter.listener != null) adapter.listener.onDelay(position);
    }

    /**
     * Forwards a delete tap the same way; nothing is removed from the lists here.
     */
    public static void onDeleteClick(NewMissionAdapter adapter, int position, View view) {
        if (adapter.listener != null) adapter.listener.onDelete(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_item_new_mission, parent, false);
        return new MissionViewHolder(view);
    }

    // =============================================================================================
    // 适配器回调
    // =============================================================================================
    public interface MissionListener {
        // 条件/动作变更
        void onTriggerChanged(int position, TriggerType triggerType);
        // 删除条件/动作
        void onDelete(int position);
        // 延时设置
        void onDelay(int position);
    }

    // =============================================================================================
    // ViewHolder
    // =============================================================================================
    public static class MissionViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        public TextView delayView;
        public ImageView deleteView;

        public MissionViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rv_new_mission);
            delayView = itemView.findViewById(R.id.tv_new_mission_delay);
            deleteView = itemView.findViewById(R.id.iv_new_mission_delete);
        }
    }

    // =============================================================================================
    // SubItemAdapter
    // =============================================================================================
    public static class SubItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Context context;
        private final SubItemCallback callback;
        private final List<String> items;
        /**
         * Indexes in items that are delay chips; filled by the outer adapter right after
         * construction and read on each tap.
         */
        private final List<Integer> timerPositions = new ArrayList<>();

        public SubItemAdapter(Context context, List<String> items, SubItemCallback callback) {
            this.context = context;
            this.items = items;
            this.callback = callback;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SubItemViewHolder viewHolder = (SubItemViewHolder) holder;
            // Sets the chip text through TextColorUtil, passing a grey color and the no-device
            // string, before any styling is chosen.
            TextColorUtil.matcherOneSearchText(viewHolder.textView, context.getColor(R.color.color_999999), null, items.get(position), context.getString(R.string.global_no_device));
            if (items.size() == 0) {
                return;
            }
            // A row starting with "when" has two leading labels ("when" plus the device name) when
            // it holds three or more items, but only one when it holds two, as the manual trigger
            // row does; everything after the labels is a chip.
            if (items.get(0).equals(context.getString(R.string.global_when))) {
                // Example: [when, click scene] makes position 1 a chip; [when, device, state]
                // keeps 0 and 1 as labels and makes 2 a chip.
                if ((items.size() == 2 && position > 0) || position > 1) {
                    viewHolder.textView.setTextSize(14);
                    viewHolder.textView.setPadding(20, 4, 20, 4);
                    viewHolder.textView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_f2f2f2_rectangle_radius14));
                    viewHolder.textView.setOnClickListener(new SelectionClickDispatcher(this, position));
                } else {
                    // Both branches set size, padding and background, because a recycled view can
                    // still carry a chip's look from an earlier bind.
                    viewHolder.textView.setTextSize(16);
                    viewHolder.textView.setPadding(0, 1, 0, 1);
                    viewHolder.textView.setBackgroundColor(context.getColor(R.color.transparent));
                }
            } else {
                // Other rows have one leading label, the device name, and every later item is a
                // chip.
                if (position > 0) {
                    viewHolder.textView.setTextSize(14);
                    viewHolder.textView.setPadding(20, 4, 20, 4);
                    viewHolder.textView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_f2f2f2_rectangle_radius14));
                    viewHolder.textView.setOnClickListener(new SelectionClickDispatcher(this, position));
                } else {
                    viewHolder.textView.setTextSize(16);
                    viewHolder.textView.setPadding(0, 1, 0, 1);
                    viewHolder.textView.setBackgroundColor(context.getColor(R.color.transparent));
                }
            }
        }

        /**
         * A tappable chip: a delay chip of an action row is TIMER; any other is NORMAL.
         */
        public static void onSubItemClick(SubItemAdapter adapter, int position, View view) {
            // A chip whose index is in timerPositions reports TIMER, and any other chip reports
            // NORMAL; with no callback the tap is dropped.
            if (adapter.callback != null) {
                if (adapter.timerPositions.contains(position))
                    adapter.callback.onItemSelected(TriggerType.TIMER);
                else adapter.callback.onItemSelected(TriggerType.NORMAL);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_item_new_mission_sub, parent, false);
            return new SubItemViewHolder(view);
        }

        public static class SubItemViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public SubItemViewHolder(@NonNull View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.tv_new_mission_sub);
            }
        }

        public interface SubItemCallback {
            void onItemSelected(TriggerType type);
        }
    }
}
