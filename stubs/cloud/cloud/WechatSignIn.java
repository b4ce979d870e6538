package cloud;

import cloud.CloudServer.Reply;
import cloud.CloudServer.Req;

import static cloud.CloudStore.map;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for WeChat's sign-in API (api.weixin.qq.com/sns/..., the app's "wechat.url" setting): the code WeChat
 * handed the app is exchanged for tokens, a token is checked or refreshed, and the WeChat user's profile is read.
 * The WeChat user is the one the code names: openid "o" + code, unionid "u" + code, nickname "WeChat " + code.
 * Errors come the WeChat way: {errcode, errmsg}.
 */
class WechatSignIn {
    private final CloudStore st;
    /** access and refresh tokens given out → the openid they stand for. */
    private final Map<String, String> access = new HashMap<>();
    private final Map<String, String> refresh = new HashMap<>();

    WechatSignIn(CloudStore st) {
        this.st = st;
    }

    synchronized Reply route(Req r, String path) {
        switch (path) {
            case "oauth2/access_token":
                return r.str("code").isEmpty() ? error(40029, "invalid code") : tokens("o" + r.str("code"));
            case "oauth2/refresh_token":
                return refresh.containsKey(r.str("refresh_token")) ? tokens(refresh.get(r.str("refresh_token"))) : error(40030, "invalid refresh_token");
            case "auth":
                return r.str("openid").equals(access.get(r.str("access_token"))) ? error(0, "ok") : error(40001, "invalid credential, access_token is invalid");
            case "userinfo": {
                String openid = access.get(r.str("access_token"));
                if (openid == null || !openid.equals(r.str("openid"))) {
                    return error(40001, "invalid credential, access_token is invalid");
                }
                String code = openid.substring(1);
                return Reply.json(map("openid", openid, "nickname", "WeChat " + code, "sex", 0, "province", "", "city", "", "country", "",
                        "headimgurl", "", "privilege", new Object[0], "unionid", "u" + code));
            }
            default:
                return error(40066, "invalid url");
        }
    }

    private Reply tokens(String openid) {
        String token = st.randomHex(16);
        String renew = st.randomHex(16);
        access.put(token, openid);
        refresh.put(renew, openid);
        return Reply.json(map("access_token", token, "expires_in", 7200, "refresh_token", renew, "openid", openid,
                "scope", "snsapi_userinfo", "unionid", "u" + openid.substring(1)));
    }

    private static Reply error(int code, String message) {
        return Reply.json(map("errcode", code, "errmsg", message));
    }
}
