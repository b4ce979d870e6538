/*
 * Lists the users a device is shared with, each with a switch for doorbell push, and sends a
 * change of that switch to the server at once. convert fills the row and attaches the switch
 * listener. onBellPushChanged builds the request from the row's share_uid and the adapter's
 * deviceId and hands the result to Refresher.INSTANCE.
 */
package app.ui.adapter;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.ui.activity.DoorbellNotifySettingActivity;
import com.prideria.yuankeshi.R;

import app.net.DeviceApi;
import app.util.DialogManager;
import app.util.ImageLoader;
import app.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class DoorbellNotifyAdapter extends BaseUniversalAdapter {

    /**
     * Class name of DoorbellNotifySettingActivity, passed as the first argument of the requestPost
     * made here.
     */
    private final String activityName = DoorbellNotifySettingActivity.class.getName();

    private final Activity activity;

    private final String deviceId;

    public DoorbellNotifyAdapter(Activity activity, String deviceId) {
        super(activity, R.layout.doorbell_notity_item);
        this.activity = activity;
        this.deviceId = deviceId;
    }

    @Override
    protected void convert(ViewHolder holder, Object data) {
        Map item = (Map) data;
        holder.setText(R.id.tv_name, ResultUtils.getStringFromResult(item, "nickname"));
        holder.setText(R.id.tv_permission, ResultUtils.getStringFromResult(item, "tel"));
        // Only bell_push == 1 shows the switch as on; 0, any other value or a missing key shows it
        // off.
        holder.setChecked(R.id.switch_view, 1 == ResultUtils.getIntFromResult(item, "bell_push"));
        String headerImage = ResultUtils.getStringFromResult(item, "profile");
        // An empty profile skips the load and leaves iv_image as it is.
        if (!StringUtils.isEmpty(headerImage)) {
            ImageLoader.loadImage((ImageView) holder.getView(R.id.iv_image), headerImage);
        }
        // The listener is attached after setChecked and captures this row's item.
        holder.setOnCheckedChangeListener(R.id.switch_view, (buttonView, isChecked) -> onBellPushChanged(this, item, buttonView, isChecked));
    }

    public static void onBellPushChanged(DoorbellNotifyAdapter adapter, Map item, CompoundButton buttonView, boolean isChecked) {
        int shareUid = ResultUtils.getIntFromResult(item, "share_uid");
        // The loading dialog is shown before the request is built; bell_push is sent as 1 or 0
        // from the new switch state.
        DialogManager.getInstance().showLoadingDialog(adapter.activity);
        DeviceApi api = DeviceApi.getInstance();
        HashMap params = new HashMap();
        params.put("device_id", adapter.deviceId);
        params.put("share_uid", shareUid);
        params.put("bell_push", isChecked ? 1 : 0);
        api.requestPost(adapter.activityName, api.deviceShareBellUrl, params, Refresher.INSTANCE);
    }
}
