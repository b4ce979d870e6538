/*
 * Lists tracks that can be played on one device and marks the current one. convert highlights the
 * row matching playingId, or the first row when playingId is empty, and animates its
 * MusicPlayingView only when playState is "2". onPlayClick sends a play command for the tapped
 * track's url and id to the device; onPlayResult then records that id as playing and redraws, or
 * shows the failure message. setPlayState lets the host set the same two fields from outside.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.ui.activity.DeviceInfoActivity;
import com.bravavik.common.widget.MusicPlayingView;
import com.prideria.yuankeshi.R;

import app.net.CommandBuilder;
import app.net.DeviceApi;

import java.util.Map;

public class MusicListAdapter extends BaseUniversalAdapter {
    private final String activityName = DeviceInfoActivity.class.getName();
    private final String deviceId;
    /**
     * Null until set; it is compared with "2".equals, so null counts as not playing.
     */
    private String playState;
    private String playingId = "";



    public MusicListAdapter( Activity context, String deviceId) {
        super(context, R.layout.adapter_music);

        this.deviceId = deviceId;
    }


    public void setPlayState(String playingId, String state) {

        this.playingId = playingId;
        this.playState = state;
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        Map<String, Object> newItem = (Map<String, Object>) item;

        holder.setText(R.id.musicName, ResultUtils.getStringFromResult(newItem, "name"));


        // With no playingId the first row is the default highlight; e.g. playingId "" highlights
        // position 0, while playingId "7" highlights only the row whose id is "7".
        if ((playingId.isEmpty() && holder.getCurrentPosition() == 0) || (!playingId.isEmpty() && playingId.equals(ResultUtils.getStringFromResult(newItem, "id")))){
            holder.setVisible(R.id.chooseMusicIv, true);
            ((MusicPlayingView) holder.getView(R.id.chooseMusicIv)).setPointColor(R.color.app_main_color);
            if("2".equals(playState)){
                ((MusicPlayingView) holder.getView(R.id.chooseMusicIv)).start();
            }else {
                ((MusicPlayingView) holder.getView(R.id.chooseMusicIv)).stop();
            }
            ResultUtils.getStringFromResult(newItem, "url");
            holder.setTextColorRes(R.id.musicName,R.color.app_main_color);
        }else {
            ((MusicPlayingView) holder.getView(R.id.chooseMusicIv)).stop();
            holder.setVisible(R.id.chooseMusicIv, false);
            holder.setTextColorRes(R.id.musicName,R.color.default_main_text );
        }

        holder.setOnClickListener(R.id.musicLayout, new RowClickDispatcher(this, newItem));
    }

    public static void onPlayClick(MusicListAdapter adapter, Map<String, Object> item, View view) {
        String playUrl = ResultUtils.getStringFromResult(item, "url");
        String id = ResultUtils.getStringFromResult(item, "id");

        // Play the chosen track on the device
        String command = CommandBuilder.setVoicePlay(playUrl, "5", id);
        // The id travels with the result listener so a successful result can mark that track as
        // playing.
        DeviceApi.getInstance().uploadDeviceData(adapter.activityName, adapter.deviceId, command, new DispatchResultListener(adapter, id));
    }

    public static void onPlayResult(MusicListAdapter adapter, String id, Cfg.OperationResultType type) {
        if (type == Cfg.OperationResultType.SUCCESS) {
            // Only set on SUCCESS, so a failed command leaves the earlier highlight in place.
            adapter.playingId = id;
            // "2" marks the track as playing
            adapter.playState = "2";
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.getInstance().showOneToast(type.getMessage());
        }
    }
}
