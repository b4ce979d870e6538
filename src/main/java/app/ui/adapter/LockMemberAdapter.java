/*
 * Lists the members of a lock device; each row shows a nickname, an avatar and a line of enabled
 * unlock methods followed by the member's serial number. showEditNameDialog opens an edit dialog
 * filled with the current nickname, with an input callback built from this adapter and the row.
 * updateMemberInfo posts the lock user id and any non-empty name, phone, profile and push values
 * to the lock user URL. It tags the request with the activity class name and passes the reply to a
 * callback that also holds the row and the new name.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.StringMatchUtils;
import com.bravavik.common.ui.activity.LockMemActivity;
import com.prideria.yuankeshi.R;

import app.net.DeviceApi;
import app.util.ImageLoader;
import app.util.StringUtils;
import dialog.EditDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 锁具成员适配器
 */
public class LockMemberAdapter extends BaseUniversalAdapter {
    private final Context context;
    private final String deviceId;
    /**
     * Holds the most recently opened edit dialog; each call to showEditNameDialog replaces it.
     */
    private EditDialog editDialog;

    private final String lockActivityName = LockMemActivity.class.getName();

    public LockMemberAdapter(Context context, String deviceId) {
        super(context, R.layout.rv_ble_lock_member);
        this.context = context;
        this.deviceId = deviceId;
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        Map map = (Map) item;
        // Recycling is turned off so each holder stays bound to one member row.
        holder.setIsRecyclable(false);

        // 设置用户名
        holder.setText(R.id.tv_user_name, ResultUtils.getStringFromResult(map, "nickname"));

        // 设置头像
        String avatar = ResultUtils.getStringFromResult(map, "profile");
        if (!StringUtils.isEmpty(avatar)) {
            ImageLoader.loadImage((ImageView) holder.getView(R.id.iv_image), avatar);
        }

        // 设置开锁方式
        StringBuilder methods = new StringBuilder();
        if (1 == ResultUtils.getIntFromResult(map, "finger")) {
            methods.append(context.getString(R.string.global_fingerprint)).append("、");
        }
        if (1 == ResultUtils.getIntFromResult(map, "password")) {
            methods.append(context.getString(R.string.global_password)).append("、");
        }
        if (1 == ResultUtils.getIntFromResult(map, "card")) {
            methods.append(context.getString(R.string.global_door_card)).append("、");
        }

        // The text is set only when at least one method is enabled. For example, password alone
        // with user_num 3 gives "<password>  <serial label>: 3" once the trailing separator is
        // cut.
        if (!StringUtils.isEmpty(methods.toString())) {
            StringBuilder displayText = new StringBuilder();
            displayText.append(methods.substring(0, methods.length() - 1)).append("  ")
                    .append(context.getString(R.string.ble_serial_num)).append(": ")
                    .append(map.get("user_num"));
            holder.setText(R.id.tv_open_style, displayText.toString());
        }

        holder.setOnClickListener(R.id.item_view, new RowClickDispatcher(this, map));
    }

    public static void showEditNameDialog(LockMemberAdapter adapter, Map map, View view) {
        Context context = adapter.context;
        adapter.editDialog = new EditDialog(StringMatchUtils.EditType.NICK_NAME, context,
                context.getString(R.string.family_edit_member_name),
                ResultUtils.getStringFromResult(map, "nickname"), null,
                context.getString(R.string.global_cancel),
                context.getString(R.string.global_confirm2), -1, -1,
                new UserNameInputCallback(adapter, map));

        adapter.editDialog.show();
    }

    static void updateMemberInfo(LockMemberAdapter adapter, Map map, int homeUserId, String newName, String bindTel, String newProfile, String newPush) {
        DeviceApi api = DeviceApi.getInstance();
        String tag = adapter.lockActivityName;
        String deviceId = adapter.deviceId;
        NetReturnCallback callback = new NetReturnCallback(adapter, map, newName);
        // The parameter map starts from device_id; the lock user id is always added, and the four
        // optional fields below only when they are non-empty.
        HashMap requestParams = MapBuilder.of("device_id", deviceId);
        requestParams.put("lock_inside_user_id", homeUserId);

        if (!StringUtils.isEmpty(newName)) {
            requestParams.put("nickname", newName);
        }
        if (!StringUtils.isEmpty(bindTel)) {
            requestParams.put("tel", bindTel);
        }
        if (!StringUtils.isEmpty(newProfile)) {
            requestParams.put("profile", newProfile);
        }
        if (!StringUtils.isEmpty(newPush)) {
            // newPush must be a decimal integer string, or Integer.parseInt throws
            // NumberFormatException before the request is sent.
            requestParams.put("open_push", Integer.parseInt(newPush));
        }
        // The request is sent even when every optional field is empty, and then carries only the
        // device and user ids.
        api.requestPost(tag, api.lockUserUrl, requestParams, callback);
    }


}
