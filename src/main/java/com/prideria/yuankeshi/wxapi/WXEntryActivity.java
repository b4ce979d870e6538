/*
 * Receives callbacks from the WeChat OpenSDK and drives a WeChat login. A successful auth response
 * starts a token request, and WxResultHandler processes each HTTP answer by message code, often
 * issuing the next request. Case 1 saves a token and checks it, case 2 either continues or
 * refreshes on error, case 3 saves a refreshed token and continues, and case 4 stores user info.
 * Continuing means runPendingStep, whose request depends on the login type held by the shared
 * WechatLoginManager singleton, which also keeps tokens and user data between steps. The activity
 * closes after every request or response.
 */
package com.prideria.yuankeshi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.ui.activity.LoginForeignActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import wechat.WechatHttpClient;
import wechat.WechatLoginManager;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final int RESULT_OK = 0;

    /**
     * Created in onCreate on the main thread, so its messages are handled there. It holds the
     * activity strongly.
     */
    public static class WxResultHandler extends Handler {
        private final WechatLoginManager loginManager;
        /**
         * Used only to start the follow-up screen in case 4.
         */
        private final WXEntryActivity activity;

        public WxResultHandler(WXEntryActivity activity) {
            this.activity = activity;
            loginManager = WechatLoginManager.getInstance();
        }

        // Continues with the request that belongs to the current login type
        private void runPendingStep(){
            // Login types other than 2 to 5 send no request.
            if (loginManager.getLoginType() == 2) {
                loginManager.requestUserInfo(this);
            } else if (loginManager.getLoginType() == 3) {
                loginManager.sendBindRequest(loginManager.getAccessToken(), loginManager.getOpenId());
            } else if (loginManager.getLoginType() == 4) {
                loginManager.sendRegisterRequest(loginManager.getUnionId(), loginManager.getOpenId());
            } else if (loginManager.getLoginType() == 5) {
                loginManager.sendRefreshBindRequest(
                    loginManager.getNickname(),
                    loginManager.getSex(),
                    loginManager.getHeadImgUrl(),
                    loginManager.getUnionId(),
                    loginManager.getOpenId());
            }
        }

        /**
         * Returns true only when errcode is present, non-empty and not "0", and in that case shows
         * and logs errmsg. A missing errmsg throws JSONException, which each caller catches and
         * logs.
         */
        private boolean checkErrorCode(JSONObject jsonObject) throws JSONException {
            if(jsonObject.has("errcode")) {
                String errorCode = jsonObject.getString("errcode");

                if(!TextUtils.isEmpty(errorCode) && !errorCode.equals("0")) {
                    String errMsg = jsonObject.getString("errmsg");
                    ToastUtils.getInstance().showOneToast(errMsg);
                    LogAppUtils.debug("WXEntryActivity" + " errcode: " + errorCode + " errmsg: " + errMsg);
                    return true;
                }
            }

            return false;

        }

        @Override
        public void handleMessage(Message msg) {

            final int messageType = msg.what;

            final Bundle bundle = msg.getData();
            switch(messageType) {
                case 1:
                    try {
                        LogAppUtils.debug("微信SDK 获取access_token result");
                        // A malformed result body throws JSONException and lands in the catch
                        // below.
                        JSONObject jsonObject = new JSONObject(bundle.getString("result"));

                        if(checkErrorCode(jsonObject)) {
                            break;
                        }

                        String accessToken = jsonObject.getString("access_token");
                        String refreshToken = jsonObject.getString("refresh_token");
                        String openId = jsonObject.getString("openid");
                        String scope = jsonObject.getString("scope");
                        // getString throws if any key is absent, so a reply missing unionid saves
                        // nothing.
                        String unionId = jsonObject.getString("unionid");
                        loginManager.saveAccessToken(accessToken, refreshToken, openId, scope, unionId);
                        // Passes this handler, whose case 2 handles the check result.
                        loginManager.checkAccessToken(this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:

                    try {
                        LogAppUtils.debug("微信SDK 获取个人信息结果 result: " + bundle.getString("result"));
                        JSONObject jsonObject = new JSONObject(bundle.getString("result"));

                        if(checkErrorCode(jsonObject)) {
                            break;
                        }
                        loginManager.saveUserInfo(
                                jsonObject.getString("openid"),
                                jsonObject.getString("nickname"),
                                jsonObject.getString("sex"),
                                jsonObject.getString("headimgurl"),
                                jsonObject.getString("unionid"));
                        // For login type 2, the type is switched to 1 before the login screen
                        // opens, so a later runPendingStep no longer requests user info.
                        if (loginManager.getLoginType() == 2) {
                            loginManager.setLoginType(1);
                            Intent intent = new Intent(activity, LoginForeignActivity.class);
                            Bundle bundl = new Bundle();
                            bundl.putString("openid", jsonObject.getString("openid"));
                            // Re-decodes the nickname by taking its characters as ISO-8859-1 bytes
                            // and reading them as UTF-8, while saveUserInfo above stored the
                            // string as received.
                            bundl.putString("nickname", new String (jsonObject.getString("nickname").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                            bundl.putString("sex", jsonObject.getString("sex"));
                            bundl.putString("headimgurl", jsonObject.getString("headimgurl"));
                            bundl.putString("unionid", jsonObject.getString("unionid"));
                            // All five fields travel in one Bundle under the "thirdData" extra.
                            intent.putExtra("thirdData",bundl);

                            activity.startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:

                    try {
                        LogAppUtils.debug("微信SDK 刷新access_token result");
                        JSONObject jsonObject = new JSONObject(bundle.getString("result"));

                        if(checkErrorCode(jsonObject)) {
                            break;
                        }
                        // A refresh reply is saved with null in the unionid slot.
                        loginManager.saveAccessToken(
                            jsonObject.getString("access_token"),
                            jsonObject.getString("refresh_token"),
                            jsonObject.getString("openid"),
                            jsonObject.getString("scope"),
                            null);
                        runPendingStep();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:

                    try {
                        LogAppUtils.debug("微信SDK 检查access_token result: " + bundle.getString("result"));
                        JSONObject jsonObject = new JSONObject(bundle.getString("result"));

                        // A clean check continues with the pending step; an error triggers a token
                        // refresh instead.
                        if(!checkErrorCode(jsonObject)) {
                            runPendingStep();
                        } else {
                            loginManager.refreshAccessToken(this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    private WechatLoginManager loginManager;
    private WxResultHandler resultHandler;

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loginManager = WechatLoginManager.getInstance();
        // The IWXAPI comes from the shared manager rather than being created here.
        wxApi = loginManager.getWxApi();
        resultHandler = new WxResultHandler(this);

        // A failure while handling the launch intent is only printed, and the activity stays open.
        try {
            Intent intent = getIntent();
            wxApi.handleIntent(intent, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replacing the stored intent keeps getIntent() current for the reused instance.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Every request type ends by closing the activity.
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:// 微信发送消息给第三方应用
                finish();
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:// 微信请求第三方应用显示消息内容
                ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
                WXMediaMessage wxMsg = showReq.message;
                WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

                String objInfo = obj.extInfo;
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        final int sendErrorCode = resp.errCode;

        // Only errCode 0 skips finish() here. finish() does not return, so the auth check below
        // still runs; it starts the exchange only for code 0.
        switch(sendErrorCode) {
            case 0:
                break;
            case -5:
                finish();
                break;
            case -4:
                finish();
                break;
            case -2:
                finish();
                break;
            default:
                finish();
        }

        // Only successful auth responses start the token exchange; any other response just closes.
        if(sendErrorCode == 0 && resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // The cast depends on the type check above having matched COMMAND_SENDAUTH.
            SendAuth.Resp sendResp = (SendAuth.Resp) resp;

            // Exchange the auth code for an access token; the answer arrives as message 1
            WechatHttpClient.get(resultHandler,
                    String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                            "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", sendResp.code), 1);
        }

        // Runs on every path, so the success path also closes once the request is sent;
        // resultHandler lives on the main Looper and can still process the answer afterwards.
        finish();
    }

}
