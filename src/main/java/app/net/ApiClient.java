/*
 * Builds signed HTTP requests for a cloud backend, sends them, and turns each response into a
 * success or failure result. The endpoint URLs are instance strings built from the static host
 * when an ApiClient is constructed. Every request method first calls buildSignedEntity to get a
 * header map. That map holds app id, version, language, nonce, timestamp, an optional login token
 * and an MD5 sign computed over the sorted header values. Each request method then rewrites the
 * URL through resolveUrl, sets method, parameters and task id, and hands the entity to the
 * inherited getData or getDataNoActivity. dispatchResult later reads a finished NetEntity and
 * reports SUCCESS, FAIL or FAIL_HAS_CACHE, logging the user out when the response code is "4005".
 */
package app.net;

import app.util.ServerConfig;
import app.util.StringUtils;
import app.util3.CollectionUtils;
import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.bean.NetResultType;
import com.norbenia.projectframe.ctrl.ProjectCtrl;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.HttpUtils;
import com.norbenia.projectframe.utils.LanguageUtil;
import com.norbenia.projectframe.utils.ResultUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class ApiClient extends ProjectCtrl {
    /**
     * defaultHost and host read the same system property with the same fallback, so they start
     * equal. resolveUrl only changes a URL after host has been given a different value from
     * defaultHost, since both fields are public, static and writable.
     */
    public static String defaultHost = System.getProperty("cloud.url", "https://app-cn.smarthome.example");
    /**
     * Each ApiClient's URL fields copy host once, when the instance is constructed. If host is
     * reassigned later, those fields keep the old text, and only resolveUrl maps them to the new
     * host at request time.
     */
    public static String host = System.getProperty("cloud.url", "https://app-cn.smarthome.example");
    public static String regionName = "中国内地";
    public static String countryName = "China";
    public static String regionCode = "18";
    /**
     * APP
     */
    public String apkUrl = host + "/api/v1/" + "apk";//获取最新的app
    /**
     * Every URL field below is an instance field whose initializer reads host on construction.
     * Most fields follow host + "/api/v1/" + path. The ir endpoints use "/gpi/" instead, and page
     * URLs use "/html/..." paths.
     */
    public String homeUpdateUrl = host + "/api/v1/" + "home/update";
    public String stationCameraListUrl = host + "/api/v1/" + "station/station_camera_list";//摄像头
    public String stationCameraListLegacyUrl = host + "/api/v1/" + "api/getStationCameraList";//摄像头
    public String unbindStationCameraUrl = host + "/api/v1/" + "station/unbind_station_to_camera";//解除摄像头与气象站绑定
    public String deviceSetUrl = host + "/api/v1/" + "device/set";
    public String receiveFileTestUrl = host + "/api/v1/" + "test/receiveFile";
    public String cameraPlanListUrl = host + "/api/v1/" + "camera/camera_plan_list";
    public String timerVoiceDelUrl = host + "/api/v1/" + "timerVoice/del";
    public String leaveMsgDelUrl = host + "/api/v1/" + "leaveMsg/del";
    public String timerVoiceUrl = host + "/api/v1/" + "timerVoice";
    /**
     * This holds the same path as timerVoiceUrl, so editing one path without the other makes the
     * two fields diverge.
     */
    public String timerVoiceListUrl = host + "/api/v1/" + "timerVoice";
    public String leaveMsgUrl = host + "/api/v1/" + "leaveMsg";
    public String timerVoiceUpdateUrl = host + "/api/v1/" + "timerVoice/update";
    public String timerVoicePlayUrl = host + "/api/v1/" + "timerVoice/play";
    public String lockPasswordUrl = host + "/api/v1/" + "lockPassword";
    /**
     * This is the same path as lockPasswordUrl; the two fields are separate strings with identical
     * content.
     */
    public String lockPasswordListUrl = host + "/api/v1/" + "lockPassword";
    public String lockPasswordDelUrl = host + "/api/v1/" + "lockPassword/del";
    public String lockPlanUrl = host + "/api/v1/" + "lockPlan";
    public String lockPlanUpdateUrl = host + "/api/v1/" + "lockPlan/update";
    public String lockUserForcesUrl = host + "/api/v1/" + "lockUser/forces";
    public String lockUserForcesNewUrl = host + "/api/v1/" + "lockUser/forcesNew";
    public String lockUserForceUrl = host + "/api/v1/" + "lockUser/force";
    public String deviceGroupUrl = host + "/api/v1/" + "device/group";
    public String buyPayPageUrl = host + "/html/zsh/cloud/buy_pay.html";//云存储支付
    public String cloudInfoPageUrl = host + "/html/zsh/cloud/cloud_info.html";
    public String printerNoticePageUrl = host + "/html/zsh/printer/printer_notice.html";
    /**
     * 家庭
     */
    public String groupManagePageUrl = host + "/html/zsh/add_to/groupManage";//家庭管理页面
    public String groupUrl = host + "/api/v1/" + "group";
    public String groupDelUrl = host + "/api/v1/" + "group/del";
    /**
     * This is identical to groupUrl, so both names resolve to one endpoint.
     */
    public String groupListUrl = host + "/api/v1/" + "group";
    public String missionUrl = host + "/api/v1/" + "mission";
    public String groupSeqUrl = host + "/api/v1/" + "group/seq";//群组排序
    public String groupUpdateUrl = host + "/api/v1/" + "group/update";
    /**
     * 设备
     */
    public String deviceCruiseUrl = host + "/api/v1/" + "device/cruise";//巡航
    public String presetUrl = host + "/api/v1/" + "preset";//预置点
    /**
     * This is identical to presetUrl.
     */
    public String presetListUrl = host + "/api/v1/" + "preset";//预置点
    public String presetUpdateUrl = host + "/api/v1/" + "preset/update";
    public String presetDelUrl = host + "/api/v1/" + "preset/del";
    public String presetRunUrl = host + "/api/v1/" + "preset/run";
    public String lockUserUrl = host + "/api/v1/" + "lockUser";
    public String lockUsersNewUrl = host + "/api/v1/" + "lockUsersNew";
    /**
     * This is identical to lockUserUrl.
     */
    public String lockUserListUrl = host + "/api/v1/" + "lockUser";
    public String lockPlanDelUrl = host + "/api/v1/" + "lockPlan/del";
    public String musicListsUrl = host + "/api/v1/" + "music/lists";
    public String lockUpdateUserListUrl = host + "/api/v1/" + "lock/updateUserList";
    public String deviceCatesUrl = host + "/api/v1/" + "device/cates";//设备分类列表
    public String deviceRunLogWaterUrl = host + "/api/v1/" + "deviceRunLog/water";
    public String deviceRunLogWpErrUrl = host + "/api/v1/" + "deviceRunLog/wperr";
    public String gatewayWaterUrl = host + "/api/v1/" + "gateway/water";
    public String gatewayWpClearUrl = host + "/api/v1/" + "gateway/wpclear";
    public String deviceHuasUrl = host + "/api/v1/" + "device/huas";//花卉
    public String deviceMissionUrl = host + "/api/v1/" + "device/mission";//添加设备任务
    public String deviceKeyMissionUrl = host + "/api/v1/" + "device/keyMission";
    public String groupPicsUrl = host + "/api/v1/" + "group/pics";
    public String gatewayChangeLogUrl = host + "/api/v1/" + "gateway/changeLog";
    public String citySearchUrl = host + "/api/v1/" + "city/search";
    public String deviceAirUrl = host + "/api/v1/" + "device/air";
    public String lockCityUrl = host + "/api/v1/" + "lock/city";
    public String lockNewCityUrl = host + "/api/v1/" + "lock/newCity";
    /**
     * These infrared endpoints sit under "/gpi/" rather than "/api/v1/", yet resolveUrl still
     * rewrites them because they begin with host.
     */
    public String irAllModelsUrl = host + "/gpi/" + "ir/allmodels";
    public String irBrandsUrl = host + "/gpi/" + "ir/brands";//厂商列表
    public String irModelsUrl = host + "/gpi/" + "ir/models";
    public String irKeyListsUrl = host + "/gpi/" + "ir/keylists";
    public String irDiyKeyUrl = host + "/gpi/" + "ir/diykey";
    public String irAcStatusUrl = host + "/gpi/" + "ir/acstatus";//空调状态切换
    public String irKeyCodeUrl = host + "/gpi/" + "ir/keycode";//切换按键
    public String irMatchUrl = host + "/gpi/" + "ir/match";//根据设备获取匹配的红外模型
    public String irAddKeyUrl = host + "/gpi/" + "ir/addkey";//红外添加自定义命令
    public String irEditKeyUrl = host + "/gpi/" + "ir/editkey";//红外修改自定义命令
    public String irDelKeyUrl = host + "/gpi/" + "ir/delkey";//红外删除自定义命令
    public String homeUrl = host + "/api/v1/" + "home";//添加房间
    public String homeMemberUrl = host + "/api/v1/" + "home/member";//成员列表
    public String homeSeqUrl = host + "/api/v1/" + "home/seq";//房间排序
    public String deviceHomeUrl = host + "/api/v1/" + "device/home";//设备列表
    public String homeEditUrl = host + "/api/v1/" + "home/edit";//添加/编辑房间
    public String homeDelUrl = host + "/api/v1/" + "home/del";//删除房间
    public String homeMemberDelUrl = host + "/api/v1/" + "home/memberDel";//房间移除成员
    public String homeShareAddUrl = host + "/api/v1/" + "homeShare/add";//分享家庭
    public String timerVoiceTransUrl = host + "/api/v1/" + "timerVoice/trans";//App语音留言
    /**
     * The URL ends in "?macType=", so the caller must append a value before the link is complete.
     */
    public String networkHelpPageUrl = host + "/html/zshsea/add_to/network.html?macType=";
    public String offlineHelpPageUrl = host + "/html/zshsea/add_to/offline_help.html";//离线配网帮助页面
    public String offlineHelpChildPageUrl = host + "/html/zshsea/add_to/offline_help_child.html";
    public String configHelpPageUrl = host + "/html/zshsea/help/config_help.html";//网络配置帮助
    /**
     * The URL ends in "?type=" and expects the caller to append the type value.
     */
    public String forgetPasswordPageUrl = host + "/html/zshsea/help/forget_psd.html?type=";//忘记密码帮助
    public String privacyPublicPageUrl = host + "/html/zshsea/protocol/privacy_public.html";//隐私权公示
    public String protocolYksPageUrl = host + "/html/zshsea/protocol/protocol_yks.html";//服务协议
    public String lightGroupCreatePageUrl = host + "/html/zshsea/light_group/create.html";//新建灯组页面
    public String lightGroupEditPageUrl = host + "/html/zshsea/light_group/edit_group.html";//编辑灯组页面
    /**
     * The URL ends with a bare "?", so callers append their own query string directly.
     */
    public String lightGroupSetTimePageUrl = host + "/html/zshsea/light_group/setTime.html?";//智能开关预约设置
    public String cloudServicePageUrl = host + "/html/zshsea/cloud/cloud_service.html";//云服务页面
    public String cloudBuyPayPageUrl = host + "/html/zshsea/cloud/buy_pay.html";//购买云服务页面
    public String cloudServiceDetailPageUrl = host + "/html/zshsea/cloud/service.html";//云套餐详情页面
    /**
     * This points at the same page as cloudServiceDetailPageUrl, with a fixed share=1 query added.
     */
    public String cloudSharePageUrl = host + "/html/zshsea/cloud/service.html?share=1";//云空间共享页面
    public String fourGBuyPageUrl = host + "/html/zshsea/fourG/fourG_buy.html";//购买四G流量页面
    public String tfCardPageUrl = host + "/html/zshsea/cloud/tfcard.html";//tf卡页面
    public String helpPageUrl = host + "/html/zshsea/help/help.html";//使用帮助页面
    public String environment = host + "/html/zshsea/desk/environment.html";//智能桌环境页面
    public String lightModeUrl = host + "/api/v1/" + "lightMode";//智能开关模式接口
    public String lightModeUpdateUrl = host + "/api/v1/" + "lightMode/update";
    public String lightModeRunUrl = host + "/api/v1/" + "lightMode/run";
    /**
     * 第三方
     */
    public String proxyPasswordUrl = host + "/api/v1/" + "qiyuFlows/getProxyPassword";
    /**
     * This absolute URL is not built from host, so neither a host change nor resolveUrl affects
     * it.
     */
    public String planListPageUrl = "https://h5.planvendor.example/planList?";
    /**
     * This is also a fixed absolute URL, using plain http, and resolveUrl leaves it unchanged.
     */
    public String openH5IndexUrl = "http://openh5.partnerportal.example/Index/index";
    /**
     * 服务器
     */
    public String serverListUrl = host + "/api/v1/" + "server/list";
    /**
     * 短信
     */
    public String smsSendUrl = host + "/api/v1/" + "sms/send";
    public String smsVerifyUrl = host + "/api/v1/" + "sms/verify";
    /**
     * 腾讯云
     */
    public String qcloudInfoUrl = host + "/api/v1/" + "qcloud/info";
    public String qcloudTempKeyUrl = host + "/api/v1/" + "qcloud/tempKey";
    /**
     * 用户
     */
    public String userRegUrl = host + "/api/v1/" + "user/reg";
    public String userLoginUrl = host + "/api/v1/" + "user/login";
    public String userLogoutUrl = host + "/api/v1/" + "user/logout";
    public String userForgetPassUrl = host + "/api/v1/" + "user/forgetPass";
    public String userResetPassUrl = host + "/api/v1/" + "user/resetPass";
    public String userInfoUrl = host + "/api/v1/" + "user/info";
    public String userUpdateUrl = host + "/api/v1/" + "user/update";
    public String userChangeEmailUrl = host + "/api/v1/" + "user/changeEmail";
    public String userCheckUsernameUrl = host + "/api/v1/" + "user/checkUsername";
    public String userSwitchLangUrl = host + "/api/v1/" + "user/switchLang";
    public String userSmsLoginUrl = host + "/api/v1/" + "user/smsLogin";
    public String userChangeTelUrl = host + "/api/v1/" + "user/changeTel";
    public String userOauthLoginUrl = host + "/api/v1/" + "user/oauthLogin";
    public String userAccountBindUrl = host + "/api/v1/" + "user/accountBind";
    public String userDelUrl = host + "/api/v1/" + "user/del";
    /**
     * 设备
     */
    public String deviceCatesListUrl = host + "/api/v1/" + "device/cates";
    public String deviceCatesDetailUrl = host + "/api/v1/" + "deviceCates/detail";
    public String deviceListUrl = host + "/api/v1/" + "device/list";
    public String deviceDetailUrl = host + "/api/v1/" + "device/detail";
    public String deviceBindUrl = host + "/api/v1/" + "device/bind";
    public String deviceUnbindUrl = host + "/api/v1/" + "device/unbind";
    /**
     * This has the same path as deviceSetUrl.
     */
    public String deviceSetParamsUrl = host + "/api/v1/" + "device/set";
    public String deviceSetStatusUrl = host + "/api/v1/" + "device/setStatus";
    public String deviceGetStatusUrl = host + "/api/v1/" + "device/getStatus";
    public String deviceMusicsUrl = host + "/api/v1/" + "device/musics";
    public String deviceCorsDetailUrl = host + "/api/v1/" + "device/corsDetail";
    public String deviceRunLogsUrl = host + "/api/v1/" + "device/runLogs";
    public String deviceInfoUrl = host + "/api/v1/" + "device/info";
    public String deviceWakeUpUrl = host + "/api/v1/" + "device/wakeUp";//唤醒设备
    public String linkDevicesUrl = host + "/api/v1/" + "device/linkDevices";//多画面摄像头
    public String lockNoticeLogsUrl = host + "/api/v1/" + "lock/noticeLogs";
    public String radarDatesUrl = host + "/api/v1/" + "radar/dates";
    public String radarChartUrl = host + "/api/v1/" + "radar/chart";
    public String deviceClearUrl = host + "/api/v1/" + "device/clear";
    /**
     * IOT
     */
    public String iotGetUrl = host + "/api/v1/" + "iot/get";
    public String deviceSeqUrl = host + "/api/v1/" + "device/seq";
    public String musicAcoustoUrl = host + "/api/v1/" + "music/acousto";
    public String iotApiUrl = host + "/api/v1/" + "iot/api";
    public String deviceSubNamesUrl = host + "/api/v1/" + "device/subNames";
    public String deviceSubNameUrl = host + "/api/v1/" + "device/subName";
    public String timezoneListUrl = host + "/api/v1/" + "timezone/list";
    public String timezoneNewUrl = host + "/api/v1/" + "timezone/new";
    public String deviceTimezoneUrl = host + "/api/v1/" + "device/timezone";
    public String deviceNewTimezoneUrl = host + "/api/v1/" + "device/newTimezone";
    /**
     * 智能功能
     */
    public String missionOldUrl = host + "/api/v1/" + "mission/old";
    public String missionHomeUrl = host + "/api/v1/" + "mission/home";
    public String missionListUrl = host + "/api/v1/" + "mission/list";
    public String missionDetailUrl = host + "/api/v1/" + "mission/detail";
    public String missionIconsUrl = host + "/api/v1/" + "mission/icons";
    public String missionUpdateUrl = host + "/api/v1/" + "mission/update";
    public String missionSetUrl = host + "/api/v1/" + "mission/set";
    public String missionDevicesUrl = host + "/api/v1/" + "mission/devices";
    public String missionCommandUrl = host + "/api/v1/" + "mission/command";
    public String missionConditionUrl = host + "/api/v1/" + "mission/condition";
    public String missionDelUrl = host + "/api/v1/" + "mission/del";
    public String missionRunUrl = host + "/api/v1/" + "mission/run";
    public String missionDirValuesUrl = host + "/api/v1/" + "mission/dirValues";
    /**
     * 固件
     */
    public String firmwareCheckUrl = host + "/api/v1/" + "firmware/check";
    /**
     * This has the same path as iotApiUrl.
     */
    public String iotApiLegacyUrl = host + "/api/v1/" + "iot/api";
    /**
     * 定时器
     */
    public String timerListUrl = host + "/api/v1/" + "timer/list";
    public String timerUpdateUrl = host + "/api/v1/" + "timer/update";
    public String timerDelUrl = host + "/api/v1/" + "timer/del";
    /**
     * 状态同步变化
     */
    public String statusSyncListUrl = host + "/api/v1/" + "statusSync/list";
    public String statusSyncAddUrl = host + "/api/v1/" + "statusSync/add";
    public String statusSyncDelUrl = host + "/api/v1/" + "statusSync/del";
    /**
     * 网关
     */
    public String gatewayLogUrl = host + "/api/v1/" + "gateway/log";
    public String gatewayListUrl = host + "/api/v1/" + "gateway/list";
    public String gatewayUrl = host + "/api/v1/" + "gateway";//网关子设备与记录
    /**
     * 云视频
     */
    public String videoListUrl = host + "/api/v1/" + "video/list";
    public String videoReadUrl = host + "/api/v1/" + "video/read";
    public String videoDailyUrl = host + "/api/v1/" + "video/daily";
    public String videoDelUrl = host + "/api/v1/" + "video/del";
    public String videoAlarmPlayListUrl = host + "/api/v1/" + "video/alarmPlayList";
    public String videoCloudsPlayListUrl = host + "/api/v1/" + "video/cloudsPlayList";
    public String lockDetailUrl = host + "/api/v1/" + "lock/detail";
    public String lockUpdateUrl = host + "/api/v1/" + "lock/update";
    public String lockPriPushUrl = host + "/api/v1/" + "lock/priPush";
    /**
     * 设备分享
     */
    public String deviceShareAddUrl = host + "/api/v1/" + "deviceShare/add";//分享设备
    public String deviceShareListUrl = host + "/api/v1/" + "deviceShare/list";
    public String deviceShareUpdateUrl = host + "/api/v1/" + "deviceShare/update";//修改已分享设备
    public String deviceShareUsersUrl = host + "/api/v1/" + "deviceShare/users";//已分享给谁
    public String deviceShareBellUrl = host + "/api/v1/" + "deviceShare/bell";//可接受门铃通知的设备
    public String deviceSharePermissionUrl = host + "/api/v1/" + "deviceShare/permission";//门禁设备权限(锁，门铃)
    public String deviceShareReceiveListUrl = host + "/api/v1/" + "deviceShare/receiveList";//谁给我分享的设备
    public String deviceShareDelUrl = host + "/api/v1/" + "deviceShare/del";//取消分享

    /**
     * Creates a fresh NetEntity whose request head carries the common parameters and a sign
     * computed over them. It is called once per request, so each request gets its own nonce and
     * timestamp.
     */
    private NetEntity buildSignedEntity() {
        NetEntity mine = new NetEntity<>();
        HashMap<String, Object> requestHead = new HashMap<>();
        requestHead.put("appid", ServerConfig.appKey);
        // The version is a fixed string, and it is one of the values that feed the sign.
        requestHead.put("app_version", "161");
        // Only the ENGLISH app language yields "en"; any other language, including unset ones,
        // sends "cn".
        requestHead.put("lang", (LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH ? "en" : "cn"));
        // A new 16-character nonce per call makes the sign differ even for identical requests
        // within the same second.
        requestHead.put("nonce", StringUtils.randomString(16));
        requestHead.put("source", "Android");
        // The timestamp is in whole seconds, stored as a Long. For example, 12345678 ms becomes
        // 12345. It enters the sign as its decimal text.
        requestHead.put("timestamp", System.currentTimeMillis() / 1000);
        // The token is added only for a logged-in session, so anonymous requests sign one value
        // fewer.
        if (UserSessionManager.getInstance().isLoggedIn())
            requestHead.put("token", UserSessionManager.getInstance().getToken());
        // sign: MD5 over the header values in sorted entry order
        StringBuilder sb = new StringBuilder();
        // Keys are not part of the signed string, only values in the order EntryComparator gives.
        // A receiver can reproduce the sign only by ordering the same entries the same way.
        for (Map.Entry<String, Object> entry : CollectionUtils.sortEntries(requestHead.entrySet(), new EntryComparator<String, Object>())) {
            sb.append(entry.getValue());
        }
        String signStr = sb.toString();
        // If MessageDigest throws, sign stays "" and is still sent as the sign header.
        String sign = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Each char is cast straight to a byte, keeping only its low 8 bits, with no charset
            // encoding. ASCII text keeps its usual bytes. A char such as U+4E2D contributes only
            // 0x2D.
            byte[] input = new byte[signStr.toCharArray().length];
            for (int i = 0; i < signStr.toCharArray().length; i++) {
                input[i] = (byte) signStr.toCharArray()[i];
            }
            byte[] buff = md.digest(input);
            StringBuffer md5 = new StringBuffer();
            // This converts the 16 digest bytes into 32 lowercase hex characters.
            for (int k = 0; k < buff.length; k++) {
                int uk = 0;
                // The & 0xff mask turns a signed byte into 0..255. For example, byte -1 becomes
                // 255, which is "ff".
                uk = (int) buff[k] & 0xff;
                // Values below 16 get a leading zero so every byte takes two characters. For
                // example, 10 becomes "0a", not "a".
                if (uk < 0x10) {
                    md5.append("0");
                }
                md5.append(Integer.toHexString(uk));
            }
            sign = md5.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The sign is added after hashing, so it never becomes part of its own input.
        requestHead.put("sign", sign);
        mine.setRequestHead(requestHead);
        return mine;
    }

    /**
     * Converts a completed NetEntity into exactly one ret.onResult call. Server-level outcomes are
     * taken from the response body, and transport failures from the network result type.
     */
    public void dispatchResult(NetEntity entity, Cfg.OperationResult ret) {
        if (entity.getNetResultType() == NetResultType.NET_CONNECT_SUCCESS) {
            // The "4005" check runs before the success checks. It clears the session via logout
            // and reports FAIL with the server's message, then stops.
            if (ResultChecker.isResultEqual(entity, "code", "4005")) {
                UserSessionManager.getInstance().logout();
                ret.onResult(Cfg.OperationResultType.FAIL.setMessage(ResultUtils.getStringFromResult(entity.getResultMap(), "message")));
                return;
            }
            // A response counts as success when code is "0", when code is "true", or when status
            // is "true". The empty first branch just keeps isSuccess true when the code check
            // already matched.
            boolean isSuccess = ResultChecker.isResultEqual(entity, "code", "0");
            if (isSuccess) {
            } else if (ResultChecker.isResultEqual(entity, "code", "true")) {
                isSuccess = true;
            }else if (ResultChecker.isResultEqual(entity, "status", "true")) {
                isSuccess = true;
            }
            // Both outcomes carry the body's "message" field, whatever the server put there.
            if (isSuccess) {
                ret.onResult(Cfg.OperationResultType.SUCCESS.setMessage(ResultUtils.getStringFromResult(entity.getResultMap(), "message")));
            } else {
                ret.onResult(Cfg.OperationResultType.FAIL.setMessage(ResultUtils.getStringFromResult(entity.getResultMap(), "message")));
            }
            return;
        }
        // When the connection did not succeed, the message comes from the network result type, not
        // the body. FAIL_HAS_CACHE tells the caller that cached data was delivered instead.
        if (entity.isCacheData()) {
            ret.onResult(Cfg.OperationResultType.FAIL_HAS_CACHE.setMessage(entity.getNetResultType().getMessage()));
        } else {
            ret.onResult(Cfg.OperationResultType.FAIL.setMessage(entity.getNetResultType().getMessage()));
        }
    }

    /**
     * Sends a signed GET with map as query parameters through the inherited getData. Listeners
     * receive the result, and taskId is stored on the entity to tag the request.
     */
    public void requestGet(String taskId, String urlStr, Map<String, Object> map,
                           AsyncTaskUtils.OnNetReturnListener... onReturnListeners) {
        NetEntity mine = buildSignedEntity();
        mine.setUrl(resolveUrl(urlStr));
        mine.setRequestMethod(HttpUtils.HttpRequestMethod.GET);
        mine.setRequestParameter(map);
        mine.setTaskId(taskId);
        getData(mine, onReturnListeners);
    }

    /**
     * This is the GET variant with optional caching. The strings parameter is not read here.
     */
    public void requestGetCached(String taskId, String urlStr, Map map, String[] strings, boolean useCache,
                                 AsyncTaskUtils.OnNetReturnListener... onReturnListeners) {
        NetEntity mine = buildSignedEntity();
        // The URL is resolved before it is stored and before the cache key is built, so the key
        // matches the URL actually requested.
        urlStr = resolveUrl(urlStr);
        mine.setUrl(urlStr);
        mine.setRequestMethod(HttpUtils.HttpRequestMethod.GET);
        mine.setRequestParameter(map);
        mine.setTaskId(taskId);
        if (useCache) {
            try {
                // The cache key comes from the resolved URL plus parameters, with 120 passed as
                // the cache time. If encoding fails, the request is still sent, just without a
                // cache time.
                mine.setCacheTime(HttpUtils.mapToCatchUrl(urlStr, map, null), 120);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        getData(mine, onReturnListeners);
    }

    /**
     * This sends a signed POST with an explicit access count for the framework.
     */
    public void requestPostWithRetry(String taskId, String urlStr, Map<String, Object> map, int retryCount,
                                     AsyncTaskUtils.OnNetReturnListener... onReturnListeners) {
        NetEntity mine = buildSignedEntity();
        mine.setUrl(resolveUrl(urlStr));
        mine.setRequestMethod(HttpUtils.HttpRequestMethod.POST);
        mine.setRequestParameter(map);
        mine.setTaskId(taskId);
        // A retryCount of 0 is replaced by 3; any other value, including negatives, passes through
        // unchanged. For example, 0 gives 3 and 5 gives 5.
        mine.setACCESS_NUM((retryCount == 0 ? 3 : retryCount));
        getData(mine, onReturnListeners);
    }

    /**
     * This is a plain signed POST. It sets no access count, so the NetEntity default applies.
     */
    public void requestPost(String taskId, String urlStr, Map<String, Object> map,
                            AsyncTaskUtils.OnNetReturnListener... onReturnListeners) {
        NetEntity mine = buildSignedEntity();
        mine.setUrl(resolveUrl(urlStr));
        mine.setRequestMethod(HttpUtils.HttpRequestMethod.POST);
        mine.setRequestParameter(map);
        mine.setTaskId(taskId);
        getData(mine, onReturnListeners);
    }

    /**
     * This matches requestPost except that it hands off to getDataNoActivity, whose behaviour is
     * defined in ProjectCtrl.
     */
    public void requestPostNoActivity(String taskId, String urlStr, Map<String, Object> map,
                                      AsyncTaskUtils.OnNetReturnListener... onReturnListeners) {
        NetEntity mine = buildSignedEntity();
        mine.setUrl(resolveUrl(urlStr));
        mine.setRequestMethod(HttpUtils.HttpRequestMethod.POST);
        mine.setRequestParameter(map);
        mine.setTaskId(taskId);
        getDataNoActivity(mine, onReturnListeners);
    }

    public String resolveUrl(String urlStr) {
        return urlStr.replace(defaultHost, host);
    }

    /**
     * This is the GET counterpart of requestPostNoActivity, routing through getDataNoActivity.
     */
    public void requestGetNoActivity(String taskId, String urlStr, Map<String, Object> map,
                                     AsyncTaskUtils.OnNetReturnListener... onReturnListeners) {
        NetEntity mine = buildSignedEntity();
        mine.setUrl(resolveUrl(urlStr));
        mine.setRequestMethod(HttpUtils.HttpRequestMethod.GET);
        mine.setRequestParameter(map);
        mine.setTaskId(taskId);
        getDataNoActivity(mine, onReturnListeners);
    }
}
