package cloud;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;

/**
 * Stands in for the cloud's side of the MQTT link (the wmq server): it publishes the pushes the app
 * waits for — a report after each device command (DEVICE_REPORT, or the DEVICECHANGE or UPDATEUSER
 * its screen reads), a SYSTEM_NOTIFY when a new device comes online or a device loses or regains
 * its link — on the user's topic ("user/<user_id>", the topic login hands out), through a real broker.
 */
class CloudMqtt {
    private final MqttClient client;

    CloudMqtt(String host, int port) throws MqttException {
        client = new MqttClient("tcp://" + host + ":" + port, "cloud-stand-in-" + System.nanoTime(), new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setAutomaticReconnect(true);
        options.setCleanSession(true);
        client.connect(options);
    }

    void publish(String topic, String json) {
        try {
            client.publish(topic, new MqttMessage(json.getBytes(StandardCharsets.UTF_8)));
        } catch (MqttException e) {
            System.out.println("[cloud] MQTT publish to " + topic + " failed: " + e);
        }
    }

    void close() {
        try {
            client.disconnect();
            client.close();
        } catch (MqttException e) {
            System.out.println("[cloud] MQTT close failed: " + e);
        }
    }
}
