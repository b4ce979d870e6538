/*
 * Wraps one Paho async client for the rest of the library. initMQTT builds the client and
 * registers this object as its callback, and connect starts an asynchronous connection.
 * Subscriptions are recorded in topics (topic to QoS) and userTopics whether or not the client is
 * connected, and connectComplete replays them. Client callbacks run on Paho's thread. Every status
 * report and message is posted through handler, and connectStatus receives code 0 on connect, 1 on
 * a failed connect and 2 on a lost connection. initMQTT must come before connect, subscribe or
 * publish, or those calls do nothing. The listeners are read when each event fires, so they can be
 * set at any time.
 */
package com.galsania.avlib.basemedia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.json.AvLogger;
import player.FetchCallback;
import player.MessageListener;

/**
 * The MQTT connection of the video library (NetApiManager's): the P2P signalling topics the native
 * layer asks for, and the user's topic. Subscriptions made before the connection is up are sent
 * once it is (and again after a reconnect). Messages arrive on the main thread: user-topic ones as
 * userMessageArriver, the others go to the native layer (receiverP2PMsg) and to messageArrived.
 */
public class MyMqttService implements MqttCallbackExtended {
    /**
     * Main-thread handler that every call to connectStatus and arrivedListener goes through.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Concurrent because connectComplete iterates it on the client's thread while callers add and
     * remove topics. unInit does not clear it, so a new client resubscribes the old topics.
     */
    private final Map<String, Integer> topics = new ConcurrentHashMap<>();
    /**
     * Membership is checked when the message is delivered, not when it arrives.
     */
    private final Set<String> userTopics = ConcurrentHashMap.newKeySet();
    private MqttAsyncClient client;
    private MessageListener arrivedListener;
    private FetchCallback<Integer> connectStatus;

    /**
     * Delivers one arrived message (posted from the client's thread to the main thread).
     */
    public static void deliverMessage(MyMqttService service, String topic, String msg, int qos) {
        // With no listener the message is dropped entirely, including the hand-off to the native
        // layer.
        if (service.arrivedListener == null) {
            return;
        }
        if (service.userTopics.contains(topic)) {
            service.arrivedListener.userMessageArriver(topic, msg);
        } else {
            MediaControl.getInstance().receiverP2PMsg(msg);
            service.arrivedListener.messageArrived(topic, msg);
        }
    }

    void initMQTT(Context context, String url, String clientId) {
        // Any earlier client is closed first, so only one connection exists at a time.
        unInit();
        try {
            client = new MqttAsyncClient(url, clientId, new MemoryPersistence());
            client.setCallback(this);
        } catch (Exception e) {
            // On failure the client stays null, which makes connect, publish and subscribe no-ops.
            // The cause is rethrown together with the url.
            client = null;
            throw new IllegalArgumentException("MQTT url " + url + ": " + e.getMessage());
        }
    }

    void connect() {
        if (client == null || client.isConnected()) {
            return;
        }
        MqttConnectOptions options = new MqttConnectOptions();
        // Clean sessions mean the broker forgets subscriptions between connections. Automatic
        // reconnect leads to connectComplete, which sends them again. The timeout is 10 s and the
        // keep-alive is 60 s.
        options.setAutomaticReconnect(true);
        options.setCleanSession(true);
        options.setConnectionTimeout(10);
        options.setKeepAliveInterval(60);
        try {
            client.connect(options, null, new org.eclipse.paho.client.mqttv3.IMqttActionListener() {
                // Success is reported from connectComplete instead, which also covers reconnects.
                @Override
                public void onSuccess(org.eclipse.paho.client.mqttv3.IMqttToken token) {
                }

                @Override
                public void onFailure(org.eclipse.paho.client.mqttv3.IMqttToken token, Throwable e) {
                    AvLogger.error("MQTT connect failed: " + e);
                    if (connectStatus != null) {
                        handler.post(() -> connectStatus.fail(1, String.valueOf(e)));
                    }
                }
            });
        } catch (Exception e) {
            // An exception thrown by connect itself is only logged, and connectStatus hears
            // nothing of it.
            AvLogger.error("MQTT connect failed: " + e);
        }
    }

    void setOnMqttConnectStatus(FetchCallback<Integer> fetchCallback) {
        connectStatus = fetchCallback;
    }

    void setOnMqttArrivedListener(MessageListener listener) {
        arrivedListener = listener;
    }

    void unInit() {
        if (client != null) {
            try {
                // Waits up to 1000 ms for the disconnect with no quiesce time. On any failure the
                // client is still dropped.
                client.disconnectForcibly(0, 1000);
                client.close();
            } catch (Exception e) {
                AvLogger.error("MQTT close: " + e);
            }
            client = null;
        }
    }

    void subScribe(String topic, int qos) {
        // Recorded even while offline so connectComplete can send it later. A repeated topic has
        // its QoS replaced.
        topics.put(topic, qos);
        sendSubscribe(topic, qos);
    }

    void subScribeUserTopic(String topic) {
        if (topic == null || topic.isEmpty()) {
            return;
        }
        userTopics.add(topic);
        // User topics always use QoS 1.
        subScribe(topic, 1);
    }

    void unSbuScribe(String... unsubscribe) {
        for (String topic : unsubscribe) {
            if (topic == null) {
                continue;
            }
            // Removed from both records so a reconnect won't resubscribe the topic. The broker is
            // told only while connected.
            topics.remove(topic);
            userTopics.remove(topic);
            if (client != null && client.isConnected()) {
                try {
                    client.unsubscribe(topic);
                } catch (Exception e) {
                    AvLogger.error("MQTT unsubscribe " + topic + ": " + e);
                }
            }
        }
    }

    void unSbuScribeUserTopic(String topic) {
        unSbuScribe(topic);
    }

    void publish(String topic, String msg) {
        // Publishes are not queued; while offline they are logged and lost.
        if (client == null || !client.isConnected()) {
            AvLogger.error("MQTT not connected, dropped publish to " + topic);
            return;
        }
        try {
            // Sent as UTF-8 bytes at QoS 0 and not retained.
            client.publish(topic, msg.getBytes(StandardCharsets.UTF_8), 0, false);
        } catch (Exception e) {
            AvLogger.error("MQTT publish " + topic + ": " + e);
        }
    }

    private void sendSubscribe(String topic, int qos) {
        if (client != null && client.isConnected()) {
            try {
                client.subscribe(topic, qos);
            } catch (Exception e) {
                AvLogger.error("MQTT subscribe " + topic + ": " + e);
            }
        }
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        // Runs on the client's thread both on the first connect and on each automatic reconnect.
        for (Map.Entry<String, Integer> topic : topics.entrySet()) {
            sendSubscribe(topic.getKey(), topic.getValue());
        }
        if (connectStatus != null) {
            handler.post(() -> connectStatus.success(0));
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        if (connectStatus != null) {
            handler.post(() -> connectStatus.fail(2, String.valueOf(cause)));
        }
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        // The payload is decoded on the client's thread. Only the string and the QoS are handed to
        // the main thread.
        String msg = new String(message.getPayload(), StandardCharsets.UTF_8);
        handler.post(() -> deliverMessage(this, topic, msg, message.getQos()));
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
