/*
 * Robolectric tests of the server-picker screen, run with the demo account's cloud rule in place.
 * Both tests build the activity and wait until its list holds two country rows, because the rows
 * arrive after setup() returns. The first test reads the row labels to see which server is marked
 * current. The second test clicks the other server's row and accepts the confirm dialog. It then
 * checks the static fields on ApiClient and ServerConfig, and the values saved in shared
 * preferences. These static fields outlive the activity, so each test sets what it depends on
 * before building the screen.
 */
package com.prideria.yuankeshi.account;

import static com.prideria.yuankeshi.TestCloud.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.bravavik.common.ui.activity.SelectServerActivity;
import com.norbenia.projectframe.base.ProjectContext;
import com.prideria.yuankeshi.R;
import com.prideria.yuankeshi.TestCloud;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.net.ApiClient;
import app.util.ServerConfig;

/** Pick a country on another server: after the confirm, the app's server settings are that server's and are saved. */
@RunWith(RobolectricTestRunner.class)
public class SelectServerTest {
    /**
     * The demo-account cloud supplies the baseUrl() that the second test expects as the new host.
     */
    @Rule
    public final TestCloud cloud = TestCloud.demoAccount();

    @Test
    public void theCountryRowsNameEachCountryAndMarkTheCurrentServer() throws Exception {
        // The region code is set before the activity is built, so that row 0 gets the
        // current-server label.
        ApiClient.regionCode = "18";  // the China server's, as on a first start
        SelectServerActivity select = Robolectric.buildActivity(SelectServerActivity.class).setup().get();
        ListView list = select.findViewById(R.id.lv_main);
        // The null check comes first because the adapter is attached only once the list has
        // loaded; polling stops at exactly two rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // getView with a null convertView inflates a fresh row, so the list needs no measure or
        // layout pass.
        TextView china = list.getAdapter().getView(0, null, list).findViewById(R.id.countryName);
        TextView states = list.getAdapter().getView(1, null, list).findViewById(R.id.countryName);
        // Only the current server's row is wrapped in the login_current_server format; the other
        // row shows the bare country name.
        assertEquals(select.getString(R.string.login_current_server, "China"), china.getText().toString());
        assertEquals("United States", states.getText().toString());
    }

    @Test
    public void otherServerAfterConfirmSwitchesAndSavesTheSettings() throws Exception {
        SelectServerActivity select = Robolectric.buildActivity(SelectServerActivity.class).setup().get();
        ListView list = select.findViewById(R.id.lv_main);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // Row 1 is the United States on a server whose app key differs from ours: a confirm first.
        ServerConfig.appKey = "another-app";
        // A null view is passed; position 1 with id 1 selects the second row.
        list.performItemClick(null, 1, 1);
        // The dialog must exist; a direct switch without asking would leave no latest dialog.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        // The assertions below follow the click with no polling, so the whole switch must finish
        // inside this click.
        confirm.findViewById(R.id.btn2).performClick();

        // The picker reports RESULT_OK and closes itself.
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // Host, server URL and saved host_address all become the cloud's base URL, and the app key
        // set before the click is replaced.
        assertEquals(cloud.baseUrl(), ApiClient.host);
        assertEquals(1, ServerConfig.remindIndex);
        assertEquals("local-app", ServerConfig.appKey);
        assertEquals("1", ApiClient.regionCode);
        assertEquals("United States", ApiClient.countryName);
        assertEquals(cloud.baseUrl(), ServerConfig.serverUrl);
        assertEquals(3478, ServerConfig.turnPort);
        // These preference checks show that the switch was persisted, not only held in memory.
        assertEquals(cloud.baseUrl(), ProjectContext.sharedPreferUtils.getString("host_address"));
        assertEquals(1, ProjectContext.sharedPreferUtils.getInt("is_china_server"));
        assertEquals("美国", ProjectContext.sharedPreferUtils.getString("host_name_cn"));
    }
}
