/*
 * Builds parameter maps for account, device, lock, scene, schedule, video and home operations of a
 * remote API, then hands each map to the inherited requestGet or requestPost together with a
 * caller-supplied tag and the result listeners. Callers reach it through the lazily created shared
 * instance from getInstance, and the class keeps no fields besides that instance. Most methods
 * start from a fresh HashMap and put required keys unconditionally. They add optional keys only
 * when a string argument is non-empty or an int argument differs from -1, then send the request.
 * The build-style methods, getDefParams and newIpcMessageParam only return such maps and send
 * nothing, while saveScene chooses its body layout from the mission type.
 */
package app.net;

import android.text.TextUtils;

import app.device3.Mission;
import app.device3.SceneCondition;
import app.ui.adapter.MapBuilder;
import esp.ble.JsonHelper;
import app.util.StringUtils;

import com.norbenia.projectframe.utils.AsyncTaskUtils.OnNetReturnListener;
import com.norbenia.projectframe.utils.JsonUtils;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.bravavik.common.bean.DeviceType;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备相关接口访问
 */

public class DeviceApi extends ApiClient {

    /**
     * Holds the one shared instance; volatile makes a thread that reads it as non-null also see a
     * fully constructed object, which double-checked locking depends on.
     */
    private static volatile DeviceApi instance;

    /**
     * Private, so the only way to get an instance is through getInstance.
     */
    private DeviceApi() {
    }

