package player;

/**
 * Receives every MQTT message that reaches NetApiManager, with its topic.
 */
public interface MqttArrivedListener {
    void dispatchMessage(String topic, String msg);
}
