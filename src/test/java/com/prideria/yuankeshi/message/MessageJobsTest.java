package com.prideria.yuankeshi.message;

import static com.prideria.yuankeshi.TestCloud.serveNotifyService;
import static com.prideria.yuankeshi.TestCloud.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.sdk.android.push.PushIntents;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.ui.activity.HomeActivity;
import com.bravavik.common.ui.activity.SmartSocketActivity;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;
import com.prideria.yuankeshi.TestCloud;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import adapter.HomeFragmentAdapter;
import alarm.message.MessageFragment;
import app.net.DeviceApi;
import app.util.ServerConfig;

/**
 * Messages against the cloud stand-in: the Messages tab lists the account's messages and marks them
 * all read; a device report published over MQTT (Debian's mosquitto, started by the test on a free
 * port) reaches a screen through NotifyService and BaseContext; a push reaches the app's receiver
 * and shows one notification.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    @Rule
    public final TestCloud cloud = TestCloud.loggedIn();
    private final DeviceApi api = DeviceApi.getInstance();
    private Process broker;

    @After
    public void stopBroker() {
        if (broker != null) {
            broker.destroy();
        }
    }

    @Test
    public void messagesTabListsTheCloudsMessagesAndMarksThemRead() throws Exception {
        serveNotifyService();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.switchToTab(1);
        ViewPager2 pager = home.findViewById(R.id.container);
        waitFor(() -> ((HomeFragmentAdapter) pager.getAdapter()).getFragment(1).getView() != null);
        View tab = ((HomeFragmentAdapter) pager.getAdapter()).getFragment(1).getView();
        RecyclerView list = ((UniversalRVWithPullToRefresh) tab.findViewById(R.id.recycle_view)).getRecyclerView();
        waitFor(() -> rows(list) == 3);
        assertEquals(home.getString(R.string.message_status_latest), statusOf(list, 0));

        tab.findViewById(R.id.NavBar_RightText).performClick();
        waitFor(() -> rows(list) == 3 && home.getString(R.string.message_status_read).equals(statusOf(list, 0)));
        assertEquals(home.getString(R.string.message_status_read), statusOf(list, 2));
    }

    @Test
    public void deviceReportOverMqttReachesTheSocketScreen() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        broker = new ProcessBuilder("mosquitto", "-p", String.valueOf(port)).redirectErrorStream(true).start();
        waitFor(() -> reachable(port));
        cloud.setMqtt("127.0.0.1", port);
        ServerConfig.mqttHost = "127.0.0.1";
        ServerConfig.mqttPort = port;
        BaseContext.instance.initMediaSdk();
        serveNotifyService();
        BaseContext.instance.bindNotifyService();

        SmartSocketActivity socket = Robolectric.buildActivity(SmartSocketActivity.class, cloud.subDevice(SmartSocketActivity.class, "SO", DeviceType.GC1, "Socket")).setup().get();
        TextView status = socket.findViewById(R.id.tv_status);
        Thread.sleep(500);
        // Another phone switches the socket on; the gateway reports it on the user's topic.
        api.uploadDeviceData("test", "GW" + cloud.uid + "01", "{\"subdev_id\":\"SO" + cloud.uid + "01\",\"power_switch\":1}", e -> { });
        waitFor(() -> socket.getString(R.string.socket_opened).equals(status.getText().toString()));
    }

    @Test
    public void pushReachesTheReceiverAndShowsOneNotification() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BaseContext.instance.initPush(true);
        String content = "{\"msg_id\":\"m1\",\"type\":\"1\",\"title\":\"Door\",\"msg\":\"The door was opened\"}";
        app.sendBroadcast(PushIntents.message("m1", "Door", content).setPackage(app.getPackageName()));
        // The same message again (pushes may come twice): it is shown once.
        app.sendBroadcast(PushIntents.message("m1", "Door", content).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("The door was opened", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    // ------------------------------------------------------------------ helpers

    private static boolean reachable(int port) {
        try (Socket s = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static int rows(RecyclerView list) {
        RecyclerView.Adapter<?> a = list.getAdapter();
        return a instanceof com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter
                ? ((com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter<?>) a).getAllData().size() : 0;
    }

    private static String statusOf(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_status)).getText().toString();
    }
}
