package cloud;

import cloud.CloudServer.Reply;
import cloud.CloudServer.Req;

import static cloud.CloudStore.map;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Stands in for the cloud's request handlers: accounts and SMS codes, homes, rooms and members,
 * devices (bind, rename, move, unbind, commands, status), shares, messages, scenes and the other
 * record lists, the IoT proxy (iot/api), the COS key and file store, and the H5 pages. Every reply
 * is built from CloudStore; the shape is the app's: {"code":0,"message":..,"data":..}, with the
 * fields of a map in data also copied to the top level, where several screens read them.
 */
class CloudApi {
    /** Paths answered without a session (everything else answers code 4005 without a valid token). */
    private static final Set<String> PUBLIC = new HashSet<>(Arrays.asList(
            "server/list", "sms/send", "sms/verify", "user/checkUsername", "user/reg", "user/login", "user/smsLogin",
            "user/oauthLogin", "user/forgetPass", "user/resetPass", "qcloud/info", "qcloud/tempKey", "apk",
            "device/cates", "deviceCates/detail", "timezone/list", "timezone/new", "city/search"));
    /** Request keys that narrow a record list when the record has them too. */
    private static final String[] FILTERS = {"device_id", "home_id", "group_id", "gateway_id", "sub_id", "sensor_id", "lock_user_id", "type", "mac_id"};
    /** Fields kept for the store and never sent to the app. */
    private static final Set<String> HIDDEN = new HashSet<>(Arrays.asList("owner", "seq", "members", "user_id_owner"));
    /** The device types whose screens read their reports as DEVICECHANGE: IR hub, drying racks, air monitor. */
    private static final Set<String> CHANGE_REPORTS = new HashSet<>(Arrays.asList("IR01", "CH1", "CH2", "HUA6"));

