package app.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.ui.activity.NewShowMissionActivity;
import com.bravavik.common.ui.activity.SmartActivity;
import com.prideria.yuankeshi.R;

import app.net.DeviceApi;
import app.util.ImageLoader;
import app.web.OnItemLongClickListener;

import java.io.Serializable;
import java.util.Map;

public class ExecuteTaskAdapter extends BaseUniversalAdapter {

    private final Activity activity;
    /**
     * Holds SmartActivity's class name, passed as the first argument of both DeviceApi calls in
     * this class.
     */
    private final String TODO = SmartActivity.class.getName();

    public ExecuteTaskAdapter(Activity activity) {
        super(activity, R.layout.add_execute_item);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        Map<String, Object> listObject = (Map<String, Object>) item;
        String sceneId = ResultUtils.getStringFromResult(listObject, "id");
        String sceneName = ResultUtils.getStringFromResult(listObject, "name");
        String icon = ResultUtils.getStringFromResult(listObject, "icon");
        String dir_count = ResultUtils.getStringFromResult(listObject, "dir_count");

        //显示任务总数
        if (!TextUtils.isEmpty(dir_count) && !dir_count.equals("0")) {
            // Empty and "0" both show 0 through the else branch; otherwise the text is parsed,
            // e.g. "5" shows 5, while a non-integer such as "2.5" throws NumberFormatException.
            int task = Integer.parseInt(dir_count);
            holder.setText(R.id.tv_mission_num, activity.getString(R.string.smart_tasks,task));
        } else {
            holder.setText(R.id.tv_mission_num, activity.getString(R.string.smart_tasks,0));
        }
        holder.setText(R.id.tv_name_mode, sceneName);
        ImageLoader.loadImageWithPlaceholder((ImageView) holder.getView(R.id.iv_icon_go), icon, R.color.color_dddddd, R.color.color_dddddd, R.color.color_dddddd);
        //执行情景
        holder.setOnClickListener(R.id.tv_go_home, new AdapterClickListener(this, holder, sceneId));
        //加载详情情景
        holder.setOnClickListener(R.id.onkey_item, new RowClickDispatcher(this, listObject));
        // RowLongClickListener with kind 5 calls handleLongClick below for this holder.
        holder.setOnLongClickListener(R.id.onkey_item, new RowLongClickListener(this, holder));
    }

    /**
     * The button label switches to executing before the request is sent; showExecuteResult is
     * where it is set back to the execute text.
     */
    public static void executeScene(ExecuteTaskAdapter adapter, final ViewHolder holder, String sceneId, View view) {
        holder.setText(R.id.tv_go_home, adapter.activity.getString(R.string.global_executing));
        DeviceApi.getInstance().removeScene(adapter.TODO, sceneId, new DispatchResultListener(adapter, holder));
    }

    /**
     * Forwards the holder's position to the listener from setListener and reports the press as
     * consumed even when no listener is set.
     */
    public static boolean handleLongClick(ExecuteTaskAdapter adapter, final ViewHolder holder, View view) {
        if (adapter.onItemLongClickListener != null) {
            adapter.onItemLongClickListener.onItemLongClick(view, holder.getPosition());
        }
        return true;
    }

    private OnItemLongClickListener onItemLongClickListener;

    public void setListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * The execute label is restored whatever the outcome; a failure toasts the message carried by
     * the result type.
     */
    public static void showExecuteResult(ExecuteTaskAdapter adapter, final ViewHolder holder, Cfg.OperationResultType code) {
        holder.setText(R.id.tv_go_home, adapter.activity.getString(R.string.global_execute));
        if (code == Cfg.OperationResultType.SUCCESS) {
            ToastUtils.getInstance().showOneToast(adapter.activity.getResources().getString(R.string.global_execute_success));
        } else {
            ToastUtils.getInstance().showOneToast(code.getMessage());
        }
    }

    /**
     * A missing or non-numeric id throws NumberFormatException before any request is made.
     */
    public static void loadSceneDetail(ExecuteTaskAdapter adapter, Map listObject, View view) {
        int sceneId = Integer.parseInt(ResultUtils.getStringFromResult(listObject, "id"));
        DeviceApi.getInstance().getSceneDetail(adapter.TODO, sceneId, new NetReturnDispatcher(adapter));
    }

    /**
     * On success the data map goes in the DATA extra; the Serializable cast throws
     * ClassCastException if that map is not Serializable.
     */
    public static void openMissionDetail(ExecuteTaskAdapter adapter, final NetEntity entity, Cfg.OperationResultType code) {
        if (code == Cfg.OperationResultType.SUCCESS) {
            Map<String, Object> data = ResultUtils.getMapFromResult(entity.getResultMap(), "data");
            Intent intent = new Intent(adapter.activity, NewShowMissionActivity.class);
            intent.putExtra("DATA", (Serializable) data);
            adapter.activity.startActivity(intent);
        } else {
            ToastUtils.getInstance().showOneToast(code.getMessage());
        }
    }
}
