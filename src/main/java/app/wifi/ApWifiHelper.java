/*
 * Keeps a history of Wi-Fi name and password pairs as one JSON array string under a single
 * preferences key. Every change reads the whole array back into maps through getWifiList, edits
 * that list in memory and writes the whole array again through store. This makes getWifiList the
 * only reader of the stored text and store the only writer.
 */
package app.wifi;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The Wi-Fi networks the user has entered while adding devices, each kept as "ssidName" and
 * "ssidPwd" in the app's preferences, so the password can be filled in the next time.
 */
public class ApWifiHelper {
    private static final String PREFS = "wifi_history";
    private static final String KEY = "wifi_list";

    private final SharedPreferences prefs;

    public ApWifiHelper(Context context) {
        // The helper keeps only the preferences object, never the passed context. Taking them from
        // the application context means an activity passed in is not what they hang on, and
        // MODE_PRIVATE keeps the file to this app.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public ArrayList<Map<String, Object>> getWifiList() {
        ArrayList<Map<String, Object>> list = new ArrayList<>();
        try {
            // The "[]" default makes a first run, with nothing stored yet, parse to an empty list
            // instead of failing.
            JSONArray array = new JSONArray(prefs.getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                Map<String, Object> item = new HashMap<>();
                // optString turns a missing key into "", so every map carries both keys as
                // strings, and getPassword can call equals on the name without a null check.
                item.put("ssidName", o.optString("ssidName"));
                item.put("ssidPwd", o.optString("ssidPwd"));
                list.add(item);
            }
        } catch (JSONException e) {
            // On a malformed entry, the entries parsed before it are still returned, because each
            // one is added to list as soon as it is read.
            e.printStackTrace();
        }
        return list;
    }

    public void saveWifi(String ssidName, String ssidPwd) {
        ArrayList<Map<String, Object>> list = getWifiList();
        Map<String, Object> item = new HashMap<>();
        item.put("ssidName", ssidName);
        item.put("ssidPwd", ssidPwd);
        // There is no check for an existing name: saving the same ssid twice keeps two entries,
        // and getPassword then returns the first one's password.
        list.add(item);
        store(list);
    }

    /** Sets the password of every saved entry named ssidName. */
    public void updatePassword(String ssidPwd, String ssidName) {
        ArrayList<Map<String, Object>> list = getWifiList();
        for (Map<String, Object> item : list) {
            if (ssidName.equals(item.get("ssidName"))) {
                item.put("ssidPwd", ssidPwd);
            }
        }
        store(list);
    }

    /** The saved password of ssidName, or "" when none is saved. */
    public String getPassword(String ssidName) {
        for (Map<String, Object> item : getWifiList()) {
            if (item.get("ssidName").equals(ssidName)) {
                return (String) item.get("ssidPwd");
            }
        }
        return "";
    }

    private void store(ArrayList<Map<String, Object>> list) {
        JSONArray array = new JSONArray();
        for (Map<String, Object> item : list) {
            array.put(new JSONObject(item));
        }
        // apply updates the in-memory preferences at once and writes the file in the background,
        // so a getWifiList right after this already sees the new list.
        prefs.edit().putString(KEY, array.toString()).apply();
    }
}
