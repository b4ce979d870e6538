package mqtt;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Notified of asynchronous events related to the client.
 */
public interface MqttCallbackListener extends MqttCallbackExtended {

  /**
   * Called when the connection to the server is lost.
   *
   * @param cause the reason behind the loss of connection.
   */
  void connectionLost(Throwable cause);

  /**
   * Called when delivery for a message has been completed.
   *
   * @param token the delivery token associated with the message.
   */
  void deliveryComplete(IMqttDeliveryToken token);

  /**
   * Called when a message arrives from the server.
   *
   * @param topic name of the topic the message was published to
   * @param message the actual message.
   */
  void messageArrived(String topic, MqttMessage message);

  /**
   * Called when the connection to the server is complete.
   *
   * @param reconnect whether the connection was the result of a reconnect.
   * @param serverURI the server URI that the connection was made to.
   */
  void connectComplete(boolean reconnect, String serverURI);
}