    private final CloudServer server;
    private final CloudStore st;
    private final WechatSignIn wechat;
    /** The devices' clock, on which their countdown tasks run. */
    private static final ScheduledExecutorService CLOCK = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "device-countdowns");
        t.setDaemon(true);
        return t;
    });
    /** Each countdown task running, by its id. */
    private final Map<String, ScheduledFuture<?>> countdowns = new java.util.HashMap<>();

    CloudApi(CloudServer server, CloudStore st) {
        this.server = server;
        this.st = st;
        this.wechat = new WechatSignIn(st);
    }

    Reply route(Req r) {
        String p = r.path;
        if (p.startsWith("/cos/")) {
            return cos(r, p.substring(5));
        }
        if (p.startsWith("/files/")) {
            byte[] f = st.file(p.substring(7));
            return f == null ? new Reply(404, "text/plain", new byte[0]) : new Reply(200, "application/octet-stream", f);
        }
        if (p.startsWith("/html/")) {
            return page(p);
        }
        if (p.startsWith("/apk/")) {
            // The network speed test's download: as many bytes as asked (bytes=, else 1 MiB), each served one kept.
            byte[] data = new byte[r.num("bytes", 1 << 20)];
            st.addRecord("download", map("path", p, "bytes", data.length));
            return new Reply(200, "application/vnd.android.package-archive", data);
        }
        if (p.startsWith("/sns/")) {
            return wechat.route(r, p.substring(5));
        }
        if (p.startsWith("/api/v2/")) {
            synchronized (st) {
                String token = r.has("token") ? r.str("token") : r.header("authorization");
                String uid = token == null ? null : st.authTokens.get(token);
                return iotV2(r, p.substring(7), uid == null ? r.str("user_id") : uid);
            }
        }
        if (!p.startsWith("/api/v1/") && !p.startsWith("/gpi/")) {
            return new Reply(404, "text/plain", ("no such path: " + p).getBytes(StandardCharsets.UTF_8));
        }
        String sign = r.header("sign");
        if (sign != null && !sign.equals(CloudServer.sign(r.headers))) {
            return fail(4003, "sign error");
        }
        synchronized (st) {
            if (p.startsWith("/gpi/ir/")) {
                return ir(r, p.substring(8), st.userByToken(r.header("token")));
            }
            String path = p.substring(8);
            Map<String, Object> user = st.userByToken(r.header("token"));
            if (user == null && !PUBLIC.contains(path)) {
                return fail(4005, "Login expired, please log in again");
            }
            for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
                st.files.put("upload/" + f.getKey(), f.getValue());
            }
            return api(r, path, user);
        }
    }

    // ---------------------------------------------------------------- replies

    /** A success reply; extra holds more top-level keys and values. */
    static Reply ok(Object data, Object... extra) {
        Map<String, Object> m = map(extra);
        m.put("code", 0);
        m.put("message", "success");
        m.put("data", data == null ? new LinkedHashMap<>() : data);
        if (data instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) {
                String k = String.valueOf(e.getKey());
                if (!m.containsKey(k) && !"status".equals(k)) {
                    m.put(k, e.getValue());
                }
            }
        }
        return Reply.json(m);
    }

    static Reply fail(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", new LinkedHashMap<>());
        return Reply.json(m);
    }

    static Map<String, Object> view(Map<String, Object> src) {
        Map<String, Object> v = new LinkedHashMap<>();
        src.forEach((k, val) -> {
            if (!HIDDEN.contains(k)) {
                v.put(k, val);
            }
        });
        return v;
    }

    // ---------------------------------------------------------------- dispatch

    private Reply api(Req r, String path, Map<String, Object> user) {
        String uid = user == null ? null : (String) user.get("user_id");
        switch (path) {
            case "server/list":
                return serverList(r);
            case "sms/send": {
                String account = account(r);
                if (account.isEmpty()) {
                    return fail(4001, "Please enter a phone number or e-mail address");
                }
                // The stand-in's "SMS": the code goes to the server's output (and lastSmsCode for tests).
                System.out.println("[cloud] SMS code for " + account + ": " + st.issueSmsCode(account));
                return ok(null);
            }
            case "sms/verify":
                return codeMatches(account(r), r.str("code")) ? ok(null) : fail(4002, "Wrong verification code");
            case "user/checkUsername": {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("exist", st.userByName(r.str("username")) == null ? 0 : 1);
                return ok(d);
            }
            case "user/reg": {
                String name = r.str("username");
                if (st.userByName(name) != null) {
                    return fail(4101, "The account already exists");
                }
                if (!codeMatches(name, r.str("code"))) {
                    return fail(4002, "Wrong verification code");
                }
                st.smsCodes.remove(name);
                Map<String, Object> reg = st.addUser(name, r.str("zone"));
                if (r.has("open_id")) {
                    // registered from a WeChat login: the WeChat account is bound and the new account logged in
                    reg.put("openid", r.str("open_id"));
                    reg.put("nickname", r.str("nickname"));
                    return login(reg);
                }
                return ok(view(reg));
            }
            case "user/login": {
                Map<String, Object> u = st.userByName(r.str("username"));
                return u == null ? fail(4102, "The account does not exist") : login(u);
            }
            case "user/smsLogin": {
                Map<String, Object> u = st.userByName(r.str("username"));
                if (u == null) {
                    return fail(4102, "The account does not exist");
                }
                return codeMatches(r.str("username"), r.str("code")) ? login(u) : fail(4002, "Wrong verification code");
            }
            case "user/oauthLogin": {
                for (Map<String, Object> u : st.users.values()) {
                    if (r.has("open_id") && r.str("open_id").equals(u.get("openid"))) {
                        return login(u);
                    }
                }
                return fail(4106, "The third-party account is not bound yet");
            }
            case "user/forgetPass":
            case "user/resetPass": {
                if (user != null && !r.has("code")) {
                    return ok(null);
                }
                if (st.userByName(r.str("username")) == null) {
                    return fail(4102, "The account does not exist");
                }
                return codeMatches(r.str("username"), r.str("code")) ? ok(null) : fail(4002, "Wrong verification code");
            }
            case "user/logout":
                st.sessions.remove(r.header("token"));
                return ok(null);
            case "user/info":
                return ok(userInfo(user));
            case "user/update":
            case "user/switchLang":
                r.params.forEach((k, v) -> {
                    if (!"password".equals(k) && !"user_id".equals(k)) {
                        user.put(k, v);
                    }
                });
                return ok(userInfo(user));
            case "user/changeTel":
            case "user/changeEmail":
            case "user/accountBind": {
                String field = path.endsWith("changeEmail") || r.has("email") ? "email" : "tel";
                String value = r.has(field) ? r.str(field) : r.str("username");
                if (!codeMatches(value, r.str("code"))) {
                    return fail(4002, "Wrong verification code");
                }
                Map<String, Object> other = st.userByName(value);
                if (other != null && other != user) {
                    return fail(4101, "The account already exists");
                }
                user.put(field, value);
                user.put("username", value);
                if (r.has("open_id")) {
                    user.put("openid", r.str("open_id"));
                }
                return ok(userInfo(user));
            }
            case "user/del":
                st.users.remove(uid);
                st.sessions.values().removeIf(uid::equals);
                for (Map<String, Object> d : new ArrayList<>(st.devices)) {
                    if (uid.equals(d.get("owner"))) {
                        st.removeDevice(d.get("device_id"));
                    }
                }
                return ok(null);
            case "home":
                if (r.isGet()) {
                    List<Object> out = new ArrayList<>();
                    for (Map<String, Object> h : st.homesOf(uid)) {
                        out.add(homeView(h, uid));
                    }
                    return ok(out);
                }
                return ok(homeView(st.addHome(uid, r.str("home_name"), r.str("areaid"), r.str("countyname")), uid));
            case "home/edit":
            case "home/update": {
                Map<String, Object> h = st.home(r.has("home_id") ? r.str("home_id") : r.str("id"));
                if (h == null) {
                    return fail(4404, "No such home");
                }
                for (String k : new String[]{"home_name", "areaid", "countyname"}) {
                    if (r.has(k)) {
                        h.put(k, r.str(k));
                    }
                }
                return ok(homeView(h, uid));
            }
            case "home/del": {
                Map<String, Object> h = st.home(r.str("home_id"));
                if (h == null || !uid.equals(h.get("owner"))) {
                    return fail(4403, "Only the home's owner can delete it");
                }
                st.homes.remove(h);
                st.groups.removeIf(g -> String.valueOf(g.get("home_id")).equals(String.valueOf(h.get("id"))));
                for (Map<String, Object> d : new ArrayList<>(st.devices)) {
                    if (String.valueOf(d.get("home_id")).equals(String.valueOf(h.get("id")))) {
                        st.removeDevice(d.get("device_id"));
                    }
                }
                return ok(defaultHome(user));
            }
            case "home/member": {
                Map<String, Object> h = st.home(r.str("home_id"));
                if (h == null) {
                    return fail(4404, "No such home");
                }
                Map<String, Object> v = homeView(h, uid);
                List<Object> members = new ArrayList<>();
                for (Object m : (List<?>) h.get("members")) {
                    Map<String, Object> mu = st.users.get(String.valueOf(m));
                    if (mu != null) {
                        Map<String, Object> mv = view(mu);
                        mv.put("author", m.equals(h.get("owner")) ? 1 : 0);
                        members.add(mv);
                    }
                }
                v.put("members", members);
                return ok(Collections.singletonList(v));
            }
            case "home/memberDel": {
                Map<String, Object> h = st.home(r.str("home_id"));
                if (h == null) {
                    return fail(4404, "No such home");
                }
                ((List<?>) h.get("members")).remove(r.has("user_id") ? r.str("user_id") : uid);
                return ok(defaultHome(user));
            }
            case "homeShare/add": {
                Map<String, Object> h = st.home(r.str("home_id"));
                Map<String, Object> to = shareTarget(r);
                if (h == null) {
                    return fail(4404, "No such home");
                }
                if (to == null) {
                    return fail(4102, "The account does not exist");
                }
                @SuppressWarnings("unchecked") List<String> members = (List<String>) h.get("members");
                if (!members.contains(to.get("user_id"))) {
                    members.add((String) to.get("user_id"));
                }
                return ok(homeView(h, uid));
            }
            case "home/seq":
                reorder(st.homes, "id", r.list("home_ids"));
                return ok(null);
            case "group":
                if (r.isGet()) {
                    return ok(groupsOf(r.has("home_id") ? r.str("home_id") : String.valueOf(user.get("home_id"))));
                }
                return ok(groupView(st.addGroup(r.has("home_id") ? r.str("home_id") : user.get("home_id"), r.str("group_name"), r.str("pic"))));
            case "group/update": {
                Map<String, Object> g = st.group(r.has("id") ? r.str("id") : r.str("group_id"));
                if (g == null) {
                    return fail(4404, "No such room");
                }
                for (String k : new String[]{"group_name", "pic"}) {
                    if (r.has(k)) {
                        g.put(k, r.str(k));
                    }
                }
                for (String id : r.list("new_device_ids")) {
                    moveToGroup(id, g);
                }
                for (String id : r.list("del_device_ids")) {
                    moveToGroup(id, null);
                }
                return ok(groupView(g));
            }
            case "group/pics": {
                // The icons a room can take: one for each usual kind of room, served by the stand-in.
                List<Object> out = new ArrayList<>();
                for (String name : new String[]{"Living room", "Bedroom", "Kitchen", "Bathroom", "Study", "Balcony"}) {
                    out.add(map("pic", server.baseUrl() + "/html/icons/room_" + name.toLowerCase().replace(' ', '_') + ".png", "name", name));
                }
                return ok(out);
            }
            case "group/del": {
                Map<String, Object> g = st.group(r.has("id") ? r.str("id") : r.str("group_id"));
                if (g == null) {
                    return fail(4404, "No such room");
                }
                st.groups.remove(g);
                for (Map<String, Object> d : st.devices) {
                    if (String.valueOf(g.get("group_id")).equals(String.valueOf(d.get("group_id")))) {
                        d.put("group_id", "0");
                        d.put("group_name", "");
                    }
                }
                return ok(null);
            }
            case "group/seq":
            case "device/seq":
                reorder(st.groups, "group_id", r.list("group_ids"));
                return ok(null);
            case "device/list":
                if ("1".equals(r.str("group"))) {
                    return ok(groupsOf(r.str("home_id")));
                }
                if (r.has("gateway_id") || r.has("ir_device_id")) {
                    String parent = r.has("gateway_id") ? r.str("gateway_id") : r.str("ir_device_id");
                    List<Object> out = new ArrayList<>();
                    for (Map<String, Object> d : visible(uid)) {
                        if (parent.equals(d.get("gateway_id"))) {
                            Map<String, Object> v = deviceView(d, uid);
                            v.put("device_status", v.get("online"));  // its state, as the page its row opens reads it (DEVICE_ITEM)
                            out.add(v);
                        }
                    }
                    return ok(out);
                }
                List<Object> listed = devicesOf(uid, r.has("home_id") ? r.str("home_id") : String.valueOf(user.get("home_id")), r.has("group_id") ? r.str("group_id") : null);
                listed.removeIf(d -> "0".equals(String.valueOf(((Map<?, ?>) d).get("home"))));  // sub-devices the child admin took off the home list
                if ("0".equals(r.str("ctype"))) {
                    // Control type 0: the cameras (the catalogue's Camera kind), as the multi-screen page asks.
                    String cameras = CloudServer.GSON.toJson(catalogue("Camera"));
                    listed.removeIf(d -> !cameras.contains("\"device_type\":\"" + ((Map<?, ?>) d).get("device_type") + "\""));
                }
                return ok(listed);
            case "device/home":
                return ok(devicesOf(uid, r.has("home_id") ? r.str("home_id") : String.valueOf(user.get("home_id")), null));
            case "device/group":
                return ok(devicesOf(uid, null, r.str("group_id")));
            case "gateway/list": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> d : visible(uid)) {
                    if ("GW".equals(d.get("device_type")) && d.get("gateway_id") == null) {
                        out.add(deviceView(d, uid));
                    }
                }
                // data: the count and the gateways (the bind screen reads both); ok also puts gateways at the top (the pick list's key).
                return ok(map("cnt", out.size(), "gateways", out));
            }
            case "station/station_camera_list": {
                // The cameras bound to a weather station.
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> c : st.devices) {
                    if (r.str("station_id").equals(c.get("station_id"))) {
                        out.add(deviceView(c, uid));
                    }
                }
                return ok(r.num("page", 1) > 1 ? new ArrayList<>() : out);
            }
            case "station/unbind_station_to_camera": {
                // A camera (mac_id) leaves its station, and so the account; clear 1 deletes its clips too.
                Map<String, Object> camera = st.device(r.str("mac_id"), null);
                if (camera != null && r.str("station_id").equals(camera.get("station_id"))) {
                    st.removeDevice(r.str("mac_id"));
                }
                if ("1".equals(r.str("clear"))) {
                    st.records("video").removeIf(v -> r.str("mac_id").equals(v.get("device_id")));
                }
                return ok(null);
            }
            case "device/detail": {
                Map<String, Object> d = st.device(r.str("device_id"), subdev(r));
                Map<String, Object> v = d == null ? null : deviceView(d, uid);
                if (v != null) {
                    v.put("sync", syncOf(r.str("device_id")).isEmpty() ? "0" : "1");
                    // The days a lock has kept guard: since it was bound, that day counted.
                    v.put("days", java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(String.valueOf(d.get("created_at")).substring(0, 10)), java.time.LocalDate.now()) + 1);
                }
                return d == null ? fail(4404, "No such device") : ok(v);
            }
            case "lock/detail": {
                // A lock's details: the device, with the fields saved for it through lock/update (bell_push...) and lock/priPush.
                Map<String, Object> d = st.device(r.str("device_id"), null);
                if (d == null) {
                    return fail(4404, "No such device");
                }
                Map<String, Object> v = deviceView(d, uid);
                // A lock's event pushes are off (0) until lock/update turns one on.
                for (String k : new String[]{"open_push", "battery_low_push", "move_push", "offline_push", "fail_push", "bell_push",
                        "break_push", "key_push", "indoor_push"}) {
                    v.putIfAbsent(k, 0);
                }
                for (String c : new String[]{"lock", "lock/priPush"}) {
                    for (Map<String, Object> rec : st.records(c)) {
                        if (matches(rec, r, uid)) {
                            v.putAll(view(rec));
                        }
                    }
                }
                // How many users, go-home plans, temporary passwords and voice messages its lists hold.
                v.putAll(map("user_cnt", lockUsers(r.str("device_id")).size(), "plan_cnt", count("lockPlan", r, uid),
                        "tmp_password_cnt", count("lockPassword", r, uid), "voice_cnt", count("timerVoice", r, uid)));
                // and how many of its users' fingerprints and passwords are marked as the duress ones (lockUser/force)
                for (String k : new String[]{"force_finger", "force_password"}) {
                    v.put(k + "_cnt", lockUsers(r.str("device_id")).stream().filter(u -> "1".equals(String.valueOf(u.get(k)).replace(".0", ""))).count());
                }
                return ok(v);
            }
            case "device/info": {
                // The add wizard asks about a serial before binding it: is_bind "0" with the type the device told on joining
                // (deviceJoined), else the one its letters name.
                Map<String, Object> d = st.device(r.str("device_id"), subdev(r));
                Object joined = st.stateOf(r.str("device_id"), null, "device_type");
                Map<String, Object> v = d == null ? map("device_id", r.str("device_id"), "device_type", joined != null ? joined : r.str("device_id").replaceAll("\\d*$", "")) : deviceView(d, uid);
                v.put("is_bind", d == null ? "0" : "1");
                if (d != null) {
                    v.put("firmware_version", firmwareVersion(st.state(d.get("device_id"), null)));
                }
                if (d == null && Arrays.asList("I9P", "L6P", "LOCK").contains(v.get("device_type")) && !hasDevice(r.str("device_id"))) {
                    // A lock kit (the I9P family) is online by itself, waiting to be bound: it takes commands from now on.
                    st.addRecord("bind_status", map("device_id", r.str("device_id"), "bind_status", 1));
                }
                return ok(v);
            }
            case "device/bind":
                return bind(r, user);
            case "device/unbind": {
                Map<String, Object> d = st.device(r.str("device_id"), subdev(r));
                if (d == null) {
                    return fail(4404, "No such device");
                }
                if (uid.equals(d.get("owner"))) {
                    if (d.get("gateway_id") == null) {
                        st.removeDevice(d.get("device_id"));
                    } else {
                        st.devices.remove(d);
                    }
                } else {
                    st.shares.removeIf(s -> s.get("device_id").equals(d.get("device_id")) && uid.equals(s.get("share_uid")));
                }
                return ok(null);
            }
            case "device/set":
            case "device/cruise":
            case "device/timezone":
            case "device/newTimezone": {
                Map<String, Object> d = st.device(r.str("device_id"), subdev(r));
                if (d == null) {
                    return fail(4404, "No such device");
                }
                r.params.forEach((k, v) -> {
                    if (!"device_id".equals(k) && !"subdev_id".equals(k)) {
                        d.put(k, v);
                    }
                });
                if (r.has("group_id")) {
                    moveToGroup(String.valueOf(d.get("device_id")), st.group(r.str("group_id")));
                }
                return ok(deviceView(d, uid));
            }
            case "device/setStatus":
                return command(r.str("device_id"), r.has("data") ? r.str("data") : CloudServer.GSON.toJson(r.params), uid);
            case "device/wakeUp": {
                Map<String, Object> data = CloudServer.toMap(r.str("data"));
                String id = data.containsKey("device_id") ? String.valueOf(data.get("device_id")) : r.str("device_id");
                return command(id, "{\"keep_wake\":1}", uid);
            }
            case "device/huas": {
                Map<String, Object> self = st.device(r.str("device_id"), null);
                List<String> chosen = CloudServer.splitList(self == null ? null : self.get("hua_device_ids"));
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> d : visible(uid)) {
                    if (!d.get("device_id").equals(r.str("device_id"))) {
                        Map<String, Object> v = deviceView(d, uid);
                        v.put("selected", chosen.contains(String.valueOf(d.get("device_id"))) ? "1" : "0");
                        out.add(v);
                    }
                }
                return ok(out);
            }
            case "gateway":
            case "gateway/log":
                // Asked by gateway_id alone (child admin), the gateway's sub-devices; by device_id, its log.
                if (r.has("gateway_id")) {
                    List<Object> out = new ArrayList<>();
                    for (Map<String, Object> d : visible(uid)) {
                        if (r.str("gateway_id").equals(d.get("gateway_id"))) {
                            out.add(deviceView(d, uid));
                        }
                    }
                    return ok(out);
                }
                return logs(r);
            case "radar/dates": {
                TreeSet<String> days = new TreeSet<>();
                for (Map<String, Object> c : st.commandsOf(r.str("device_id"))) {
                    days.add(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date((Long) c.get("time"))));
                }
                for (Map<String, Object> m : st.records("video")) {
                    if (r.str("device_id").equals(m.get("device_id"))) {
                        days.add(String.valueOf(m.get("create_time")).substring(0, 10));
                    }
                }
                reports(r.str("device_id"), "").forEach(l -> days.add(String.valueOf(l.get("create_time")).substring(0, 10)));
                List<Object> out = new ArrayList<>();
                for (String day : days.descendingSet()) {
                    boolean viewed = st.records("radar/viewed").stream().anyMatch(v -> day.equals(v.get("create_date")) && r.str("device_id").equals(v.get("device_id")));
                    out.add(map("create_date", day, "status", viewed ? 1 : 0));
                }
                return ok(r.num("page", 1) > 1 ? new ArrayList<>() : out);
            }
            case "test/receiveFile": {
                byte[] data = new byte[256 * 1024];
                for (int i = 0; i < data.length; i++) {
                    data[i] = (byte) (i * 31);
                }
                return new Reply(200, "application/octet-stream", data);
            }
            case "device/getStatus":
                return status(r.str("device_id"), r.str("data"));
            case "device/subName": {
                Map<String, Object> rec = null;
                for (Map<String, Object> x : st.records("device/subName")) {
                    if (r.str("device_id").equals(x.get("device_id")) && r.str("sub_id").equals(x.get("sub_id"))) {
                        rec = x;
                    }
                }
                if (rec == null) {
                    rec = st.addRecord("device/subName", r.params);
                    rec.put("user_id", uid);
                }
                rec.putAll(r.params);
                for (Map<String, Object> x : st.records("device/mission")) {
                    if (r.str("device_id").equals(x.get("device_id")) && r.str("sub_id").equals(x.get("sub_id"))) {
                        x.put("sub_name", r.str("sub_name"));
                    }
                }
                return ok(view(rec));
            }
            case "device/subNames":
                return list(r, "device/subName", uid);
            case "device/mission": {
                // A key of a key switch renamed and bound to a scene (mission_id "0": none); one record a key.
                Map<String, Object> rec = null;
                for (Map<String, Object> x : st.records("device/mission")) {
                    if (r.str("device_id").equals(x.get("device_id")) && r.str("sub_id").equals(x.get("sub_id"))) {
                        rec = x;
                    }
                }
                if (rec == null) {
                    rec = st.addRecord("device/mission", map("user_id", uid));
                }
                rec.putAll(r.params);
                return ok(view(rec));
            }
            case "device/air":
                // An air monitor's last readings (sensor_pm25, sensor_co2, ...), as it reported or was set.
                return ok(new LinkedHashMap<>(st.state(r.str("device_id"), null)));
            case "radar/chart":
                st.addRecord("radar/viewed", map("device_id", r.str("device_id"), "create_date", r.str("create_date")));
            case "gateway/changeLog": {
                // An air monitor's reports of the day of start_time (s) (a radar's of create_date), oldest first, each with its time as "date",
                // with each reading's highest, lowest and average (in data, and at the top where the air chart reads them).
                List<Map<String, Object>> logs = reports(r.str("device_id"), r.has("create_date") ? r.str("create_date") : CloudStore.time(r.num("start_time", 0) * 1000L).substring(0, 10));
                Map<String, Object> max = new LinkedHashMap<>();
                Map<String, Object> min = new LinkedHashMap<>();
                Map<String, Object> avg = new LinkedHashMap<>();
                for (Map<String, Object> l : logs) {
                    l.put("date", l.remove("create_time"));
                    for (Map.Entry<String, Object> e : l.entrySet()) {
                        if (e.getValue() instanceof Number) {
                            max.merge(e.getKey(), e.getValue(), (a, b) -> ((Number) a).doubleValue() >= ((Number) b).doubleValue() ? a : b);
                            min.merge(e.getKey(), e.getValue(), (a, b) -> ((Number) a).doubleValue() <= ((Number) b).doubleValue() ? a : b);
                            avg.merge(e.getKey(), ((Number) e.getValue()).doubleValue() / logs.size(), (a, b) -> (Double) a + (Double) b);
                        }
                    }
                }
                return ok(map("max", max, "min", min, "avg", avg, "logs", logs));
            }
            case "gateway/water": {
                // A water purifier's output in the month asked (year, month): the litres of each day its reports give, their sum and the largest.
                Map<String, Integer> days = new java.util.TreeMap<>();
                for (Map<String, Object> l : reports(r.str("device_id"), String.format("%04d-%02d", r.num("year", 0), r.num("month", 0)))) {
                    if (l.containsKey("water")) {  // a report whose use was not cleared
                        days.merge(String.valueOf(l.get("create_time")).substring(0, 10), ((Number) l.get("water")).intValue(), Integer::sum);
                    }
                }
                List<Object> logs = new ArrayList<>();
                days.forEach((d, w) -> logs.add(map("date", d, "water", w)));
                int all = days.values().stream().mapToInt(Integer::intValue).sum();
                return ok(map("max", days.isEmpty() ? "" : Collections.max(days.values()), "min", days.isEmpty() ? "" : Collections.min(days.values()),
                        "all", all, "logs", logs));
            }
            case "deviceRunLog/water": {
                // A water purifier's output today and this month, from its reports.
                String today = CloudStore.now().substring(0, 10);
                int day = 0;
                int month = 0;
                for (Map<String, Object> l : reports(r.str("device_id"), today.substring(0, 7))) {
                    month += ((Number) l.getOrDefault("water", 0)).intValue();
                    day += String.valueOf(l.get("create_time")).startsWith(today) ? ((Number) l.getOrDefault("water", 0)).intValue() : 0;
                }
                return ok(map("water_count", day, "month_water_count", month));
            }
            case "gateway/wpclear":
                // A water purifier's use cleared: its reports keep their other readings.
                for (Map<String, Object> l : st.records("device/runLogs")) {
                    if (r.str("device_id").equals(l.get("device_id"))) {
                        ((Map<?, ?>) l.get("data")).remove("water");
                    }
                }
                return ok(null);
            case "device/clear":
                if ("radar_health".equals(r.str("type"))) {
                    // A radar's health reports cleared, of the day create_date names or all.
                    st.records("device/runLogs").removeIf(l -> r.str("device_id").equals(l.get("device_id"))
                            && String.valueOf(l.get("create_time")).startsWith(r.str("create_date")));
                    return ok(null);
                }
                // A device's log cleared (a gateway's with its sub-devices').
                st.records("gateway/log").removeIf(l -> r.str("device_id").equals(l.get("device_id")) || r.str("device_id").equals(l.get("gateway_id")));
                return ok(null);
            case "statusSync/list": {
                // The devices of the same type a switch can keep in step with; used 2 = the one it is synced with now.
                Map<String, Object> self = st.device(r.str("device_id"), null);
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> d : visible(uid)) {
                    if (self != null && self != d && self.get("device_type").equals(d.get("device_type"))) {
                        out.add(map("device_id", d.get("device_id"), "device_name", d.get("device_name"), "sub_id", r.str("sub_id"), "key_name", "",
                                "used", syncOf(r.str("device_id")).contains(String.valueOf(d.get("device_id"))) ? 2 : 0));
                    }
                }
                return ok(out);
            }
            case "statusSync/add": {
                // device_syncs: the devices ([{device_id, sub_id}]) that now switch together; each leaves its former group.
                List<String> ids = new ArrayList<>();
                for (Map<String, Object> d : CloudServer.maps(r.params.get("device_syncs"))) {
                    ids.add(String.valueOf(d.get("device_id")));
                }
                st.records("statusSync").removeIf(s -> ((List<?>) s.get("devices")).stream().anyMatch(ids::contains));
                st.addRecord("statusSync", map("user_id", uid, "devices", ids));
                return ok(map("sync", "1"));
            }
            case "statusSync/del":
                st.records("statusSync").removeIf(s -> ((List<?>) s.get("devices")).contains(r.str("device_id")));
                return ok(map("sync", "0"));
            case "device/keyMission": {
                // The keys of a key switch (G-S-K6: 6, sub_id 0 to 5) or a One-Key panel (one), each with its name
                // (device/subName, device/mission) and scene as device/mission keeps them.
                Map<String, Object> d = st.device(r.str("device_id"), null);
                String type = d == null ? "" : String.valueOf(d.get("device_type"));
                List<Object> out = new ArrayList<>();
                int keys = type.startsWith("G-S-K") ? type.charAt(type.length() - 1) - '0' : "One-Key".equals(type) ? 1 : 0;
                for (int k = 0; k < keys; k++) {
                    Map<String, Object> key = map("device_id", r.str("device_id"), "sub_id", String.valueOf(k), "sub_name", "Key " + (k + 1),
                            "mission_id", "0", "mission_name", "");
                    for (Map<String, Object> x : st.records("device/subName")) {
                        if (r.str("device_id").equals(x.get("device_id")) && String.valueOf(k).equals(x.get("sub_id"))) {
                            key.put("sub_name", x.get("sub_name"));
                        }
                    }
                    for (Map<String, Object> x : st.records("device/mission")) {
                        if (r.str("device_id").equals(x.get("device_id")) && String.valueOf(k).equals(x.get("sub_id"))) {
                            key.put("sub_name", x.get("sub_name"));
                            key.put("mission_id", x.get("mission_id"));
                            for (Map<String, Object> m : st.records("mission")) {
                                if (String.valueOf(m.get("id")).equals(String.valueOf(x.get("mission_id")))) {
                                    key.put("mission_name", m.get("name"));
                                }
                            }
                        }
                    }
                    out.add(key);
                }
                return ok(out);
            }
            case "device/cates":
                return ok(catalogue(r.has("name") ? r.str("name") : r.str("cate_type")));
            case "deviceCates/detail":
                for (Map<String, Object> c : catalogue("")) {
                    if (String.valueOf(c.get("id")).equals(r.str("id"))) {
                        return ok(c);
                    }
                    // By device_type: that model's entry (its own guide).
                    for (Object t : (List<?>) c.get("type")) {
                        if (r.has("device_type") && r.str("device_type").equals(((Map<?, ?>) t).get("device_type"))) {
                            return ok(t);
                        }
                    }
                }
                return fail(4404, "No such category");
            case "deviceShare/add":
                return share(r, uid);
            case "deviceShare/list": {
                // My shared: each device the user shares, once, with its share count (share_cnt).
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> d : st.devices) {
                    if (uid.equals(d.get("owner")) && st.shares.stream().anyMatch(s -> d.get("device_id").equals(s.get("device_id")) && !refused(s))) {
                        out.add(deviceView(d, uid));
                    }
                }
                return ok(out);
            }
            case "deviceShare/users": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> s : st.shares) {
                    if (uid.equals(s.get("owner")) && r.str("device_id").equals(s.get("device_id")) && !refused(s)) {
                        out.add(shareView(s));
                    }
                }
                return ok(out);
            }
            case "deviceShare/receiveList": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> s : st.shares) {
                    if (uid.equals(s.get("share_uid"))) {
                        Map<String, Object> v = shareView(s);
                        v.put("nickname", v.get("share_nickname"));  // the receiver's row names the sharer
                        out.add(v);
                    }
                }
                return ok(out);
            }
            case "deviceShare/update":
            case "deviceShare/permission":
                for (Map<String, Object> s : st.shares) {
                    boolean mine = uid.equals(s.get("owner")) || uid.equals(s.get("share_uid"));
                    boolean match = r.has("share_id") || r.has("id") ? (r.has("id") ? r.str("id") : r.str("share_id")).equals(String.valueOf(s.get("id")))
                            : r.str("device_id").equals(s.get("device_id")) && (!r.has("share_uid") || r.str("share_uid").equals(s.get("share_uid")));
                    if (mine && match) {
                        for (String k : new String[]{"permission", "status"}) {
                            if (r.has(k)) {
                                s.put(k, r.str(k));
                            }
                        }
                    }
                }
                return ok(null);
            case "deviceShare/del":
                st.shares.removeIf(s -> r.str("device_id").equals(s.get("device_id"))
                        && (r.has("share_uid") ? r.str("share_uid").equals(s.get("share_uid")) && uid.equals(s.get("owner"))
                        : uid.equals(s.get("share_uid")) || uid.equals(s.get("owner"))));
                return ok(null);
            case "video/list": {
                List<Map<String, Object>> rows = r.num("page", 1) > 1 ? new ArrayList<>() : videos(r, uid);
                return ok(rows, "videos", rows);
            }
            case "video/cloudsPlayList": {
                // The cloud recording of a day: the device's clips from start_time on, as time spans.
                List<Object> times = new ArrayList<>();
                for (Map<String, Object> v : videos(r, uid)) {
                    times.add(0, map("start_time", v.get("event_start"), "end_time", v.get("event_end")));
                }
                return ok(null, "play_url", server.baseUrl() + "/files/cloud/" + r.str("device_id") + ".m3u8?start_time=" + r.str("start_time"), "times", times);
            }
            case "firmware/check":
                return iotV2(r, "/firmware/check", uid);
            case "device/musics":
            case "music/lists": {
                Object playing = st.state(r.str("device_id"), null).get("cry_play_id");
                List<Object> out = new ArrayList<>();
                for (String[] m : new String[][]{{"1", "Lullaby"}, {"2", "Rain"}, {"3", "Ocean waves"}}) {
                    out.add(map("id", m[0], "name", m[1], "url", server.baseUrl() + "/files/music/" + m[0] + ".mp3", "play", m[0].equals(String.valueOf(playing)) ? 1 : 0));
                }
                return ok(out);
            }
            case "timer/update": {
                Map<String, Object> t = find(r, "timer", uid);
                if (t == null) {
                    t = st.addRecord("timer", map("user_id", uid));
                    t.put("timer_key", "timer_" + t.get("id"));
                }
                for (Map.Entry<String, Object> e : r.params.entrySet()) {
                    if (!"timer_key".equals(e.getKey())) {
                        t.put(e.getKey(), "exc".equals(e.getKey()) ? CloudServer.maps(e.getValue()) : e.getValue());
                    }
                }
                return ok(view(t));
            }
            case "timer/list":
                return ok(timers(r.str("device_id")));
            case "lightMode":
                return ok(lightModes(r.str("device_id")));
            case "lightMode/update":
            case "lightMode/run":
                for (Map<String, Object> m : lightModes(r.str("device_id"))) {
                    boolean hit = r.str("mode").equals(String.valueOf(m.get("mode")));
                    if (path.endsWith("run")) {
                        m.put("selected", hit ? 1 : 0);
                        if (hit) {
                            command(r.str("device_id"), CloudServer.GSON.toJson(map("light_brightness", m.get("light_brightness"), "cct_value", m.get("color_temperature"))), uid);
                        }
                    } else if (hit) {
                        for (String k : new String[]{"name", "name_en", "light_brightness", "color_temperature"}) {
                            if (r.has(k)) {
                                m.put(k, r.str(k));
                            }
                        }
                    }
                }
                return ok(null);
            case "video/del":
                if (r.has("video_id")) {
                    r.params.put("id", r.str("video_id"));
                }
                return delete(r, "video", uid);
            case "video/read":
                for (Map<String, Object> m : st.records("video")) {
                    if (uid.equals(m.get("user_id")) && (!r.has("device_id") || r.str("device_id").equals(m.get("device_id")))
                            && (!r.has("video_id") || r.str("video_id").equals(String.valueOf(m.get("id"))))) {
                        m.put("is_read", 1);
                    }
                }
                return ok(null);
            case "video/daily": {
                TreeSet<String> days = new TreeSet<>();
                for (Map<String, Object> m : st.records("video")) {
                    if (uid.equals(m.get("user_id")) && (!r.has("device_id") || r.str("device_id").equals(m.get("device_id")))) {
                        days.add(String.valueOf(m.get("create_time")).substring(0, 10));
                    }
                }
                return ok(new ArrayList<>(days));
            }
            case "mission/detail":
                for (Map<String, Object> m : st.records("mission")) {
                    if (r.str("id").equals(String.valueOf(m.get("id")))) {
                        return ok(view(m));
                    }
                }
                return fail(4404, "No such scene");
            case "mission/run":
                for (Map<String, Object> m : st.records("mission")) {
                    if (r.str("id").equals(String.valueOf(m.get("id")))) {
                        runScene(m, uid);
                        return ok(view(m));
                    }
                }
                return fail(4404, "No such scene");
            case "mission": {
                List<Object> one = new ArrayList<>();
                List<Object> smart = new ArrayList<>();
                for (Map<String, Object> m : st.records("mission")) {
                    String type = String.valueOf(m.get("type"));
                    if (uid.equals(m.get("user_id")) && !"3".equals(type)) {
                        ("0".equals(type) ? one : smart).add(map("id", m.get("id"), "name", m.get("name"), "icon", m.get("icon"), "switch", m.get("switch"),
                                "type", type, "dir_count", CloudServer.maps(m.get("directions")).size()));
                    }
                }
                return ok(map("one", one, "smart", smart));
            }
            case "mission/update": {
                // A scene switch key's scene comes with the key (value) and no type; it is kept as type 3 under (device_id, value).
                boolean key = r.has("value") && !r.has("type");
                Map<String, Object> m = key ? keyScene(uid, r.str("device_id"), r.str("value")) : find(r, "mission", uid);
                if (m == null) {
                    m = st.addRecord("mission", map("user_id", uid, "switch", 1));
                }
                for (Map.Entry<String, Object> e : r.params.entrySet()) {
                    if (!"id".equals(e.getKey())) {
                        m.put(e.getKey(), e.getValue());
                    }
                }
                if (key) {
                    m.put("type", 3);
                }
                m.put("conditions", sceneRows(r.params.get("conditions"), "c"));
                m.put("directions", sceneRows(r.params.get("directions"), "t"));
                return ok(view(m));
            }
            case "mission/list": {
                Map<String, Object> m = keyScene(uid, r.str("device_id"), r.str("value"));
                return ok(m == null ? null : view(m));
            }
            case "mission/condition":
            case "mission/command":
                return ok(sceneOptions(path.endsWith("condition") ? "c" : "t", r.has("device_id") && st.device(r.str("device_id"), null) != null
                        ? String.valueOf(st.device(r.str("device_id"), null).get("device_type")) : r.str("device_type")));
            case "mission/devices": {
                List<Object> out = new ArrayList<>();
                for (Object d : devicesOf(uid, null, null)) {
                    if (!"1".equals(r.str("type")) || !sceneOptions("c", String.valueOf(((Map<?, ?>) d).get("device_type"))).isEmpty()) {
                        out.add(d);
                    }
                }
                return ok(out);
            }
            case "mission/icons": {
                List<Object> out = new ArrayList<>();
                for (String name : new String[]{"Home", "Leave", "Sleep", "Wake up"}) {
                    out.add(map("icon", server.baseUrl() + "/html/icons/" + name.toLowerCase().replace(' ', '_') + ".png", "name", name));
                }
                return ok(out);
            }
            case "mission/home":
            case "mission/old": {
                // Recommended scenes: going home puts the camera to sleep, leaving home and looking after
                // an elder wake it up; the elder's scene is triggered by a fall sensor.
                boolean old = path.endsWith("old");
                Map<String, Object> dir = recommended(uid, "t", old || "1".equals(r.str("type")) ? "sleep_off" : "sleep_on");
                Map<String, Object> d = map("icon", server.baseUrl() + "/html/icons/" + (old ? "elder" : "home") + ".png", "exist", dir.get("exist"),
                        "directions", Collections.singletonList(dir));
                if (old) {
                    d.put("conditions", Collections.singletonList(recommended(uid, "c", "fall")));
                }
                return ok(d);
            }
            case "iot/api":
            case "iot/get":
                return iot(r, user);
            case "qcloud/info": {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("qcloud_bucket", "app-files");
                d.put("qcloud_region", "local");
                return ok(d);
            }
            case "qcloud/tempKey": {
                String token = st.randomHex(16);
                st.cosTokens.add(token);
                Map<String, Object> cred = new LinkedHashMap<>();
                cred.put("tmpSecretId", "id-" + st.randomHex(4));
                cred.put("tmpSecretKey", "key-" + st.randomHex(8));
                cred.put("sessionToken", token);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("credentials", cred);
                long now = System.currentTimeMillis() / 1000;
                d.put("startTime", now);
                d.put("expiredTime", now + 1800);
                return ok(d);
            }
            case "city/search":
                return ok(cities(r.str("countyname")));
            case "timezone/list":
            case "lock/noticeLogs": {
                if (!r.isGet()) {
                    return generic(r, path, user);
                }
                // A lock's notice log comes a page at a time the paginator's way: the rows under data.data.
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> rec : st.records(path)) {
                    if (matches(rec, r, uid) && r.num("page", 1) == 1) {
                        out.add(view(rec));
                    }
                }
                return ok(map("data", out, "current_page", r.num("page", 1)));
            }
            case "lockUser":
            case "lockUsersNew": {
                // One user of a lock, named by its number in the lock: listed alone with its ways to open, renamed
                // (nickname, profile, open_push) where the lock's users are kept, or one of its ways (type_id, as the
                // lock numbered it) named; a fingerprint's name is the user's finger_name too.
                Map<String, Object> u = lockUser(r.str("device_id"), r.str("lock_inside_user_id"));
                if (u == null) {
                    return generic(r, path, user);
                }
                if (r.isGet()) {
                    return ok(Collections.singletonList(view(u)));
                }
                if (!r.has("type_id")) {
                    r.params.remove("device_id");  // the user stays with its lock (a gateway's request names the gateway)
                    u.putAll(r.params);
                    return ok(view(u));
                }
                for (Object way : (List<?>) u.getOrDefault("type_list", new ArrayList<>())) {
                    if (r.str("type_id").equals(String.valueOf(((Map<?, ?>) way).get("type_id")))) {
                        ((Map<String, Object>) way).put("name", r.str("name"));
                        if ("2".equals(((Map<?, ?>) way).get("type"))) {
                            u.put("finger_name", r.str("name"));
                        }
                    }
                }
                return ok(view(u));
            }
            case "lockUser/forces":
            case "lockUser/forcesNew": {
                // A lock's users (as lockUser and lockUsersNew keep them) with their duress marks.
                List<Object> out = new ArrayList<>();
                if (r.num("page", 1) == 1) {
                    for (Map<String, Object> u : lockUsers(r.str("device_id"))) {
                        out.add(view(u));
                    }
                }
                return ok(out);
            }
            case "lockUser/force":
                // Marks (switch 1) or unmarks a user's fingerprint (type 0) or password (type 1) as the duress one.
                for (String c : new String[]{"lockUser", "lockUsersNew"}) {
                    for (Map<String, Object> u : st.records(c)) {
                        if (r.str("id").equals(String.valueOf(u.get("id")))) {
                            u.put(r.num("type", 0) == 1 ? "force_password" : "force_finger", r.num("switch", 0));
                        }
                    }
                }
                return ok(null);
            case "lockPassword":
                // A cycle password's weekdays are kept as the text the password list reads: "[1, 2, 3]";
                // its list (type 0 once, 2 cycle) follows from them.
                if (r.has("cycle")) {
                    r.params.put("cycle", String.valueOf(r.list("cycle")));
                }
                if (!r.isGet() && !r.has("type")) {
                    r.params.put("type", r.has("cycle") ? 2 : 0);
                }
                if (!r.isGet() && r.has("begin")) {
                    // The list shows when it starts: begin (seconds, or milliseconds) as its date and time.
                    long begin = Long.parseLong(r.str("begin"));
                    String start = CloudStore.time(begin < 100000000000L ? begin * 1000 : begin);
                    r.params.put("date", start.substring(0, 10));
                    r.params.put("time", start.substring(11, 16));
                }
                return generic(r, path, user);
            case "lockPlan":
            case "lockPlan/update":
                // A plan is for a user of the lock, named by its id (lock_user_id): the list shows that user's nickname.
                for (String c : new String[]{"lockUser", "lockUsersNew"}) {
                    for (Map<String, Object> u : st.records(c)) {
                        if (!r.isGet() && r.has("lock_user_id") && r.str("lock_user_id").equals(String.valueOf(u.get("id")))) {
                            r.params.put("nickname", u.get("nickname"));
                        }
                    }
                }
                return generic(r, path, user);
            case "timerVoice":
            case "timerVoice/update":
            case "leaveMsg": {
                // A lock's message is for one of its users, named by its id (lock_user_id, as the I9M's member list gives it)
                // or by its number in the lock (user_num, the proxy locks'): the list shows that user's nickname.
                for (Map<String, Object> u : lockUsers(r.str("device_id"))) {
                    if (!r.isGet() && (r.str("lock_user_id").equals(String.valueOf(u.get("id"))) || r.str("user_num").equals(String.valueOf(u.get("user_num"))))) {
                        r.params.put("nickname", u.get("nickname"));
                    }
                }
                if ("leaveMsg".equals(path) && !r.isGet()) {
                    r.params.putIfAbsent("leave_key", "");  // a new message's key is its id
                }
                if (!"leaveMsg".equals(path) || !r.isGet()) {
                    return generic(r, path, user);
                }
                // The proxy locks' messages come as a map of them by their key (leave_key), a page at a time.
                Map<String, Object> byKey = new LinkedHashMap<>();
                for (Map<String, Object> m : st.records(path)) {
                    if (matches(m, r, uid) && r.num("page", 1) == 1) {
                        byKey.put(String.valueOf(m.get("leave_key")), view(m));
                    }
                }
                return ok(byKey);
            }
            case "timezone/new": {
                List<Object> out = new ArrayList<>();
                for (String id : TimeZone.getAvailableIDs()) {
                    if (id.contains("/") && !id.startsWith("Etc") && !id.startsWith("SystemV")) {
                        Map<String, Object> z = new LinkedHashMap<>();
                        int off = TimeZone.getTimeZone(id).getRawOffset() / 60000;
                        z.put("name", id);
                        z.put("time_zone", String.format("GMT%s%02d:%02d", off < 0 ? "-" : "+", Math.abs(off) / 60, Math.abs(off) % 60));
                        out.add(z);
                    }
                }
                return ok(out);
            }
            default:
                return generic(r, path, user);
        }
    }

    // ---------------------------------------------------------------- account

    private String account(Req r) {
        if (r.has("tel")) {
            return r.str("tel");
        }
        return r.has("email") ? r.str("email") : r.str("username");
    }

    private boolean codeMatches(String account, String code) {
        String issued = st.lastSmsCode(account);
        return issued != null && issued.equals(code);
    }

    private Reply serverList(Req r) {
        String base = server.baseUrl();
        Map<String, Object> app = new LinkedHashMap<>();
        app.put("appid", "local-app");
        app.put("auth_url", base + "/api/v2/jckd/auth");
        app.put("iot_url", base);
        app.put("sound_appid", "local-sound");
        app.put("wmq_server", server.mqttHost);
        app.put("wmq_port", server.mqttPort);
        app.put("turn_server", "127.0.0.1");
        app.put("turn_port", 3478);
        List<Object> out = new ArrayList<>();
        String[][] regions = {{"0", "18", "China", "中国内地"}, {"1", "1", "United States", "美国"}};
        for (String[] c : regions) {
            Map<String, Object> country = new LinkedHashMap<>();
            country.put("server_id", c[1]);
            country.put("name_en", c[2]);
            country.put("name_cn", c[3]);
            country.put("name", "en".equals(r.header("lang")) ? c[2] : c[3]);  // in the app's language (its "lang" header)
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("addr", base);
            s.put("country", Integer.parseInt(c[0]));
            s.put("app", app);
            s.put("countries", Collections.singletonList(country));
            out.add(s);
        }
        return ok(out);
    }

    private Reply login(Map<String, Object> u) {
        String token = st.randomHex(16);
        st.sessions.put(token, (String) u.get("user_id"));
        Map<String, Object> d = userInfo(u);
        d.put("token", token);
        String authToken = st.randomHex(16);
        st.authTokens.put(authToken, (String) u.get("user_id"));
        d.put("auth_token", authToken);
        d.put("topic", "user/" + u.get("user_id"));
        d.put("server", server.baseUrl());
        d.put("country", "CN");
        return ok(d);
    }

    private Map<String, Object> userInfo(Map<String, Object> u) {
        Map<String, Object> d = view(u);
        String uid = (String) u.get("user_id");
        Map<String, Object> home = st.home(u.get("home_id"));
        if ((home == null || !((List<?>) home.get("members")).contains(uid)) && !st.homesOf(uid).isEmpty()) {
            home = st.homesOf(uid).get(0);
            u.put("home_id", home.get("id"));
        }
        if (home != null) {
            d.put("home_id", home.get("id"));
            d.put("home_name", home.get("home_name"));
            d.put("areaid", home.get("areaid"));
            d.put("countyname", home.get("countyname"));
            d.put("share_home", uid.equals(home.get("owner")) ? 0 : 1);
        }
        int n = 0;
        for (Map<String, Object> dv : st.devices) {
            if (uid.equals(dv.get("owner")) && dv.get("gateway_id") == null) {
                n++;
            }
        }
        d.put("device_num", n);
        return d;
    }

    // ---------------------------------------------------------------- homes and rooms

    /** The user's default home once one is deleted or left: the first that remains (user.home_id follows). */
    private Map<String, Object> defaultHome(Map<String, Object> user) {
        Map<String, Object> u = userInfo(user);
        return map("home_id", u.get("home_id"), "home_name", u.get("home_name"), "areaid", u.get("areaid"),
                "countyname", u.get("countyname"), "share_home", u.get("share_home"));
    }

    private Map<String, Object> homeView(Map<String, Object> h, String uid) {
        Map<String, Object> v = view(h);
        v.put("home_id", h.get("id"));
        v.put("self", uid != null && uid.equals(h.get("owner")) ? 1 : 0);
        int groups = 0;
        for (Map<String, Object> g : st.groups) {
            if (String.valueOf(h.get("id")).equals(String.valueOf(g.get("home_id")))) {
                groups++;
            }
        }
        v.put("group_num", groups);
        v.put("device_num", devicesOf(uid, String.valueOf(h.get("id")), null).size());
        v.put("member_num", ((List<?>) h.get("members")).size());
        return v;
    }

    private List<Object> groupsOf(String homeId) {
        List<Map<String, Object>> gs = new ArrayList<>();
        for (Map<String, Object> g : st.groups) {
            if (homeId == null || homeId.isEmpty() || homeId.equals(String.valueOf(g.get("home_id")))) {
                gs.add(g);
            }
        }
        gs.sort((a, b) -> Integer.compare(((Number) a.get("seq")).intValue(), ((Number) b.get("seq")).intValue()));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : gs) {
            out.add(groupView(g));
        }
        return out;
    }

    private Map<String, Object> groupView(Map<String, Object> g) {
        Map<String, Object> v = view(g);
        v.put("id", g.get("group_id"));
        int n = 0;
        for (Map<String, Object> d : st.devices) {
            if (String.valueOf(g.get("group_id")).equals(String.valueOf(d.get("group_id")))) {
                n++;
            }
        }
        v.put("group_device_cnt", n);
        return v;
    }

    private void moveToGroup(String deviceId, Map<String, Object> g) {
        for (Map<String, Object> d : st.devices) {
            if (deviceId.equals(d.get("device_id"))) {
                d.put("group_id", g == null ? "0" : String.valueOf(g.get("group_id")));
                d.put("group_name", g == null ? "" : g.get("group_name"));
            }
        }
    }

    private static void reorder(List<Map<String, Object>> items, String idKey, List<String> order) {
        for (Map<String, Object> it : items) {
            int i = order.indexOf(String.valueOf(it.get(idKey)));
            if (i >= 0) {
                it.put("seq", i);
            }
        }
    }

    // ---------------------------------------------------------------- devices

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> visible(String uid) {
        Set<String> homeIds = new HashSet<>();
        for (Map<String, Object> h : st.homesOf(uid)) {
            homeIds.add(String.valueOf(h.get("id")));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : st.devices) {
            boolean shared = false;
            for (Map<String, Object> s : st.shares) {
                shared |= s.get("device_id").equals(d.get("device_id")) && uid.equals(s.get("share_uid")) && "1".equals(String.valueOf(s.get("status")));
            }
            // A weather station's camera is listed by its station alone (station/station_camera_list).
            if ((uid.equals(d.get("owner")) || homeIds.contains(String.valueOf(d.get("home_id"))) || shared) && d.get("station_id") == null) {
                out.add(d);
            }
        }
        return out;
    }

    /** The devices of a home (with those shared with the user) and, when groupId is given, of one room. */
    private List<Object> devicesOf(String uid, String homeId, String groupId) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : visible(uid)) {
            boolean sharedIn = !uid.equals(d.get("owner")) && st.home(d.get("home_id")) != null
                    && !((List<?>) st.home(d.get("home_id")).get("members")).contains(uid);
            if ((homeId == null || homeId.equals(String.valueOf(d.get("home_id"))) || sharedIn)
                    && (groupId == null || groupId.equals(String.valueOf(d.get("group_id"))))) {
                out.add(deviceView(d, uid));
            }
        }
        return out;
    }

    private Map<String, Object> deviceView(Map<String, Object> d, String uid) {
        Map<String, Object> v = new LinkedHashMap<>(st.state(d.get("device_id"), null));
        v.putAll(view(d));
        boolean mine = uid != null && uid.equals(d.get("owner"));
        v.put("is_share", mine ? "0" : "1");
        int shareCnt = 0;
        for (Map<String, Object> s : st.shares) {
            if (s.get("device_id").equals(d.get("device_id")) && !refused(s)) {
                shareCnt++;
                if (!mine && uid != null && uid.equals(s.get("share_uid"))) {
                    v.put("permission", s.get("permission"));
                }
            }
        }
        v.put("share_cnt", shareCnt);
        Map<String, Object> h = st.home(d.get("home_id"));
        v.put("home_name", h == null ? "" : h.get("home_name"));
        return v;
    }

    private static Object subdev(Req r) {
        if (r.has("subdev_id")) {
            return r.str("subdev_id");
        }
        return r.has("sub_id") ? r.str("sub_id") : null;
    }

    private Reply bind(Req r, Map<String, Object> user) {
        String uid = (String) user.get("user_id");
        boolean sub = r.has("gateway_id") && !r.str("gateway_id").equals(r.str("device_id"));
        // An IR remote added under a blaster comes without an id of its own: it gets one here.
        String deviceId = r.has("device_id") ? r.str("device_id") : "IR" + st.newId();
        Map<String, Object> d = st.device(deviceId, null);
        if (d != null && !uid.equals(d.get("owner"))) {
            return fail(4201, "The device is bound to another account");
        }
        if (d == null) {
            Object homeId = r.has("home_id") ? r.str("home_id") : user.get("home_id");
            // A device that joined by itself is of the type it told the cloud; one bound with no device_type
            // (a gateway, a camera added by serial) is of the type its serial's letters name.
            Object type = r.has("device_type") ? r.str("device_type") : st.stateOf(deviceId, null, "device_type");
            // A C1 plug (cate_type 3, as the app binds it) is a gateway of its own, as the app opens it.
            d = st.addDevice(uid, homeId, null, deviceId, sub ? r.str("gateway_id") : "3".equals(r.str("cate_type")) ? deviceId : null,
                    type != null ? (String) type : deviceId.replaceAll("\\d*$", ""), r.str("device_name"));
        }
        for (String k : new String[]{"device_name", "cate_type", "kfid", "keylists", "diy_remote", "mac", "extras", "light_device_ids", "scene_id"}) {
            if (r.has(k)) {
                d.put(k, r.str(k));
            }
        }
        if (String.valueOf(d.get("device_type")).startsWith("I-")) {
            d.putIfAbsent("shake", "0");
            d.put("is_remote", "0");
        }
        if ("1".equals(r.str("diy_remote"))) {
            // A custom remote: a code set of its own, holding the keys the user learned.
            String kfid = "DIY-" + st.newId();
            d.put("kfid", kfid);
            d.put("is_remote", "1");
            for (String key : r.list("keylists")) {
                Map<String, Object> k = st.addRecord("ir/diykey", CloudServer.toMap(key));
                k.put("kfid", kfid);
                k.put("keyid", String.valueOf(k.get("id")));
            }
        }
        if (r.has("group_name")) {
            for (Map<String, Object> g : st.groups) {
                if (r.str("group_name").equals(g.get("group_name")) && String.valueOf(g.get("home_id")).equals(String.valueOf(d.get("home_id")))) {
                    moveToGroup(deviceId, g);
                }
            }
        }
        // Bound, it waits no more: the bind-status query no longer answers it.
        st.records("bind_status").removeIf(p -> deviceId.equals(p.get("device_id")));
        return ok(deviceView(d, uid));
    }

    /**
     * A device command as uploadDeviceData sends it: {"ACTION":"SET_SIMPLE_FIELD","VALUE":{..}},
     * another SET_/GET_ action, {"GDC":[fields]} (a read), or flat fields with an optional
     * subdev_id. Fields set are kept as the device's state, so a later status read returns them.
     */
    @SuppressWarnings("unchecked")
    private Reply command(String deviceId, String data, String uid) {
        if (!hasDevice(deviceId)) {
            return fail(4404, "No such device");
        }
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("device_id", deviceId);
        rec.put("data", data);
        rec.put("user_id", uid);
        rec.put("time", System.currentTimeMillis());
        st.commands.add(rec);
        Map<String, Object> cmd = CloudServer.toMap(data);
        Object action = cmd.get("ACTION");
        if (cmd.containsKey("GDC") || (action != null && String.valueOf(action).startsWith("GET_"))) {
            return status(deviceId, data);
        }
        if (action != null && String.valueOf(action).endsWith("_TASK")) {
            return task(deviceId, String.valueOf(action), cmd.get("VALUE"), uid);
        }
        Map<String, Object> fields = new LinkedHashMap<>(cmd);
        if (action != null) {
            fields.clear();
            Object value = cmd.get("VALUE");
            if (value instanceof Map) {
                fields.putAll((Map<String, Object>) value);
            }
            if (!"SET_SIMPLE_FIELD".equals(action)) {
                fields.put(String.valueOf(action).toLowerCase(), value == null ? 1 : value);
            }
        }
        Object sub = fields.remove("subdev_id");
        if (sub == null) {
            sub = cmd.get("subdev_id");
        }
        if (sub == null && (fields.containsKey("user_category") || fields.containsKey("add_type"))) {
            // A gateway (the One-Key panel) hands a lock-user command that names no sub-device on to the lock it holds.
            sub = heldLock(deviceId);
        }
        if (fields.containsKey("reset_afl")) {
            // A fresh-air machine told to reset a filter (1 low, 2 mid, 3 high) sets that filter's level to 100.
            fields.put(new String[]{"afl_l", "afl_m", "afl_h"}[Integer.parseInt(String.valueOf(fields.get("reset_afl")).replace(".0", "")) - 1], 100);
        }
        if (fields.containsKey("set_format_tf")) {
            // A camera formats its own TF card: the command goes on to it (the video stand-in), and what it reports is kept.
            fields.putAll(com.galsania.avlib.basemedia.MediaNative.formatTfCard(deviceId));
        }
        if (fields.containsKey("user_category")) {
            // A lock told to add a user (SET_LOCK_USER_ADD, or the flat form) gives it the next free user number.
            int num = 1;
            for (Map<String, Object> u : lockUsers(deviceId)) {
                if (u.get("user_num") != null) {
                    num = Math.max(num, Integer.parseInt(String.valueOf(u.get("user_num")).replace(".0", "")) + 1);
                }
            }
            // Its list shows it with no way to open yet.
            st.addRecord(action != null ? "lockUser" : "lockUsersNew", map("device_id", sub != null ? sub : deviceId, "user_id", uid, "user_num", num,
                    "lock_inside_user_id", num, "user_category", fields.get("user_category"), "nickname", "", "type_list", new ArrayList<>()));
            fields.put("user_num", num);
        }
        if (fields.containsKey("motor_direction") && st.state(deviceId, sub).containsKey("open_pct")) {
            // A curtain told up runs fully open (open_pct 100, its slider's top) and told down fully shut (0); a roller
            // shutter's open_pct is how far it is let down, so told up it rolls fully up (0) and down fully down (100).
            // Either the other way round when its motor is reversed (motor_reverse 1); stop leaves it where it is.
            // It reports where it is.
            String dir = String.valueOf(fields.remove("motor_direction"));
            boolean reversed = "1".equals(String.valueOf(st.state(deviceId, sub).get("motor_reverse")));
            boolean shutter = st.device(deviceId, sub) != null && "G-RM".equals(st.device(deviceId, sub).get("device_type"));
            fields.put("open_pct", "stop".equals(dir) ? st.state(deviceId, sub).get("open_pct") : "up".equals(dir) != reversed != shutter ? 100 : 0);
        }
        Map<String, Object> update = null;
        Map<String, Object> lockUser = fields.containsKey("add_type") ? lockUser(deviceId, fields.get("user_num")) : null;
        if (lockUser != null) {
            // A lock told to enrol a way to open (add_type 1 password, 2 fingerprint, 3 card) for a user: once given,
            // the way is the user's, under a number of its own (type_id), and the lock reports it (UPDATEUSER).
            String type = String.valueOf(fields.get("add_type"));
            Map<String, Object> way = map("type", type, "type_id", String.valueOf(st.newId()), "name", "");
            ((List<Object>) lockUser.computeIfAbsent("type_list", k -> new ArrayList<>())).add(way);
            lockUser.put(new String[]{"password", "finger", "card"}[Integer.parseInt(type) - 1], 1);
            update = map("update_type", "1", "user_num", String.valueOf(fields.get("user_num")), "type", type, "type_id", way.get("type_id"));
        }
        if (fields.get("bind_subdev") instanceof Map) {
            // A gateway told to take (action 0) or let go of (1) a device of its own (a Wi-Fi lock): the device keeps
            // the gateway it is bound to as its gateway_id.
            Map<?, ?> bind = (Map<?, ?>) fields.get("bind_subdev");
            for (String id : CloudServer.splitList(bind.get("subdev_list"))) {
                Map<String, Object> d = st.device(id, null);
                if (d != null && d.get("gateway_id") == null && "0".equals(String.valueOf(bind.get("action")))) {
                    st.state(id, null).put("gateway_id", deviceId);
                } else if (d != null) {
                    st.state(id, null).remove("gateway_id", deviceId);
                }
            }
        }
        Map<String, Object> state = st.state(deviceId, sub);
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            if (e.getValue() instanceof Map && state.get(e.getKey()) instanceof Map) {
                // A field holding fields (a gateway AC controller's unit, airN) takes those sent and keeps the others.
                ((Map<String, Object>) state.get(e.getKey())).putAll((Map<String, Object>) e.getValue());
            } else {
                state.put(e.getKey(), e.getValue());
            }
        }
        Map<String, Object> dev = st.device(deviceId, sub);
        if (dev != null && dev.get("gateway_id") != null && !fields.isEmpty()) {
            st.addRecord("gateway/log", map("device_id", dev.get("device_id"), "gateway_id", dev.get("gateway_id"),
                    "msg", fields.entrySet().stream().map(e -> e.getKey() + ": " + e.getValue()).collect(Collectors.joining(", "))));
        }
        Map<String, Object> reply = new LinkedHashMap<>(state);
        if (sub != null) {
            reply.put("subdev_id", sub);
        }
        // What the device reports back once it has applied the command.
        Map<String, Object> report = new LinkedHashMap<>(fields);
        if (sub != null) {
            report.put("subdev_id", sub);
        }
        if (fields.get("pair_module") instanceof Map && "1".equals(String.valueOf(((Map<?, ?>) fields.get("pair_module")).get("action")).replace(".0", ""))
                && state.get("found") != null) {
            // A gateway told to pair reports the devices in pairing mode near it.
            report.put("find_subdev_list", state.get("found"));
        }
        Object remote = state.get("ir_remote");
        if (remote != null && (fields.containsKey("Learn_infrared") || fields.containsKey("adapt_infrared"))) {
            // An IR hub told to learn or match catches the next key pressed on the remote held up to it (ir_remote,
            // a code set of the library) and reports that key's code.
            int key = ((Number) state.merge("ir_pressed", 1, (a, b) -> ((Number) a).intValue() + 1)).intValue() - 1;
            report.put("code", irCode(String.valueOf(remote), key % irKeys(String.valueOf(remote)).length));
        }
        Map<String, Object> push = new LinkedHashMap<>();
        // The message type the device's screen reads: an IR hub's, a drying rack's and an air monitor's reports are
        // DEVICECHANGE.
        push.put("type", update != null ? "UPDATEUSER" : dev != null && CHANGE_REPORTS.contains(String.valueOf(dev.get("device_type")))
                ? "DEVICECHANGE" : "DEVICE_REPORT");
        push.put("device_id", deviceId);
        push.put("data", update != null ? update : report);
        st.push(st.watchers(deviceId), CloudServer.GSON.toJson(push));
        return ok(reply);
    }

    /**
     * Countdown tasks a device keeps (SET_..._ADD_COUNTDOWN_TASK adds one, SET_DEL_COUNTDOWN_TASK cancels it by id): the
     * device takes the fields of before at once and those of todo when its countdown (seconds) ends, reporting each as
     * it does for a command.
     */
    @SuppressWarnings("unchecked")
    private Reply task(String deviceId, String action, Object value, String uid) {
        Map<String, Object> v = value instanceof Map ? new LinkedHashMap<>((Map<String, Object>) value) : new LinkedHashMap<>();
        // A gateway's task names the sub-device it is for; it is kept with that sub-device.
        Object target = v.containsKey("device_id") && hasDevice(String.valueOf(v.get("device_id"))) ? v.get("device_id") : deviceId;
        List<Object> tasks = (List<Object>) st.state(target, null).computeIfAbsent("task_list", k -> new ArrayList<>());
        if (action.contains("_DEL_")) {
            for (Map<String, Object> state : st.states.values()) {
                Object list = state.get("task_list");
                if (list instanceof List) {
                    ((List<Object>) list).removeIf(t -> String.valueOf(((Map<String, Object>) t).get("id")).equals(String.valueOf(v.get("id"))));
                }
            }
            ScheduledFuture<?> running = countdowns.remove(String.valueOf(v.get("id")));
            if (running != null) {
                running.cancel(false);
            }
            return ok(v);
        }
        String id = String.valueOf(st.newId());
        v.put("id", id);
        v.put("t_time", v.get("countdown"));
        tasks.add(v);
        Object sub = target.equals(deviceId) ? null : target;
        take(deviceId, sub, v.get("before"), uid);
        countdowns.put(id, CLOCK.schedule(() -> {
            synchronized (st) {
                tasks.remove(v);
                countdowns.remove(id);
                take(deviceId, sub, v.get("todo"), uid);
            }
        }, (long) Double.parseDouble(String.valueOf(v.get("countdown"))), TimeUnit.SECONDS));
        return ok(v);
    }

    /** A device (or a gateway's sub-device) taking the fields of a countdown task as it takes a command's. */
    @SuppressWarnings("unchecked")
    private void take(String deviceId, Object sub, Object fields, String uid) {
        if (fields instanceof Map && !((Map<String, Object>) fields).isEmpty()) {
            Map<String, Object> cmd = new LinkedHashMap<>((Map<String, Object>) fields);
            if (sub != null) {
                cmd.put("subdev_id", sub);
            }
            command(deviceId, CloudServer.GSON.toJson(cmd), uid);
        }
    }

    /** The users of a lock, as lockUser and lockUsersNew keep them; a gateway's are those of the lock it holds. */
    private List<Map<String, Object>> lockUsers(Object deviceId) {
        List<Map<String, Object>> out = new ArrayList<>();
        Object lock = heldLock(deviceId);
        for (String c : new String[]{"lockUser", "lockUsersNew"}) {
            for (Map<String, Object> u : st.records(c)) {
                if (String.valueOf(lock != null ? lock : deviceId).equals(String.valueOf(u.get("device_id")))) {
                    out.add(u);
                }
            }
        }
        return out;
    }

    /** The lock a gateway holds as its sub-device (the One-Key panel's gate lock), or null. */
    private Object heldLock(Object gatewayId) {
        for (Map<String, Object> d : st.devices) {
            if (String.valueOf(gatewayId).equals(d.get("gateway_id")) && "LOCK".equals(d.get("device_type"))) {
                return d.get("device_id");
            }
        }
        return null;
    }

    /** The user of a lock with that number in the lock, or null. */
    private Map<String, Object> lockUser(Object deviceId, Object userNum) {
        for (Map<String, Object> u : lockUsers(deviceId)) {
            if (String.valueOf(userNum).equals(String.valueOf(u.get("user_num")))) {
                return u;
            }
        }
        return null;
    }

    private boolean hasDevice(String deviceId) {
        for (Map<String, Object> d : st.devices) {
            if (deviceId.equals(d.get("device_id"))) {
                return true;
            }
        }
        // A device online but not bound yet (provisioned) takes commands too.
        for (Map<String, Object> p : st.records("bind_status")) {
            if (deviceId.equals(p.get("device_id"))) {
                return true;
            }
        }
        return false;
    }

    /** A status read: the fields named in GDC or a GET_SIMPLE_FIELD value, or the whole state. */
    @SuppressWarnings("unchecked")
    private Reply status(String deviceId, String data) {
        if (!hasDevice(deviceId)) {
            return fail(4404, "No such device");
        }
        Map<String, Object> q = CloudServer.toMap(data == null ? "" : data);
        Object sub = q.get("subdev_id");
        Map<?, ?> asked = q.get("VALUE") instanceof Map ? (Map<?, ?>) q.get("VALUE") : new LinkedHashMap<>();
        if (asked.containsKey("key")) {
            // GET_GATEWAY_DEVICE_STATUS {device_id: the sub-device, key: [fields]}; a sub-device the gateway has is online.
            sub = asked.get("device_id");
            st.state(deviceId, sub).put("device_status", st.device(deviceId, sub) == null ? "0" : "1");
        }
        Map<String, Object> state = st.state(deviceId, sub);
        List<String> fields = new ArrayList<>();
        if (asked.containsKey("key")) {
            fields = CloudServer.splitList(asked.get("key"));
        } else if (q.containsKey("GDC")) {
            fields = CloudServer.splitList(q.get("GDC"));
        } else if (q.get("VALUE") instanceof String) {
            fields = CloudServer.splitList(q.get("VALUE"));
            // A read that names the read itself (the fresh-air machine's) asks for every field.
            fields.remove("GET_SIMPLE_FIELD");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        if (String.valueOf(q.get("ACTION")).endsWith("_TASK_LIST")) {
            List<Object> tasks = new ArrayList<>((List<?>) state.getOrDefault("task_list", new ArrayList<>()));
            for (Map<String, Object> t : st.records("timer")) {
                if (deviceId.equals(t.get("device_id"))) {
                    tasks.add(view(t));
                }
            }
            out.put("task_list", tasks);
            out.putAll(timers(deviceId));
        } else if (String.valueOf(q.get("ACTION")).matches("GET_GATEWAY_(FIND_)?DEVICE_LIST")) {
            // A gateway's sub-devices, or (FIND) the devices in pairing mode it has found.
            List<Object> list = new ArrayList<>();
            if (String.valueOf(q.get("ACTION")).contains("FIND")) {
                list.addAll((List<?>) state.getOrDefault("found", new ArrayList<>()));
            } else {
                for (Map<String, Object> d : st.devices) {
                    if (deviceId.equals(d.get("gateway_id"))) {
                        list.add(map("device_id", d.get("device_id"), "device_type", d.get("device_type")));
                    }
                }
            }
            out.put("device_list", list);
        } else if ("GET_COUNTDOWN_TASK".equals(q.get("ACTION"))) {
            // Its countdown tasks running, each with its length (t_time) and the seconds gone of it (countdown).
            List<Object> list = new ArrayList<>();
            for (Object t : (List<?>) state.getOrDefault("task_list", new ArrayList<>())) {
                Map<String, Object> c = new LinkedHashMap<>((Map<String, Object>) t);
                ScheduledFuture<?> running = countdowns.get(String.valueOf(c.get("id")));
                c.put("countdown", String.valueOf((long) Double.parseDouble(String.valueOf(c.get("t_time"))) - (running == null ? 0 : running.getDelay(TimeUnit.SECONDS))));
                list.add(c);
            }
            out.put("countdown_list", list);
        } else if (fields.isEmpty()) {
            out.putAll(state);
        } else {
            for (String f : fields) {
                out.put(f, f.equals("current_version") ? firmwareVersion(state) : state.getOrDefault(f, ""));
            }
        }
        if (sub != null) {
            out.put("subdev_id", sub);
        }
        Map<String, Object> d = st.device(deviceId, sub);
        out.put("online", d == null ? "1" : d.get("online"));
        return ok(out);
    }

    /**
     * Runs a scene: each direction's commands set their values on the named devices. A command of
     * SCENE_OPTIONS sets its field, to its own value or (a ranged one) to the value picked; any
     * other command names the field itself.
     */
    private void runScene(Map<String, Object> mission, String uid) {
        for (Map<String, Object> d : CloudServer.maps(mission.get("directions"))) {
            for (Map<String, Object> cm : CloudServer.maps(d.get("commands"))) {
                if (d.get("device_id") != null && cm.get("command") != null) {
                    String[] o = option("t", String.valueOf(cm.get("command")));
                    Object value = o == null || o[6].isEmpty() ? cm.get("value") : o[6];
                    command(String.valueOf(d.get("device_id")), CloudServer.GSON.toJson(map(o == null ? cm.get("command") : o[5], value)), uid);
                }
            }
        }
        mission.put("last_run", CloudStore.now());
    }

    /**
     * What scenes can use of each device type: conditions ("c") and tasks ("t"). Each row: the
     * device types, kind, name, English and Chinese text, the device field and its value
     * (empty = the value picked), and for a ranged option its unit, min and max.
     */
    private static final String[][] SCENE_OPTIONS = {
            {"C1,G-C1,A806", "t", "power_on", "Turn on", "打开", "power_switch", "1"},
            {"C1,G-C1,A806", "t", "power_off", "Turn off", "关闭", "power_switch", "0"},
            {"G-K2", "t", "switch_1_on", "Key 1 on", "按键1开", "switch_1", "1"},
            {"G-K2", "t", "switch_1_off", "Key 1 off", "按键1关", "switch_1", "0"},
            {"G-K2", "t", "switch_2_on", "Key 2 on", "按键2开", "switch_2", "1"},
            {"G-K2", "t", "switch_2_off", "Key 2 off", "按键2关", "switch_2", "0"},
            {"G-L1", "t", "light_on", "Light on", "开灯", "light_switch", "1"},
            {"G-L1", "t", "light_off", "Light off", "关灯", "light_switch", "0"},
            {"G-L1,A806", "t", "light_brightness", "Brightness", "亮度", "light_brightness", "", "%", "1", "100"},
            {"G-CM", "t", "curtain_open", "Open", "打开", "open_pct", "100"},
            {"G-CM", "t", "curtain_close", "Close", "关闭", "open_pct", "0"},
            {"G-CM", "t", "open_pct", "Open to", "开合度", "open_pct", "", "%", "0", "100"},
            {"Q1,Q1P,Q2,Q2P,Q3", "t", "sleep_on", "Camera asleep", "摄像头休眠", "sleep_switch", "1"},
            {"Q1,Q1P,Q2,Q2P,Q3", "t", "sleep_off", "Camera awake", "摄像头唤醒", "sleep_switch", "0"},
            {"G-MC", "c", "door_open", "Door opened", "门打开", "door_status", "1"},
            {"G-MC", "c", "door_close", "Door closed", "门关闭", "door_status", "0"},
            {"G-TE", "c", "sensor_t_gt", "Temperature above", "温度高于", "sensor_t", "", "℃", "0", "50"},
            {"G-TE", "c", "sensor_t_lt", "Temperature below", "温度低于", "sensor_t", "", "℃", "0", "50"},
            {"G-TE", "c", "sensor_h_gt", "Humidity above", "湿度高于", "sensor_h", "", "%", "0", "100"},
            {"C1,G-C1", "c", "power_switch", "Turned on", "已打开", "power_switch", "1"},
            {"G-K2", "c", "switch_1", "Key 1 on", "按键1开", "switch_1", "1"},
            {"G-K2", "c", "switch_2", "Key 2 on", "按键2开", "switch_2", "1"},
            {"R-F01,R-HE,R-B01,R-D02,R-D02A,R-D02B", "c", "fall", "Fall detected", "检测到跌倒", "fall", "1"},
    };

    private static String[] option(String kind, String name) {
        for (String[] o : SCENE_OPTIONS) {
            if (o[1].equals(kind) && o[2].equals(name)) {
                return o;
            }
        }
        return null;
    }

    /** The conditions or tasks a device type offers, as mission/condition and mission/command list them; a scene switch's keys are its conditions. */
    private static List<Map<String, Object>> sceneOptions(String kind, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String[] o : SCENE_OPTIONS) {
            if (o[1].equals(kind) && Arrays.asList(o[0].split(",")).contains(type)) {
                boolean ranged = o.length > 7;
                out.add(map("device_type", type, "c".equals(kind) ? "condition" : "command", o[2], "brief", o[4], "brief_en", o[3], "title", o[4],
                        "value", o[6], "unit", ranged ? o[7] : "", "min", ranged ? o[8] : "", "max", ranged ? o[9] : "", "sep", ranged ? "1" : ""));
            }
        }
        for (int k = 1; "c".equals(kind) && type.startsWith("G-S-K") && k <= type.charAt(type.length() - 1) - '0'; k++) {
            out.add(map("device_type", type, "condition", "key_" + k, "brief", "按键" + k, "brief_en", "Key " + k, "value", String.valueOf(k), "max", ""));
        }
        return out;
    }

    /** A scene's conditions ("c") or directions ("t") as posted, with their devices' and options' names filled in. */
    private List<Map<String, Object>> sceneRows(Object posted, String kind) {
        List<Map<String, Object>> rows = CloudServer.maps(posted);
        for (Map<String, Object> row : rows) {
            Map<String, Object> d = st.device(row.get("device_id"), null);
            if (d != null) {
                row.put("device_name", d.get("device_name"));
                row.put("device_type", d.get("device_type"));
            }
            List<Map<String, Object>> items = "c".equals(kind) ? Collections.singletonList(row) : CloudServer.maps(row.get("commands"));
            for (Map<String, Object> it : items) {
                String[] o = option(kind, String.valueOf(it.get("c".equals(kind) ? "condition" : "command")));
                if (o != null) {
                    it.putIfAbsent("title", o[4]);
                    it.put("brief", o[4]);
                    it.put("brief_en", o[3]);
                }
            }
            if ("t".equals(kind)) {
                row.put("commands", items);
            }
        }
        return rows;
    }

    /** The scene of a scene switch's key, or null. */
    private Map<String, Object> keyScene(String uid, String deviceId, String value) {
        for (Map<String, Object> m : st.records("mission")) {
            if (uid.equals(m.get("user_id")) && "3".equals(String.valueOf(m.get("type"))) && deviceId.equals(m.get("device_id")) && value.equals(m.get("value"))) {
                return m;
            }
        }
        return null;
    }

    /** A recommended scene's row for an option: the user's first device offering it, exist "0" when there is none. */
    private Map<String, Object> recommended(String uid, String kind, String name) {
        String[] o = option(kind, name);
        Map<String, Object> row = map("exist", "0", "c".equals(kind) ? "condition" : "command", name, "title", o[4], "brief", o[4], "brief_en", o[3], "value", o[6]);
        for (Map<String, Object> d : visible(uid)) {
            if (Arrays.asList(o[0].split(",")).contains(String.valueOf(d.get("device_type")))) {
                row.putAll(map("exist", "1", "device_id", d.get("device_id"), "device_name", d.get("device_name"), "device_type", d.get("device_type")));
                break;
            }
        }
        return row;
    }

    /** A device's timers (timer/update), keyed by timer_key, as timer/list and the gateway task list give them. */
    private Map<String, Object> timers(String deviceId) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map<String, Object> t : st.records("timer")) {
            if (deviceId.equals(t.get("device_id"))) {
                out.put(String.valueOf(t.get("timer_key")), view(t));
            }
        }
        return out;
    }

    /** A CW lamp's four modes, made with their defaults on first read. */
    private List<Map<String, Object>> lightModes(String deviceId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : st.records("lightMode")) {
            if (deviceId.equals(m.get("device_id"))) {
                out.add(m);
            }
        }
        String[][] defaults = {{"阅读", "Read", "80", "60"}, {"工作", "Work", "100", "80"}, {"睡眠", "Sleep", "10", "20"}, {"娱乐", "Play", "60", "40"}};
        if (out.isEmpty()) {
            for (int i = 0; i < defaults.length; i++) {
                out.add(map("device_id", deviceId, "mode", i + 1, "name", defaults[i][0], "name_en", defaults[i][1],
                        "light_brightness", Integer.parseInt(defaults[i][2]), "color_temperature", Integer.parseInt(defaults[i][3]), "selected", i == 0 ? 1 : 0));
            }
            st.records("lightMode").addAll(out);
        }
        return out;
    }

    /** A device's reports (records "device/runLogs") made in the period time starts with (a day or a month), oldest first: each its data and create_time. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> reports(String deviceId, String period) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> l : st.records("device/runLogs")) {
            if (deviceId.equals(l.get("device_id")) && String.valueOf(l.get("create_time")).startsWith(period)) {
                Map<String, Object> m = new LinkedHashMap<>((Map<String, Object>) l.get("data"));
                m.put("create_time", l.get("create_time"));
                out.add(m);
            }
        }
        out.sort((a, b) -> String.valueOf(a.get("create_time")).compareTo(String.valueOf(b.get("create_time"))));
        return out;
    }

    /** A device's log (a gateway's with its sub-devices'), newest first; start_time (s) keeps that day only. */
    private Reply logs(Req r) {
        String id = r.str("device_id");
        String day = r.num("start_time", 0) > 0 ? CloudStore.time(r.num("start_time", 0) * 1000L).substring(0, 10) : "";
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> l : st.records("gateway/log")) {
            if ((id.equals(l.get("device_id")) || id.equals(l.get("gateway_id"))) && String.valueOf(l.get("create_time")).startsWith(day)) {
                Map<String, Object> v = view(l);
                v.put("created_at", l.get("create_time"));  // "yyyy-MM-dd HH:mm:ss": a sensor's log splits its days by this
                out.add(v);
            }
        }
        out.sort((a, b) -> String.valueOf(b.get("create_time")).compareTo(String.valueOf(a.get("create_time"))));
        return ok(r.num("page", 1) > 1 ? new ArrayList<>() : out);
    }

    /**
     * The user's messages and alarm clips (records "video"), newest first, narrowed by device_id,
     * type and the span start_time..end_time (s; a day from start_time without end_time), with
     * the names the message lists show.
     */
    private List<Map<String, Object>> videos(Req r, String uid) {
        long from = r.num("start_time", 0);
        long to = r.has("end_time") ? r.num("end_time", 0) : from > 0 ? from + 86400 : Long.MAX_VALUE;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : st.records("video")) {
            long t = Long.parseLong(String.valueOf(m.getOrDefault("event_time", 0)));
            if (matches(m, r, uid) && t >= from && t <= to) {
                Map<String, Object> v = view(m);
                Map<String, Object> d = st.device(m.get("device_id"), null);
                v.putAll(map("video_id", m.get("id"), "status", m.get("is_read"), "visible", String.valueOf(m.get("video_url")).isEmpty() ? 0 : 1,
                        "device_name", d == null ? "" : d.get("device_name"), "device_type", d == null ? "" : d.get("device_type"),
                        "gateway_id", d == null ? "" : d.getOrDefault("gateway_id", "")));
                v.put("event_time", t);
                if (String.valueOf(m.get("video_url")).startsWith("/files/")) {
                    v.put("video_url", server.baseUrl() + m.get("video_url"));
                }
                v.putIfAbsent("event_start", t);
                v.putIfAbsent("event_end", t + 15);
                out.add(v);
            }
        }
        out.sort((a, b) -> Long.compare(Long.parseLong(String.valueOf(b.get("event_time"))), Long.parseLong(String.valueOf(a.get("event_time")))));
        return out;
    }

    /**
     * Device kinds that can be added (the add-device catalogue): categories and their models
     * ("type": device_type, display name, connection, bind_type 0 hotspot / 2 scan / 1 added under
     * its gateway). name or cate_type filters by category or model name.
     */
    private List<Map<String, Object>> catalogue(String name) {
        String[][] kinds = {{"1", "Camera", "摄像头", "Q1", "Q1|Q1|Wi-Fi|0", "Q1P|Q1 Pro|Wi-Fi|0"},
                {"2", "Smart lock", "智能门锁", "I9M", "I9M|I9M|Wi-Fi|2", "I9P|I9 Pro|Zigbee|2", "M30|M30|Bluetooth|0", "M50|M50|Bluetooth|0"}, {"3", "Gateway", "网关", "GW", "GW|Gateway|Wi-Fi|2"},
                {"4", "Smart plug", "智能插座", "C1", "C1|Smart plug|Wi-Fi|0"}, {"5", "Light", "灯", "A806", "A806|Bulb|Wi-Fi|0"},
                {"6", "Gateway devices", "网关子设备", "G-K2", "G-K2|Wall switch|Zigbee|1", "G-C1|Socket|Zigbee|1", "G-CM|Curtain|Zigbee|1",
                        "G-L1|Ceiling light|Zigbee|1", "G-MC|Door sensor|Zigbee|1", "G-TE|Thermometer|Zigbee|1"},
                {"9", "IR remote", "红外遥控", "IR01", "I-TV|电视|IR|1", "I-AC|空调|IR|1", "I-STB|机顶盒|IR|1", "I-PR|投影仪|IR|1", "I-DVD|DVD|IR|1", "I-EF|风扇|IR|1"}};
        String q = name.toLowerCase();
        List<Map<String, Object>> out = new ArrayList<>();
        for (String[] k : kinds) {
            boolean all = k[1].toLowerCase().contains(q) || k[2].contains(q);
            List<Object> types = new ArrayList<>();
            for (int i = 4; i < k.length; i++) {
                String[] t = k[i].split("\\|");
                if (all || t[0].toLowerCase().contains(q) || t[1].toLowerCase().contains(q)) {
                    types.add(map("device_type", t[0], "cate_type", t[1], "name", t[1], "pic", "", "dis_net", t[2],
                            "guide_pic", server.baseUrl() + "/html/zshsea/add_to/guide.html?type=" + t[0], "bind_type", Integer.parseInt(t[3])));
                }
            }
            if (!types.isEmpty()) {
                out.add(map("id", Integer.parseInt(k[0]), "cate_name", k[2], "name_en", k[1], "name_cn", k[2], "device_type", k[3], "icon", "",
                        "guide_pic", server.baseUrl() + "/html/zshsea/add_to/guide.html?type=" + k[3], "type", types));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- shares

    private Reply share(Req r, String uid) {
        Map<String, Object> d = st.device(r.str("device_id"), null);
        if (d == null || !uid.equals(d.get("owner"))) {
            return fail(4404, "No such device");
        }
        Map<String, Object> to = shareTarget(r);
        if (to == null) {
            return fail(4102, "The account does not exist");
        }
        if (to.get("user_id").equals(uid)) {
            return fail(4104, "A device cannot be shared with its owner");
        }
        for (Map<String, Object> s : st.shares) {
            if (s.get("device_id").equals(d.get("device_id")) && to.get("user_id").equals(s.get("share_uid")) && !refused(s)) {
                return fail(4105, "Already shared with this account");
            }
        }
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("id", st.newId());
        s.put("device_id", d.get("device_id"));
        s.put("owner", uid);
        s.put("share_uid", to.get("user_id"));
        s.put("share_username", r.str("share_username"));
        s.put("permission", r.has("permission") ? r.str("permission") : "1");
        // 0 until the receiver accepts (1) or refuses (2) it
        s.put("status", 0);
        s.put("create_time", CloudStore.now());
        st.shares.add(s);
        return ok(shareView(s));
    }

    /** The cities whose name holds the text (every one for none), from the city list the app ships (its assets/city.json). */
    private List<Object> cities(String name) {
        List<Object> out = new ArrayList<>();
        try {
            Map<?, ?> all = CloudServer.GSON.fromJson(new String(Files.readAllBytes(Paths.get("src/main/assets/city.json")), StandardCharsets.UTF_8), Map.class);
            for (Object o : (List<?>) all.get("city")) {
                Map<?, ?> c = (Map<?, ?>) o;
                if (String.valueOf(c.get("name")).contains(name)) {
                    out.add(map("areaid", ((Number) c.get("id")).longValue(), "countyname", c.get("name")));
                }
            }
        } catch (IOException e) {
            System.out.println("[cloud] no city list: " + e);
        }
        return out;
    }

    /** Whom a share goes to: the account typed in, or the user id that a scanned user QR code carries. */
    private Map<String, Object> shareTarget(Req r) {
        Map<String, Object> to = st.userByName(r.str("share_username"));
        return to != null ? to : st.users.get(r.str("share_username"));
    }

    /** A share the receiver refused (status 2): it counts for no one. */
    private static boolean refused(Map<String, Object> s) {
        return "2".equals(String.valueOf(s.get("status")));
    }

    private Map<String, Object> shareView(Map<String, Object> s) {
        Map<String, Object> v = view(s);
        v.put("share_id", s.get("id"));
        Map<String, Object> d = st.device(s.get("device_id"), null);
        if (d != null) {
            v.put("device_name", d.get("device_name"));
            v.put("device_type", d.get("device_type"));
        }
        Map<String, Object> to = st.users.get(String.valueOf(s.get("share_uid")));
        Map<String, Object> from = st.users.get(String.valueOf(s.get("owner")));
        if (to != null) {
            v.put("nickname", to.get("nickname"));
            v.put("profile", to.get("profile"));
            v.put("tel", to.get("tel"));
            v.put("email", to.get("email"));
        }
        if (from != null) {
            v.put("share_nickname", from.get("nickname"));
            v.put("share_from", from.get("username"));
        }
        return v;
    }

    // ---------------------------------------------------------------- IoT proxy

    private Reply iot(Req r, Map<String, Object> user) {
        return iotV2(r, r.str("iot_api").replaceFirst("^/api/v2", ""), user == null ? "" : (String) user.get("user_id"));
    }

    /**
     * The device (IoT) API, called directly (ServerConfig.serverUrl + /api/v2/...) or through the
     * app API's iot/api proxy: device bind status, the hotspot cipher, device status, wake-up,
     * set/get of device fields and firmware check/upgrade.
     */
    private Reply iotV2(Req r, String target, String uid) {
        String deviceId = r.has("device_id") ? r.str("device_id") : r.str("uuid");
        if (target.endsWith("device/cipher")) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("cipher", st.randomHex(8));
            st.addRecord("cipher", map("cipher", d.get("cipher"), "user_id", uid));
            return ok(d);
        }
        if (target.endsWith("device/status")) {
            boolean online = hasDevice(deviceId);
            for (Map<String, Object> p : st.records("bind_status")) {
                online |= deviceId.equals(p.get("device_id"));
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("device_id", deviceId);
            d.put("device_status", online ? "1" : "0");
            return ok(d);
        }
        if (target.endsWith("device/wake_up")) {
            return command(deviceId, "{\"keep_wake\":1}", uid);
        }
        if (target.endsWith("device/set")) {
            Map<String, Object> fields = new LinkedHashMap<>(r.params);
            for (String k : new String[]{"token", "token_type", "device_id", "iot_api", "user_id"}) {
                fields.remove(k);
            }
            return command(deviceId, r.has("data") ? r.str("data") : CloudServer.GSON.toJson(fields), uid);
        }
        if (target.endsWith("device/get")) {
            return status(deviceId, r.str("data"));
        }
        if (target.contains("firmware/")) {
            if (!hasDevice(deviceId)) {
                return fail(4404, "No such device");
            }
            Map<String, Object> state = st.state(deviceId, null);
            Object version = firmwareVersion(state);
            if (target.endsWith("firmware/upgrade")) {
                state.put("update_status", 1);
                state.put("firmware_version", version);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("device_id", deviceId);
            d.put("current_version", version);
            d.put("latest_version", version);
            d.put("update", 0);
            d.put("update_status", state.getOrDefault("update_status", 0));
            d.put("update_description", "");
            d.put("progress", state.containsKey("update_status") ? 100 : 0);
            return ok(d);
        }
        if (target.endsWith("device/bind_status")) {
            List<Map<String, Object>> pending = st.records("bind_status");
            for (int i = pending.size() - 1; i >= 0; i--) {
                Map<String, Object> p = pending.get(i);
                if (uid.equals(p.get("user_id")) || r.str("user_id").equals(p.get("user_id"))) {
                    return ok(view(p));
                }
            }
            return ok(null);
        }
        return generic(r, "iot" + target, st.users.get(uid));
    }

    /** A device's firmware version: the one its firmware check answers. */
    private static Object firmwareVersion(Map<String, Object> state) {
        return state.getOrDefault("firmware_version", "1.0.0");
    }

    // ---------------------------------------------------------------- IR code library

    /**
     * A small IR code library: three brands per appliance type, two code sets (kfid) per brand, the
     * usual keys of the type, and a code per key derived from the code set and key; learned codes
     * (match) find the code sets they belong to; an air conditioner's mode, wind and temperature
     * follow its keys; the user's own keys (addkey/editkey/delkey, diykey) are records.
     */
    @SuppressWarnings("unchecked")
    private Reply ir(Req r, String path, Map<String, Object> user) {
        String uid = user == null ? "" : (String) user.get("user_id");
        String type = r.has("device_type") ? r.str("device_type") : "I-TV";
        List<Object> out = new ArrayList<>();
        switch (path) {
            case "brands":
            case "allmodels":
            case "models":
            case "match": {
                List<String> learned = r.list("vcode");
                for (int b = 1; b <= 3; b++) {
                    String brand = "Brand " + (char) ('A' + b - 1);
                    if (path.equals("brands")) {
                        if (!r.has("search_name") || brand.toLowerCase().contains(r.str("search_name").toLowerCase())) {
                            Map<String, Object> m = new LinkedHashMap<>();
                            m.put("id", b);
                            m.put("name", brand);
                            out.add(m);
                        }
                        continue;
                    }
                    if (r.has("brand_id") && !r.str("brand_id").equals(String.valueOf(b))) {
                        continue;
                    }
                    for (int n = 1; n <= 2; n++) {
                        String kfid = type + "-" + b + "-" + n;
                        boolean matches = false;
                        for (int k = 0; k < irKeys(kfid).length; k++) {
                            matches |= learned.contains(irCode(kfid, k));
                        }
                        if (path.equals("match") && !matches) {
                            continue;
                        }
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("id", kfid);
                        m.put("name", brand + " " + n);
                        m.put("bn", brand + " " + n);
                        out.add(m);
                    }
                }
                return ok(out);
            }
            case "keylists": {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("kfid", r.str("kfid"));
                d.put("keylist", Arrays.asList(irKeys(r.str("kfid"))));
                return ok(d);
            }
            case "keycode":
            case "acstatus": {
                Map<String, Object> d = new LinkedHashMap<>();
                Map<String, Object> ac = st.state(r.str("device_id"), null);
                if (path.equals("keycode")) {
                    int k = r.num("keyid", 0);
                    String[] keys = irKeys(r.str("kfid"));
                    String key = k >= 0 && k < keys.length ? keys[k] : "";
                    int mode = ((Number) ac.getOrDefault("cmode", 0)).intValue();
                    int wind = ((Number) ac.getOrDefault("cwind", 0)).intValue();
                    int temp = ((Number) ac.getOrDefault("ctemp_value", 26)).intValue();
                    ac.put("cmode", key.equals("模式") ? (mode + 1) % 5 : mode);
                    ac.put("cwind", key.equals("风速") ? (wind + 1) % 4 : wind);
                    ac.put("ctemp_value", key.equals("温度+") ? Math.min(30, temp + 1) : key.equals("温度-") ? Math.max(16, temp - 1) : temp);
                    d.put("irdata", irCode(r.str("kfid"), k));
                }
                d.put("cmode", ac.getOrDefault("cmode", 0));
                d.put("cwind", ac.getOrDefault("cwind", 0));
                d.put("cwinddir", ac.getOrDefault("cwinddir", 0));
                d.put("ctemp", ac.getOrDefault("ctemp_value", 26) + "℃");
                return ok(d);
            }
            case "diykey":
                for (Map<String, Object> k : st.records("ir/diykey")) {
                    if (r.str("kfid").equals(k.get("kfid"))) {
                        out.add(view(k));
                    }
                }
                return ok(out);
            case "addkey": {
                Map<String, Object> k = st.addRecord("ir/diykey", r.params);
                k.put("keyid", String.valueOf(k.get("id")));
                return ok(view(k));
            }
            case "editkey":
                for (Map<String, Object> k : st.records("ir/diykey")) {
                    if (r.str("keyid").equals(k.get("keyid")) && r.str("kfid").equals(k.get("kfid"))) {
                        k.put("keyname", r.str("keyname"));
                        return ok(view(k));
                    }
                }
                return fail(4404, "No such key");
            case "delkey": {
                List<String> ids = r.list("keyid");
                st.records("ir/diykey").removeIf(k -> r.str("kfid").equals(k.get("kfid")) && ids.contains(String.valueOf(k.get("keyid"))));
                return ok(null);
            }
            default:
                return generic(r, "ir/" + path, user);
        }
    }

    /** The other devices a device switches together with (statusSync/add), none when it is not synced. */
    private List<String> syncOf(String deviceId) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> s : st.records("statusSync")) {
            List<?> ids = (List<?>) s.get("devices");
            if (ids.contains(deviceId)) {
                ids.forEach(id -> out.add(String.valueOf(id)));
                out.remove(deviceId);
            }
        }
        return out;
    }

    private static String[] irKeys(String kfid) {
        if (kfid.contains("AC")) {
            return new String[]{"电源", "模式", "风速", "温度+", "温度-"};
        }
        return new String[]{"电源", "静音", "音量+", "音量-", "主页", "菜单", "返回", "上", "下", "左", "右", "确认",
                "0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    }

    private static String irCode(String kfid, int keyIndex) {
        return String.format("%08x", (kfid + "/" + keyIndex).hashCode());
    }

    // ---------------------------------------------------------------- records (everything else)

    /**
     * The record lists behind the remaining paths (timed voices, lock passwords and users, plans,
     * presets, scene switches, IR keys, ...): the path names the list; ".../update", ".../add",
     * ".../set", ".../edit" or a POST to the list itself saves (a request with a known id, or a key
     * of the record's own such as preset_id or timer_key, changes that record), ".../del" deletes,
     * ".../list" or a GET lists the caller's records, narrowed by device_id, home_id and the like.
     */
    private Reply generic(Req r, String path, Map<String, Object> user) {
        String uid = user == null ? "" : (String) user.get("user_id");
        int slash = path.lastIndexOf('/');
        String last = slash < 0 ? path : path.substring(slash + 1);
        String base = slash < 0 ? path : path.substring(0, slash);
        switch (last) {
            case "del":
            case "delete":
            case "delkey":
            case "remove":
            case "clear":
                return delete(r, last.equals("delkey") ? base + "/addkey" : base, uid);
            case "update":
            case "add":
            case "set":
            case "edit":
            case "save":
            case "editkey":
                return save(r, last.equals("editkey") ? base + "/addkey" : base, uid);
            case "list":
                return list(r, base, uid);
            default:
                return r.isGet() ? list(r, path, uid) : save(r, path, uid);
        }
    }

    private boolean matches(Map<String, Object> rec, Req r, String uid) {
        if (rec.containsKey("user_id") && !uid.equals(String.valueOf(rec.get("user_id")))) {
            return false;
        }
        for (String f : FILTERS) {
            if (r.has(f) && rec.containsKey(f) && !r.str(f).equals(String.valueOf(rec.get(f)))) {
                return false;
            }
        }
        return true;
    }

    /** How many records of a collection the list asked for the same way shows. */
    private long count(String collection, Req r, String uid) {
        return st.records(collection).stream().filter(rec -> matches(rec, r, uid)).count();
    }

    private Reply list(Req r, String collection, String uid) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> rec : st.records(collection)) {
            if (matches(rec, r, uid)) {
                out.add(view(rec));
            }
        }
        int page = r.num("page", 1);
        int size = r.num("page_size", r.num("limit", r.num("size", 0)));
        if (size > 0) {
            int from = Math.min(out.size(), (page - 1) * size);
            out = new ArrayList<>(out.subList(from, Math.min(out.size(), from + size)));
        } else if (page > 1) {
            out = new ArrayList<>();
        }
        return ok(out);
    }

    private Map<String, Object> find(Req r, String collection, String uid) {
        for (Map<String, Object> rec : st.records(collection)) {
            if (!uid.equals(String.valueOf(rec.getOrDefault("user_id", uid)))) {
                continue;
            }
            if (r.has("id") && r.str("id").equals(String.valueOf(rec.get("id"))) || keyed(rec, r, uid, false)) {
                return rec;
            }
        }
        return null;
    }

    /**
     * Whether the request names this record by a key of its own (preset_id, timer_key: a
     * parameter ending in _id or _key that is not a FILTERS one); without such a key, dflt.
     */
    private boolean keyed(Map<String, Object> rec, Req r, String uid, boolean dflt) {
        boolean any = false;
        for (String k : r.params.keySet()) {
            if ((k.endsWith("_id") || k.endsWith("_key")) && !"user_id".equals(k) && !Arrays.asList(FILTERS).contains(k) && r.has(k)) {
                if (!r.str(k).equals(String.valueOf(rec.get(k)))) {
                    return false;
                }
                any = true;
            }
        }
        return any ? matches(rec, r, uid) : dflt;
    }

    private Reply save(Req r, String collection, String uid) {
        Map<String, Object> rec = find(r, collection, uid);
        if (rec == null) {
            Map<String, Object> fields = new LinkedHashMap<>(r.params);
            fields.remove("id");
            fields.put("user_id", uid);
            rec = st.addRecord(collection, fields);
            for (String k : new ArrayList<>(r.params.keySet())) {
                if (k.endsWith("_key") && !r.has(k)) {
                    rec.put(k, String.valueOf(rec.get("id")));
                }
            }
        } else {
            for (Map.Entry<String, Object> e : r.params.entrySet()) {
                if (!"id".equals(e.getKey())) {
                    rec.put(e.getKey(), e.getValue());
                }
            }
        }
        return ok(view(rec));
    }

    private Reply delete(Req r, String collection, String uid) {
        List<String> ids = r.has("ids") ? r.list("ids") : new ArrayList<>();
        if (r.has("id")) {
            ids.addAll(r.list("id"));
        }
        int n = 0;
        for (Iterator<Map<String, Object>> it = st.records(collection).iterator(); it.hasNext(); ) {
            Map<String, Object> rec = it.next();
            boolean hit = ids.isEmpty() ? matches(rec, r, uid) && keyed(rec, r, uid, r.has("device_id"))
                    : ids.contains(String.valueOf(rec.get("id"))) && matches(rec, r, uid);
            if (hit) {
                it.remove();
                n++;
            }
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("deleted", n);
        return ok(d);
    }

    // ---------------------------------------------------------------- files and pages

    /** The COS stand-in's uploads: PUT/POST stores the bytes (with an issued session token), GET reads them. */
    private Reply cos(Req r, String path) {
        if (r.isGet()) {
            byte[] f = st.file("cos/" + path);
            return f == null ? new Reply(404, "text/plain", new byte[0]) : new Reply(200, "application/octet-stream", f);
        }
        synchronized (st) {
            if (!st.cosTokens.contains(r.header("x-cos-security-token"))) {
                return new Reply(403, "text/plain", "unknown security token".getBytes(StandardCharsets.UTF_8));
            }
            byte[] data = r.files.isEmpty() ? r.body : r.files.values().iterator().next();
            st.files.put("cos/" + path, data);
        }
        return new Reply(200, "text/plain", new byte[0]);
    }

    private Reply page(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h3>"
                + name + "</h3><p>" + path + "</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
