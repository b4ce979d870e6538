/*
 * Immutable stream setting built only through two factories: createBasic gives type 2 and index 0,
 * createAdvanced gives type 4 and index 3, each with the caller's enabled flag.
 */
package device.model;

public class StreamOption {
    private int type;

    private int index;

    private boolean enabled;

    private StreamOption(int type, int index, boolean enabled){
        this.type=type;
        this.index=index;
        this.enabled=enabled;
    }

    public static StreamOption createBasic(boolean enabled){
        return new StreamOption(2,0,enabled);
    }

    public static StreamOption createAdvanced(boolean enabled){
        return new StreamOption(4,3,enabled);
    }

    public int getType() {
        return this.type;
    }

    public int getIndex() {
        return this.index;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
