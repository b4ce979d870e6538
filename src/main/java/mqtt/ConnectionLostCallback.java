/*
 * Reacts to a lost MQTT connection when automatic reconnect is enabled. It puts the client's comms
 * into resting state, marks the client as reconnecting and starts its reconnect cycle; the other
 * callbacks do nothing.
 */
package mqtt;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;

class ConnectionLostCallback implements MqttCallbackListener {
    final ClientComms client;
    private final boolean automaticReconnect;

    ConnectionLostCallback(ClientComms clientComms, boolean automaticReconnect) {
        this.client = clientComms;
        this.automaticReconnect = automaticReconnect;
    }

    @Override
    public void connectComplete(boolean reconnect, String serverUri) {
    }

    @Override
    public void connectionLost(Throwable cause) {
        // When automatic reconnect is disabled, a lost connection is not acted on here.
        if (this.automaticReconnect) {
            this.client.comms.setRestingState(true);
            this.client.reconnecting = true;
            this.client.startReconnectCycle();
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken mqttDeliveryToken) {
    }

    @Override
    public void messageArrived(String topic, MqttMessage mqttMessage) {
    }
}
