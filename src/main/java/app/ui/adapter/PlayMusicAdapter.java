/*
 * Lists tracks to choose as the device's cry_play sound and marks the chosen one. playingId starts
 * empty and is filled during binding from the first bound row whose play field is 1; the row
 * matching it shows a select icon and its name is kept for getSelectedName. onCryPlayClick saves
 * the tapped track's url, id and name on the device; onPlayResult dismisses the shared dialog and,
 * on success, moves playingId to that track and redraws.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.ui.activity.MusicActivity;
import com.prideria.yuankeshi.R;

import app.net.DeviceApi;
import app.util.DialogManager;

import java.util.Map;

public class PlayMusicAdapter extends BaseUniversalAdapter {
    private final String deviceId;
    private final String activityName = MusicActivity.class.getName();
    private String playingId = "";
    /**
     * Set only while binding the matching row, so it stays null until that row has been bound and
     * can trail a new playingId until the redraw.
     */
    private String selectedName;


    public PlayMusicAdapter( Activity context, String deviceId) {
        super(context, R.layout.adapter_musics);

        this.deviceId = deviceId;

    }


    @Override
    protected void convert(ViewHolder holder, Object item) {
        Map<String, Object> newItem = (Map<String, Object>) item;

        holder.setText(R.id.musicName,  ResultUtils.getStringFromResult(newItem, "name"));

        // Binding writes state here: once playingId is set, later rows with play 1 are ignored, so
        // the pick depends on which row is bound first.
        if(playingId.isEmpty() && 1 == ResultUtils.getIntFromResult(newItem, "play")){
            playingId = ResultUtils.getStringFromResult(newItem, "id");
        }

        if (!playingId.isEmpty() && playingId.equals(ResultUtils.getStringFromResult(newItem, "id"))){
            selectedName = ResultUtils.getStringFromResult(newItem, "name");
            holder.setVisible(R.id.chooseMusicIv, true);
            holder.setImageResource(R.id.chooseMusicIv,R.drawable.equipment_icon_select);
            ResultUtils.getStringFromResult(newItem, "url");
        }else {
            holder.setVisible(R.id.chooseMusicIv, false);
        }

        holder.setOnClickListener(R.id.musicLayout, new RowClickDispatcher(this, newItem));
    }

    public String getSelectedName() {
        return selectedName;
    }

    public static void onCryPlayClick(PlayMusicAdapter adapter, Map<String, Object> item, View view) {
        DeviceApi.getInstance().updateDeviceMessage(adapter.activityName, adapter.deviceId, "cry_play_url", ResultUtils.getStringFromResult(item,"url"),
                "cry_play_id", ResultUtils.getStringFromResult(item,"id"),
                "cry_play_name", ResultUtils.getStringFromResult(item,"name"), new DispatchResultListener(adapter, item));
    }

    public static void onPlayResult(PlayMusicAdapter adapter, Map map, Cfg.OperationResultType operationResultType) {
        // The dialog is dismissed before the result is checked, so it closes on failure too.
        DialogManager.getInstance().dismissDialog();
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            adapter.playingId = ResultUtils.getStringFromResult(map, "id");
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.getInstance().showOneToast(operationResultType.getMessage());
        }
    }

 }
