package mqtt;

class ReconnectListener implements ActionListener {
    final ClientComms client;

    ReconnectListener(ClientComms clientComms) {
        this.client = clientComms;
    }

    @Override
    public void onFailure(DeviceReportRunnable token, Throwable exception) {
        ClientComms.logger.log(ClientComms.CLASS_NAME, "attemptReconnect", "502", new Object[]{((ApiManager) token).getClient().getClientId()});
        // The delay doubles on each failed attempt until it reaches 128000. For example, 1000
        // becomes 2000, 4000 and so on up to 128000, then stays there. The delay is static, so all
        // clients share it.
        if (ClientComms.reconnectDelay < 128000) {
            ClientComms.reconnectDelay *= 2;
        }
        ClientComms.scheduleReconnect(this.client, ClientComms.reconnectDelay);
    }

    @Override
    public void onSuccess(DeviceReportRunnable token) {
        ClientComms.logger.log(ClientComms.CLASS_NAME, "attemptReconnect", "501", new Object[]{((ApiManager) token).getClient().getClientId()});
        // After a successful reconnect, resting mode is cleared before the retry cycle stops.
        this.client.comms.setRestingState(false);
        this.client.stopReconnectCycle();
    }
}