    /**
     * The outer check avoids taking the lock once the instance exists. The inner check, made under
     * the class lock, stops two threads that both saw null from each creating and publishing their
     * own instance.
     */
    public static DeviceApi getInstance() {
        if (instance == null) {
            synchronized (DeviceApi.class) {
                if (instance == null) {
                    instance = new DeviceApi();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the query for sending a verification code. email, tel and zone (taken from vt) are
     * each added only when non-empty, and TextUtils.isEmpty treats null and "" alike, so calling
     * with all three empty sends an empty map to smsSendUrl.
     */
    public void verifyAccount(String tag, String username, String phone, String vt, OnNetReturnListener... listeners) {
        Map<String, Object> apiParams = new HashMap<>();
        if (!TextUtils.isEmpty(username)) {
            apiParams.put("email", username);
        }
        if (!TextUtils.isEmpty(phone)) {
            apiParams.put("tel", phone);
        }
        if (!TextUtils.isEmpty(vt)) {
            apiParams.put("zone", vt);
        }
        requestGet(tag, smsSendUrl, apiParams, listeners);
    }
    /**
     * 验证码的验证
     *
     * @param code
     */
    public void verifyCode(String tag, String username, String alias, String phone, String code, OnNetReturnListener... listeners) {
        // Same optional rule as verifyAccount, except that alias rather than vt supplies the zone
        // value.
        Map<String, Object> apiParams = new HashMap<>();
        if (!TextUtils.isEmpty(username)) {
            apiParams.put("email", username);
        }
        if (!TextUtils.isEmpty(alias)) {
            apiParams.put("zone", alias);
        }
        if (!TextUtils.isEmpty(phone)) {
            apiParams.put("tel", phone);
        }
        // Unlike the other fields, code is added unconditionally, so a null or empty code still
        // appears as a key in the map.
        apiParams.put("code", code);
        requestGet(tag, smsVerifyUrl, apiParams, listeners);
    }

    /**
     * 根据用户名检查是否存在
     */
    public void registerByUsername(String tag, String username, String alias, OnNetReturnListener... listeners) {
        Map<String, Object> apiParams = new HashMap<>();
        // username is always sent, even when empty. zone is added only when alias is non-empty,
        // and the check goes to userCheckUsernameUrl through requestGet.
        apiParams.put("username", username);
        if (!TextUtils.isEmpty(alias)) {
            apiParams.put("zone", alias);
        }
        requestGet(tag, userCheckUsernameUrl, apiParams, listeners);
    }

    /**
     * 查询用户信息
     *
     * @param listener
     */
    public void queryAccount(String tag, OnNetReturnListener listener) {
        Map<String, Object> apiParams = new HashMap<>();
        // The map stays empty, so the request carries no parameters of its own beyond whatever
        // ApiClient adds.
        requestGet(tag, userInfoUrl, apiParams, listener);
    }

    /**
     * 根据请求参数更新用户信息
     *
     * @param profile
     * @param nickName
     * @param regid
     * @param phoneSystem
     * @param infoPush
     * @param touchNoDisturb
     * @param begin
     * @param end
     * @param listener
     */
    public void updateUserProfile(String tag, String profile, String nickName, String regid, String phoneSystem, int infoPush, int touchNoDisturb, String begin, String end, OnNetReturnListener listener) {
        // String fields are omitted when null or "", and both ints use -1 to mean omit. For
        // example, infoPush 0 sends device_msg=0 while -1 sends no device_msg key. phoneSystem
        // travels as lang and touchNoDisturb as bother.
        Map<String, Object> apiParams = new HashMap<>();
        if (!TextUtils.isEmpty(profile)) {
            apiParams.put("profile", profile);
        }
        if (!TextUtils.isEmpty(nickName)) {
            apiParams.put("nickname", nickName);
        }
        if (!TextUtils.isEmpty(regid)) {
            apiParams.put("regid", regid);
        }
        if (!TextUtils.isEmpty(phoneSystem)) {
            apiParams.put("lang", phoneSystem);
        }
        if (infoPush != -1) {
            apiParams.put("device_msg", infoPush);
        }
        if (touchNoDisturb != -1) {
            apiParams.put("bother", touchNoDisturb);
        }
        if (!TextUtils.isEmpty(begin)) {
            apiParams.put("bother_begin", begin);
        }
        if (!TextUtils.isEmpty(end)) {
            apiParams.put("bother_end", end);
        }
        requestPost(tag, userUpdateUrl, apiParams, listener);
    }

    /**
     * 更新用户信息
     *
     * @param key
     * @param value
     * @param listener
     */
    public void updateUserField(String tag, String key, Object value, OnNetReturnListener listener) {
        Map<String, Object> apiParams = new HashMap<>();
        // A key is added only when it is non-empty and its value is non-null. Otherwise the map
        // stays empty, but the POST to userUpdateUrl is still sent.
        if (!TextUtils.isEmpty(key) && value != null) {
            apiParams.put(key, value);
        }
        requestPost(tag, userUpdateUrl, apiParams, listener);
    }

    /**
     * @param listener
     */
    public void getDeviceConfig(String tag, String devId, OnNetReturnListener listener) {
        Map<String, Object> apiParams = new HashMap<>();
        // device_id is the only parameter and is sent as a GET to deviceInfoUrl.
        apiParams.put("device_id", devId);
        requestGet(tag, deviceInfoUrl, apiParams, listener);
    }

    /**
     * 设置定时任务
     *
     * @param devId
     * @param listeners
     */
    public void setTimerTask(String tag, String devId, int enable, String time, String week, String sid, String para, String spv, String timerKey, OnNetReturnListener... listeners) {
        // MapBuilder.of seeds device_id, and enable, time and week are then put into that same
        // map.
        Map<String, Object> apiParams = MapBuilder.of("device_id", devId);
        apiParams.put("enable", enable);
        apiParams.put("time", time);
        apiParams.put("week", week);

        // The action is one sid/para/spv map wrapped in a one-element list. JsonHelper.toJson
        // turns it into a string stored under exc, so exc is JSON array text rather than a nested
        // map.
        Map<String, Object> info = new HashMap<>();
        info.put("sid", sid);
        info.put("para", para);
        info.put("spv", spv);
        List<Map<String, Object>> exc = new ArrayList<>();
        exc.add(info);
        apiParams.put("exc", JsonHelper.toJson(exc));
        // timer_key is added only when non-empty; otherwise the key is left out.
        if (!TextUtils.isEmpty(timerKey)) {
            apiParams.put("timer_key", timerKey);
        }
        // The log line is inside a try so that any exception from mapToJsonStr or the logger only
        // prints a stack trace, and requestPost below still runs.
        try {
            LogAppUtils.error("Map: " + JsonUtils.mapToJsonStr(apiParams));
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestPost(tag, timerUpdateUrl, apiParams, listeners);
    }

    /**
     * 订阅定时语音
     *
     * @param content
     * @param listener
     */
    public void sendPlayMessage(String tag, String devId, String content, String play_url, String play_id, OnNetReturnListener listener) {
        Map<String, Object> apiParams = new HashMap<>();
        apiParams.put("device_id", devId);
        if (!TextUtils.isEmpty(content)) {
            apiParams.put("content", content);
        }
        if (!TextUtils.isEmpty(play_url)) {
            if (play_url.startsWith("https")) {
                play_url = play_url.replace("https", "http");
            }
            apiParams.put("play_url", play_url);
        }
        if (!TextUtils.isEmpty(play_id)) {
            apiParams.put("play_id", play_id);
        }
        requestPost(tag, timerVoicePlayUrl, apiParams, listener);
    }

    /**
     * 留言设置
     *
     * @param tag
     * @param devId
     * @param title
     * @param leaveKey
     * @param listener
     */
    public void updateLeaveMessage(String tag, String devId, String title, int status, String userNum, int replay, String fixedDate, int playType, String playContent, int playTime, String leaveKey, OnNetReturnListener listener) {
        // device_id and title are seeded by MapBuilder. status through play_time are put
        // unconditionally, including null strings, and only leave_key is optional.
        Map<String, Object> apiParams = MapBuilder.of("device_id", devId, "title", title);
        apiParams.put("status", status);
        apiParams.put("user_num", userNum);
        apiParams.put("replay", replay);
        apiParams.put("fixed_date", fixedDate);
        apiParams.put("play_type", playType);
        apiParams.put("play_content", playContent);
        apiParams.put("play_time", playTime);
        if (!TextUtils.isEmpty(leaveKey)) {
            apiParams.put("leave_key", leaveKey);
        }
        requestPost(tag, leaveMsgUrl, apiParams, listener);
    }

    /**
     * @param devId
     * @param listener
     */
    public void getDeviceInfo(String tag, String devId, OnNetReturnListener listener) {
        // Same device_id-only query as getDeviceConfig, but sent to lockDetailUrl.
        Map<String, Object> apiParams = new HashMap<>();
        apiParams.put("device_id", devId);
        requestGet(tag, lockDetailUrl, apiParams, listener);
    }

    /**
     * 订阅消息
     *
     * @param tag
     * @param devId
     * @param subId
     * @param subName
     * @param listeners
     */
    public void subscribeMission(String tag, String devId, String subId, String subName, String mId, OnNetReturnListener... listeners) {
        // All four fields are put unconditionally, so null or empty ids are still sent as keys.
        Map<String, Object> apiParams = new HashMap<>();
        apiParams.put("device_id", devId);
        apiParams.put("sub_id", subId);
        apiParams.put("sub_name", subName);
        apiParams.put("mission_id", mId);
        requestPost(tag, deviceMissionUrl, apiParams, listeners);
    }

    /**
     * 订阅消息
     *
     * @param tag
     * @param sub_id
     * @param sub_name
     * @param listeners
     */
    public void subscribeDevice(String tag, String dId, String sub_id, String sub_name, OnNetReturnListener... listeners) {
        // Same shape as subscribeMission without mission_id, and posted to deviceSubNameUrl
        // instead.
        Map<String, Object> apiParams = new HashMap<>();
        apiParams.put("device_id", dId);
        apiParams.put("sub_id", sub_id);
        apiParams.put("sub_name", sub_name);
        requestPost(tag, deviceSubNameUrl, apiParams, listeners);
    }

    /**
     * 分享设备
     *
     * @param tag
     * @param name
     * @param nickName
     * @param permission
     * @param listeners
     */
    public void shareDeviceWithUser(String tag, String dId, String name, String nickName, int permission, OnNetReturnListener... listeners) {
        // share_nickname is added only when StringUtils.isEmpty returns false for nickName. The
        // int permission is always sent.
        Map<String, Object> apiParams = new HashMap<>();
        apiParams.put("device_id", dId);
        apiParams.put("share_username", name);
        if (!StringUtils.isEmpty(nickName)) {
            apiParams.put("share_nickname", nickName);
        }
        apiParams.put("permission", permission);
        requestPost(tag, deviceShareAddUrl, apiParams, listeners);
    }

    /**
     * 分享家庭
     *
     * @param tag
     * @param homeId
     * @param shareUsername
     * @param listeners
     */
    public void shareHome(String tag, int homeId, String shareUsername, OnNetReturnListener... listeners) {
        Map<String, Object> apiParams = new HashMap<>();
        // homeId is an int and goes in as is, so 0 is sent too.
        apiParams.put("home_id", homeId);
        apiParams.put("share_username", shareUsername);
        requestPost(tag, homeShareAddUrl, apiParams, listeners);
    }

    /**
     * 取消分享
     *
     * @param tag
     * @param dId
     * @param listener
     */
    public void shareDevice(String tag, String dId, String sharer, OnNetReturnListener listener) {
        // share_uid is left out when sharer is empty. The request is posted to deviceShareDelUrl.
        Map<String, Object> apiParams = new HashMap<>();
        apiParams.put("device_id", dId);
        if (!StringUtils.isEmpty(sharer)) {
            apiParams.put("share_uid", sharer);
        }
        requestPost(tag, deviceShareDelUrl, apiParams, listener);
    }

    /**
     * @param tag
     * @param devId
     * @param vid
     * @param listeners
     */
    public void getVideoInfo(String tag, String devId, int vid, OnNetReturnListener... listeners) {
        // Both filters are optional: an empty devId together with vid -1 produces an empty map
        // that is still posted to videoReadUrl.
        Map<String, Object> apiParams = new HashMap<>();
        if (!StringUtils.isEmpty(devId)) {
            apiParams.put("device_id", devId);
        }
        if (vid != -1) {
            apiParams.put("video_id", vid);
        }
        requestPost(tag, videoReadUrl, apiParams, listeners);
    }

    /**
     * @param tag
     * @param startTime
     * @param listener
     */
    public void getDeviceRecordsByTime(String tag, String dId, String startTime, OnNetReturnListener... listener) {
        // device_id and start_time are put unconditionally, even when null.
        Map<String, Object> apiParams = new HashMap<>();
        apiParams.put("device_id", dId);
        apiParams.put("start_time",startTime);
        // zone is the short standard-time name of the default time zone in the default locale.
        // Because the daylight flag is false, America/Los_Angeles yields "PST" all year in an
        // English locale.
        apiParams.put("zone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        requestGet(tag, videoCloudsPlayListUrl, apiParams, listener);
    }

    /**
     *
     * @param tag
     * @param devId
     * @param vid
     * @param type
     * @param listener
     */
    public void deleteVideo(String tag, String devId, int vid, int type, OnNetReturnListener... listener) {
        // video_id is omitted when vid is -1, and all always carries type unchanged.
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", devId);
        if (vid != -1) {
            params.put("video_id", vid);
        }
        params.put("all", type);
        requestPost(tag, videoDelUrl, params, listener);
    }

    /**
     * 创建场景
     *
     * @param tag
     * @param mission
     * @param listeners
     */
    public void saveScene(String tag, Mission mission, OnNetReturnListener... listeners) {
        // Builds the scene body from mission.missionType. Type 0 sends an empty conditions string. Type 1
        // adds trigger_time, repeat and cycle. Type 2 adds serialized device conditions, an
        // optional time window and fulfill. For any other type no request is sent, so no listener
        // is ever called.
        Map<String, Object> apiParams = new HashMap<>();
        if (mission.missionType == 0) {
            // A missionId of 0 is left out, so the request carries no id; any other value is sent
            // as id. All three branches apply this same rule.
            if (mission.missionId != 0) {
                apiParams.put("id", mission.missionId);
            }
            apiParams.put("name", mission.missionName);
            // Types 0 and 1 send conditions as an empty string rather than omitting the key.
            apiParams.put("conditions", "");
            // In every branch the task list goes through CommandHelper.toDeviceCommandsJson before
            // it is stored under directions.
            apiParams.put("directions", CommandHelper.toDeviceCommandsJson(mission.missionTaskList));
            // Only type 0 sends switch; the type 1 and type 2 bodies never include it.
            apiParams.put("switch", mission.missionSwitch);
            apiParams.put("icon", mission.missionIcon);
            apiParams.put("type", mission.missionType);
            requestPost(tag, missionUpdateUrl, apiParams, listeners);
        } else if (mission.missionType == 1) {
            if (mission.missionId != 0) {
                apiParams.put("id", mission.missionId);
            }
            apiParams.put("name", mission.missionName);
            apiParams.put("conditions", "");
            apiParams.put("directions", CommandHelper.toDeviceCommandsJson(mission.missionTaskList));
            apiParams.put("trigger_time", mission.missionTriggerTime);
            apiParams.put("repeat", mission.missionRepeat);
            // cycle is added only when missionCycle is not "". The strings from
            // JsonHelper.parseList are copied one by one into a Gson JsonArray, so a parsed list
            // of "1" and "3" becomes a two-element JsonArray.
            if (!"".equals(mission.missionCycle)) {
                List<String> list = JsonHelper.parseList(mission.missionCycle);
                JsonArray array = new JsonArray();
                for (String key : list) {
                    array.add(key);
                }
                apiParams.put("cycle", array);
            }
            apiParams.put("icon", mission.missionIcon);
            apiParams.put("type", mission.missionType);
            requestPost(tag, missionUpdateUrl, apiParams, listeners);
        } else if (mission.missionType == 2) {
            if (mission.missionId != 0) {
                apiParams.put("id", mission.missionId);
            }
            apiParams.put("name", mission.missionName);
            apiParams.put("directions", CommandHelper.toDeviceCommandsJson(mission.missionTaskList));
            List<SceneCondition> list = mission.missionConditionList;
            List<String> conditions = new ArrayList<>();
            // Each SceneCondition becomes the text of a JSONObject holding device_id, condition
            // and value. If put throws JSONException, "{}" is added instead, so the list keeps one
            // entry per condition in the original order.
            for (SceneCondition sc : list) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("device_id", sc.conditionDeviceId);
                    jsonObject.put("condition", sc.conditionCondition);
                    jsonObject.put("value", sc.conditionValue);
                    conditions.add(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    conditions.add("{}");
                }
            }
            // conditions is a List of JSON strings, not nested objects, and is an empty list when
            // the mission has no conditions.
            apiParams.put("conditions", conditions);
            apiParams.put("repeat", mission.missionRepeat);
            if (!"".equals(mission.missionCycle)) {
                List<String> list1 = JsonHelper.parseList(mission.missionCycle);
                JsonArray array = new JsonArray();
                for (String key : list1) {
                    array.add(key);
                }
                apiParams.put("cycle", array);
            }
            apiParams.put("icon", mission.missionIcon);
            apiParams.put("type", mission.missionType);
            apiParams.put("whole", mission.missionWholeDay);
            // begin_time and end_time are considered only when whole is not 1, and each is added
            // only when not "". With whole=1, neither is sent even if set.
            if (mission.missionWholeDay != 1) {
                if (!"".equals(mission.missionBeginTime)) {
                    apiParams.put("begin_time", mission.missionBeginTime);
                }
                if (!"".equals(mission.missionEndTime)) {
                    apiParams.put("end_time", mission.missionEndTime);
                }
            }
            // The type 2 body always includes fulfill, taken from missionMeetCondition.
            apiParams.put("fulfill", mission.missionMeetCondition);
            requestPost(tag, missionUpdateUrl, apiParams, listeners);
        }
    }

    /**
     * @param tag
     * @param dId
     * @param all
     * @param clear
     * @param listeners
     */
    public void clearDeviceMessages(String tag, String dId, boolean all, boolean clear, OnNetReturnListener... listeners) {
        Map<String, Object> apiParams = new HashMap<>();
        // device_id is optional, and the two booleans become 1 or 0 under all and clear. The
        // request is posted to deviceUnbindUrl.
        if (!TextUtils.isEmpty(dId)) {
            apiParams.put("device_id", dId);
        }
        apiParams.put("all", all ? 1 : 0);
        apiParams.put("clear", clear ? 1 : 0);
        requestPost(tag, deviceUnbindUrl, apiParams, listeners);
    }

    /**
     * @param tag
     * @param dId
     * @param key
     * @param value
     * @param listener
     */
    public void updateLockField(String tag, String dId, String key, String value, OnNetReturnListener listener) {
        Map<String, Object> apiParams = new HashMap<>();
        // key and value are put exactly as given after device_id. If key is "device_id", the value
        // replaces dId in the map.
        apiParams.put("device_id", dId);
        apiParams.put(key, value);
        requestPost(tag, lockUpdateUrl, apiParams, listener);
    }

    /**
     * 根据请求参数设置是否是优先推送
     *
     * @param tag
     * @param dId
     * @param value
     * @param listener
     */
    public void setPriorityPush(String tag, String dId, int value, OnNetReturnListener listener) {
        // MapBuilder seeds device_id, and pri_push carries the int value unchanged.
        Map<String, Object> apiParams = MapBuilder.of("device_id", dId);
        apiParams.put("pri_push", value);
        requestPost(tag, lockPriPushUrl, apiParams, listener);
    }

    public void getDeviceRecords(String tag, String dId, String date, String msgType, OnNetReturnListener... listeners) {
        Map<String, Object> apiParams = new HashMap<>();
        apiParams.put("device_id", dId);
        // date and msgType are each added only when non-null and not "". The request is posted to
        // deviceClearUrl.
        if (date != null && !"".equals(date)) {
            apiParams.put("create_date", date);
        }
        if (msgType != null && !"".equals(msgType)) {
            apiParams.put("type", msgType);
        }
        requestPost(tag, deviceClearUrl, apiParams, listeners);
    }

    /**
     * @param tag
     * @param dId
     * @param key
     * @param value
     * @param listeners
     */
    public void updateDeviceField(String tag, String dId, String key, Object value, OnNetReturnListener... listeners) {
        // The value object is stored as is under the caller's key, and the map is posted to the
        // same deviceSetParamsUrl that renameDevice and updateDeviceMessage use.
        Map<String, Object> apiParams = new HashMap<>();
        apiParams.put("device_id", dId);
        apiParams.put(key, value);
        requestPost(tag, deviceSetParamsUrl, apiParams, listeners);
    }

    public void renameDevice(String tag, String dId, String deviceName, OnNetReturnListener... listeners) {
        Map<String, Object> apiParams = new HashMap<>();
        apiParams.put("device_id", dId);
        // device_name is put even when empty, so this always sends both keys.
        apiParams.put("device_name", deviceName);
        requestPost(tag, deviceSetParamsUrl, apiParams, listeners);
    }

    /**
     * @param tag
     * @param deviceId
     * @param jsonData
     * @param listener
     */
    public void uploadDeviceData(String tag, String deviceId, String jsonData, OnNetReturnListener listener) {
        Map<String, Object> apiParams = new HashMap<>();
        // jsonData is forwarded as a string under data; it is not parsed or checked here.
        apiParams.put("device_id", deviceId);
        apiParams.put("data", jsonData);
        requestPost(tag, deviceSetStatusUrl, apiParams, listener);
    }

    /**
     * 更新设备用户的属性信息
     *
     * @param tag
     * @param dId
     * @param lockInsideUserId
     * @param nickName
     * @param tel
     * @param profile
     * @param openPush
     * @param type
     * @param typeId
     * @param name
     * @param listener
     */
    public void updateDeviceUser(String tag, String dId, String lockInsideUserId, String nickName, String tel, String profile, String openPush, String type, String typeId, String name, OnNetReturnListener listener) {
        Map<String, Object> apiParams = new HashMap<>();
        // device_id and lock_inside_user_id are always sent, and the remaining string fields only
        // when non-empty. Here every value is a string, while lockUserList sends the user id and
        // open_push as ints.
        apiParams.put("device_id", dId);
        apiParams.put("lock_inside_user_id", lockInsideUserId);
        if (!TextUtils.isEmpty(nickName)) {
            apiParams.put("nickname", nickName);
        }
        if (!TextUtils.isEmpty(tel)) {
            apiParams.put("tel", tel);
        }

        if (!TextUtils.isEmpty(profile)) {
            apiParams.put("profile", profile);
        }

        if (!TextUtils.isEmpty(openPush)) {
            apiParams.put("open_push", openPush);
        }
        if (!TextUtils.isEmpty(type)) {
            apiParams.put("type", type);
        }
        if (!TextUtils.isEmpty(typeId)) {
            apiParams.put("type_id", typeId);
        }
        if (!TextUtils.isEmpty(name)) {
            apiParams.put("name", name);
        }

        requestPost(tag, lockUserUrl, apiParams, listener);

    }

    /**
     * @param tag
     * @param type
     * @param listeners
     */
    public void queryControlType(String tag, int type, OnNetReturnListener... listeners) {
        Map<String, Object> apiParams = new HashMap<>();
        // A type of -1 leaves ctype out, so the GET to deviceListUrl goes without a filter.
        if (type != -1) {
            apiParams.put("ctype", type);
        }
        requestGet(tag, deviceListUrl, apiParams, listeners);
    }

    /**
     * @param tag
     * @param dId
     * @param kfid
     * @param keyId
     * @param listeners
     */
    public void getKfidKey(String tag, String dId, String kfid, String keyId, OnNetReturnListener... listeners) {
        Map<String, Object> apiParams = new HashMap<>();
        // kfid, keyid and device_id are all put unconditionally and sent as a GET to irKeyCodeUrl.
        apiParams.put("kfid", kfid);
        apiParams.put("keyid", keyId);
        apiParams.put("device_id", dId);
        requestGet(tag, irKeyCodeUrl, apiParams, listeners);
    }

    /**
     * @param tag
     * @param kfid
     * @param listener
     */
    public void setKfid(String tag, String kfid, OnNetReturnListener listener) {
        Map<String, Object> maps = new HashMap<>();
        // kfid is the only parameter for irKeyListsUrl.
        maps.put("kfid", kfid);
        requestGet(tag, irKeyListsUrl, maps, listener);
    }

    /**
     * @param deviceId
     * @param kfid
     * @param keyid
     * @param kid
     * @param listeners
     */
    public void updateSchedule(String tag, int scheduleId, String deviceId, String kfid, List<String> keyid, String kid, String content, String triggerTime, String playUrl, int switchs, int msgType, String repeat, String weeks, String sceneId, OnNetReturnListener listeners) {
        Map<String, Object> maps = new HashMap<>();
        // id is always put, including 0, and switch and msg_type below are always put as well.
        maps.put("id", scheduleId);
        maps.put("device_id", deviceId);
        // kfid travels as lock_user_id rather than under its own name.
        if (!TextUtils.isEmpty(kfid)) {
            maps.put("lock_user_id", kfid);
        }
        // The keyid list is stored under cycle as a List object, not JSON text. Only null skips
        // it, so an empty list is still sent.
        if (keyid != null) {
            maps.put("cycle", keyid);
        }
        if (!TextUtils.isEmpty(kid)) {
            // kid travels as title.
            maps.put("title", kid);
        }
        if (!TextUtils.isEmpty(content)) {
            maps.put("content", content);
        }
        if (!TextUtils.isEmpty(triggerTime)) {
            maps.put("trigger_time", triggerTime);
        }

        if (!TextUtils.isEmpty(playUrl)) {
            maps.put("play_url", playUrl);
        }
        maps.put("switch", switchs);
        maps.put("msg_type", msgType);
        if (!TextUtils.isEmpty(repeat)) {
            // repeat is sent as duration, weeks as s_data and sceneId as replay, each only when
            // non-empty.
            maps.put("duration", repeat);
        }
        if (!TextUtils.isEmpty(weeks)) {
            maps.put("s_data", weeks);
        }
        if (!TextUtils.isEmpty(sceneId)) {
            maps.put("replay", sceneId);
        }
        requestPost(tag, timerVoiceUpdateUrl, maps, listeners);
    }

    /**
     * @param tag
     * @param tokenType
     * @param userId
     * @param listener
     */
    public void getBindStatus(String tag, String tokenType, String userId, OnNetReturnListener listener) {
        Map<String, Object> maps = new HashMap<>();
        // The fixed path under iot_api names the operation for the request to iotApiUrl, alongside
        // token_type and user_id.
        maps.put("iot_api", "/api/v2/device/bind_status");
        maps.put("token_type", tokenType);
        maps.put("user_id", userId);
        requestGet(tag, iotApiUrl, maps, listener);
    }

    /**
     * @param tag
     * @param devId
     * @param listener
     */
    public void getDeviceNotice(String tag, String devId, OnNetReturnListener listener) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("device_id", devId);
        // device_id only, sent as a GET to deviceDetailUrl.
        requestGet(tag, deviceDetailUrl, maps, listener);
    }

    /**
     * @param tag
     * @param devId
     * @param qid
     * @param listener
     */
    public void syncDeviceData(String tag, String devId, String qid, OnNetReturnListener listener) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("device_id", devId);
        // qid is forwarded under data in a GET to deviceGetStatusUrl.
        maps.put("data", qid);
        requestGet(tag, deviceGetStatusUrl, maps, listener);
    }

    /**
     * @param devId
     * @param type
     * @param sensorId
     */
    public Map<String, Object> buildDeviceRecordParams(String devId, int type, String sensorId) {
        // Returns the map without sending anything. type is always included, and sensor_id only
        // when non-empty.
        Map<String, Object> maps = new HashMap<>();
        maps.put("device_id", devId);
        maps.put("type", type);
        if (!StringUtils.isEmpty(sensorId)) {
            maps.put("sensor_id", sensorId);
        }
        return maps;
    }

    /**
     * @param devId
     * @param sensorId
     */
    public Map<String, Object> buildDevIdParams(String devId, String sensorId) {
        // Same as buildDeviceRecordParams without the type key.
        Map<String, Object> maps = new HashMap<>();
        maps.put("device_id", devId);
        if (!StringUtils.isEmpty(sensorId)) {
            maps.put("sensor_id", sensorId);
        }
        return maps;
    }

    /**
     * @param devId
     * @param v
     */
    public Map<String, Object> buildType(String devId, int v) {
        // MapBuilder seeds device_id, and type v is added to that map, which is then returned.
        Map<String, Object> maps = MapBuilder.of("device_id", devId);
        maps.put("type", v);
        return maps;
    }

    /**
     * 按类型和时间段查询记录的参数
     *
     * @param devId
     * @param type
     * @param startTime 为空或 "0" 时不传
     * @param endTime
     */
    public Map<String, Object> buildRecordQuery(String devId, String type, String startTime, String endTime) {
        // Neither empty values nor "0" are sent for the time bounds. For example, startTime "0"
        // and endTime "120" give device_id, type and end_time "120", but no start_time.
        Map<String, Object> maps = new HashMap<>();
        maps.put("device_id", devId);
        if (!StringUtils.isEmpty(type)) {
            maps.put("type", type);
        }
        if (!StringUtils.isEmpty(startTime) && !startTime.equals("0")) {
            maps.put("start_time", startTime);
        }
        if (!StringUtils.isEmpty(endTime) && !endTime.equals("0")) {
            maps.put("end_time", endTime);
        }
        return maps;
    }

    /**
     * @param devId
     * @param type
     * @param start
     * @param end
     */
    public Map<String, Object> buildTimeRange(String devId, String type, String start, String end) {
        // Every field is optional, so all-empty arguments return an empty map. These keys are
        // start and end, not the start_time and end_time used by buildRecordQuery.
        Map<String, Object> maps = new HashMap<>();
        if (!TextUtils.isEmpty(devId)) {
            maps.put("device_id", devId);
        }
        if (!TextUtils.isEmpty(type)) {
            maps.put("type", type);
        }
        if (!TextUtils.isEmpty(start)) {
            maps.put("start", start);
        }
        if (!TextUtils.isEmpty(end)) {
            maps.put("end", end);
        }
        return maps;
    }

    /**
     * @param tag
     * @param dId
     * @param listeners
     */
    public void getDeviceStatus(String tag, String dId, OnNetReturnListener... listeners) {
        Map<String, Object> params = new HashMap<>();
        // device_id only, sent as a GET to deviceKeyMissionUrl.
        params.put("device_id", dId);
        requestGet(tag, deviceKeyMissionUrl, params, listeners);
    }

    /**
     * @param tag
     * @param dId
     * @param listeners
     */
    public void getDeviceSettings(String tag, String dId, OnNetReturnListener... listeners) {
        Map<String, Object> params = new HashMap<>();
        // device_id only, sent as a GET to deviceSubNamesUrl.
        params.put("device_id", dId);
        requestGet(tag, deviceSubNamesUrl, params, listeners);
    }

    /**
     * 删除场景
     *
     * @param tag
     * @param kfid
     * @param listeners
     */
    public void removeScene(String tag, String kfid, OnNetReturnListener... listeners) {
        Map<String, Object> params = new HashMap<>();
        // The string kfid is sent as id and posted to missionRunUrl, whereas getSceneDetail sends
        // an int id.
        params.put("id", kfid);
        requestPost(tag, missionRunUrl, params, listeners);

    }

    /**
     * @param tag
     * @param alias
     * @param listeners
     */
    public void getSceneDetail(String tag, int alias, OnNetReturnListener... listeners) {
        Map<String, Object> params = new HashMap<>();
        // The int alias goes under id in a GET to missionDetailUrl.
        params.put("id", alias);
        requestGet(tag, missionDetailUrl, params, listeners);
    }

    /**
     * 锁快捷设置
     *
     * @param deviceId
     * @param key
     * @param value
     */
    public Map<String, Object> buildQuicks(String deviceId, String key, String value) {
        // Each entry is optional, and key is stored under quick rather than under its own name.
        Map<String, Object> maps = new HashMap<>();
        if (!TextUtils.isEmpty(deviceId)) {
            maps.put("device_id", deviceId);
        }
        if (!TextUtils.isEmpty(key)) {
            maps.put("quick", key);
        }
        if (!TextUtils.isEmpty(value)) {
            maps.put("value", value);
        }
        return maps;
    }
    /**
     * @param kfid
     * @param lockUserId
     */
    public Map<String, Object> builUserds(String kfid, String lockUserId) {
        Map<String, Object> maps = new HashMap<>();
        // kfid always becomes device_id, and lock_inside_user_id is added only when non-empty.
        maps.put("device_id", kfid);
        if (!TextUtils.isEmpty(lockUserId)) {
            maps.put("lock_inside_user_id", lockUserId);
        }
        return maps;
    }

    public Map<String, Object> buildGateway(String gid, String devId, String startTime) {
        // gateway_id, device_id and start_time are each optional, so all-empty input returns an
        // empty map.
        Map<String, Object> maps = new HashMap<>();
        if (!TextUtils.isEmpty(gid)) {
            maps.put("gateway_id", gid);
        }
        if (!TextUtils.isEmpty(devId)) {
            maps.put("device_id", devId);
        }
        if (!TextUtils.isEmpty(startTime)) {
            maps.put("start_time", startTime);
        }
        return maps;
    }

    /**
     * 单个参数，值为空时返回空 Map
     *
     * @param key
     * @param value
     */
    public Map<String, Object> buildParam(String key, String value) {
        // When value is null or "", the key is ignored and an empty map is returned, for example
        // buildParam("name", "") gives {}.
        Map<String, Object> maps = new HashMap<>();
        if (!TextUtils.isEmpty(value)) {
            maps.put(key, value);
        }
        return maps;
    }

    public Map<String, Object> buildRadarParams(String devId, String startTime, String bodyCheck, String bedCheck, String sleepCheck) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("device_id", devId);
        maps.put("start_time", startTime);
        // Each check is skipped only when it is null. An empty or non-numeric string makes
        // Integer.parseInt throw NumberFormatException and no map is returned, while "1" is stored
        // as Integer 1.
        if (bodyCheck != null) {
            maps.put("radar_body_check", Integer.parseInt(bodyCheck));
        }
        if (bedCheck != null) {
            maps.put("radar_bed_check", Integer.parseInt(bedCheck));
        }
        if (sleepCheck != null) {
            maps.put("radar_sleep_check", Integer.parseInt(sleepCheck));
        }
        return maps;
    }

    public void setDevicePassword(String tag, String kfid, String keyid, String kid, String username, OnNetReturnListener listener) {
        Map<String, Object> maps = new HashMap<>();
        // keyid is sent as password and kid as begin, and username is added only when non-empty.
        // The request is posted to lockPasswordUrl.
        maps.put("device_id", kfid);
        maps.put("password", keyid);
        maps.put("begin", kid);
        if (!StringUtils.isEmpty(username)) {
            maps.put("username", username);
        }
        requestPost(tag, lockPasswordUrl, maps, listener);
    }

    public void deleteDeviceRecord(String tag, String kfid, String alias, OnNetReturnListener listener) {
        Map<String, Object> maps = new HashMap<>();
        // alias goes under id only when non-empty, and the request is posted to
        // lockPasswordDelUrl.
        maps.put("device_id", kfid);
        if (!StringUtils.isEmpty(alias)) {
            maps.put("id", alias);
        }
        requestPost(tag, lockPasswordDelUrl, maps, listener);
    }

    public Map<String, Object> buildStartTime(String deviceId, String startTime) {
        Map<String, Object> maps = new HashMap<>();
        // Both values are put unconditionally, even when null.
        maps.put("device_id", deviceId);
        maps.put("start_time", startTime);
        return maps;
    }

    /**
     * 家庭列表的默认参数
     */
    public Map<String, Object> getDefParams() {
        // Returns a new empty map on each call, so a caller can add entries without affecting maps
        // handed out earlier.
        return new HashMap<>();
    }

    /**
     * 新协议摄像头留言列表的参数
     *
     * @param devId
     */
    public Map<String, Object> newIpcMessageParam(String devId) {
        // The map holds device_id only, built by MapBuilder.
        return MapBuilder.of("device_id", devId);
    }

    /**
     * 修改门锁用户
     *
     * @param tag
     * @param dId
     * @param lockInsideUserId
     * @param nickName
     * @param tel
     * @param profile
     * @param openPush
     * @param listener
     */
    public void lockUserList(String tag, String dId, int lockInsideUserId, String nickName, String tel, String profile, int openPush, OnNetReturnListener listener) {
        // lockInsideUserId and openPush are ints and always sent, while the string fields are
        // added only when non-empty. The request is posted to lockUpdateUserListUrl.
        Map<String, Object> apiParams = new HashMap<>();
        apiParams.put("device_id", dId);
        apiParams.put("lock_inside_user_id", lockInsideUserId);
        if (!TextUtils.isEmpty(nickName)) {
            apiParams.put("nickname", nickName);
        }
        if (!TextUtils.isEmpty(tel)) {
            apiParams.put("tel", tel);
        }
        if (!TextUtils.isEmpty(profile)) {
            apiParams.put("profile", profile);
        }
        apiParams.put("open_push", openPush);
        requestPost(tag, lockUpdateUserListUrl, apiParams, listener);
    }

    /**
     * 设备分类列表
     *
     * @param tag
     * @param name 为空时查询全部
     * @param listeners
     */
    public void getDeviceCatesList(String tag, String name, OnNetReturnListener... listeners) {
        Map<String, Object> apiParams = new HashMap<>();
        // TextUtils.isEmpty treats null and "" the same, so both leave name out.
        if (!TextUtils.isEmpty(name)) {
            apiParams.put("name", name);
        }
        requestGet(tag, deviceCatesListUrl, apiParams, listeners);
    }

    /**
     * 移除家庭成员
     *
     * @param tag
     * @param homeId
     * @param userId
     * @param listeners
     */
    public void delFamilyMember(String tag, String homeId, String userId, OnNetReturnListener... listeners) {
        Map<String, Object> apiParams = new HashMap<>();
        apiParams.put("home_id", homeId);
        apiParams.put("user_id", userId);
        requestPost(tag, homeMemberDelUrl, apiParams, listeners);
    }

    /**
     * 场景图标
     *
     * @param tag
     * @param params
     * @param listeners
     */
    public void getMissionIcon(String tag, Map<String, Object> params, OnNetReturnListener... listeners) {
        // The caller's map is passed straight to requestGet; nothing is added or copied here.
        requestGet(tag, missionIconsUrl, params, listeners);
    }

    /**
     * 云存储服务详情
     *
     * @param tag
     * @param devId
     * @param type
     * @param listeners
     */
    public void cloudService(String tag, String devId, DeviceType type, OnNetReturnListener... listeners) {
        Map<String, Object> apiParams = new HashMap<>();
        apiParams.put("device_id", devId);
        // device_type is added only for a non-null type, using the string from getDeviceTAG.
        if (type != null) {
            apiParams.put("device_type", type.getDeviceTAG());
        }
        requestGet(tag, deviceCorsDetailUrl, apiParams, listeners);
    }

    /**
     * 设备运行日志
     *
     * @param tag
     * @param devId
     * @param listeners
     */
    public void deviceRunLogs(String tag, String devId, OnNetReturnListener... listeners) {
        Map<String, Object> apiParams = new HashMap<>();
        // device_id only, sent as a GET to deviceRunLogsUrl.
        apiParams.put("device_id", devId);
        requestGet(tag, deviceRunLogsUrl, apiParams, listeners);
    }

    /**
     * 净水器用水记录
     *
     * @param tag
     * @param devId
     * @param listeners
     */
    public void deviceRunLogsWater(String tag, String devId, OnNetReturnListener... listeners) {
        Map<String, Object> apiParams = new HashMap<>();
        // device_id only, sent as a GET to deviceRunLogWaterUrl.
        apiParams.put("device_id", devId);
        requestGet(tag, deviceRunLogWaterUrl, apiParams, listeners);
    }

    /**
     * 一次修改设备的三个属性
     *
     * @param tag
     * @param dId
     * @param listeners
     */
    public void updateDeviceMessage(String tag, String dId, String key1, Object value1, String key2, Object value2, String key3, Object value3, OnNetReturnListener... listeners) {
        Map<String, Object> apiParams = new HashMap<>();
        // Later puts overwrite earlier ones. If key2 and key3 are both "name", only value3 is
        // sent, and a key equal to "device_id" replaces dId.
        apiParams.put("device_id", dId);
        apiParams.put(key1, value1);
        apiParams.put(key2, value2);
        apiParams.put(key3, value3);
        requestPost(tag, deviceSetParamsUrl, apiParams, listeners);
    }

}
