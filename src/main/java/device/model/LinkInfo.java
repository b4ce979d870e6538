/*
 * Tracks one device's connection attempt: device id, start time, current LinkState, a ready flag,
 * a connected flag and the callback to report through. The public constructor starts state at
 * LINKING with ready and connected false; callers then move state, ready and connected through the
 * setters and updateConnected.
 */
package device.model;

import player.FetchCallback;

public class LinkInfo {
    private String deviceId;
    private long startTime;
    private LinkState state;
    private boolean ready;
    private FetchCallback<LinkInfo> callback;
    private boolean connected;

    private LinkInfo(){}

    public String getDeviceId() {
        return this.deviceId;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public LinkState getState() {
        return this.state;
    }

    public FetchCallback<LinkInfo> getCallback() {
        return this.callback;
    }

    public boolean isReady() {
        return this.ready;
    }

    public boolean isConnected() {
        return this.connected;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setState(LinkState state) {
        this.state = state;
    }

    /**
     * connected becomes true only when the status equals 6; any other value clears it.
     */
    public void updateConnected(int connectStatus) {
        this.connected = connectStatus == 6;

    }

    public enum LinkState {
        SUCCESS("Success"),
        LINKING("Connecting"),
        EMPLOY("Employ");

        private String msg;

        LinkState(String msg) {
            this.msg = msg;
        }

        public String getMsg() {
            return this.msg;
        }

        /**
         * Changes the message on the shared enum constant itself, so every LinkInfo holding that
         * state sees the new text for the rest of the process.
         */
        public LinkState setMsg(String msg) {
            this.msg=msg;
            return this;
        }
    }

    public LinkInfo(String deviceId, long startTime, FetchCallback<LinkInfo> callback) {
        this.startTime=0L;
        this.connected=false;
        this.deviceId = deviceId;
        this.startTime = startTime;
        this.state = LinkState.LINKING;
        this.callback = callback;
    }
}
