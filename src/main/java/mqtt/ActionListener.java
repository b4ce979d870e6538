package mqtt;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * Receives the outcome of an asynchronous operation.
 */
public interface ActionListener extends IMqttActionListener {

  /**
   * Called if an asynchronous task completes successfully.
   *
   * @param token the token associated with the asynchronous operation.
   */
  void onSuccess(IMqttToken token);

  /**
   * Called if an asynchronous action fails.
   *
   * @param token the token associated with the asynchronous operation.
   * @param exception the reason the operation failed.
   */
  void onFailure(IMqttToken token, Throwable exception);
}
