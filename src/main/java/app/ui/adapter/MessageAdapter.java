/*
 * Binds message rows showing the device name, a thumbnail, read state, content text and a relative
 * time, and routes a tap to a screen chosen by message and device type. Each row's click listener
 * is built from the adapter, the row map and event_time, and onItemClick takes an adapter, a row
 * map and a date string. onItemClick builds a DeviceBean from the row, requests video info for
 * that device, then starts SensorActivity, LogRecordActivity, LockRecordActivity or
 * EventMessageActivity. The last three are started for a result with request code 1.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.DateUtils;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.ui.activity.EventMessageActivity;
import com.bravavik.common.ui.activity.LockRecordActivity;
import com.bravavik.common.ui.activity.LogRecordActivity;
import com.bravavik.common.ui.activity.MessageActivity;
import com.bravavik.common.ui.activity.NetReturnDispatcher;
import com.bravavik.common.ui.activity.SensorActivity;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;
import app.net.DeviceApi;
import app.util.DateHelper;
import app.util.FastClickGuard;
import app.util.ImageLoader;
import app.util.StringUtils;

import java.io.Serializable;
import java.util.Map;

public class MessageAdapter extends BaseUniversalAdapter {
    private final Context context;
    private MessageCallback callback;

    public MessageAdapter(Context context) {
        super(context, R.layout.msg_rv_item_view);
        this.context = context;
    }

    public void setCallback(MessageCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void convert(final ViewHolder viewHolder, final Object item) {
        final Map<String, Object> map = (Map<String, Object>) item;
        viewHolder.setText(R.id.tv_device_name, ResultUtils.getStringFromResult(map, "device_name"));
        // video_image takes priority over video_url; with neither, the default picture is shown.
        if (!TextUtils.isEmpty(ResultUtils.getStringFromResult(map, "video_image"))) {
            String videImage = ResultUtils.getStringFromResult(map, "video_image");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O /* 8.0 */){
                if (!StringUtils.isEmpty(videImage)){
                    if (videImage.startsWith("http://")){
                        videImage = videImage.replaceFirst("http","https");
                    }
                }
            }
            ImageLoader.loadUrlImage((ImageView) viewHolder.getView(R.id.iv_device), videImage);
        } else if (!TextUtils.isEmpty(ResultUtils.getStringFromResult(map, "video_url"))) {
            String videImage = ResultUtils.getStringFromResult(map, "video_url");
            // The same rewrite applies to the video_url fallback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O /* 8.0 */){
                if (!StringUtils.isEmpty(videImage)){
                    if (videImage.startsWith("http://")){
                        videImage = videImage.replaceFirst("http","https");
                    }
                }
            }
            ImageLoader.loadUrlImage((ImageView) viewHolder.getView(R.id.iv_device), videImage);
        } else {
            viewHolder.setImageResource(R.id.iv_device, R.drawable.news_pic_default);
        }
        // Status 0 marks an unread message with the latest badge; any other value shows it as
        // read.
        if (ResultUtils.getIntFromResult(map, "status") == 0) {
            viewHolder.setText(R.id.tv_status, context.getString(R.string.message_status_latest));
            viewHolder.setTextColorRes(R.id.tv_status, R.color.color_white);
            viewHolder.setBackgroundRes(R.id.tv_status, R.drawable.shape_msg_news);
        } else {
            viewHolder.setText(R.id.tv_status, context.getString(R.string.message_status_read));
            viewHolder.setTextColorRes(R.id.tv_status, R.color.home_tab_text_color);
            viewHolder.setBackgroundRes(R.id.tv_status, R.drawable.shape_msg_look);
        }
        // Known types set a fixed text. Unknown types clear the text.
        String type = ResultUtils.getStringFromResult(map, "type");
        if ("CRY".equals(type)) {
            viewHolder.setText(R.id.tv_content, context.getString(R.string.message_cry_detect));
        } else if ("MOVE".equals(type)) {
            viewHolder.setText(R.id.tv_content, context.getString(R.string.message_move_detect));
        } else if ("VOICE".equals(type)) {
            viewHolder.setText(R.id.tv_content, context.getString(R.string.message_voice_detect));
        }else if ("LINGER".equals(type)) {
            viewHolder.setText(R.id.tv_content, context.getString(R.string.message_stay_alarm));
        }else if("LONGLINGER".equals(type)){
            viewHolder.setText(R.id.tv_content, context.getString(R.string.message_long_stay_alarm));
        }else if("VIDEO_UPLOAD".equals(type)){
            viewHolder.setText(R.id.tv_content, context.getString(R.string.message_video_msg));
        } else {
            viewHolder.setText(R.id.tv_content, "");
        }

        // A non-empty "msg" replaces the type text, so the type mapping above only shows when msg
        // is empty.
        if (!StringUtils.isEmpty(ResultUtils.getStringFromResult(map, "msg"))){
            viewHolder.setText(R.id.tv_content, ResultUtils.getStringFromResult(map, "msg"));
        }

        // eventTime is also handed to the row's click listener.
        final String eventTime = ResultUtils.getStringFromResult(map, "event_time");
        // A formatData result of 0 shows only HH:mm, 1 and 2 prefix the yesterday and
        // day-before-yesterday labels, and any other result shows the full yyyy-MM-dd HH:mm.
        if (DateHelper.formatData(eventTime) == 0) {
            viewHolder.setText(R.id.tv_data, DateUtils.formatTime(eventTime, "HH:mm"));
        }else if(1 == DateHelper.formatData(eventTime)){
            viewHolder.setText(R.id.tv_data, context.getString(R.string.global_yesterday) + DateUtils.formatTime(eventTime, "HH:mm"));
        }else if(2 == DateHelper.formatData(eventTime)){
            viewHolder.setText(R.id.tv_data, context.getString(R.string.global_before_yesterday) + DateUtils.formatTime(eventTime, "HH:mm"));
        } else {
            viewHolder.setText(R.id.tv_data, DateUtils.formatTime(eventTime, "yyyy-MM-dd HH:mm"));
        }

        // Only the last row hides its divider; every other row sets it visible again because
        // holders are reused.
        if (getItemCount()-1 == viewHolder.getCurrentPosition()){
            viewHolder.setVisible(R.id.line, false);
        }else {
            viewHolder.setVisible(R.id.line, true);
        }
        viewHolder.setOnClickListener(R.id.rl_item_layout, new AdapterClickListener(this, map, eventTime));
    }

    public static void onItemClick(MessageAdapter adapter, Map map, String selDate, View view) {
        MessageCallback callback = adapter.callback;
        if (callback != null) {
            // The callback is the screen holding the list: MessageActivity or the Messages tab.
            Activity activity = callback instanceof Fragment ? ((Fragment) callback).requireActivity() : (Activity) callback;
            if (!FastClickGuard.isFastClick()) {
                DeviceBean deviceBean = new DeviceBean();
                // device_id fills both the camera id and the child device id.
                deviceBean.setCameraId(ResultUtils.getStringFromResult(map, "device_id"));
                deviceBean.setChildDeviceId(ResultUtils.getStringFromResult(map, "device_id"));
                deviceBean.setGatewayId(ResultUtils.getStringFromResult(map, "gateway_id"));
                deviceBean.setTypeId(ResultUtils.getStringFromResult(map, "device_type"));
                deviceBean.setPactVersion(ResultUtils.getIntFromResult(map, "pact_version"));
                String deviceType = ResultUtils.getStringFromResult(map, "device_type");
                LogAppUtils.error("点击消息列表下属：deviceId=" + map.get("device_id") + ", deviceType=" + map.get("device_type") + ", Map<String, Object>=" + map.toString());
                deviceBean.setChildDeviceType(DeviceType.getDeviceType(deviceType));
                String cameraId = deviceBean.getCameraId();
                // Video info is requested for the camera id on every accepted tap, whichever
                // screen opens; the result goes to NetReturnDispatcher.INSTANCE_4 under
                // MessageActivity's tag.
                DeviceApi.getInstance().getVideoInfo(MessageActivity.TAG, cameraId, -1, NetReturnDispatcher.INSTANCE_4);

                // map.get compares the raw value, so only the exact strings UNLOCK and MSG take
                // this path; every other type opens EventMessageActivity.
                if ("UNLOCK".equals(map.get("type")) || "MSG".equals(map.get("type"))) { // 门锁
                    // 子设备
                    if (DeviceType.isGatewayChildDevice(deviceBean.getDeviceType())) {
                        // Gateway child devices open SensorActivity with both the bean and the
                        // whole row map.
                        Intent intent = new Intent();
                        intent.setClass(activity, SensorActivity.class);
                        intent.putExtra("intent_bean", deviceBean);
                        intent.putExtra("DEVICE_ITEM", (Serializable) map);
                        activity.startActivity(intent);
                    } else {
                        // WP1 or a radar sensor type opens LogRecordActivity; deviceType here is
                        // the raw string read above.
                        if (deviceType != null && (deviceType.equals("WP1") || DeviceType.isRadarSensor(DeviceType.getDeviceType(deviceType)))) {
                            // 跳转记录页面
                            Intent intent = new Intent(activity, LogRecordActivity.class);
                            intent.putExtra("intent_bean", deviceBean);
                            activity.startActivityForResult(intent, 1);
                        } else { // 门锁
                            // 跳转记录页面
                            Intent intent = new Intent(activity, LockRecordActivity.class);
                            intent.putExtra("intent_bean", deviceBean);
                            // LockRecordActivity also gets the row's status and type, for example
                            // 0 and "UNLOCK" for an unread unlock message.
                            intent.putExtra("intent_int", ResultUtils.getIntFromResult(map, "status"));
                            intent.putExtra("intent_string", ResultUtils.getStringFromResult(map, "type"));
                            activity.startActivityForResult(intent, 1);
                        }
                    }
                } else {
                    Intent intent = new Intent(activity, EventMessageActivity.class);
                    intent.putExtra("intent_bean", deviceBean);
                    // EventMessageActivity gets the date string passed in as SEL_DATE, along with
                    // the row's video_id.
                    intent.putExtra("SEL_DATE", selDate);
                    intent.putExtra("VIDEO_ID", ResultUtils.getIntFromResult(map, "video_id"));
                    // video_name is the current thread's running time in milliseconds from
                    // SystemClock.currentThreadTimeMillis, not wall-clock time, turned into a
                    // string.
                    intent.putExtra("video_name", String.valueOf(SystemClock.currentThreadTimeMillis()));
                    activity.startActivityForResult(intent, 1);
                }
            }
        }
    }

    /**
     * Marker type; onItemClick treats the instance as a Fragment or an Activity.
     */
    public interface MessageCallback {
    }
}
