/*
 * A single enum constant, DEFAULT, holds the MQTT broker host and port, the TURN host and port,
 * the auth URL and the base server URL. Because an enum constant is one shared instance,
 * changeServer and changeServerPort overwrite these values for every reader in the process, and
 * each returns the constant for chaining.
 */
package device.model;

import android.text.TextUtils;

public enum ServerConfig {
    /**
     * These starting values stay in effect until a change method overwrites them.
     */
    DEFAULT("mq.cloud-service.example", 1883, "turn.cloud-service.example", 3478, "https://iot.cloud-service.example/api/v2/auth", "https://iot.cloud-service.example");

    private String server;
    private int serverPort;
    private String turnServer;
    private int turnServerPort;
    private String autServerUrl;
    private String serverUrl;


    ServerConfig(String server, int serverPort, String turnServer, int turnServerPort, String autServerUrl, String serverUrl) {
        this.server = server;
        this.serverPort = serverPort;
        this.turnServer = turnServer;
        this.turnServerPort = turnServerPort;
        this.autServerUrl = autServerUrl;
        this.serverUrl = serverUrl;
    }

    /**
     * Null or empty strings are stored as "" rather than null, and the TURN port is stored
     * unchecked. The broker port is not touched here; it needs changeServerPort.
     */
    public ServerConfig changeServer(String server, String turnServer, int turnServerPort, String autServerUrl, String serverUrl) {
        this.server = TextUtils.isEmpty(server) ? "" : server;
        this.turnServer = TextUtils.isEmpty(turnServer) ? "" : turnServer;
        this.turnServerPort = turnServerPort;
        this.autServerUrl = TextUtils.isEmpty(autServerUrl) ? "" : autServerUrl;
        this.serverUrl = TextUtils.isEmpty(serverUrl) ? "" : serverUrl;
        return this;
    }

    public String getAutServerUrl() {
        return this.autServerUrl;
    }

    public String getServer() {
        return this.server;
    }

    public int getServerPort() {
        return this.serverPort;
    }

    /**
     * The MQTT broker's port (the server list's video port). Returns this for chaining.
     */
    public ServerConfig changeServerPort(int serverPort) {
        this.serverPort = serverPort;
        return this;
    }

    public String getServerUrl() {
        return this.serverUrl;
    }

    public String getTurnServer() {
        return this.turnServer;
    }

    public int getTurnServerPort() {
        return this.turnServerPort;
    }
}
