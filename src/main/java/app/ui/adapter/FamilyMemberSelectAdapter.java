/*
 * Lists family members in one of two layouts chosen at construction. In select mode a row shows
 * only the nickname and a tick. selectMember marks a position, sets the host activity's result
 * with the nickname, the map's id and the chosen user id, and finishes it, so the context must be
 * an Activity. Otherwise a row shows the avatar, the nickname and the enabled unlock methods.
 * openMemberDetail passes the row map to the listener, cast to FamilyMemberActivity, to start
 * editing, and does nothing when no listener is set.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.ui.activity.FamilyMemberActivity;
import com.prideria.yuankeshi.R;

import app.util.ImageLoader;
import app.util.StringUtils;

import java.util.Map;

/**
 * @description 家庭成员选择适配器
 */
public class FamilyMemberSelectAdapter extends BaseUniversalAdapter {
    private final Context context;
    private final boolean selectMode;
    /**
     * 0 means there is no preselected user, because convert only matches a nonzero id.
     */
    private final int selectedUserId;
    /**
     * -1 means no row is marked; convert can also set this while binding, from selectedUserId.
     */
    private int selectedIndex = -1;

    private FamilyMemberListener listener;
    private final DeviceType device;


    public interface FamilyMemberListener {

    }

    public FamilyMemberSelectAdapter(Context context, boolean selectMode,
                                     int selectedUserId, DeviceType device) {
        super(context, R.layout.member_item);
        this.context = context;
        this.selectMode = selectMode;
        this.selectedUserId = selectedUserId;
        this.device = device;
    }

    public static void selectMember(FamilyMemberSelectAdapter adapter, int position, Map map, int userId, View view) {
        adapter.selectedIndex = position;
        adapter.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.putExtra("NICK_NAME", ResultUtils.getStringFromResult(map, "nickname"));
        intent.putExtra("HOME_USER_ID", ResultUtils.getIntFromResult(map, "id"));
        // USER_ID is the id convert chose for this row, which can be user_num instead of id
        // depending on the device type.
        intent.putExtra("USER_ID", userId);
        ((Activity) adapter.context).setResult(Activity.RESULT_OK, intent);
        ((Activity) adapter.context).finish();
    }

    public static void openMemberDetail(FamilyMemberSelectAdapter adapter, Map map, View view) {
        FamilyMemberListener listener = adapter.listener;
        if (listener != null) {
            ((FamilyMemberActivity) listener).startEditMember(map);
        }
    }

    public void setListener(FamilyMemberListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        Map map = (Map) item;
        int position = holder.getCurrentPosition();

        // Recycling is turned off so each holder stays tied to one row and its visibility changes
        // are not carried to another row.
        holder.setIsRecyclable(false);

        if (selectMode) {
            holder.setVisible(R.id.iv_image, false);
            holder.setVisible(R.id.ll_name, false);
            holder.setVisible(R.id.iv_more, false);
            holder.setVisible(R.id.tv_sel_user_name, true);

            holder.setText(R.id.tv_sel_user_name, ResultUtils.getStringFromResult(map, "nickname"));

            int userId = 0;
            // For the two device types tested here the user number comes from user_num; for every
            // other type it comes from id.
            if (DeviceType.usNewProxy(device) || DeviceType.camNewProxy(device)) {
                userId = ResultUtils.getIntFromResult(map, "user_num");
            } else {
                userId = ResultUtils.getIntFromResult(map, "id");
            }
            // A row whose id equals the preselected user becomes the marked row. For example,
            // selectedUserId 5 and a row with id 5 at position 2 set selectedIndex to 2.
            if (0 != selectedUserId && selectedUserId == userId) {
                selectedIndex = position;
            }

            // The tick shows only on the row whose position equals selectedIndex.
            if (-1 != selectedIndex && selectedIndex == position) {
                holder.setVisible(R.id.iv_sel, true);
            } else {
                holder.setVisible(R.id.iv_sel, false);
            }

            holder.setOnClickListener(R.id.rl_item_layout,
                    new DispatchClickListener(this, position, map, userId));
        } else {
            holder.setVisible(R.id.iv_image, true);
            holder.setVisible(R.id.ll_name, true);
            holder.setVisible(R.id.iv_more, true);
            holder.setVisible(R.id.tv_sel_user_name, false);
            holder.setVisible(R.id.iv_sel, false);

            holder.setText(R.id.tv_user_name, ResultUtils.getStringFromResult(map, "nickname"));

            String avatar = ResultUtils.getStringFromResult(map, "profile");
            if (!StringUtils.isEmpty(avatar)) {
                ImageLoader.loadImage((ImageView) holder.getView(R.id.iv_image), avatar);
            }

            // Each enabled method is followed by the separator "、", and the last one is cut off
            // below. For example, fingerprint plus card gives "<fingerprint>、<card>".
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

            // When no method is enabled, the open-style text is left unchanged.
            if (!StringUtils.isEmpty(methods.toString())) {
                holder.setText(R.id.tv_open_style, methods.substring(0, methods.length() - 1));
            }

            holder.setOnClickListener(R.id.rl_item_layout, new RowClickDispatcher(this, map));
        }
    }


}
