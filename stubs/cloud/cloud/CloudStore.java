package cloud;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app cloud's database (accounts, sessions, SMS codes, homes, rooms, devices and
 * their last reported state, shares and the plain record lists behind timers, scenes, lock
 * passwords, messages and the like). Everything lives in memory; CloudServer's handlers read and
 * change it under this object's lock.
 */
public class CloudStore {
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    /** user_id → user fields (username, tel, email, nickname, profile, zone, home_id, ...). */
    final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    /** account (tel or email) → the last code sent to it. */
    final Map<String, String> smsCodes = new HashMap<>();
    /** session token → user_id. */
    final Map<String, String> sessions = new HashMap<>();
    /** IoT (device API) auth token given at login → user_id. */
    final Map<String, String> authTokens = new HashMap<>();
    /** homes: id, home_name, areaid, countyname, owner (user_id), members (user_ids). */
    final List<Map<String, Object>> homes = new ArrayList<>();
    /** rooms: group_id, group_name, home_id, pic. */
    final List<Map<String, Object>> groups = new ArrayList<>();
    /** devices and gateway sub-devices: device_id, gateway_id (sub-devices), station_id (a weather station's cameras), device_type, owner, home_id, group_id, ... */
    final List<Map<String, Object>> devices = new ArrayList<>();
    /** device key (device_id, or gateway id/sub-device id) → last value of each field set or reported. */
    final Map<String, Map<String, Object>> states = new HashMap<>();
    /** every device command received, in order: device_id, data (the command text), user_id, time. */
    final List<Map<String, Object>> commands = new ArrayList<>();
    /** device shares: device_id, owner, share_uid, share_username, permission, status. */
    final List<Map<String, Object>> shares = new ArrayList<>();
    /** other lists the app keeps in the cloud, by collection name (the API path). */
    final Map<String, List<Map<String, Object>>> records = new HashMap<>();
    /** uploaded files by path. */
    final Map<String, byte[]> files = new HashMap<>();
    /** temporary COS session tokens issued by qcloud/tempKey. */
    final List<String> cosTokens = new ArrayList<>();
    /** the MQTT link the pushes go out on (null when no broker is set). */
    volatile CloudMqtt mqtt;

    synchronized int newId() {
        return nextId++;
    }

