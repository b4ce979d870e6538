/*
 * Process-wide holder for the current DeviceType and a type string that starts as GW, plus a
 * format check for serial numbers.
 */
package app.net;

import com.bravavik.common.bean.DeviceType;

public class SessionManager {
    private static volatile SessionManager instance;

    private DeviceType user;
    private String type = "GW";

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    public DeviceType getUser() {
        return user;
    }

    public String getType() {
        return type;
    }

    public void setUser(DeviceType user) {
        this.user = user;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** A device serial is one or more ASCII letters or digits. */
    public boolean isCorrectSN(String sn) {
        // For example, "AB12" passes, while "AB-12", "" and null fail, because matches requires
        // the whole string to fit and + needs one character or more.
        return sn != null && sn.matches("[0-9A-Za-z]+");
    }
}
