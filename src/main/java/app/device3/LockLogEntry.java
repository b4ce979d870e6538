package app.device3;

/**
 * One entry of a Bluetooth lock's open records or operation log, as the lock reports it: the type
 * (1 fingerprint, 2 password, 3 card for openings; 21..23 and 31..33 for user changes), the user
 * number and the time in milliseconds. Type 0 is a date header row of the lists.
 */
public class LockLogEntry {
    private final int type;
    private final int userId;
    private final long time;
    private String userName;

    public LockLogEntry(int type, int userId, long time) {
        this.type = type;
        this.userId = userId;
        this.time = time;
    }

    public LockLogEntry(int type, long time) {
        this(type, 0, time);
    }

    public int getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public long getTime() {
        return time;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
