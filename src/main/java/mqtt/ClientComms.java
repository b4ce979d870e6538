/*
 * Extends Paho's MqttAsyncClient so that each connect records its options and installs a
 * ConnectionLostCallback on the internal comms. startReconnectCycle creates a timer,
 * scheduleReconnect queues attemptReconnect on it, and stopReconnectCycle cancels the timer and
 * resets the delay. The delay is static, so all instances in the process share it. Timer access is
 * guarded by the instance's monitor, which the synchronized methods and scheduleReconnect all
 * take.
 */
package mqtt;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.logging.Logger;
import org.eclipse.paho.client.mqttv3.logging.LoggerFactory;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The asynchronous client under SimpleMqttClient: the served Paho client, with its own reconnect cycle. When the
 * connect options ask for automatic reconnect, a lost connection (ConnectionLostCallback) starts a timer that tries
 * to connect again, doubling the delay after each failure (ReconnectListener) until one succeeds.
 */
public class ClientComms extends MqttAsyncClient {
    static final String CLASS_NAME = ClientComms.class.getName();
    static final Logger logger = LoggerFactory.getLogger(LoggerFactory.MQTT_CLIENT_MSG_CAT, CLASS_NAME);
    /**
     * Delay before the next reconnect attempt, in milliseconds.
     */
    static int reconnectDelay = 1000;

    /**
     * The superclass's internal comms, kept so connect can set its reconnect callback.
     */
    final org.eclipse.paho.client.mqttv3.internal.ClientComms comms;
    boolean reconnecting;
    private MqttConnectOptions connectOptions;
    private Timer reconnectTimer;

    public ClientComms(String serverUri, String clientId, MqttClientPersistence persistence) throws MqttException {
        super(serverUri, clientId, persistence);
        this.comms = super.comms;
    }

    @Override
    public IMqttToken connect(MqttConnectOptions options, Object userContext, IMqttActionListener callback) throws MqttException {
        this.connectOptions = options;
        IMqttToken token = super.connect(options, userContext, callback);
        // Installed after super.connect on every call, reconnect attempts included, with the
        // options' automatic-reconnect flag.
        comms.setReconnectCallback(new ConnectionLostCallback(this, options.isAutomaticReconnect()));
        return token;
    }

    synchronized void startReconnectCycle() {
        logger.fine(CLASS_NAME, "startReconnectCycle", "503", new Object[]{getClientId(), (long) reconnectDelay});
        // A fresh timer per cycle; scheduleReconnect queues work only while this field is
        // non-null.
        reconnectTimer = new Timer("MQTT Reconnect: " + getClientId());
        scheduleReconnect(this, reconnectDelay);
    }

    synchronized void stopReconnectCycle() {
        logger.fine(CLASS_NAME, "stopReconnectCycle", "504", new Object[]{getClientId()});
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
            reconnectTimer = null;
        }
        reconnecting = false;
        // Resets the shared static delay, so the next cycle of any instance starts again at 1000
        // ms.
        reconnectDelay = 1000;
    }

    static void scheduleReconnect(ClientComms client, int delay) {
        synchronized (client) {
            // A cycle stopped meanwhile leaves the timer null, so a late failure schedules
            // nothing.
            if (client.reconnectTimer == null) {
                return;
            }
            client.reconnectTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    client.attemptReconnect();
                }
            }, delay);
        }
    }

    private void attemptReconnect() {
        logger.fine(CLASS_NAME, "attemptReconnect", "500", new Object[]{getClientId()});
        try {
            connect(connectOptions, null, new ReconnectListener(this));
        } catch (MqttException e) {
            logger.fine(CLASS_NAME, "attemptReconnect", "804", null, e);
            // Doubling only below 128000 caps the delay: 1000, 2000, … 64000, 128000, then 128000
            // on each later failure.
            if (reconnectDelay < 128000) {
                reconnectDelay *= 2;
            }
            scheduleReconnect(this, reconnectDelay);
        }
    }
}
