/*
 * Robolectric tests that drive the real DeviceApi singleton against a CloudServer provided by the
 * TestCloud rule, with a demo account seeded. Each test sends a request through reply and feeds
 * the returned NetEntity to dispatchResult through the dispatch helper, then checks the result
 * type. Some tests also inspect the headers the server last saw. Saving a token in shared
 * preferences is what makes later requests carry it, so tests that need a session log in first and
 * store the token.
 */
package app.net;

import static com.prideria.yuankeshi.TestCloud.TEL;
import static com.prideria.yuankeshi.TestCloud.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bravavik.common.ui.activity.LoginForeignActivity;
import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.base.ProjectActivity;
import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.TestCloud;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import cloud.CloudServer;

/**
 * DeviceApi against the cloud stand-in: the signed headers, dispatchResult's success and failure, a server switch,
 * a device command read back by a status query, and the logout on code 4005.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceApiCloudTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own rule and seeded account.
     */
    @Rule
    public final TestCloud cloud = TestCloud.demoAccount();
    /**
     * The same singleton in every test; only the server and the stored token change.
     */
    private final DeviceApi api = DeviceApi.getInstance();

    /** A screen on the ActivityUtils stack, which UserSessionManager.logout starts the login screen from. */
    public static class HostActivity extends ProjectActivity {
        @Override
        protected void setContentViewBefore() {
            setTheme(com.prideria.yuankeshi.R.style.AppTheme);
        }

        @Override
        protected int setContentById() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initView() {
        }

        @Override
        protected void initData() {
        }
    }

    /**
     * The one-slot array lets the lambda store the type; this returns null unless dispatchResult
     * calls back before it returns.
     */
    private Cfg.OperationResultType dispatch(NetEntity entity) {
        Cfg.OperationResultType[] type = new Cfg.OperationResultType[1];
        api.dispatchResult(entity, t -> type[0] = t);
        return type[0];
    }

    private NetEntity login(String username) {
        Map<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("password", "encrypted");
        return reply(l -> api.requestPost("login", api.userLoginUrl, params, l));
    }

    private static String md5OfValuesInKeyOrder(Map<String, String> headers, String... keys) throws Exception {
        // The TreeMap orders by key, so app_version sorts before appid because '_' is below 'i';
        // absent headers are skipped, not counted as empty.
        TreeMap<String, String> sorted = new TreeMap<>();
        for (String k : keys) {
            if (headers.containsKey(k)) {
                sorted.put(k, headers.get(k));
            }
        }
        StringBuilder hex = new StringBuilder();
        // Values are joined with no separator, hashed as ISO-8859-1 bytes, and each byte is
        // written as two lowercase hex digits, giving 32 characters.
        for (byte b : MessageDigest.getInstance("MD5").digest(String.join("", sorted.values()).getBytes("ISO-8859-1"))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    @Test
    public void loginIsSignedAndAnUnknownAccountGetsTheServersMessage() throws Exception {
        // A number with no account: the failure type carries the server's own text.
        NetEntity unknown = login("13900000009");
        Cfg.OperationResultType failed = dispatch(unknown);
        assertSame(Cfg.OperationResultType.FAIL, failed);
        assertEquals("The account does not exist", failed.getMessage());

        NetEntity ok = login(TEL);
        assertSame(Cfg.OperationResultType.SUCCESS, dispatch(ok));
        Map<String, String> sent = cloud.lastHeaders();
        // The header names the signature covers; sign itself is not among them.
        String[] signed = {"appid", "app_version", "lang", "nonce", "source", "timestamp", "token"};
        assertEquals("161", sent.get("app_version"));
        assertEquals("Android", sent.get("source"));
        assertEquals(16, sent.get("nonce").length());
        // With no token, the signature covers at most six values.
        assertNull("no token before login", sent.get("token"));
        assertEquals(md5OfValuesInKeyOrder(sent, signed), sent.get("sign"));

        String token = ResultUtils.getStringFromResult(ok.getResultMap(), "token");
        // Saving the token is what makes the next request send it, as the assertions after it
        // check.
        ProjectContext.sharedPreferUtils.putString2("token", token);
        NetEntity info = reply(l -> api.queryAccount("info", l));
        assertSame(Cfg.OperationResultType.SUCCESS, dispatch(info));
        assertEquals(token, cloud.lastHeaders().get("token"));
        assertEquals(md5OfValuesInKeyOrder(cloud.lastHeaders(), signed), cloud.lastHeaders().get("sign"));
        assertEquals(TEL, ResultUtils.getStringFromResult(info.getResultMap(), "tel"));
    }

    @Test
    public void aServerPickedAfterTheApiIsBuiltGetsTheRequests() throws Exception {
        CloudServer other = CloudServer.start();
        try {
            other.store().seedDemoAccount(TEL);
            // SelectServerActivity's switch: only ApiClient.host changes; the URL fields stay as built.
            ApiClient.host = other.baseUrl();
            // Passes only if requests are resolved against ApiClient.host when they are sent, not
            // when DeviceApi was built.
            assertSame(Cfg.OperationResultType.SUCCESS, dispatch(login(TEL)));
            assertNotNull(other.lastHeaders().get("sign"));
            // The rule's server saw nothing, so the request went only to the other one.
            assertTrue(cloud.lastHeaders().isEmpty());
        } finally {
            // Stopped even when an assertion fails.
            other.stop();
        }
    }

    @Test
    public void aDeviceCommandIsReadBackByTheStatusQuery() throws Exception {
        // The upload and the status query below need a logged-in token.
        ProjectContext.sharedPreferUtils.putString2("token", ResultUtils.getStringFromResult(login(TEL).getResultMap(), "token"));
        String gateway = "GW" + cloud.uid + "01";
        String socket = "SO" + cloud.uid + "01";
        // Pairs keys with values by position: subdev_id with the socket id and power_switch with
        // 1.
        String on = CommandBuilder.buildMapFromArrays(new String[]{"subdev_id", "power_switch"}, socket, 1);
        assertSame(Cfg.OperationResultType.SUCCESS, dispatch(reply(l -> api.uploadDeviceData("cmd", gateway, on, l))));

        // Asks the gateway for the socket's power_switch, which must read back the 1 just written.
        NetEntity status = reply(l -> api.syncDeviceData("status", gateway, CommandBuilder.buildSubdevIdList(socket, "power_switch"), l));
        assertSame(Cfg.OperationResultType.SUCCESS, dispatch(status));
        assertEquals(1, ResultUtils.getIntFromResult(ResultUtils.getMapFromResult(status.getResultMap(), "data"), "power_switch"));

        // An unknown gateway id fails, so the success above depends on the server knowing the
        // gateway.
        NetEntity unknown = reply(l -> api.uploadDeviceData("cmd", "NOPE", on, l));
        assertSame(Cfg.OperationResultType.FAIL, dispatch(unknown));
    }

    @Test
    public void code4005LogsTheSessionOutAndOpensTheLoginScreen() throws Exception {
        // setup runs the activity up to resumed, putting it on the stack that logout starts the
        // login screen from.
        HostActivity screen = Robolectric.buildActivity(HostActivity.class).setup().get();
        ProjectContext.sharedPreferUtils.putString2("token", ResultUtils.getStringFromResult(login(TEL).getResultMap(), "token"));
        assertTrue(UserSessionManager.getInstance().isLoggedIn());

        // Ends the account's sessions on the server, so the next request is answered with code
        // 4005.
        cloud.store().expireSessions(TEL);
        Cfg.OperationResultType type = dispatch(reply(l -> api.queryAccount("info", l)));

        assertSame(Cfg.OperationResultType.FAIL, type);
        assertFalse(UserSessionManager.getInstance().isLoggedIn());
        // Logout keeps the selected server address.
        assertEquals(cloud.baseUrl(), ProjectContext.sharedPreferUtils.getString("host_address"));
        // The login screen is started from the host screen.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginForeignActivity.class.getName(), next.getComponent().getClassName());
    }
}
