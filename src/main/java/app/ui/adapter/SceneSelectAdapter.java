/*
 * Lists scenes by "sub_name", ticking the one whose "sub_id" equals the id given at construction,
 * and each row's listener is built from the adapter, the name and the id. onItemClick depends on
 * the bean: with no DeviceBean it returns the chosen name and id to the calling screen with
 * RESULT_OK and finishes; otherwise it opens DeviceStatusActivity with the bean, name and id.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.ui.activity.DeviceStatusActivity;
import com.bravavik.common.ui.activity.SelectorBottonActivity;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;

import java.util.Map;

public class SceneSelectAdapter extends BaseUniversalAdapter {
    /**
     * The currently selected scene id; null or empty means no row is ticked.
     */
    private final String subId;
    /**
     * A null bean switches onItemClick to result-and-finish mode.
     */
    private final DeviceBean bean;
    private final Activity activity;

    public SceneSelectAdapter(Activity context, String subId, DeviceBean bean) {
        super(context, R.layout.item_select_scenes);
        this.activity = context;
        this.subId = subId;
        this.bean = bean;
    }

    public static void onItemClick(SceneSelectAdapter adapter, String subName, String subId, View view) {
        if (adapter.bean == null) {//表示情景
            Intent intent = new Intent(adapter.activity, SelectorBottonActivity.class);
            intent.putExtra("sub_name", subName);
            intent.putExtra("sub_id", subId);
            // setResult comes before finish so the caller receives these extras when this screen
            // closes.
            adapter.activity.setResult(Activity.RESULT_OK, intent);
            adapter.activity.finish();
        } else {
            Intent intent = new Intent(adapter.activity, DeviceStatusActivity.class);
            intent.putExtra("intent_bean", adapter.bean);
            intent.putExtra("sub_name", subName);
            intent.putExtra("sub_id", subId);
            adapter.activity.startActivity(intent);
        }
    }

    @Override
    protected void convert(ViewHolder viewHolder, final Object item) {
        final Map<String, Object> map = (Map<String, Object>) item;
        final String sub_name = ResultUtils.getStringFromResult(map, "sub_name");
        final String sub_id = ResultUtils.getStringFromResult(map, "sub_id");

        viewHolder.setText(R.id.tv_scenes, sub_name);
        CheckBox cb_iv = (CheckBox) viewHolder.getView(R.id.cb_iv);
        // TextUtils.isEmpty runs first, so a null subId never reaches equals; for example, subId
        // "5" ticks only the row with sub_id "5".
        if (!TextUtils.isEmpty(subId) && subId.equals(sub_id)) {
            cb_iv.setVisibility(View.VISIBLE);
        } else {
            // Set on every bind because recycled rows keep the previous visibility.
            cb_iv.setVisibility(View.GONE);
        }
        viewHolder.setOnClickListener(R.id.rl_scenes, new AdapterClickListener(this, sub_name, sub_id));
    }
}
