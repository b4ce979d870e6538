package mqtt;

import persistence.ClientPersistence;

/**
 * Blocking wrapper. Every operation waits on its token with waitForCompletion(-1L) before
 * returning.
 */
public class SimpleMqttClient {
    protected ClientComms client = null;

    public SimpleMqttClient(String serverUri, String clientId, ClientPersistence persistence) throws MqttException {
        this.client = new ClientComms(serverUri, clientId, persistence);
    }

    public void connect(RequestBuilder options) throws MqttException {
        ((ApiManager) this.client.connect(options, null, null)).internalToken.waitForCompletion(-1L);
    }

    public void disconnect(long timeout) throws MqttException {
        ((ApiManager) this.client.disconnect(timeout, null, null)).internalToken.waitForCompletion(-1L);
    }

    public boolean isConnected() {
        return this.client.comms.isConnected();
    }

    public void publish(String topic, MqttMessage mqttMessage) throws MqttException {
        ((ApiManager) this.client.publish(topic, mqttMessage, null, null)).internalToken.waitForCompletion(-1L);
    }

    public void setCallback(MqttCallbackListener mqttCallback) {
        this.client.setCallback(mqttCallback);
    }

    public void subscribe(String topic, int qos) throws MqttException {
        String[] topics = new String[1];
        topics[0] = topic;
        int[] qosArray = new int[1];
        qosArray[0] = qos;
        // A single topic is subscribed through the array-based call.
        ApiManager mqttSubscribeToken = (ApiManager) this.client.subscribe(topics, qosArray, null, null);
        mqttSubscribeToken.internalToken.waitForCompletion(-1L);
        int[] grantedQos = mqttSubscribeToken.internalToken.getGrantedQos();
        for (int index = 0; index < grantedQos.length; index++) {
            qosArray[index] = grantedQos[index];
        }
        // 128 is the MQTT SUBACK failure return code. It is checked only when exactly one grant
        // comes back.
        if (grantedQos.length == 1 && qosArray[0] == 128) {
            throw new MqttException(128);
        }
    }

    public void unsubscribe(String[] topics) throws MqttException {
        ((ApiManager) this.client.unsubscribe(topics, null, null)).internalToken.waitForCompletion(-1L);
    }
}
