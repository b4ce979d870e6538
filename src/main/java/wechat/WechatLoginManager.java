/*
 * Holds one process-wide WeChat sign-in state. login sends an authorization request through the
 * SDK, and callers store the resulting tokens and profile with saveAccessToken and saveUserInfo.
 * The check, refresh and user-info methods build open API URLs from those stored values, and their
 * answers reach the given handler as messages 2, 3 and 4. The three send methods post the
 * collected identity to the app's own server through DeviceApi. loginType tells the receiving side
 * which flow started the request.
 */
package wechat;

import android.os.Handler;

import com.norbenia.projectframe.base.ProjectContext;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import app.net.DeviceApi;

/**
 * WeChat sign-in state shared by the login screen and WXEntryActivity: the SDK handle, the login
 * type (1 idle, 2 login, 3 bind, 4 register, 5 refresh the bound profile), the OAuth tokens and
 * the user info. Token, check, refresh and user-info requests go to the WeChat open API through
 * WechatHttpClient and come back to the handler as messages 1 to 4.
 */
public class WechatLoginManager {
    static final String APP_ID = "YOUR_WECHAT_APP_ID";
    static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    /**
     * volatile so the double-checked getInstance never hands out a partly built object.
     */
    private static volatile WechatLoginManager instance;

    private IWXAPI wxApi;
    /**
     * Starts idle; callers set it before login so the answer is handled for the right flow.
     */
    private int loginType = 1;
    private String accessToken;
    private String refreshToken;
    private String openId;
    private String scope;
    private String unionId;
    private String nickname;
    private String sex;
    private String headImgUrl;

    public static WechatLoginManager getInstance() {
        if (instance == null) {
            synchronized (WechatLoginManager.class) {
                if (instance == null) {
                    instance = new WechatLoginManager();
                }
            }
        }
        return instance;
    }

    public IWXAPI getWxApi() {
        if (wxApi == null) {
            // Created and registered with the app context on first use, then reused.
            wxApi = WXAPIFactory.createWXAPI(ProjectContext.appContext, APP_ID, true);
            wxApi.registerApp(APP_ID);
        }
        return wxApi;
    }

    /**
     * Asks WeChat for an authorization code; WXEntryActivity receives the answer.
     */
    public void login() {
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo grants the token that requestUserInfo needs; WeChat returns the state
        // string unchanged with its answer.
        req.scope = "snsapi_userinfo";
        req.state = "login";
        getWxApi().sendReq(req);
    }

    /**
     * Uses the stored token and openId, so saveAccessToken must come first; a value that was never
     * saved is formatted as the text null.
     */
    public void checkAccessToken(Handler handler) {
        WechatHttpClient.get(handler, String.format("%s/sns/auth?access_token=%s&openid=%s",
                WechatHttpClient.WECHAT_HOST, accessToken, openId), 2);
    }

    /**
     * Exchanges the stored refresh token for a new access token.
     */
    public void refreshAccessToken(Handler handler) {
        WechatHttpClient.get(handler, String.format("%s/sns/oauth2/refresh_token?appid=%s&grant_type=refresh_token&refresh_token=%s",
                WechatHttpClient.WECHAT_HOST, APP_ID, refreshToken), 3);
    }

    /**
     * The answer carries the profile fields that saveUserInfo takes.
     */
    public void requestUserInfo(Handler handler) {
        WechatHttpClient.get(handler, String.format("%s/sns/userinfo?access_token=%s&openid=%s",
                WechatHttpClient.WECHAT_HOST, accessToken, openId), 4);
    }

    /**
     * Binds the WeChat account to the logged-in user.
     */
    public void sendBindRequest(String accessToken, String openId) {
        DeviceApi api = DeviceApi.getInstance();
        HashMap<String, Object> params = new HashMap<>();
        params.put("open_id", openId);
        params.put("open_type", "wx");
        params.put("access_token", accessToken);
        // This class's name is the first argument here and in the two requests below; the bind
        // sends the access token with the openId.
        api.requestPost(WechatLoginManager.class.getName(), api.userAccountBindUrl, params);
    }

    /**
     * Signs in (or registers) with the WeChat identity.
     */
    public void sendRegisterRequest(String unionId, String openId) {
        DeviceApi api = DeviceApi.getInstance();
        HashMap<String, Object> params = new HashMap<>();
        params.put("open_id", openId);
        params.put("union_id", unionId);
        params.put("open_type", "wx");
        api.requestPost(WechatLoginManager.class.getName(), api.userOauthLoginUrl, params);
    }

    /**
     * Copies the WeChat profile to the logged-in user.
     */
    public void sendRefreshBindRequest(String nickname, String sex, String headImgUrl, String unionId, String openId) {
        DeviceApi api = DeviceApi.getInstance();
        HashMap<String, Object> params = new HashMap<>();
        params.put("nickname", nickname);
        params.put("sex", sex);
        // The head image URL is sent under the key profile.
        params.put("profile", headImgUrl);
        params.put("union_id", unionId);
        params.put("open_id", openId);
        api.requestPost(WechatLoginManager.class.getName(), api.userUpdateUrl, params);
    }

    /**
     * Overwrites openId and unionId, which saveUserInfo also sets, so whichever of the two calls
     * runs later wins.
     */
    public void saveAccessToken(String accessToken, String refreshToken, String openId, String scope, String unionId) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.openId = openId;
        this.scope = scope;
        this.unionId = unionId;
    }

    public void saveUserInfo(String openId, String nickname, String sex, String headImgUrl, String unionId) {
        this.openId = openId;
        this.nickname = nickname;
        this.sex = sex;
        this.headImgUrl = headImgUrl;
        this.unionId = unionId;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }
}
