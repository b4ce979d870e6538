/*
 * Handles the outcome of one reconnect attempt. A failure lengthens the shared static delay and
 * schedules another attempt, and a success takes the comms out of resting state and ends the
 * cycle.
 */
package mqtt;

import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttToken;

class ReconnectListener implements ActionListener {
    final ClientComms client;

    ReconnectListener(ClientComms clientComms) {
        this.client = clientComms;
    }

    @Override
    public void onFailure(IMqttToken token, Throwable exception) {
        ClientComms.logger.fine(ClientComms.CLASS_NAME, "attemptReconnect", "502", new Object[]{((MqttToken) token).getClient().getClientId()});
        // The delay doubles only while it is below 128000. From 1000 it runs 2000, 4000 and so on
        // up to 128000 and then stays there, while a start of 100000 jumps once to 200000.
        if (ClientComms.reconnectDelay < 128000) {
            ClientComms.reconnectDelay *= 2;
        }
        ClientComms.scheduleReconnect(this.client, ClientComms.reconnectDelay);
    }

    @Override
    public void onSuccess(IMqttToken token) {
        ClientComms.logger.fine(ClientComms.CLASS_NAME, "attemptReconnect", "501", new Object[]{((MqttToken) token).getClient().getClientId()});
        this.client.comms.setRestingState(false);
        this.client.stopReconnectCycle();
    }
}