    synchronized String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    /** A new six-digit code for the account; it replaces any earlier one. */
    public synchronized String issueSmsCode(String account) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(account, code);
        return code;
    }

    /** The last code sent to this phone number or e-mail address, or null. */
    public synchronized String lastSmsCode(String account) {
        return smsCodes.get(account);
    }

    synchronized Map<String, Object> userByName(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        for (Map<String, Object> u : users.values()) {
            if (name.equals(u.get("username")) || name.equals(u.get("tel")) || name.equals(u.get("email"))) {
                return u;
            }
        }
        return null;
    }

    synchronized Map<String, Object> userByToken(String token) {
        String uid = token == null ? null : sessions.get(token);
        return uid == null ? null : users.get(uid);
    }

    /** Creates an account with its first home, as registration does. */
    public synchronized Map<String, Object> addUser(String username, String zone) {
        String uid = String.valueOf(newId());
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("user_id", uid);
        u.put("username", username);
        boolean email = username != null && username.contains("@");
        u.put("tel", email ? "" : username);
        u.put("email", email ? username : "");
        u.put("zone", zone == null ? "" : zone);
        u.put("nickname", username);
        u.put("profile", "");
        u.put("set_password", "1");
        u.put("device_msg", 1);
        u.put("bother", 0);
        u.put("bother_begin", "22:00");
        u.put("bother_end", "08:00");
        u.put("created_at", now());
        users.put(uid, u);
        Map<String, Object> home = addHome(uid, "My Home", "101010100", "Beijing");
        u.put("home_id", home.get("id"));
        return u;
    }

    synchronized Map<String, Object> addHome(String owner, String name, String areaId, String county) {
        Map<String, Object> h = new LinkedHashMap<>();
        h.put("id", newId());
        h.put("home_name", name);
        h.put("areaid", areaId);
        h.put("countyname", county);
        h.put("owner", owner);
        List<String> members = new ArrayList<>();
        members.add(owner);
        h.put("members", members);
        h.put("seq", homes.size());
        homes.add(h);
        return h;
    }

    synchronized Map<String, Object> home(Object id) {
        for (Map<String, Object> h : homes) {
            if (String.valueOf(h.get("id")).equals(String.valueOf(id))) {
                return h;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    synchronized List<Map<String, Object>> homesOf(String uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> h : homes) {
            if (((List<String>) h.get("members")).contains(uid)) {
                out.add(h);
            }
        }
        out.sort((a, b) -> Integer.compare(((Number) a.get("seq")).intValue(), ((Number) b.get("seq")).intValue()));
        return out;
    }

    synchronized Map<String, Object> addGroup(Object homeId, String name, String pic) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("group_id", newId());
        g.put("group_name", name);
        g.put("home_id", homeId);
        g.put("pic", pic == null ? "" : pic);
        g.put("seq", groups.size());
        groups.add(g);
        return g;
    }

    synchronized Map<String, Object> group(Object id) {
        for (Map<String, Object> g : groups) {
            if (String.valueOf(g.get("group_id")).equals(String.valueOf(id))) {
                return g;
            }
        }
        return null;
    }

    static String key(Object deviceId, Object subdevId) {
        String sub = subdevId == null ? "" : String.valueOf(subdevId);
        return sub.isEmpty() ? String.valueOf(deviceId) : deviceId + "/" + sub;
    }

    /** A device by its id, or a gateway's sub-device by the gateway's id and its own (subdevId). */
    synchronized Map<String, Object> device(Object deviceId, Object subdevId) {
        String id = String.valueOf(subdevId == null || String.valueOf(subdevId).isEmpty() ? deviceId : subdevId);
        for (Map<String, Object> d : devices) {
            if (id.equals(d.get("device_id")) && (subdevId == null || String.valueOf(subdevId).isEmpty()
                    || String.valueOf(deviceId).equals(String.valueOf(d.get("gateway_id"))))) {
                return d;
            }
        }
        return null;
    }

    /**
     * The state of a device, or of a sub-device addressed through its gateway (deviceId the
     * gateway, subdevId the sub-device) or by its own id.
     */
    synchronized Map<String, Object> state(Object deviceId, Object subdevId) {
        if (subdevId == null || String.valueOf(subdevId).isEmpty()) {
            Map<String, Object> d = device(deviceId, null);
            if (d != null && d.get("gateway_id") != null) {
                return states.computeIfAbsent(key(d.get("gateway_id"), deviceId), k -> new LinkedHashMap<>());
            }
        }
        return states.computeIfAbsent(key(deviceId, subdevId), k -> new LinkedHashMap<>());
    }

    /** Adds a device to the user's home; a gateway's sub-device has its own id and the gateway's in gatewayId. */
    public synchronized Map<String, Object> addDevice(String owner, Object homeId, Object groupId, String deviceId, String gatewayId,
                                                      String type, String name) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("device_id", deviceId);
        d.put("device_name", name);
        d.put("device_type", type);
        if (gatewayId != null) {
            d.put("gateway_id", gatewayId);
            d.put("home", "1");  // a sub-device shows on the home list until its gateway's child admin turns it off
        }
        d.put("owner", owner);
        d.put("home_id", homeId);
        Map<String, Object> g = groupId == null ? null : group(groupId);
        d.put("group_id", g == null ? "0" : String.valueOf(g.get("group_id")));
        d.put("group_name", g == null ? "" : g.get("group_name"));
        d.put("online", "1");
        d.put("device_state", "1");
        d.put("permission", "1");
        d.put("icon", "");
        d.put("pic", "");
        d.put("level", "1");
        d.put("template", "");
        d.put("pact_version", 1);
        d.put("is_remote", "0");
        d.put("is_open", "1");
        d.put("code_rate", "640");
        d.put("audio_sampling_frequency", 8000);
        d.put("four_g_status", 0);
        d.put("four_g_tip_status", 0);
        d.put("ts_status", 0);
        // A device's push settings (device/set), off until the user turns them on.
        for (String k : new String[]{"move_push", "voice_push", "cry_push", "cry_play", "leave_push", "alarm_auto", "temp_push"}) {
            d.put(k, "0");
        }
        d.put("alarm_url", "");
        d.put("created_at", now());
        d.put("seq", devices.size());
        devices.add(d);
        state(gatewayId == null ? deviceId : gatewayId, gatewayId == null ? null : deviceId).put("online", "1");
        if (gatewayId == null || gatewayId.equals(deviceId)) {
            // What a device on Wi-Fi reports of itself: its model, the network it joined (the one it was given when it was
            // set up, else the phone's home Wi-Fi), its address on it, its MAC address and its signal, the last three from its id.
            int h = deviceId.hashCode();
            Map<String, Object> joined = states.getOrDefault(deviceId, new HashMap<>());
            state(deviceId, null).putAll(map("device_model", type, "wifi_name", joined.getOrDefault("wifi_name", "HomeNet"),
                    "ip_address", "192.168.1." + (2 + Math.floorMod(h, 250)), "mac_address", String.format("02%010x", h & 0xffffffffL).replaceAll("..(?!$)", "$0:"),
                    "wifi_strength", 50 + Math.floorMod(h, 50)));
        }
        return d;
    }

    /** Removes a device with its shares, and a gateway's sub-devices with it. */
    synchronized void removeDevice(Object deviceId) {
        String id = String.valueOf(deviceId);
        for (Iterator<Map<String, Object>> it = devices.iterator(); it.hasNext(); ) {
            Map<String, Object> d = it.next();
            if (id.equals(d.get("device_id")) || id.equals(d.get("gateway_id"))) {
                states.remove(d.get("gateway_id") == null ? key(d.get("device_id"), null) : key(d.get("gateway_id"), d.get("device_id")));
                it.remove();
            }
        }
        shares.removeIf(s -> id.equals(String.valueOf(s.get("device_id"))));
    }

    public synchronized List<Map<String, Object>> records(String collection) {
        return records.computeIfAbsent(collection, k -> new ArrayList<>());
    }

    synchronized Map<String, Object> addRecord(String collection, Map<String, Object> fields) {
        Map<String, Object> r = new LinkedHashMap<>(fields);
        r.put("id", newId());
        if (!r.containsKey("create_time")) {
            r.put("create_time", now());
        }
        records(collection).add(r);
        return r;
    }

    /** The device commands received for one device, oldest first. */
    public synchronized List<Map<String, Object>> commandsOf(String deviceId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : commands) {
            if (deviceId.equals(c.get("device_id"))) {
                out.add(c);
            }
        }
        return out;
    }

    /** The last value set or reported for a field of a device (subdevId null for the device itself). */
    public synchronized Object stateOf(String deviceId, String subdevId, String field) {
        return state(deviceId, subdevId).get(field);
    }

    /** Ends every session of the account, so its token is answered with code 4005 from then on. */
    public synchronized void expireSessions(String username) {
        Map<String, Object> u = userByName(username);
        if (u != null) {
            sessions.values().removeIf(uid -> uid.equals(u.get("user_id")));
        }
    }

    /**
     * What a newly provisioned device does when it first reaches the cloud with the user's token:
     * the IoT bind-status query (iot/api, /api/v2/device/bind_status) then reports it as
     * {device_id, bind_status 1} until the app binds it with device/bind.
     */
    public synchronized void deviceProvisioned(String userId, String deviceId) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("user_id", userId);
        p.put("device_id", deviceId);
        p.put("bind_status", 1);
        addRecord("bind_status", p);
        Map<String, Object> online = new LinkedHashMap<>();
        online.put("device_id", deviceId);
        online.put("status", "1");
        Map<String, Object> push = new LinkedHashMap<>();
        push.put("type", "SYSTEM_NOTIFY");
        push.put("wait_bind_device", p);
        push.put("online_status", online);
        push.put("data", java.util.Collections.singletonMap("online_status", online));
        push(java.util.Collections.singletonList(userId), CloudServer.GSON.toJson(push));
    }

    /**
     * A device losing (status "0") or regaining ("1") its link to the cloud: its online state is kept
     * (the device list answers it) and published to those who see it, as the SYSTEM_NOTIFY report of
     * its online status.
     */
    public synchronized void deviceOnline(String deviceName, String status) {
        for (Map<String, Object> d : devices) {
            if (deviceName.equals(d.get("device_name"))) {
                d.put("online", status);
                state(d.get("device_id"), null).put("online", status);
                Map<String, Object> online = map("device_id", d.get("device_id"), "status", status);
                push(watchers(d.get("device_id")), CloudServer.GSON.toJson(map("type", "SYSTEM_NOTIFY", "device_id", d.get("device_id"), "status", status,
                        "data", map("online_status", online))));
            }
        }
    }

    /**
     * A device that joined the Wi-Fi it was given (wifi) and reached the cloud as a device of its product (type), the type it is
     * bound as; one that heard its user (userId, else null) is reported to that user as deviceProvisioned does.
     */
    public synchronized void deviceJoined(String deviceId, String type, String userId, String wifi) {
        state(deviceId, null).putAll(map("device_type", type, "wifi_name", wifi));
        if (userId != null) {
            deviceProvisioned(userId, deviceId);
        }
    }

    /** The user a hotspot cipher (iot device/cipher) was issued to, or null. */
    public synchronized String cipherUser(String cipher) {
        for (Map<String, Object> c : records("cipher")) {
            if (c.get("cipher").equals(cipher)) {
                return (String) c.get("user_id");
            }
        }
        return null;
    }

    /**
     * A device in pairing mode near a gateway: the gateway lists it among the devices it finds
     * (GET_GATEWAY_FIND_DEVICE_LIST), and reports it once told to pair (pair_module).
     */
    @SuppressWarnings("unchecked")
    public synchronized void nearGateway(String gatewayId, String deviceId, String type) {
        ((List<Object>) state(gatewayId, null).computeIfAbsent("found", k -> new ArrayList<>()))
                .add(map("device_id", deviceId, "device_type", type, "subdev_id", deviceId, "subdev_type", type));
    }

    /** Publishes a push on each user's topic ("user/<user_id>"), when a broker is set. */
    void push(List<String> userIds, String json) {
        if (mqtt != null) {
            for (String uid : userIds) {
                mqtt.publish("user/" + uid, json);
            }
        }
    }

    /** The users who see a device: its owner, the members of its home and those who accepted its share. */
    @SuppressWarnings("unchecked")
    synchronized List<String> watchers(Object deviceId) {
        java.util.LinkedHashSet<String> out = new java.util.LinkedHashSet<>();
        Map<String, Object> d = device(deviceId, null);
        if (d != null) {
            out.add(String.valueOf(d.get("owner")));
            Map<String, Object> h = home(d.get("home_id"));
            if (h != null) {
                out.addAll((List<String>) h.get("members"));
            }
        }
        for (Map<String, Object> s : shares) {
            if (String.valueOf(deviceId).equals(String.valueOf(s.get("device_id"))) && "1".equals(String.valueOf(s.get("status")))) {
                out.add(String.valueOf(s.get("share_uid")));
            }
        }
        return new ArrayList<>(out);
    }

    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    static String time(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(millis));
    }

    /** A map of the given keys and values, in order. */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    /**
     * One account with a home, two rooms and a device of each main kind: camera, door lock, wifi
     * plug, bulb, and a gateway with a switch, a plug, a curtain, a light and two sensors under it;
     * then one of each other kind the home list opens a screen for (water purifier, air monitor,
     * radar, fresh-air machine, air handler, desk, IR hub with a custom remote, weather station
     * with two cameras, doorbell, F3, M30 (the lock stand-in's key) and D3P locks, drying rack, and
     * a One-Key panel with a gate lock, roller shutter, central AC, four- and six-key switches and
     * an alarm under it), an I10M lock, a Q1P camera (presets; it starts asleep), an F5 video lock and a radar of each other kind, with the state and reports their screens read; a few alarm messages for
     * the camera, the door lock and the gate lock, and a door sensor log of today and yesterday. Returns the account's
     * user fields.
     */
    public synchronized Map<String, Object> seedDemoAccount(String tel) {
        Map<String, Object> u = userByName(tel);
        if (u != null) {
            return u;
        }
        u = addUser(tel, "86");
        u.put("nickname", "Demo");
        u.put("openid", "odemo");  // the WeChat user of code "demo" (WechatSignIn) is bound to the account
        String uid = (String) u.get("user_id");
        Object homeId = u.get("home_id");
        Object living = addGroup(homeId, "Living room", "").get("group_id");
        Object bedroom = addGroup(homeId, "Bedroom", "").get("group_id");
        addDevice(uid, homeId, living, "CAM" + uid + "01", null, "Q1", "Living room camera");
        addDevice(uid, homeId, living, "LOCK" + uid + "01", null, "I9M", "Front door lock");
        // a C1 plug is a gateway of its own (the app opens it through its gateway), its socket the one sub-device
        addDevice(uid, homeId, bedroom, "PLUG" + uid + "01", "PLUG" + uid + "01", "C1", "Bedroom plug");
        addDevice(uid, homeId, bedroom, "LAMP" + uid + "01", null, "A806", "Bedside lamp");
        String gw = "GW" + uid + "01";
        addDevice(uid, homeId, living, gw, null, "GW", "Gateway");
        String[][] subs = {{"SW", "G-K2", "Wall switch"}, {"SO", "G-C1", "Socket"}, {"CU", "G-CM", "Curtain"},
                {"LI", "G-L1", "Ceiling light"}, {"DS", "G-MC", "Door sensor"}, {"TH", "G-TE", "Thermometer"}};
        for (String[] s : subs) {
            addDevice(uid, homeId, s[0].equals("SW") || s[0].equals("LI") || s[0].equals("DS") ? living : bedroom,
                    s[0] + uid + "01", gw, s[1], s[2]);
        }
        nearGateway(gw, "SW" + uid + "02", "G-K2");  // a wall switch in pairing mode, found once the gateway pairs
        nearGateway(gw, "LOCK" + uid + "01", "I9M");  // and the front door lock, which can be bound to the gateway
        state(gw, "SW" + uid + "01").put("switch_1", 0);
        state(gw, "SW" + uid + "01").put("switch_2", 0);
        state(gw, "SO" + uid + "01").put("power_switch", 0);
        state(gw, "CU" + uid + "01").put("open_pct", 0);
        state(gw, "LI" + uid + "01").put("light_switch", 0);
        state(gw, "LI" + uid + "01").put("light_brightness", 50);
        state(gw, "TH" + uid + "01").put("sensor_t", 24);
        state(gw, "TH" + uid + "01").put("sensor_h", 45);
        state("PLUG" + uid + "01", null).put("power_switch", 0);
        state("LAMP" + uid + "01", null).putAll(map("power_switch", 0, "light_brightness", 50, "cct_value", 50));
        state("LOCK" + uid + "01", null).putAll(map("lock_elec_value", 80, "c_pwd_switch", 0, "c_kb_switch", 0, "gateway_bell_switch", 0,
                "c_inside_locked_switch", 0, "lock_volume_value", 2, "lock_doorbell_volume", 2, "display_light_value", 50));
        addDevice(uid, homeId, living, "WP" + uid + "01", null, "WP1", "Water purifier");
        addDevice(uid, homeId, bedroom, "AQM" + uid + "01", null, "HUA6", "Air monitor");
        addDevice(uid, homeId, bedroom, "RAD" + uid + "01", null, "R-F01", "Radar sensor");
        addDevice(uid, homeId, living, "FAM" + uid + "01", null, "HUA-160", "Fresh air machine");
        addDevice(uid, homeId, living, "PAU" + uid + "01", null, "HUA-007A", "Air handler");
        addDevice(uid, homeId, bedroom, "DESK" + uid + "01", null, "SD1", "Smart desk");
        String irHub = "IRH" + uid + "01";
        addDevice(uid, homeId, living, irHub, null, "IR01", "IR hub");
        state(irHub, null).put("ir_remote", "I-TV-2-1");  // the user's TV remote, held up to the hub when it learns or matches
        addDevice(uid, homeId, living, "DIY" + uid + "01", irHub, "I-TV", "Custom remote").putAll(map("kfid", "DIY-" + uid, "is_remote", "1", "shake", "0"));
        String station = "STA" + uid + "01";
        addDevice(uid, homeId, living, station, null, "S1", "Weather station");
        addDevice(uid, homeId, living, "BELL" + uid + "01", null, "B1", "Doorbell");
        addDevice(uid, homeId, living, "F3L" + uid + "01", null, "F3", "Study door lock");
        bleclient.StandInLock bleLock = bleclient.StandInLock.get(bleclient.StandInLock.DEFAULT_ADDRESS);
        addDevice(uid, homeId, living, "BLE" + uid + "01", null, "M30", "Back door lock").put("extras", CloudServer.GSON.toJson(map("AdminKey",
                String.format("%032x", new java.math.BigInteger(1, bleLock.getAdminKey())), "Address", bleLock.getAddress())));
        addDevice(uid, homeId, living, "D3P" + uid + "01", null, "D3P", "Garage door lock");
        addDevice(uid, homeId, bedroom, "CH" + uid + "01", null, "CH1", "Drying rack");
        String pad = "PAD" + uid + "01";
        addDevice(uid, homeId, living, pad, null, "One-Key", "One-Key panel");
        for (String[] s : new String[][]{{"GLK", "LOCK", "Gate lock"}, {"RS", "G-RM", "Roller shutter"}, {"CAC", "G-CAC", "Central AC"},
                {"K4", "G-S-K4", "Four-key switch"}, {"K6", "G-S-K6", "Six-key switch"}, {"SL", "G-SO", "Sound and light alarm"}}) {
            addDevice(uid, homeId, living, s[0] + uid + "01", pad, s[1], s[2]);
        }
        addDevice(uid, homeId, bedroom, "LOCK" + uid + "02", null, "I10M", "Side door lock");
        addDevice(uid, homeId, living, "CAM" + uid + "02", null, "Q1P", "Hall camera");
        addDevice(uid, homeId, living, "VL" + uid + "01", null, "F5", "Video lock");
        state("RAD" + uid + "01", null).putAll(map("radar_scenes", 1, "radar_light_switch", 1, "radar_light_inty", 60, "radar_check_de", 3, "radar_status_kt", 2));
        // A radar of each other kind, after the devices above (so their home rows keep their numbers), with the state its panels read.
        for (String[] s : new String[][]{{"R-D02", "People sensor"}, {"R-D02B", "People sensor B"}, {"R-D02A", "Electric eye"}, {"R-B01", "Sleep radar"}, {"R-HE", "Presence radar"}}) {
            String id = "RAD" + uid + s[0].substring(2);
            addDevice(uid, homeId, bedroom, id, null, s[0], s[1]);
            // what its panels read: the scene (all but the electric eye), the detect distance (the electric eye), the light (the R-D02 kinds)
            state(id, null).putAll(s[0].equals("R-D02A") ? map("radar_check_de", 4) : map("radar_scenes", 3));
            if (s[0].startsWith("R-D02")) {
                state(id, null).putAll(map("radar_light_switch", 0, "radar_light_inty", 1));
            }
        }
        state("CAM" + uid + "02", null).put("sleep_switch", 1);  // the hall camera starts asleep (woken from its multi-screen tile or live page)
        state("FAM" + uid + "01", null).putAll(map("power_switch", 1, "af_mode", 2, "afl_l", 80, "afl_m", 65, "afl_h", 40));
        state("PAU" + uid + "01", null).putAll(map("power_switch", 1, "pau_mode", 1, "pau_mt", 2, "afl_l", 90, "afl_m", 75, "afl_h", 55));
        state("DESK" + uid + "01", null).putAll(map("table_light_switch", 1, "table_ud", 35, "table_flip", 1, "posture_ns", 1, "posture_switch", 0));
        state("CH" + uid + "01", null).put("light_switch", 0);
        state("F3L" + uid + "01", null).put("lock_elec_value", 70);
        state("D3P" + uid + "01", null).put("lock_elec_value", 55);
        state(pad, "GLK" + uid + "01").put("lock_elec_value", 90);
        state(pad, "RS" + uid + "01").putAll(map("motor_reverse", 0, "open_pct", 30));
        state(pad, "CAC" + uid + "01").put("air_ole_s", "111");
        for (int i = 1; i <= 3; i++) {
            state(pad, "CAC" + uid + "01").put("air" + i, map("switch", i != 2, "name", "Unit " + i, "room_temp_v", 24 + i, "temp_v", 20 + i, "ws_m", i % 3, "mode", 1));
        }
        for (String key : new String[]{"Power", "Mute"}) {
            Map<String, Object> k = addRecord("ir/diykey", map("kfid", "DIY-" + uid, "keyname", key, "irdata", String.format("%08x", key.hashCode())));
            k.put("keyid", String.valueOf(k.get("id")));
        }
        for (int i = 1; i <= 2; i++) {
            // The station's cameras are devices of the account (in no room), kept with their station (station_id), which alone lists them.
            addDevice(uid, homeId, null, "STC" + uid + "0" + i, null, i == 1 ? "RA2" : "Q1", i == 1 ? "Garden camera" : "Gate camera").putAll(map("station_id", station,
                    "name", i == 1 ? "Garden camera" : "Gate camera", "beat_status", i == 1 ? 1 : 3, "electricity_value", 100 - 35 * i));
        }
        // The garden camera (RA2): its sound-and-light alarm and timed alert are off, and it keeps a weekday night alarm plan (minutes of the day).
        state("STC" + uid + "01", null).putAll(map("acousto_alarm_mode", 0, "acousto_alarm_start", "0000", "acousto_alarm_end", "2359",
                "acousto_alarm_voice", 1, "acousto_voice_url", "", "timing_alarm_time", "00:00-00:00"));
        addRecord("camera/camera_plan_list", map("mac_id", "STC" + uid + "01", "start_time", "1320", "end_time", "360", "weekdays", "1,2,3,4,5"));
        long now = System.currentTimeMillis();
        for (int i = 0; i < 2; i++) {
            addRecord("gateway/log", map("device_id", "SL" + uid + "01", "gateway_id", pad, "msg", i == 0 ? "Alarm sounded" : "Alarm stopped",
                    "create_time", time(now - (30 - i * 10) * 60000L)));
        }
        // The purifier's, the air monitor's and the sleep radar's reports, newest first (their run log); the monitor's state is its last report.
        for (int i = 0; i < 12; i++) {
            addRecord("device/runLogs", map("device_id", "WP" + uid + "01", "create_time", time(now - i * 14400000L), "data", map("water_in", 180 + i,
                    "water_out", 12 + i % 3, "wp_cwf_1", 62, "wp_cwf_2", 75, "wp_cwf_3", 80, "wp_cwf_4", 91, "wp_cwf_5", 88, "wp_error", i == 0 ? 1 : 0, "water", 2 + i % 3)));
        }
        for (int i = 0; i <= 24; i++) {  // every hour of the last day, back to this hour yesterday
            Map<String, Object> air = map("sensor_pm25", 20 + i * 7 % 40, "sensor_co2", 500 + i * 37 % 400, "sensor_hcho", 30 + i * 11 % 60,
                    "sensor_voc", 200 + i * 53 % 300, "sensor_t", 22 + i % 5, "sensor_h", 40 + i * 3 % 20);
            addRecord("device/runLogs", map("device_id", "AQM" + uid + "01", "create_time", time(now - i * 3600000L), "data", air));
            addRecord("device/runLogs", map("device_id", "RAD" + uid + "B01", "create_time", time(now - i * 3600000L), "data",
                    map("radar_body_value", 10 + i * 13 % 60, "radar_breath", 14 + i % 6, "radar_sleep_check", i % 3)));
            if (i == 0) {
                state("AQM" + uid + "01", null).putAll(air);
            }
        }
        addRecord("lockUser", map("device_id", "LOCK" + uid + "01", "nickname", "Dad", "user_num", 1, "force_finger", 1));  // Dad's fingerprint is the duress one
        long day = 86400000L;
        for (int i = 3; i >= 0; i--) {
            addRecord("gateway/log", map("device_id", "DS" + uid + "01", "gateway_id", gw, "msg", i % 2 == 1 ? "Door opened" : "Door closed",
                    "create_time", time(System.currentTimeMillis() - i / 2 * day - i * 60000L)));
        }
        for (String[] m : new String[][]{{"CAM" + uid + "01", "MOVE", "Motion detected"}, {"CAM" + uid + "01", "VOICE", "Someone at the door"},
                {"LOCK" + uid + "01", "UNLOCK", "Door unlocked by fingerprint"}, {"GLK" + uid + "01", "UNLOCK", "Gate unlocked by card"}}) {
            Map<String, Object> msg = new LinkedHashMap<>();
            msg.put("device_id", m[0]);
            msg.put("type", m[1]);
            msg.put("title", m[2]);
            msg.put("msg", m[2]);
            msg.put("event_time", System.currentTimeMillis() / 1000);
            msg.put("video_image", "");
            // A camera's clip is a file the stand-in serves (video/list answers its full address).
            String clip = m[0].startsWith("CAM") ? "video/" + m[1].toLowerCase() + uid + ".mp4" : "";
            if (!clip.isEmpty()) {
                files.put(clip, new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'});
            }
            msg.put("video_url", clip.isEmpty() ? "" : "/files/" + clip);
            msg.put("is_read", 0);
            msg.put("user_id", uid);
            addRecord("video", msg);
        }
        return u;
    }
}
