/*
 * Maps the P2P and RTMP transports to integer codes 4 and 2.
 */
package device.model;

public enum TransportType {
    P2P(4),
    RTMP(2);
    
    private int type;
    
    TransportType(int type) {
        this.type = type;
    }
    
    public int getType(){
        return this.type;
    }
}
