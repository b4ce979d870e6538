/*
 * Blocking facade over ClientComms. Each operation starts the asynchronous call with no user
 * context or listener, then waits on the returned token's internal token with a timeout of -1,
 * which waits with no time limit, so these methods must not be called on a thread that has to stay
 * responsive.
 */
package mqtt;

import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttToken;

public class SimpleMqttClient {
    protected ClientComms client = null;

    public SimpleMqttClient(String serverUri, String clientId, MqttClientPersistence persistence) throws MqttException {
        this.client = new ClientComms(serverUri, clientId, persistence);
    }

    public void connect(MqttConnectOptions options) throws MqttException {
        ((MqttToken) this.client.connect(options, null, null)).internalTok.waitForCompletion(-1L);
    }

    /**
     * The timeout is handed to ClientComms for the disconnect itself; this method then still
     * blocks until that token completes.
     */
    public void disconnect(long timeout) throws MqttException {
        ((MqttToken) this.client.disconnect(timeout, null, null)).internalTok.waitForCompletion(-1L);
    }

    public boolean isConnected() {
        return this.client.comms.isConnected();
    }

    public void publish(String topic, MqttMessage mqttMessage) throws MqttException {
        ((MqttToken) this.client.publish(topic, mqttMessage, null, null)).internalTok.waitForCompletion(-1L);
    }

    public void setCallback(MqttCallbackListener mqttCallback) {
        this.client.setCallback(mqttCallback);
    }

    public void subscribe(String topic, int qos) throws MqttException {
        String[] topics = new String[1];
        topics[0] = topic;
        int[] qosArray = new int[1];
        qosArray[0] = qos;
        MqttToken mqttSubscribeToken = (MqttToken) this.client.subscribe(topics, qosArray, null, null);
        mqttSubscribeToken.internalTok.waitForCompletion(-1L);
        // The granted QoS values from the server are copied back over the requested ones.
        int[] grantedQos = mqttSubscribeToken.internalTok.getGrantedQos();
        for (int index = 0; index < grantedQos.length; index++) {
            qosArray[index] = grantedQos[index];
        }
        // A single grant of 128 is the MQTT failure code for a refused subscription, so it is
        // raised as MqttException(128) instead of returning normally.
        if (grantedQos.length == 1 && qosArray[0] == 128) {
            throw new MqttException(128);
        }
    }

    public void unsubscribe(String[] topics) throws MqttException {
        ((MqttToken) this.client.unsubscribe(topics, null, null)).internalTok.waitForCompletion(-1L);
    }
}
