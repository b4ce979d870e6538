/*
 * Lazily created singleton over MediaControl's link handling. Starting or updating a link reads
 * the stored auth token and requests a link handler that reports through the FetchCallback, and
 * stopping destroys the link by its id.
 */
package app.net;

import android.text.TextUtils;

import com.norbenia.projectframe.utils.LogAppUtils;
import com.galsania.avlib.basemedia.MediaControl;

import device.model.LinkInfo;
import player.FetchCallback;

import app.util.ThreadChecker;

public class LinkController {

    private LinkController() {
    }

    private static volatile LinkController instance = null;

    public static LinkController getInstance() {
        if (instance == null) {
            synchronized (LinkController.class) {
                if (instance == null) {
                    instance = new LinkController();
                }
            }
        }
        return instance;
    }


    public void stopLink(String videoId) {
        MediaControl.getInstance().destroyLink(videoId);
    }

    /**
     * When no auth token is stored, the method returns without any call, and fetchCallback is
     * never invoked, so callers must not wait on it in that case.
     */
    public void startLink(String key,boolean useProxy,FetchCallback<LinkInfo> fetchCallback) {
        LogAppUtils.logD("LinkCtrl", "start link or Update Link of thread is main " + ThreadChecker.isMainThread());
        String token = UserSessionManager.getInstance().getPreferenceString("auth_token");
        if (!TextUtils.isEmpty(token)) {
            LogAppUtils.logD("LinkCtrl", "deviceid: " + key);
            MediaControl.getInstance().getLinkHandler(key,token,useProxy, fetchCallback);
        }
    }

    /**
     * The same as startLink, except that the proxy flag is always true.
     */
    public void updateLink(String videoId,final FetchCallback<LinkInfo> fetchCallback) {
        LogAppUtils.logD("LinkCtrl", "start link or Update Link of thread is main " + ThreadChecker.isMainThread());
        String token = UserSessionManager.getInstance().getPreferenceString("auth_token");
        if (!TextUtils.isEmpty(token)) {
            MediaControl.getInstance().getLinkHandler(videoId,token,true, fetchCallback);
        }
    }

}
