/*
 * Keeps the signed-in user's session in the shared preference store. saveLoginInfo copies fields
 * from a login response into preferences, and the getters and isLoggedIn read them back. logout
 * clears the whole store, then writes back email, tel, device, language and server settings, so
 * those survive a sign-out while tokens and home data do not. showSignOutDialog asks for
 * confirmation and hands the answer to a CallbackRouter bound to this manager and the activity.
 * One shared instance is created lazily through getInstance.
 */
package app.net;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ActivityUtils;
import com.norbenia.projectframe.utils.LanguageUtil;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.ui.activity.LoginForeignActivity;
import com.prideria.yuankeshi.R;

import app.device2.CallbackRouter;
import app.util.DialogManager;
import app.util.ServerConfig;

import java.io.IOException;

public class UserSessionManager {
    /**
     * volatile so that double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile UserSessionManager instance;

    /**
     * Private so the only way to get an instance is getInstance.
     */
    private UserSessionManager() {
    }

    public static UserSessionManager getInstance() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (UserSessionManager.class) {
                if (instance == null) {
                    instance = new UserSessionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Without an ActivityUtils instance the method returns at once: nothing is cleared and no
     * screen is opened.
     */
    public void logout() {
        ActivityUtils aInstance = ActivityUtils.getInstanse();
        if (aInstance == null) {
            return;
        }
        Activity aCurrentActivity = aInstance.currentActivity();
        if (aCurrentActivity == null) {
            // No activity is open: wipe the app's data through the package manager instead.
            String packageName = BaseContext.instance.getPackageName();
            // The command runs as a separate process. Its exit status is never awaited, so the
            // SUCCESS log below only means exec returned a Process.
            String command = "pm clear " + packageName;
            Process process = null;
            try {
                process = Runtime.getRuntime().exec(command);
            } catch (IOException e) {
                LogAppUtils.debug("exec Runtime commond:" + command + ", IOException" + e);
                e.printStackTrace();
            }
            LogAppUtils.debug("exec Runtime commond:" + command + ", Process:" + process);
            if (process == null) {
                LogAppUtils.debug("Clear app data packageName:" + packageName + ", FAILED !");
            } else {
                LogAppUtils.debug("Clear app data packageName:" + packageName + ", SUCCESS !");
            }
            // This path skips the notification teardown, preference rewrite and login screen
            // below.
            return;
        }
        NotificationHelper.getInstance().cancelAllNotifications(BaseContext.instance);
        BaseContext.instance.unbindNotifyService();
        BaseContext.instance.stopPushChannel();
        // email and tel are read before clear() so they can be written back afterwards; reading
        // them later would return the wiped values.
        String string = ProjectContext.sharedPreferUtils.getString("email");
        String string2 = ProjectContext.sharedPreferUtils.getString("tel");
        ProjectContext.sharedPreferUtils.clear();
        // From here on, values are restored into the now empty store so they outlive the sign-out.
        ProjectContext.sharedPreferUtils.putString2("build_type", "release");
        ProjectContext.sharedPreferUtils.putBoolean("NOT_FIRST", true);
        ProjectContext.sharedPreferUtils.putBoolean("ISAUTHORIZATION", true);
        ProjectContext.sharedPreferUtils.putString2("email", string);
        ProjectContext.sharedPreferUtils.putString2("tel", string2);
        LanguageUtil.LANGUAGE_APP languageApp = LanguageUtil.getInstance().getLanguageApp();
        // Language is stored as a number: CHINESE becomes 1, ENGLISH becomes 2, and any other
        // value becomes 0.
        ProjectContext.sharedPreferUtils.putInt("language_app", languageApp == LanguageUtil.LANGUAGE_APP.CHINESE ? 1 : languageApp == LanguageUtil.LANGUAGE_APP.ENGLISH ? 2 : 0);
        // The server settings are copied from the static fields of ApiClient and ServerConfig, not
        // from the cleared preferences.
        ProjectContext.sharedPreferUtils.putString2("host_address", ApiClient.host);
        ProjectContext.sharedPreferUtils.putInt("is_china_server", ServerConfig.remindIndex);
        ProjectContext.sharedPreferUtils.putString2("app_id", ServerConfig.appKey);
        ProjectContext.sharedPreferUtils.putString2("sound_app_id", ServerConfig.productKey);
        ProjectContext.sharedPreferUtils.putString2("video_auth_url", ServerConfig.authUrl);
        ProjectContext.sharedPreferUtils.putString2("iot_url", ServerConfig.serverUrl);
        ProjectContext.sharedPreferUtils.putString2("video_server", ServerConfig.mqttHost);
        ProjectContext.sharedPreferUtils.putString2("video_ret_server", ServerConfig.turnHost);
        // Ports are stored as strings by concatenation, so a port of 8883 is saved as "8883".
        ProjectContext.sharedPreferUtils.putString2("video_port", ServerConfig.mqttPort + "");
        ProjectContext.sharedPreferUtils.putString2("video_ret_port", ServerConfig.turnPort + "");
        ProjectContext.sharedPreferUtils.putString2("country_key", ApiClient.regionCode);
        ProjectContext.sharedPreferUtils.putString2("host_name_en", ApiClient.countryName);
        ProjectContext.sharedPreferUtils.putString2("host_name_cn", ApiClient.regionName);
        // The push device id comes from BaseContext, so it is present again after the clear.
        ProjectContext.sharedPreferUtils.putString2("ali_token", BaseContext.instance.getPushDeviceId());
        // Every activity is finished before the login screen starts. aCurrentActivity is still
        // used as the Intent's context afterwards.
        ActivityUtils.getInstanse().finishAllActivity();
        aCurrentActivity.startActivity(new Intent(aCurrentActivity, LoginForeignActivity.class));
    }

    public int getUserRegister() {
        return ProjectContext.sharedPreferUtils.getInt("user_register");
    }

    public String getToken() {
        return ProjectContext.sharedPreferUtils.getString("token");
    }

    public String getUserId() {
        return ProjectContext.sharedPreferUtils.getString("user_id");
    }

    /**
     * Generic read used by isLoggedIn; it returns whatever the store holds for any key.
     */
    public String getPreferenceString(String key) {
        return ProjectContext.sharedPreferUtils.getString(key);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a missing token and an empty one both count
     * as logged out.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getPreferenceString("token"));
    }

    public boolean isShareHome() {
        // Reads the flag that saveDefaultHome writes.
        return ProjectContext.sharedPreferUtils.getBoolean("IS_SHARE_HOME");
    }

    public void showSignOutDialog(Activity activity) {
        // The dialog has no title. Cancel and confirm are handled by the CallbackRouter, which
        // gets this manager and the activity.
        DialogManager.getInstance().showTitledDialog(activity, null, activity.getResources().getString(R.string.hint_sign_out), activity.getResources().getString(R.string.global_cancel), activity.getResources().getString(R.string.global_confirm), new CallbackRouter(this, activity));
    }

    /**
     * Login state is set to 2 first. Each field is then read from the response's result map by key
     * and stored under the same key, so getToken and getUserId return what the latest login wrote.
     */
    public void saveLoginInfo(NetEntity netEntity) {
        BaseContext.instance.setLoginState(2);
        ProjectContext.sharedPreferUtils.putString2("token", ResultUtils.getStringFromResult(netEntity.getResultMap(), "token"));
        ProjectContext.sharedPreferUtils.putString2("username", ResultUtils.getStringFromResult(netEntity.getResultMap(), "username"));
        ProjectContext.sharedPreferUtils.putString2("nickname", ResultUtils.getStringFromResult(netEntity.getResultMap(), "nickname"));
        ProjectContext.sharedPreferUtils.putString2("profile", ResultUtils.getStringFromResult(netEntity.getResultMap(), "profile"));
        ProjectContext.sharedPreferUtils.putString2("user_id", ResultUtils.getStringFromResult(netEntity.getResultMap(), "user_id"));
        ProjectContext.sharedPreferUtils.putString2("zone", ResultUtils.getStringFromResult(netEntity.getResultMap(), "zone"));
        ProjectContext.sharedPreferUtils.putString2("set_password", ResultUtils.getStringFromResult(netEntity.getResultMap(), "set_password"));
        ProjectContext.sharedPreferUtils.putString2("home_id", ResultUtils.getStringFromResult(netEntity.getResultMap(), "home_id"));
        ProjectContext.sharedPreferUtils.putString2("home_name", ResultUtils.getStringFromResult(netEntity.getResultMap(), "home_name"));
        ProjectContext.sharedPreferUtils.putString2("auth_token", ResultUtils.getStringFromResult(netEntity.getResultMap(), "auth_token"));
        ProjectContext.sharedPreferUtils.putString2("topic", ResultUtils.getStringFromResult(netEntity.getResultMap(), "topic"));
        ProjectContext.sharedPreferUtils.putString2("email", ResultUtils.getStringFromResult(netEntity.getResultMap(), "email"));
        ProjectContext.sharedPreferUtils.putString2("tel", ResultUtils.getStringFromResult(netEntity.getResultMap(), "tel"));
        ProjectContext.sharedPreferUtils.putString2("server", ResultUtils.getStringFromResult(netEntity.getResultMap(), "server"));
        ProjectContext.sharedPreferUtils.putString2("country", ResultUtils.getStringFromResult(netEntity.getResultMap(), "country"));
        // ali_token comes from the push service, not from the response.
        ProjectContext.sharedPreferUtils.putString2("ali_token", BaseContext.instance.getPushDeviceId());
        // home_id and home_name are stored again as the default home. areaid and countyname become
        // the default city id and name. The share flag is true only when share_home equals "1".
        saveDefaultHome(ResultUtils.getStringFromResult(netEntity.getResultMap(), "home_id"), ResultUtils.getStringFromResult(netEntity.getResultMap(), "home_name"), ResultUtils.getStringFromResult(netEntity.getResultMap(), "areaid"), ResultUtils.getStringFromResult(netEntity.getResultMap(), "countyname"), ResultChecker.isResultEqual(netEntity, "share_home", "1"));
    }

    /**
     * Writes the default home and city keys, plus the IS_SHARE_HOME flag that isShareHome reads.
     */
    public void saveDefaultHome(String homeId, String homeName, String cityId, String cityName, boolean shareHome) {
        ProjectContext.sharedPreferUtils.putString2("default_home_id", homeId);
        ProjectContext.sharedPreferUtils.putString2("default_home_name", homeName);
        ProjectContext.sharedPreferUtils.putString2("default_city_id", cityId);
        ProjectContext.sharedPreferUtils.putString2("default_city_name", cityName);
        ProjectContext.sharedPreferUtils.putBoolean("IS_SHARE_HOME", shareHome);
        ProjectContext.sharedPreferUtils.putBoolean("IS_SHARE_HOME", shareHome);
    }
}
