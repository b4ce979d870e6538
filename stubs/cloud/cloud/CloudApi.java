package cloud;

import cloud.CloudServer.Reply;
import cloud.CloudServer.Req;

import java.nio.charset.StandardCharsets;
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
    private static final String[] FILTERS = {"device_id", "home_id", "group_id", "gateway_id", "sub_id", "sensor_id", "lock_user_id", "type"};
    /** Fields kept for the store and never sent to the app. */
    private static final Set<String> HIDDEN = new HashSet<>(Arrays.asList("owner", "seq", "members", "password", "user_id_owner"));

    private final CloudServer server;
    private final CloudStore st;

    CloudApi(CloudServer server, CloudStore st) {
        this.server = server;
        this.st = st;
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

    static Reply ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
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
                return serverList();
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
                return ok(view(st.addUser(name, r.str("zone"))));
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
                    if (r.has("openid") && r.str("openid").equals(u.get("openid"))) {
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
                if (r.has("openid")) {
                    user.put("openid", r.str("openid"));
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
                return ok(null);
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
                        mv.put("self", m.equals(h.get("owner")) ? 1 : 0);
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
                return ok(null);
            }
            case "homeShare/add": {
                Map<String, Object> h = st.home(r.str("home_id"));
                Map<String, Object> to = st.userByName(r.str("share_username"));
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
                            out.add(deviceView(d, uid));
                        }
                    }
                    return ok(out);
                }
                return ok(devicesOf(uid, r.has("home_id") ? r.str("home_id") : String.valueOf(user.get("home_id")), r.has("group_id") ? r.str("group_id") : null));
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
                return ok(out);
            }
            case "device/detail":
            case "device/info": {
                Map<String, Object> d = st.device(r.str("device_id"), subdev(r));
                return d == null ? fail(4404, "No such device") : ok(deviceView(d, uid));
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
                if (r.has("gateway_id")) {
                    List<Object> out = new ArrayList<>();
                    for (Map<String, Object> d : visible(uid)) {
                        if (r.str("gateway_id").equals(d.get("gateway_id"))) {
                            out.add(deviceView(d, uid));
                        }
                    }
                    return ok(out);
                }
                return list(r, "gateway/log", uid);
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
                return ok(new ArrayList<>(days));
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
                return ok(view(rec));
            }
            case "device/subNames":
                return list(r, "device/subName", uid);
            case "device/cates":
                return ok(catalogue(r.str("name")));
            case "deviceCates/detail":
                for (Map<String, Object> c : catalogue("")) {
                    if (String.valueOf(c.get("id")).equals(r.str("id"))) {
                        return ok(c);
                    }
                }
                return fail(4404, "No such category");
            case "deviceShare/add":
                return share(r, uid);
            case "deviceShare/list": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> s : st.shares) {
                    if (uid.equals(s.get("owner"))) {
                        out.add(shareView(s));
                    }
                }
                return ok(out);
            }
            case "deviceShare/users": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> s : st.shares) {
                    if (uid.equals(s.get("owner")) && r.str("device_id").equals(s.get("device_id"))) {
                        out.add(shareView(s));
                    }
                }
                return ok(out);
            }
            case "deviceShare/receiveList": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> s : st.shares) {
                    if (uid.equals(s.get("share_uid"))) {
                        out.add(shareView(s));
                    }
                }
                return ok(out);
            }
            case "deviceShare/update":
            case "deviceShare/permission":
                for (Map<String, Object> s : st.shares) {
                    boolean mine = uid.equals(s.get("owner")) || uid.equals(s.get("share_uid"));
                    boolean match = r.has("share_id") ? r.str("share_id").equals(String.valueOf(s.get("id")))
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
            case "mission/devices":
                return ok(devicesOf(uid, null, null));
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
            case "timezone/list":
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

    private Reply serverList() {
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
        if (home == null && !st.homesOf(uid).isEmpty()) {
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
                shared |= s.get("device_id").equals(d.get("device_id")) && uid.equals(s.get("share_uid"));
            }
            if (uid.equals(d.get("owner")) || homeIds.contains(String.valueOf(d.get("home_id"))) || shared) {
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
            if (s.get("device_id").equals(d.get("device_id"))) {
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
            d = st.addDevice(uid, homeId, null, deviceId, sub ? r.str("gateway_id") : null, r.str("device_type"), r.str("device_name"));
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
        for (Map<String, Object> p : st.records("bind_status")) {
            if (deviceId.equals(p.get("device_id"))) {
                p.put("bind_status", 1);
            }
        }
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
            return task(deviceId, String.valueOf(action), cmd.get("VALUE"));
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
        Map<String, Object> state = st.state(deviceId, sub);
        state.putAll(fields);
        Map<String, Object> reply = new LinkedHashMap<>(state);
        if (sub != null) {
            reply.put("subdev_id", sub);
        }
        // What the device reports back once it has applied the command.
        Map<String, Object> report = new LinkedHashMap<>(fields);
        if (sub != null) {
            report.put("subdev_id", sub);
        }
        Map<String, Object> push = new LinkedHashMap<>();
        push.put("type", "DEVICE_REPORT");
        push.put("device_id", deviceId);
        push.put("data", report);
        st.push(st.watchers(deviceId), CloudServer.GSON.toJson(push));
        return ok(reply);
    }

    /** Countdown and timed tasks a device keeps (SET_..._ADD_..._TASK adds one, SET_..._DEL_..._TASK removes it by id). */
    @SuppressWarnings("unchecked")
    private Reply task(String deviceId, String action, Object value) {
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
            return ok(v);
        }
        v.put("id", String.valueOf(st.newId()));
        tasks.add(v);
        return ok(v);
    }

    private boolean hasDevice(String deviceId) {
        for (Map<String, Object> d : st.devices) {
            if (deviceId.equals(d.get("device_id"))) {
                return true;
            }
        }
        return false;
    }

    /** A status read: the fields named in GDC or a GET_SIMPLE_FIELD value, or the whole state. */
    private Reply status(String deviceId, String data) {
        if (!hasDevice(deviceId)) {
            return fail(4404, "No such device");
        }
        Map<String, Object> q = CloudServer.toMap(data == null ? "" : data);
        Object sub = q.get("subdev_id");
        Map<String, Object> state = st.state(deviceId, sub);
        List<String> fields = new ArrayList<>();
        if (q.containsKey("GDC")) {
            fields = CloudServer.splitList(q.get("GDC"));
        } else if (q.get("VALUE") instanceof String) {
            fields = CloudServer.splitList(q.get("VALUE"));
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
        } else if (fields.isEmpty()) {
            out.putAll(state);
        } else {
            for (String f : fields) {
                out.put(f, state.getOrDefault(f, ""));
            }
        }
        if (sub != null) {
            out.put("subdev_id", sub);
        }
        Map<String, Object> d = st.device(deviceId, sub);
        out.put("online", d == null ? "1" : d.get("online"));
        return ok(out);
    }

    /** Runs a scene: each direction's commands set their values on the named devices. */
    private void runScene(Map<String, Object> mission, String uid) {
        for (String dir : CloudServer.splitList(mission.get("directions"))) {
            Map<String, Object> d = CloudServer.toMap(dir);
            for (String c : CloudServer.splitList(d.get("commands"))) {
                Map<String, Object> cm = CloudServer.toMap(c);
                if (d.get("device_id") != null && cm.get("command") != null) {
                    Map<String, Object> set = new LinkedHashMap<>();
                    set.put(String.valueOf(cm.get("command")), cm.get("value"));
                    command(String.valueOf(d.get("device_id")), CloudServer.GSON.toJson(set), uid);
                }
            }
        }
        mission.put("last_run", CloudStore.now());
    }

    /** Device kinds that can be added (the add-device catalogue); name filters by the category name. */
    private List<Map<String, Object>> catalogue(String name) {
        String[][] kinds = {{"1", "Camera", "摄像头", "Q1", "1"}, {"2", "Smart lock", "智能门锁", "I9M", "2"},
                {"3", "Gateway", "网关", "GW", "3"}, {"4", "Smart plug", "智能插座", "C1", "4"},
                {"5", "Wall switch", "墙壁开关", "G-K2", "5"}, {"6", "Curtain", "窗帘", "G-CM", "5"},
                {"7", "Light", "灯", "G-L1", "5"}, {"8", "Door sensor", "门磁", "G-MC", "5"},
                {"9", "IR remote", "红外遥控", "IR01", "6"}};
        String[][] remotes = {{"I-TV", "电视"}, {"I-AC", "空调"}, {"I-STB", "机顶盒"}, {"I-PR", "投影仪"}, {"I-DVD", "DVD"}, {"I-EF", "风扇"}};
        List<Map<String, Object>> out = new ArrayList<>();
        for (String[] k : kinds) {
            if (!name.isEmpty() && !k[1].toLowerCase().contains(name.toLowerCase()) && !k[2].contains(name)) {
                continue;
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("id", Integer.parseInt(k[0]));
            c.put("cate_name", k[2]);
            c.put("name_en", k[1]);
            c.put("name_cn", k[2]);
            c.put("device_type", k[3]);
            c.put("cate_type", Integer.parseInt(k[4]));
            c.put("icon", "");
            c.put("guide_pic", server.baseUrl() + "/html/zshsea/add_to/guide.html?type=" + k[3]);
            c.put("brief", k[2]);
            c.put("brief_en", k[1]);
            List<Object> types = new ArrayList<>();
            for (String[] t : "IR01".equals(k[3]) ? remotes : new String[0][]) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("device_type", t[0]);
                m.put("name", t[1]);
                types.add(m);
            }
            c.put("type", types);
            out.add(c);
        }
        return out;
    }

    // ---------------------------------------------------------------- shares

    private Reply share(Req r, String uid) {
        Map<String, Object> d = st.device(r.str("device_id"), null);
        if (d == null || !uid.equals(d.get("owner"))) {
            return fail(4404, "No such device");
        }
        Map<String, Object> to = st.userByName(r.str("share_username"));
        if (to == null) {
            return fail(4102, "The account does not exist");
        }
        if (to.get("user_id").equals(uid)) {
            return fail(4104, "A device cannot be shared with its owner");
        }
        for (Map<String, Object> s : st.shares) {
            if (s.get("device_id").equals(d.get("device_id")) && to.get("user_id").equals(s.get("share_uid"))) {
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
        s.put("status", 1);
        s.put("create_time", CloudStore.now());
        st.shares.add(s);
        return ok(shareView(s));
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
            Object version = state.getOrDefault("firmware_version", "1.0.0");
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
     * The record lists behind the remaining paths (timers, timed voices, lock passwords and users,
     * plans, presets, scenes, messages, light modes, IR keys, ...): the path names the list;
     * ".../update", ".../add", ".../set", ".../edit" or a POST to the list itself saves (a
     * request with a known id, or *_key, changes that record), ".../del" deletes, ".../list" or a
     * GET lists the caller's records, narrowed by device_id, home_id and the like.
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
            if (r.has("id") && r.str("id").equals(String.valueOf(rec.get("id")))) {
                return rec;
            }
            for (String k : r.params.keySet()) {
                if (k.endsWith("_key") && r.has(k) && r.str(k).equals(String.valueOf(rec.get(k)))) {
                    return rec;
                }
            }
        }
        return null;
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
            boolean hit = ids.isEmpty() ? matches(rec, r, uid) && r.has("device_id")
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
