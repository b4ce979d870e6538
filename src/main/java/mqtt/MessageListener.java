package mqtt;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Receives messages that arrive for a topic.
 */
public interface MessageListener {

  /**
   * Called when a message arrives.
   *
   * @param topicName the topic the message arrived on.
   * @param message the message.
   */
  void messageArrived(String topicName, MqttMessage message);
}
