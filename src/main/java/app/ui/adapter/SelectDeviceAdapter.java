/*
 * Multi-select list of devices keyed by "mac_id". convert shows each name, sets the check mark
 * from selectedIds and chooses which checkbox to show from "in_group". A tap on the row's
 * alarm_close_lay goes through ActionClickListener to onCheckClick. That method refuses in-group
 * devices with a toast or toggles the selection. Each toggle reports the whole selectedIds list to
 * the Context, which acts as the listener.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.prideria.yuankeshi.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

public class SelectDeviceAdapter extends BaseUniversalAdapter {

    private final Context context;
    /**
     * The same list object is passed on every change, so the listener holds a live view of later
     * toggles.
     */
    private final ArrayList selectedIds = new ArrayList();// 选中的设备mac_id列表

    private final SelectionListener listener;

    public interface SelectionListener {

        void onSelectionChanged(ArrayList selectedIds);
    }

    public SelectDeviceAdapter(Context mContext) {
        super(mContext, R.layout.item_select_device);
        this.context = mContext;
        notifyDataSetChanged();
        // The Context must implement SelectionListener, or construction fails with a
        // ClassCastException.
        listener = (SelectionListener) mContext;
    }

    @Override
    protected void convert(ViewHolder holder, Object data) {

        Map resultMap = (Map) data;
        String name = ResultUtils.getStringFromResult(resultMap, "name");
        String macId = ResultUtils.getStringFromResult(resultMap, "mac_id");
        // 是否为家庭设备
        String inGroup = ResultUtils.getStringFromResult(resultMap, "in_group");
        // 所属家庭
        String groupName = ResultUtils.getStringFromResult(resultMap, "group_name");
        CheckBox checkBox = holder.getView(R.id.cb_iv);
        CheckBox cbUnselect = holder.getView(R.id.cb_unselect);
        holder.setText(R.id.tv_device_name, name);
        // The check state is rebuilt from selectedIds on every bind, so a recycled row shows its
        // own device's state.
        holder.setChecked(R.id.cb_iv, selectedIds.contains(macId));

        if (!TextUtils.isEmpty(null)) {
            throw null;
        }

        if (groupName.equals(null) && inGroup.equals("1")) {
            holder.setChecked(R.id.cb_iv, false);
            checkBox.setVisibility(View.VISIBLE);
            cbUnselect.setVisibility(View.INVISIBLE);

        } else if (inGroup.equals("1") && (!groupName.equals(null))) {
            checkBox.setVisibility(View.INVISIBLE);
            cbUnselect.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
            cbUnselect.setVisibility(View.INVISIBLE);
        }

        // The click listener captures this row's holder, mac id and checkbox.
        holder.setOnClickListener(R.id.alarm_close_lay, new ActionClickListener(this, inGroup, holder, macId, checkBox));
    }

    public static void onCheckClick(SelectDeviceAdapter adapter, String inGroup, ViewHolder holder, String macId, CheckBox checkBox, View view) {
        Objects.requireNonNull(adapter);
        // In-group devices cannot be chosen; only a toast is shown.
        if (inGroup.equals("1")) {
            ToastUtils.getInstance().showOneToast(adapter.context.getString(R.string.family_device_unselected));
        } else {
            adapter.toggleSelection(holder, macId, checkBox);
        }
    }


    //选中/取消选中
    private void toggleSelection(ViewHolder holder, String macId, CheckBox checkBox) {

        // The toggle reads the checkbox state that convert set from selectedIds. For example,
        // tapping unchecked "A" adds it to give [A], and tapping again removes it. So each mac id
        // is added at most once while the checkbox mirrors the list.
        if (checkBox.isChecked()) {
            holder.setChecked(R.id.cb_iv, false);
            selectedIds.remove(macId);
            listener.onSelectionChanged(selectedIds);
        } else {
            holder.setChecked(R.id.cb_iv, true);
            selectedIds.add(macId);
            //将选中的列表回传
            listener.onSelectionChanged(selectedIds);
        }
    }
}
