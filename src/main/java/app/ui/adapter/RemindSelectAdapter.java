/*
 * Single-choice list of reminder modes, built from string resource ids. The context passed in must
 * implement OnSelectionChangedListener, because the constructor casts it and throws
 * ClassCastException otherwise. Binding a row reports the shared selectedItems list to that
 * listener. A preset code in initialValue marks the matching row at first. A tap, through
 * SelectItemClickListener, replaces that preset with the tapped position and rebinds all rows.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenia.projectframe.utils.StringDynamicUtil;
import com.prideria.yuankeshi.R;

import java.util.ArrayList;

/**
 * Description: [提醒方式单选列表]
 */
public class RemindSelectAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final int[] itemNames;
    /**
     * This one list is reused across all binds and handed to the listener as the same object, so
     * the listener sees later changes too.
     */
    private final ArrayList<String> selectedItems = new ArrayList<>();
    String initialValue;
    /**
     * -1 means no row has been tapped; SelectItemClickListener writes the tapped position here.
     */
    int selectedPosition = -1;
    String selectedValue = "";
    private String selectedCode="";

    public interface OnSelectionChangedListener {
        void onSelectionChanged(ArrayList<String> selectedItems);
    }

    private final OnSelectionChangedListener callback;

    public RemindSelectAdapter(Context context, int[] itemNames, String initialValue) {
        this.context = context;
        this.itemNames = itemNames;
        this.initialValue = initialValue;
        this.callback = (OnSelectionChangedListener) context;
    }

    @Override
    public int getItemCount() {
        if (itemNames == null) {
            return 0;
        } else {
            return itemNames.length;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SceneViewHolder viewHolder = (SceneViewHolder) holder;
        viewHolder.text.setText(StringDynamicUtil.INSTANCE().getResString(context, itemNames[position]));

        CheckBox checkBox = viewHolder.checkBox;
        // The tapped row maps its resolved label to a code: not-remind gives "0", message gives
        // "1" and call gives "2". A label that matches none of these keeps the previous
        // selectedCode.
        if (selectedPosition == position) {
            checkBox.setVisibility(View.VISIBLE);
            if(StringDynamicUtil.INSTANCE().getResString(context, itemNames[position]).equals(StringDynamicUtil.INSTANCE().getResString(context, R.string.remind_not_remind))){
                selectedCode="0";
            } else if(StringDynamicUtil.INSTANCE().getResString(context, itemNames[position]).equals(StringDynamicUtil.INSTANCE().getResString(context, R.string.remind_with_message)))  {
                selectedCode="1";
            } else if(StringDynamicUtil.INSTANCE().getResString(context, itemNames[position]).equals(StringDynamicUtil.INSTANCE().getResString(R.string.remind_with_call)))  {
                selectedCode="2";
            }
            selectedItems.add(selectedCode);
            callback.onSelectionChanged(selectedItems);
        } else {
            checkBox.setVisibility(View.GONE);
            selectedItems.clear();
            callback.onSelectionChanged(selectedItems);
        }


        // Turns a preset code into its label; for example, initialValue "2" selects the
        // remind_with_call text. After a tap, initialValue is "-1", which matches no case and
        // leaves selectedValue as the tap cleared it.
        if (!TextUtils.isEmpty(initialValue)) {
            switch (initialValue) {
                case "0":
                    selectedValue = StringDynamicUtil.INSTANCE().getResString(R.string.remind_not_remind);
                    break;
                case "1":
                    selectedValue = StringDynamicUtil.INSTANCE().getResString(R.string.remind_with_message);
                    break;
                case "2":
                    selectedValue = StringDynamicUtil.INSTANCE().getResString(R.string.remind_with_call);
                    break;
            }
        }

        // A row whose label equals selectedValue shows its check box and adds initialValue to the
        // list. When selectedValue is empty, only a row with an empty label would match.
        if (selectedValue.equals(StringDynamicUtil.INSTANCE().getResString(context, itemNames[position]))) {
            checkBox.setVisibility(View.VISIBLE);
            selectedItems.add(initialValue);
            callback.onSelectionChanged(selectedItems);

        }

        viewHolder.layout.setOnClickListener(new SelectItemClickListener(this, position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_scenes, parent, false);
        return new SceneViewHolder(view);
    }

    public static class SceneViewHolder extends RecyclerView.ViewHolder {
        private final TextView text;
        private final CheckBox checkBox;
        private final RelativeLayout layout;

        public SceneViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_scenes);
            checkBox = itemView.findViewById(R.id.cb_iv);
            layout = itemView.findViewById(R.id.rl_scenes);
        }
    }

}
