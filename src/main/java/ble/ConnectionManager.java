/*
 * Keeps one BleClient per MAC string and routes its callbacks to a caller's listener. A lazily
 * built singleton, created with double-checked locking on a volatile field, owns the map. connect
 * opens and registers a client, sendData writes through it, and disconnect closes and forgets it.
 * A status of -1 from a client also drops its entry, so the next connect opens a fresh one.
 */
package ble;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import bleclient.BleClient;
import ble.api.BleConfig;

public class ConnectionManager {
    private static volatile ConnectionManager instance;
    private final Map<String,BleClient> sessions=new HashMap<>();

    private ConnectionManager(){}

    public static ConnectionManager getInstance(){
        if(instance==null){
            synchronized (ConnectionManager.class){
                if(instance==null){
                    instance=new ConnectionManager();
                }
            }
        }
        return instance;
    }
    public interface ConnectionListener{
        void onData(String characteristicId, byte[] message);
        void onError(int code);
        void onStatus(int code);
    }
    public void connect(Context context, String blueMac,BleConfig config, ConnectionManager.ConnectionListener listener){
        // An existing entry short-circuits: the caller only receives that client's current status,
        // and no new listener is attached to it.
        if(this.sessions.containsKey(blueMac)){
            BleClient bleClient = this.sessions.get(blueMac);
            if (bleClient != null) {
                listener.onStatus(bleClient.getStatus());
            }
            return;
        }
        // An empty or null MAC reports -1 and opens nothing.
        if(TextUtils.isEmpty(blueMac)){
            listener.onStatus(-1);
            return;
        }
        BleClient newClient = new BleClient(context, config);
        boolean flag = newClient.open(blueMac);
        // If open fails, nothing is stored and the listener hears nothing.
        if(flag){
            sessions.put(blueMac, newClient);
            newClient.setListener(new BleClient.Listener() {
                @Override
                public void onData(String deviceId, String characteristicId, byte[] data) {
                    listener.onData(characteristicId,data);
                }

                @Override
                public void onError(String code, int error) {
                    listener.onError(error);
                }

                @Override
                public void onStatus(String code, int status) {
                    if (status==-1) {
                        // The key removed is the string the client passes along with the status.
                        ConnectionManager.this.sessions.remove(code);
                    }
                    listener.onStatus(status);
                }
            });
        }
    }
    public void disconnect(String blueMac){
        BleClient bleClient = this.sessions.get(blueMac);
        if (bleClient != null) {
            // Close errors are ignored, and the entry is removed either way.
            try { bleClient.close(); } catch (Exception ignored) {}
        }
        this.sessions.remove(blueMac);
    }
    public boolean sendData(String blueMac, byte[] data, UUID utils){
        BleClient bleClient = this.sessions.get(blueMac);
        if(bleClient!=null){
            return bleClient.write(data, utils);
        }
        return false;
    }
}
