/*
 * Turns push messages arriving through two handlers, Ali and MQTT, into app actions and system
 * notifications. Both handlers require a non-empty msg_id and pass the message to dispatchByType.
 * It drops an id seen among the last 20, then branches on the type field to show a notification,
 * show an in-app dialog, reset login state or switch the default home. showNotification gives each
 * notification a rising id and, when it gets a tap action, records that id with its device_id;
 * onDateReceiver uses that map to cancel a device's notifications on a camera_del broadcast.
 */
package app.net;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.broadcast.Receiver;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.SystemUtils;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.ui.activity.BrowserActivity;
import com.bravavik.common.ui.activity.CallActivity;
import com.bravavik.common.ui.activity.HomeActivity;
import com.vivo.push.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timer.CountdownTimer;

public class NotificationHelper implements Receiver.OnBroadcastReceiverListener {

    private NotificationManager notificationManager;

    private static volatile NotificationHelper instance;
    /**
     * Last message ids seen, oldest first, capped at 20 by dispatchByType.
     */
    private final List<String> recentMsgIds = new ArrayList<>();
    /**
     * Maps notification id to the device_id of notifications built with a tap action. Entries are
     * added in showNotification and read in onDateReceiver.
     */
    private final HashMap<Integer, String> notificationDeviceIds = new HashMap<>();
    /**
     * Starting value; the first notification id handed out is 101.
     */
    private int lastNotificationId = 100;

    public static NotificationHelper getInstance() {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper();
                }
            }
        }
        return instance;
    }

    private NotificationHelper() {
        // Registration happens once, with the first getInstance call, so camera_del broadcasts
        // reach onDateReceiver from then on.
        BaseContext.instance.addReceiver(this);
    }

    private void dispatchByType(Context context, Map<String, Object> resultMap, String msgId) {
        // An id is dropped as a duplicate only while it is still in the list. Once 20 ids are
        // held, each newer id evicts the oldest, so after 20 newer ids any earlier id is gone and
        // would be handled again.
        if (recentMsgIds.contains(msgId)) return;

        if (recentMsgIds.size() >= 20) {
            recentMsgIds.remove(0);
        }
        recentMsgIds.add(msgId);

        String type = ResultUtils.getStringFromResult(resultMap, "type");
        // Types "1" and "10" post a notification without a tap action; types "4" to "8" get one
        // through the intent branches in showNotification.
        if ("1".equals(type)) {
            showNotification(context, resultMap, type, false);

        } else if ("2".equals(type)) {
            // Type "2" shows nothing: it sets the login state to 0 and registers the device for
            // push again.
            BaseContext.instance.setLoginState(0);
            BaseContext.instance.registerPushDevice();

        } else if ("3".equals(type)) {
            // Types "3" and "9" always show an in-app dialog with share_id and msg and start
            // CountdownTimer. A notification with a tap action is added only when the app is in
            // the background.
            String msg = ResultUtils.getStringFromResult(resultMap, "msg");
            String shareId = ResultUtils.getStringFromResult(resultMap, "share_id");
            BaseContext.instance.showPushDialog(type, shareId, msg);
            CountdownTimer.start();
            if (SystemUtils.isBackground(context)) {
                showNotification(context, resultMap, type, true);
            }
        } else if ("4".equals(type)) {
            showNotification(context, resultMap, type, true);

        } else if ("5".equals(type)) {
            showNotification(context, resultMap, type, true);

        } else if ("6".equals(type)) {
            showNotification(context, resultMap, type, true);
        } else if ("7".equals(type)) {
            showNotification(context, resultMap, type, true);
        } else if ("8".equals(type)) {
            showNotification(context, resultMap, type, true);
        } else if ("9".equals(type)) {
            String msg = ResultUtils.getStringFromResult(resultMap, "msg");
            String shareId = ResultUtils.getStringFromResult(resultMap, "share_id");
            BaseContext.instance.showPushDialog(type, shareId, msg);
            CountdownTimer.start();
            if (SystemUtils.isBackground(context)) {
                showNotification(context, resultMap, type, true);
            }
        } else if ("10".equals(type)) {
            String home_id = ResultUtils.getStringFromResult(resultMap, "home_id");
            String home_name = ResultUtils.getStringFromResult(resultMap, "home_name");
            String areaId = ResultUtils.getStringFromResult(resultMap, "areaid");
            String areaName = ResultUtils.getStringFromResult(resultMap, "countyname");
            // Saves the pushed home and area as the default before notifying, then broadcasts
            // change_home with areaid read as an int and turned back into a string.
            UserSessionManager.getInstance().saveDefaultHome(home_id, home_name, areaId, areaName, false);
            showNotification(context, resultMap, type, false);

            int intId = ResultUtils.getIntFromResult(resultMap, "areaid");

            NetEntity entity = new NetEntity("change_home");
            entity.setResultString(String.valueOf(intId));
            BaseContext.instance.sendBroadcast(entity);
        }
    }

    /**
     * Each call takes the next id and uses it both as the PendingIntent request code and as the
     * notification id, so a new notification does not replace an earlier one and
     * FLAG_UPDATE_CURRENT only touches the intent with the same code. hasRegisted decides whether
     * a tap intent is built and the id tracked. The manager is cached for cancelAllNotifications
     * and onDateReceiver.
     */
    private void showNotification(Context context, Map<String, Object> resultMap, String type, boolean hasRegisted) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) return;

        PendingIntent pendingIntent = null;

        int pendingId = lastNotificationId + 1;
        lastNotificationId = pendingId;
        if (hasRegisted) {
            // Recorded before the intent is built so onDateReceiver can later cancel this id by
            // device_id.
            notificationDeviceIds.put(pendingId, ResultUtils.getStringFromResult(resultMap, "device_id"));

            Intent intent = new Intent();
            if ("4".equals(type)) {
                // Type "4" opens HomeActivity only for device types matched by isCameraDevice,
                // isI10MSeries, isDoorbell or isI9MAX.
                DeviceType deviceType = DeviceType.getDeviceType(ResultUtils.getStringFromResult(resultMap, "device_type"));
                if (DeviceType.isCameraDevice(deviceType) || DeviceType.isI10MSeries(deviceType) || DeviceType.isDoorbell(deviceType) || DeviceType.isI9MAX(deviceType)) {
                    intent.setClass(context, HomeActivity.class);
                }
            } else if ("5".equals(type)) {
                String deviceType = ResultUtils.getStringFromResult(resultMap, "device_type");
                // Type "5" opens CallActivity for I9MAX, I10M series or OneKey devices, passing
                // device id, name and type plus the DOORBELL marker; type "6" does the same for
                // OneKey only.
                if (DeviceType.isI9MAX(DeviceType.getDeviceType(deviceType)) || DeviceType.isI10MSeries(DeviceType.getDeviceType(deviceType)) || DeviceType.OneKey == DeviceType.getDeviceType(deviceType)) {
                    intent.setClass(context, CallActivity.class);
                    intent.putExtra("intent_device_Id", ResultUtils.getStringFromResult(resultMap, "device_id"));
                    intent.putExtra("intent_device_name", ResultUtils.getStringFromResult(resultMap, "device_name"));
                    intent.putExtra("DEVICE_TYPE", ResultUtils.getStringFromResult(resultMap, "device_type"));
                    intent.putExtra("intent_string", "DOORBELL");
                }
            } else if ("6".equals(type)) {
                String deviceType = ResultUtils.getStringFromResult(resultMap, "device_type");
                if (DeviceType.OneKey == DeviceType.getDeviceType(deviceType)) {
                    intent.setClass(context, CallActivity.class);
                    intent.putExtra("intent_device_Id", ResultUtils.getStringFromResult(resultMap, "device_id"));
                    intent.putExtra("intent_device_name", ResultUtils.getStringFromResult(resultMap, "device_name"));
                    intent.putExtra("DEVICE_TYPE", ResultUtils.getStringFromResult(resultMap, "device_type"));
                    intent.putExtra("intent_string", "DOORBELL");
                }
            } else if ("7".equals(type)) {
                intent.setClass(context, HomeActivity.class);
                intent.putExtra("intent_start_mall", "intent_start_mall");
            } else if ("8".equals(type)) {
                intent.setClass(context, BrowserActivity.class);
                intent.putExtra("intent_string", ResultUtils.getStringFromResult(resultMap, "url"));
            }

            // CLEAR_TOP removes activities above an existing instance of the target in its task.
            // FLAG_IMMUTABLE keeps the extras set here from being filled in or changed by whoever
            // sends the PendingIntent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pendingIntent = PendingIntent.getActivity(context, pendingId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification;
            String CHANNEL_ID = "com.bravavik.insighthome";
            String CHANNEL_NAME = context.getString(R.string.app_name);

            notification = new Notification.Builder(context).setChannelId(CHANNEL_ID)
                    .setContentTitle(ResultUtils.getStringFromResult(resultMap, "title"))
                    .setContentText(ResultUtils.getStringFromResult(resultMap, "msg"))
                    .setContentIntent(hasRegisted ? pendingIntent : null)
                    .setSmallIcon(com.prideria.yuankeshi.R.drawable.ic_launcher_small_notify)
                    .setColor(Color.parseColor("#000000"))
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), com.prideria.yuankeshi.R.mipmap.ic_launcher))
                    .setAutoCancel(true).build();

            // On Android O and later the channel must exist before notify for the notification to
            // appear. Creating a channel again with the same id does not change the importance of
            // the existing one.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);//开启通知指示灯
            notificationManager.createNotificationChannel(channel);

            // lastNotificationId equals pendingId here, so the posted id matches the key stored in
            // notificationDeviceIds.
            notificationManager.notify(lastNotificationId, notification);
        } else {

            //普通通知
            Notification notification = new Notification.Builder(context)
                    .setContentTitle(ResultUtils.getStringFromResult(resultMap, "title"))
                    .setContentText(ResultUtils.getStringFromResult(resultMap, "msg"))
                    .setContentIntent(hasRegisted ? pendingIntent : null)
                    .setLights(Color.GREEN, 1000, 2000)
                    .setSmallIcon(com.prideria.yuankeshi.R.drawable.ic_launcher_small_notify)
                    .setColor(Color.parseColor("#000000"))
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), com.prideria.yuankeshi.R.mipmap.ic_launcher))
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setDefaults(Notification.DEFAULT_LIGHTS)
                    .setAutoCancel(true)//点击后自动清除通知
                    .build();
            notificationManager.notify(lastNotificationId, notification);
        }
    }

    /**
     * Falls back to the system service when no notification has been shown yet, since only
     * showNotification sets the field otherwise.
     */
    public void cancelAllNotifications(Context context) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    public void handleAliMessage(Context context, Map<String, Object> resultMap) {
        if (Cfg.IS_DEBUG) LogAppUtils.logD("ShareHelper", "onNotifyMsg Ali content: " + resultMap);
        if (resultMap == null) {
            return;
        }
        // Messages without a msg_id are dropped, since that id is what dispatchByType dedupes on.
        String msgId = ResultUtils.getStringFromResult(resultMap, "msg_id");
        if (TextUtils.isEmpty(msgId)) return;
        dispatchByType(context, resultMap, msgId);
    }

    /**
     * Follows the same path as handleAliMessage, adding a per-entry debug log of the payload.
     */
    public void handleMqttMessage(Context context, Map<String, Object> resultMap) {
        if (Cfg.IS_DEBUG)
            LogAppUtils.logD("ShareHelper", "onNotifyMsg Mqtt content: " + resultMap);

        if (resultMap == null) {
            return;
        }
        String msgId = ResultUtils.getStringFromResult(resultMap, "msg_id");
        if (TextUtils.isEmpty(msgId)) return;
        if (Cfg.IS_DEBUG) {
            for (Map.Entry<String, Object> entry : resultMap.entrySet()) {
                LogAppUtils.logD("ShareHelper", ("onNotifyMsg key: " + entry.getKey() + "  value: " + entry.getValue()));
            }
        }

        dispatchByType(context, resultMap, msgId);
    }


    @Override
    public void onDateReceiver(NetEntity entity) {
        // Cancels each tracked notification whose device_id equals the broadcast's result string,
        // using the ids showNotification stored as keys.
        if ("camera_del".equals(entity.getTaskId())) {
            if (notificationDeviceIds.isEmpty()) return;

            for (HashMap.Entry<Integer, String> entry : notificationDeviceIds.entrySet()) {
                if (entity.getResultString().equals(entry.getValue())) {
                    if (notificationManager != null) {
                        notificationManager.cancel(entry.getKey());
                    }
                }
            }
        }
    }
}
